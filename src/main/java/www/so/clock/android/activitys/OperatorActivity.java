/*
 * A four-function calculator screen that builds an infix expression as text in one edit field and
 * evaluates it when equals, square root or square is pressed. Digit, point and operator listeners
 * append to the field and record the last typed token in tempStr. Their guards read tempStr to
 * refuse two operators in a row or a second point. op() splits the text into operand and operator
 * tokens and folds * and / before + and -. It writes the result back, and deal() then cuts it to
 * two decimals.
 */
package www.so.clock.android.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import www.android.soweather.R;
import www.so.util.common.StringHelper;

public class OperatorActivity extends BaseActivity{
	EditText et;
	/**
	 * Last token typed: a digit, ".", one of + - * /, or "" once the field is cleared or a result
	 * is shown.
	 */
	String tempStr="";
	public void btnClicked(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			finish();
			break;
		}
	}
	private void op(){
		try{
			String txt=et.getText().toString();
			if(txt.equals(""))
				return;
			// The shortest expression that can be evaluated, such as "1+2", has three characters.
			if(txt.length()<3)
				return;
			if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
				return;
			
			// Completes a trailing point with a zero, as the operator buttons do, so the last
			// operand has a digit after its point.
			if(tempStr.equals("."))
				txt=txt+"0";
			// A leading minus can only come from an earlier negative result, because operators are
			// refused on empty text. It is stripped here so the scan below doesn't read it as an
			// operator, and it is put back on the first operand.
			boolean isfu=false;
			int ifu=txt.indexOf("-");
			if(ifu==0){
				isfu=true;
				txt=txt.substring(1);
			}
			
			// Only checks that an operator remains: a lone number, such as "-12" after stripping,
			// returns unchanged.
			int it=txt.indexOf("+");
			if(it==-1)
				it=txt.indexOf("-");
			if(it==-1)
				it=txt.indexOf("*");
			if(it==-1)
				it=txt.indexOf("/");
			if(it==-1)
				return;
			
			String s;
			int start=0;
			List<String> paras=new ArrayList<String>();
			// Splits the text into alternating operand and operator tokens; for example, "-5+3"
			// (stripped to "5+3") gives ["-5", "+", "3"].
			for(int i=0;i<txt.length();i++){
				String ch=txt.substring(i,i+1);
				if(ch.equals("+")||ch.equals("-")||ch.equals("*")||ch.equals("/")){//如果是操作符
					s=txt.substring(start,i);
					if(isfu){
						isfu=false;
						paras.add("-"+s);
					}else{
						paras.add(s);
					}
					paras.add(ch);
					start=i+1;
				}
			}
			// Adds the operand that follows the last operator.
			if(start<txt.length()){
				s=txt.substring(start);
				paras.add(s);
			}
			for(int i=0;i<paras.size();i++){
				Log.i("paras", i+":"+paras.get(i));
			}
			if(paras.size()!=1){
				//如果是三个或三个以上
				if(paras.size()>=3){
					// First pass gives * and / precedence, folding each left-to-right. "3+4*2"
					// becomes [3, +, 8] here, then 11.0 in the second pass.
					for(int i=1;i<paras.size()-1;i++){
						String ch=paras.get(i);
						if(ch.equals("*")||ch.equals("/")){
							double va0=Double.parseDouble(paras.get(i-1));
							double va1=Double.parseDouble(paras.get(i+1));
							if(ch.equals("*")){
								va0*=va1;
							}else if(ch.equals("/")){
								if(va1>0)
								va0/=va1;
							}
							
							// Replaces the left operand with the result and removes the operator
							// and the right operand. The i-- makes the next iteration look at the
							// same index, which now holds the following operator, so chains like
							// a*b*c fold fully.
							paras.set(i-1, plain(va0));
							paras.remove(i);
							paras.remove(i);
							i--;
						}
					}
					
					// Second pass folds the remaining + and - left to right, so only one value is
					// left in the list.
					for(int i=1;i<paras.size()-1;i++){
						String ch=paras.get(i);
						if(ch.equals("+")||ch.equals("-")){
							double va0=Double.parseDouble(paras.get(i-1));
							double va1=Double.parseDouble(paras.get(i+1));
							if(ch.equals("+")){
								va0+=va1;
							}else if(ch.equals("-")){
								if(va1>0)
								va0-=va1;
							}
							
							paras.set(i-1, plain(va0));
							paras.remove(i);
							paras.remove(i);
							i--;
						}
					}
					
					et.setText(paras.get(0));
				}else{
					et.setText(paras.get(0));
				}
			}else{
				et.setText(paras.get(0));
			}
			
			//对小数进行处理
			txt=et.getText().toString();
			int iindex=txt.indexOf(".");
			if(iindex>=0){
				if(iindex+5<txt.length()){
					txt=txt.substring(0,iindex+5);
					et.setText(txt);
				}
			}
			
			// Clears the last token so the shown result counts as a finished number and an
			// operator may follow it.
			tempStr="";
			deal();
		}catch(Exception e){
			// A token Double.parseDouble rejects lands here, and the field shows "0.0".
			et.setText("0.0");
			tempStr="";
		}
		
	}
	
	/**
	 * The value in plain decimal form ("25000000", not "2.5E7"), so the decimal cuts see its
	 * digits. Infinity keeps Java's text, as BigDecimal has no form for it.
	 */
	private static String plain(double v){
		// BigDecimal.valueOf goes through Double.toString, so 11.0 stays "11.0" and keeps its
		// point.
		return Double.isInfinite(v) ? v+"" : BigDecimal.valueOf(v).toPlainString();
	}

	/**
	 * Keeps at most two digits after the first point by cutting, not rounding.
	 */
	private void deal(){
		String txt=et.getText().toString();
		int iindex=txt.indexOf(".");
		if(iindex>=0){
			if(iindex+3<txt.length()){
				txt=txt.substring(0,iindex+3);
				et.setText(txt);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operatoractivity);
		
		((TextView)this.findViewById(R.id.title)).setText("计算器");

		Button btncancel=(Button)findViewById(R.id.btn_cancel);
		btncancel.setVisibility(View.GONE);
		
		Button[] number=new Button[10];
		Button[] fuhao=new Button[10];
		
		// The listeners below give these roles: indices 0–3 are + - * /, 4 is equals, 5 is the
		// point, 6 clears, 7 deletes one character, 8 is square root and 9 is square.
		fuhao[0]=(Button)this.findViewById(R.id.button01);
		fuhao[1]=(Button)this.findViewById(R.id.button02);
		fuhao[2]=(Button)this.findViewById(R.id.button03);
		fuhao[3]=(Button)this.findViewById(R.id.button04);
		fuhao[4]=(Button)this.findViewById(R.id.button05);
		fuhao[5]=(Button)this.findViewById(R.id.button06);
		fuhao[6]=(Button)this.findViewById(R.id.buttonce);
		fuhao[7]=(Button)this.findViewById(R.id.buttonc);
		fuhao[8]=(Button)this.findViewById(R.id.kaifang);
		fuhao[9]=(Button)this.findViewById(R.id.pingfang);
	
		number[0]=(Button)this.findViewById(R.id.button0);
		number[1]=(Button)this.findViewById(R.id.button1);
		number[2]=(Button)this.findViewById(R.id.button2);
		number[3]=(Button)this.findViewById(R.id.button3);
		number[4]=(Button)this.findViewById(R.id.button4);
		number[5]=(Button)this.findViewById(R.id.button5);
		number[6]=(Button)this.findViewById(R.id.button6);
		number[7]=(Button)this.findViewById(R.id.button7);
		number[8]=(Button)this.findViewById(R.id.button8);
		number[9]=(Button)this.findViewById(R.id.button9);
		
		for(int i=0;i<number.length;i++){
			number[i].setOnClickListener(numberClick);
		}
		
		
		for(int i=0;i<number.length;i++){
			number[i].setBackgroundResource(R.drawable.btn_comment_normal);
		}
		
		for(int i=0;i<fuhao.length;i++){
			fuhao[i].setBackgroundResource(R.drawable.btn_comment_normal);
		}
		
		et=(EditText)this.findViewById(R.id.textView1);
		et.setText("");
		
		// Refuses an operator right after another one and on empty text. After a bare point it
		// inserts a zero, so "5." becomes "5.0+".
		fuhao[0].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				String txt=et.getText().toString();
				if(txt.equals(""))
					return;
				if(tempStr.equals("."))
					txt=txt+"0+";
				else
					txt=txt+"+";
				et.setText(txt);
				
				tempStr="+";
			}
		});
		
		// Same guards as plus; because of the empty-text guard, a minus can't start an expression.
		fuhao[1].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				String txt=et.getText().toString();
				if(txt.equals(""))
					return;
				if(tempStr.equals("."))
					txt=txt+"0-";
				else
					txt=txt+"-";
				et.setText(txt);
				
				tempStr="-";
			}
		});
		
		fuhao[2].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				String txt=et.getText().toString();
				if(txt.equals(""))
					return;
				if(tempStr.equals("."))
					txt=txt+"0*";
				else
					txt=txt+"*";
				et.setText(txt);
				
				tempStr="*";
			}
		});
		
		fuhao[3].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				String txt=et.getText().toString();
				if(txt.equals(""))
					return;
				if(tempStr.equals("."))
					txt=txt+"0/";
				else
					txt=txt+"/";
				et.setText(txt);
				
				tempStr="/";
			}
		});
		
		fuhao[4].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//点等号
				op();
			}
		});
		
		// A point is refused right after an operator or another point. On empty text it starts
		// "0.".
		fuhao[5].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals(".")||tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				String txt=et.getText().toString();
				if(txt.equals("")){
					txt="0.";
					et.setText(txt);
					tempStr=".";
				}else{
					//判断是否含有小数点
					int it=txt.lastIndexOf("+");
					int it1=txt.lastIndexOf("-");
					int it2=txt.lastIndexOf("*");
					int it3=txt.lastIndexOf("/");
					
					if(it<it1)
						it=it1;
					if(it<it2)
						it=it2;
					if(it<it3)
						it=it3;
					
					String ttxt="";
					if(it==-1){
						ttxt=txt;
					}else{
						ttxt=txt.substring(it+1);
					}
					if(ttxt.indexOf(".")==-1){
						txt=txt+".";
						et.setText(txt);
						tempStr=".";
					}
				}
			}
		});
		
		fuhao[6].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				tempStr="";
				et.setText("");
			}
		});
		
		// Deleting one character sets tempStr to the new last character. "12+3" becomes "12+" with
		// tempStr "+", so the operator guards apply again.
		fuhao[7].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String txt=et.getText().toString();
				if(txt.equals("")||txt.length()==1){
					tempStr="";
					et.setText("");
					return;
				}else{
					txt=txt.substring(0,txt.length()-1);
					tempStr=txt.substring(txt.length()-1);
					et.setText(txt);
				}
			}
		});
		
		// op() first folds any pending expression into one number. The square root is then taken
		// only if StringHelper.isCheckNum accepts that text.
		fuhao[8].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				op();
				String txt=et.getText().toString();
				if(txt.equals(""))
					return;
				if(StringHelper.isCheckNum(txt)){
					double va=Double.parseDouble(txt);
					va=Math.sqrt(va);
					et.setText(plain(va));
					tempStr="";
					
					deal();
				}
			}
		});
		
		// Same flow as the square root button, multiplying the value by itself.
		fuhao[9].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(tempStr.equals("+")||tempStr.equals("-")||tempStr.equals("*")||tempStr.equals("/"))
					return;
				op();
				String txt=et.getText().toString();
				if(txt.equals(""))
					return;
				if(StringHelper.isCheckNum(txt)){
					double va=Double.parseDouble(txt);
					va=va*va;
					et.setText(plain(va));
					tempStr="";
					
					deal();
				}
			}
		});
	}
	
	View.OnClickListener numberClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int number=0;
			switch(v.getId()){
			case R.id.button1:number=1;break;
			case R.id.button2:number=2;break;
			case R.id.button3:number=3;break;
			case R.id.button4:number=4;break;
			case R.id.button5:number=5;break;
			case R.id.button6:number=6;break;
			case R.id.button7:number=7;break;
			case R.id.button8:number=8;break;
			case R.id.button9:number=9;break;
			case R.id.button0:number=0;break;
			}
			String txt=et.getText().toString();
			// A lone "0" is not extended with another zero.
			if((number==0)&&txt.equals("0"))
				return;
			txt=txt+""+number;
			et.setText(txt);
			tempStr=number+"";
		}
		
	};
}
