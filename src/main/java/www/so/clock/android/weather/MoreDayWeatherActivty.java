/*
 * Shows up to five days of forecast in a grid. Each day is read as XML through
 * WeatherShareInfoManager and turned into a SetModel. The adapter wraps mItems once in onCreate,
 * and initMenu refills that same list in place and calls notifyDataSetChanged, so the adapter must
 * exist before initMenu first runs. initMenu runs again on each weatherchange broadcast, and also
 * on the handler's message 0 while no day is readable. The OK button opens HourInfoActivity.
 */
package www.so.clock.android.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.SetModel;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherModel;
import www.so.util.weather.WeatherShareInfoManager;

public class MoreDayWeatherActivty extends BaseActivity implements
		AdapterView.OnItemClickListener {
	GridView lv = null;
	GridListWeatherAdapter adapter = null;
	/**
	 * It is registered without a scheduler, so onReceive runs on the main thread and can rebuild
	 * the list directly.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Log.i("MoreDayWeatherActivty", "--receive--");

			mItems.clear();
			initMenu();
		}
	};
	/**
	 * This is the same list the adapter holds. It is cleared and refilled but never replaced, so
	 * the grid keeps seeing it.
	 */
	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				initMenu();
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moredayweather);

		lv = (GridView) findViewById(R.id.com_lv);
		lv.setOnItemClickListener(this);
		adapter = new GridListWeatherAdapter(this, mItems);
		lv.setAdapter(adapter);
		initMenu();
		registerweatherCgReceiver();
		// Tells the user the forecast also comes as a home-screen widget, which is added by
		// long-pressing the desktop.
		Toast.makeText(this,
				"天气预报提供桌面插件功能，需要的请长按桌面，从小插件里查找添加", Toast.LENGTH_LONG)
				.show();
	}

	private void registerweatherCgReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("www.so.clock.android.weather.weatherchange");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Ends the retries initMenu posts while no day can be read.
		mHandler.removeMessages(0);
	}

	private String getDate(String visitDate, int i) {
		// The first eight characters are read as yyyyMMdd and returned as yyyy-MM-dd. A shorter or
		// null value falls back to DayInfo moved i days ahead.
		if (visitDate != null && visitDate.length() >= 8) {
			return visitDate.substring(0, 4) + "-" + visitDate.substring(4, 6)
					+ "-" + visitDate.substring(6, 8);
		}
		// For i up to 4, the offset is at most 345,600,000 ms, well inside int range.
		return DayInfo.getInfoEx(i * 24 * 60 * 60 * 1000).getDate();
	}

	private String getWeatherTiShi(WeatherModel wModel) {
		// Any ℃ already in TLow or Thigh is stripped first so it is not doubled: 3℃ and 10 give
		// 温度:3℃~10℃.
		String info = "温度:" + wModel.TLow.replace("℃", "") + "℃"
				+ "~" + wModel.Thigh.replace("℃", "") + "℃";
		String tempInfo = "";
		if (wModel.Weather0 != null && !wModel.Weather0.equals("")) {
			tempInfo += (wModel.Weather0 + " ");
		}
		if (wModel.FengXiang0 != null && !wModel.FengXiang0.equals("")) {
			tempInfo += (wModel.FengXiang0 + " ");
		}
		if (wModel.JiangShui0 != null && !wModel.JiangShui0.equals("")) {
			tempInfo += (wModel.JiangShui0 + " ");
		}
		if (wModel.Sidu0 != null && !wModel.Sidu0.equals("")) {
			tempInfo += (" " + wModel.Sidu0 + " ");
		}
		
		// The day line, and below it the night line, is added only when one of its parts is
		// non-empty, each after a \r\n break.
		if(!tempInfo.equals("")){
			info = info + "\r\n" + "白天:" + tempInfo;
		}
		
		tempInfo = "";
		
		if (wModel.Weather1 != null && !wModel.Weather1.equals("")) {
			tempInfo += (wModel.Weather1 + " ");
		}
		if (wModel.FengXiang1 != null && !wModel.FengXiang1.equals("")) {
			tempInfo += (wModel.FengXiang1 + " ");
		}
		if (wModel.JiangShui1 != null && !wModel.JiangShui1.equals("")) {
			tempInfo += (wModel.JiangShui1 + " ");
		}
		if (wModel.Sidu1 != null && !wModel.Sidu1.equals("")) {
			tempInfo += (wModel.Sidu1 + " ");
		}
		
		if(!tempInfo.equals("")){
			info = info + "\r\n" + "晚上:" + tempInfo;
		}
		
		return info;
	}

	private void initMenu() {
		mItems.clear();
		DayInfo dayInfo = DayInfo.getInfo();
		// The loop stops at the first day that is missing or fails to parse, so no day after a gap
		// is shown.
		for (int i = 0; i < 5; i++) {
			String info = WeatherShareInfoManager.getDayWeatherInfo(this, i);
			if (info == null || info.equals("")) {
				break;
			}
			WeatherModel wModel = WeatherModel.fromXml(info);
			if (wModel == null) {
				break;
			}
			SetModel model = new SetModel();
			model.mTitle = getDate(wModel.VisitDate, i);
			model.mInfo = getWeatherTiShi(wModel);
			model.mID = i;
			String wtype = wModel.WeatherType0;
			String winfo = wModel.Weather0;
			// The icon uses the day type unless that is empty. Before 6 or after 22, the night
			// type is preferred, falling back to the day type. Hours 6 and 22 count as day here.
			if (wtype == null || (wtype.equals(""))) {
				wtype = wModel.WeatherType1;
			} else {
				if (dayInfo.hour < 6 || (dayInfo.hour > 22)) {
					wtype = wModel.WeatherType1;
					winfo = wModel.Weather1;
					if (wtype == null || (wtype.equals(""))) {
						wtype = wModel.WeatherType0;
						winfo = wModel.Weather0;
					}
				}
			}
			// A missing or non-numeric type gives 0, and the icon type is then read from the
			// weather text instead.
			int itype = StringHelper.StringToInt(wtype, 0);
			if (itype == 0) {
				itype = WeatherHelper.getWeatherInfoType(winfo);
			}
			model.mImgId = WeatherHelper.getWeatherTypeImg(itype);
			mItems.add(model);
		}
		// Nothing readable yet: retry after 2 seconds, and keep retrying until data appears or
		// the screen is destroyed. The grid is told of the new rows either way.
		if (mItems.size() == 0) {
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
		{
			Intent it = new Intent(this, HourInfoActivity.class);
			startActivity(it);
			break;

		}

		default:
			break;
		}
	}
}
