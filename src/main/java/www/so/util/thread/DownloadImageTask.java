/*
 * An AsyncTask that loads an image from a URL for display only, with nothing saved. The background
 * step decodes the URL stream, and any exception yields null. On the UI thread, a null result is
 * replaced by R.drawable.noimg when a context exists, then handed to the IDownImageObj and shown
 * in the ImageView.
 */
package www.so.util.thread;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import www.android.soweather.R;

/**
 * 下载网络图片，用于显示图片 
 * @see AsyncTask
 */
public class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
	IDownImageObj mObj;
	ImageView mImg;
	Context mContext;
	/**
	 * Becomes true once any drawable, the placeholder included, has been applied.
	 */
	boolean mIsImgSet; 
	public boolean isImgSet(){
		return mIsImgSet;
	}
	public DownloadImageTask(Context c,ImageView imgs,IDownImageObj obj){
		this.mImg=imgs;
		this.mObj=obj;
		this.mContext=c;
	}
	@Override
	protected Drawable doInBackground(String... urls) {
		return loadImageFromNetwork(urls[0]);
	}
	@Override
	protected void onPostExecute(Drawable result) {
		// With a null context and a failed download, nothing is applied and isImgSet() stays
		// false.
		if(result==null && mContext!=null){
			result=mContext.getResources().getDrawable(R.drawable.noimg);
		}
		if(result!=null){ 
			if(mObj!=null){
				mObj.setImg(result);
			}
			if(mImg!=null){
				// Set as the image content, whereas DownloadImageAndSaveTask sets the view
				// background.
				mImg.setImageDrawable(result);
				mImg.setVisibility(View.VISIBLE);
			}
			mIsImgSet=true;
		}
	}
	private Drawable loadImageFromNetwork(String imageUrl) {
		Drawable drawable = null;
		try {
			//java自带的有下载图片的类库         
			InputStream in = new URL(imageUrl).openStream();
			drawable = Drawable.createFromStream(in, "image.jpg");
			in.close();
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return drawable;
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
}
