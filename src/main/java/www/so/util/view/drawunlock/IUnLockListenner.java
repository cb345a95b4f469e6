package www.so.util.view.drawunlock;

/**
 * 解锁监听器
 */
public interface IUnLockListenner {
	/**
	 * 接收解锁消息
	 * 
	 * @param dus
	 * @return  
	 */
	public boolean onUnLock(DrawUnlockSreen dus); 
}
