package www.so.util.thread;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import www.so.util.common.ApkManager;
import www.so.util.io.IOUtil;
import www.so.util.net.WebClient;

/**
 * 下载apk 文件
 * intent中需要设置http下载的路径和文件保存的名称，下载成功或失败都会发送广播；
 *www.so.util.thread.DownServer.name的参数是文件保存的名称
 *www.so.util.thread.DownServer.url的参数是下载http的路径
 *www.so.util.thread.DownServer.bakurl的参数是备用的下载路径
 *广播发送的消息包括：
 *下载成功：
 *www.so.util.thread.DownServer.downpppok
 *失败：
 *www.so.util.thread.DownServer.downpppfail
 */
public class DownServer extends Service {
	public static final String downServer="www.so.util.thread.DownServer";
	public static final String down_name="www.so.util.thread.DownServer.name";
	public static final String down_url="www.so.util.thread.DownServer.url";
	public static final String down_bakurl="www.so.util.thread.DownServer.bakurl";
	public static final String downAppOk="www.so.util.thread.DownServer.downpppok";
	public static final String downAppFail="www.so.util.thread.DownServer.downpppfail";	
	/**
	 * Extra key that carries the saved file path in the downAppOk broadcast.
	 */
	public static final String downAppFile="www.so.util.thread.DownServer.downpppfile";	
	/**
	 * Overwritten by every onStart. Each task copies the values when it is built, so a later start
	 * does not change a download already running.
	 */
	private String mUrl,mName,mbakUrl;
	
	
	/**
	 * Holds the service passed in at onBind, so a client bound in the same process can call
	 * getServer() and use the service directly.
	 */
	public class LocalBinder extends Binder {  //自定义Binder，使调用者和Service之间可获取对方的引用
		DownServer mserver=null;
		public LocalBinder(DownServer server) {
			mserver=server;
		}
		public DownServer getServer() {  //提供当前Service实例给客户端
	            return mserver;
	        }
   }
	
	 @Override  
		public IBinder onBind(Intent intent) {  
			return new LocalBinder(DownServer.this);  
		}
	 @Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("DownAppServer", "onStart");
		if(intent!=null){
			mUrl=intent.getStringExtra(down_url);
			mName=intent.getStringExtra(down_name);
			mbakUrl=intent.getStringExtra(down_bakurl);
			Log.i("DownAppServer", "url:"+mUrl+" name:"+mName);
			// This prefix check is case-sensitive, while downApp checks again in lower case. A
			// null intent, or a missing or non-http URL, starts nothing and sends no broadcast.
			if(mUrl!=null && mUrl.indexOf("http://")==0){
				DownAppTask task = new DownAppTask(DownServer.this,mUrl,mName);
				task.execute();
			}	
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private class DownAppTask extends AsyncTask<Void, Void, String> {
		Context mContext;
		String murl,mname,mbakurl;
		String mAppFileName;
		public DownAppTask(Context context,String url,String name){
			this.mContext=context;
			this.murl=url;
			this.mname=name;
			// The backup URL is not a constructor parameter; it is read from the outer service
			// field at construction time.
			this.mbakurl=mbakUrl;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result==null){
				result=mAppFileName;
			}
			// A null result means the URL check, every download attempt, or the save failed.
			if(result!=null){
				// The install is triggered before the success broadcast is sent, on the main
				// thread.
				ApkManager.installAPK(mContext, result);
				Intent it=new Intent();				
				it.setAction(downAppOk); 
				it.putExtra(downAppFile, result);
				it.putExtra(down_url, murl);
				Log.i("DownAppTask", "sendDownOkBroadcast");
				mContext.sendBroadcast(it);
			}else{
				Intent it=new Intent();
				it.setAction(downAppFail); 
				it.putExtra(down_url, murl);
				Log.i("DownAppTask", "sendDownFailBroadcast");
				mContext.sendBroadcast(it);//发送下载失败信息
			}
			
		}

		@Override
		protected String doInBackground(Void... params) {
			return downApp();
		}
		
		
		private String downApp(){
			String downUrl=murl;
			// Returning null here leads onPostExecute to send downAppFail.
			if(downUrl==null || downUrl.length()<=0 || downUrl.toLowerCase().indexOf("http://")!=0){//url有问题
				Log.i("DownAppTask", "url is fail");
				return null;
			}
			WebClient client= new WebClient();//发送http请求
			// The order here is main URL, then ".zip", then backup, unlike DownAppThread, which
			// tries the backup URL before the ".zip" file.
			byte[] data=client.downBytes(downUrl);
			if(data==null){
				downUrl=murl;
				if(downUrl.toLowerCase().indexOf(".apk")>0){//http请求下载失败时，会判断路径是否为apk文件
					// For example, "x/app.apk" is retried as "x/app.zip".
					data=client.downBytes(downUrl.replace(".apk", ".zip"));					
				}
 			} 
			if(data==null){ 
				downUrl=mbakurl;
				// The backup URL check is case-sensitive, unlike the lower-cased check on the main
				// URL.
				if(downUrl!=null && downUrl.indexOf("http://")==0){//前面的下载都失败了，改用备用路径
					data=client.downBytes(downUrl);
				}
			}
			if(data==null){
				Log.i("DownAppTask", "down fail");
				return null;
			}
			Log.i("downApp", "data:"+data.length);
			String fileName=null;//apk保存的路径
			// With the name extra "update", the file is "update.apk", so the same name reuses one
			// file name. Without the extra, the file is a timestamped "a_<millis>.apk".
			if(mname!=null){
				fileName=IOUtil.writeApp(mname+".apk", data);//保存apk文件
			}else{
				fileName=IOUtil.writeApp("a_"+System.currentTimeMillis()+".apk", data);
			}
			// A null name, or a file that does not exist after writing, counts as failure.
			if(fileName==null || !IOUtil.isExists(fileName)){
				Log.i("DownAppTask", "save file fail");
				return null;
			}
			mAppFileName=fileName;
			Log.i("DownAppTask", "mfileName："+fileName);
			return fileName;			
		}

	}
}
