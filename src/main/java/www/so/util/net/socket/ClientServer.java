/*
 * Keeps one client TCP connection to a server and frames SoMsg messages over it. connect opens a
 * SoSocket and, once it reports status 1, starts a background thread on run that sends a one-byte
 * XinTiaoMsgType frame every ten seconds. sendMsg writes whole frames, and getMsg reads raw chunks
 * and parses at most one message per call. Bytes a parse does not consume are kept in m_oldMsg and
 * placed in front of the next read, so each getMsg call depends on the leftovers of the one
 * before. close sends a CloseMsgType frame before dropping the socket, and reConnect chains close,
 * a one-second pause and connect.
 */
package www.so.util.net.socket;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import www.so.util.data.ConvertHelper;
import www.so.util.data.ObjInfo;

public class ClientServer  implements IServer, Runnable {

private static String tag = "ClientServer";
private String m_errorInfo = "";
private String m_ip;
private int m_port;
private SoSocket m_socket;
private boolean isLock = false;
/**
 * Bytes left by the last parse: a partial frame, the bytes after a complete one, or a whole short
 * buffer. It is null when nothing is pending.
 */
private byte[] m_oldMsg;

public ClientServer() {

}

public ClientServer(String ip,int port)
{
	m_ip = ip;
	m_port = port;
}
public String getErrorInfo()
{
	
	return m_errorInfo;
}

public String getIP()
{
	return m_ip;
}
public int getPort()
{
	return m_port;
}
public  boolean connect()
{
	 return reConnect();
}
public  boolean connect(String ip,int port)
{
	if(m_socket == null)
	{
		// Rejects an empty ip and ports outside 1 to 65535. While a socket already exists, connect
		// does nothing and returns false.
		if(TextUtils.isEmpty(ip)||port<=0||port>65535)
		{
			ServerUtil.onShowMsg("服务器连接失败:ip或者端口不对");
		}
		else 
		{
			ServerUtil.onShowMsg("开始服务器连接");
			m_ip = ip;
			m_port = port;
			Log.i(tag, "connect ip:"+ip+" port:"+port);
			m_socket = new SoSocket(ip,port);
			if(m_socket.getStatus()==1)
			{
				Log.i(tag, "connect ok");
				ServerUtil.onShowMsg("服务器连接成功");
				new Thread(this).start();
				return true;
			}
			else {
				m_errorInfo = m_socket.getErrorInfo();
				m_socket = null;
				ServerUtil.onShowMsg("服务器连接失败:"+m_errorInfo);
				Log.i(tag, "connect fail ");
			}
		}
		
	}
	return false;
}
public synchronized void close()
{
	 Log.i(tag, "close");
	if(m_socket!=null&&!isLock)
	   {
		   isLock = true;
		   
		   // The close frame carries a one-byte payload because getSendInfos returns null for
		   // empty data.
		   byte [] data = new byte[1];
		   data[0] = 127;
		   
	 		SoMsg msg = new SoMsg();
	 		msg.setType(SoMsg.CloseMsgType);
	 		msg.setData(data);
	 		try {
				m_socket.sendByteMsg(msg.getSendInfos());
			} catch (IOException e) {
				 Log.i(tag, "IOException:"+e.getMessage());
			}
			
	      ServerUtil.onShowMsg("服务器连接已经关闭");
	      if(m_socket!=null)m_socket.close();
	      // Clearing m_socket makes getStatus return 0 and lets a later connect or reConnect open
	      // a fresh SoSocket.
	      m_socket = null;
	      isLock = false;
	   }
}
public  boolean sendMsg(SoMsg msg)
{
	try{
	  if(m_socket!=null &&m_socket.getStatus() ==1)
	  {
		  Log.i(tag, "sendMsg");
		  
		  return m_socket.sendByteMsg(msg.getSendInfos());
		 }
	}catch(Exception e)
	{
		 Log.i(tag, "obj:"+e.toString()+" msg:"+e.getMessage());
	}
	return false;
}

/**
 * On a match pt moves past the head marker. On a mismatch, or when fewer than head.length bytes
 * remain, pt is left unchanged and false is returned.
 */
private boolean getHead(ObjInfo data) {
	
	if(data!=null&&data.pt>=0&&data.data!=null&&data.pt+SoMsg.head.length<=data.data.length)
	{
		for(int i=0;i<SoMsg.head.length;i++)
		{
			if(SoMsg.head[i] != data.data[data.pt+i])return false;
		}
		data.pt +=SoMsg.head.length;
		 Log.i(tag,"getHead ok ");
		return true;
	}
	 Log.i(tag,"getHead fail ");
	return false;
}
/**
 * Apart from the partial-marker case below, this matches getHead. With no bytes left after pt, it
 * returns false.
 */
private boolean getEnd(ObjInfo data) {
	 
	if(data!=null&&data.pt>=0&&data.data!=null&&data.pt+SoMsg.end.length<=data.data.length)
	{
		for(int i=0;i<SoMsg.end.length;i++)
		{
			if(SoMsg.end[i] != data.data[data.pt+i]) 
			{
				 Log.i(tag,"getEnd fail ");
				return false;
			}
		}
		data.pt +=SoMsg.end.length;
		 Log.i(tag,"getEnd ok ");
		return true;
	}
	else if(data!=null&&data.pt>=0&&data.data!=null&&data.pt<data.data.length)
	{
		// 结束标记只收到一部分时,比较已收到的部分
		int len = data.data.length - data.pt;
		// With 3 bytes left, they are compared with end[0..2] and pt moves to the buffer end.
		for(int i=0;i<len;i++)
		{
			if(SoMsg.end[i] != data.data[data.pt+i]) 
			{
				Log.i(tag,"getEnd fail ");
				return false;
			}
		}
		data.pt +=len;
		 Log.i(tag,"getEnd ok ");
		return true;
	}
	 Log.i(tag,"getEnd fail ");
	return false;
}
/**
 * Scans msgs one byte at a time for a head marker, then reads the length field and that many body
 * bytes. If bytes follow the body, it checks the end marker. Every path resets m_oldMsg to what
 * should be retried with the next read.
 */
private SoMsg parse(byte[] msgs)
{
	  // Buffers under 36 bytes are not scanned; they are kept whole in m_oldMsg to be joined with
	  // later data.
	  if(msgs!=null&&msgs.length>=36)
	  {
		  ObjInfo infos = new ObjInfo();
		  infos.data = msgs;
		  infos.pt = 0;
		  
		  int len = 0;
		  byte[] infodata ;
		  
		  while (infos.pt+SoMsg.head.length<=msgs.length) {
			  if(getHead(infos)==true)
			  {
					 len = ConvertHelper.getInt(infos);
					 Log.i(tag, "data len : "+len);
					if(len>0&&infos.pt+len<=msgs.length)
					{
							 infodata = ConvertHelper.getBytes(infos, len);
							 Log.i(tag, "get infodata : ");
							 if(infos.pt!=msgs.length)//还有下一个信息
							 {
									if(getEnd(infos)==true)
									{
										 SoMsg  msg =SoMsg.getMsgByBytes(infodata);
										 Log.i(tag, " getMsgByBytes : ");
										 if(msgs.length-infos.pt>0)
										 {
											 // Bytes after the end marker start the next frame and
											 // are saved for the next getMsg call.
											 m_oldMsg = new byte[msgs.length-infos.pt];
											 System.arraycopy(msgs, infos.pt, m_oldMsg, 0, msgs.length-infos.pt);
										  }
										 else {
											m_oldMsg = null;
										}
										 return msg;
									}
									else
									{
										//解析路不完整buf..
										if(msgs.length-infos.pt>0)
										{
											// A body followed by bytes that do not match the end
											// marker yields no message. Only the bytes after the
											// body are kept, so the body itself is not retried.
											m_oldMsg = new byte[msgs.length-infos.pt];
											System.arraycopy(msgs, infos.pt, m_oldMsg, 0, msgs.length-infos.pt);
										}
										else m_oldMsg = null;
										return null;
									}
							 }
							 else
							 {
							 	// When the body ends exactly at the buffer end, the end marker has
							 	// not arrived yet, and the message is returned without checking
							 	// it.
							 	SoMsg  msg =SoMsg.getMsgByBytes(infodata);
								 Log.i(tag, " getMsgByBytes : ");
							 	if(msgs.length-infos.pt>0)
							 	{
							 		m_oldMsg = new byte[msgs.length-infos.pt];
							 		System.arraycopy(msgs, infos.pt, m_oldMsg, 0, msgs.length-infos.pt);
							 	}else m_oldMsg = null;
							 return msg;
							 }
							 
					}
					else
					{
						//解析路不完整buf..
						if(len>10240) // 10K
				 		{
				 		  // A declared length above 10240 discards the whole buffer. A smaller
				 		  // one, including zero or a negative value, keeps the buffer from its
				 		  // start so the next read can complete the frame.
				 		  m_oldMsg = null;
				 		}
				 		else
				 		{
				 			m_oldMsg = msgs;
				 			return  null;
				 		}
						return null;
					}
			  }
			  infos.pt +=1;
		}
		//解析路不完整buf..
		 m_oldMsg = new byte[msgs.length-infos.pt];
		 // With no head found, the loop stops once fewer than head.length bytes remain, and those
		 // tail bytes are kept in case a marker was split. A 40-byte buffer with no head keeps its
		 // last 5 bytes.
		 System.arraycopy(msgs, infos.pt, m_oldMsg, 0, msgs.length-infos.pt);
		
		 return null;
	  }
	  else
	  {
		  //解析路不完整buf..
		  m_oldMsg = msgs;
	  }
	  return null;
}
public  SoMsg getMsg()
{
	Log.i(tag, "getMsg ");
	if(m_oldMsg!=null&&m_oldMsg.length>36)//如果上一次有解析失败的信息优先解析上次失败的..接着加入随后的...
	{
		Log.i(tag, "deal old msg start ");
		// m_oldMsg is cleared first because parse refills it; whatever that parse leaves becomes
		// the prefix used below.
		byte[] tmsg = m_oldMsg;
		m_oldMsg =null;
		SoMsg msg = parse(tmsg);
		Log.i(tag, "deal old msg end ");
		if(msg!=null){
			Log.i(tag, "get old msg  ");
			return msg;
		}
	}
	if(m_socket!=null&&m_socket.getStatus() ==1)
	{
		
	  try{

		  ByteArrayOutputStream out = new ByteArrayOutputStream();
		  if(m_oldMsg!=null&&m_oldMsg.length>0)//如果上一次有解析失败的..接着加入随后的...
		  {
		    out.write(m_oldMsg);
		    m_oldMsg = null;
		  }
		  byte[] msgs = null;
		  // A chunk that fills the whole 2048-byte buffer triggers another read. Reading stops at
		  // the first shorter chunk or a null, and each read blocks until data arrives.
		  do
		  {
			  msgs = m_socket.getByteMsg();
			  if(msgs!=null && msgs.length>0)
			  {
				  out.write(msgs);
				  Log.i(tag, "getMsg new msg data ,this data len is: "+msgs.length);
			  }
	        }while(msgs!=null&&msgs.length>=SoSocket.mbufferSize);
		  
		  msgs = out.toByteArray();
		  out.close();
		  if(msgs!=null&&msgs.length>0)
		  {
			  Log.i(tag, "parse msg start ");
			  return parse(msgs);
		  }
	  
	  }catch(Exception e)
	  {
		  Log.i(tag, "obj:"+e.toString()+" msg:"+e.getMessage());
	  }
	  
	}
	Log.i(tag, "getMsg is null ");
	return null;
}

public  int getStatus()
{
	return m_socket!=null?m_socket.getStatus():0;
}
public boolean reConnect() {
	Log.i(tag, "reConnect");
	 if(m_socket==null)
	 {
		// With no socket this is a plain connect, so m_ip and m_port must have been set by the
		// constructor or an earlier connect.
		return  connect(m_ip,m_port);
	 }
	 else {
		 close();
	  try {
		Thread.sleep(1000);
	  } catch (InterruptedException e) {
		e.printStackTrace();
	}
	  return  connect(m_ip,m_port);
	
	}
	
}
public SoSocket getSocket()
{
	return m_socket;
}
@Override
public void run() {
    
	// Sends a heartbeat every 10 seconds while connected. Send errors are only logged, and the
	// loop runs until the status drops or a reconnect replaces the socket it started with.
	SoSocket socket = m_socket;
	while(socket != null&&socket == m_socket&&socket.getStatus()==1)
	{
		byte [] data = new byte[1];
		data[0] = 127;
	 	SoMsg msg = new SoMsg();
	 	msg.setType(SoMsg.XinTiaoMsgType);
	 	msg.setData(data);
	 	try {
			socket.sendByteMsg(msg.getSendInfos());
		} catch (Exception e) {
			 Log.i(tag, "IOException:"+e.getMessage());
		}
	 	waiting();
		
	}
}
/**
 * An interrupt only cuts the ten-second sleep short and is logged.
 */
public void waiting() {

	try {
		Log.i(tag, "waiting...");
		Thread.sleep(10000);// 10 秒 发送一次心跳
	} catch (InterruptedException e) {
		 Log.i(tag, "InterruptedException:"+e.getMessage());
	}

}
}
