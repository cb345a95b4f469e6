/*
 * Models one protocol message and converts it to and from the wire frame: head marker, length
 * field, seven int fields, payload and end marker. getSendInfos builds the whole frame.
 * getMsgByBytes takes only the body between the length field and the end marker, as cut out by
 * ClientServer.parse.
 */
package www.so.util.net.socket;

import android.util.Log;

import www.so.util.data.ConvertHelper;
import www.so.util.data.ObjInfo;

public class SoMsg {	

public static final int CloseMsgType 		=		10000;
public static final int XinTiaoMsgType 		=		10001;

public static final byte[] head =new byte[]{127,126,125,124,123,122};
public static final byte[] end =new byte[]{1,2,3,4,5,6};
/**
 * Shared counter that numbers each frame built by getSendInfos.
 */
private static int nowindex = 0;

private int m_ver = 1000;  //协议版本
private int m_index;   //服务器可用来跟踪消息
private int m_type = 0;   //消息类型
private int m_time = (int )(System.currentTimeMillis() / 1000);//创建信息的时间
private int m_toUserId = 0;   //目标用户ID
private int m_fromUserId = 0; //源用户ID
private byte[] m_data = null;

public SoMsg() {
	
}


public int getFromUserId() {
	return m_fromUserId;
}
public void setFromUserId(int fromUserId) {
	m_fromUserId = fromUserId;
}
public int getToUserID() {
	return m_toUserId;
}
public void setToUserId(int toUserId) {
	m_toUserId = toUserId;
}
public int getVer() {
	return m_ver;
}
public void setVer(int ver) {
	m_ver = ver;
}
public int getIndex() {
	return m_index;
}
public void setIndex(int index) {
	m_index = index;
}

public int getTime() {
	return m_time;
}
public void setTime(int time) {
	m_time = time;
}
public int getType() {
	return m_type;
}
public void setType(int type) {
	m_type = type;
}	
public void setData(byte[] data)
{
	m_data = data;
}
public byte[] getData()
{
	return m_data;
}

/**
 * A null or empty payload gives null, so every sent message needs at least one data byte. The size
 * counts eight ints as 32 bytes plus head and end. For a 1-byte payload that is 32+1+6+6 = 45, and
 * the length field is 45-4-6-6 = 29, the bytes from after the length field up to the end marker.
 */
public byte[] getSendInfos() {
	  if(m_data!=null&&m_data.length>0)
	  {
		  byte[] bs = new byte[32+m_data.length+head.length+end.length];
		  //头信息
		  ObjInfo info = new ObjInfo();
		  info.data = bs;
		  info.pt = 0;
		  
		  // Any index set through setIndex is replaced here by the next counter value.
		  this.m_index = nowindex;
		  nowindex++;
		  
		  ConvertHelper.appBytes(head, info);
		  ConvertHelper.appInt(bs.length - 4-head.length-end.length ,info); // 信息块长度
		  ConvertHelper.appInt(this.m_ver,info);
		  ConvertHelper.appInt(this.m_index,info);
		  ConvertHelper.appInt(this.m_time,info);
		  ConvertHelper.appInt(this.m_toUserId,info);
		  ConvertHelper.appInt(this.m_fromUserId,info);
		  ConvertHelper.appInt(this.m_type,info);
		  ConvertHelper.appInt(m_data.length,info); // 数据长度
		  ConvertHelper.appBytes(m_data, info);
		  ConvertHelper.appBytes(end, info);
		  	Log.i("getSendInfos",
		  			"ver:"+m_ver+" index:"+m_index+
					" time:"+m_time+" toUserId:"+m_toUserId+" fromUserId:"+m_fromUserId+
					" type:"+m_type+" len:"+m_data.length);
		  return bs;

	  }
	  return null;
}

public static SoMsg getMsgByBytes(byte[] msgs)
{
	// The body must be longer than 28 bytes, and its data length field must be positive and equal
	// the bytes remaining after the seven ints; otherwise null is returned.
	if(msgs!=null&&msgs.length>28)
	{
		ObjInfo info = new ObjInfo();
		info.data = msgs;
		info.pt = 0;
		int ver = ConvertHelper.getInt(info);
		int index = ConvertHelper.getInt(info);
		int time = ConvertHelper.getInt(info);
		int toUserId = ConvertHelper.getInt(info);
		int fromUserId = ConvertHelper.getInt(info);
		int type = ConvertHelper.getInt(info);
		int len = ConvertHelper.getInt(info);
		Log.i("getMsgByBytes",
				"ver:"+ver+" index:"+index+" time:"+time+" toUserId:"+toUserId+
				" fromUserId:"+fromUserId+" type:"+type+" len:"+len);
		if(len>0 && info.pt+len==msgs.length)
		{
			byte[] data =ConvertHelper.getBytes(info, len);
			
			SoMsg msg = new SoMsg();
			msg.m_data = data;
			msg.setVer(ver);
			msg.setIndex(index);
			msg.setTime(time);
			msg.setToUserId(toUserId);
			msg.setFromUserId(fromUserId);
			msg.setType(type);
			
			return msg;
		}
		
	}
	return null;
}



}
