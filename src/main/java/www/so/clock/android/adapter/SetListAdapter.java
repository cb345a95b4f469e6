/*
 * Backs a settings-style ListView with a caller-owned list of SetModel, inflating setitem fresh
 * for each row. Two public flags, set by the four-argument constructor or later, decide whether
 * the icon and info are shown. A hidden part is set to GONE, so the row collapses around it.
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
import www.so.clock.android.data.model.SetModel;

/**
 * Adapter for a settings-style list. Each row shows the model's title, its icon when isLoadIcon is
 * set and the model has one, and its info text when isLoadInfo is set.
 */
public class SetListAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<SetModel> mItems;
	/**
	 * Public so callers may switch them after construction; a change takes effect at the next
	 * getView.
	 */
	public boolean isLoadIcon = true;
	public boolean isLoadInfo = true;

	public SetListAdapter(Context c, ArrayList<SetModel> itemData) {
		super();
		mContext = c;
		mItems = itemData;
	}

	/**
	 * BoxActivity passes true, false: icons on, info text hidden.
	 */
	public SetListAdapter(Context c, ArrayList<SetModel> itemData, boolean isLoadIcon, boolean isLoadInfo) {
		this(c, itemData);
		this.isLoadIcon = isLoadIcon;
		this.isLoadInfo = isLoadInfo;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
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
		View view = inflater.inflate(R.layout.setitem, null);
		ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
		TextView info = (TextView) view.findViewById(R.id.txt_info);
		SetModel model = (SetModel) getItem(position);
		if (model != null) {
			((TextView) view.findViewById(R.id.txt_title)).setText(model.mTitle);
			// A zero mImgId means no icon, whatever isLoadIcon says.
			if (isLoadIcon && model.mImgId != 0) {
				icon.setImageResource(model.mImgId);
			} else {
				icon.setVisibility(View.GONE);
			}
			// A null mInfo hides the text view rather than showing an empty line.
			if (isLoadInfo && model.mInfo != null) {
				info.setText(model.mInfo);
			} else {
				info.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
