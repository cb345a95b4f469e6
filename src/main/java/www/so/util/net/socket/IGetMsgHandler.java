/*
 * Callback for received messages and for status text meant for display.
 */
package www.so.util.net.socket;

public interface IGetMsgHandler {

	//接受数据
	public abstract void  onGetMsg(SoMsg msg);
	//ui界面显示
	public abstract void  onShowMsg(String msg);
}
