/*
 * Calls UpdateManager.getUpdateApkInfo after Stub.start() and checks what it returns and what it
 * leaves behind. That covers the download addresses, version name and app list, the stored update
 * text, the brand address, and the broadcast sent with it. ServicePages.latestVer and
 * ConfigInfo.mUpdateUrl are static and some tests change them, so reset restores both after every
 * test.
 */
package www.so.clock.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ServicePages;
import www.so.clock.android.config.ConfigInfo;
import www.so.clock.android.config.ShareInfoManager;
import www.so.testutil.Stub;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private Application app;
	/**
	 * Captured when the test instance is built, before any test rewrites it, so reset can put the
	 * address back.
	 */
	private final String updateUrl = ConfigInfo.mUpdateUrl;

	@Before
	public void start() throws Exception {
		Stub.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void reset() {
		ServicePages.latestVer = null;
		ConfigInfo.mUpdateUrl = updateUrl;
	}

	@Test
	public void aNewerVersionIsOfferedStoredAndTheBrandAddressPassedOn() {
		UpdateModel model = UpdateManager.getUpdateApkInfo(app);
		assertEquals("http://203.0.113.10:33336/datas/soweather41.apk", model.mUpdateUrl);
		assertEquals("http://www.mirror.example:33336/datas/soweather41.apk", model.mBakUpdateUrl);
		assertEquals("天气 4.1", model.mVerName);
		assertEquals(2, model.mApps.size());
		assertTrue(ShareInfoManager.getUpdateInfo(app).contains("<ver>41</ver>"));
		assertEquals("http://203.0.113.10:33336/pinpai/index.html", ShareInfoManager.getPinPaiUrl(app));
		assertEquals("www.so.clock.android.activitys.TabActivity.pipaiopenChange",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void noNewerVersionGivesAnEmptyModelAndStoresNothing() {
		// With a latest version of 40 there is no newer version, so the model's address is empty
		// and no preference or broadcast changes.
		ServicePages.latestVer = 40;
		UpdateModel model = UpdateManager.getUpdateApkInfo(app);
		assertEquals("", model.mUpdateUrl);
		assertEquals("", ShareInfoManager.getUpdateInfo(app));
		assertEquals("", ShareInfoManager.getPinPaiUrl(app));
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void theBackupAddressAnswersWhenThePrimaryFails() {
		// The primary address is made to fail, yet the same download address still comes back,
		// through the backup address.
		ConfigInfo.mUpdateUrl = "http://203.0.113.10:33338/weather/Gone.aspx";
		assertEquals("http://203.0.113.10:33336/datas/soweather41.apk", UpdateManager.getUpdateApkInfo(app).mUpdateUrl);
	}

	@Test
	public void withoutNetworkThereIsNoAnswer() {
		// With no active network the method returns null instead of a model.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(UpdateManager.getUpdateApkInfo(app));
	}
}
