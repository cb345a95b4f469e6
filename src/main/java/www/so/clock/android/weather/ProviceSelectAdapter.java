/*
 * Backs the province picker with a caller-owned list of ProviceModel, inflating proviceitem for
 * every row and setting lst_title.
 */
package www.so.clock.android.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.util.weather.ProviceModel;

/**
 * Adapter for the province list. Each cell shows the province title.
 */
public class ProviceSelectAdapter extends BaseAdapter {

	/**
	 * Built per call and never stored on the view, so it only names the title view.
	 */
	private static class ViewHolder {
		TextView mTitleView;
	}

	private Context mContext;
	/**
	 * Held by reference; the caller's later edits show after notifyDataSetChanged.
	 */
	ArrayList<ProviceModel> mItems;

	public ProviceSelectAdapter(Context c, ArrayList<ProviceModel> itemData) {
		super();
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
		// Null for positions outside the list; the row then keeps the layout's default text.
		if (position >= 0 && position < mItems.size()) {
			return mItems.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored; each call inflates a new row.
		View view = inflater.inflate(R.layout.proviceitem, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) view.findViewById(R.id.lst_title);
		ProviceModel info = (ProviceModel) getItem(position);
		if (info != null) {
			holder.mTitleView.setText(info.mTitle);
		}
		return view;
	}

}
