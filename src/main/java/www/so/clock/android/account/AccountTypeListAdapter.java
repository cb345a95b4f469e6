/*
 * Shows expense categories as an expandable two-level list and lets the user pick or add a
 * subcategory. Each category row holds a nested ListView, backed by AccountTypeExListAdapter, with
 * that category's types. The row's open state lives in AccountClassModel.mOpenStatus, so it
 * survives row rebuilds. Tapping the icon or title flips that state and calls
 * notifyDataSetChanged, which rebuilds the rows through getView. Tapping a type returns it to the
 * hosting Activity as a result. The add button opens a dialog that saves a new type to the
 * database and appends it to the category.
 */
package www.so.clock.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountClassModel;
import www.so.clock.android.data.model.AccountTypeModel;
import www.so.clock.android.data.server.AccountTypeManager;
import www.so.clock.android.data.sql.DBOpenHelper;

public class AccountTypeListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * 标志事件是否被初始化
	 */
	public boolean isLoadListenner=true;
	/**
	 * Categories shared with the caller, not copied, so changes made here to mOpenStatus and
	 * mTypeList are visible to the caller.
	 */
	ArrayList<AccountClassModel> mItems = null;

	public AccountTypeListAdapter(Context context,
								  ArrayList<AccountClassModel> itemData) {
		mContext = context;
		mItems = itemData;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.accounttypeitem, null);

		final ViewHolder holder = new ViewHolder();
		holder.mIcon = (ImageView) convertView.findViewById(R.id.img_icon);
		holder.mTextView = (TextView) convertView.findViewById(R.id.txt_title);
		holder.mList=(ListView) convertView.findViewById(R.id.lv_list);
		holder.mAdd=(Button)convertView.findViewById(R.id.btn_add);
		holder.mlayout=(LinearLayout)convertView.findViewById(R.id.lv_layout);

		// The ListView only asks for positions below getCount, so mItems is non-null here.
		AccountClassModel info = (AccountClassModel) getItem(position);
		if (info != null) {
			holder.mTextView.setText(info.mTitle);
			if (info.mTypeList.size()>0) {
				// A fresh nested adapter is built on every call, so a type added by addChild shows
				// up after the next refresh.
				AccountTypeExListAdapter adapter = new AccountTypeExListAdapter(mContext, info.mTypeList);
				holder.mList.setAdapter(adapter);
				if (isLoadListenner) {
					holder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
							// Reads the item from the nested adapter, so the click yields an
							// AccountTypeModel, not the outer AccountClassModel.
							AccountTypeModel iteminfo = (AccountTypeModel) arg0.getAdapter().getItem(arg2);
							if (iteminfo != null) {
								onLvItemClick(iteminfo);
							}
						}
					});
				}
				// The nested list is given a fixed height that grows with the number of types: 35
				// per type plus 40, so three types give 145.
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 35 * info.mTypeList.size() + 40);
				para.bottomMargin = 5;
				para.topMargin = 5;
				holder.mlayout.setLayoutParams(para);
			}
			else {
				// A category with no types is always drawn closed, even if it was toggled open.
				info.mOpenStatus=0;
			}
			// mOpenStatus 1 means expanded and 0 means collapsed; the icon and the nested list's
			// visibility follow it.
			if (info.mOpenStatus==1) {
				holder.mIcon.setImageResource(R.drawable.open);
				holder.mlayout.setVisibility(View.VISIBLE);
			}
			else {
				holder.mIcon.setImageResource(R.drawable.close);
				holder.mlayout.setVisibility(View.GONE);
			}
			View.OnClickListener click=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the model by position at click time and flips its state in place,
					// then redraws the list.
					AccountClassModel iteminfo = (AccountClassModel) getItem(position);
					if (iteminfo != null) {
						if (iteminfo.mOpenStatus==0)
							iteminfo.mOpenStatus=1;
						else
							iteminfo.mOpenStatus=0;
						change();
					}
				}
			};
			holder.mIcon.setOnClickListener(click);
			holder.mTextView.setOnClickListener(click);
			holder.mAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountClassModel iteminfo = (AccountClassModel) getItem(position);
					if (iteminfo != null) {
						addChild(iteminfo);
					}
				}
			});
		}
		return convertView;
	}
	//类别的点击事件
	private void onLvItemClick(AccountTypeModel iteminfo) {
		// Requires the adapter to be built with an Activity context, or this cast fails.
		Activity mActivity=(Activity)mContext;
		Intent intent = new Intent();
		intent.putExtra("id", iteminfo.mid);
		intent.putExtra("classid", iteminfo.mClassID);
		intent.putExtra("classname", iteminfo.mClassTitle);
		// Display name joins category and type, e.g. "Food" and "Lunch" give "Food->Lunch".
		intent.putExtra("name", iteminfo.mClassTitle+"->"+iteminfo.mTitle);
		// Result code 1 with the type's ids and names goes back to whoever started this Activity,
		// which then closes.
		mActivity.setResult(1, intent);
		mActivity.finish();
	}
	//修改
	private void change() {
		notifyDataSetChanged();
	}
	/**
	 * 小分类
	 * */
	private void addChild(final AccountClassModel iteminfo) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View textEntryView = factory.inflate(
				R.layout.alert_dialog_info, null);
		final TextView title=(TextView)textEntryView.findViewById(R.id.txt_title);
		title.setText("请输入分类名称:");
		final EditText edit = (EditText) textEntryView.findViewById(R.id.txt_info);
		edit.setText("分类名称");
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.app_name))
				.setView(textEntryView)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								String nname = edit.getText().toString();
								// Empty input is ignored and nothing is saved.
								if (nname != null && nname.length() > 0) {
									AccountTypeModel model=new AccountTypeModel();
									model.mClassID=iteminfo.mid;
									model.mClassTitle=iteminfo.mTitle;
									model.mTitle=nname;
									// The id comes from AccountTypeManager.getMaxID before the
									// insert, and the parent category's id and title are copied
									// in.
									model.mid=AccountTypeManager.getMaxID(DBOpenHelper.getSQLiteDatabase(mContext));
									AccountTypeManager.insert(model, DBOpenHelper.getSQLiteDatabase(mContext));
									// Adding the model to the in-memory list and opening the
									// category makes the new type visible on refresh without
									// reloading from the database.
									iteminfo.mTypeList.add(model);
									iteminfo.mOpenStatus=1;
									change();
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {}
						}).show();
	}
	/**
	 * Holds the views of one inflated row, so the click listeners can reach them.
	 */
	private static class ViewHolder {
		TextView mTextView;
		ImageView mIcon;
		ListView mList;
		Button mAdd;
		LinearLayout mlayout;
	}
}
