/*
 * Shows a paged list of entries downloaded from a website for one category, which is picked by the
 * "type" extra, and opens an entry's detail screen when it is tapped. onCreate restores the
 * category's saved page number and starts a worker thread that runs run(). run() moves to the next
 * page, builds its address with getUrl, downloads it into list, makes each entry's path absolute
 * and posts a message to mHandler. Message 3 makes loadNet merge list into mItems on the main
 * thread. Each later onLoad from the NetListView starts another run() unless isEnd is set. The
 * fields list, PageIndex, isEnd and mLoadState are shared between the worker thread and the main
 * thread.
 */
package www.so.clock.android.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import www.android.soweather.R;
import www.so.book.joke.XiaoHuaDownHelper;
import www.so.book.lu.UrlModel;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.model.JokeModel;
import www.so.clock.android.data.server.JokeManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.util.common.HaloToast;
import www.so.util.view.netlistview.INetListViewListener;
import www.so.util.view.netlistview.NetListView;

public class ZolListActivity extends BaseActivity implements Runnable,
		INetListViewListener, AdapterView.OnItemClickListener {
	NetListView lv;
	TextView mTitleView;
	ImgUrlAdapter adapter = null;
	/**
	 * Backing list of the adapter, which loadNet grows page by page.
	 */
	ArrayList<UrlModel> mItems = new ArrayList<UrlModel>();
	String mTitle = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netlistviewactivity);
		lv = (NetListView) findViewById(R.id.netListView1);
		mTitleView = (TextView) findViewById(R.id.title);
		lv.setOnItemClickListener(this);
		lv.setNetListViewListener(this);
		btn_fresh = (Button) findViewById(R.id.btn_refresh);
		mTitleView.setText(getIntent().getStringExtra("title"));
		mTitle = getIntent().getStringExtra("title");
		// type defaults to 1 and picks both the address pattern in getUrl and the preference key
		// for the saved page.
		type =  getIntent().getIntExtra("type", 1);
		initData();
		// Each category keeps its own page under key 300 plus type, so type 3 uses key 303. run()
		// writes the same key when it finishes.
		PageIndex = ShareInfoManager.getPageIndex(this, 300+type);
		// Kept so that run() can tell whether the page counter still holds the restored value.
		startPageIndex = PageIndex ;
		new Thread(this).start();
	}
	
	Button btn_fresh = null;
	/**
	 * Runs on the main thread. It gets 0 to show the wait dialog, 1 for a failed first page, 3 for
	 * a downloaded page to merge and 4 to reset the list state without new entries.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showWaitDialog();
				break;
			case 1:
				dismissWaitDialog();
				HaloToast.showInfoDialog(ZolListActivity.this, "美色秀秀","获取数据失败", null);
				break;
			case 3:
				dismissWaitDialog();
				loadNet();
				break;
			case 4:
				dismissWaitDialog();
				lv.changeState(0);
				break;
			default:
				break;

			}
		};
	};
	int PageIndex = 0;
	int startPageIndex = 0;
	/**
	 * Last downloaded page. The worker thread writes it, and loadNet reads it after message 3.
	 */
	List<UrlModel> list = null;
	int type = 1;
	private void initData() {
		adapter = new ImgUrlAdapter(this, mItems);
		lv.setAdapter(adapter);
	}

	
	/**
	 * Looks the entry up in the local database by its full address. A stored record opens with
	 * type 1, its local mUrl and its web address. Otherwise only the title and web address are
	 * passed.
	 */
	private void open(UrlModel item) {
		if (item != null) {
			JokeModel mmode = JokeManager.getByHttpUrl(item.mUrl,
					DBOpenHelper.getSQLiteDatabase(this));
			if (mmode != null) {
				Intent it = new Intent(this, ZolInfoactivity.class);
				it.putExtra("title", mmode.mTitle);
				it.putExtra("type", 1);
				it.putExtra("url", mmode.mUrl);
				it.putExtra("httpurl", mmode.mHttpUrl);
				startActivity(it);
			} else {
				Intent it = new Intent(this, ZolInfoactivity.class);
				it.putExtra("title", item.mTitle);
				it.putExtra("url", item.mUrl);
				startActivity(it);
			}
		}
	}


	/**
	 * Clears the list's loading state first, so a page that adds nothing still ends the load.
	 */
	private void loadNet() {
		lv.changeState(0);
		if (list != null && list.size() > 0) {
				Log.i("TabSecondActivity", "load:listsize:" + list.size());
				// mLoadState is the last value passed to onLoad. Zero or less puts new entries at the
				// top; a positive value appends them.
				if(mLoadState <=0){
					mItems.addAll(0, list);
				}else{
					mItems.addAll( list);
				}
				adapter.notifyDataSetChanged();
		}
		Log.i("TabSecondActivity", "load:size:" + mItems.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UrlModel item = (UrlModel) parent.getAdapter().getItem(position);
		if (item != null) {
			open(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Default base address. run() replaces it with a stored value longer than 10 characters, or
	 * stores this default if there is none.
	 */
	String mUrl = "http://xiaohua.zol.com.cn";
	 int mLoadState = 0;
	@Override
	public void run() {
		// The wait dialog appears only while PageIndex still equals the value restored in
		// onCreate, as on the first run.
		if (PageIndex == startPageIndex) {
			mHandler.sendEmptyMessage(0);
		}
		String tempUrl = ShareInfoManager.getZolUrl(this);
		if(tempUrl!= null && tempUrl.length() > 10){
			mUrl = tempUrl;
		}else{
			ShareInfoManager.setZolUrl(this, mUrl);
		}
		// The counter moves forward before the address is built, so a saved index of 4 fetches
		// page 5.
		PageIndex++;
		
		String url = getUrl();
		list = XiaoHuaDownHelper.downJokeList(url);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Downloaded entries hold paths relative to the site, and prefixing mUrl makes
				// them absolute for open() and the database lookup.
				list.get(i).mUrl = mUrl + list.get(i).mUrl;
			}
			mHandler.sendEmptyMessage(3);
		} else {
			// nothing on this page: start over from the first page
			PageIndex = 1;
			list = XiaoHuaDownHelper.downJokeList(getUrl() );
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).mUrl = mUrl +list.get(i).mUrl;
				}
				mHandler.sendEmptyMessage(3);
			} else {
				// Even page 1 returned nothing. From now on, onLoad only shows the last-page
				// toast.
				isEnd = 1;
				if (PageIndex == 1) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}
		// Saves the page just requested, or 1 after a restart, so reopening the category continues
		// from there.
		ShareInfoManager.setPageIndex(this, type+300,PageIndex);
	}

	/**
	 * Page 1 uses each category's first-page address. Later pages put PageIndex into a query
	 * parameter for types 1 and 2, or into the file name for the others. For example, type 4 at
	 * page 5 gives mUrl followed by /list_17_5.html. Any type outside 1 to 6 uses the list_6
	 * pattern.
	 */
	private String getUrl() {
		String url;
		if (PageIndex == 1) {
			if (type == 1) {
				url = mUrl + "/list.php";
			} else if (type == 2) {
				url = mUrl + "/list.php?z_subcate_id=0&keyword=&order=2";
			} else if (type == 3) {
				url = mUrl + "/list_2_1.html";
			} else if (type == 4) {
				url = mUrl + "/list_17_1.html";
			} else if (type == 5) {
				url = mUrl + "/list_21_1.html";
			}  else if ( type == 6) {
				url = mUrl + "/list_35_1.html";
			} else {
				url = mUrl + "/list_6_1.html";
			}
		} else {
			if (type == 1) {
				url = mUrl + "/list.php?z_subcate_id=0&keyword=&order=1&page="
						+ PageIndex;
			} else if (type == 2) {
				url = mUrl + "/list.php?z_subcate_id=0&keyword=&order=2&page="
						+ PageIndex;
			} else if (type == 3) {
				url = mUrl + "/list_2_" + PageIndex + ".html";
			} else if (type == 4) {
				url = mUrl + "/list_17_" + PageIndex + ".html";
			}  else if (type == 5) {
				url = mUrl + "/list_21_"  + PageIndex + ".html";
			} else if ( type == 6) {
				url = mUrl + "/list_35_"  + PageIndex + ".html";
			} else {
				url = mUrl + "/list_6_" + PageIndex + ".html";
			}

		}
		return url;
	}
	
	int isEnd = 0;
	@Override
	public void onLoad(NetListView view, int state) {
		mLoadState =state;
		Log.i("onLoad","type:"+state);
		if (isEnd == 0) {
			new Thread(this).start();
		} else {
			Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_LONG).show();
			// Resets the list state after one second so that the load indicator does not stay up.
			mHandler.sendEmptyMessageDelayed(4, 1000);
		}
	}
}
