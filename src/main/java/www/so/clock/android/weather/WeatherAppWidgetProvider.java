/*
 * Handles widget updates by starting a background weather download when the network is up and
 * enough time has passed, then storing the manager and context in UpdateUIService's statics and
 * starting that service, which redraws the widget. onDisabled clears those statics once the last
 * widget is removed.
 */
package www.so.clock.android.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import www.so.util.common.DayInfo;
import www.so.util.net.NetUtil;
import www.so.util.weather.WeatherShareInfoManager;
import www.so.util.weather.WeatherUpdateThread;

public class WeatherAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);    
		Calendar	 calendar = Calendar.getInstance();//use for calender
		calendar.setTimeInMillis(System.currentTimeMillis());
		int number = calendar.get(Calendar.SECOND);
		int timeleft = 60-number;
		if (NetUtil.isNetworkAvailable(context)){
			int lasttime = WeatherShareInfoManager.getLastUpdateTime(context);				
			int nowCount = DayInfo.getInfo().timeCount;			
			int elapsed = nowCount-lasttime;
			// Downloads when DayInfo's timeCount has moved 50 or more since the stored last
			// update, or has gone backwards: from 100, a count of 149 skips and 150 refreshes.
			if(elapsed >= 50 || elapsed < 0){
				Log.i("WeatherAppWidgetProvider","updateWeather");
				WeatherUpdateThread weatherInfoUpdate = new WeatherUpdateThread(context,null,false);
				weatherInfoUpdate.execute();	
			}	
		}
        // Must be set before startService, since onStartCommand's updateUI does nothing while
        // these are null.
        UpdateUIService.appWidgetManager = appWidgetManager;
        UpdateUIService.context = context;
		//启动服务
		Intent i = new Intent(context, UpdateUIService.class);  
		context.startService(i);
		
	}
	
	@Override
	public void onDisabled(Context context) {
		// The last widget is gone; clearing these makes every later service redraw a no-op.
		UpdateUIService.appWidgetManager = null;
        UpdateUIService.context = null;
	}
	
	
	
}
