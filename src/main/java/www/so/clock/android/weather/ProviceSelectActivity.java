/*
 * Lists a fixed set of 31 provinces in a grid and opens ProviceCitySelectActivity for the tapped
 * one. initData builds the entries in code, numbering them 1 to 31. The city screen uses those
 * numbers to index its code arrays and rejects any others, so the ids and their order must stay
 * aligned with those arrays. A tap passes the province's mID and mTitle as intent extras. The
 * screen is started for a result, but the result is ignored.
 */
package www.so.clock.android.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.util.weather.ProviceModel;

public class ProviceSelectActivity extends  BaseActivity implements  AdapterView.OnItemClickListener {
	GridView gridView;
	ArrayList<ProviceModel> mItems = new ArrayList<ProviceModel>();
	//添加适配器
	ProviceSelectAdapter adapter = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView; a later call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gridviewactivity);
		gridView = (GridView) findViewById(R.id.com_listview);
		gridView.setOnItemClickListener(this);
		((TextView)findViewById(R.id.title)).setText("省份选择");
		((Button)findViewById(R.id.btn_ok)).setVisibility(View.GONE);
		initData();
	}
	
	/**
	 * The cancel button closes only this screen.
	 */
	public void btnClicked(View v) {
        switch(v.getId()) {
		
		case R.id.btn_cancel:
			 finish();
			break;
        
        }
	}
	//初始化GridView数据
	private void initData() {
		// Each entry gets only mID and mTitle. The city screen fills mCode and mCode1 from its
		// arrays at index mID-1, so mID 1 must stay first and 31 last.
		ProviceModel p = new ProviceModel();
		p.mID = 1;
		p.mTitle = "北京";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 2;
		p.mTitle = "上海";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 3;
		p.mTitle = "天津";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 4;
		p.mTitle = "重庆";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 5;
		p.mTitle = "广东";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 6;
		p.mTitle = "四川";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 7;
		p.mTitle = "江苏";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 8;
		p.mTitle = "湖南";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 9;
		p.mTitle = "湖北";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 10;
		p.mTitle = "福建";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 11;
		p.mTitle = "浙江";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mTitle = "贵州";
		p.mID = 12;
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 13;
		p.mTitle = "江西";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 14;
		p.mTitle = "广西";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 15;
		p.mTitle = "云南";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 16;
		p.mTitle = "西藏";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 17;
		p.mTitle = "山西";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 18;
		p.mTitle = "山东";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mTitle = "辽宁";
		p.mID = 19;
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 20;
		p.mTitle = "河南";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 21;
		p.mTitle = "安徽";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 22;
		p.mTitle = "青海";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 23;
		p.mTitle = "甘肃";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 24;
		p.mTitle = "宁夏";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 25;
		p.mTitle = "海南";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 26;
		p.mTitle = "陕西";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 27;
		p.mTitle = "吉林";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 28;
		p.mTitle = "河北";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 29;
		p.mTitle = "内蒙";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 30;
		p.mTitle = "新疆";
		mItems.add(p);
		
		p = new ProviceModel();
		p.mID = 31;
		p.mTitle = "黑龙江";
		mItems.add(p);
		
		// The adapter receives the list after all 31 entries are added, so nothing needs to be
		// notified later.
		adapter = new ProviceSelectAdapter(this, mItems);
		gridView.setAdapter(adapter);
	}
	

	
	/**
	 * Any result from the city screen is ignored, and this screen stays open under it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		// Returns early if the adapter yields no model for that position.
		ProviceModel d = (ProviceModel) listView.getAdapter().getItem(position);

		if (d == null) {
			return;
		}
		
		// The extras use the city screen's key constants; a missing id there falls back to 1.
		Intent it = new Intent(this, ProviceCitySelectActivity.class);
		it.putExtra(ProviceCitySelectActivity.key_id, d.mID);
		it.putExtra(ProviceCitySelectActivity.key_name, d.mTitle);
		
		startActivityForResult(it, 0);
		
	}

}
