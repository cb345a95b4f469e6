package www.so.util.thread;

import android.graphics.drawable.Drawable;

/**
 * 加载网络图片的接口
 */
public interface IDownImageObj {
	/**
	 * 加载网络图片 
	 */
	public void setImg(Drawable img);
}
