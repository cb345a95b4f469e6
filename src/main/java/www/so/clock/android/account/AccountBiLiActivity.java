/*
 * Shows a proportion chart comparing the summed amounts of type-0 and type-1 entries. Only when
 * the type extra is 0 does it load every entry, total each type and add one chart item per type
 * with its total and percentage share. With no positive total it shows a message instead.
 */
package www.so.clock.android.account;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountModel;
import www.so.clock.android.data.server.AccountManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.common.StringHelper;
import www.so.util.view.SoBiLiModel;
import www.so.util.view.SoBiLiView;

public class AccountBiLiActivity  extends Activity {
	SoBiLiView mView = null ;
	private TextView mTitle;
	SQLiteDatabase database = null ;
	/**
	 * Stays -1 when the type extra is missing, which leaves the title unchanged and the chart
	 * empty.
	 */
	int mType = -1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accountbili);
		mView = (SoBiLiView)findViewById(R.id.view_bili);
		mType = this.getIntent().getIntExtra("type", mType);
		mTitle = (TextView)this.findViewById(R.id.title);
		if(mType == 0){
			mTitle.setText("收支统计");
		}
		this.initData();
	}
	private void initData(){
		if(database == null ) database = DBOpenHelper.getSQLiteDatabase(this);
		if(mType == 0){
			ArrayList<AccountModel> mItems = AccountManager.getAll(database) ;
			 int all0 = 0,all1 = 0;
			 if(mItems != null && mItems.size() > 0){
				 for(int i = 0 ; i < mItems.size() ; ++i){
					 // Amounts are in cents; entries of any other type are ignored.
					 if(mItems.get(i).mType == 0) 
						 all0 += mItems.get(i).mMoney ;
					 else if(mItems.get(i).mType == 1)
						 all1 += mItems.get(i).mMoney ;
				 }
			 }
			 int all = all0 + all1;
			 // This check also prevents division by zero below. Shares use integer division and
			 // truncate, so 300 and 700 cents give 30% and 70%, while 1 and 2 give 33% and 66%.
			 if(all > 0){
				 int num,mnum ;
				 num = all0/100 ;
				 mnum = all0%100 ;
				 SoBiLiModel model = new SoBiLiModel(); 
				 model.mValue =all0 ; 
				 model.mInfo = "总计:"+num+"."+StringHelper.getTime(mnum)+" 占比"+(all0*100/all)+"%";
				 model.mTitle =  "支出" ;
				 model.mColor = Color.GREEN ;
				 mView.addItem(model) ;
				 
				 SoBiLiModel model1 = new SoBiLiModel(); 
				 num = all1/100 ;
				 mnum = all1%100 ;
				 model1.mValue = all1 ; 
				 model1.mInfo = "总计:"+num+"."+StringHelper.getTime(mnum)+" 占比"+(all1*100/all)+"%";
				 model1.mTitle =  "收入" ;
				 model1.mColor = Color.RED ;
				 mView.addItem(model1) ;
			 }else{
				 HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), 
						 "没有收支记录,请先记账.", null);
			 }
		}
	}
	public void btnClicked(View v){
		switch(v.getId()){
		case R.id.btn_cancel : finish(); break ;
		
		}
	}
}
