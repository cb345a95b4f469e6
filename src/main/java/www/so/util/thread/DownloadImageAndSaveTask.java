/*
 * An AsyncTask that fetches an image from the URL given to execute, keeps it as a Drawable and
 * writes it as "sotimebg.jpg" through IOUtil. The background step first decodes the URL stream,
 * re-encodes the bitmap and saves it. If that throws, it falls back to download(), which fetches
 * bytes through WebClient and saves them unchanged. On the UI thread, a result becomes the
 * ImageView background, and the Handler gets what=1 with the task as obj, so it can read
 * getDrawable, getIsOk and getFileName. A failure sends what=0. Without a handler, nothing is
 * shown or reported.
 */
package www.so.util.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import www.so.util.common.BitmapHelper;
import www.so.util.io.IOUtil;
import www.so.util.net.WebClient;

/**
 * 下载网络图片，并保存到应用程序目录
 * @see AsyncTask
 */
public class DownloadImageAndSaveTask extends AsyncTask<String, Void, Drawable> {
	Handler mhandler;
	ImageView mImg;
	/**
	 * True only when a file was written and exists, so a drawable can be present while isOk stays
	 * false.
	 */
	boolean isOk=false;
	/**
	 * Stays "" until a save returns a name.
	 */
	String fileName="";
	private Drawable mdrawable=null;
	Context mContext;
	
	public Drawable getDrawable(){
		return mdrawable;
	}
	public boolean getIsOk(){
		return isOk;
	}
	public String getFileName(){
		return fileName;
	}
	public DownloadImageAndSaveTask(Context c,Handler handler,ImageView imgs){
		this.mContext=c;
		this.mhandler=handler;
		this.mImg=imgs;
	}
	
	@Override
	protected Drawable doInBackground(String... urls) {
		// Only the first URL passed to execute is used.
		return loadImageFromNetwork(urls[0]);
	}
	@Override
	protected void onPostExecute(Drawable result) {
		if(mhandler!=null){
			if(result!=null){				
				if(mImg!=null){
					mImg.setBackgroundDrawable(result);
					mImg.setVisibility(View.VISIBLE);
				}
				Message msg=new Message();
				msg.what=1;
				// The task itself goes out as obj so the handler can read the saved path and the
				// success flag.
				msg.obj=this;
				mhandler.sendMessage(msg);
			}else{
				mhandler.sendEmptyMessage(0);
			}
		}		
	}
	/**
	 * Fallback path. If the bytes are missing or do not decode, it returns early and leaves
	 * mdrawable as it was.
	 */
	private void download(String imageUrl){
		try{ 
			WebClient c=new WebClient();//发送http请求
			byte[] data=c.downBytes(imageUrl);
			if(data==null){
				return;
			}
			Bitmap bm=BitmapHelper.bytesToBimap(data);//byte转换为bimip
			if(bm==null){
				return;
			}
			mdrawable=BitmapHelper.bitmapToDrawable(bm);//bimip转换为Drawable 
			// Same fixed name as the primary path, so each download overwrites the previously
			// saved image. Here the server's bytes are stored as received.
			fileName=IOUtil.writeImg("sotimebg.jpg", data);
			if(fileName!=null && IOUtil.isExists(fileName)){
				Log.i("bg", "fileName:"+fileName);	
				isOk=true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}    
		return ;
	}
	private Drawable loadImageFromNetwork(String imageUrl) {
		try {
			//java自带的有下载图片的类库
			Log.i("bg", "imageUrl:"+imageUrl);        
			InputStream in = new URL(imageUrl).openStream();
			// An undecodable stream gives null without throwing, which takes the else branch and
			// skips the WebClient fallback.
			mdrawable = Drawable.createFromStream(in, "image.jpg");         
			in.close();
			if(mdrawable!=null){    
				Log.i("bg", "drawable is not null");
				Bitmap bm=BitmapHelper.drawableToBitmap(mdrawable);//drawable 转换成bitmap 
				// The saved bytes come from the re-encoded bitmap, not the server's original file.
				byte[] data=BitmapHelper.bitmapToBytes(bm);//bitmap转换为byte
				if(data!=null){
					fileName=IOUtil.writeImg("sotimebg.jpg", data);
					if(fileName!=null && IOUtil.isExists(fileName)){ 
						Log.i("bg", "fileName:"+fileName);
						isOk=true;
					}
				}
			}else{
				Log.i("bg", "drawable is  null");
			}
		} catch (IOException e) {
			// Any exception, including one thrown while saving after a successful decode, triggers
			// the WebClient retry.
			download(imageUrl);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace(); 
			download(imageUrl);
		}
		// Returns whatever the primary path or the fallback left in mdrawable.
		return mdrawable; 
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
}
