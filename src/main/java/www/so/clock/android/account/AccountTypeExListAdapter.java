/*
 * Backs a ListView with a caller-owned list of AccountTypeModel; each getView inflates a new row
 * and fills in its title. A null list shows as empty.
 */
package www.so.clock.android.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountTypeModel;

/**
 * The nested list of one class's sub-types, one row (layout accounttypeexitem) per
 * AccountTypeModel showing its title.
 */
public class AccountTypeExListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied, so edits to the caller's list show after
	 * notifyDataSetChanged.
	 */
	ArrayList<AccountTypeModel> mItems = null;

	public AccountTypeExListAdapter(Context context, ArrayList<AccountTypeModel> itemData) {
		mContext = context;
		mItems = itemData;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list and a position below getCount.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so there is no
		// stale state to clear.
		convertView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.accounttypeexitem, null);
		AccountTypeModel info = (AccountTypeModel) getItem(position);
		// A null entry leaves the layout's default title.
		if (info != null) {
			((TextView) convertView.findViewById(R.id.txt_title)).setText(info.mTitle);
		}
		return convertView;
	}
}
