/*
 * Weather state is read and written as named values through SharedConfig. Day forecasts are stored
 * as XML strings under "DayWeatherInfo_" plus a slot index, and hourly ones under
 * "DayHourWeatherInfo_" plus an index. City identifiers are stored under cityCode, cityCode1,
 * cityCode2 and cityName, and the province code and last update time are stored as ints. Every
 * method catches any exception and prints its stack trace. Getters then return their starting
 * value, "" or 0, and setters give the caller no sign that the write failed.
 */
package www.so.util.weather;

import android.content.Context;

import www.so.util.common.SharedConfig;

public class WeatherShareInfoManager
{
	/**
	 * The index becomes the key suffix, so i = 3 writes "DayHourWeatherInfo_3".
	 * WeatherUpdateThread writes slots from 0 upward, one per hourly entry.
	 */
	public static void setDayHourWeatherInfo(Context mcontext, String xmlString,int i)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setStringValue("DayHourWeatherInfo_"+i, xmlString);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static String getDayHourWeatherInfo(Context mcontext,int i)
	{
		String ret = "";
		try
		{
			// "" comes back both for a slot never written and after a failed read, so callers test
			// for "" before parsing.
			ret = SharedConfig.getInstance(mcontext).getStringValue("DayHourWeatherInfo_"+i,"");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Slot i holds one WeatherModel.toXmlString record. WeatherUpdateThread reads slot 0 to build
	 * its hourly fallback.
	 */
	public static String getDayWeatherInfo(Context mcontext,int i)
	{
		String ret = "";
		try
		{
			ret = SharedConfig.getInstance(mcontext).getStringValue("DayWeatherInfo_"+i,"");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void setDayWeatherInfo(Context mcontext, String xmlString,int i)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setStringValue("DayWeatherInfo_"+i, xmlString);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static void setCityCode(Context mcontext, String cityCode)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setStringValue("cityCode", cityCode);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static String getCityCode(Context mcontext)
	{
		String ret = "";
		try
		{
			ret = SharedConfig.getInstance(mcontext).getStringValue("cityCode","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static String getCityCode1(Context mcontext)
	{
		String ret = "";
		try
		{
			ret = SharedConfig.getInstance(mcontext).getStringValue("cityCode1","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void setCityCode1(Context mcontext, String cityCode1)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setStringValue("cityCode1", cityCode1);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static String getCityCode2(Context mcontext)
	{
		String ret = "";
		try
		{
			ret = SharedConfig.getInstance(mcontext).getStringValue("cityCode2","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void setCityCode2(Context mcontext, String cityCode2)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setStringValue("cityCode2", cityCode2);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static String getCityName(Context mcontext)
	{
		String ret = "";
		try
		{
			ret = SharedConfig.getInstance(mcontext).getStringValue("cityName","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static void setCityName(Context mcontext, String cityName)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setStringValue("cityName", cityName);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The province code is an int, and WeatherUpdateThread accepts only 1 through 32 when looking
	 * up cities.
	 */
	public static void setProviceCode(Context mcontext, int proviceCode)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setIntValue("ProviceCode", proviceCode);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static int getProviceCode(Context mcontext)
	{
		int ret = 0;
		try
		{
			// 0 is returned when nothing is stored, and WeatherUpdateThread treats it as out of
			// range.
			ret = SharedConfig.getInstance(mcontext).getIntValue("ProviceCode", 0);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * doInBackground saves DayInfo's timeCount here after a successful refresh.
	 */
	public static void setLastUpdateTime(Context mcontext, int nowtime)
	{
		try
		{
			SharedConfig.getInstance(mcontext).setIntValue("LastUpdateTime", nowtime);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static int getLastUpdateTime(Context mcontext)
	{
		int ret = 0;
		try
		{
			ret = SharedConfig.getInstance(mcontext).getIntValue("LastUpdateTime",0);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
}
