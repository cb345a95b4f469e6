/*
 * Menu screen for bookkeeping with seven fixed rows; onItemClick maps each position to an action
 * that opens an add, list, category or statistics screen with a "type" extra. When the lock flag
 * is set, onCreate opens AccountLockActivity in check mode with request code 1, and
 * onActivityResult closes this menu unless that request returns result code 1. The top button
 * toggles the lock: with the lock on it opens unlock mode (request 2), otherwise set mode (request
 * 0), and the results of those two requests are not acted on.
 */
package www.so.clock.android.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.adapter.SetListAdapter;
import www.so.clock.android.data.model.SetModel;

public class AccountMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	ListView listView;
	/**
	 * Row order here must match the case numbers in onItemClick; reordering initData without it
	 * opens the wrong screens.
	 */
	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	SetListAdapter adapter = null;
	Button btn_ok;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewactivity);
        listView = (ListView)findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("记账薄");
        initData();
        btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setBackgroundResource(R.drawable.lock);
		if(isLock()){
			Intent intent = new Intent(this, AccountLockActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent,1);
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 gates access; leaving the lock screen without success gives a code other
		// than 1 and closes the menu.
		if(requestCode==1){
			if(resultCode!=1){
				this.finish();
			}
		}
	}
	
	/**
	 * Reads false when no lock flag has been stored yet.
	 */
	private boolean isLock(){
		SharedPreferences share = getSharedPreferences("config",MODE_PRIVATE);
        boolean open = false;
        if (share != null) {
        	open = share.getBoolean("accountislock", false);
        }
        return open;
	}
	
	public void btnClicked(View v) {
		switch(v.getId()){
			case R.id.btn_cancel:
				this.finish();
				break;
			case R.id.btn_ok:
				if(isLock()){
					Intent intent = new Intent(this, AccountLockActivity.class);
					intent.putExtra("type", 2);
					startActivityForResult(intent,2);
				}else{
					Intent intent = new Intent(this, AccountLockActivity.class);
					intent.putExtra("type", 0);
					startActivityForResult(intent,0);
				}
				break;
		}
	}
	
	private void initData(){
		SetModel model = new  SetModel();
		model.mTitle = "支出记帐";
		mItems.add(model);
		
		SetModel model1 = new  SetModel();
		model1.mTitle = "收入记帐";
		mItems.add(model1);
		
		SetModel model2 = new  SetModel();
		model2.mTitle = "支出明细";
		mItems.add(model2);
		
		SetModel model3 = new  SetModel();
		model3.mTitle = "收入明细";
		mItems.add(model3);
		
		SetModel model4 = new  SetModel();
		model4.mTitle = "记账明细";
		mItems.add(model4);
		
		SetModel model5 = new  SetModel();
		model5.mTitle = "类别设置";
		mItems.add(model5);
		
		SetModel model6 = new  SetModel();
		model6.mTitle = "收支统计";
		mItems.add(model6);
		
		adapter = new SetListAdapter(this,mItems,false,false);
		listView.setAdapter(adapter);
	}
	
	public void accountOut(){
		Intent intent = new Intent(this, AccountAddActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
	
	public void accountIn(){
		Intent intent = new Intent(this, AccountAddActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	public void accountOutList(){
		Intent intent = new Intent(this, AccountListActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}
	
	public void accountInList(){
		Intent intent = new Intent(this, AccountListActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	/**
	 * No "type" extra is passed, so the list shows all records and hides its add button.
	 */
	public void accountList(){
		Intent intent = new Intent(this, AccountListActivity.class);
		startActivity(intent);
	}
	
	public void accountTypeList(){
		Intent intent = new Intent(this, AccountTypeListActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	public void accountBiLi(){
		Intent intent = new Intent(this, AccountBiLiActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions match the order in which initData adds rows; any position outside 0 to 6 does
		// nothing.
		switch(position){
			case 0:
				accountOut();
				break;
			case 1:
				accountIn();
				break;
			case 2:
				accountOutList();
				break;
			case 3:
				accountInList();
				break;
			case 4:
				accountList();
				break;
			case 5:
				accountTypeList();
				break;
			case 6:
				accountBiLi();
				break;
		}
	}
	
}
