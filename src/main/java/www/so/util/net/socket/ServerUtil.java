/*
 * Holds process-wide client state: a list of IGetMsgHandler listeners that onShowMsg and onGetMsg
 * fan out to, and one ClientServer with its ServerThread. onStart creates these and onStop tears
 * them down. The list is a CopyOnWriteArrayList, so handlers can be added or removed while a
 * dispatch loop is iterating.
 */
package www.so.util.net.socket;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerUtil {
	public static final int mGetNewMsg 			=		0x01;
	private static String tag = "ServerUtil";
	
	private static List<IGetMsgHandler> m_handles = new CopyOnWriteArrayList<IGetMsgHandler>();
	public static void addHandler(IGetMsgHandler  handler){
		
		if(handler!=null){
			m_handles.add(handler);
		}
	}
	public static void removeHandler(IGetMsgHandler  handler){
	
		if(handler!=null&&m_handles.contains(handler)){
			m_handles.remove(handler);
		}
	}
	public static void onShowMsg(String msg)
	{
		if(msg!=null&&m_handles.size()>0){
			for(IGetMsgHandler handler : m_handles){
				if(handler!=null){
					Log.i(tag, "sendHandlerMessage!");
					handler.onShowMsg(msg);
				}
			}
		}
	}
	public static void onGetMsg(SoMsg somsg)
	{
		if(somsg!=null&&m_handles.size()>0){
			for(IGetMsgHandler handler : m_handles){
				if(handler!=null){
					Log.i(tag, "sendHandlerMessage!");
					handler.onGetMsg(somsg);
				}
			}
		}
	}
	

	
	static ClientServer client = null;
	static ServerThread m_readThread = null;
	/**
	 * Later calls are ignored until onStop clears client. The connection itself is opened by the
	 * started thread.
	 */
	public static  void onStart(String ip, int port) {
		if(client==null)
		{
			   client = new ClientServer(ip, port);
			   m_readThread = new ServerThread(client);
			   m_readThread.start();
		}
	}
	
	public static  void sendMsg(SoMsg msg)
	{
		if(client!=null){
			client.sendMsg(msg);
		}
	}

	public static void onStop() {
	
		if(client!=null)
		{
			try{
			   m_readThread.onStop();
			}catch(Exception ex)
			{}
			m_readThread = null;
			client = null;
		}
	}




}
