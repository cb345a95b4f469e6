/*
 * Shows a settings screen: initData builds a fixed list whose entries onItemClick dispatches by
 * mID to other screens, background image actions, feedback and an update check, while two buttons
 * toggle stored notification flags. The update check runs run() on a worker thread, stores the
 * result in model and posts message 0 or 1 to mHandler, which shows a dialog on the UI thread.
 * Accepting that dialog calls onClick, which passes the URL to a download service and registers
 * two receivers. Success shows a toast, while failure or a missing file name opens currUrl with
 * ACTION_VIEW instead.
 */
package www.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.adapter.SetListAdapter;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.update.UpdateManager;
import www.so.clock.android.update.UpdateModel;
import www.so.clock.android.weather.CitySelectActivity;
import www.so.util.common.DayInfo;
import www.so.util.common.HaloToast;
import www.so.util.common.Utility;
import www.so.util.io.IOUtil;
import www.so.util.net.NetUtil;

public class HelpActivity extends BaseActivity implements Runnable,
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	public static final String key_from = "from";
	ListView listView;
	Button btn_clear, btn_weather;
	/**
	 * Backs the list adapter; onItemClick dispatches on each entry's mID, not on its position, so
	 * entries can be reordered without changing the switch.
	 */
	ArrayList<SetModel> mItems = new ArrayList<SetModel>();
	SetListAdapter adapter = null;
	LinearLayout adview = null;
	String appKey = "YOUR_APP_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpmanageractivity);

		// The listener must be set here because initData, called below, only installs the adapter.
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		adview = (LinearLayout) findViewById(R.id.ad_view);
		adview.setVisibility(View.GONE);

		btn_clear = (Button) findViewById(R.id.btn_notifynoclear);
		btn_weather = (Button) findViewById(R.id.btn_weatherts);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("更多");
		// initData must run after listView is found, and initDataEx after the two buttons are
		// found, since both dereference those fields.
		initData();
		initDataEx();
		Button btncancel = (Button) findViewById(R.id.btn_cancel);
		btncancel.setVisibility(View.GONE);
	}

	/**
	 * Only syncs the button backgrounds with the stored flags and writes nothing, so reopening the
	 * screen shows the saved state.
	 */
	private void initDataEx() {
		if (ShareInfoManager.isWeatherTs(this)) {
			btn_weather.setBackgroundResource(R.drawable.schecked);
		} else {
			btn_weather.setBackgroundResource(R.drawable.scheckno);
		}
		if (ShareInfoManager.isNotifyNoClear(this)) {
			btn_clear.setBackgroundResource(R.drawable.schecked);
		} else {
			btn_clear.setBackgroundResource(R.drawable.scheckno);
		}
	}

	/**
	 * Reads the stored flag, writes its inverse and swaps the drawable to match. weatherts is
	 * called only when the option is switched on.
	 */
	private void setWeather() {
		if (ShareInfoManager.isWeatherTs(this)) {
			ShareInfoManager.setWeatherTs(HelpActivity.this, false);
			btn_weather.setBackgroundResource(R.drawable.scheckno);
		} else {
			ShareInfoManager.setWeatherTs(HelpActivity.this, true);
			btn_weather.setBackgroundResource(R.drawable.schecked);
			WeatherNotifyReceiver.weatherts(HelpActivity.this, 1);
		}
	}

	/**
	 * Same read-invert-write toggle as setWeather, but for the no-clear flag.
	 */
	private void setNotifyNoClear() {
		if (ShareInfoManager.isNotifyNoClear(this)) {
			ShareInfoManager.setNotifyNoClear(HelpActivity.this, false);
			btn_clear.setBackgroundResource(R.drawable.scheckno);
		} else {
			ShareInfoManager.setNotifyNoClear(HelpActivity.this, true);
			btn_clear.setBackgroundResource(R.drawable.schecked);
		}
		// Runs after either direction of the toggle, but only while the weather option is enabled.
		if (ShareInfoManager.isWeatherTs(this))
			WeatherNotifyReceiver.weatherts(HelpActivity.this, 1);
	}

	/**
	 * Routed by view id; ids not listed here are ignored.
	 */
	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_weatherts) {
			setWeather();
		} else if (view.getId() == R.id.btn_notifynoclear) {
			setNotifyNoClear();
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	/**
	 * The mID values are the keys that onItemClick switches on, so a new entry needs a matching
	 * case there.
	 */
	private void initData() {
		SetModel model = new SetModel();
		model.mID = 1;
		model.mTitle = "城市设置";
		mItems.add(model);

		SetModel mcolor = new SetModel();
		mcolor.mTitle = "改变风格";
		mcolor.mID = 10;
		mItems.add(mcolor);

		SetModel mcolorex = new SetModel();
		mcolorex.mTitle = "自定义风格";
		mcolorex.mID = 11;
		mItems.add(mcolorex);

		SetModel mcolorbg = new SetModel();
		mcolorbg.mTitle = "自设背景";
		mcolorbg.mID = 12;
		mItems.add(mcolorbg);

		SetModel mcolorbig = new SetModel();
		mcolorbig.mTitle = "清除背景";
		mcolorbig.mID = 13;
		mItems.add(mcolorbig);

		SetModel model2 = new SetModel();
		model2.mID = 2;
		model2.mTitle = "意见反馈";
		mItems.add(model2);

		SetModel model3 = new SetModel();
		model3.mID = 3;
		model3.mTitle = "产品更新";
		mItems.add(model3);

		SetModel model5 = new SetModel();
		model5.mID = 4;
		model5.mTitle = "关于我们";
		mItems.add(model5);

		SetModel model6 = new SetModel();
		model6.mID = 5;
		model6.mTitle = "使用帮助";
		mItems.add(model6);

		// Packs the current date into one integer, year*10000 + month*100 + day, with the month
		// shifted up by one, so a plain integer comparison orders dates correctly.
		int day = ShareInfoManager.getStartDay(this);
		DayInfo dayi = DayInfo.getInfo();
		int date = (dayi.year) * 10000 + (dayi.month + 1) * 100 + dayi.day;
		// The extra entry appears when the stored start-day count is above 1 or the packed date
		// reaches the threshold; either condition alone is enough.
		if (day > 1 || date >= 20140617) {
			SetModel model10 = new SetModel();
			model10.mID = 103;
			model10.mTitle = "更多";
			mItems.add(model10);
		}

		adapter = new SetListAdapter(this, mItems, false, false);
		listView.setAdapter(adapter);
		// Sizes the list to all its rows, so every entry is laid out at once.
		Utility.setListViewHeightBasedOnChildren(listView);
	}

	public void about() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);

	}

	private void help() {
		Intent intent = new Intent(this, HelpInfoActivity.class);
		startActivity(intent);
	}

	private void openAdvice() {
		Intent intent = new Intent(this, AdviceActivity.class);
		startActivity(intent);
	}

	private void openSet() {
		Intent intent = new Intent(this, CitySelectActivity.class);
		startActivity(intent);
	}

	private void openColor() {
		Intent intent = new Intent(this, ColorSelectActivity.class);
		startActivity(intent);
	}

	private void openExColor() {
		Intent intent = new Intent(this, ColorSetActivity.class);
		startActivity(intent);
	}

	/**
	 * listener opens the gallery picker and cancellistener opens the camera screen. Both are
	 * fields, so they must be initialised before this runs, which field order guarantees.
	 */
	private void setBg() {
		HaloToast.showInfoDialogE(this, getResources().getString(
				R.string.app_name), "请选择背景图片来源", listener,
				cancellistener, "相册选择", "拍照");
	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 10 is the only one onActivityResult acts on.
			startActivityForResult(i, 10);
		}
	};

	DialogInterface.OnClickListener cancellistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The camera screen is started only when IOUtil reports external storage; otherwise
			// only an info dialog is shown.
			if (IOUtil.isSdExists()) {
				Intent intent = new Intent(HelpActivity.this,
						PaiZaoActivity.class);
				startActivity(intent);
			} else {
				HaloToast.showInfoDialog(HelpActivity.this, getResources()
						.getString(R.string.app_name),
						"拍照功能需要sd卡支持.", null);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and a null result intent are ignored.
		if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// A null cursor returns early, so the background stays unchanged.
			if (cursor == null)
				return;
			boolean hasRow = cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// Stays null if the query returned no row or lacks the DATA column, and the early
			// return below then skips saving.
			String picturePath = hasRow && columnIndex >= 0 ? cursor
					.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null)
				return;
			ShareInfoManager.setBgImgFile(this, picturePath);
			Intent it = new Intent();
			// Saves the path first and then broadcasts, so receivers of this action read the new
			// value.
			it.setAction("com.so.clock.android.config.SysColorManager.colorChanged");
			sendBroadcast(it);
			HaloToast.showInfoDialog(this, getResources().getString(
					R.string.app_name), "背景设置成功.", null);
		}
	}

	private void clearBg() {
		// Stores an empty path and sends the same broadcast as a successful pick, so listeners
		// refresh in both cases.
		ShareInfoManager.setBgImgFile(this, "");
		Intent it = new Intent();
		it.setAction("com.so.clock.android.config.SysColorManager.colorChanged");
		sendBroadcast(it);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the entry from the adapter rather than mItems, so the clicked row decides the
		// action.
		SetModel item = (SetModel) parent.getAdapter()
				.getItem(position);
		if (item != null) {
			switch (item.mID) {
			case 1:
				openSet();
				break;
			case 10:
				openColor();
				break;
			case 11:
				openExColor();
				break;
			case 12:
				setBg();
				break;
			case 13:
				clearBg();
				break;
			case 2:
				// Feedback and the update check both need a network; without one they show a
				// dialog and return before doing anything else.
				if (!NetUtil.isNetworkAvailable(this)) {
					HaloToast.showInfoDialog(this, getResources().getString(
							R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",
							null);
					return;
				}
				openAdvice();
				break;
			case 3:
				if (!NetUtil.isNetworkAvailable(this)) {
					HaloToast.showInfoDialog(this, getResources().getString(
							R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",
							null);
					return;
				}
				// The wait dialog is dismissed in mHandler once run() posts its result.
				showWaitDialog();
				new Thread(this).start();
				break;
			case 4:
				about();
				break;
			case 5:
				help();
				break;
			case 103:
				openProduct();
				break;
			default:
				break;
			}
		}
	}

	private void openProduct() {
		Intent intent = new Intent(this, MyProductActivity.class);
		startActivity(intent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 repeats the list's update entry and runs the same network check and worker
		// thread.
		menu.add(0, 1, 0, "产品更新");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int mid = item.getItemId();
		switch (mid) {
		case 1:
			if (!NetUtil.isNetworkAvailable(this)) {
				HaloToast.showInfoDialog(this, getResources().getString(
						R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",
						null);
				break;
			}
			showWaitDialog();
			new Thread(this).start();
			break;
		default:
			break;
		}
		return true;
	}

	public void updateApp() {
		if (model != null
				&& model.mUpdateUrl != null
				&& model.mUpdateUrl.length() > 10
				&& model.mUpdateUrl.toLowerCase().indexOf("http://") == 0) {
			HaloToast.showInfoDialog(this, model.mVerName, model.mInfo, this, null);
		} else if (model != null && model.mInfo != null
				&& model.mInfo.length() > 10 && model.mVerName != null) {
			HaloToast.showInfoDialog(this, model.mVerName, model.mInfo, null);
		} else {
			noUpdate();
		}
	}

	private void noUpdate() {
		HaloToast.showInfoDialog(this,
				getResources().getString(R.string.app_name),
				"当前版本是最新版本,不需要更新 ", null);
	}

	/**
	 * Created on the UI thread in a field initialiser, so handleMessage runs there and can safely
	 * show dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissWaitDialog();
			// The wait dialog is dismissed first, but no result dialog is shown on a finishing
			// activity.
			if (isFinishing())
				return;
			switch (msg.what) {
			case 0:
				noUpdate();
				break;
			case 1:
				updateApp();
				break;
			}
		}
	};

	/**
	 * Written by run() on the worker thread and read later by updateApp, onClick and downApp on
	 * the UI thread.
	 */
	UpdateModel model = null;

	@Override
	public void run() {
		// A null result sends message 0 ("already latest"). A non-null one sends 1, and updateApp
		// then decides from the URL and info text.
		model = UpdateManager.getUpdateApkInfo(this);
		if (model != null) {
			mHandler.sendEmptyMessage(1);
		} else {
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (model != null && model.mUpdateUrl != null
				&& model.mUpdateUrl.length() > 10
				&& model.mUpdateUrl.toLowerCase().indexOf("http://") == 0)
			downApp(model.mUpdateUrl);
	}

	/**
	 * Guards registration so repeated downloads or a late onDestroy never register or unregister
	 * twice.
	 */
	private boolean isRegister = false;

	private void registerAppDownReceiver() {
		if (!isRegister) {
			isRegister = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("www.so.util.thread.DownServer.downpppok");
			registerReceiver(okBroadcastReceiver, intentFilter);
			IntentFilter intentFilter1 = new IntentFilter();
			intentFilter1.addAction("www.so.util.thread.DownServer.downpppfail");
			registerReceiver(failboroadcastReceiver, intentFilter1);
		}
	}

	private void unregisterAppReceiver() {
		if (isRegister) {
			isRegister = false;
			unregisterReceiver(okBroadcastReceiver);
			unregisterReceiver(failboroadcastReceiver);
		}
	}

	private BroadcastReceiver okBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("TabBarActivity",
					"onReceiveBroadcast:www.so.util.thread.DownServer.downpppok");
			// Unregisters on the first result, so only one outcome per download is handled.
			unregisterAppReceiver();
			if (intent != null) {
				String filename = intent
						.getStringExtra("www.so.util.thread.DownServer.downpppfile");
				// A success broadcast without a file name is treated like a failure and falls back
				// to opening the URL.
				if (filename != null)
					Toast.makeText(HelpActivity.this, "下载成功",
							Toast.LENGTH_LONG).show();
				else
					downAppEx();
			} else {
				downAppEx();
			}
		}

	};

	private BroadcastReceiver failboroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			unregisterAppReceiver();
			Log.i("TabBarActivity",
					"onReceiveBroadcast:www.so.util.thread.DownServer.downpppfail");
			downAppEx();
		}

	};

	private void downAppEx() {
		// currUrl is set in downApp before the receivers are registered, so it holds the URL of
		// the download that reported back.
		Uri uri = Uri.parse(currUrl);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAppReceiver();
	}

	private String currUrl = "";

	private void downApp(String url) {
		currUrl = url;
		Intent intent = new Intent();
		intent.setAction("www.so.util.thread.DownServer");
		// Restricting the intent to this package limits the service lookup to this app.
		intent.setPackage(getPackageName());
		intent.putExtra("www.so.util.thread.DownServer.url", url);
		// The backup URL is read from model, so model must be non-null when this runs; onClick
		// checks that before calling.
		intent.putExtra("www.so.util.thread.DownServer.bakurl",
				model.mBakUpdateUrl);
		// Registers the receivers before starting the service so that a fast result broadcast is
		// not missed.
		registerAppDownReceiver();
		startService(intent);
		Toast.makeText(this, "开始下载,请等待", Toast.LENGTH_LONG).show();
	}
}
