/*
 * Shows one bookkeeping record, looked up by the "id" extra in the SQLite database, and closes at
 * once when that id is missing, not positive, or matches no record. onCreate binds the text views,
 * loads the record through AccountManager.getByID and formats its date, time, payment label,
 * remark and signed amount. Amounts are integers split into a whole part (divide by 100) and a
 * two-digit remainder (mod 100), and mTime packs hour and minute as hour*100+minute. The dialog
 * callback sets result code 1 before closing, which AccountListActivity treats as a signal to
 * reload.
 */
package www.so.clock.android.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.AccountModel;
import www.so.clock.android.data.server.AccountManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;

public class AccountInfoActivity extends BaseActivity  implements DialogInterface.OnClickListener  {
	
	private TextView mName;
	private TextView mDate;
	private TextView mMoney;
	private TextView mClass;
	private TextView mAccount;
	private TextView mremark;
	/**
	 * Defaults to -1, so an Intent without an "id" extra takes the finish branch below.
	 */
	int mid = -1;
	private SQLiteDatabase database = null;
	private DayInfo  dayInfo = null;
	private AccountModel model = null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountinfoactivity);
        mName = (TextView)findViewById(R.id.txt_title);
        mDate = (TextView)findViewById(R.id.txt_date);
        mMoney = (TextView)findViewById(R.id.txt_info);
        mClass = (TextView)findViewById(R.id.txt_class);
        mAccount = (TextView)findViewById(R.id.txt_account);
        mremark = (TextView)findViewById(R.id.txt_remark);
        mid = getIntent().getIntExtra("id", mid);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("记账信息");
        database = DBOpenHelper.getSQLiteDatabase(this);
        dayInfo = DayInfo.getInfo();
        // The header shows today's date until a record loads, and then the record title replaces
        // it. dayInfo.month is 0-based, so 1 is added; model.mMonth below is stored 1-based.
        mName.setText(new StringBuilder().append(dayInfo.year).append("-").append(
				StringHelper.getTime(dayInfo.month + 1)).append("-")
				.append(StringHelper.getTime(dayInfo.day)).toString());
        // Only positive ids are looked up; zero or a negative id closes the screen without showing
        // anything.
        if(mid>0){
        	model = AccountManager.getByID(mid,database);
        	if(model!=null){
        		mName.setText(model.mTitle);
        		// mTime packs the clock time as one integer, e.g. 930 gives hour 9 and minute 30.
        		int hour = model.mTime / 100;
				int minute = model.mTime % 100;
				mDate.setText(new StringBuilder().append(model.mYear).append("-").append(
						StringHelper.getTime(model.mMonth)).append("-")
						.append(StringHelper.getTime(model.mDay)).append(" ")
						.append(StringHelper.getTime(hour)).append(":").append(
								StringHelper.getTime(minute)).append(":00")
						.toString());
				mClass.setText(model.mClassName);
				// Pay types 1 to 3 have their own labels; any other value, including 0, gets the
				// default label.
				switch(model.mPayType){
					case 1:
						mAccount.setText("信用卡");
						break;
					case 2:
						mAccount.setText("网上支付");
						break;
					case 3:
						mAccount.setText("银联");
						break;
					default:
						mAccount.setText("现金");
				}
        		mremark.setText(model.mInfo);
        		// For example 1234 splits into 12 and 34, shown as "-12." plus getTime(34) for a
        		// type 0 record.
        		int yuan = model.mMoney / 100;
				int fen = model.mMoney % 100;
				// Type 0 always gets a minus sign and type 1 a plus; type 2 takes its sign from
				// the stored value; any other type leaves the amount view untouched.
				if (model.mType == 0) {
					mMoney.setText("-" + yuan + "." + StringHelper.getTime(fen));
				} else if (model.mType == 1) {
					mMoney.setText("+" + yuan + "." + StringHelper.getTime(fen));
				} else if (model.mType == 2) {
					Log.i("all ","info.mMoney:"+ model.mMoney);
					// A type 2 amount can be negative, and Java's % keeps the sign (-1234 % 100 is
					// -34), so the value is negated first: -1234 becomes 1234 and is shown as
					// "-12." plus getTime(34).
					if (model.mMoney < 0) {
						int jian = 0 - model.mMoney;
						yuan = jian / 100;
						fen = jian % 100;
						mMoney.setText( "-" + yuan + "."
								+ StringHelper.getTime(fen));
					} else {
						mMoney.setText("+" + yuan + "."
								+ StringHelper.getTime(fen));
					}
				}
        	}else{
        		// No record with this id, so there is nothing to show.
        		this.finish();
        	}
        }else{
        	this.finish();
        }
        
        
    }

	/**
	 * Submit opens the edit screen for the same id and closes this one; the edit screen's result
	 * goes on to the list that opened this screen.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_submit:
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("id", mid);
			// FORWARD_RESULT passes this screen's result target on to AccountAddActivity; that
			// needs a plain startActivity, not startActivityForResult, followed by finishing this
			// screen, as the next lines do.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			this.finish();
			break;
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		setResult(1);
		this.finish();
	}
}
