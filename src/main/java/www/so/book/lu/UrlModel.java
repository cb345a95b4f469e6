/*
 * Data holder for one scraped entry: id, URL, title, type, and the Drawable that setImg stores
 * once it is downloaded.
 */
package www.so.book.lu;

import android.graphics.drawable.Drawable;

import www.so.util.thread.IDownImageObj;

public class UrlModel implements IDownImageObj{
	
	public String mID;
	public String mUrl;
	public String mTitle;
	public int mType = 0;
	public String mHttpUrl;
	public Drawable mDrawable;
	public int id;


	@Override
	public void setImg(Drawable result) {
		mDrawable = result;
	}
	
}
