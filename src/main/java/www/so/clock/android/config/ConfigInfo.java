/*
 * Static settings: a fixed version number, a fixed numeric stamp, a mutable int, and server
 * endpoint strings, four primary ones plus three backups on a second host.
 */
package www.so.clock.android.config;

public class ConfigInfo {
	
	public static final int mcurrVer = 40;
	
	public static final int mDate = 20140617;
	
	public static String baseUrl = "http://203.0.113.10:33338/weather/";

	/**
	 * Concatenated once when the class initialises, so assigning baseUrl later leaves this value
	 * unchanged; the same holds for mAdviceUrl, and for mUpdateBakUrl with baseBakUrl.
	 */
	public static String mUpdateUrl = baseUrl + "Update.aspx";
	
	public static String mAdviceUrl = baseUrl + "Advice.aspx";
	
	public static String mGetWeatherUrl = "http://203.0.113.10:33336/getWeather.aspx";
	
	public static String mGetHourWeatherUrl = "http://203.0.113.10:33336/getHourWeather.aspx";

	public static int mApp = 0;
	
	
	public static String baseBakUrl = "http://www.backup-host.example:33338/weather/";

	
	public static String mUpdateBakUrl = baseBakUrl + "update.aspx";

	public static String mGetWeatherBakUrl = "http://www.backup-host.example:33336/getWeather.aspx";
	
	public static String mGetHourWeatherBakUrl = "http://www.backup-host.example:33336/getHourWeather.aspx";

}
