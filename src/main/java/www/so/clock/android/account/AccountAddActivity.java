/*
 * Screen for entering or editing one money entry, shown as a seven-row list whose rows are tied by
 * position to fields of an AccountModel. onCreate loads an existing entry when a positive id extra
 * is given, otherwise builds a new one dated now, then copies the model into the row texts.
 * Tapping a row opens an editor: text dialogs for amount, title and remark, picker dialogs for
 * date and time, and child activities for category and payment type whose results arrive in
 * onActivityResult. Each editor writes the model and the matching row together and then refreshes
 * the adapter. Saving needs a positive amount; it updates or inserts the entry and, once its
 * dialog is confirmed, returns result 1 to the caller.
 */
package www.so.clock.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import www.android.soweather.R;
import www.so.clock.android.adapter.SetListAdapter;
import www.so.clock.android.data.model.AccountModel;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.data.server.AccountManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.common.StringHelper;

public class AccountAddActivity extends Activity implements AdapterView.OnItemClickListener,DialogInterface.OnClickListener{
	public static final int remarkResultCode = 119;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; a child's
	 * result is applied only when its result code is 1.
	 */
	public static final int classRequestCode = 120;
	public static final int paytypeRequestCode = 121;
	/**
	 * Intent extra key holding the id of an entry to edit; an absent or non-positive value means a
	 * new entry.
	 */
	public static final String key_id = "id" ;
	ListView listView = null ;
	/**
	 * The entry being edited; rows 0 to 6 of mItems mirror its fields and must be kept in step
	 * with it.
	 */
	AccountModel model = null ;
	SQLiteDatabase database = null ;
	SetListAdapter adapter = null ;
	/**
	 * Row models in fixed order: amount, category, date, time, account, title, remark.
	 * onItemClick, setModel and every editor index this list by position, so reordering rows means
	 * changing all of them.
	 */
	ArrayList<SetModel> mItems = new ArrayList<SetModel>(); 
	/**
	 * Shared scratch calendar, reset to now for a new model and reused to compute the week of year
	 * when a date is picked.
	 */
	private Calendar calendar ;
	int mid = -1 ;
	int type = 0 ;
	boolean isopen = false ;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewexactivity);
		listView = (ListView)findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		database = DBOpenHelper.getSQLiteDatabase(this);
		TextView mTitle = (TextView)this.findViewById(R.id.title);
		Button btnok = (Button)this.findViewById(R.id.btn_ok);
		btnok.setVisibility(View.GONE);
		Button btnsc = (Button)this.findViewById(R.id.btn_confrime);
		btnsc.setText("确定");
		mid = this.getIntent().getIntExtra(key_id, mid);
		// Only positive ids are looked up; if the lookup returns null, getModel below falls back
		// to a new model.
		if(mid > 0){
		model = AccountManager.getByID(mid, database) ;
			if(model != null){
				type = model.mType ;
			}
		}
		// The "type" extra, defaulting to the loaded entry's type (else 0), sets the title and the
		// type of a new model. 0 means expense and anything else means income.
		type = this.getIntent().getIntExtra("type", type);
		if(type == 0){
			mTitle.setText("支出记帐");
		}else{
			mTitle.setText("收入记帐");
		}
		// Order matters: the rows must exist before setModel writes into them, and getModel must
		// run first so setModel has a model to show.
		this.initData();
		getModel();
		this.setModel();
	}
	
	/**
	 * Builds the seven rows with placeholder texts and binds them to the list; setModel overwrites
	 * these texts right after.
	 */
	private void initData()
	{
		SetModel item = new SetModel();
		item.mTitle = "金额" ;
		item.mInfo = "0:00";
		mItems.add(item);
		
		item = new SetModel();
		item.mTitle = "类别" ;
		item.mInfo = "日常开支-早餐" ;
		mItems.add(item);
		
		item = new SetModel();
		item.mTitle = "日期" ;
		item.mInfo = "2012-11-01" ;
		mItems.add(item);
		
		item = new SetModel();
		item.mTitle = "时间" ;
		item.mInfo = "10:00" ;
		mItems.add(item);
		
		item = new SetModel();
		item.mTitle = "账户" ;
		item.mInfo = "现金" ;
		mItems.add(item);
		
		item = new SetModel();
		item.mTitle = "标题" ;
		item.mInfo = "早餐" ;
		mItems.add(item);
		
		item = new SetModel();
		item.mTitle = "备注" ;
		item.mInfo = "家人早餐" ;
		mItems.add(item);
		adapter = new SetListAdapter(this, mItems);
		adapter.isLoadIcon = false ;
		listView.setAdapter(adapter);
	}
	
	private void getModel(){
		if(model == null) {
			this.initNewModel();
		}
	}
	
	/**
	 * Fills a fresh model dated now, with no amount, class ids 0 with placeholder names, pay type
	 * 0 and a title chosen by type. Month is stored 1-based, so January is 1, and mTime packs the
	 * clock, e.g. 14:05 becomes 1405.
	 */
	private void initNewModel(){
		model = new AccountModel() ;
		model.mBigClass = -1 ;
		model.mBigClassName = "" ;
		if(type == 0){
			model.mTitle = "支出" ;
		}else{
			model.mTitle = "收入" ;
		}
		model.mType = type ;
		model.mRemark = "" ;
		 model.mInfo = "备注信息";
		 model.mPayType = 0 ;
		 model.mCanBaoXiao = 0;
		 model.mBigClass = 0 ;
		 model.mClass = 0 ; 
		 model.mBigClassName = "未选择";
		 model.mClassName = "未选择" ;
		 calendar.setTimeInMillis(System.currentTimeMillis());
		 model.mYear = calendar.get(Calendar.YEAR);
		 model.mMonth = calendar.get(Calendar.MONTH)+1;
         model.mDay = calendar.get(Calendar.DAY_OF_MONTH);
         model.mWeek = calendar.get(Calendar.WEEK_OF_YEAR);
         model.mTime = calendar.get(Calendar.HOUR_OF_DAY)*100 + calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * Renders the model into the row texts, with each numeric part passed through
	 * StringHelper.getTime. For an amount of 12345 cents, num is 123 and mnum is 45; an mTime of
	 * 905 splits into 9 and 5.
	 */
	private void setModel(){
		if(model != null){
			// money is stored in cents, time as hour*100+minute
			int num = model.mMoney/100 ;
			int mnum = model.mMoney%100 ;
			mItems.get(0).mInfo = "" + num+"."+StringHelper.getTime(mnum)+"" ;
			mItems.get(1).mInfo = "" + model.mClassName+"" ;
			mItems.get(2).mInfo = "" + model.mYear+"-"+StringHelper.getTime(model.mMonth)+"-"+StringHelper.getTime(model.mDay) ;
			num = model.mTime/100 ;
			mnum = model.mTime%100 ;
			mItems.get(3).mInfo = StringHelper.getTime(num)+":"+StringHelper.getTime(mnum) ;
			mItems.get(4).mInfo = "现金" ;
			// Pay types 0 to 3 map to fixed labels; any other value keeps the default label set
			// just above.
			switch(model.mPayType){
			case 0 :
				mItems.get(4).mInfo = "现金" ;
				break ;
			case 1 :
				mItems.get(4).mInfo = "信用卡" ;
				break ;
			case 2 :
				mItems.get(4).mInfo = "网上支付" ;
				break;
			case 3 :
				mItems.get(4).mInfo = "银联" ;
				break;
			}
			mItems.get(5).mInfo = "" + model.mTitle +"" ;
			mItems.get(6).mInfo = "" + model.mInfo +"" ;
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Opens a 24-hour time picker that starts at the stored time; the chosen time is packed as
	 * hour*100+minute, e.g. 18:30 stores 1830.
	 */
	public void setTime() {
		int h = model.mTime/100 ; 
		int m = model.mTime%100 ;
		calendar.setTimeInMillis(System.currentTimeMillis());
		new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,
					int minute) {
				model.mTime = hourOfDay*100 + minute ;
				mItems.get(3).mInfo =StringHelper.getTime(hourOfDay)+":"+StringHelper.getTime(minute);
				adapter.notifyDataSetChanged();
			}
		}, h, m, true).show();
	}
	/**
	 * DatePickerDialog uses 0-based months, so the stored 1-based month is lowered by one when the
	 * picker opens and raised by one on return. The picked date is also set on the shared calendar
	 * to recompute mWeek.
	 */
	private void setDate(){
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				model.mYear =year ;
				model.mMonth =monthOfYear+1 ;
				model.mDay =dayOfMonth ;
				calendar.set(year,monthOfYear,dayOfMonth);
				model.mWeek = calendar.get(Calendar.WEEK_OF_YEAR);
				mItems.get(2).mInfo = ""+year+"-"+StringHelper.getTime(monthOfYear+1)+"-"+StringHelper.getTime(dayOfMonth)+"";
				adapter.notifyDataSetChanged();
			}
		}
		, model.mYear,model.mMonth-1 , model.mDay).show() ;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data Intent leaves the entry unchanged.
		if (data != null) {
			 // The category child returns its item id, its group id and both names; both ids
			 // default to 0 when missing.
			 if(requestCode == classRequestCode&&resultCode == 1){
				 	model.mClass = data.getIntExtra("id", 0);
					model.mBigClass = data.getIntExtra("classid", 0);
					model.mBigClassName = data.getStringExtra("classname") ;
					model.mClassName = data.getStringExtra("name");
					mItems.get(1).mInfo = model.mClassName;
					adapter.notifyDataSetChanged();
			 }else if(requestCode == paytypeRequestCode&&resultCode == 1){
				 // The pay type row is relabelled with the same mapping setModel uses.
				 model.mPayType = data.getIntExtra("type", 0);
				 mItems.get(4).mInfo = "现金" ;
				 switch(model.mPayType){
				 case 0 :
					 mItems.get(4).mInfo = "现金" ;
					 break ;
				 case 1 :
					 mItems.get(4).mInfo = "信用卡" ;
					 break ;
				 case 2 :
					 mItems.get(4).mInfo = "网上支付" ;
					 break;
				 case 3 :
					 mItems.get(4).mInfo = "银联" ;
					 break;
				 }
				 adapter.notifyDataSetChanged();
			 }
		}
		
	}

	/**
	 * Reads an amount as text and stores it as whole cents. Empty input leaves the amount
	 * unchanged; an amount too large for the stored int of cents counts as bad input.
	 */
	private void setMoney(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.alert_dialog_info, null);
		((TextView)textEntryView.findViewById(R.id.txt_title)).setText("请输入金额");
		final EditText edit = (EditText)textEntryView.findViewById(R.id.txt_info);
		edit.setText(mItems.get(0).mInfo);
		edit.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edit.setSelection(edit.getText().toString().length());
		edit.requestFocus();
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
    		.setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
     
          public void onClick(DialogInterface dialog, int whichButton) {
           	String money = edit.getText().toString() ;
           	if(money != null&&money.length()>0){
           		// Only a dot after at least one character takes this branch; text that starts with
           		// a dot or has none is checked as a whole below.
           		int index =  money.indexOf(".") ;
           		if(index > 0){
           			// split into whole units and at most two decimal digits
           			String m1 = money.substring(0, index) ;
           			String m2 = money.substring(index+1) ;
           			if(m2== null||m2.equals("")){
        				   m2 = "0" ;
        			   }
        			   if(m2.length() > 2 ){
        				   m2 = m2.substring(0, 2) ;
        			   }
        			    // A single nonzero digit is tenths, so "12.5" becomes m1 "12" and m2 "50",
        			    // i.e. 1250 cents, while "12.05" keeps "05", which parses to 5, and "12."
        			    // becomes 1200.
        			    if(m2.length()==1&&!m2.equals("0")){
        			    	m2 = m2 + "0";
        			    }
        			   // The length limit keeps parseInt within int range, but 99999999*100 still
        			   // exceeds Integer.MAX_VALUE, so the long sum checks that the total in cents
        			   // fits the int field before it is stored.
        			   if(StringHelper.isCheckNum(m1)&&StringHelper.isCheckNum(m2)&&m1.length()<9
        					   &&Integer.parseInt(m1)*100L+Integer.parseInt(m2)<=Integer.MAX_VALUE){
        				   model.mMoney = Integer.parseInt(m1)*100 ;
        				   model.mMoney = model.mMoney + Integer.parseInt(m2) ;
        				   mItems.get(0).mInfo = ""+m1+"."+StringHelper.getTime(Integer.parseInt(m2))+"";
        				   adapter.notifyDataSetChanged();
        			   }else{
        				   HaloToast.showInfoDialog(AccountAddActivity.this, 
       	            		   getResources().getString(R.string.app_name), "输入格式不正确", null);
        			   }
           		}else {
           			// Without a dot the text is whole units, so "25" stores 2500 cents, under the
           			// same length and int-range checks.
           			if(StringHelper.isCheckNum(money)&&money.length()<9&&Integer.parseInt(money)*100L<=Integer.MAX_VALUE){
           				model.mMoney = Integer.parseInt(money)*100 ;
        				 int num = model.mMoney/100 ;
    					 int mnum = model.mMoney%100 ;
    					mItems.get(0).mInfo = ""+num+"."+StringHelper.getTime(mnum)+"";
    					adapter.notifyDataSetChanged();
        		   }else{
        			   HaloToast.showInfoDialog(AccountAddActivity.this, 
       	            		   getResources().getString(R.string.app_name), "输入格式不正确", null);
        		   }
           		}
           	}
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).show();
	}
	
	/**
	 * Edits the title; empty input leaves both the title and its row unchanged.
	 */
	private void setLabel(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.alert_dialog_info, null);
		((TextView)textEntryView.findViewById(R.id.txt_title)).setText("请输入标题名称:");
		final EditText edit = (EditText)textEntryView.findViewById(R.id.txt_info);
		edit.setText(mItems.get(5).mInfo);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
    		.setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
     
          public void onClick(DialogInterface dialog, int whichButton) {
           	String nname = edit.getText().toString() ;
           	if(nname != null&&nname.length()>0){
           		mItems.get(5).mInfo = nname ;
           		model.mTitle = nname ;
           		adapter.notifyDataSetChanged();
           	}
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).show();
	}
	/**
	 * Same flow as setLabel, but the text goes into mInfo and row 6, and mRemark is not touched.
	 */
	private void setRemark(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.alert_dialog_info, null);
		((TextView)textEntryView.findViewById(R.id.txt_title)).setText("请输入备注:");
		final EditText edit = (EditText)textEntryView.findViewById(R.id.txt_info);
		edit.setText(mItems.get(6).mInfo);
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
    		.setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
     
          public void onClick(DialogInterface dialog, int whichButton) {
           	String nname = edit.getText().toString() ;
           	if(nname != null&&nname.length()>0){
           		mItems.get(6).mInfo = nname ;
           		model.mInfo = nname ;
           		adapter.notifyDataSetChanged();
           	}
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
    
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).show();
	}
	/**
	 * Opens a different category list depending on type, passing the current group id. Both
	 * branches send type 0 and share classRequestCode, so onActivityResult handles their results
	 * the same way.
	 */
	private void setClass(){
		if(type == 0){
			Intent tipIntent = new Intent(this , AccountTypeListActivity.class); 
			tipIntent.putExtra("class", model.mBigClass);
			tipIntent.putExtra("type", 0);
			startActivityForResult(tipIntent, classRequestCode);
		}else{
			Intent tipIntent = new Intent(this , AccountOutTypeActivity.class); 
			tipIntent.putExtra("class", model.mBigClass);
			tipIntent.putExtra("type", 0);
			startActivityForResult(tipIntent, classRequestCode);
		}
	}
	private void setPayType(){
		Intent tipIntent = new Intent(this , PayTypeSelectActivity.class); 
		startActivityForResult(tipIntent, paytypeRequestCode);
	}
	/**
	 * An entry is saved only when its amount is positive. An existing id is updated; a new entry
	 * first takes its id from AccountManager.getMaxID and is then inserted. The success dialog
	 * gets this activity as its listener, so confirming it calls onClick below.
	 */
	private void saveSet(){
		if(model.mMoney > 0){
			if(model.mId > 0){
				AccountManager.update(model, database);
			}else{
				model.mId = AccountManager.getMaxID(database);
				AccountManager.insert(model, database);
			}
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), 
					getResources().getString(R.string.str_saveok), this);
		}else{
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), 
				"请输入金额", null);
		}
	}
	/**
	 * Click handler for the layout's buttons: confirm saves, and cancel closes without saving.
	 */
	public void btnClicked(View view){
		if(view.getId() == R.id.btn_confrime){
			saveSet() ;
		}else if(view.getId() == R.id.btn_cancel){
			finish();
		}
	}
	/**
	 * Runs when the save-success dialog is confirmed; it reports result 1 to the caller and closes
	 * the screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.setResult(1);
		finish() ;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("", " arg2:"+position);
		SetModel item = (SetModel)parent.getAdapter().getItem(position);
		if(item != null){
			// Positions match the row order built in initData.
			switch(position)
			{
			case 0 : this.setMoney(); break ;
			case 1 : this.setClass();break;
			case 2 : this.setDate();break;
			case 3 : this.setTime();break;
			case 4 : this.setPayType();break;
			case 5 : this.setLabel();break;
			case 6 : this.setRemark();break;
			default :break ;
			}
				
		}
	}
}
