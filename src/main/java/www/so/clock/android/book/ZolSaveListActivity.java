/*
 * Lists the entries saved in the local database whose files still exist on storage, and lets the
 * user open them or delete them all. onCreate reads the list only when external storage is
 * present. initData loads every JokeModel, deletes records whose file is gone, and keeps those
 * with mTime equal to 1 as UrlModel rows. The OK button removes every listed file and its record.
 * Tapping a row opens ZolInfoactivity with the local path and the web address.
 */
package www.so.clock.android.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.book.lu.UrlModel;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.data.model.JokeModel;
import www.so.clock.android.data.server.JokeManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.io.IOUtil;

public class ZolSaveListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView lv;
	ImgUrlAdapter adapter = null;
	ArrayList<UrlModel> mItems = new ArrayList<UrlModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmain);
		lv = (ListView) findViewById(R.id.com_listview);
		lv.setOnItemClickListener(this);
		// Without storage the saved files cannot be read, so only a message is shown and no
		// adapter is set.
		if (IOUtil.isSdExists()) {
			initData();
		} else {
			HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), "sd卡不存在，无法查看 ",null);
		}
	}
	
	public void btnClicked(View v){
		if(v.getId() == R.id.btn_cancel){
			this.finish();
		}else if(v.getId() == R.id.btn_ok){
			if(mItems.size() >= 0){
				for(int i=0;i < mItems.size();i ++){
					// Each row's mUrl is the local file path, and its id is the record's mId, so
					// the file and its record are removed together.
					IOUtil.deleteFile(mItems.get(i).mUrl);
					JokeManager.deleteById(DBOpenHelper.getSQLiteDatabase(this), mItems.get(i).id);
				}
				mItems.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initData() {
		ArrayList<JokeModel> list = JokeManager.getAll(DBOpenHelper
				.getSQLiteDatabase(this));
		if(list  != null && list.size() > 0){
			for(int i=0;i < list.size();i ++){
				// A null path or a missing file means the record is stale. Such records are
				// deleted here rather than shown.
				if(list.get(i).mUrl != null && IOUtil.isExists(list.get(i).mUrl)){
					// Only records with mTime equal to 1 are listed. Records with other values
					// stay in the database untouched.
					if(list.get(i).mTime == 1){
						UrlModel item = new  UrlModel();
						item.id = list.get(i).mId;
						item.mUrl = list.get(i).mUrl;
						item.mType =1;
						item.mTitle = list.get(i).mTitle;
						item.mHttpUrl = list.get(i).mHttpUrl;
						mItems.add(item);
					}
				}else{
					// saved file is gone: drop the stale record
					JokeManager.deleteById(DBOpenHelper
							.getSQLiteDatabase(this),  list.get(i).mId);
				}
			}
		}
		// The empty-list message appears both when there are no records and when every record was
		// filtered out or deleted.
		if(mItems.size() == 0){
			HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), "你还没有收藏过任何小说 ,赶快去下载吧",null);
		}
		// The adapter is set even when the list is empty, so btnClicked can still notify it after
		// a delete.
		adapter = new ImgUrlAdapter(this, mItems);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UrlModel item = (UrlModel) parent.getAdapter().getItem(position);
		if (item != null) {
				Intent it = new Intent(this, ZolInfoactivity.class);
				it.putExtra("title", item.mTitle);
				// Type 1 matches what ZolListActivity.open sends for a stored record, together
				// with the local path and the web address.
				it.putExtra("type", 1);
				it.putExtra("url", item.mUrl);
				it.putExtra("httpurl", item.mHttpUrl);
				startActivity(it);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
