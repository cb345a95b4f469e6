/*
 * WebClient.downBytes calls these on its own thread: start first, then onDownData for each block
 * read, then either finish with the body or fail.
 */
package www.so.util.net;

/**
 * Events of one request made by WebClient.
 */
public interface IHttpEventListener {

	void onDownData(int downSize, int currDownSize, int allSize);

	void onHttpDownStart(int requestId, String url);

	void onShowMsg(int requestId, String url, String msg);

	void onDownFail(int requestId, String url, String msg);

	void onHttpDownFinish(int requestId, String url, byte[] data);
}
