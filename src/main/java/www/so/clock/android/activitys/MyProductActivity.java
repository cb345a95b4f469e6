/*
 * Shows a list of apps and lets the user open an installed one or download a missing one. The list
 * holds a fixed set of AppModel entries plus any parsed from stored update info. A tap stores the
 * item in currmodel and shows a confirm dialog; the dialog's onClick marks it downloading
 * (mDownState 1) and starts a download service with the primary and backup URLs. Two broadcast
 * receivers, registered in onCreate and removed in onDestroy, handle the service's success and
 * failure actions: both reset the item's state to 0, and when no file was delivered they open the
 * URL with ACTION_VIEW, but only if it belongs to a listed item.
 */
package www.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import www.android.soweather.R;
import www.so.clock.android.adapter.ProductAdapter;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.update.AppModel;
import www.so.clock.android.update.UpdateManager;
import www.so.clock.android.update.UpdateModel;
import www.so.util.common.ApkManager;
import www.so.util.common.HaloToast;
import www.so.util.net.NetUtil;

public class MyProductActivity extends BaseActivity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener
{
	ListView lv;
	/**
	 * The same list object is handed to ProductAdapter, so the click handler and receivers change
	 * mDownState on the very items the adapter shows.
	 */
	ArrayList<AppModel> mItems  = new  ArrayList<AppModel>();
	ProductAdapter  adapter  =  null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.listviewactivity);
        lv = (ListView)this.findViewById(R.id.com_listview);
        lv.setOnItemClickListener(this);        
        // The OK button is hidden here, so only the cancel button can reach btnClicked.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
		
        // initMenu must run after lv is looked up, because it ends by setting the adapter on lv.
        initMenu();
        registerAppDownReceiver();
        ((TextView)findViewById(R.id.title)).setText("个人产品");
        
        // The "type" extra defaults to 0 when absent; only a value of 1 hides the cancel button.
        int ftype = getIntent().getIntExtra("type", 0); 
        if(ftype == 1)
        {
        	findViewById(R.id.btn_cancel).setVisibility(View.GONE);        	
        }
        
        openAd(this, 3);
    }
	
	public static void openAd(Context ctx, int adType) {
		if (NetUtil.isNetworkAvailable(ctx)) {
		}
	}
	
	public void btnClicked(View v)
	{
		// Buttons are matched by view id, which implies the layout binds them to this method by
		// name.
		if(v.getId() == R.id.btn_cancel)
    	{
    		this.finish();
    	}
    	else if(v.getId() == R.id.btn_ok)
    	{
    	}
	}
	
	@Override
    public void onDestroy() 
    {			
		super.onDestroy();
		// The receivers are removed on destroy; without this the activity would leak them and keep
		// getting download broadcasts.
		unregisterAppReceiver();
    }
	
	/**
	 * Guards both register and unregister, so a second call to either does nothing, and
	 * unregisterReceiver is never called for a receiver that is not registered.
	 */
	private boolean isRegister = false;
	private BroadcastReceiver okBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	Log.i("TabBarActivity", "onReceiveBroadcast:www.so.util.thread.DownServer.downpppok");
            if (intent != null)
            {
            	String url = intent.getStringExtra("www.so.util.thread.DownServer.url");
            	String fileName = intent.getStringExtra("www.so.util.thread.DownServer.downpppfile");
            	// The state is reset before branching, so the item can be tapped again whichever
            	// way the download ended.
            	resetDownState(url);
            	// A success broadcast without a file name is treated like a failure and falls back
            	// to opening the URL.
            	if(fileName != null)
            	{            		
            		Toast.makeText(MyProductActivity.this, "下载成功", Toast.LENGTH_LONG).show();
            	}
            	else
            	{
            		downAppEx(url);
            	}
            }
        }
    };
   
    private BroadcastReceiver failboroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
            	String url = intent.getStringExtra("www.so.util.thread.DownServer.url");
            	// A failure always resets the item and then tries the browser fallback with the
            	// URL that failed.
            	resetDownState(url);
            	downAppEx(url);
            }
        }
    };
    
    private void registerAppDownReceiver() 
    {
        if (!isRegister)
        {
        	isRegister = true;
            
        	IntentFilter myIntentFilter = new IntentFilter();
        	myIntentFilter.addAction("www.so.util.thread.DownServer.downpppok");
            this.registerReceiver(okBroadcastReceiver, myIntentFilter);

            IntentFilter myFailIntentFilter = new IntentFilter();
            myFailIntentFilter.addAction("www.so.util.thread.DownServer.downpppfail");
        	this.registerReceiver(failboroadcastReceiver, myFailIntentFilter);
        }
    }


    private void unregisterAppReceiver()
    {
        if (isRegister)
        {
        	isRegister = false;
        	this.unregisterReceiver(okBroadcastReceiver);
        	this.unregisterReceiver(failboroadcastReceiver);        	
        }
    }
    
    /**
     * A URL of five characters or fewer starts nothing; the backup URL is added only when it also
     * passes that length check.
     */
    private void DownApp(String url, String bakurl)
    {
    	if(url != null && url.length() > 5)
    	{
    		Intent intent = new Intent();
        	intent.setAction("www.so.util.thread.DownServer");
        	// Restricting the intent to this package makes it explicit, which Android 5.0 and
        	// later require before startService accepts an implicit action.
        	intent.setPackage(getPackageName());
        	intent.putExtra("www.so.util.thread.DownServer.url", url);
        	if(bakurl != null && bakurl.length() > 5)
        	{
        		intent.putExtra("www.so.util.thread.DownServer.bakurl", bakurl);
        	}
        	startService(intent);        	
    	}    	
    }    

    /**
     * Matches only the primary URL, so a broadcast carrying a backup URL leaves the state
     * unchanged; a null URL matches nothing.
     */
    private void resetDownState(String url)
    {
    	for (AppModel item : mItems)
    	{
    		if (url != null && url.equals(item.mUrl))
    		{
    			item.mDownState = 0;
    		}
    	}
    }

    /**
     * Accepts either the primary or the backup URL of any item; the caller has already rejected
     * null, since url.equals would throw on it.
     */
    private boolean isProductUrl(String url)
    {
    	for (AppModel item : mItems)
    	{
    		if (url.equals(item.mUrl) || url.equals(item.mBakUrl))
    		{
    			return true;
    		}
    	}
    	return false;
    }

    private void downAppEx(String url)
    {
    	// The check on isProductUrl keeps the fallback from opening an address that no listed item
    	// owns.
    	if(url != null && url.length() > 5 && isProductUrl(url))
    	{    		
    		Uri uri = Uri.parse(url);   		
        	Intent it = new Intent(Intent.ACTION_VIEW, uri);
        	startActivity(it);
    	}  	
    }
    
    private void initMenu()
    {	
    	// Clearing first means a repeated call rebuilds the list instead of adding duplicates.
    	mItems.clear();
    	
    	AppModel model = new AppModel();
    	model.mID = "0";
    	model.mImgId = R.drawable.ic_somusic;
    	model.mName = "悠米铃声";
    	model.mInfo = "一款提供专业铃声下载的软件";
    	model.mPkName = "com.www.so.somusic";
    	model.mUrl = "http://203.0.113.10:33336/datas/somusic.apk";    	
    	model.mBakUrl = "http://www.mirror.example:33336/datas/somusic.apk";
    	model.mClassName = "com.www.so.somusic.TabBarActivity";    	
    	mItems.add(model);
    	
    	model = new AppModel();
    	model.mID = "1";
    	model.mImgId = R.drawable.ic_sotime;
    	model.mName = "迷你天气闹钟";
    	model.mInfo = "一款功能比较全面的闹钟,有天气预报，记账簿，记事本等辅助功能";
    	model.mPkName = "www.sotime.activitys";
    	model.mUrl = "http://203.0.113.10:33336/datas/sotime.apk";
    	model.mBakUrl = "http://www.mirror.example:33336/datas/sotime.apk";
    	model.mClassName = "com.so.clock.android.activitys.TabBarActivity";
    	mItems.add(model);
    	
    	model = new AppModel();
    	model.mID = "2";
    	model.mImgId = R.drawable.ic_soclock;
    	model.mName = "悠米闹钟";
    	model.mInfo = "一款与迷你天气闹钟功能相似的闹钟";
    	model.mPkName = "app.so.clock.android";
    	model.mUrl = "http://203.0.113.10:33336/datas/soclock.apk";
    	model.mBakUrl = "http://www.mirror.example:33336/datas/soclock.apk";
    	model.mClassName = "app.so.clock.android.activitys.TabBarActivity";
    	mItems.add(model);
    	
    	model = new AppModel();
    	model.mID = "3";
    	model.mImgId = R.drawable.ic_account;
    	model.mName = "悠米记账簿";
    	model.mInfo = "一款专业记账簿";
    	model.mPkName = "account.so.clock.android";
    	model.mUrl = "http://203.0.113.10:33336/datas/SoAccount.apk";
    	model.mBakUrl = "http://www.mirror.example:33336/datas/SoAccount.apk";
    	model.mClassName = "account.so.clock.android.activitys.MainActivity";
    	mItems.add(model);

		model = new AppModel();
		model.mID = "4";
		model.mImgId = R.drawable.ic_qr;
		model.mName = "扫你妹";
		model.mInfo = "一款专门提供QR码扫码的软件";
		model.mPkName = "www.com.qrscan.android";
		model.mUrl = "http://203.0.113.10:33336/datas/qr.apk";
		model.mBakUrl = "http://www.mirror.example:33336/datas/qr.apk";
		model.mClassName = "www.com.qrscan.android.CameraPreviewActivity";
		mItems.add(model);
    	
    	model = new AppModel();
    	model.mID = "5";
    	model.mImgId = R.drawable.ic_somarket;
    	model.mName = "开心一刻";
    	model.mInfo = "一款专门提供笑话，幽默信息的软件";
    	model.mPkName = "com.www.so.somarket";
    	model.mUrl = "http://203.0.113.10:33336/datas/somarket.apk";
    	model.mBakUrl = "http://www.mirror.example:33336/datas/somarket.apk";
    	model.mClassName = "com.www.so.somarket.TabBarActivity";
    	mItems.add(model);
    	
    	model = new AppModel();
    	model.mID = "6";
    	model.mImgId = R.drawable.ic_sotime;
    	model.mName = "迷你音乐闹钟";
    	model.mInfo = "一款只提供闹钟功能，没有其它辅助功能的闹钟软件";
    	model.mPkName = "time.so.clock.android";
    	model.mUrl = "http://203.0.113.10:33336/datas/musictime.apk";
    	model.mBakUrl = "http://www.mirror.example:33336/datas/musictime.apk";
    	model.mClassName = "time.so.clock.android.activitys.MainActivity";
    	mItems.add(model);   	
    	
    	// Entries from the stored update info are appended after the seven fixed ones, so list
    	// positions 0 to 6 are always the fixed entries.
    	String updateinfo = ShareInfoManager.getUpdateInfo(this);
    	if(updateinfo != null)
    	{
    		UpdateModel um = UpdateManager.parseInfoXml(updateinfo);
    		if(um != null && um.mApps.size() > 0)
    		{    			
    			mItems.addAll(um.mApps);
    		}    		
    	}
    	
    	// A new adapter is built only after the list is filled, so the first draw shows every
    	// entry.
    	adapter = new ProductAdapter(this, mItems);    	
    	lv.setAdapter(adapter);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// The item is read back from the adapter at the tapped position, which maps to the same
		// index in mItems.
		AppModel model = (AppModel)parent.getAdapter().getItem(position);
		if(model == null)
    		return;
		// While a download is running, the dialog gets a null listener, so confirming it starts
		// nothing.
		if(model.mDownState == 1)
		{
			HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), 
    				"下载["+model.mName+"]正在进行中", 
    				null, null); 
		}
		else
		{
			// currmodel is set before any dialog is shown, because onClick reads it later to know
			// which item to download.
			currmodel = model;
			// For an app that is not installed, the dialog is given this activity as its listener,
			// so confirming it leads to onClick.
			if(!ApkManager.checkInstall(this, model.mPkName))
			{    		
    			HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), 
    				"你确定下载["+model.mName+"]吗?", 
    				this, null);     		
			}
    		else
    		{
    			// For an installed app with no launch class, the user is offered a fresh download;
    			// otherwise its activity is started by explicit package and class name.
    			if(model.mClassName == null || model.mClassName.equals(""))
    			{
    				HaloToast.showInfoDialog(this, this.getResources().getString(R.string.app_name), 
    					"你已经安装过["+model.mName+"]了，确定下载最新版本吗?", 
    					this, null); 
    			}
    			else
    			{
    				Intent it = new Intent();        		
            		it.setClassName(model.mPkName, model.mClassName);
            		this.startActivity(it);
    			}
    		}
		}
	
	}

	/**
	 * Holds the last tapped item that was not already downloading; it is never cleared, so it
	 * keeps pointing at that item after the dialog closes.
	 */
	AppModel currmodel = null;
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The button value "which" is not checked, so every button that HaloToast wires to this
		// listener starts the download.
		if(currmodel != null)
    	{
    		currmodel.mDownState = 1;
    		DownApp(currmodel.mUrl, currmodel.mBakUrl);
    	}
	}
}
