package www.so.util.net.socket;

/**
 * In ClientServer, getStatus is 1 while connected and 0 otherwise.
 */
public interface IServer {

	//ip地址
    public abstract String getIP();
    //端口
    public abstract int getPort();
    //连接
    public abstract boolean connect();
    //连接
	public abstract boolean connect(String ip,int port);
	//关闭
	public abstract void close();
	//发送数据
	public abstract boolean sendMsg(SoMsg msg);
	//获取数据
	public abstract SoMsg getMsg();
	//状态
	public abstract int getStatus();
	//重新连接
	public abstract boolean reConnect();
	//获取
	public abstract SoSocket getSocket();
	
}
