/*
 * Wraps a BaseAdapter and, when a header view is given, puts it in front as row 0, shifting each
 * wrapped position up by one. A DataSetObserver forwards change notices from the wrapped adapter
 * so the list redraws.
 */
package www.so.util.view.netlistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class NetViewAdapter extends BaseAdapter {

	BaseAdapter mAdapter;
	View mHeaderView;

	public NetViewAdapter(BaseAdapter adapter, View headerView) {
		mAdapter = adapter;
		mHeaderView = headerView;
		if (mHeaderView != null) {
			// headerCount's initializer runs before the constructor body despite being declared
			// later, so this leaves it at 1.
			headerCount++;
		}
		// changes of the wrapped adapter reach the ListView through this one
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	int headerCount = 0;

	@Override
	public int getCount() {
		// E.g. 5 wrapped rows plus the header give 6.
		return headerCount + mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		if (mHeaderView != null && position == 0) {
			return null;
		} else if (mHeaderView != null) {
			// With a header, outer position 3 maps to wrapped item 2.
			return mAdapter.getItem(position - 1);
		}
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the outer position, header offset included.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mHeaderView != null && position == 0) {
			return mHeaderView;
		} else if (position >= getCount()) {
			return null;
		}

		// views without a tag (such as the header) are not recycled
		if (convertView != null && convertView.getTag() == null) {
			// Wrapped rows must carry a tag to be recycled; untagged views are rebuilt.
			convertView = null;
		}

		if (mHeaderView != null) {
			return mAdapter.getView(position - 1, convertView, parent);
		}
		return mAdapter.getView(position, convertView, parent);
	}

}
