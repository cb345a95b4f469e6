/*
 * Measures every row the adapter would create and pins the view's layout height to their sum. The
 * height is fixed, not tracked, so it must be set after the adapter and again after the data
 * changes.
 */
package www.so.util.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list or grid that sits in a scrolling page to the height of all its rows.
 */
public class Utility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			totalHeight += measure(adapter.getView(i, null, listView));
		}
		// Dividers sit only between rows: three 40px rows with a 2px divider give 120 + 2*2 = 124.
		setHeight(listView, totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1));
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Only the first item of each grid row is measured and taken as that row's height: 7 items
		// in 3 columns measure items 0, 3 and 6.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			totalHeight += measure(adapter.getView(i, null, gridView));
		}
		setHeight(gridView, totalHeight);
	}

	private static int measure(View item) {
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
