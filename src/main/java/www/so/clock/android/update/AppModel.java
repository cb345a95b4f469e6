/*
 * Holds one app entry parsed from the update reply's list element; setImg receives the loaded icon
 * and keeps it in mDrawable for later display.
 */
package www.so.clock.android.update;

import android.graphics.drawable.Drawable;

import www.so.util.thread.IDownImageObj;

public class AppModel implements IDownImageObj{
	public String mID; //编号  
	public String mName = ""; //名称  
	public String mPkName = ""; //包名 
	public String mClassName = ""; //打开类名
	public String mInfo = ""; //描述 
	public String mUrl = ""; //下载url 
	public String mBakUrl = ""; //下载bakurl 
	public String mIconUrl = ""; //图标url  
	public String mSize = ""; //大小 
	public String mFlag = ""; //是否自启动 
	public String mCode; //中文名   
	public int mImgId;
	/**
	 * Starts at 0; parseInfoXml never sets it.
	 */
	public int mDownState = 0; //0未下载  1下载中   2下载完成  
	public Drawable mDrawable = null;
	@Override
	public void setImg(Drawable result) {
		mDrawable = result;
	}
}
