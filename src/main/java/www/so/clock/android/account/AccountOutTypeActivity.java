/*
 * Shows the account classes of type 1 as a pick list, seeds nine default classes the first time
 * none exist, and returns the tapped class to the calling activity. onCreate opens the database
 * before initData, which reads or seeds the classes and wraps each one as a SetModel for the
 * adapter. mItems is the one list shared by the adapter, the add dialog and the click handler. The
 * add button appends a user-named class to both mItems and the database. A tap on a row ends the
 * activity with result code 1, carrying that row's id and title.
 */
package www.so.clock.android.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.adapter.SetListAdapter;
import www.so.clock.android.data.model.AccountClassModel;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.data.server.AccountClassManager;
import www.so.clock.android.data.sql.DBOpenHelper;

public class AccountOutTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView mTitle;
	ListView listView;
	Button btn_add;
	/**
	 * Rows shown by the adapter. Each row copies only the id and title of a stored class, so
	 * addClass has to update this list and the database separately to keep them in step.
	 */
	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	SetListAdapter adapter = null;
	SQLiteDatabase database = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		// Must be set before initData, which reads and seeds through this handle. The add dialog
		// reuses it later.
		database = DBOpenHelper.getSQLiteDatabase(this);

		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("类别选择");
		btn_add = (Button) findViewById(R.id.btn_ok);
		// The layout's confirm button is reused as the add button, so btnClicked sends btn_ok to
		// addClass.
		btn_add.setBackgroundResource(R.drawable.rootblock_icon_add);

		initData();
	}

	private void initData() {
		ArrayList<AccountClassModel> classList = AccountClassManager.getAllByTypeID(database, 1);
		if (classList == null || classList.size() == 0) {
			// Seeded ids run from base in the order shown. base is at least 9, above the expense
			// classes' ids 0 to 8, and above any class already stored.
			int base = Math.max(9, AccountClassManager.getMaxID(database));
			AccountClassModel model = new AccountClassModel();
			// Worked example: if getMaxID returns 4, base is 9 and the nine rows get ids 9 to 17.
			// If it returns 20, they get ids 20 to 28.
			model.mid = base;
			model.mTitle = "工资";
			model.mType = 1;
			model.mStatus = 1;
			AccountClassManager.insert(model, database);

			AccountClassModel model1 = new AccountClassModel();
			model1.mid = base + 1;
			model1.mTitle = "分红";
			model1.mType = 1;
			model1.mStatus = 1;
			AccountClassManager.insert(model1, database);

			AccountClassModel model2 = new AccountClassModel();
			model2.mid = base + 2;
			model2.mTitle = "投资";
			model2.mType = 1;
			model2.mStatus = 1;
			AccountClassManager.insert(model2, database);

			AccountClassModel model3 = new AccountClassModel();
			model3.mid = base + 3;
			model3.mTitle = "奖金";
			model3.mType = 1;
			model3.mStatus = 1;
			AccountClassManager.insert(model3, database);

			AccountClassModel model4 = new AccountClassModel();
			model4.mid = base + 4;
			model4.mTitle = "红包";
			model4.mType = 1;
			model4.mStatus = 1;
			AccountClassManager.insert(model4, database);

			AccountClassModel model5 = new AccountClassModel();
			model5.mid = base + 5;
			model5.mTitle = "收账";
			model5.mType = 1;
			model5.mStatus = 1;
			AccountClassManager.insert(model5, database);

			AccountClassModel model6 = new AccountClassModel();
			model6.mid = base + 6;
			model6.mTitle = "出售";
			model6.mType = 1;
			model6.mStatus = 1;
			AccountClassManager.insert(model6, database);

			AccountClassModel model7 = new AccountClassModel();
			model7.mid = base + 7;
			model7.mTitle = "外快";
			model7.mType = 1;
			model7.mStatus = 1;
			AccountClassManager.insert(model7, database);

			AccountClassModel model8 = new AccountClassModel();
			model8.mid = base + 8;
			model8.mTitle = "其它";
			model8.mType = 1;
			model8.mStatus = 1;
			AccountClassManager.insert(model8, database);
			// After seeding, the list is read back from the database rather than built from the
			// models, so the rows carry the ids and the order that storage returns.
			classList = AccountClassManager.getAllByTypeID(database, 1);
			for (int i = 0; i < classList.size(); i++) {
				SetModel smodel = new SetModel();
				smodel.mID = classList.get(i).mid;
				smodel.mTitle = classList.get(i).mTitle;
				mItems.add(smodel);
			}
		} else {
			for (int i = 0; i < classList.size(); i++) {
				SetModel model = new SetModel();
				model.mID = classList.get(i).mid;
				model.mTitle = classList.get(i).mTitle;
				mItems.add(model);
			}
		}
		// The adapter is built once over mItems. Rows that addClass adds later appear through
		// notifyDataSetChanged on this same list.
		adapter = new SetListAdapter(this, mItems, false, false);
		listView.setAdapter(adapter);
	}

	private void addClass() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View textEntryView = inflater.inflate(R.layout.alert_dialog_info, null);
		final TextView txt_title = (TextView) textEntryView.findViewById(R.id.txt_title);
		txt_title.setText("请输入类别名称:");
		final EditText edit = (EditText) textEntryView.findViewById(R.id.txt_info);
		edit.setText("类别名称");
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setView(textEntryView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String nname = edit.getText().toString();
				// The field starts with placeholder text, so it is empty only if the user clears
				// it. An empty entry closes the dialog and stores nothing.
				if (nname != null && nname.length() > 0) {
					SetModel model = new SetModel();
					// The same id goes to the list row and, below, to the stored row. A later tap
					// therefore returns the id under which the class was saved.
					model.mID = AccountClassManager.getMaxID(database);
					model.mTitle = nname;
					mItems.add(model);
					adapter.notifyDataSetChanged();

					AccountClassModel classmodel = new AccountClassModel();
					classmodel.mTitle = nname;
					classmodel.mType = 1;
					classmodel.mStatus = 1;
					// 设置主键
					classmodel.mid = model.mID;
					AccountClassManager.insert(classmodel, database);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			addClass();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SetModel item = (SetModel) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent it = new Intent();
			it.putExtra("id", item.mID);
			// classid 0 and classname 收入 are the same for every row, whichever class was tapped.
			// Only id and name vary.
			it.putExtra("classid", 0);
			it.putExtra("classname", "收入");
			it.putExtra("name", item.mTitle);
			// The caller gets result code 1 with this intent. btn_cancel finishes the activity
			// without calling setResult here.
			setResult(1, it);
			finish();
		}
	}
}
