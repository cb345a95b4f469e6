/*
 * Carries the update element's values and the list element's apps; the defaults keep an empty
 * reply usable.
 */
package www.so.clock.android.update;

import java.util.ArrayList;

public class UpdateModel {
	/**
	 * 更新实体
	 */
	public int mVer = 0;
	public String mVerName = "";
	public String mInfo = "";
	public String mUpdateUrl = "";
	public String mBakUpdateUrl = "";
	public int mSize = 0;
	public int mFlag = 0; //是否自启动 
	public int mOpenAd = 0; //是否开启广告 
	public String mPinPaiUrl = "";

	public ArrayList<AppModel> mApps = new ArrayList<AppModel>();    //其它软件
	
}
