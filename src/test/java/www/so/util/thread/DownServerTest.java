package www.so.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import www.so.testutil.Stub;

@RunWith(RobolectricTestRunner.class)
public class DownServerTest {

	private Application app;

	@Before
	public void start() throws Exception {
		// Runs before each test so the proxy properties point at the server of this test's
		// sandbox.
		Stub.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the service on the url and bakurl and waits for its ok or fail broadcast. */
	private Intent download(String url, String bakurl) throws Exception {
		Intent it = new Intent(DownServer.downServer).putExtra(DownServer.down_url, url);
		if (bakurl != null) {
			it.putExtra(DownServer.down_bakurl, bakurl);
		}
		Robolectric.buildService(DownServer.class, it).create().startCommand(0, 1);
		// Up to 200 rounds of 50 ms, about ten seconds in all: each round runs what is queued on
		// the main looper, then returns the newest broadcast if one was sent.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			if (!sent.isEmpty()) {
				return sent.get(sent.size() - 1);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no broadcast");
	}

	private String written(Intent ok) throws Exception {
		assertEquals(DownServer.downAppOk, ok.getAction());
		return new String(Files.readAllBytes(new File(ok.getStringExtra(DownServer.downAppFile)).toPath()), "UTF-8");
	}

	@Test
	public void downloadWritesTheApkStartsTheInstallerAndBroadcastsOk() throws Exception {
		Intent ok = download("http://203.0.113.10:33336/datas/somusic.apk", null);
		assertEquals("stand-in package 203.0.113.10/datas/somusic.apk", written(ok));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must open the same file that the ok broadcast names.
		assertEquals(ok.getStringExtra(DownServer.downAppFile), install.getData().getPath());
	}

	@Test
	public void aMissingApkIsFetchedAsZipThenFromTheBackupAddress() throws Exception {
		assertEquals("stand-in package 203.0.113.10/datas/musictime.zip",
				written(download("http://203.0.113.10:33336/datas/musictime.apk", "http://www.mirror.example:33336/datas/musictime.apk")));
		// download returns the newest broadcast, so the first ok must be cleared or the second
		// call could return it before its own broadcast arrives.
		shadowOf(app).clearBroadcastIntents();
		assertEquals("stand-in package www.mirror.example/datas/qr.apk",
				written(download("http://203.0.113.10:33336/datas/qr.apk", "http://www.mirror.example:33336/datas/qr.apk")));
	}

	@Test
	public void aFileNoHostHoldsBroadcastsFailWithTheUrl() throws Exception {
		Intent fail = download("http://203.0.113.10:33336/datas/solight.apk", "http://www.mirror.example:33336/datas/solight.apk");
		assertEquals(DownServer.downAppFail, fail.getAction());
		// The fail broadcast carries the first url, not the bakurl, and no installer may start.
		assertEquals("http://203.0.113.10:33336/datas/solight.apk", fail.getStringExtra(DownServer.down_url));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void onlyHttpAddressesAreFetched() throws Exception {
		// An intent with no action and an https url; after one looper pass no broadcast may exist.
		Robolectric.buildService(DownServer.class, new Intent().putExtra(DownServer.down_url, "https://203.0.113.10/datas/somusic.apk"))
				.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}
}
