package www.so.clock.android.data.model;

public class BlogModel {

	public int     mId 				= 0;
	public int     mFlag 			= 0;	//标志
	/**
	 * Strings start as empty rather than null, unlike the other models.
	 */
	public String  mTitle 			= "";	//标题
	public String  mInfo 			= "";	//信息
	public String  mRemark 			= "";	// 备注
	public String  mLabel 			= "";	// 标签
	public int     mClass 			= 0;	// 分类
	public int     mType 			= 0;	// 类型
	public int 	   mDay 			= 0;	//天
	public int 	   mTime 			= 0;	//时间
	
	
}
