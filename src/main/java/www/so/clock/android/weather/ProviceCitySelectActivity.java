/*
 * Shows the cities of one province in a grid and saves the tapped one as the current weather city.
 * onCreate reads the province id and name from the intent, then initData fills the grid from the
 * SQLite cache. If the cache has no rows, or the refresh button is pressed, run() executes on a
 * new thread. It fetches three city lists through GetCity, merges them, rewrites the cache and
 * posts the result to mHandler, which replaces mItems on the UI thread. A tap marks the city with
 * mStatus 1, stores its codes through WeatherShareInfoManager and sends the citychange broadcast.
 */
package www.so.clock.android.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.server.CityManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.net.NetUtil;
import www.so.util.weather.CityModel;
import www.so.util.weather.GetCity;
import www.so.util.weather.ProviceModel;
import www.so.util.weather.WeatherShareInfoManager;

/*
 * 城市选择
 */
public class ProviceCitySelectActivity extends BaseActivity implements Runnable, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	
	/**
	 * Intent extra keys; ProviceSelectActivity puts the province's mID under key_id and its mTitle
	 * under key_name.
	 */
	public static final String key_id = "id";
	public static final String key_name = "name";
	
	/**
	 * Read at index priviceid-1, so it needs one entry for each id that run() accepts (1 to 31);
	 * the entry becomes the province's mCode1.
	 */
	static final String[] proviceCode = new String[]{"ABJ","ASH","ATJ","ACQ","AGD","ASC","AJS","AHN","AHB","AFJ","AZJ","AGZ","AJX","AGX","AYN","AXZ","ASX","ASD","ALN","AHA",
		"AAH","AQH","AGS","ANX","AHI","ASN","AJL","AHE","ANM","AXJ","AHL"
	};
	
	
	/**
	 * Kept in the same order as proviceCode, since it is read at the same index; the entry becomes
	 * the province's mCode.
	 */
	static final String[] proviceCodeex = new String[]{"beijing","shanghai","tianjin","chongqing","guangdong","sichuan","jiangsu","hunan","hubei","fujian","zhejiang",
		"guizhou","jiangxi","guangxi","yunnan","xizang","shanxi","shandong","liaoning","henan","anhui","qinghai","gansu","ningxia","hainan","shan3xi","jilin","hebei",
		"neimenggu","xinjiang","heilongjiang"	
	};
	
	GridView gridView;
	ArrayList<CityModel> mItems = new ArrayList<CityModel>();
	//添加适配器
	CitySelectAdapter adapter = null;
	Button btn_refresh = null;
	/**
	 * Stays 1 when the intent carries no key_id extra.
	 */
	public int priviceid = 1;
	/**
	 * Null when the intent carries no key_name extra; run() copies it into the province's mTitle.
	 */
	public String privicename = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridviewactivity);
		gridView = (GridView) findViewById(R.id.com_listview);
		gridView.setOnItemClickListener(this);
		btn_refresh = (Button)findViewById(R.id.btn_ok);
		btn_refresh.setVisibility(View.GONE);
		((TextView)findViewById(R.id.title)).setText("城市设置");
		priviceid = this.getIntent().getIntExtra(key_id, priviceid);
		privicename = this.getIntent().getStringExtra(key_name);
		initData();
	}
	
	/**
	 * The refresh button reruns run() on a fresh thread. Without a network a dialog appears
	 * instead, and its button closes the activity through onClick.
	 */
	public void btnClicked(View v) {
        switch(v.getId()) {
        case R.id.btn_ok://更新
			if(!NetUtil.isNetworkAvailable(this)){
				HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.", this);
				break;
			}else{
				new Thread(ProviceCitySelectActivity.this).start();
			}
			
			break;
		case R.id.btn_cancel:
			 finish();
			break;
        
        }
	}
	//初始化GridView数据
	private void initData() {
	
		
		//从数据库中找到
		SQLiteDatabase sqliteDatabase = DBOpenHelper.getSQLiteDatabase(this);
		// Cached rows for this province, which run() wrote on an earlier load.
		ArrayList<CityModel> citys = CityManager.getByProvId(priviceid,sqliteDatabase);
		if(citys!=null&&citys.size()>0){
			
			mItems.addAll(citys);
			// The saved city code decides which row starts marked. Only the first row with an
			// equal mCode gets mStatus 1, the state that onItemClick also sets.
			String code = WeatherShareInfoManager.getCityCode(this);
			Log.i("cityCode", code);
			if(code!=null&&!code.equals("")){
				for(int i=0;i<mItems.size();i++){
					if(mItems.get(i).mCode.equals(code)){
						mItems.get(i).mStatus = 1;
						break;
					}
				}
				
			}
			
			
			// The refresh button becomes visible only when cached rows are shown; otherwise the
			// load below starts by itself.
			btn_refresh.setBackgroundResource(R.drawable.xlistview_refresh_icon);
			btn_refresh.setVisibility(View.VISIBLE);
		}else{
			
			// With no cache and no network nothing can be shown, so the dialog's button closes the
			// activity.
			if(!NetUtil.isNetworkAvailable(this)){
				HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.", this);
				
			}else{
				
				new Thread(ProviceCitySelectActivity.this).start();
				
			}
			
	
		}

		// The adapter is bound even when mItems is still empty; handler message 1 later fills the
		// same list and calls notifyDataSetChanged.
		adapter = new CitySelectAdapter(this, mItems);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Created on the UI thread, so run() posts here to touch the dialog and the adapter. what 0
	 * starts loading, 1 hands over the rebuilt city list (obj) for mItems, and 2 means loading
	 * failed; the dialog's button then closes the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				showWaitDialog();
				break;
			case 1: {		
				dismissWaitDialog();
				mItems.clear();
				mItems.addAll((List<CityModel>) msg.obj);
				String code = WeatherShareInfoManager.getCityCode(ProviceCitySelectActivity.this);
				Log.i("cityCode", code);
				if(code!=null&&!code.equals("")){
					for(int i=0;i<mItems.size();i++){
						if(mItems.get(i).mCode!=null&&mItems.get(i).mCode.equals(code)){
							mItems.get(i).mStatus = 1;
							break;
						}
					}
					
				}
				adapter.notifyDataSetChanged();
					
				}
				break;
			case 2: {
				
				dismissWaitDialog();
				HaloToast.showInfoDialog(ProviceCitySelectActivity.this, ProviceCitySelectActivity.this.getResources().getString(R.string.app_name), "加载城市数据失败", ProviceCitySelectActivity.this);
			}
				break;
			default: {
				break;

			}

			}

		}
	};
	/**
	 * Keeps only items whose title matches an entry of list2, copying that entry's mCode2. Titles
	 * match when equal or when one contains the other. A matched entry is removed from list2 so it
	 * serves at most one item. A null or empty list2 leaves items unchanged.
	 */
	private void dealCity(List<CityModel> items, List<CityModel> list2){
		if(list2!=null && list2.size()>0){
			for(int i=0;i<items.size();i++){
				CityModel c = items.get(i);
				for(int j=0;j<list2.size();j++){
					if(c.mTitle.equals(list2.get(j).mTitle)||c.mTitle.contains(list2.get(j).mTitle)||list2.get(j).mTitle.contains(c.mTitle)){
						c.mCode2 = list2.get(j).mCode2;
						list2.remove(j);
						break;
					}
				}
				if(c.mCode2==null||c.mCode2.equals("")){
					items.remove(i);
					i--;
				}
				
			}
		}
	
	}	
	@Override
	public void run(){
		// Bounds the index into the two code arrays; any other id ends in failure message 2.
		if(priviceid>0 && priviceid<=31){
			mHandler.sendEmptyMessage(0);
			// Built on this thread and handed to the grid's list on the UI thread with message 1.
			ArrayList<CityModel> items = new ArrayList<CityModel>();
			
			ProviceModel provice = new ProviceModel();
			// Example: priviceid 5 reads index 4, giving mCode "guangdong" and mCode1 "AGD".
			provice.mCode = proviceCodeex[priviceid-1];
			provice.mCode1 = proviceCode[priviceid-1];
			provice.mTitle = privicename;
			provice.mID = priviceid;
			
			List<CityModel> list = GetCity.getCitys(provice);
			
			List<CityModel> list2 = GetCity.getCitysEx(provice);
			
			List<CityModel> list3 = GetCity.getCitysE(provice.mID);
			
			// The province's cached rows are replaced only when all three sources are present. A
			// city is stored only if it matches in list2 and in list3, taking mCode1 from list2
			// and mCode2 from list3.
			if (list != null && list.size() > 0 && list2 != null && list2.size() > 0 && list3 != null && list3.size() > 0) {
				SQLiteDatabase sqliteDatabase = DBOpenHelper.getSQLiteDatabase(ProviceCitySelectActivity.this);
				// All cached rows of this province are deleted before the merged rows are
				// inserted, so a refresh does not leave duplicates.
				CityManager.delete(sqliteDatabase, " mProvid="+priviceid);
				for (int i = 0; i < list.size(); i++) {
					CityModel c = list.get(i);

					for (int j = 0; j < list2.size(); j++) {
						// Titles match when equal or when one contains the other, so "广州市" matches
						// "广州". The first match in list2 is taken.
						if (c.mTitle.equals(list2.get(j).mTitle) || c.mTitle.contains(list2.get(j).mTitle) || list2.get(j).mTitle.contains(c.mTitle)) {
							if(list3!=null&&list3.size()>0){
								for(int m=0;m<list3.size();m++){
									if (c.mTitle.equals(list3.get(m).mTitle) || c.mTitle.contains(list3.get(m).mTitle) || list3.get(m).mTitle.contains(c.mTitle)) {
										c.mCode2 = list3.get(m).mCode2;
										c.mCode1 = list2.get(j).mCode1;
										// Each stored city takes its mID from
										// CityManager.getMaxID, read again before every insert.
										c.mID = CityManager.getMaxID(sqliteDatabase);
										c.mProvid = priviceid;
										CityManager.insert(c, sqliteDatabase);
										items.add(c);
										break;
									}
								}
								
								
							}
							
							// The list2 entry is removed even when no list3 entry matched, so it
							// serves one city at most. A city without a list3 match is neither
							// stored nor shown.
							list2.remove(j);
							break;
						}
					}
				}

				// Sent even when no city matched, which leaves the grid empty.
				mHandler.obtainMessage(1, items).sendToTarget();

			}else{
				
				// Fallback order is list, then list2, then list3. The first two are filtered by
				// dealCity against list3, and none of these paths writes the cache.
				if(list!=null&& list.size()>0){
					items.addAll(list);
					dealCity(items, list3);
					mHandler.obtainMessage(1, items).sendToTarget();
				}else{
					if(list2!=null && list2.size()>0){
						items.addAll(list2);
						dealCity(items, list3);
						mHandler.obtainMessage(1, items).sendToTarget();
					}else{
						if(list3!=null && list3.size()>0){
							items.addAll(list3);
							mHandler.obtainMessage(1, items).sendToTarget();
						}else{
							// All three sources came back null or empty.
							mHandler.sendEmptyMessage(2);
						}
						
					}
				}
				
				
			}
		}else{
			mHandler.sendEmptyMessage(2);
		}
		

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Used as the button listener for every info dialog here, so dismissing any of them closes
		// the activity.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		CityModel d = (CityModel) listView.getAdapter().getItem(position);
		if (d == null) {
			return;
		}
		// Tapping the city that is already marked changes nothing and sends no broadcast.
		if(d.mStatus==1){
			return;
		}else{
			// All marks are cleared first, so only one item has mStatus 1.
			for(int i=0;i<mItems.size();i++){
				mItems.get(i).mStatus = 0;
			}
			d.mStatus = 1;
			adapter.notifyDataSetChanged();
			// Saves the province id, code, name, mCode1 and mCode2 of the chosen city.
			WeatherShareInfoManager.setProviceCode(this, d.mProvid);
			WeatherShareInfoManager.setCityCode(this, d.mCode);
			WeatherShareInfoManager.setCityName(this, d.mTitle);
			WeatherShareInfoManager.setCityCode1(this, d.mCode1);
			WeatherShareInfoManager.setCityCode2(this, d.mCode2);
			
			Intent intent = new Intent();
			// The broadcast carries no extras, and the activity stays open afterwards.
			intent.setAction("www.so.clock.android.weather.citychange");
			sendBroadcast(intent);
			
		}
	}

}
