/*
 * Lists the type 0 account classes, each with the types stored under it, either as a picker or as
 * a settings screen, depending on the type intent extra. onCreate reads the extras, then initClass
 * fills mItems. It seeds nine classes with ids 0 to 8 when none exist, marks the class whose mid
 * equals classid as open, seeds 27 default types when the type table is empty, and attaches each
 * class's types through loadTypes. The adapter is built only after that, over the same mItems that
 * addClass later appends to. The seeded types' mClassID values 0 to 8 depend on the class ids
 * seeded here.
 */
package www.so.clock.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.data.model.AccountClassModel;
import www.so.clock.android.data.model.AccountTypeModel;
import www.so.clock.android.data.server.AccountClassManager;
import www.so.clock.android.data.server.AccountTypeManager;
import www.so.clock.android.data.sql.DBOpenHelper;

public class AccountTypeListActivity extends Activity implements DialogInterface.OnClickListener {
	Button btn_add;
	AccountTypeListAdapter adapter = null;
	private TextView mTitle;
	private ListView mListView;
	SQLiteDatabase database = null;
	/**
	 * Shared by initClass, loadTypes, the adapter and addClass. loadTypes fills each entry's
	 * mTypeList in place.
	 */
	ArrayList<AccountClassModel> mItems = new ArrayList<AccountClassModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewexactivity);

		database = DBOpenHelper.getSQLiteDatabase(this);
		mListView = (ListView) this.findViewById(R.id.com_listview);
		// type 0, which is also the default when the extra is missing, gives picker mode, and 1
		// gives settings mode. Any other value, such as 2, turns the adapter listener off below
		// and hides the add button, a mix of the two modes.
		int type = getIntent().getIntExtra("type", 0);
		// Must be read before initClass, whose marking loop compares each class mid to it. Without
		// the extra, the field keeps its -1.
		classid = getIntent().getIntExtra("class", classid);
		initClass();

		// Created after initClass, so the rows and their type lists already exist when the list is
		// first drawn.
		adapter = new AccountTypeListAdapter(this, mItems);

		if (type == 0) {// 选择类别
			adapter.isLoadListenner = true;
		} else {
			adapter.isLoadListenner = false;
		}

		mListView.setAdapter(adapter);

		mTitle = (TextView) findViewById(R.id.title);
		btn_add = (Button) findViewById(R.id.btn_ok);
		// btn_ok is hidden, then btn_add is rebound to btn_confrime, so the lines after this act
		// only on the confirm button.
		btn_add.setVisibility(View.GONE);

		btn_add = (Button) findViewById(R.id.btn_confrime);
		btn_add.setText("新增类别");

		if (type == 1) {// 收支分类设置
			mTitle.setText("类别设置");
		} else {
			mTitle.setText("类别选择");
			// The add button is hidden in every mode except type 1, so classes can be added only
			// from the settings screen.
			btn_add.setVisibility(View.GONE);
		}
	}

	int classid = -1;

	private void initClass() {
		ArrayList<AccountClassModel> classList = AccountClassManager.getAllByTypeID(database, 0);
		// Seeded classes are both stored and added to mItems directly, without a re-read, so the
		// list shows them in the order written here.
		if (classList == null || classList.size() == 0) {
			AccountClassModel model = new AccountClassModel();
			model.mid = 0;
			model.mTitle = "餐饮";
			model.mType = 0;
			model.mStatus = 1;
			AccountClassManager.insert(model, database);
			mItems.add(model);

			AccountClassModel model1 = new AccountClassModel();
			model1.mid = 1;
			model1.mTitle = "交通";
			model1.mType = 0;
			model1.mStatus = 1;
			AccountClassManager.insert(model1, database);
			mItems.add(model1);

			AccountClassModel model2 = new AccountClassModel();
			model2.mid = 2;
			model2.mTitle = "购物";
			model2.mType = 0;
			model2.mStatus = 1;
			AccountClassManager.insert(model2, database);
			mItems.add(model2);

			AccountClassModel model3 = new AccountClassModel();
			model3.mid = 3;
			model3.mTitle = "娱乐";
			model3.mType = 0;
			model3.mStatus = 1;
			AccountClassManager.insert(model3, database);
			mItems.add(model3);

			AccountClassModel model4 = new AccountClassModel();
			model4.mid = 4;
			model4.mTitle = "医疗";
			model4.mType = 0;
			model4.mStatus = 1;
			AccountClassManager.insert(model4, database);
			mItems.add(model4);

			AccountClassModel model5 = new AccountClassModel();
			model5.mid = 5;
			model5.mTitle = "教育";
			model5.mType = 0;
			model5.mStatus = 1;
			AccountClassManager.insert(model5, database);
			mItems.add(model5);

			AccountClassModel model6 = new AccountClassModel();
			model6.mid = 6;
			model6.mTitle = "居家";
			model6.mType = 0;
			model6.mStatus = 1;
			AccountClassManager.insert(model6, database);
			mItems.add(model6);

			AccountClassModel model7 = new AccountClassModel();
			model7.mid = 7;
			model7.mTitle = "投资";
			model7.mType = 0;
			model7.mStatus = 1;
			AccountClassManager.insert(model7, database);
			mItems.add(model7);

			AccountClassModel model8 = new AccountClassModel();
			model8.mid = 8;
			model8.mTitle = "人情";
			model8.mType = 0;
			model8.mStatus = 1;
			AccountClassManager.insert(model8, database);
			mItems.add(model8);
		} else {
			// When any type 0 class exists, classes are shown as storage returns them, and nothing
			// is seeded even if some of ids 0 to 8 are absent.
			mItems.addAll(classList);
		}
		Log.i("initClass ", "classid:" + classid);
		// classid is a class mid: the class with that mid is marked open. No match opens nothing.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).mid == classid) mItems.get(i).mOpenStatus = 1;
		}

		ArrayList<AccountTypeModel> types = AccountTypeManager.getAll(database);
		// The check covers the whole type table, not each class. If any type is stored, no default
		// types are written, even for classes that have none.
		if (types == null || types.size() == 0) {
			Log.i("AccountTypeListActivity", "initTypes");
			initTypes();
		}
		// Runs in both branches, so types stored earlier and types just seeded are both attached.
		loadTypes();

	}

	// 初始化类别数据
	private void initTypes() {
		// 餐饮
		AccountTypeModel model = new AccountTypeModel();
		// Each row calls getMaxID right before its own insert, after the previous row is stored,
		// so every call sees all rows written so far. mClassID must equal the mid of a class
		// seeded in initClass for loadTypes to attach the type. mClassTitle repeats that class's
		// title.
		model.mClassID = 0;
		model.mClassTitle = "餐饮";
		model.mTitle = "早餐";
		model.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model, database);

		AccountTypeModel model1 = new AccountTypeModel();
		model1.mClassID = 0;
		model1.mClassTitle = "餐饮";
		model1.mTitle = "午餐";
		model1.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model1, database);

		AccountTypeModel model2 = new AccountTypeModel();
		model2.mClassID = 0;
		model2.mClassTitle = "餐饮";
		model2.mTitle = "晚餐";
		model2.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model2, database);

		AccountTypeModel model3 = new AccountTypeModel();
		model3.mClassID = 0;
		model3.mClassTitle = "餐饮";
		model3.mTitle = "夜餐";
		model3.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model3, database);

		AccountTypeModel model4 = new AccountTypeModel();
		model4.mClassID = 0;
		model4.mClassTitle = "餐饮";
		model4.mTitle = "朋友聚餐";
		model4.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model4, database);

		// 交通
		AccountTypeModel model5 = new AccountTypeModel();
		// Class ids follow the order seeded in initClass: 1 is the second seeded class, and so on
		// up to 8.
		model5.mClassID = 1;
		model5.mClassTitle = "交通";
		model5.mTitle = "早上上班";
		model5.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model5, database);

		AccountTypeModel model6 = new AccountTypeModel();
		model6.mClassID = 1;
		model6.mClassTitle = "交通";
		model6.mTitle = "晚上下班";
		model6.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model6, database);

		// 购物
		AccountTypeModel model7 = new AccountTypeModel();
		model7.mClassID = 2;
		model7.mClassTitle = "购物";
		model7.mTitle = "买菜";
		model7.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model7, database);

		AccountTypeModel model8 = new AccountTypeModel();
		model8.mClassID = 2;
		model8.mClassTitle = "购物";
		model8.mTitle = "买米";
		model8.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model8, database);

		AccountTypeModel model9 = new AccountTypeModel();
		model9.mClassID = 2;
		model9.mClassTitle = "购物";
		model9.mTitle = "买油";
		model9.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model9, database);

		AccountTypeModel model10 = new AccountTypeModel();
		model10.mClassID = 2;
		model10.mClassTitle = "购物";
		model10.mTitle = "水果";
		model10.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model10, database);

		AccountTypeModel model11 = new AccountTypeModel();
		model11.mClassID = 2;
		model11.mClassTitle = "购物";
		model11.mTitle = "买衣服";
		model11.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model11, database);

		// 娱乐
		AccountTypeModel model12 = new AccountTypeModel();
		model12.mClassID = 3;
		model12.mClassTitle = "娱乐";
		model12.mTitle = "KTV";
		model12.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model12, database);

		AccountTypeModel model13 = new AccountTypeModel();
		model13.mClassID = 3;
		model13.mClassTitle = "娱乐";
		model13.mTitle = "旅游";
		model13.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model13, database);

		// 医疗
		AccountTypeModel model14 = new AccountTypeModel();
		model14.mClassID = 4;
		model14.mClassTitle = "医疗";
		model14.mTitle = "买药";
		model14.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model14, database);

		AccountTypeModel model15 = new AccountTypeModel();
		model15.mClassID = 4;
		model15.mClassTitle = "医疗";
		model15.mTitle = "看病";
		model15.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model15, database);

		// 教育
		AccountTypeModel model16 = new AccountTypeModel();
		model16.mClassID = 5;
		model16.mClassTitle = "教育";
		model16.mTitle = "买书";
		model16.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model16, database);

		AccountTypeModel model17 = new AccountTypeModel();
		model17.mClassID = 5;
		model17.mClassTitle = "教育";
		model17.mTitle = "学费";
		model17.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model17, database);

		AccountTypeModel model18 = new AccountTypeModel();
		model18.mClassID = 5;
		model18.mClassTitle = "教育";
		model18.mTitle = "生活学费";
		model18.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model18, database);

		// 居家
		AccountTypeModel model19 = new AccountTypeModel();
		model19.mClassID = 6;
		model19.mClassTitle = "居家";
		model19.mTitle = "买家具";
		model19.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model19, database);

		AccountTypeModel model20 = new AccountTypeModel();
		model20.mClassID = 6;
		model20.mClassTitle = "居家";
		model20.mTitle = "装修";
		model20.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model20, database);

		// 投资
		AccountTypeModel model21 = new AccountTypeModel();
		// This class title also appears among the type 1 classes seeded by AccountOutTypeActivity.
		// Those are separate rows with a different mType, and types here attach only by mClassID
		// 7.
		model21.mClassID = 7;
		model21.mClassTitle = "投资";
		model21.mTitle = "银行储蓄";
		model21.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model21, database);

		AccountTypeModel model22 = new AccountTypeModel();
		model22.mClassID = 7;
		model22.mClassTitle = "投资";
		model22.mTitle = "保险";
		model22.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model22, database);

		AccountTypeModel model23 = new AccountTypeModel();
		model23.mClassID = 7;
		model23.mClassTitle = "投资";
		model23.mTitle = "入股";
		model23.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model23, database);

		AccountTypeModel model24 = new AccountTypeModel();
		model24.mClassID = 7;
		model24.mClassTitle = "投资";
		model24.mTitle = "工资";
		model24.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model24, database);

		// 人情
		AccountTypeModel model25 = new AccountTypeModel();
		// Last group. After it, 27 types exist, split 5, 2, 5, 2, 2, 3, 2, 4 and 2 across classes
		// 0 to 8.
		model25.mClassID = 8;
		model25.mClassTitle = "人情";
		model25.mTitle = "送礼";
		model25.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model25, database);

		AccountTypeModel model26 = new AccountTypeModel();
		model26.mClassID = 8;
		model26.mClassTitle = "人情";
		model26.mTitle = "请客";
		model26.mid = AccountTypeManager.getMaxID(database);// 设置主键
		AccountTypeManager.insert(model26, database);
	}

	// 加载类别数据
	private void loadTypes() {
		// addAll appends to each class's mTypeList instead of replacing it, so a second call on
		// the same mItems would list every type twice. onCreate calls it once. Types are matched
		// to classes by mid.
		for (int i = 0; i < mItems.size(); i++) {
			mItems.get(i).mTypeList.addAll(AccountTypeManager.getAllByClassID(database, mItems.get(i).mid));
		}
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
				// The field starts with placeholder text, so only a cleared field is skipped, and
				// nothing is stored in that case.
				if (nname != null && nname.length() > 0) {
					AccountClassModel model = new AccountClassModel();
					model.mid = mItems.size();
					model.mTitle = nname;
					model.mType = 0;
					model.mStatus = 1;
					// This value, not the list-size value above, is the key that is stored and
					// kept in mItems.
					model.mid = AccountClassManager.getMaxID(database);// 设置主键
					AccountClassManager.insert(model, database);
					// The same object is added after the insert, so mItems and storage hold the
					// same id. No types are loaded for the new class, because loadTypes does not
					// run again.
					mItems.add(model);
					adapter.notifyDataSetChanged();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		}).show();
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		// Here btn_confrime, not btn_ok, opens the add dialog. It is the button onCreate relabels
		// and shows only in settings mode.
		case R.id.btn_confrime:
			addClass();
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
