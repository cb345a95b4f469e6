/*
 * Plain record of a city: text, six codes, two ids and two zero-initialized int flags.
 */
package www.so.util.weather;

public class CityModel{
	public String mInfo;
	public String mTitle;
	public String mCode;
	public String mCode1;
	public String mCode2;
	public String mCode3;
	public String mCode4;
	public String mCode5;
	public int mID;
	public int mProvid;
	public int mIsSet = 0;
	public int mStatus = 0;
}
