/*
 * Shows a fixed grid of 34 cities and marks the one whose code matches the stored city code. When
 * a city is tapped, its values are saved through WeatherShareInfoManager and cityChange is
 * broadcast. mItems is the one list shared by the adapter, the tap handler and onActivityResult,
 * and mStatus 1 marks the selected entry. The 更多 button opens ProviceSelectActivity for a result,
 * and on return the grid re-reads the stored code to move its mark.
 */
package www.so.clock.android.weather;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.util.weather.CityModel;
import www.so.util.weather.WeatherShareInfoManager;

public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Broadcast action sent after a new city has been stored.
	 */
	public static final String cityChange = "www.so.clock.android.weather.citychange";
	GridView gridView;
	/**
	 * Filled once by initData. The adapter renders this same list, so changing mStatus and then
	 * calling notifyDataSetChanged redraws the marks.
	 */
	ArrayList<CityModel> mItems = new ArrayList<CityModel>();
	CitySelectAdapter adapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
          
		// Must run before setContentView, because the platform rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gridviewactivity);
		gridView = (GridView) findViewById(R.id.com_listview);
		gridView.setOnItemClickListener(this);
		
		((TextView)findViewById(R.id.title)).setText("城市设置");
		// initData needs gridView already assigned, because it attaches the adapter to it.
		initData();
		((TextView)findViewById(R.id.btn_ok)).setText("更多");
	}
	
	/**
	 * Dispatches on the clicked view's id; ids other than btn_ok and btn_cancel do nothing.
	 */
	public void btnClicked(View mView){
	   switch(mView.getId()) 
	   { 
	       case R.id.btn_ok:
	    	   Intent it = new Intent(this,ProviceSelectActivity.class);
	    	   // onActivityResult ignores request code 0 and reacts to any return.
	    	   startActivityForResult(it, 0);
	    	   break;
	       case R.id.btn_cancel:
	    	   finish();
	    	   break;
	   } 
	} 
	/**
	 * Ignores both codes and re-reads the stored city. If the stored code is wuhan, item10 gets 1
	 * and every other entry gets 0. If it is empty or null, the marks stay as they were, and a
	 * code not in the grid clears every mark. Relies on adapter, which initData set during
	 * onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String cityCode = WeatherShareInfoManager.getCityCode(this);	
		Log.i("cityCode",cityCode);
		if(cityCode!=null && !cityCode.equals("")){
			for (int i = 0; i < mItems.size(); i++) {
				if(mItems.get(i).mCode.equals(cityCode)){
					mItems.get(i).mStatus = 1;	
				}else{
					mItems.get(i).mStatus = 0;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Builds the 34 entries, item0 to item33, in display order. mCode is compared with the stored
	 * city code, while mTitle, mCode1, mCode2 and mProvid are only copied into storage when an
	 * entry is tapped.
	 */
	private void initData() {
		CityModel item0 = new CityModel();item0.mProvid = 1;item0.mTitle = "北京";item0.mCode = "beijing"; item0.mCode1 = "ABJ/beijing";item0.mCode2 = "101010100";
		mItems.add(item0);
		
		CityModel item1 = new CityModel();item1.mTitle = "贵阳";item1.mCode = "guiyang";item1.mCode1 = "AGZ/guiyang";item1.mCode2 = "101260101";
		mItems.add(item1);
		
		CityModel item2 = new CityModel();item2.mTitle = "南昌";item2.mCode = "nanchang";item2.mCode1 = "AJX/nanchang";item2.mCode2 = "101240101";
		mItems.add(item2);	
			
		CityModel item3 = new CityModel();item3.mTitle = "成都";item3.mCode = "chengdu";item3.mCode1 = "ASC/chengdu";item3.mCode2 = "101270101";
		mItems.add(item3);
		
		CityModel item4 = new CityModel();item4.mTitle = "上海";item4.mCode = "shanghai";item4.mCode1 = "ASH/shanghai";item4.mCode2 = "101020100";
		mItems.add(item4);
		
		CityModel item5 = new CityModel();item5.mTitle = "广州";item5.mCode = "guangzhou";item5.mCode1 = "AGD/guangzhou";item5.mCode2 = "101280101";
		mItems.add(item5);
		
		CityModel item6 = new CityModel();item6.mTitle = "深圳";item6.mCode = "shenzhen";item6.mCode1 = "AGD/shenzhen";item6.mCode2 = "101280601";
		mItems.add(item6);
		
		CityModel item7 = new CityModel();item7.mTitle = "南京";item7.mCode = "nanjing";item7.mCode1 = "AJS/nanjing";item7.mCode2 = "101190101";
		mItems.add(item7);
		
		CityModel item8 = new CityModel();item8.mTitle = "重庆";item8.mCode = "chongqing";item8.mCode1 = "ACQ/zhongqing";item8.mCode2 = "101040100";
		mItems.add(item8);
		
		CityModel item9 = new CityModel();item9.mTitle = "长沙";item9.mCode = "changsha";item9.mCode1 = "AHN/changsha";item9.mCode2 = "101250101";
		mItems.add(item9);
		
		CityModel item10 = new CityModel();item10.mTitle = "武汉";item10.mCode = "wuhan";item10.mCode1 = "AHB/wuhan";item10.mCode2 = "101200101";
		mItems.add(item10);
		
		CityModel item11 = new CityModel();item11.mTitle = "杭州";item11.mCode = "hangzhou";item11.mCode1 = "AZJ/hangzhou";item11.mCode2 = "101210101";
		mItems.add(item11);
		
		CityModel item12 = new CityModel();item12.mTitle = "南宁";item12.mCode = "nanning";item12.mCode1 = "AGX/nanning";item12.mCode2 = "101300101";
		mItems.add(item12);
		
		CityModel item13 = new CityModel();item13.mTitle = "昆明";item13.mCode = "kunming";item13.mCode1 = "AYN/kunming";item13.mCode2 = "101290101";
		mItems.add(item13);
		
		CityModel item14 = new CityModel();item14.mTitle = "拉萨";item14.mCode = "lhasa";item14.mCode1 = "AXZ/lasa";item14.mCode2 = "101140101";
		mItems.add(item14);
		
		CityModel item15 = new CityModel();item15.mTitle = "太原";item15.mCode = "taiyuan";item15.mCode1 = "ASX/taiyuan";item15.mCode2 = "101100101";
		mItems.add(item15);
		
		CityModel item16 = new CityModel();item16.mTitle = "济南";item16.mCode = "jinan";item16.mCode1 = "ASD/jinan";item16.mCode2 = "101120101";
		mItems.add(item16);
		
		CityModel item17 = new CityModel();item17.mTitle = "天津";item17.mCode = "tianjin";item17.mCode1 = "ATJ/tianjin";item17.mCode2 = "101030100";
		mItems.add(item17);
		
		CityModel item18 = new CityModel();item18.mTitle = "沈阳";item18.mCode = "shenyang";item18.mCode1 = "ALN/shenyang";item18.mCode2 = "101070101";
		mItems.add(item18);
		
		CityModel item19 = new CityModel();item19.mTitle = "郑州";item19.mCode = "zhengzhou";item19.mCode1 = "AHA/zhengzhou";item19.mCode2 = "101180101";
		mItems.add(item19);
		
		CityModel item20 = new CityModel();item20.mTitle = "合肥";item20.mCode = "hefei";item20.mCode1 = "AAH/hefei";item20.mCode2 = "101220101";
		mItems.add(item20);
		
		CityModel item21 = new CityModel();item21.mTitle = "福州";item21.mCode = "fuzhou";item21.mCode1 = "AFJ/fuzhou";item21.mCode2 = "101230101";
		mItems.add(item21);
		
		CityModel item22 = new CityModel();item22.mTitle = "西宁";item22.mCode = "xining";item22.mCode1 = "AQH/xining";item22.mCode2 = "101150101";
		mItems.add(item22);
		
		CityModel item23 = new CityModel();item23.mTitle = "兰州";item23.mCode = "lanzhou";item23.mCode1 = "AGS/lanzhou";item23.mCode2 = "101160101";
		mItems.add(item23);
		
		CityModel item24 = new CityModel();item24.mTitle = "银川";item24.mCode = "yinchuan";item24.mCode1 = "ANX/yinchuan";item24.mCode2 = "101170101";
		mItems.add(item24);
		
		CityModel item25 = new CityModel();item25.mTitle = "海口";item25.mCode = "haikou";item25.mCode1 = "AHI/haikou";item25.mCode2 = "101310101";
		mItems.add(item25);
		
		CityModel item26 = new CityModel();item26.mTitle = "西安";item26.mCode = "xian";item26.mCode1 = "ASN/xian";item26.mCode2 = "101110101";
		mItems.add(item26);
		
		CityModel item27 = new CityModel();item27.mTitle = "长春";item27.mCode = "changchun";item27.mCode1 = "AJL/changchun";item27.mCode2 = "101060101";
		mItems.add(item27);
		
	    CityModel item28 = new CityModel();item28.mTitle = "澳门";item28.mCode = "macau";item28.mCode1 = "AGD/zhuhai";item28.mCode2 = "101330101";
		mItems.add(item28);
		
		CityModel item29 = new CityModel();item29.mTitle = "香港";item29.mCode = "xianggang";item29.mCode1 = "AXG/xianggang";item29.mCode2 = "101320101";
		mItems.add(item29);
		
		CityModel item30 = new CityModel();item30.mTitle = "哈尔滨";item30.mCode = "harbin";item30.mCode1 = "AHL/haerbin";item30.mCode2 = "101050101";
		mItems.add(item30);
		
		CityModel item31 = new CityModel();item31.mTitle = "石家庄";item31.mCode = "shijiazhuang";item31.mCode1 = "AHE/shijiazhuang";item31.mCode2 = "101090101";
		mItems.add(item31);

		CityModel item32 = new CityModel();item32.mTitle = "呼和浩特";item32.mCode = "hohhot";item32.mCode1 = "ANM/huhehaote";item32.mCode2 = "101080101";
		mItems.add(item32);
		
		CityModel item33 = new CityModel();item33.mTitle = "乌鲁木齐";item33.mCode = "urumqi";item33.mCode1 = "AXJ/wulumuqi";item33.mCode2 = "101130101";
		mItems.add(item33);

		// The initial scan stops at the first entry whose mCode equals the stored code, so at most
		// one entry is set to 1 here.
		String cityCode = WeatherShareInfoManager.getCityCode(this);
		Log.i("cityCode",cityCode);
		if(cityCode!=null && !cityCode.equals("")){			
			for (int i = 0; i < mItems.size(); i++) {
				if(mItems.get(i).mCode.equals(cityCode)){
					mItems.get(i).mStatus = 1;
					break;
				}
			}
		}
		
		// The adapter is created only after the list and its marks are ready, so the first draw
		// already shows the selection.
		adapter = new CitySelectAdapter(this, mItems);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		CityModel item = (CityModel)(parent.getAdapter().getItem(position));
		// Tapping the entry that is already marked returns early, so nothing is rewritten and no
		// broadcast is sent.
		if(item==null || item.mStatus==1) return;
		
		// Clears every mark and then sets the tapped entry to 1, so only one entry shows as
		// selected.
		for (int i = 0; i < mItems.size(); i++) { mItems.get(i).mStatus = 0; }
		item.mStatus = 1;
		adapter.notifyDataSetChanged();
		
		// All five values are written before the broadcast below, so a receiver reacting to
		// cityChange reads the complete new city.
		WeatherShareInfoManager.setProviceCode(this, item.mProvid);
		WeatherShareInfoManager.setCityCode(this, item.mCode);
		WeatherShareInfoManager.setCityName(this, item.mTitle);
		WeatherShareInfoManager.setCityCode1(this, item.mCode1);
		WeatherShareInfoManager.setCityCode2(this, item.mCode2);
		
		// The intent carries no extras; receivers must read the city from WeatherShareInfoManager.
		Intent intent = new Intent();
		intent.setAction(cityChange);
		sendBroadcast(intent);
	}
	
}
