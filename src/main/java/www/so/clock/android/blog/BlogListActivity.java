/*
 * Lists diary entries, all of them or only those for the day in the "date" extra, and handles add,
 * open, delete and export. Rows come from BlogListAdapter, which calls back through onClick with
 * type 1 to open or 3 to delete. Delete holds the chosen entry in currModel until okListener or
 * cancelListener runs. Child screens that return result 1 cause refreshData to query again.
 */
package www.so.clock.android.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.BlogModel;
import www.so.clock.android.data.server.BlogManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.common.StringHelper;
import www.so.util.io.IOUtil;

public class BlogListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IBlogItemClickListener {

	private ListView mListView;
	BlogListAdapter adapter = null;
	ArrayList<BlogModel> list = null;
	private SQLiteDatabase database = null;
	private static final String tag = BlogListActivity.class.getName();
	public static final String key_date = "date";
	String date = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloglist);
		date = getIntent().getStringExtra(key_date);
		if (date != null) {
			Log.i(tag, date);
		}
		mListView = (ListView) findViewById(R.id.com_listview);
		mListView.setOnItemClickListener(this);
		openDb();
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("记事本");
		TextView button= (TextView)findViewById(R.id.btn_ok);
		button.setText("新增");
	}

	/**
	 * A failure to open the database or load rows is only logged, and the list stays empty.
	 */
	public void openDb() {
		try {
			database = DBOpenHelper.getSQLiteDatabase(this);
			refreshData();
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}

	private void refreshData() {
		// A date with its first dash at index 4 is turned into its yyyyMMdd int for a per-day
		// query, the same packing the editor stores.
		if(date!=null && date.indexOf("-")==4){
			Log.i(tag, "getAllByDay");
			list = BlogManager.getAllByDay(database, StringHelper.StringToInt(date.replace("-",""),0));
		}else{
			list = BlogManager.getAll(database);
		}
		// A null or empty result leaves the adapter unset or as it was.
		if (list != null && list.size() > 0) {
			Log.i("loadData", "size:" + list.size());
			adapter = new BlogListAdapter(this, list, this);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the editor and the info screen return 1 after a save or close.
		if (resultCode == 1) {
			refreshData();
		}
	}

	private void addBlog() {
		Intent intent = new Intent(BlogListActivity.this,BlogEditActivity.class);
		intent.putExtra(BlogEditActivity.key_from, 0);
		// The date is passed on only when it has the same shape as in refreshData.
		if(date!=null && !date.equals("")&&date.indexOf("-")==4){
			intent.putExtra(BlogEditActivity.key_date, date);
		}
		startActivityForResult(intent, 0);
	}
	
	private void OutBlog(){
		// Each entry becomes its own file on the SD card, holding the title, a blank line and then
		// the text.
		if (list != null && list.size() != 0) {
			 if(IOUtil.isSdExists()){
				 String fileNames="";
				 for(int i=0;i<list.size();i++){
					 String info=list.get(i).mTitle+"\r\n\r\n"+list.get(i).mInfo;
					 // Titles of ten or more characters are cut to their first ten. The file name
					 // also includes the list index, so equal titles still give separate names.
					 if(list.get(i).mTitle.length()<10){
						 fileNames+=(IOUtil.writeBlog("BLog_"+i+"_"+list.get(i).mTitle+".txt",info.getBytes())+"\r\n");
					 }else{
						 fileNames+=(IOUtil.writeBlog("BLog_"+i+"_"+list.get(i).mTitle.substring(0, 10)+".txt",info.getBytes())+"\r\n");
					 }
				 }
				 // The joined paths from writeBlog are cut to 80 characters plus "...". Three
				 // 30-character paths, at 32 with line breaks, make 96 and are shortened.
				 if(fileNames.length()>80)
					 fileNames=fileNames.substring(0, 80)+"...";
				 HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name),"记录导出地址:\r\n"+fileNames,null);
			 }else
				HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name)," 没有安装sd卡,无法导出",null);
		 }else
			 HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name)," 没有需要导出的记录",null);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			addBlog();
			break;
		case R.id.btn_out:
			OutBlog();
			break;
		}
	}

	// 待删除的记录
	BlogModel currModel = null;
	/**
	 * Confirming deletes the row in the database, restores the delete icon, removes the same
	 * object from the list and redraws the rows.
	 */
	DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (currModel != null) {
				BlogManager.deleteById(database, currModel.mId);
				if (BlogListAdapter.currClickView != null) {
					BlogListAdapter.currClickView
							.setImageResource(R.drawable.delete2);
					Log.i("setImageResource", "delete2");
				}
				list.remove(currModel);
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Cancel only restores the icon the adapter switched to its pressed image. The entry stays.
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			if (BlogListAdapter.currClickView != null) {
				BlogListAdapter.currClickView
						.setImageResource(R.drawable.delete2);
				Log.i("setImageResource", "delete2");
			}
		}
	};

	/**
	 * The pressed delete icon kept in the adapter's static field is let go with this screen.
	 */
	@Override
	protected void onDestroy() {
		BlogListAdapter.currClickView = null;
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BlogModel item = (BlogModel) parent.getAdapter().getItem(position);
		if (item != null) {
			Intent intent = new Intent(BlogListActivity.this,BlogInfoActivity.class);
			intent.putExtra("id", item.mId);
			startActivityForResult(intent, 0);
		}
	}

	public void onClick(int type, int position, BlogModel info) {
		// Cleared first so a delete confirmation cannot act on an entry chosen by an earlier
		// click.
		currModel = null;
		if (info != null) {
			// Type 1 opens the entry. Any other type, which the adapter sends as 3, asks before
			// deleting.
			if (type == 1) {
				Intent intent = new Intent(BlogListActivity.this,BlogInfoActivity.class);
				intent.putExtra("id", info.mId);
				startActivityForResult(intent, 0);
			} else {
				// 删除选定
				currModel = info;
				HaloToast.showInfoDialog(this, this.getResources().getString(
						R.string.app_name), "删除选定", okListener, cancelListener);
			}
		}
	}
}
