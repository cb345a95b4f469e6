/*
 * Plain record of a province: text, two codes, id and status.
 */
package www.so.util.weather;

public class ProviceModel {
	public String mInfo;
	public String mTitle;
	public String mCode;
	public String mCode1;
	public int mID;
	public int mStatus = 0;

}
