/*
 * Public-field record for one row of the table AccountClassManager manages; mOpenStatus and
 * mTypeList are never read from or written to that table.
 */
package www.so.clock.android.data.model;

import java.util.ArrayList;

public class AccountClassModel {

	public int     mid 				= 0;
	public int     mType 				= 0;
	public String  mTitle;			//标题
	public String  mRemark;			// 备注
	public int     mStatus 			= 0;	//状态
	public int 	   mOpenStatus 		= 0;	//1 ---》已展开   0--》未展开
	
	public ArrayList<AccountTypeModel>  mTypeList = new ArrayList<AccountTypeModel>();

}
