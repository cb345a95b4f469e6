/*
 * This AsyncTask refreshes the stored forecasts for the configured city on a background thread and
 * reports to a Handler. When a context exists and the network is up, doInBackground may first call
 * WeatherHelper.sortWeather. It then resolves the city through getCity, which repairs and saves
 * missing settings, and passes it to dealWeather and dealHourWeather. Those two write results into
 * WeatherShareInfoManager slots. The Handler gets message 1 when either step stored fresh data,
 * after the update time is saved, and message 2 at the end of every run, even without a network.
 */
package www.so.util.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.util.List;

import www.so.util.common.DayInfo;
import www.so.util.net.NetUtil;

public class WeatherUpdateThread extends AsyncTask<Void, Integer, Integer>
{
	private Handler mHandler;
	private Context mcontext;
	/**
	 * When true, the sort step is skipped for one run; doInBackground clears the flag right after
	 * checking it.
	 */
	private boolean misChange = false;
	public WeatherUpdateThread(Context context,Handler handler,boolean isChange)
	{
		mHandler = handler;
		mcontext = context;
		misChange = isChange;
	}
	
	/**
	 * Stored city settings are read and any gap is filled and saved, so later reads find complete
	 * values. With a null context, the fixed defaults are returned and nothing is stored. An empty
	 * cityCode resets all four values and sets province code 1. An empty cityCode2 is looked up by
	 * name within the stored province, and falls back to the defaults when the province is out of
	 * range.
	 */
	private CityModel getCity()
	{
		CityModel ret = new CityModel();
		ret.mCode = "beijing";
		ret.mCode1 = "ABJ/beijing";
		ret.mTitle = "北京";
		ret.mCode2 = "101010100";
		
		if (mcontext == null) return ret;
		
		String cityCode = WeatherShareInfoManager.getCityCode(mcontext);
		String cityCode1 = WeatherShareInfoManager.getCityCode1(mcontext);
		String cityCode2 = WeatherShareInfoManager.getCityCode2(mcontext);
		String cityName = WeatherShareInfoManager.getCityName(mcontext);

		if (cityCode == null || cityCode.equals(""))
		{
			cityCode = "beijing";
			cityCode1 = "ABJ/beijing";
			cityCode2 = "101010100";
			cityName = "北京";
			WeatherShareInfoManager.setProviceCode(mcontext, 1);
			WeatherShareInfoManager.setCityCode(mcontext, cityCode);
			WeatherShareInfoManager.setCityName(mcontext, cityName);
			WeatherShareInfoManager.setCityCode1(mcontext, cityCode1);
			WeatherShareInfoManager.setCityCode2(mcontext, cityCode2);
		}
		if (cityName == null || cityName.equals(""))
		{
			cityName = "北京";
			WeatherShareInfoManager.setCityName(mcontext, cityName);
		}
		
		if (cityCode1 == null || cityCode1.equals(""))
		{
			cityCode1 = "ABJ/beijing";
			WeatherShareInfoManager.setCityCode1(mcontext, cityCode1);
		}
		
		if (cityCode2 == null || cityCode2.equals(""))
		{
			int prid = WeatherShareInfoManager.getProviceCode(mcontext);
			// Only province ids 1 through 32 are looked up. The value 0, which getProviceCode also
			// returns when nothing is stored, resets everything to the defaults.
			if (prid <= 0 || prid >= 33)
			{
				cityCode = "beijing";
				cityCode1 = "ABJ/beijing";
				cityCode2 = "101010100";
				cityName = "北京";
				WeatherShareInfoManager.setProviceCode(mcontext, 1);
				WeatherShareInfoManager.setCityCode(mcontext, cityCode);
				WeatherShareInfoManager.setCityName(mcontext, cityName);
				WeatherShareInfoManager.setCityCode1(mcontext, cityCode1);
			}
			else
			{
				List<CityModel> list3 = GetCity.getCitysE(prid);
				if (list3==null || list3.size() <= 0) cityCode2 = "101010100";
				else
				{
					for (int l = 0; l < list3.size(); l++)
					{
						// A city matches when its title equals the stored name or either one
						// contains the other. The first match in list order wins.
						if (cityName.equals(list3.get(l).mTitle)
								|| cityName.contains(list3.get(l).mTitle) 
								|| list3.get(l).mTitle.contains(cityName))
						{
							cityCode2 = list3.get(l).mCode2;
							break;
						}
					}

					// If no title matched, the province's first city is used, so cityCode2 is
					// never left empty when the list has entries.
					if (cityCode2 == null || cityCode2.equals(""))
					{
						cityCode2 = list3.get(0).mCode2;
					}
				}
			}
			// This runs after every branch, so the resolved code is saved even when it came from
			// the default.
			WeatherShareInfoManager.setCityCode2(mcontext, cityCode2);
		}
		
		ret.mCode = cityCode;
		ret.mCode1 = cityCode1;
		ret.mTitle = cityName;
		ret.mCode2 = cityCode2;
		
		return ret;
	}
	
