/*
 * Shows a web page in a WebView, using the URL from ShareInfoManager.getPinPaiUrl, and reloads it
 * whenever the tab-change broadcast arrives. WebView page events reach mHandler, which disables
 * the refresh button and starts its animation while a page loads, then re-enables it and stops the
 * animation when loading ends. mHandler also shows the back button whenever the page differs from
 * the home URL. A link to a .apk, .zip or .rar file starts the download service and registers two
 * result receivers. If the download fails, or succeeds without a file path, currUrl is opened in
 * an external app instead.
 */
package www.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;

public class PinPaiActivity extends BaseActivity {

	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	
    Button btn_bak;
    Button btn_fresh;
    
	private WebView mWebView;
	private String mUrl;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so every tab-change broadcast reloads
	 * the home URL.
	 */
	private BroadcastReceiver adboroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("PinPaiActivity", "onReceiveBroadcast:www.so.clock.android.activitys.TabActivity.pipaiopenChange");
			loadUrl();
		}
		
	};
	
	/**
	 * Created during construction, so it is bound to the activity's thread. Message 0 means a page
	 * finished loading and message 1 means a page started; a start message carries the URL in obj.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0)
			{
				//finish
				btn_fresh.setClickable(true);
				btn_fresh.clearAnimation();
			}else if(msg.what==1){
				//start
				btn_fresh.setClickable(false);
				btn_fresh.startAnimation(reverseAnimation);
				
				if(msg.obj != null){
					String url = (String) msg.obj;
					
					if(url.equals(mUrl)){
						btn_bak.setVisibility(View.GONE);
					}else{
						btn_bak.setVisibility(View.VISIBLE);
						if(url.toLowerCase().indexOf(".apk")>0 || url.toLowerCase().indexOf(".zip")>0 || url.toLowerCase().indexOf(".rar")>0){
							downApp(url);
						}
					}
				}
			}
		}
		
	};
	
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.pinpaiactivity);
		 setupWebView();
		 registerPinPaiCgReceiver();
		 
		 btn_fresh = (Button) findViewById(R.id.btn_refresh);
		 btn_bak = (Button) findViewById(R.id.btn_cancel);
		 btn_bak.setVisibility(View.GONE);
	 }
	 
	 @Override
	protected void onStart() {
		super.onStart();
		
		// Loads only when no URL has been read yet. loadUrl stores mUrl even when it rejects the
		// URL, so a stored non-http URL is not retried on later starts.
		if(mUrl == null || mUrl.equals("")){
			loadUrl();
		}
	}
	 
	 /**
	  * 注册活动切换广播
	*/
	private void registerPinPaiCgReceiver(){
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("www.so.clock.android.activitys.TabActivity.pipaiopenChange"); 
		registerReceiver(adboroadcastReceiver, intentFilter);
	}
	
	@Override
	 public void onDestroy() {
	  super.onDestroy();
	  unregisterReceiver(adboroadcastReceiver);
	  // 下载结果未到时注销两个下载广播(未注册时忽略)
	  try {
	   // The download receivers are registered only while a download is waiting for its result.
	   // Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	   // caught here.
	   unregisterReceiver(okBroadcastReceiver);
	   unregisterReceiver(failboroadcastReceiver);
	  } catch (IllegalArgumentException e) {
	  }
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and leaves the activity only when there
		// is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("deprecation")
	private void setupWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		
		// we need to override some settings
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				
				Log.i("onPageStarted",url);
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = url;
				mHandler.sendMessage(msg);
				super.onPageStarted(view, url, favicon);
				
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				mHandler.sendEmptyMessage(0);
			}			
			
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			// WebView reports progress from 0 to 100, while the activity's progress bar uses a 0
			// to 10000 scale. A WebView value of 50 therefore becomes 5000.
			@Override
			public void onProgressChanged(WebView view, int progress) {
				
				// Activities and WebViews measure progress with different scales.
				// The progress meter will automatically disappear when we reach 100%
				PinPaiActivity.this.setProgress(progress * 100);
				super.onProgressChanged(view, progress);
			}


			@Override
			public void onReceivedTitle(WebView view, String title) {
				
				super.onReceivedTitle(view, title);
			}
		});
	}

	//启动下载
	private String currUrl = "";
	private BroadcastReceiver okBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("TabBarActivity", "onReceiveBroadcast:www.so.util.thread.DownServer.downpppok");

			// Only one of the ok or fail broadcasts is expected per download, so each handler
			// removes both receivers. The next downApp call registers them again.
			unregisterReceiver(okBroadcastReceiver); 
			unregisterReceiver(failboroadcastReceiver); 
			
			String file = null;
			// A success broadcast falls back to the browser only when it has no file extra;
			// otherwise it does nothing more.
			if(intent != null){
				file = intent.getStringExtra("www.so.util.thread.DownServer.downpppfile");
				if(file==null){
					//启动浏览器去下载
					downAppEx();
				}
			}else{
				//启动浏览器去下载
				downAppEx();
			}
		}
		
	};
	
	private BroadcastReceiver failboroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			unregisterReceiver(failboroadcastReceiver); 
			unregisterReceiver(okBroadcastReceiver); 			

			Log.i("TabBarActivity", "onReceiveBroadcast:www.so.util.thread.DownServer.downpppfail");
			//启动浏览器去下载
			downAppEx();
		}
		
	};
	
	private void registerDownReceiver(){

		IntentFilter aintentFilter = new IntentFilter(); 
		aintentFilter.addAction("www.so.util.thread.DownServer.downpppok");
		registerReceiver(okBroadcastReceiver, aintentFilter);
		
		IntentFilter bintentFilter = new IntentFilter();
		bintentFilter.addAction("www.so.util.thread.DownServer.downpppfail");
		registerReceiver(failboroadcastReceiver, bintentFilter);
	}
	
	private void downAppEx(){
		// Sends currUrl as an ACTION_VIEW intent, so another app handles the download. currUrl is
		// "" if downApp never ran.
		Uri uri = Uri.parse(currUrl);   
	    Intent it = new Intent(Intent.ACTION_VIEW, uri);
	    startActivity(it); 
	}
	
	private void downApp(String url){
		currUrl = url;
		Intent intent = new Intent();  
		intent.setAction("www.so.util.thread.DownServer");
		// Restricting the action to this app's own package stops the service intent from resolving
		// to another app.
		intent.setPackage(getPackageName());
		intent.putExtra("www.so.util.thread.DownServer.url", url);
		//注册相应的广播
		registerDownReceiver();
        startService(intent);  
        Toast.makeText(this, "开始下载,请等待",Toast.LENGTH_LONG).show();
	}
	
	private void loadUrl(){
		
		mUrl = ShareInfoManager.getPinPaiUrl(this);

		Log.i("PinPaiActivity","load:"+mUrl);
		if(mUrl==null || mUrl.toLowerCase().indexOf("http://")!=0){
			return;
		}
		
		btn_fresh.setClickable(false);
		 btn_fresh.startAnimation(reverseAnimation);
		mWebView.loadUrl(mUrl);	
	}
	 
	/**
	 * Cancel returns to the home URL and hides the back button. Refresh reloads the current page
	 * and keeps the button disabled until the page-finished message arrives.
	 */
	public void btnClicked(View view){
		int id = view.getId();
		switch (id) {
		case R.id.btn_cancel:
			loadUrl();
			btn_bak.setVisibility(View.GONE);
			break;
		case R.id.btn_refresh:
			btn_fresh.setClickable(false);
			btn_fresh.startAnimation(reverseAnimation);
			mWebView.reload();
			break;
		}
	}
}
