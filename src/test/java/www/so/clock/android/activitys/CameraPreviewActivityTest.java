/*
 * Feeds the QR scanner screen synthetic camera frames and checks the dialogs it shows. Setup
 * builds the activity and calls each surface callback by hand with created and a 320x470 change;
 * the test then reads the private mCamera and its preview size. frame builds an NV21 image at that
 * size, with a QR code drawn into the luma plane, for the camera's preview callback. Results
 * arrive from the decode thread, so nextDialog polls, idling the main looper, against a deadline.
 * Teardown destroys the surface only while mCamera is still set.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import www.android.soweather.R;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

	private ActivityController<CameraPreviewActivity> controller;
	private CameraPreviewActivity activity;
	private ShadowSurfaceView.FakeSurfaceHolder holder;
	private Camera camera;
	private Camera.Size size;

	@Before
	public void openScanner() {
		controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
		activity = controller.get();
		holder = ((ShadowSurfaceView) shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, 320, 470);
		}
		// Reads the private field by its name, so renaming mCamera breaks every test here.
		camera = ReflectionHelpers.getField(activity, "mCamera");
		// The preview size fixes the dimensions of every frame built below.
		size = camera.getParameters().getPreviewSize();
	}

	@After
	public void closeScanner() {
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			// Stops once the activity has dropped its camera, as after the lifecycle test, so
			// surfaceDestroyed is not sent again.
			if (ReflectionHelpers.getField(activity, "mCamera") == null) {
				break;
			}
			cb.surfaceDestroyed(holder);
		}
	}

	/** An NV21 preview frame, white, with the QR code of the text (if any) in its centre. */
	private byte[] frame(String text) throws Exception {
		// NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the
		// resolution, so it takes 1.5 bytes per pixel. For example, a 640x480 preview needs 307200
		// luma bytes plus 153600 chroma bytes, 460800 in all.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Luma 255 everywhere gives a white image.
		Arrays.fill(nv21, (byte) 255);
		// Chroma 128 is neutral, so the image has no colour cast.
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (text != null) {
			// 100 is the requested size; the actual matrix size is read back below for placement.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
			// Centres the code. For example, a 640-wide preview and a 100-wide matrix give left =
			// 270.
			int left = (size.width - code.getWidth()) / 2;
			int top = (size.height - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Dark modules get luma 16, the black level of video-range luma. The
						// chroma plane stays neutral.
						nv21[(top + y) * size.width + left + x] = 16;
					}
				}
			}
		}
		return nv21;
	}

	/** Waits (bounded) for the decode thread to bring up a dialog other than the one given. */
	private AlertDialog nextDialog(AlertDialog previous, long millis) throws InterruptedException {
		// Returns previous if nothing new shows before the deadline, so a caller asserts "no
		// dialog came" with assertSame.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// The decode thread's results are posted to the main looper, so it must be idled
			// before a dialog can appear.
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d != previous) {
				return d;
			}
			Thread.sleep(50);
		}
		return previous;
	}

	@Test
	public void linkCodeOffersToOpenItThenTextCodeIsShown() throws Exception {
		shadowOf(camera).invokePreviewCallback(frame("www.example.com/a"));
		AlertDialog link = nextDialog(null, 10000);
		assertEquals("扫码信息为:http://www.example.com/a", shadowOf(link).getMessage().toString());
		Button open = link.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("打开连接", open.getText().toString());

		// the camera now sees a plain text; opening the link goes on scanning
		shadowOf(camera).invokePreviewCallback(frame("hello 123"));
		open.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/a", browser.getDataString());

		// Waits for a dialog other than the link dialog, that is, the result of the second frame.
		AlertDialog text = nextDialog(link, 10000);
		assertEquals("扫码信息为:hello 123", shadowOf(text).getMessage().toString());
		assertEquals("确定", text.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// A plain-text result offers only a confirm button and starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// a frame with no code gives nothing
		shadowOf(camera).invokePreviewCallback(frame(null));
		text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short 1500 ms window, since no dialog is expected and the wait simply runs out.
		assertSame(text, nextDialog(text, 1500));
	}

	@Test
	public void flashBoxSwitchesTheTorch() {
		// Each tap flips the flash mode, and the mode is read back from the camera's parameters.
		activity.findViewById(R.id.on_or_off).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals("开灯", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.on_or_off).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals("关灯", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.viewfinder_view).isShown());
	}

	@Test
	public void leavingTheScannerStopsThePreviewAndTheFocusTimer() {
		// Follows the framework order: pause, then surface destruction, then stop and destroy.
		controller.pause();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceDestroyed(holder);
		}
		controller.stop().destroy();
		assertFalse(shadowOf(camera).isPreviewing());
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching the
		// AssertionError means the timer is still live.
		try {
			((Timer) ReflectionHelpers.getField(activity, "mTimer")).schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			throw new AssertionError("focus timer still running");
		} catch (IllegalStateException cancelled) {
		}
	}
}
