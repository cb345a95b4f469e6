/*
 * Backs a list of UrlModel entries, reusing convertView and caching its txt_info TextView in the
 * view tag, so each bind skips findViewById.
 */
package www.so.clock.android.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.book.lu.UrlModel;

/**
 * Rows of jokes: each shows the entry's title. The caller's list is kept, so its later changes
 * show after notifyDataSetChanged.
 */
public class ImgUrlAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<UrlModel> mItems;

	public ImgUrlAdapter(Context c, ArrayList<UrlModel> itemData) {
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
		return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.imgurlitem, null);
			// The tag holds the TextView itself; getView relies on every recycled view having been
			// built here.
			view.setTag(view.findViewById(R.id.txt_info));
		}
		UrlModel info = (UrlModel) getItem(position);
		((TextView) view.getTag()).setText(info != null ? info.mTitle : "");
		return view;
	}
}
