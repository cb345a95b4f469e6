/*
 * Hosts five tabs, each running its own activity, and marks the selected tab by recoloring a row
 * of radio buttons in the user's color theme. On creation it counts the launch, opens and prepares
 * the database, starts an update check on a worker thread when the network is up, builds the tabs,
 * sets a one-shot hourly broadcast alarm, and listens for theme changes. The update result comes
 * back to the UI thread through mHandlerex. updateApp then either starts a download service, asks
 * the user first, or only shows release info. The service's ok/fail broadcasts end the flow, with
 * failure falling back to opening the URL in another app.
 */
package www.so.clock.android.activitys;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Calendar;

import www.android.soweather.R;
import www.so.clock.android.calendar.CalendarActivity;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.config.SysColorManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.clock.android.data.sql.DatabaseCreater;
import www.so.clock.android.update.UpdateManager;
import www.so.clock.android.update.UpdateModel;
import www.so.util.common.DayInfo;
import www.so.util.common.HaloToast;
import www.so.util.io.IOUtil;
import www.so.util.net.NetUtil;

public class TabBarActivity extends TabActivity implements Runnable,DialogInterface.OnClickListener{

	 /**
	  * Tags are used both when the tabs are added and when btnClicked selects one, so the two must
	  * stay identical.
	  */
	 private static final String KTABS_TAG0 = "tid0";
	 private static final String KTABS_TAG1 = "tid1";
	 private static final String KTABS_TAG2 = "tid2";
	 private static final String KTABS_TAG3 = "tid3";
	 private static final String KTABS_TAG4 = "tid4";
	 /**
	  * These strings are passed straight to setIndicator as the tab labels.
	  */
	 private static final String KTABS_RES0 = "res0";
	 private static final String KTABS_RES1 = "res1";
	 private static final String KTABS_RES2 = "res2";
	 private static final String KTABS_RES3 = "res3";
	 private static final String KTABS_RES4 = "res4";
	 /**
	  * Set by openDb and cleared in onFinish, which also closes the shared connection through
	  * DBOpenHelper.
	  */
	 private SQLiteDatabase database = null;
	 public static final String pipaiopenChange = "www.so.clock.android.activitys.TabActivity.pipaiopenChange";

	// UI
	private TabHost mTabHost;
	// Intent
	private Intent mIntent0;
	private Intent mIntent1;
	private Intent mIntent2;
	private Intent mIntent3;
	private Intent mIntent4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 不要Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("TabBarActivity","onCreate");
		setContentView(R.layout.tab_bar_activity);
		// Runs on every creation, so the usage count grows by one per activity start, not per
		// process.
		addUsingCount();
		Log.i("TabBarActivity","setContentView");
		
		// Exceptions are swallowed inside openDb, so startup continues even if the database could
		// not be prepared.
		openDb();
		
		// The activity is its own Runnable, so run() performs the update lookup off the UI thread;
		// with no network there is no check and no update prompt.
		if(NetUtil.isNetworkAvailable(this)){		
			new Thread(this).start();
		}
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		Log.i("TabBarActivity","TabHost");
        
         // These must be found before set() and btnClicked touch them.
         tab0 = (RadioButton) findViewById(R.id.btn_tag0);
        tab1 = (RadioButton) findViewById(R.id.btn_tag1);
        tab2 = (RadioButton) findViewById(R.id.btn_tag2);
        tab3 = (RadioButton) findViewById(R.id.btn_tag3);
        tab4 = (RadioButton) findViewById(R.id.btn_tag4);
        
       tab0.setBackgroundResource(R.drawable.tabex);
		
		// Each intent's position matches its tag and label index; tabs 2 and 3 also carry the
		// extra "type" = 1 for their activity.
		mIntent0 = new Intent(this, MainActivity.class);
		mIntent1 = new Intent(this, CalendarActivity.class);
		mIntent2 = new Intent(this, OperatorActivity.class);
		mIntent2.putExtra("type", 1);
		mIntent3 = new Intent(this, BoxActivity.class);
		mIntent3.putExtra("type", 1);
		mIntent4 = new Intent(this, HelpActivity.class);

