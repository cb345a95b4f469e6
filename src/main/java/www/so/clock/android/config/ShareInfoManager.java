/*
 * Wraps persistent app settings in static getter and setter pairs, each bound to one string key.
 * The colour slots and the isSetCorlor flag go straight to the SharedPreferences file named
 * "config" and commit synchronously. Every other pair goes through SharedConfig.getInstance,
 * catches any exception, prints its stack trace and falls back to a default. Keys that take a
 * number are built by appending it to a prefix, so each number gets its own independent entry. A
 * getter and its setter share nothing but the key literal, so changing one side alone orphans
 * stored values.
 */
package www.so.clock.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import www.so.util.common.SharedConfig;

public class ShareInfoManager {

	/**
	 * Stores under "color_" plus the index, e.g. index 2 writes "color_2"; commit writes
	 * synchronously and its boolean result is ignored.
	 */
	public static void setColor(Context context, int index, int color) {
		SharedPreferences share = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		if (share != null) {
			SharedPreferences.Editor edit = share.edit();
			edit.putInt("color_" + index, color);
			edit.commit();
		}
	}

	/**
	 * Returns 0 both for a missing key and for a stored 0, so callers cannot tell the two apart.
	 */
	public static int getColor(Context context, int index) {
		SharedPreferences share = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		if (share != null) {
			return share.getInt("color_" + index, 0);
		}
		return 0;
	}

	/**
	 * Defaults to false when the flag was never written.
	 */
	public static boolean isSetCorlor(Context context) {
		SharedPreferences share = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		boolean open = false;
		if (share != null) {
			open = share.getBoolean("isSetCorlor", open);
		}
		return open;
	}

	/**
	 * Commits the flag that isSetCorlor reads from the same "config" file.
	 */
	public static void setIsSetCorlor(Context context, boolean ischange) {
		SharedPreferences share = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		if (share != null) {
			SharedPreferences.Editor edit = share.edit();
			edit.putBoolean("isSetCorlor", ischange);

			edit.commit();
		}
	}

