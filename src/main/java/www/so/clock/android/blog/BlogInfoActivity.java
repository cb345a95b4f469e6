/*
 * Shows the text of one diary entry, loaded by its "id" extra, with the OK button relabeled as
 * edit. Edit hands over to BlogEditActivity and closes this screen. The dialog callback returns
 * result 1 so the list reloads.
 */
package www.so.clock.android.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.BlogModel;
import www.so.clock.android.data.server.BlogManager;
import www.so.clock.android.data.sql.DBOpenHelper;

public class BlogInfoActivity extends BaseActivity implements DialogInterface.OnClickListener {
	private TextView mInfo;
	int mid = -1;
	private SQLiteDatabase database=null;
	private BlogModel model = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloginfo);
		mInfo=(TextView)findViewById(R.id.txt_info);
		mid =getIntent().getIntExtra("id", mid);
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("日志信息");
		database = DBOpenHelper.getSQLiteDatabase(this);
		// Without an "id" extra, mid stays -1 and the text view is left empty.
		if (mid > 0) {
			model = BlogManager.getByID(mid, database);
			if (model != null) {
				mInfo.setText(model.mInfo);
			}
		}
		TextView button= (TextView)findViewById(R.id.btn_ok);
		button.setText("编辑");
	}

	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			// The editor opens with from 0, and this screen finishes, so the editor takes its
			// place and hands its result 1 back to the list.
			Intent intent = new Intent(BlogInfoActivity.this,BlogEditActivity.class);
			// FORWARD_RESULT passes the list's startActivityForResult request on to the editor.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			intent.putExtra("id", mid);
			intent.putExtra(BlogEditActivity.key_from, 0);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Result 1 is the value BlogListActivity.onActivityResult waits for before it reloads.
		setResult(1);
		finish();
	}
}
