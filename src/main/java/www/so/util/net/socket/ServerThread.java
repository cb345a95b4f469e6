/*
 * Runs the receive loop for one IServer on its own thread, connecting first if the server's status
 * is 0. CloseMsgType ends the loop and closes the server, XinTiaoMsgType is only logged, and every
 * other message goes to ServerUtil.onGetMsg. A null result or an exception leads to a 100 ms pause
 * before the next getMsg. onStop sets the stop flag and closes the server before joining, so the
 * loop's status check fails and the thread can finish.
 */
package www.so.util.net.socket;

import android.util.Log;

public class ServerThread extends Thread {
	private IServer m_server;
    private boolean m_isStop;
    private final String tag = "ServerThread";
    private boolean isRuning = false;

	public ServerThread(IServer server)
	{
		m_server = server;
	}

    public IServer getServer()
    {
           return m_server;
    }

    public void onStop()
    {
       m_isStop = true;
       try
       {
           m_server.close();
           waiting();
            
           // join runs only while run is active, because run clears isRuning before it returns.
           if(isAlive()&&isRuning)join();
           
       }
       catch(Exception ex)
       {
            Log.i(tag, "onStop "+ex.toString()+" msg:"+ex.getMessage());
       }
       waiting();
       waiting();
    }

    @Override
    public void run()
    {
    	isRuning = true;
        Log.i(tag, "run start!");
        if(m_server != null)
        {
            // A new server has no socket and status 0, so the first connection is opened here, on
            // this thread rather than the caller's.
            if(m_server.getStatus()==0)m_server.reConnect();
            while(!m_isStop&&m_server.getStatus()==1)
            {
            	Log.i(tag, "");
                 try
                 {
                     SoMsg msg = m_server.getMsg();
                        if(msg != null)
                        {
                        	Log.i(tag, "get new msg type:"+msg.getType());
                        	
                          if(msg.getType()==SoMsg.CloseMsgType)
                          {
                        	  m_isStop = true;
                           	  m_server.close();
                               Log.i(tag, "接收到服务器关闭信息 ");
                               isRuning = false;
                              return;
                          }
                          else if (msg.getType()==SoMsg.XinTiaoMsgType)
                          {
                              Log.i(tag, "接收到服务器心跳信息 ");
                          }
                          else {
							//接受数据处理
                        	  ServerUtil.onGetMsg(msg);
                          }
                        }
                        else waiting();
                 }
                 catch(Exception ex)
                 {
                     Log.i(tag, "run "+ex.toString()+" msg:"+ex.getMessage());
                     waiting();
                 }
             }
            m_server.close();
        }
        isRuning = false;
    }
    public void waiting() {
		
 	   try {
			Log.i(tag, "waiting...");
		   Thread.sleep(100);// 100毫秒
		} catch (InterruptedException e) {
			 Log.i(tag, "InterruptedException:"+e.getMessage());
		}
		
 	}
}
