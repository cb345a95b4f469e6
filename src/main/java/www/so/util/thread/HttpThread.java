/*
 * Runs one WebClient request at a time on a new thread, reusing one client for every request.
 * downBytes stores the parameters and starts a thread only when the previous request has finished;
 * otherwise it returns false. run hands the parameters to WebClient, whose events go to the
 * listener, then clears them and marks the work finished.
 */
package www.so.util.thread;

import www.so.util.net.IHttpEventListener;
import www.so.util.net.WebClient;

/**
 * 在新线程中发送http请求
 */
public class HttpThread implements Runnable{
	private String mstrUrl;
	private int mrequestId=0;
	private int mtimeOut=0;
	private IHttpEventListener mhttpEventListener=null;
	private byte[] mpostData=null;
	/**
	 * Starts true so the first downBytes call is accepted.
	 */
	private boolean mIsFinish=true;
	private WebClient client=new WebClient();	
	/**
	 * 返回获取请求是否已经完成
	 * @return 请求已经完成则返回true
	 */
	public boolean getIsFinish(){
		return mIsFinish;
	}
	/**
	 * 开启一个线程去请求数据
	 * @param timeOut 连接能打开时的超时时间
	 * @param httpEventListener 事件监听接口
	 * @return 是否已启动请求
	 */
	public boolean downBytes(int requestId,String strUrl,int timeOut,byte[] postData,IHttpEventListener httpEventListener){
		if(mIsFinish){
			this.mrequestId=requestId;
			this.mstrUrl=strUrl;
			this.mtimeOut=timeOut;
			this.mpostData=postData;
			this.mhttpEventListener=httpEventListener;
			// Set before the thread starts, so a second call right after this one returns false.
			mIsFinish=false;
			new Thread(this).start();
			return true;
		}else{
			return false;
		}
	}
	public void cancel(){
		if(!mIsFinish){
			// cancel closes the shared client and sets the flag at once, without waiting for run
			// to return.
			client.close();
			mIsFinish=true;
		}
	}
	@Override
	public void run() {		
		mIsFinish=false;		
		client.downBytes(mrequestId,mstrUrl,mtimeOut,mpostData,mhttpEventListener);//发送请求到服务 
		// Drops the references to the URL, post data and listener once the request returns.
		mrequestId=0;
		mstrUrl=null;
		mtimeOut=0;
		mpostData=null;
		mhttpEventListener=null;
		mIsFinish=true;
	}
}