	/**
	 * Reads the key literally named "getColorType"; ConfigSetManager passes this value to
	 * SysColorManager for every colour it applies, and 0 comes back when unset or on failure.
	 */
	public static int getColorType(Context context) {
		int colortype = 0;
		try {
			colortype = SharedConfig.getInstance(context).getIntValue(
					"getColorType", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colortype;
	}

	/**
	 * Must keep the "getColorType" key identical to the getter's, or the stored type is never read
	 * back.
	 */
	public static void setColorType(Context context, int colordata) {
		try {
			SharedConfig.getInstance(context).setIntValue("getColorType",
					colordata);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored under "isWeatherTs"; its getter reads false when unset.
	 */
	public static void setWeatherTs(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("isWeatherTs", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false both when the key is unset and when SharedConfig throws.
	 */
	public static boolean isWeatherTs(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue(
					"isWeatherTs", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Pairs with isNotifyNoClear through the key "isNotifyNoClear", which reads false until
	 * written.
	 */
	public static void setNotifyNoClear(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue(
					"isNotifyNoClear", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNotifyNoClear(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue(
					"isNotifyNoClear", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Returns 0 when "StartDay" is unset or SharedConfig throws.
	 */
	public static int getStartDay(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("StartDay", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static void setStartDay(Context context, int day) {
		try {
			SharedConfig.getInstance(context).setIntValue("StartDay", day);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "StartlastDay", not "lastDay"; setlastDay writes the same key.
	 */
	public static int getlastDay(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context)
					.getIntValue("StartlastDay", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static void setlastDay(Context context, int day) {
		try {
			SharedConfig.getInstance(context).setIntValue("StartlastDay", day);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the string under "UpdateInfo"; getUpdateInfo returns an empty string when unset or on
	 * failure.
	 */
	public static void setUpdateInfo(Context context, String info) {
		try {
			SharedConfig.getInstance(context).setStringValue("UpdateInfo", info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getUpdateInfo(Context context) {
		String date = "";
		try {
			date = SharedConfig.getInstance(context).getStringValue(
					"UpdateInfo", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * One entry per app value, e.g. app 0 reads "PageIndex_0"; defaults to 0.
	 */
	public static int getPageIndex(Context context, int app) {
		int index = 0;
		try {
			index = SharedConfig.getInstance(context).getIntValue(
					"PageIndex_" + app, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return index;
	}

	public static void setPageIndex(Context context, int app, int index) {
		try {
			SharedConfig.getInstance(context).setIntValue("PageIndex_" + app,
					index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored under the lower-case key "luurl"; getLuUrl yields an empty string until this is
	 * called.
	 */
	public static void setLuUrl(Context context, String url) {
		try {
			SharedConfig.getInstance(context).setStringValue("luurl", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getLuUrl(Context context) {
		String str = "";

		try {
			str = SharedConfig.getInstance(context).getStringValue("luurl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Saved under "JokeUrl"; the getter's empty-string default also stands in for a failed read.
	 */
	public static void setJokeUrl(Context context, String url) {
		try {
			SharedConfig.getInstance(context).setStringValue("JokeUrl", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getJokeUrl(Context context) {
		String str = "";
		try {
			str = SharedConfig.getInstance(context).getStringValue("JokeUrl",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * A single value under "ZolUrl", separate from the indexed "ZolUrlsinfo_" entries written by
	 * setZolUrls.
	 */
	public static void setZolUrl(Context context, String url) {
		try {
			SharedConfig.getInstance(context).setStringValue("ZolUrl", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getZolUrl(Context context) {
		String str = "";
		try {
			str = SharedConfig.getInstance(context).getStringValue("ZolUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	public static void setBgImgFile(Context context, String url) {
		try {
			SharedConfig.getInstance(context).setStringValue("BgImgFile", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ConfigSetManager.setBg treats this empty-string default as no background and falls back to a
	 * colour.
	 */
	public static String getBgImgFile(Context context) {
		String str = "";
		try {
			str = SharedConfig.getInstance(context).getStringValue("BgImgFile",
					"");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Integer stored under "openadstatus"; 0 when unset.
	 */
	public static int getOpen(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("openadstatus", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static void setOpen(Context context, int open) {
		try {
			SharedConfig.getInstance(context).setIntValue("openadstatus", open);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 before setUsingCount is first called; this class only stores the value and does no
	 * counting itself.
	 */
	public static int getUsingCount(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("UsingCount", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static void setUsingCount(Context context, int count) {
		try {
			SharedConfig.getInstance(context).setIntValue("UsingCount", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes "hour_" plus the number, e.g. hour 7 writes "hour_7"; no range check is applied to
	 * hour.
	 */
	public static void setHour(Context context, int hour, boolean is) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("hour_" + hour,
					is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getHour(Context context, int hour) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue("hour_"
					+ hour, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Uses the "dayex_" prefix, so getDayEx, getDay and getHour keep separate flags even for the
	 * same number: 7 maps to "dayex_7", "day_7" and "hour_7".
	 */
	public static boolean getDayEx(Context context, int hour) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue(
					"dayex_" + hour, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public static void setDayEx(Context context, int hour, boolean is) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("dayex_" + hour,
					is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "day_" plus the number, defaulting to false.
	 */
	public static boolean getDay(Context context, int hour) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue("day_"
					+ hour, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public static void setDay(Context context, int hour, boolean is) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("day_" + hour, is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flag under "huadongcloseclock"; isHuaDongCloseClock reads false until it is set true.
	 */
	public static void setHuaDongCloseClock(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue(
					"huadongcloseclock", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isHuaDongCloseClock(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue(
					"huadongcloseclock", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public static void setFirst(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("isFirst", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other flags, defaults to true when never written, so it reads true until
	 * setFirst(false) is stored; if SharedConfig throws, the local false is returned instead.
	 */
	public static boolean isFirst(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue("isFirst",
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	public static void setNotify(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("notify", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "notify", false when unset.
	 */
	public static boolean isNotify(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue("notify",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Paired with isDelay through the "delay" key.
	 */
	public static void setDelay(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("delay", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isDelay(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue("delay",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * The key is spelled "virbate" in both setter and getter, so that spelling must stay unchanged
	 * to keep reading stored values.
	 */
	public static void setVirbate(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("virbate", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isVirbate(Context context) {
		boolean is = false;
		try {
			is = SharedConfig.getInstance(context).getBooleanValue("virbate",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * The value is stored as given. No range is applied here, and getVolume returns 0 when unset.
	 */
	public static void setVolume(Context context, int volume) {
		try {
			SharedConfig.getInstance(context).setIntValue("volume", volume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed SharedConfig call also yields 0.
	 */
	public static int getVolume(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("volume", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * One entry per i, e.g. i 3 writes "hourindex_3"; getHourIndex returns 0 for any i never
	 * written.
	 */
	public static void setHourIndex(Context context, int i, int index) {
		try {
			SharedConfig.getInstance(context).setIntValue("hourindex_" + i,
					index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getHourIndex(Context context, int i) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("hourindex_" + i,
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Free text under "remark"; an empty string comes back when unset.
	 */
	public static void setRemark(Context context, String remark) {
		try {
			SharedConfig.getInstance(context).setStringValue("remark", remark);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getRemark(Context context) {
		String str = "";
		try {
			str = SharedConfig.getInstance(context).getStringValue("remark", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Both this and setPinPaiUrl use the key "PinPaiUrl"; an empty string is returned when unset.
	 */
	public static String getPinPaiUrl(Context context) {
		String str = "";
		try {
			str = SharedConfig.getInstance(context).getStringValue(
					"PinPaiUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static void setPinPaiUrl(Context context, String url) {
		try {
			SharedConfig.getInstance(context)
					.setStringValue("PinPaiUrl", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored under "UrlCount"; nothing here links it to the number of "ZolUrlsinfo_" entries.
	 */
	public static void setUrlCount(Context context, int count) {
		try {
			SharedConfig.getInstance(context).setIntValue("UrlCount", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getUrlCount(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("UrlCount", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * The parameter named count is stored as "UrlIndex" and read back by getUrlIndex with default
	 * 0.
	 */
	public static void setUrlIndex(Context context, int count) {
		try {
			SharedConfig.getInstance(context).setIntValue("UrlIndex", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getUrlIndex(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue("UrlIndex", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Each index gets its own key, e.g. index 1 writes "ZolUrlsinfo_1"; no entry is removed here,
	 * so earlier indices stay readable.
	 */
	public static void setZolUrls(Context context, String info, int index) {
		try {
			SharedConfig.getInstance(context).setStringValue(
					"ZolUrlsinfo_" + index, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getZolUrls(Context context, int index) {
		String info = "";
		try {
			info = SharedConfig.getInstance(context).getStringValue(
					"ZolUrlsinfo_" + index, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * CurrInfo, CurrTitle and CurrUrl are three independent keys; writing one does not touch the
	 * others.
	 */
	public static void setCurrInfo(Context context, String info) {
		try {
			SharedConfig.getInstance(context).setStringValue("CurrInfo", info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getCurrInfo(Context context) {
		String info = "";
		try {
			info = SharedConfig.getInstance(context).getStringValue(
					"CurrInfo", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static void setCurrTitle(Context context, String info) {
		try {
			SharedConfig.getInstance(context)
					.setStringValue("CurrTitle", info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty string when "CurrTitle" was never written.
	 */
	public static String getCurrTitle(Context context) {
		String info = "";
		try {
			info = SharedConfig.getInstance(context)
					.getStringValue("CurrTitle", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public static void setCurrUrl(Context context, String info) {
		try {
			SharedConfig.getInstance(context).setStringValue("CurrUrl", info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty string when "CurrUrl" was never written.
	 */
	public static String getCurrUrl(Context context) {
		String info = "";
		try {
			info = SharedConfig.getInstance(context).getStringValue(
					"CurrUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Flag under "IsView"; IsView reads false until it is set.
	 */
	public static void setIsView(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("IsView", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean IsView(Context context) {
		boolean b = false;
		try {
			b = SharedConfig.getInstance(context).getBooleanValue("IsView",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

	/**
	 * Flag under "IsClear"; IsClear reads false until it is set.
	 */
	public static void setIsClear(Context context, boolean b) {
		try {
			SharedConfig.getInstance(context).setBooleanValue("IsClear", b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean IsClear(Context context) {
		boolean b = false;
		try {
			b = SharedConfig.getInstance(context).getBooleanValue("IsClear",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}

	/**
	 * Stored as an int under "ZolLastUpdateTime"; 0 means never written or a failed read, the same
	 * as an explicit 0.
	 */
	public static int getZolLastUpdateTime(Context context) {
		int d = 0;
		try {
			d = SharedConfig.getInstance(context).getIntValue(
					"ZolLastUpdateTime", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Overwrites the previous time; getZolLastUpdateTime reads it back as an int with default 0.
	 */
	public static void setZolLastUpdateTime(Context context, int time) {
		try {
			SharedConfig.getInstance(context).setIntValue("ZolLastUpdateTime",
					time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
