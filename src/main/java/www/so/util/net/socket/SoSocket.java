/*
 * Wraps a blocking java.net.Socket with a status flag that is 1 after a successful connect and 0
 * otherwise. The constructor connects at once on the calling thread, so building a SoSocket waits
 * until the connection succeeds or fails. Nothing here reopens it; ClientServer creates a new
 * instance instead. sendByteMsg and getByteMsg report failure through a false or null result plus
 * text in getErrorInfo. getStatus also checks the live socket and can drop the flag to 0.
 */
package www.so.util.net.socket;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SoSocket {

    private int m_status = 0;
    private String m_errorInfo = "";
    private String m_ip;
    private int m_port;
    private Socket socket = null;
    private OutputStream ops = null;
    private DataOutputStream dos = null;
    private InputStream ips = null;
    /**
     * Size of each read. ClientServer.getMsg treats a read that fills it as a sign that more data
     * is pending.
     */
    public static final int mbufferSize = 2048;
    public String getErrorInfo()
    {
           return m_errorInfo;
    }
    /**
     * Each shutdown and close step has its own try, so one failure does not skip the rest; their
     * error texts are appended to m_errorInfo. Setting m_status to 0 first makes send and receive
     * refuse work at once.
     */
    public void close()
    {
        m_status = 0;
        if(socket !=null)
        {
               try
               {
                   socket.shutdownInput();
               }
               catch(Exception ex)
               {
                     this.m_errorInfo ="close  shutdownInput obj:"+ex.toString()+" msg:"+ex.getMessage();
               }
               try
               {
                  socket.shutdownOutput();
               }
               catch(Exception ex)
               {
                      m_errorInfo +="close  shutdownOutput obj:"+ex.toString()+" msg:"+ex.getMessage();
               }
               try
               {
                  socket.close();
               }
               catch(Exception ex)
               {
                  m_errorInfo +="close  socket close  obj:"+ex.toString()+" msg:"+ex.getMessage();
               }
               try
               {
                  if(ops !=null)ops.close();
                  if(dos !=null) dos.close();
               }
               catch(Exception ex)
               {
                    m_errorInfo +="close Input and Output close obj:"+ex.toString()+" msg:"+ex.getMessage();
               }
               finally
               {
            	       socket = null;
                       ops     = null;
                       dos     = null;
               }
        }
    }


    private void initSocket()
    {
        m_status = 0;
        // An empty ip or a port of 0 or below skips the connect and leaves status 0 with an error
        // text.
        if(m_ip != null && !m_ip.equals("") && m_port > 0)
        {
               try
               {
                   // The Socket constructor connects and blocks. Any failure here leaves status 0
                   // and clears the socket and stream fields.
                   socket = new Socket(m_ip,m_port);
                   ops      = socket.getOutputStream();
                   dos      = new DataOutputStream(ops);
                   ips      = socket.getInputStream();
                   m_status = 1;
                  
               }
               catch(Exception ex)
               {
                   m_errorInfo = "obj:"+ex.toString()+" msg:"+ex.getMessage();
                   socket   = null;
                   ops       = null;
                   dos       = null;
                   ips       = null;
               }
        }
        else
        {
               m_errorInfo="服务器ip地址和端口不能为空!";
        }
    }
    public SoSocket(String ip, int port)
    {
          m_ip = ip;
          m_port = port;
          initSocket();
    }
    public Socket getSocket()
    {
          return socket;
    }
    public boolean sendByteMsg(byte[] msg) throws IOException {

        // Returns true once the bytes are handed to the stream. A closed connection, empty input
        // or write error gives false with a reason in m_errorInfo.
        if (m_status == 1 && dos != null) {
            if (msg != null && msg.length > 0) {
                try {
                    dos.write(msg,0,msg.length);
                    Log.i("sendByteMsg", "msgLen:" + msg.length);
                    return true;
                } catch (Exception ex) {
                    m_errorInfo = "sendByteMsg obj:" + ex.toString() + " msg:" + ex.getMessage();
                }
            }
            else m_errorInfo =" sendByteMsg msg is null.";
        }
        else  m_errorInfo = "sendByteMsg  connect is close.";
        return false;
    }
    public byte[] getByteMsg() {

        byte[] rmessage = null;

        if (m_status == 1 && ips != null) {

            byte[] bs = new byte[mbufferSize];

            int len = 0;
            try {
                // read blocks until at least one byte arrives and returns -1 at end of stream.
                // Both -1 and 0 give null.
                len = ips.read(bs);
            } catch (Exception ex) {
                m_errorInfo = "getByteMsg obj:" + ex.toString() + " msg:" + ex.getMessage();
                return rmessage;
            }
            if (len > 0) {
                // A full read returns the buffer itself; a shorter one is copied to an array of
                // exactly len bytes, so callers can use its length as the byte count.
                if (len == bs.length) {
                    rmessage = bs;
                } else {
                    rmessage = new byte[len];
                    System.arraycopy(bs, 0, rmessage,0,len);
                }
            }
            else {
                m_errorInfo ="getByteMsg  get msg len is 0!";
            }

        } else {
            m_errorInfo = "getByteMsg  connect is close.";

        }

        return rmessage;
    }
    public int getPort()
    {
           return m_port;
    }

    public String getIP()
    {
           return m_ip;
    }
  
    public int getStatus()
    {
          // A 0 status stays 0. A 1 is checked against the socket's connected, shutdown and closed
          // flags and lowered to 0 if any check fails.
          if(m_status==0) return m_status;
          try
          {
                if(socket !=null && socket.isConnected() &&
                            !socket.isInputShutdown() &&
                            !socket.isOutputShutdown() &&
                           !socket.isClosed())
                {
                   return m_status;
                   
                }
                else
                {
                       m_status = 0;
                      
                		return m_status;
                }
          }catch(Exception e){
        	  Log.i("SoSocket", "obj:"+e.toString()+" msg:"+e.getMessage());
        	  m_errorInfo = "obj:"+e.toString()+" msg:"+e.getMessage();
        	 
          }
          return m_status;
    }
}
