package www.so.clock.android.data.model;

/**
 * Plain data holder; the strings start as null and the ints as 0.
 */
public class JokeModel {

	public int     mId 				= 0;
	public String  mTitle;				//标题
	public String  mRemark;				//备注
	public String  mHttpUrl;			//图片http
	public String  mUrl;				//图片url
	public int 	   mdate 			= 0;	//年月日
	public int 	   mTime 			= 0;	//时间戳
	
}
