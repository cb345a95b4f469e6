/*
 * Runs the main clock-and-weather screen. It shows the time and weekday, today's weather, and a
 * list of the next days, all read from stored weather data. One Handler carries the once-a-second
 * clock tick (message 0) and the results posted back by WeatherUpdateThread (messages 1, 2 and 3);
 * on message 1 it reloads the views and broadcasts a weather-change action. A refresh starts from
 * onCreate when the stored data is stale, from the refresh button, or from a city-change
 * broadcast. onCreate binds every view before setTime, initWeather and initMenu write to them.
 */
package www.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.weather.CitySelectActivity;
import www.so.clock.android.weather.WeatherItemAdapter;
import www.so.util.common.DayInfo;
import www.so.util.common.HaloToast;
import www.so.util.common.StringHelper;
import www.so.util.common.Utility;
import www.so.util.net.NetUtil;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherHourModel;
import www.so.util.weather.WeatherModel;
import www.so.util.weather.WeatherShareInfoManager;
import www.so.util.weather.WeatherUpdateThread;

public class MainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	LinearLayout frm_bg;// 背景
	TextView txt_time;// 时间
	TextView txt_wk;// 星期

	Button tbn_city;// 城市名称
	TextView txt_Info;// 说明
	ImageView img_type;// 天气类型
	Button btn_fresh = null;
	ListView lv;// 列表

	TextView txt_descInfo = null;// 天气说明

	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	WeatherItemAdapter adapter = null;
	/**
	 * Passed to each WeatherUpdateThread. It is true only inside the city-change receiver's call,
	 * so only that refresh is flagged; the refreshes from onCreate and the button pass false.
	 */
	boolean isChange = false;

	/**
	 * Registered in onCreate for the city-change action and unregistered in onDestroy. It disables
	 * and animates the refresh button, which stays that way until the handler gets message 1, 2 or
	 * 3.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			isChange = true;
			btn_fresh.setEnabled(false);
			btn_fresh.startAnimation(reverseAnimation);
			new WeatherUpdateThread(MainActivity.this, mHandler, isChange)
					.execute();
			isChange = false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * -1 means no hour has been read yet. setTime stores Calendar.HOUR, the 12-hour field (0 to
	 * 11), and reloads the weather when it changes, so the top panel is rebuilt about once an
	 * hour.
	 */
	int hour = -1;

	private boolean isFirst = true;
	/**
	 * Created on the main thread, so every branch may touch views. Messages 2 and 3 only stop the
	 * button animation and re-enable it; message 1 also refreshes the panel and the list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				setTime();
			} else if (msg.what == 10) {
				// 无需处理
			} else if (msg.what == 1) {
				btn_fresh.clearAnimation();
				btn_fresh.setEnabled(true);
				loadWeather();

				// Rebuilds the list from the newly stored daily data after loadWeather has updated
				// the top panel.
				initMenu();
				Log.i("onActivityResult", "--sendBroadcast--");
				Intent intentc = new Intent();
				intentc.setAction("www.so.clock.android.weather.weatherchange");
				sendBroadcast(intentc);
			} else if (msg.what == 2) {
				btn_fresh.clearAnimation();
				btn_fresh.setEnabled(true);
				if (isFirst) {
					isFirst = false;
				}
			} else if (msg.what == 3) {
				btn_fresh.clearAnimation();
				btn_fresh.setEnabled(true);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		frm_bg = (LinearLayout) findViewById(R.id.frm_bg);// 背景
		txt_time = (TextView) findViewById(R.id.txt_time);// 时间
		txt_wk = (TextView) findViewById(R.id.txt_wk);// 星期
		tbn_city = (Button) findViewById(R.id.btn_set);// 城市
		txt_Info = (TextView) findViewById(R.id.txt_info);// 说明
		img_type = (ImageView) findViewById(R.id.img_type);// 天气图标
		btn_fresh = (Button) findViewById(R.id.btn_refresh);// 刷新
		lv = (ListView) findViewById(R.id.com_lv);// 列表信息
		txt_descInfo = (TextView) findViewById(R.id.txt_plan);// 说明信息
		txt_descInfo.setText("");
		setTime();

		initWeather();
		registerweatherCgReceiver();
		initMenu();
		if (NetUtil.isNetworkAvailable(this)) {
			DayInfo dayi = DayInfo.getInfo();
			// year*10000 + (month+1)*100 + day packs the day into an eight-digit yyyymmdd integer
			// that compares in calendar order; month gets +1 because DayInfo's month starts at
			// zero. The delayed message is posted only when usage count mod 5 is 3, for example on
			// counts 3, 8 and 13.
			int date = dayi.year * 10000 + (dayi.month + 1) * 100 + dayi.day;
			int ucount = ShareInfoManager.getUsingCount(this);
			int day = ShareInfoManager.getStartDay(this);
			if ((date >= 20140617 || day > 1) && ucount % 5 == 3) {
				mHandler.sendEmptyMessageDelayed(10, 120000);
			}
		}
	}

	/**
	 * A VisitDate of at least eight characters has its prefix split 4-2-2 and joined with dashes.
	 * Otherwise the date is today plus dayOffset days, with the offset given in milliseconds:
	 * offset 2 gives 172,800,000. That int product stays in range up to 24 days, and callers pass
	 * only 1 to 3.
	 */
	private String getDate(String visitDate, int dayOffset) {
		if (visitDate != null && visitDate.length() >= 8) {
			StringBuilder sb = new StringBuilder();
			sb.append(visitDate.substring(0, 4)).append("-")
					.append(visitDate.substring(4, 6)).append("-")
					.append(visitDate.substring(6, 8));
			return sb.toString();
		}

		return DayInfo.getInfoEx(dayOffset * 24 * 60 * 60 * 1000).getDate();

	}

	/**
	 * Any existing ℃ is stripped before one is appended, so "3℃" and "10" give "温度:3℃~10℃". The
	 * day line uses the fields ending in 0 and the night line those ending in 1. Each line is
	 * added only if at least one of its fields is non-empty. TLow and Thigh are read without a
	 * null check, so the caller must supply them.
	 */
	private String getWeatherTiShi(WeatherModel wModel) {
		String info = "温度:" + wModel.TLow.replace("℃", "") + "℃" + "~"
				+ wModel.Thigh.replace("℃", "") + "℃";
		String tempInfo = "";
		if (wModel.Weather0 != null && !wModel.Weather0.equals(""))
			tempInfo += wModel.Weather0 + " ";
		if (wModel.FengXiang0 != null && !wModel.FengXiang0.equals(""))
			tempInfo += wModel.FengXiang0 + " ";
		if (wModel.JiangShui0 != null && !wModel.JiangShui0.equals(""))
			tempInfo += wModel.JiangShui0 + " ";
		if (wModel.Sidu0 != null && !wModel.Sidu0.equals(""))
			tempInfo += " " + wModel.Sidu0 + " ";
		if (!tempInfo.equals(""))
			info += "\r\n白天:" + tempInfo;

		tempInfo = "";
		if (wModel.Weather1 != null && !wModel.Weather1.equals(""))
			tempInfo += wModel.Weather1 + " ";
		if (wModel.FengXiang1 != null && !wModel.FengXiang1.equals(""))
			tempInfo += wModel.FengXiang1 + " ";
		if (wModel.JiangShui1 != null && !wModel.JiangShui1.equals(""))
			tempInfo += wModel.JiangShui1 + " ";
		if (wModel.Sidu1 != null && !wModel.Sidu1.equals(""))
			tempInfo += wModel.Sidu1 + " ";

		if (!tempInfo.equals(""))
			info += "\r\n晚上:" + tempInfo;

		return info;
	}

	/**
	 * Days 1 to 3 are read in order and the loop stops at the first missing or unparsable day, so
	 * the list holds 0 to 3 consecutive days. A new adapter is built on every call, and the
	 * ListView height is then resized to fit its children.
	 */
	private void initMenu() {

		mItems.clear();
		// 未来3天天气
		for (int i = 1; i < 4; i++) {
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

			// 白天的情况
			if (DayInfo.getInfo().hour >= 6 && DayInfo.getInfo().hour < 20) {
				int itype = StringHelper.StringToInt(wModel.WeatherType0, 0);
				model.mImgId = WeatherHelper.getWeatherTypeImg(itype);
			} else {
				int itype = StringHelper.StringToInt(wModel.WeatherType1, 0);
				model.mImgId = WeatherHelper.getWeatherTypeImg(itype);
			}
			mItems.add(model);
		}
		adapter = new WeatherItemAdapter(this, mItems);

		lv.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(lv);

	}

	// 初始化广播
	private void registerweatherCgReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("www.so.clock.android.weather.citychange");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Stops the clock tick that setTime keeps posting.
		mHandler.removeMessages(0);
	}

	private void initWeather() {
		initAnimation();
		txt_Info.setText("加载中...");
		if (NetUtil.isNetworkAvailable(this)) {
			int lasttime = WeatherShareInfoManager.getLastUpdateTime(this);
			int nowtime = DayInfo.getInfo().timeCount;

			nowtime = nowtime - lasttime;
			// A gap of 30 or more forces a refresh. A negative gap, where the stored time is ahead
			// of the current count, forces one too.
			if (nowtime >= 30 || nowtime < 0) {// 距上次刷新已久，重新刷新数据
				btn_fresh.setEnabled(false);
				btn_fresh.startAnimation(reverseAnimation);
				new WeatherUpdateThread(MainActivity.this, mHandler, isChange)
						.execute();
			}
		}
		// Cached data is shown at once, even while the update thread is still running or when
		// there is no network.
		loadWeather();
	}

	public void setTime() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 时间
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String sdate = sdf.format(d);
		txt_time.setText(sdate);
		// 日期
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		sdate = sdf1.format(d);
		// 星期
		int wk = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7. Subtracting one and mapping 0 to 7 gives
		// Monday=1 to Sunday=7 for the switch, so Sunday goes 1 → 0 → 7.
		--wk;
		if (wk == 0)
			wk = 7;
		String wkday = "";
		switch (wk) {
		case 1:
			wkday = "星期一";
			break;
		case 2:
			wkday = "星期二";
			break;
		case 3:
			wkday = "星期三";
			break;
		case 4:
			wkday = "星期四";
			break;
		case 5:
			wkday = "星期五";
			break;
		case 6:
			wkday = "星期六";
			break;
		case 7:
			wkday = "星期日";
			break;
		}

		sdate = sdate + "(" + wkday + ")";
		txt_wk.setText(sdate);

		if (hour == -1) {
			hour = calendar.get(Calendar.HOUR);
		} else if (hour != calendar.get(Calendar.HOUR)) {
			hour = calendar.get(Calendar.HOUR);
			loadWeather();
		}
		// Each call posts the next message 0, so the clock ticks once a second until onDestroy.
		mHandler.sendEmptyMessageDelayed(0, 1000);

	}

	/**
	 * Returns with the views unchanged when no daily model is stored.
	 */
	private void loadWeather() {
		// 天气信息
		WeatherModel wModel = WeatherHelper.getWeatherModel(this);

		WeatherHourModel hModel = WeatherHelper.getWeatherHourModel(this);
		DayInfo dayInfo = DayInfo.getInfo();
		if (wModel == null) {
			return;
		}
		if (hModel != null) {
			// 检测最大最小温度

			int max = WeatherHelper.getHourMax(hModel);// 温度
			int min = WeatherHelper.getHourMin(hModel);
			// Hourly extremes widen the daily range, and max and min both zero are treated as no
			// hourly data. The low is replaced only when min is non-zero or max is 10 or less, so
			// a zero minimum is believed only on cold days. For example, TLow "5" with an hourly
			// min of 2 becomes "2". These writes change wModel, so the description at the end
			// shows the widened range too.
			if (max != 0 || min != 0) {
				if ((min != 0 || max <= 10)
						&& WeatherHelper.weatherToInt(wModel.TLow) > min) {
					wModel.TLow=""+min;
				}
				if (WeatherHelper.weatherToInt(wModel.Thigh) < max) {
					wModel.Thigh=""+max;
				}
			}
		}

		String wtype = wModel.WeatherType0;
		String winfo = wModel.Weather0;

		// Daytime fields are used by default, and night fields are used when the day type is
		// empty. From 23:00 to 05:59 the night fields are preferred, falling back to the day
		// fields if the night type is empty.
		if (wtype == null || wtype.equals("")) {
			wtype = wModel.WeatherType1;
			winfo = wModel.Weather1;
		} else if (dayInfo.hour < 6 || dayInfo.hour > 22) {
			// 夜间优先使用晚上的天气
			wtype = wModel.WeatherType1;
			winfo = wModel.Weather1;

			if (wtype == null || wtype.equals("")) {
				winfo = wModel.Weather0;
				wtype = wModel.WeatherType0;
			}
		}
		// Overwritten further down by the stored city name.
		tbn_city.setText(wModel.CityID);
		String wd = wModel.TLow.replace("℃", "") + "℃" + "~"
				+ wModel.Thigh.replace("℃", "") + "℃";

		if (hModel != null) {

			// 检测天气
			if (dayInfo.hour > 6 && dayInfo.hour < 22) {
				WeatherHelper.CheckWeather(hModel,
						WeatherHelper.weatherToInt(wModel.Thigh),
						WeatherHelper.weatherToInt(wModel.TLow),
						wModel.WeatherType0);

			} else {
				WeatherHelper.CheckWeather(hModel,
						WeatherHelper.weatherToInt(wModel.Thigh),
						WeatherHelper.weatherToInt(wModel.TLow),
						wModel.WeatherType1);
			}

			// For the current hour, non-empty hourly values override the type (index 1) and the
			// text (index 4). Index 0 replaces the temperature range with a single reading.
			String w = WeatherHelper.GetValue(DayInfo.getInfo().hour, 1,
					hModel);
			if (w != null && !w.equals("")) {
				wtype = w;
			}

			w = WeatherHelper.GetValue(DayInfo.getInfo().hour, 4, hModel);
			if (w != null && !w.equals("")) {
				winfo = w;
			}
			w = WeatherHelper.GetValue(DayInfo.getInfo().hour, 0, hModel)
					.replace("℃", "");
			if (w != null && !w.equals("")) {
				wd = w + "℃";
			}

		}

		tbn_city.setText(WeatherShareInfoManager.getCityName(this));
		// An empty or unparsable type becomes 0, and that value drives both the icon and the
		// fallback text.
		int itype = StringHelper.StringToInt(wtype, 0);

		if (winfo == null || winfo.equals(""))
			winfo = WeatherHelper.getWeatherInfoEx(itype);
		txt_Info.setText(winfo + "\r\n" + wd);

		img_type.setImageResource(WeatherHelper.getWeatherTypeImg(itype));

		txt_descInfo.setText(getWeatherTiShi(wModel));
	}

	/**
	 * Uses the same packed-date test as onCreate. BoxActivity opens only while the start day is 1
	 * or less and the date is before the threshold; otherwise MyProductActivity opens.
	 */
	private void openProduct() {

		int day = ShareInfoManager.getStartDay(this);
		DayInfo dayi = DayInfo.getInfo();
		int date = dayi.year * 10000 + (dayi.month + 1) * 100 + dayi.day;
		if (day <= 1 && date < 20140617) {
			Intent intent = new Intent(MainActivity.this, BoxActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MainActivity.this,
					MyProductActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Dispatches by view id. btn_ok and btn_product share one action. A refresh starts only with a
	 * network connection; otherwise a dialog asks the user to turn the network on.
	 */
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
		case R.id.btn_product:
			openProduct();
			break;
		case R.id.btn_set: {
			Intent intent = new Intent(MainActivity.this,
					CitySelectActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btn_refresh:
			if (NetUtil.isNetworkAvailable(this)) {
				btn_fresh.setEnabled(false);
				btn_fresh.startAnimation(reverseAnimation);
				new WeatherUpdateThread(MainActivity.this, mHandler, isChange)
						.execute();
			} else
				HaloToast
						.showInfoDialog(
								this,
								this.getResources()
										.getString(R.string.app_name), "请先开启网络", null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