		// Needs mTabHost and all five intents assigned first; the add order fixes tab indices 0 to
		// 4.
		setupIntent();
		
		
		// FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending alarm, so repeated
		// launches keep just one. Delay example: if t.minite is 45, the delay is (60 - 45) * 60 *
		// 1000 = 900000 ms; at minute 0 it is a full 3600000 ms. Seconds are not subtracted.
		AlarmManager am= (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent= new Intent(this , WeatherNotifyReceiver.class);
        int requestCode= 0;
        PendingIntent pi= PendingIntent.getBroadcast(this , requestCode , intent , PendingIntent.FLAG_CANCEL_CURRENT);
        DayInfo t = DayInfo.getInfo();
        // fire at the start of the next hour
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +  (60 - t.minite)*60*1000, pi);
       
		set();
	}

	/**
	 * Package-private so the anonymous receivers and handler can reach them; assigned in onCreate.
	 */
	RadioButton tab0;
	RadioButton tab1;
	RadioButton tab2;
	RadioButton tab3;
	RadioButton tab4;
	/**
	 * Paints the starting state with tab0 highlighted, matching currTab's initial 0. The theme
	 * type is read again for every call. The receiver registered here is the one onFinish
	 * unregisters.
	 */
	private void set()
	{
		tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
		tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
		tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
		tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
		tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
		
		tab0.setTextColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tab_Text_Color));
		tab1.setTextColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tab_Text_Color));
		tab2.setTextColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tab_Text_Color));
		tab3.setTextColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tab_Text_Color));
		tab4.setTextColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tab_Text_Color));
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.so.clock.android.config.SysColorManager.colorChanged");
		this.registerReceiver(colorChangeReceiver, intentFilter);
	}
	/**
	 * Repaints the tab backgrounds whenever the theme-change broadcast arrives.
	 */
	private BroadcastReceiver colorChangeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context acontext, Intent intent) {
			 setColor();
		}
	};
	/**
	 * Index of the highlighted tab, updated by btnClicked and read by setColor so a theme change
	 * keeps the same tab highlighted.
	 */
	int currTab = 0;
	/**
	 * Only backgrounds are recolored here; text colors keep what set() applied. Each case
	 * reassigns currTab its own value, so the index never changes, and a value outside 0 to 4
	 * changes nothing.
	 */
	private void setColor()
	{
		switch(currTab)
		{
			case 0:
				tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
				tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				currTab = 0;
				break;
			case 1:
				tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
				tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				currTab = 1;
				break;
			case 2:
				tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
				tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				currTab = 2;
				break;
			case 3:
				tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
				tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				currTab = 3;
				break;
			case 4:
				tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
				tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
				currTab = 4;
				break;
		}
	}
	/**
	 * Two counters: the using count rises on every call, while the start-day count rises only on
	 * the first call of a new DAY_OF_YEAR. Example: lastday 100, today 101 gives day + 1 and
	 * lastday 101; a second launch that day changes nothing. Only the day number is compared, so
	 * day 100 of one year followed by day 100 of the next does not count as a new day.
	 */
	private void addUsingCount()
	{
		int ucount = ShareInfoManager.getUsingCount(this);
		ucount++;
		ShareInfoManager.setUsingCount(this, ucount);
		int lastday = ShareInfoManager.getlastDay(this);
		Calendar calendar  = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		int day = ShareInfoManager.getStartDay(this);
		if(today != lastday)
		{
			day++;
			ShareInfoManager.setlastDay(this,today);
			ShareInfoManager.setStartDay(this, day);
		}
	}
	/**
	 * Reads a whole asset through IOUtil.read with a 1024 chunk size. Returns null if opening or
	 * reading throws; the error is only logged.
	 */
	public byte[] getFromAssetByte(String fileName)
	{
		byte[] bs = null;
		try
		{
			InputStream in = getResources().getAssets().open(fileName);
			if(in != null)
				bs = IOUtil.read(in, 1024, null);
		}
		catch(Exception ea)
		{
			Log.i("downBytes", ea.toString() + " msg:" + ea.getMessage());
		}
		return bs;
	}
	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * All teardown is in onFinish, after the framework's own destroy work.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		onFinish();

	}
	/**
	 * The first-run flag is cleared before the old tables are dropped, so the drop is attempted
	 * once per install even if a later step throws. createTable runs on every open.
	 */
	public void openDb() {
		try {
			database = DBOpenHelper.getSQLiteDatabase(this);

			if (database != null) {
				// on first run, drop the old tables before creating them
				if (ShareInfoManager.isFirst(this)) {
					ShareInfoManager.setFirst(this, false);
					DatabaseCreater.dropOldTable(database);
				}
				DatabaseCreater.createTable(database);
			}

		} catch (Exception e) {

		}
	}
	/**
	 * Order matters: the color receiver was registered in set() and must be removed exactly once.
	 * The download receivers go through unregisterAppReceiver, whose isRegister guard skips them
	 * if they were never registered or are already removed.
	 */
	private void onFinish() 
	{
		database = null;
		DBOpenHelper.closeDb();
		unregisterReceiver(colorChangeReceiver);
		this.unregisterAppReceiver();
		finish();
	}
	/**
	 * Switches the visible tab by tag, then highlights the matching button and records its index
	 * in currTab. An id outside the five buttons does nothing.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_tag0:
			mTabHost.setCurrentTabByTag(KTABS_TAG0);
			
			tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
			tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			currTab = 0;
			break;
		case R.id.btn_tag1:
			mTabHost.setCurrentTabByTag(KTABS_TAG1);
			tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
			tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			
			currTab = 1;
			break;
		case R.id.btn_tag2:
			mTabHost.setCurrentTabByTag(KTABS_TAG2);
			tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
			tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			currTab = 2;
			break;
		case R.id.btn_tag3:
			mTabHost.setCurrentTabByTag(KTABS_TAG3);
			tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
			tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			currTab = 3;
			break;
		case R.id.btn_tag4:
			mTabHost.setCurrentTabByTag(KTABS_TAG4);
			tab0.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab1.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab2.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab3.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabBgColor));
			tab4.setBackgroundColor(SysColorManager.getColor(this,ShareInfoManager.getColorType(this), SysColorManager.tabSelectColor));
			currTab = 4;
			break;
		}

	}

	/**
	 * Wires each tag, label and intent together; the tab content is the activity its intent
	 * starts.
	 */
	private void setupIntent() {
		mTabHost.addTab(buildTabSpec(KTABS_TAG0, KTABS_RES0,
				R.drawable.tab, mIntent0));
		mTabHost.addTab(buildTabSpec(KTABS_TAG1, KTABS_RES1,
				R.drawable.tab, mIntent1));
		mTabHost.addTab(buildTabSpec(KTABS_TAG2, KTABS_RES2,
				R.drawable.tab, mIntent2));
		mTabHost.addTab(buildTabSpec(KTABS_TAG3, KTABS_RES3,
				R.drawable.tab, mIntent3));
		mTabHost.addTab(buildTabSpec(KTABS_TAG4, KTABS_RES4,
				R.drawable.tab, mIntent4));

	}

	/**
	 * The label is the raw string given, not a resource lookup; resIcon is a drawable resource id.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon,
			final Intent content) {
		return mTabHost.newTabSpec(tag).setIndicator(resLabel,
				getResources().getDrawable(resIcon)).setContent(content);
	}
	
	/**
	 * Written by run() on the worker thread and read on the UI thread only after mHandlerex
	 * delivers message 1.
	 */
	UpdateModel model = null;
	public void updateApp()
	{
		if(model != null && model.mUpdateUrl != null && model.mUpdateUrl.length() > 10 && model.mUpdateUrl.toLowerCase().indexOf("http://") == 0)
		{
			if(model.mFlag == 1)
				downApp();
			else
				HaloToast.showInfoDialog(this, model.mVerName, model.mInfo,this,null);
		}
		else if(model != null && model.mInfo != null && model.mInfo.length() > 10  && model.mVerName != null)
			HaloToast.showInfoDialog(this, model.mVerName, model.mInfo,null);
	}
	/**
	 * Only a non-null result is posted, so a failed lookup leaves the UI untouched.
	 */
	@Override
	public void run() {
		model = UpdateManager.getUpdateApkInfo(this);
		if(model != null)
          mHandlerex.sendEmptyMessage(1);
		
	}
	/**
	 * Created on the UI thread during construction, so handleMessage runs there. The isFinishing
	 * check keeps a dialog from opening on a closing activity.
	 */
	private Handler mHandlerex = new Handler()
	{
	      @Override
	         public void handleMessage( Message msg )
	         {
	             super.handleMessage( msg );
	             
	              switch( msg.what )
	             {
	                   case 1:
	                	   if(!isFinishing())
	                		   updateApp();
	                	   break;
	                  
	             }
	         }
	            
	};

	/**
	 * Guards both receivers together so they are registered and unregistered as a pair, and never
	 * twice.
	 */
	private boolean isRegister = false;
	/**
	 * Unregisters first, so only the first result broadcast after downApp is handled. A file-name
	 * extra means success and shows a toast; a missing extra or null intent is handled like a
	 * failure and opens the URL instead.
	 */
	private BroadcastReceiver okBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context acontext, Intent intent) 
		{
			Log.i("TabBarActivity","onReceiveBroadcast:www.so.util.thread.DownServer.downpppok");
			unregisterAppReceiver();
			if(intent != null)
			{
				String fileName  = intent.getStringExtra("www.so.util.thread.DownServer.downpppfile");
				if(fileName != null)
				{
					Toast.makeText(TabBarActivity.this,"下载成功",Toast.LENGTH_LONG).show();
				}
				else
					downAppEx();
			}else
				downAppEx();
		}
	};
	/**
	 * Download failure falls back to letting another app open the update URL.
	 */
	private BroadcastReceiver failboroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context acontext, Intent intent) 
		{
			unregisterAppReceiver();
			Log.i("TabBarActivity","onReceiveBroadcast:www.so.util.thread.DownServer.downpppfail");
			downAppEx();
		}
	};
	/**
	 * Called before startService in downApp, so the result broadcast cannot arrive before anyone
	 * listens.
	 */
	private void registerAppDownReceiver()
	{
		if(!isRegister)
		{
			isRegister = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("www.so.util.thread.DownServer.downpppok");
			this.registerReceiver(okBroadcastReceiver, intentFilter);
			IntentFilter intentFilter1 = new IntentFilter();
			intentFilter1.addAction("www.so.util.thread.DownServer.downpppfail");
			this.registerReceiver(failboroadcastReceiver, intentFilter1);
		}
		
	}
	private void unregisterAppReceiver()
	{
		if(isRegister)
		{
			isRegister = false;
			this.unregisterReceiver(okBroadcastReceiver);
			this.unregisterReceiver(failboroadcastReceiver);
		}
	}
	/**
	 * Repeats updateApp's URL check, since onClick can reach this directly. Sends the primary and
	 * backup URLs to the in-package download service action.
	 */
	private void downApp()
	{
		if(model != null && model.mUpdateUrl != null && model.mUpdateUrl.length() > 10 && model.mUpdateUrl.toLowerCase().indexOf("http://") == 0)
		{
				Intent intent = new Intent();
				intent.setAction("www.so.util.thread.DownServer");
				intent.setPackage(getPackageName());
				intent.putExtra("www.so.util.thread.DownServer.url", model.mUpdateUrl);
				intent.putExtra("www.so.util.thread.DownServer.bakurl", model.mBakUpdateUrl);
				this.registerAppDownReceiver();
				startService(intent);
		}
	}
	/**
	 * Hands the same qualifying URL to whatever app handles ACTION_VIEW for it.
	 */
	private void downAppEx()
	{
		if(model != null && model.mUpdateUrl != null && model.mUpdateUrl.length() > 10 && model.mUpdateUrl.toLowerCase().indexOf("http://") == 0)
		{
				Uri uri = Uri.parse(model.mUpdateUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
		}
	}
	/**
	 * The button index is ignored, so any dialog button that reports here starts the download.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		downApp();
	}
}
