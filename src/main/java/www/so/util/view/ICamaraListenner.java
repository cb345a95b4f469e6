package www.so.util.view;

import android.graphics.Bitmap;

/**
* 拍照监听器
*/
public interface ICamaraListenner {
	/**
	 * 拍照时响应事件
	 * @param bm
	 */
	void onTakePicture(Bitmap bm);
}
