/*
 * Downloads an APK on its own thread and saves it to storage, trying three sources in turn: the
 * main URL, then the backup URL, then the main URL with ".apk" replaced by ".zip". WebClient
 * reports progress through onDownData, which fills the sizes that getAllSize and getDownSize
 * expose for polling. isFinish turns true on every exit path. The listener hears success or
 * failure on the download thread. installApk only acts after a successful save has set mfileName.
 * start() launches the work.
 */
package www.so.util.thread;

import android.content.Context;
import android.util.Log;

import www.so.util.common.ApkManager;
import www.so.util.io.IOUtil;
import www.so.util.net.IHttpEventListener;
import www.so.util.net.WebClient;

/**
 * 下载网络上的apk应用
 */
public class DownAppThread implements Runnable,IHttpEventListener{
	private String mUrl="";//下载地址
	private String mbakUrl="";//备用地址
	private String mfileName="";
	private boolean isDownFinish=false;
	private Context mcontext;
	/**
	 * Stays 1 until the first onDownData, so getDownSize()/getAllSize() polled early gives 0
	 * rather than dividing by zero.
	 */
	private int mallSize=1;//文件总大小
	private int mdownSize=0;//已经下载的大小
	private IDownAppEventListener mListener; 
	/**
	 * 下载网络上的apk应用
	 * @param context
	 * @param url
	 * @param bakUrl
	 * @param listener
	 */
	public DownAppThread(Context context,String url,String bakUrl,IDownAppEventListener listener){
		this.mcontext=context;
		this.mUrl=url;
		this.mbakUrl=bakUrl;
		mListener=listener;
	}
	public int getAllSize(){
		return mallSize;
	}
	public int getDownSize(){
		return mdownSize;
	}
	public boolean isFinish(){
		return isDownFinish;
	}
	public void start(){
		new Thread(this).start();
	}
	@Override
	public void onDownData(int downSize, int currDownSize, int allSize) {
		mallSize=allSize;
		mdownSize=downSize;
	}
	
	@Override
	public void onHttpDownStart(int requestId, String url) {		
	}
	@Override
	public void onShowMsg(int requestId, String url, String msg) {	
	}
	@Override
	public void onDownFail(int requestId, String url, String msg) {
		if(mListener!=null){
			mListener.onDownAppFail(this, url, msg);
		}
	}
	
	@Override
	public void onHttpDownFinish(int requestId, String url, byte[] data) {
		
	}
	@Override
	public void run() {		
		downApp();
	}
	/**
	 * 安装下载下来的更新文件
	 */
	public void installApk(){
		// Returns silently while nothing has been saved (mfileName still "") or the path lacks
		// ".apk".
		if(mfileName==null || mfileName.equals("") || mfileName.indexOf(".apk")<0){
			return;
		}
		ApkManager.installAPK(mcontext, mfileName);
	}
	private void downApp(){
		String downUrl=mUrl;
		if(downUrl==null || downUrl.length()<=0 || downUrl.toLowerCase().indexOf("http://")!=0){//url有问题
			isDownFinish=true;
			onDownFail(0,"","apk文件路径不正确");		
			return;
		}
		WebClient client= new WebClient();
		// The request ids 0, 1 and 2 mark the main, backup and zip attempts in the listener
		// callbacks.
		byte[] data=client.downBytes(0, downUrl,this);
		if(data==null){
			downUrl=mbakUrl;
			if(downUrl!=null && downUrl.length()>0 && downUrl.toLowerCase().indexOf("http://")==0){//主地址下载失败，改用备用地址
				data=client.downBytes(1, downUrl,this);
			} 	
		}
		if(data==null){			
			downUrl=mUrl;//备用地址也失败时，尝试下载同名的zip文件			
			// For example, ".../app.apk" becomes ".../app.zip". indexOf > 0 requires ".apk"
			// somewhere after the first character, and replace changes every occurrence.
			if(downUrl.toLowerCase().indexOf(".apk")>0){				
				data=client.downBytes(2, downUrl.replace(".apk", ".zip"),this);
			}
 		} 
		
		if(data==null){
			isDownFinish=true;
			onDownFail(0,"","下载出错,可能服务已经做了更新,请更新程序后在继续");
			return;
		}
		Log.i("downApp", "data:"+data.length);

		// The name is "a_" plus the current milliseconds, so repeated downloads do not reuse a
		// name. The returned value is what installApk later passes to ApkManager.
		mfileName=IOUtil.writeApp("a_"+System.currentTimeMillis()+".apk", data);//保存apk文件
		if(mfileName!=null && IOUtil.isExists(mfileName)){
			// The flag is set before the listener runs, so a listener that polls isFinish already
			// sees true.
			isDownFinish=true;
			if(mListener!=null){
				mListener.onDownAppOk(this);
			}			
		}else{
			isDownFinish=true;
			onDownFail(0,"","保存下载数据出错，请检查是否存在sdk或者储存空间已满");
			return;
		}
	}
}
