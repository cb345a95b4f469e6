/*
 * Sends data to a URL on a background thread and relays WebClient's events to a Handler as
 * messages. start launches only when no run is active. run sends RunStart, performs the request,
 * then sends RunFinish. WebClient calls back here: onHttpDownStart becomes DownStart with the URL,
 * onShowMsg and onDownFail both become ShowMsg with the text, and onHttpDownFinish becomes GetData
 * with the response bytes.
 */
package www.so.util.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import www.so.util.net.IHttpEventListener;
import www.so.util.net.WebClient;

/**
 * 上传数据
 */
public class UpDataThread implements Runnable,IHttpEventListener{
	/**
	 * The handler tells events apart only by these what codes, 112 through 116.
	 */
	public static final int RunStart = 112;//线程启动
	public static final int DownStart = 113;//上传数据开始
	public static final int ShowMsg = 114;//线程返回的信息
	public static final int GetData = 115;//完成向服务器上传数据
	public static final int RunFinish = 116;//完成
	private Handler mHandler=null;
	private String mUrl="";
	private byte[] mData=null;
	/**
	 * True until start flips it, so a second start during a run does nothing.
	 */
	private boolean mIsFinish=true;
	public Context mcontext;
	/**
	 * 构造函数
	 * @param context 上下文对象
	 * @param url http连接路径
	 * @param data 上传的数据
	 * @param handler 消息处理器
	 */
	public UpDataThread(Context context,String url,byte[] data,Handler handler){
		this.mcontext=context;
		this.mUrl=url;
		this.mData=data;		
		this.mHandler=handler;
	}
	/**
	 * 检查线程是否已结束
	 * @return 返回true则说明线程结束
	 */
	public boolean isFinish(){
		return mIsFinish;
	}
	/**
	 * 启动线程
	 */
	public void start(){
		if(mIsFinish){
			mIsFinish=false;
			new Thread(this).start();
		}
	}
	@Override
	public void onDownData(int downSize, int currDownSize, int allSize) {}
	@Override
	public void onHttpDownStart(int requestId, String url) {
		if(mHandler!=null){
			Message smsg=new Message();
			smsg.what=DownStart;
			smsg.obj=url;
			mHandler.sendMessage(smsg);
		}
	}
	@Override
	public void onShowMsg(int requestId, String url, String msg) {
		if(mHandler!=null){
			Message smsg=new Message();
			smsg.what=ShowMsg;
			smsg.obj=msg;
			mHandler.sendMessage(smsg);
		}
	}
	@Override
	public void onDownFail(int requestId, String url, String msg) {
		if(mHandler!=null){
			Message smsg=new Message();
			// A failure uses the same code as an ordinary message, so the handler sees only the
			// text.
			smsg.what=ShowMsg;
			smsg.obj=msg;
			mHandler.sendMessage(smsg);
		}
	}
	@Override
	public void onHttpDownFinish(int requestId, String url, byte[] data) {
		if(mHandler!=null){
			Message smsg=new Message();
			smsg.what=GetData;
			smsg.obj=data;
			mHandler.sendMessage(smsg);
		}
	}
	@Override
	public void run() {		
		if(mHandler!=null)
			mHandler.sendEmptyMessage(RunStart);
		mIsFinish=false;
		WebClient client= new WebClient();
		// The return value is not used; the handler receives the response only through the GetData
		// message from onHttpDownFinish.
		client.downBytes(0,mUrl,mData,this);//发送请求到服务器 
		if(mHandler!=null){
			mHandler.sendEmptyMessage(RunFinish);
		}
		// Set after RunFinish is sent, which lets start launch the thread again.
		mIsFinish=true;				
	}
}
