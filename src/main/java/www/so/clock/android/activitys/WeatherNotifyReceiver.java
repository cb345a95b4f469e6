/*
 * Shows the current hour's weather as a status-bar notification on each broadcast, then arms an
 * alarm to fire again at the next full hour. weatherts runs only when the weather preference is
 * on, and only in the first minutes of the hour unless type is 1. It reads the stored daily and
 * hourly models, widens the daily high and low with the hourly extremes and passes them to
 * CheckWeather. initHourInfo then builds the text and icon for the current hour and posts them
 * under one fixed notification id.
 */
package www.so.clock.android.activitys;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.model.SetModel;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherHourModel;
import www.so.util.weather.WeatherModel;

public class WeatherNotifyReceiver extends BroadcastReceiver {

	public static String tag = WeatherNotifyReceiver.class.getName();
	Context mcontext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(tag, "onReceive");
		mcontext = context;
		weatherts(context, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this receiver before a new one
		// is made for the alarm below.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(
				context, WeatherNotifyReceiver.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 下一个整点再次触发
		DayInfo t = DayInfo.getInfo();
		// The delay counts whole minutes left in the hour and ignores seconds. At minute 37 it is
		// 23 × 60 000 ms, so the alarm lands just after the hour, inside the minute < 4 window
		// that weatherts checks.
		am.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 60 * 1000 * (60 - t.minite), pi);
	}

	public static void weatherts(Context context, int type) {
		if (ShareInfoManager.isWeatherTs(context)) {
			DayInfo t = DayInfo.getInfo();
			Log.i("loadWeather", "weatherts t:" + t.minite);
			// Only minutes 0 to 3 pass, so a broadcast at minute 30 does nothing unless the caller
			// passes type 1.
			if (t.minite < 4 || type == 1) {
				WeatherModel wModel = WeatherHelper.getWeatherModel(context);
				WeatherHourModel hModel = WeatherHelper
						.getWeatherHourModel(context);
				DayInfo dayInfo = DayInfo.getInfo();
				if (hModel != null) {
					if (wModel != null) {
						int max = WeatherHelper.getHourMax(hModel);
						int min = WeatherHelper.getHourMin(hModel);
						// Both extremes at 0 means the hourly model gave nothing, so the daily
						// values stay as they are.
						if (max != 0 || min != 0) {
							// A hourly min of 0 next to a max above 10 is not used as a low. With
							// min 0 and max 25, TLow is kept while Thigh can still rise to 25.
							if (!(min == 0 && max > 10)) {
								if (WeatherHelper.weatherToInt(wModel.TLow) > min)
									wModel.TLow = "" + min;
							}
							if (WeatherHelper.weatherToInt(wModel.Thigh) < max)
								wModel.Thigh = "" + max;
						}
						// Hours 7 to 21 use WeatherType0, and every other hour uses WeatherType1.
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
					}
					initHourInfo(context, wModel, hModel, dayInfo);
				} else if (wModel != null) {
					// With only the daily model, an empty hourly model is handed to CheckWeather
					// and initHourInfo so the notification is still built.
					hModel = new WeatherHourModel();
					if (dayInfo.hour > 6 && dayInfo.hour < 22) {
						WeatherHelper.CheckWeather(hModel,
								WeatherHelper.weatherToInt(wModel.Thigh),
								WeatherHelper.weatherToInt(wModel.TLow),
								wModel.WeatherType0);
					} else {
						WeatherHelper.CheckWeather(hModel, WeatherHelper.weatherToInt(wModel.Thigh), WeatherHelper.weatherToInt(wModel.TLow), wModel.WeatherType1);
					}
					initHourInfo(context, wModel, hModel, dayInfo);
				}
			}
		}
	}

	private static void initHourInfo(Context context, WeatherModel wModel,
			WeatherHourModel hModel, DayInfo dayInfo) {
		SetModel model = new SetModel();
		// The title is the hour plus 时, and the hourly column 0 value plus ℃ becomes the
		// description.
		model.mTitle = StringHelper.getTime(dayInfo.hour) + "时";
		model.mDesp = WeatherHelper.GetValue(dayInfo.hour, 0, hModel) + "℃";
		int itype = 0;
		model.mInfo = WeatherHelper.GetValue(dayInfo.hour, 4, hModel);
		itype = StringHelper.StringToInt(
				WeatherHelper.GetValue(dayInfo.hour, 1, hModel), 0);
		// An absent or non-numeric column 1 parses to 0, so the type is worked out from the column
		// 4 text instead.
		if (itype == 0) {
			itype = WeatherHelper.getWeatherInfoType(model.mInfo);
		}
		model.mImgId = WeatherHelper.getWeatherTypeImg(itype);
		// When the hourly text is empty, the daily Weather0 or Weather1 is tried first, in the
		// same hour order as above, and the other field is the fallback.
		if ((model.mInfo == null || model.mInfo.equals(""))
				&& wModel != null) {
			if (dayInfo.hour > 6 && dayInfo.hour < 22) {
				model.mInfo = wModel.Weather0;
				if (model.mInfo == null || model.mInfo.equals(""))
					model.mInfo = wModel.Weather1;
			} else {
				model.mInfo = wModel.Weather1;
				if (model.mInfo == null || model.mInfo.equals(""))
					model.mInfo = wModel.Weather0;
			}
		}
		if (model.mInfo == null || model.mInfo.equals(""))
			model.mInfo = WeatherHelper.getWeatherInfoEx(itype);
		// The final line is title, temperature and info joined by spaces. It is used both as the
		// notification body and in the log.
		model.mInfo = model.mTitle + " " + model.mDesp + " " + model.mInfo;
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			Notification baseNF = new Notification();
			baseNF.icon = model.mImgId;
			baseNF.tickerText = context.getResources().getString(
					R.string.app_name);
			baseNF.defaults = 0;
			// The preference decides whether the user can swipe the notification away or it clears
			// when tapped.
			if (ShareInfoManager.isNotifyNoClear(context)) {
				baseNF.flags = Notification.FLAG_NO_CLEAR;
			} else {
				baseNF.flags = Notification.FLAG_AUTO_CANCEL;
			}
			Intent intent = new Intent(context, TabBarActivity.class);
			PendingIntent pd = PendingIntent.getActivity(context, 0, intent, 0);
			baseNF.setLatestEventInfo(context, context.getResources()
					.getString(R.string.app_name), "最新天气预报:" + model.mInfo, pd);
			// The fixed id 2 makes each hourly post replace the one before it.
			nm.notify(2, baseNF);
			Log.i("initHourInfo", model.mInfo);
		}
	}
}
