/*
 * Backs the product list with a caller-owned list of AppModel, inflating product_item for each
 * row. The icon is chosen in order: a bundled resource id, then a drawable already on the model,
 * else a DownloadImageTask that fetches mIconUrl into the row's ImageView.
 */
package www.so.clock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.update.AppModel;
import www.so.util.thread.DownloadImageTask;

/**
 * Adapter for the product list. Each row shows the product's icon, name and description; a product
 * without an icon resource loads its icon from its icon address (DownloadImageTask keeps it on
 * the model, so later rows reuse it).
 */
public class ProductAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<AppModel> mItems;

	public ProductAdapter(Context c, ArrayList<AppModel> itemData) {
		super();
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
		// Null for an out-of-range position; the row then keeps its layout defaults.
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
		View view = inflater.inflate(R.layout.product_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
		AppModel model = (AppModel) getItem(position);
		if (model != null) {
			((TextView) view.findViewById(R.id.txt_title)).setText(model.mName);
			((TextView) view.findViewById(R.id.txt_info)).setText(model.mInfo);
			// The resource id wins, so a non-zero mImgId leaves mIconUrl unused.
			if (model.mImgId != 0) {
				icon.setImageResource(model.mImgId);
			} else if (model.mDrawable != null) {
				icon.setImageDrawable(model.mDrawable);
			} else {
				// A new task starts each time this row is built while mDrawable is still null, so
				// a row rebuilt before its download ends starts another task.
				new DownloadImageTask(mContext, icon, model).execute(model.mIconUrl);
			}
		}
		return view;
	}
}
