/*
 * Turns the list of AccountModel rows into views. Type 3 is drawn as a red column header, type 2
 * as a red signed total with no date, and types 0 and 1 as signed amounts with date and time.
 * getView inflates a fresh layout on every call and ignores convertView, so no colour, size or
 * visibility carries over between rows. The list is held by reference, not copied.
 */
package www.so.clock.android.account;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountModel;
import www.so.util.common.StringHelper;

public class AccountListAdapter extends BaseAdapter {
	ArrayList<AccountModel> mItems;
	
	private Context mContext;

	public AccountListAdapter(Context c, ArrayList<AccountModel> itemData) {
		mContext = c;
		mItems = itemData;
	}

	public int getCount() {
		if (mItems != null) {
			return mItems.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	/**
	 * The row id is the list position, not the record's mId.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated each time because colour, size and visibility are set only in
		// some branches; a reused view could keep red text or a hidden date from another row.
		convertView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.accountitem, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitle = (TextView) convertView.findViewById(R.id.txt_title);
		holder.mInfo = (TextView) convertView.findViewById(R.id.txt_info);
		holder.mdate = (TextView) convertView.findViewById(R.id.txt_datetime);
		AccountModel info = (AccountModel) getItem(position);
		if (info != null) {
			if (info.mType == 3) {
				holder.mTitle.setText("项目");
				holder.mdate.setText("日期");
				holder.mInfo.setText("金额(元)");
				holder.mInfo.setTextColor(Color.RED);
				holder.mdate.setTextColor(Color.RED);
				holder.mTitle.setTextColor(Color.RED);
				holder.mdate.setTextSize(16);
				holder.mTitle.setTextSize(16);
				holder.mInfo.setTextSize(16);
			} else {
				holder.mTitle.setText(info.mTitle);
				// Splits the integer amount, e.g. 2050 gives 20 and 50.
				int yuan = info.mMoney / 100;
				int fen = info.mMoney % 100;
				if (info.mType == 0) {
					holder.mInfo.setText( "-" + yuan + "."
							+ StringHelper.getTime(fen));
				} else if (info.mType == 1) {
					holder.mInfo.setText("+" + yuan + "."
							+ StringHelper.getTime(fen));
				} else if (info.mType == 2) {
					Log.i("all ","info.mMoney:"+ info.mMoney);
					// % keeps the sign in Java, so a negative total is negated before splitting:
					// -750 becomes 750, shown as "-7." plus getTime(50).
					if (info.mMoney < 0) {
						int jian = 0 - info.mMoney;
						yuan = jian / 100;
						fen = jian % 100;
						holder.mInfo.setText( "-" + yuan + "."
								+ StringHelper.getTime(fen));
					} else {
						holder.mInfo.setText("+" + yuan + "."
								+ StringHelper.getTime(fen));
					}
					holder.mInfo.setTextColor(Color.RED);
					holder.mdate.setTextColor(Color.RED);
					holder.mTitle.setTextColor(Color.RED);
					holder.mdate.setTextSize(14);
					holder.mTitle.setTextSize(14);
					holder.mInfo.setTextSize(14);
				}
				// mTime packs hour*100+minute, e.g. 1405 gives 14 and 5; the total row hides its
				// date instead.
				int hour = info.mTime / 100;
				int minute = info.mTime % 100;
				if (info.mType == 2) {
					holder.mdate.setVisibility(View.GONE);
				} else {
					holder.mdate.setText(new StringBuilder().append(info.mYear)
						.append("-").append(StringHelper.getTime(info.mMonth))
						.append("-").append(StringHelper.getTime(info.mDay))
						.append(" ").append(StringHelper.getTime(hour))
						.append(":").append(StringHelper.getTime(minute))
						.append(":00").toString());
				}
			}
		}
		return convertView;
	}

	/**
	 * The holder is built per call and never stored on the view, so it only groups the three
	 * lookups.
	 */
	private static class ViewHolder {//注意这里要弄成静态的
		TextView mTitle;
		TextView mInfo;
		TextView mdate;
	}
}
