package www.so.clock.android.data.model;

/**
 * AccountManager maps every field here to a column of the same name, so a new field needs matching
 * changes in its GetInfo, insert and update.
 */
public class AccountModel {

	public int     mId 				= 0;
	public int     mFlag 			= 0;	//标志
	public int     mType 			= 0;	//类型
	public int     mBigClass 		= 0;	//大类
	public String  mBigClassName;		//大类
	public int     mClass 			= 0;	//类型
	public String  mClassName;			//类型
	public int 	   mTime 			= 0;
	public int 	   mPayUserID;
	public String  mPayUserName;
	public String  mTitle;				//标题
	public String  mInfo;				//信息
	public String  mRemark;				// 备注
	public int 	   mYear;				//年
	public int 	   mMonth;				//月
	public int 	   mWeek;				//周
	public int 	   mDay;				//日
	public int 	   mMoney;				//金额
	public int 	   mPayType;			//0--》现金    1--》微信    2--》支付宝
	/**
	 * AccountManager stores mModelID and mClockID as given; 0 is the only "none" value.
	 */
	public int 	   mModelID 		= 0;	//使用计划模板id    如果为0    就是没有使用计划
	public int     mClockID;			//使用提醒id    如果为0    就是没有使用提醒
	public int     mCanBaoXiao 		= 0;	//0--》否    1--》是
	public int     mStatus 			= 0;	//状态
	
}
