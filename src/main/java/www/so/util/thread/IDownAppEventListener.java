package www.so.util.thread;

/**
 * 下载网络上的应用事件监听接口
 */
public interface IDownAppEventListener {
	/**
	 * 下载apk文件到本地文件夹中，在下载线程中执行,可以安装apk了
	 * @param task DownAppThread对象
	 */
	public void onDownAppOk(DownAppThread task);
	/**
	 * 下载出错，在下载线程中执行
	 * @param task DownAppThread对象
	 * @param url  http下载的地址
	 * @param msg 错误信息
	 */
	public void onDownAppFail(DownAppThread task,String url,String msg);

}
