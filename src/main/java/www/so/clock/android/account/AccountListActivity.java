/*
 * Lists bookkeeping records of one type (extra "type" 0 or 1), or every record when no type is
 * given, under two synthetic rows: a header row (type 3) and a signed total row (type 2). loaddata
 * rebuilds the whole list from the database and runs on create, after a delete, and when a child
 * screen returns result code 1. Tapping a record opens AccountInfoActivity. Long-pressing asks to
 * delete it, with currItem holding the pressed record until the confirm listener runs.
 */
package www.so.clock.android.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountModel;
import www.so.clock.android.data.server.AccountManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;

public class AccountListActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

	AccountListAdapter adapter = null;
	private ListView mListView;
	SQLiteDatabase database = null;
	ArrayList<AccountModel> mItems = null;
	private TextView mTitle;
	/**
	 * -1 means no "type" extra was given; that loads all records and hides the add button.
	 */
	int mType = -1;
	AccountModel currItem = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewactivity);
        mListView = (ListView)findViewById(R.id.com_listview);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mType = getIntent().getIntExtra("type", mType); 
        mTitle = (TextView)findViewById(R.id.title);
        Button btnAdd = (Button)findViewById(R.id.btn_ok);
        if(mType==0){
        	mTitle.setText("支出明细");
        }else if(mType==1){
        	mTitle.setText("收入明细");
        }else{
        	 btnAdd.setVisibility(View.GONE);
        	 mTitle.setText("记帐明细");
        }
        loaddata();
    }

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are the header and total rows, so only positions from 2 up are real
		// records.
		if (position > 1) {
			AccountModel item = (AccountModel) parent.getAdapter().getItem(
					position);
			if (item != null) {
				Intent intent = new Intent(this, AccountInfoActivity.class);
				intent.putExtra("id", item.mId);
				startActivityForResult(intent, 0);
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 1 reloads; any other code, such as a cancelled child screen, keeps the
		// current list.
		if (resultCode == 1) {
			loaddata();
		}
	}
	
	private void loaddata(){
		if (database == null){
			database = DBOpenHelper.getSQLiteDatabase(this);
		}
		if (mType==-1){
			mItems = AccountManager.getAll(database);
		}else{
			mItems = AccountManager.getAllByType(database,mType);
		}
		// Signed sum of the loaded records: type 0 subtracts, type 1 adds, other types are
		// skipped. For example an expense of 500 and an income of 1200 give 700.
		int all = 0;
		if (mItems != null && mItems.size() > 0) {
			for(int i=0;i<mItems.size();i++){
				if(mItems.get(i).mType==0){
					all-=mItems.get(i).mMoney;
				}else if(mItems.get(i).mType==1){
					all+=mItems.get(i).mMoney;
				}
			}
		}
		Log.i("all ","all:"+ all);
		// The total row goes to index 0 first, then the header is inserted at index 0 and pushes
		// it to index 1, giving header, total, then records, which is the layout onItemClick and
		// onItemLongClick rely on.
		AccountModel model = new AccountModel();
		model.mTitle = "总收支";
		model.mMoney = all;
		model.mType = 2;
		mItems.add(0, model);
		
		AccountModel model1 = new AccountModel();
		model1.mTitle = "项目";
		model1.mMoney = 0;
		model1.mType = 3;
		mItems.add(0, model1);
		
		adapter = new AccountListAdapter(this,mItems);
		mListView.setAdapter(adapter);
	}
	
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_ok:
			Intent intent = new Intent(this, AccountAddActivity.class);
			// The add button is visible only for types 0 and 1, so the add screen gets one of
			// those.
			intent.putExtra("type", mType);
			startActivityForResult(intent,0);
			break;
		}
	};
	
	
	/**
	 * Runs on the confirm button of the delete dialog; deletes currItem by its id and rebuilds the
	 * list.
	 */
	DialogInterface.OnClickListener delListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			AccountModel item = currItem;
			if (item != null) {
				AccountManager.deleteById(database, item.mId);
				loaddata();
			}
		}
	};

	/**
	 * No action; the delete dialog uses delListener instead.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position > 1) {
			AccountModel item = (AccountModel) parent.getAdapter().getItem(
					position);
			if (item != null) {
				currItem = item;
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), "你删除 [" + item.mTitle + "]的记录吗?",
						delListener,null);
			}
		}
		// Returning true consumes the long press, so the same press does not also fire
		// onItemClick.
		return true;
	}
}
