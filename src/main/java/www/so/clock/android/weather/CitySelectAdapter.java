/*
 * Backs a city-picker list: each row shows a CityModel's mTitle and a checked or unchecked image
 * chosen by its mStatus, and a row's position doubles as its id.
 */
package www.so.clock.android.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.util.weather.CityModel;

public class CitySelectAdapter extends BaseAdapter {

	private static class ViewHolder {
		TextView mTitleView;
		ImageView mStatus;
	}

	private Context mContext;
	/**
	 * Holds the caller's own list rather than a copy, so changes made to it show after
	 * notifyDataSetChanged.
	 */
	ArrayList<CityModel> mItems;
	ImageView lastImgView = null;

	public CitySelectAdapter(Context c, ArrayList<CityModel> itemData) {
		super();
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		// A null list counts as empty, so no rows are shown.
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
		LayoutInflater inflater;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.cityselectitem, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) view.findViewById(R.id.lst_title);
		holder.mStatus = (ImageView) view.findViewById(R.id.img_status);
		CityModel info = (CityModel) getItem(position);
		// An out-of-range position gives null from getItem, and the row then stays as inflated.
		if(info != null){
			// Only status 1 shows the checked image; any other value shows the unchecked one.
			if(info.mStatus == 1){
				holder.mStatus.setImageResource(R.drawable.schecked);
			}else{
				holder.mStatus.setImageResource(R.drawable.scheckno);
			}
			holder.mTitleView.setText(info.mTitle);
		}
		return view;
	}

}
