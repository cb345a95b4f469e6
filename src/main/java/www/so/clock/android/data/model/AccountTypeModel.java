/*
 * Public-field record with no behavior: ints default to 0 and strings to null.
 */
package www.so.clock.android.data.model;

public class AccountTypeModel {

	public int     mid 				= 0;
	public int     mClassID 		= 0;	//所属大类
	public int     mStatus 			= 0;	//状态
	public String  mTitle;				//标题
	public String  mClassTitle;			//标题
	public String  mRemark;				// 备注

}
