/*
 * Binds diary entries to list rows that show the title and a short preview, plus a delete icon.
 * Taps on the title or text report type 1, and taps on the icon report type 3, both through
 * IBlogItemClickListener with the row's entry. The tapped icon is kept in the static currClickView
 * so the list screen's dialog listeners can reset its image.
 */
package www.so.clock.android.blog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.BlogModel;

public class BlogListAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<BlogModel> mItems;
	IBlogItemClickListener mlistener = null;

	/**
	 * This static field is shared with BlogListActivity, which resets it in its listeners and
	 * clears it in onDestroy.
	 */
	public static ImageView currClickView = null;

	public BlogListAdapter(Context c, ArrayList<BlogModel> itemData,
			IBlogItemClickListener itemClickListener) {
		mContext = c;
		mItems = itemData;
		mlistener = itemClickListener;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
		// Out-of-range positions give null, and onItemClick then sends no callback.
		return (position >= 0 && (position < mItems.size())) ? mItems.get(position)
				: null;
	}

	public long getItemId(int position) {
		return position;
	}

	private void onItemClick(int type, int position) {
		BlogModel tinfo = (BlogModel) getItem(position);
		if (tinfo != null && mlistener != null) {
			mlistener.onClick(type, position, tinfo);
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for every call, so convertView is never reused and a fresh holder
		// is built each time.
		View view = vi.inflate(R.layout.blogitem, null);
		final ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) view.findViewById(R.id.lst_title);
		holder.mTextView = (TextView) view.findViewById(R.id.lst_desp);
		holder.mDel = (ImageView) view.findViewById(R.id.img_del);
		holder.mDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The icon is stored before the callback because the delete dialog's listeners
				// read it to restore delete2.
				currClickView = holder.mDel;
				holder.mDel.setImageResource(R.drawable.delete1);
				Log.i("setImageResource", "delete1");
				onItemClick(3, position);
			}
		});
		View.OnClickListener lbclickListener = new View.OnClickListener() {
			public void onClick(View v) {
				onItemClick(1, position);
			}
		};
		holder.mTextView.setOnClickListener(lbclickListener);
		holder.mTitleView.setOnClickListener(lbclickListener);
		BlogModel info = (BlogModel) getItem(position);
		if (info != null) {
			holder.mTitleView.setText(info.mTitle);
			// Text longer than ten characters is cut to its first ten plus "...". For a
			// 14-character entry, 10 characters are shown.
			if (info.mInfo.length() > 10) {
				holder.mTextView.setText(info.mInfo.substring(0, 10) + "...");
			} else {
				holder.mTextView.setText(info.mInfo);
			}
		}
		return view;
	}

	static private class ViewHolder {
		ImageView mDel;
		TextView mTitleView;
		TextView mTextView;
	}
}
