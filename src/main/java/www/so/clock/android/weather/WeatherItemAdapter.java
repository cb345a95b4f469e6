/*
 * Binds a caller-owned list of SetModel to rows inflated from mLayoutId, which subclasses such as
 * GridListWeatherAdapter replace. Each row gets a new ViewHolder filled with title, info and icon.
 * Rows are inflated afresh and convertView is never reused.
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
import www.so.clock.android.data.model.SetModel;

/**
 * Adapter for the home screen's next-day list. Each row shows the model's date, its icon
 * and its weather text.
 */
public class WeatherItemAdapter extends BaseAdapter {

	/**
	 * Filled and used within one getView call; not kept as a tag.
	 */
	private static class ViewHolder {
		TextView mTitleView;
		TextView mInfoView;
		ImageView mIcon;
	}

	private Context mContext;
	ArrayList<SetModel> mItems;
	/** The row layout: lst_title, txt_info and img_icon. */
	protected int mLayoutId = R.layout.weather_item;

	public WeatherItemAdapter(Context c, ArrayList<SetModel> itemData) {
		super();
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	public Object getItem(int position) {
		// Out-of-range positions return null and leave the row blank.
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
		// mLayoutId is read on each call, so a subclass constructor's change applies to every row.
		View view = inflater.inflate(mLayoutId, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) view.findViewById(R.id.lst_title);
		holder.mInfoView = (TextView) view.findViewById(R.id.txt_info);
		holder.mIcon = (ImageView) view.findViewById(R.id.img_icon);
		SetModel info = (SetModel) getItem(position);
		if (info != null) {
			holder.mTitleView.setText(info.mTitle);
			holder.mInfoView.setText(info.mInfo);
			// Zero skips setting the icon, leaving whatever image the layout declares.
			if (info.mImgId != 0) {
				holder.mIcon.setImageResource(info.mImgId);
			}
		}
		return view;
	}

}
