/*
 * Builds a 24-row hourly forecast grid from the stored day and hour weather models. onCreate runs
 * initMenu first, which reconciles the two models and fills mItems through initHourInfo.
 * initPageList then binds that already-filled list to a GridListWeatherAdapter, so the grid needs
 * no later refresh. When neither model can be read, an info dialog is shown, and its button closes
 * the screen through onClick.
 */
package www.so.clock.android.weather;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.SetModel;
import www.so.util.common.DayInfo;
import www.so.util.common.HaloToast;
import www.so.util.common.StringHelper;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherHourModel;
import www.so.util.weather.WeatherModel;

public class HourInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener
{

	ArrayList<SetModel> mItems = new ArrayList<SetModel>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hourweather);

		initMenu();
		initPageList();
	}

	private void initMenu()
	{
		WeatherModel wModel = WeatherHelper.getWeatherModel(this);
		WeatherHourModel hModel = WeatherHelper.getWeatherHourModel(this);
		DayInfo dayInfo = DayInfo.getInfo();
		if (hModel != null)
		{
			if (wModel != null)
			{
				int max = WeatherHelper.getHourMax(hModel);
				int min = WeatherHelper.getHourMin(hModel);
				// When both extremes are 0, the hour model is taken to have no temperatures, and
				// the day range is left as read.
				if (max != 0 || min != 0)
				{
					// A minimum of 0 is used only when the maximum is at most 10. With max 8 and
					// min 0, a TLow of 3 becomes 0. With max 25 and min 0, TLow is left alone.
					if (min != 0 || (max <= 10))
					{
						// The range is only ever widened: a lower hourly min replaces TLow, and a
						// higher hourly max replaces Thigh.
						if (WeatherHelper.weatherToInt(wModel.TLow) > min)
						{
							wModel.TLow = "" + min;
						}
					}
					if (WeatherHelper.weatherToInt(wModel.Thigh) < max)
					{
						wModel.Thigh = "" + max;
					}
				}
				// Hours 7 through 21 pass the day weather type; all other hours pass the night
				// type.
				if (dayInfo.hour > 6 && dayInfo.hour < 22)
				{
					WeatherHelper.CheckWeather(hModel,
							WeatherHelper.weatherToInt(wModel.Thigh),
							WeatherHelper.weatherToInt(wModel.TLow),
							wModel.WeatherType0);
				} else
				{
					WeatherHelper.CheckWeather(hModel,
							WeatherHelper.weatherToInt(wModel.Thigh),
							WeatherHelper.weatherToInt(wModel.TLow),
							wModel.WeatherType1);
				}
			}
			// This also runs when wModel is null, in which case the rows get no day or night text
			// fallback.
			initHourInfo(wModel, hModel, dayInfo);
		} else if (wModel != null)
		{
			// With no hourly data, a blank hour model goes to CheckWeather with the day figures
			// before the rows are built.
			WeatherHourModel hModel1 = new WeatherHourModel();
			if (dayInfo.hour > 6 && dayInfo.hour < 22)
			{
				WeatherHelper.CheckWeather(hModel1,
						WeatherHelper.weatherToInt(wModel.Thigh),
						WeatherHelper.weatherToInt(wModel.TLow),
						wModel.WeatherType0);
			} else
			{
				WeatherHelper.CheckWeather(hModel1,
						WeatherHelper.weatherToInt(wModel.Thigh),
						WeatherHelper.weatherToInt(wModel.TLow),
						wModel.WeatherType1);
			}
			initHourInfo(wModel, hModel1, dayInfo);
		} else
		{
			HaloToast.showInfoDialog(this,
					getResources().getString(R.string.app_name),
					"小时数据获取失败,请稍后在试!", this);
		}
	}

	private void initHourInfo(WeatherModel wModel, WeatherHourModel hModel,
			DayInfo dayInfo)
	{
		// Row j takes column 0 of GetValue as its temperature, column 1 as a numeric type and
		// column 4 as its text.
		for (int j = 0; j < 24; j++)
		{
			SetModel model = new SetModel();
			model.mTitle = j + "时";
			model.mDesp = WeatherHelper.GetValue(j, 0, hModel) + "℃";
			model.mInfo = WeatherHelper.GetValue(j, 4, hModel);
			model.mID = j;
			int itype = StringHelper.StringToInt(
					WeatherHelper.GetValue(j, 1, hModel), 0);
			// A missing or non-numeric type parses to 0, so the type is then derived from the
			// row's text.
			if (itype == 0)
			{
				itype = WeatherHelper.getWeatherInfoType(model.mInfo);
			}
			model.mImgId = WeatherHelper.getWeatherTypeImg(itype);
			// The row is added before its text is final; the edits below change this same object
			// in the list.
			mItems.add(model);
			if (model.mInfo == null || (model.mInfo.equals("")))
			{
				if (wModel != null)
				{
					// The choice follows the current hour, not the row's hour j, and the other
					// half of the day's text is the second choice.
					if (dayInfo.hour > 6 && dayInfo.hour < 22)
					{
						model.mInfo = wModel.Weather0;
						if (model.mInfo == null || (model.mInfo.equals("")))
						{
							model.mInfo = wModel.Weather1;
						}
					} else
					{
						model.mInfo = wModel.Weather1;
						if (model.mInfo == null || (model.mInfo.equals("")))
						{
							model.mInfo = wModel.Weather0;
						}
					}
				}
			}
			if (model.mInfo == null || (model.mInfo.equals("")))
			{
				model.mInfo = WeatherHelper.getWeatherInfoEx(itype);
			}
			// Puts the temperature in front of the text: a column 0 of 15 and a text of X give
			// "15℃ X".
			model.mInfo = (model.mDesp + " " + model.mInfo);
		}
	}

	private void initPageList()
	{
		GridView lv = (GridView) findViewById(R.id.com_lv);
		if (lv != null)
		{
			lv.setOnItemClickListener(this);
			GridListWeatherAdapter adapter = new GridListWeatherAdapter(this,
					mItems);
			lv.setAdapter(adapter);
		}
	}

	public void btnClicked(View view)
	{
		switch (view.getId())
		{

			case R.id.btn_cancel:
				finish();
				break;
			default:
				break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3)
	{
		SetModel item = (SetModel) parent.getAdapter().getItem(position);

	}

	public void onClick(DialogInterface arg0, int arg1)
	{
		finish();
	}
}