	@Override
	protected Integer doInBackground(Void... params)
	{
		if (mcontext != null && NetUtil.isNetworkAvailable(mcontext))
		{
			int sortResult = -1;
			// sortResult stays -1 when the sort is skipped, and only 0 changes how dealWeather
			// fills its slots.
			if (!misChange) sortResult = WeatherHelper.sortWeather(mcontext);
			misChange = false;
			boolean isRefresh = false;
			CityModel city = getCity();
			if (dealWeather(city,sortResult))
			{
				isRefresh = true;
			}
			
			if (dealHourWeather(city))
			{
				isRefresh = true;
			}
			
			if (isRefresh)
			{
				if(mHandler != null)
				{
					// The time is saved only when something was refreshed and a handler exists to
					// be told about it.
					int nowtime = DayInfo.getInfo().timeCount;
					WeatherShareInfoManager.setLastUpdateTime(mcontext, nowtime);
					
					mHandler.sendEmptyMessage(1);
				}
			}
		}
		
		if(mHandler != null)
		{
			// This message goes out on every run, with or without a network, and after message 1
			// when that was sent.
			mHandler.sendEmptyMessage(2);
		}

		return 0;
	}
	
	/**
	 * Three sources are tried in order: Get7DayWeather, then GetGovWeather, then get7DayWeatherEx.
	 * The first one that returns a non-empty list is written to storage, and the method returns
	 * true. False means all three gave nothing and no slot was touched.
	 */
	private boolean dealWeather(CityModel city,int sortResult)
	{
		boolean ret = false;
		List<WeatherModel> list = GetCityWeather.Get7DayWeather(city);
		if (list!=null && list.size() > 0)
		{
			ret = true;

			for(int i = 0; i < list.size(); i ++)
			{
				WeatherModel w = list.get(i);
				
				// With sortResult 0 the days are shifted one slot, leaving slot 0 untouched. Seven
				// entries then fill slots 1..7 instead of 0..6.
				if (sortResult == 0) WeatherShareInfoManager.setDayWeatherInfo(mcontext, w.toXmlString(),i+1);
				else WeatherShareInfoManager.setDayWeatherInfo(mcontext, w.toXmlString(),i);

				Log.i("WeatherModel", "WeatherType0:"+w.WeatherType0
						+" WeatherType1:"+w.WeatherType1
						+" RiLuo:"+w.RiLuo
						+" RiChu:"+w.RiChu
						+" FengXiang1:"+w.FengXiang1
						+" FengXiang0:"+w.FengXiang0
						+" TLow:"+w.TLow
						+" Thigh:"+w.Thigh
						+" Weather0:"+w.Weather0
						+" Weather1:"+w.Weather1
						);
			}
		}
		else
		{
			list = GetCityWeather.GetGovWeather(city);
			if (list!=null && list.size() > 0)
			{
				ret = true;

				for(int i = 0; i < list.size(); i ++)
				{
					WeatherModel w = list.get(i);
					// With sortResult 0 this source is merged into the stored day. Only its non-empty
					// temperature, wind and weather fields overwrite; others such as RiChu keep
					// their stored values. An unreadable stored slot is replaced whole.
					if (sortResult == 0)
					{
						String strXml = WeatherShareInfoManager.getDayWeatherInfo(mcontext,i);
						if (strXml != null && !strXml.equals(""))
						{
							WeatherModel old = WeatherModel.fromXml(strXml);
							if (old != null)
							{
								if (w.Thigh != null && !w.Thigh.equals("")) old.Thigh = w.Thigh;
								if (w.TLow != null && !w.TLow.equals("")) old.TLow = w.TLow;
								if (w.FengXiang0 != null && !w.FengXiang0.equals("")) old.FengXiang0 = w.FengXiang0;
								if (w.FengXiang1 != null && !w.FengXiang1.equals("")) old.FengXiang1 = w.FengXiang1;
								if (w.Weather0 != null && !w.Weather0.equals("")) old.Weather0 = w.Weather0;
								if (w.Weather1 != null && !w.Weather1.equals("")) old.Weather1 = w.Weather1;
								WeatherShareInfoManager.setDayWeatherInfo(mcontext, old.toXmlString(),i);
							}
							else WeatherShareInfoManager.setDayWeatherInfo(mcontext, w.toXmlString(),i);
						}
						else
						{
							WeatherShareInfoManager.setDayWeatherInfo(mcontext, w.toXmlString(),i);
						}
					}
					else WeatherShareInfoManager.setDayWeatherInfo(mcontext, w.toXmlString(),i);
				}

			}
			else
			{
				// This last source always writes entry i to slot i, whatever sortResult is.
				list = GetCityWeather.get7DayWeatherEx(city);
				if (list!=null && list.size() > 0)
				{
					ret = true;
					for(int i = 0; i < list.size(); i ++)
					{
						WeatherModel w = list.get(i);
						WeatherShareInfoManager.setDayWeatherInfo(mcontext, w.toXmlString(),i);
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Hourly entries from GetHourWeather are written to slots 0 upward, and only that path returns
	 * true. When it gives nothing and WeatherHelper has no hourly model, one hourly entry is built
	 * from day slot 0's high, low and WeatherType0 and written to hourly slot 0. That fallback
	 * still returns false, so on its own it does not trigger message 1.
	 */
	private boolean dealHourWeather(CityModel city)
	{
		boolean ret = false;
		List<WeatherHourModel> lhours = GetCityWeather.GetHourWeather(city);
		if (lhours!=null && lhours.size() > 0)
		{
			ret =true;
			
			for(int i = 0; i < lhours.size(); i ++)
			{
				WeatherShareInfoManager.setDayHourWeatherInfo(mcontext, lhours.get(i).toXmlString(), i);
			}
		}
		else
		{
			WeatherHourModel hour = WeatherHelper.getWeatherHourModel(mcontext);
			if (hour == null)
			{
				String strXml = WeatherShareInfoManager.getDayWeatherInfo(mcontext,0);
				// If day slot 0 is empty or cannot be parsed, no hourly data is written at all.
				if (strXml != null && !strXml.equals(""))
				{
					WeatherModel old = WeatherModel.fromXml(strXml);
					if (old != null)
					{
						hour = WeatherHelper.GetHourWeather(WeatherHelper.weatherToInt(old.Thigh), 
								WeatherHelper.weatherToInt(old.TLow), 
								old.WeatherType0);
						if (hour != null)
						{
							WeatherShareInfoManager.setDayHourWeatherInfo(mcontext, hour.toXmlString(), 0);
						}
					}
					
				}
			}
		}
		return ret;
	}
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		
	}
}
