/*
 * Callback the list uses to ask for data: state 0 from header refresh, 1 from footer.
 */
package www.so.util.view.netlistview;

public interface INetListViewListener {
	public void onLoad(NetListView view, int state);
}
