/*
 * Writes a diary entry: a positive "id" extra loads that entry for editing, and any other value
 * starts a new one. On submit, a new model gets its id from BlogManager.getMaxID and its day from
 * the date extra or from today. It is saved with BlogManager.insert, and a dialog confirms the
 * save. Closing that dialog either reopens the list for the date (from 1) or returns result 1 to
 * the caller.
 */
package www.so.clock.android.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.BlogModel;
import www.so.clock.android.data.server.BlogManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.DayInfo;
import www.so.util.common.HaloToast;
import www.so.util.common.StringHelper;

public class BlogEditActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	public static final String key_date = "date";
	public static final String key_from = "from";
	private EditText mInfo;
	int mid = -1;
	private static final String tag = BlogEditActivity.class.getName();
	private SQLiteDatabase database = null;
	private DayInfo dayInfo = null;
	private BlogModel model = null;
	String date = "";
	int from = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blogedit);
		date = getIntent().getStringExtra(key_date);
		if (date != null) {
			Log.i(tag, date);
		}
		from = getIntent().getIntExtra(key_from, 0);
		mid = getIntent().getIntExtra("id", mid);
		mInfo = (EditText) findViewById(R.id.txt_info);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("日志编辑");
		database = DBOpenHelper.getSQLiteDatabase(this);
		dayInfo = DayInfo.getInfo();
		if (mid > 0) {
			model = BlogManager.getByID(mid, database);
			if (model != null) {
				mInfo.setText(model.mInfo);
			}
		}
	}

	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_submit:
			String info = mInfo.getText().toString();
			// Text of zero or one character is refused with a prompt and nothing is saved.
			if (info != null && info.length() > 1) {
				if (model == null) {
					model = new BlogModel();
					model.mId = BlogManager.getMaxID(database);
					// A date extra is used only when its first dash is at index 4, as in
					// yyyy-MM-dd. Otherwise today's date is used.
					if (date == null || date.equals("") || date.indexOf("-")!=4) {
						// The day is packed as an int yyyyMMdd. dayInfo.month is increased by one,
						// so month index 4, day 7 adds 500 + 7 to the year × 10000.
						model.mDay = dayInfo.year * 10000
								+ (dayInfo.month + 1) * 100 + dayInfo.day;
						model.mTitle = "" + dayInfo.year + "-"
								+ StringHelper.getTime(dayInfo.month + 1) + "-"
								+ StringHelper.getTime(dayInfo.day);
					} else {
						model.mTitle = date;
						// Removing the dashes leaves the yyyyMMdd digits. A string that does not
						// parse gives 0.
						model.mDay = StringHelper.StringToInt(date.replace("-",""),0);
					}
				}
				model.mInfo = info;
				// The same insert call runs for a loaded entry, which keeps its existing mId.
				BlogManager.insert(model, database);
				HaloToast.showInfoDialog(BlogEditActivity.this, getResources()
						.getString(R.string.app_name), "日志保存成功",
						BlogEditActivity.this);
			} else
				HaloToast.showInfoDialog(BlogEditActivity.this, getResources()
						.getString(R.string.app_name), "请输入内容",null);
			break;
		}
	}
	public void onClick(DialogInterface dialog, int which) {
		// From 1 opens a new list screen filtered to the same date. Any other value returns result
		// 1, which makes the calling list reload.
		if (from == 1) {
			Intent it= new Intent(BlogEditActivity.this, BlogListActivity.class);
			it.putExtra(BlogListActivity.key_date, date);
			startActivity(it);
		}
		else {
			setResult(1);
		}
		finish();
	}
}
