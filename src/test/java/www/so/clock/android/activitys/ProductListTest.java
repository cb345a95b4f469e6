/*
 * Tests the product list screen against the stub server. Before each test an update check runs on
 * the application, then the screen is built. Row taps ask for confirmation and then either start
 * DownServer with the product's address or, when the package is installed, launch that package
 * directly. Background work is awaited by polling with the main looper idled, and the download
 * service is created and started by hand from the intent the screen produced.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import www.android.soweather.R;
import www.so.clock.android.update.AppModel;
import www.so.clock.android.update.UpdateManager;
import www.so.testutil.Stub;
import www.so.util.thread.DownServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	private Application app;
	private MyProductActivity activity;
	private ListView lv;

	@Before
	public void open() throws Exception {
		Stub.start();
		app = RuntimeEnvironment.getApplication();
		// The update check runs before the screen is built, so the reply it brings back is there
		// when the list is filled. The first test relies on this for its nine rows.
		UpdateManager.getUpdateApkInfo(app);
		activity = Robolectric.buildActivity(MyProductActivity.class).setup().get();
		lv = (ListView) activity.findViewById(R.id.com_listview);
	}

	/**
	 * Polls up to 200 times at 50 ms (about 10 seconds), idling the main looper each round. It
	 * returns silently on timeout, so the assertion that follows reports the failure.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps the row and confirms the dialog; returns the service intent the screen started. */
	private Intent tapAndConfirm(int position, String question) {
		shadowOf(lv).performItemClick(position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The started service is read from the application's shadow, where the confirmation's
		// service start is recorded.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void theStoredReplyAddsProductsWithTheirIcons() throws Exception {
		assertEquals(9, lv.getAdapter().getCount());
		AppModel extra = (AppModel) lv.getAdapter().getItem(7);
		assertEquals("悠米日历", extra.mName);
		// Asking the adapter for row 7's view starts the icon load that later sets mDrawable.
		lv.getAdapter().getView(7, null, lv);
		waitFor(() -> extra.mDrawable != null);
		// the stub's 48-pixel icon, not the noimg fallback
		assertEquals(48, extra.mDrawable.getIntrinsicWidth());
		// The bitmap's description must not mention noimg, which shows the icon was not the
		// fallback image.
		assertFalse(shadowOf(((BitmapDrawable) extra.mDrawable).getBitmap()).getDescription().contains("noimg"));
	}

	@Test
	public void aTapOnAProductNotInstalledDownloadsItThroughTheService() throws Exception {
		Intent down = tapAndConfirm(0, "你确定下载[悠米铃声]吗?");
		assertEquals("www.so.util.thread.DownServer", down.getAction());
		assertEquals(app.getPackageName(), down.getPackage());
		assertEquals("http://203.0.113.10:33336/datas/somusic.apk", down.getStringExtra(DownServer.down_url));
		// The screen only sends the intent, so the test creates DownServer with it and delivers
		// one start command to run the download.
		Robolectric.buildService(DownServer.class, down).create().startCommand(0, 1);
		waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadOpensTheBrowserOnTheProductAddress() throws Exception {
		Intent down = tapAndConfirm(8, "你确定下载[悠米手电]吗?");
		Robolectric.buildService(DownServer.class, down).create().startCommand(0, 1);
		// For this product the download fails and a browser view intent is started instead. The
		// test waits for that intent to appear.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://203.0.113.10:33336/datas/solight.apk", browser.getDataString());
	}

	@Test
	public void aTapOnAnInstalledProductStartsIt() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.www.so.somusic";
		// With somusic registered as installed, tapping row 0 skips the dialog and launches its
		// TabBarActivity.
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(lv).performItemClick(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.www.so.somusic.TabBarActivity", started.getComponent().getClassName());
	}
}
