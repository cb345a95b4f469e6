/*
 * Backs the style grid with a caller-owned list of SetModel. getView inflates color_item fresh
 * each time and paints item_img with the model's mImgId, used as an ARGB colour rather than a
 * resource id.
 */
package www.so.clock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.SetModel;

/**
 * Adapter for the style grid. Each cell is a swatch painted with the colour value held in the
 * model's mImgId.
 */
public class ColorListAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<SetModel> mItems;

	public ColorListAdapter(Context c, ArrayList<SetModel> itemData) {
		super();
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
		// Out-of-range positions give null, and getView then leaves the swatch unpainted.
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
		View view = inflater.inflate(R.layout.color_item, null);
		SetModel model = (SetModel) getItem(position);
		if (model != null) {
			// setBackgroundColor takes a colour int, so mImgId must hold a colour value such as
			// 0xFF3366CC here.
			view.findViewById(R.id.item_img).setBackgroundColor(model.mImgId);
		}
		return view;
	}
}
