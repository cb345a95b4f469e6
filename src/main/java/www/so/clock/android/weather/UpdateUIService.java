/*
 * Keeps the home-screen widget's clock and weather current. onCreate registers a receiver for
 * minute ticks, clock changes and the app's own weatherChange broadcast, and each of those events,
 * like each start command, calls updateUI. updateUI only works after WeatherAppWidgetProvider has
 * filled the static context and appWidgetManager. Each call runs an UpdateTask, which fills a
 * WTInfo in the background and then writes it into RemoteViews with a click intent that opens
 * TabBarActivity. Type 1 replaces the widget's views with weather and time, while type 0 merges in
 * only the time fields.
 */
package www.so.clock.android.weather;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

import www.android.soweather.R;
import www.so.clock.android.activitys.TabBarActivity;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherHourModel;
import www.so.util.weather.WeatherModel;
import www.so.util.weather.WeatherShareInfoManager;

public class UpdateUIService extends Service {
	/**
	 * Action of the broadcast that forces a full weather and time redraw; the receiver registered
	 * in onCreate listens for it next to the system time broadcasts.
	 */
	public static final String weatherChange = "www.so.clock.android.weather.weatherchange";
	
	/**
	 * These statics are filled by WeatherAppWidgetProvider.onUpdate and cleared by onDisabled,
	 * when the last widget is removed.
	 * updateUI does nothing while either is null.
	 */
	public static Context context;
	public static AppWidgetManager appWidgetManager;
	public static RemoteViews remoteViews;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {	
		super.onCreate();
		
		Log.e("service", "--service created--");
		// 初始化Receiver  
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(Intent.ACTION_TIME_TICK);  
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);  
        intentFilter.addAction(weatherChange);
        // Registered in code for the service's lifetime and unregistered in onDestroy;
        // ACTION_TIME_TICK, sent once per minute, only reaches receivers registered this way.
        registerReceiver(broadcastReceiver, intentFilter);  
	}
		
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("service", "--service started--");
		// Every start, including the one from each widget onUpdate, does a full redraw;
		// START_STICKY asks the system to recreate the service after it is killed, so the ticks
		// keep arriving.
		updateUI(1);
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
		unregisterReceiver(broadcastReceiver);
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction()!=null&&intent.getAction().equals(weatherChange)){
				updateUI(1);
			}else{
				// 整点时同时刷新天气，否则只刷新时间
				DayInfo dayInfo = DayInfo.getInfo();
				// A tick at 14:00 gives minite 0 and a full refresh, while 14:01 redraws only the
				// digits and date; a clock change also lands here.
				if(dayInfo.minite == 0)
					updateUI(1);
				else
					updateUI(0);
			}
			
		}		
	};
	
	/**
	 * Type 1 means weather plus time and any other value means time only. It does nothing while
	 * the statics are null, for example before the first onUpdate or after onDisabled, and each
	 * call starts a new AsyncTask.
	 */
	public void updateUI(int type){
		if(context != null && appWidgetManager != null){
			new UpdateTask(context,appWidgetManager,type).execute();
		}
	}
	
	/**
	 * Carries results from doInBackground to onPostExecute; the four ints are the single digits of
	 * HH:MM, so 09:45 gives 0, 9, 4, 5.
	 */
	public class WTInfo{
		public String mCity;
		public String mWeatherInfo;
		public String mTime;
		public int mWeatherType;
		public int mHour0;
		public int mHour1;
		public int mMminite0;
		public int mMminite1;
	}
	/**
	 * Builds a fresh RemoteViews on each run, so a time-only run sets just the digits, the date
	 * text and the click intents.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, WTInfo> {
		AppWidgetManager appWidgetManager;
		RemoteViews remoteViews;
		ComponentName thisWidget;
		String cityName = "";
		Context mContext;
		WTInfo wtinfo = new WTInfo();
		int mType = 0;
		public UpdateTask(Context context,AppWidgetManager appWidgetManager,int type){
			this.appWidgetManager = appWidgetManager;	
			remoteViews = new RemoteViews(context.getPackageName(),R.layout.weather_note_widget);  
			mContext = context;
			mType = type;
			thisWidget = new ComponentName(context, WeatherAppWidgetProvider.class);
		}
		
		@Override
		protected WTInfo doInBackground(Void... arg0) {
			// With any other type, mWeatherInfo stays null and mWeatherType stays 0, and
			// onPostExecute does not show them.
			if(mType == 1)
				loadWeather();
			loadTime();
			return wtinfo;
		}

		
		
		@Override
		protected void onPostExecute(WTInfo result) {			
			super.onPostExecute(result);		
			Log.i("","Type "+result.mWeatherType+" TypeImgEx:"+WeatherHelper.getWeatherTypeImgEx(result.mWeatherType));
			if(mType == 1){
				remoteViews.setImageViewResource(R.id.weatherType,WeatherHelper.getWeatherTypeImgEx(result.mWeatherType));			
				remoteViews.setTextViewText(R.id.city, result.mWeatherInfo);
			}
			// getDrawableNumberID turns each digit into a number image.
			remoteViews.setImageViewResource(R.id.hour1,getDrawableNumberID(result.mHour0));
			remoteViews.setImageViewResource(R.id.hour2,getDrawableNumberID(result.mHour1));
			remoteViews.setImageViewResource(R.id.minite1,getDrawableNumberID(result.mMminite0));
			remoteViews.setImageViewResource(R.id.minte2, getDrawableNumberID(result.mMminite1));
			remoteViews.setTextViewText(R.id.week, result.mTime);
			// Register an onClickListener
			Intent intent = new Intent(UpdateUIService.context, TabBarActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

			remoteViews.setOnClickPendingIntent(R.id.weatherType, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.city, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.hour1, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.hour2, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.minite1, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.minte2, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.week, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.layout_bg,pendingIntent);
			// push widget update to surface; a time-only update is merged into the widget's views,
			// so the weather of the last full update stays
			if(mType == 1)
				appWidgetManager.updateAppWidget(thisWidget, remoteViews);
			else
				appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);
			Log.i("onPostExecute", "update");
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		/**
		 * Values 1 to 9 select n1 to n9; 0 and any out-of-range value keep the default n0.
		 */
		private int getDrawableNumberID(int number){
			int drawableId = R.drawable.n0;
			switch (number) {
			case 1:
				drawableId = R.drawable.n1;
				break;
			case 2:
				drawableId = R.drawable.n2;
				break;
			case 3:
				drawableId = R.drawable.n3;
				break;
			case 4:
				drawableId = R.drawable.n4;
				break;
			case 5:
				drawableId = R.drawable.n5;
				break;
			case 6:
				drawableId = R.drawable.n6;
				break;
			case 7:
				drawableId = R.drawable.n7;
				break;
			case 8:
				drawableId = R.drawable.n8;
				break;
			case 9:
				drawableId = R.drawable.n9;
				break;
			}
			return drawableId;
		}
		
		private void loadWeather(){
			//获取本地天气
			WeatherModel wModel = WeatherHelper.getWeatherModel(mContext);
			WeatherHourModel hModel = WeatherHelper.getWeatherHourModel(mContext);
			
			cityName = WeatherShareInfoManager.getCityName(mContext);		
			// A missing or empty stored city name falls back to a fixed default name.
			if(cityName == null || cityName.equals(""))
				cityName = "北京";
			Log.i("loadWeather","city:"+cityName);
			wtinfo.mCity = cityName;			
			DayInfo dayInfo = DayInfo.getInfo();	
			if(wModel != null){
				if(hModel != null){
					//检测最高气温和最低气温是否可信
					int hmax = WeatherHelper.getHourMax(hModel);
					int hmin = WeatherHelper.getHourMin(hModel);
					// If hourly max and min are both 0, the daily range is kept. The daily low
					// drops to the hourly min only when the min is non-zero or the max is at most
					// 10, so a zero min on a warm day is ignored. The high rises to a larger
					// hourly max, so daily 18/25 with hourly 16/27 becomes 16/27.
					if(hmax != 0 || hmin != 0){
						if(hmin != 0 || hmax <= 10){
							if(WeatherHelper.weatherToInt(wModel.TLow) > hmin)
								wModel.TLow = ""+hmin;
						}
						if(WeatherHelper.weatherToInt(wModel.Thigh) < hmax)
							wModel.Thigh = ""+hmax;
					}
				}
				
				String type = wModel.WeatherType0;
				String typeInfo = wModel.Weather0;
				String wendu = "";
				// Strips any existing ℃ before adding one, so "12℃" and "20" both format cleanly
				// as "12℃~20℃".
				wendu = wModel.TLow.replace("℃", "")+"℃~"+wModel.Thigh.replace("℃", "")+"℃";
				// Uses the first pair of fields when present, otherwise the second pair. Before 6
				// or after 22 the second pair is preferred, with a fallback to the first pair if
				// it is empty.
				if(type == null || type.equals("")){
					type = wModel.WeatherType1;			
					typeInfo = wModel.Weather1;
				}else{
					//如果是晚上就显示夜间天气
					if(dayInfo.hour < 6 || dayInfo.hour > 22){
						type = wModel.WeatherType1;
						typeInfo = wModel.Weather1;
						if(type == null || type.equals("")){
							type = wModel.WeatherType0;
							typeInfo = wModel.Weather0;			
						}
					}
				}
				//如果有小时级预测
				if(hModel != null){
					// Hours 7 to 21 pass WeatherType0 to CheckWeather; hours 0 to 6 and 22 to 23
					// pass WeatherType1.
					if(dayInfo.hour > 6 && dayInfo.hour < 22){
						WeatherHelper.CheckWeather(hModel,WeatherHelper.weatherToInt(wModel.Thigh), WeatherHelper.weatherToInt(wModel.TLow), wModel.WeatherType0);
					}else{
						WeatherHelper.CheckWeather(hModel,WeatherHelper.weatherToInt(wModel.Thigh), WeatherHelper.weatherToInt(wModel.TLow), wModel.WeatherType1);
					}
					//如果有小时天气，把状态都替换掉
					String hourValue = WeatherHelper.GetValue(DayInfo.getInfo().hour,1,hModel);
					if(hourValue != null && !hourValue.equals(""))
						type = hourValue;
					
					hourValue = WeatherHelper.GetValue(DayInfo.getInfo().hour,4,hModel);
					if(hourValue != null && !hourValue.equals(""))
						typeInfo = hourValue;
					//把温度信息去掉℃
					hourValue = WeatherHelper.GetValue(DayInfo.getInfo().hour,0,hModel).replace("℃", "");
					if(hourValue != null && !hourValue.equals(""))
						wendu = hourValue+"℃";
				}
											
				wtinfo.mWeatherInfo = typeInfo;
				// 0 is passed as StringToInt's fallback, and a resulting 0 type is derived from
				// the text further down.
				wtinfo.mWeatherType = StringHelper.StringToInt(type, 0);
				
				//如果天气错了
				if(wtinfo.mWeatherInfo == null || wtinfo.mWeatherInfo.equals(""))
					wtinfo.mWeatherInfo = WeatherHelper.getWeatherInfoEx(wtinfo.mWeatherType);
				
				if(wtinfo.mWeatherType == 0){
					wtinfo.mWeatherType = WeatherHelper.getWeatherInfoType(typeInfo);
				}
				// Final text is "city temperatures", a line break, then the weather text, shown in
				// R.id.city.
				wtinfo.mCity += " "+wendu;
				wtinfo.mWeatherInfo = wtinfo.mCity+"\r\n"+wtinfo.mWeatherInfo;
			}	
			else{
				// Without a weather model only this failure text is set, and mWeatherType stays 0.
				wtinfo.mWeatherInfo = "加载天气失败 ";
			}
		}		
		
		private void loadTime (){
			Calendar	 calendar = Calendar.getInstance();//use for calender
			calendar.setTimeInMillis(System.currentTimeMillis());		
			String weekDay = "";
			int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// 以星期一为1，星期日为7
			if (--dayofWeek == 0) {
				dayofWeek = 7;
			}
			switch (dayofWeek){
			case 1:
				weekDay ="星期一";
				break;
			case 2:
				weekDay = "星期二";
				break;
			case 3:
				weekDay = "星期三";
				break;
			case 4:
				weekDay ="星期四";
				break;
			case 5:
				weekDay = "星期五";
				break;
			case 6:
				weekDay = "星期六";
				break;
			case 7:
				weekDay = "星期日";
				break;
			}
			
			// Splits the 24-hour hour into tens and units, so 21 gives 2 and 1.
			int number = calendar.get(Calendar.HOUR_OF_DAY);
			number = number/10;
			wtinfo.mHour0 = number;
			number = calendar.get(Calendar.HOUR_OF_DAY)%10;
			wtinfo.mHour1 = number;
			
			number = calendar.get(Calendar.MINUTE)/10;
			wtinfo.mMminite0 = number;
			
			number = calendar.get(Calendar.MINUTE)%10;
			wtinfo.mMminite1 = number;
			
			
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			// Calendar.MONTH is zero-based, hence the +1. The result is the month, 月, the day, a
			// line break and the weekday.
			weekDay = StringHelper.getTime(month+1)+"月"+StringHelper.getTime(day)+"\r\n"+weekDay;
			wtinfo.mTime = weekDay;
		}
	}
}
