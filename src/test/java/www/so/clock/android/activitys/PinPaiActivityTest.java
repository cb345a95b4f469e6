/*
 * Tests the brand page's WebView against the stub server. The page gets its address only after an
 * update check, and a navigation to a download link is turned into a DownServer service start with
 * a toast. The stub is started before each activity is built.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import www.android.soweather.R;
import www.so.clock.android.update.UpdateManager;
import www.so.testutil.Stub;
import www.so.util.thread.DownServer;

@RunWith(RobolectricTestRunner.class)
public class PinPaiActivityTest {

	private PinPaiActivity activity;
	private WebView web;

	@Before
	public void open() throws Exception {
		Stub.start();
		activity = Robolectric.buildActivity(PinPaiActivity.class).setup().get();
		web = (WebView) activity.findViewById(R.id.webview);
	}

	@Test
	public void theUpdateCheckGivesTheOpenPageItsAddress() {
		// Right after setup nothing is loaded yet, so the address must come from the update check
		// below.
		assertNull(shadowOf(web).getLastLoadedUrl());
		UpdateManager.getUpdateApkInfo(activity);
		// Idling runs the update answer that was posted to the main thread. That is when the
		// address is handed to the open page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://203.0.113.10:33336/pinpai/index.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aDownloadLinkStartsTheDownloadService() {
		String apk = "http://203.0.113.10:33336/datas/somarket.apk";
		// Calling onPageStarted directly with an .apk address imitates the WebView starting to
		// load a download link.
		shadowOf(web).getWebViewClient().onPageStarted(web, apk, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent down = shadowOf(activity).getNextStartedService();
		// The service intent names DownServer by action and by this app's package, not by
		// component. The URL travels in the down_url extra.
		assertEquals("www.so.util.thread.DownServer", down.getAction());
		assertEquals(activity.getPackageName(), down.getPackage());
		assertEquals(apk, down.getStringExtra(DownServer.down_url));
		assertEquals("开始下载,请等待", ShadowToast.getTextOfLatestToast());
	}
}
