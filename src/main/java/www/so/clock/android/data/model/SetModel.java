package www.so.clock.android.data.model;

/**
 * Plain data holder; every field starts at 0 or null.
 */
public class SetModel {
	
	
	public int    mID;		//ID
	public int    mImgId;	//IMG ID
	public String mTitle;	//title
	public String mInfo;	//信息
	public String mDesp;	//描述

}
