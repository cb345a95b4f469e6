/*
 * Tests the photo-background screen with native graphics and PaiZaoYuvImageShadow replacing
 * YuvImage's JPEG encoding. The first test drives the fake camera surface by hand, feeds a
 * synthetic preview frame, takes the picture, and saves it as the background. It then builds
 * OperatorActivity and checks that its background bitmap is that frame turned upright. The second
 * test checks that destroying the screen cancels its focus Timer.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.util.view.CameraView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PaiZaoYuvImageShadow.class)
public class PaiZaoActivityTest {

	/** A 320x240 NV21 frame: the left half dark, the right half light. */
	static byte[] frame() {
		// The buffer holds 320 × 240 × 3 / 2 = 115,200 bytes: 76,800 luma bytes, one per pixel,
		// then 38,400 interleaved chroma bytes shared by 2×2 pixel blocks.
		byte[] nv21 = new byte[320 * 240 * 3 / 2];
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				nv21[y * 320 + x] = (byte) (x < 160 ? 30 : 220);
			}
		}
		// Setting every chroma byte to 128 gives zero colour difference after conversion, so each
		// pixel comes out grey at its luma value (30 or 220).
		java.util.Arrays.fill(nv21, 320 * 240, nv21.length, (byte) 128);
		return nv21;
	}

	@Test
	public void photoFrameBecomesTheBackground() {
		// External storage is reported as mounted so that the screen can write the photo file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		PaiZaoActivity activity = Robolectric.buildActivity(PaiZaoActivity.class).setup().get();
		CameraView camera = (CameraView) ((FrameLayout) activity.findViewById(R.id.camara_layout)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(camera)).getFakeSurfaceHolder();
		// The test calls each registered surface callback by hand, in the order the platform would
		// (created, then changed to 320×470), so that the CameraView opens the camera and starts
		// the preview.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, 320, 470);
		}
		assertTrue(shadowOf(camera.GetCamera()).isPreviewing());

		Button pic = (Button) activity.findViewById(R.id.btn_pic);
		// The frame is delivered before the click, so the picture the click captures is this
		// frame.
		shadowOf(camera.GetCamera()).invokePreviewCallback(frame());
		pic.performClick();
		assertEquals("继续", pic.getText().toString());
		assertEquals(View.GONE, camera.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_updata).getVisibility());

		activity.findViewById(R.id.btn_updata).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("背景设置成功.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the positive button lets the dialog's click handler run, and that handler
		// finishes the activity.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());

		String path = ShareInfoManager.getBgImgFile(app);
		assertTrue(new java.io.File(path).exists());
		// the photo is the frame turned upright: 240 wide, 320 high, dark half at the top
		OperatorActivity screen = Robolectric.buildActivity(OperatorActivity.class).setup().get();
		// OperatorActivity reads the stored background file on creation, so its bg_layout
		// background is the saved photo.
		Bitmap bg = ((BitmapDrawable) screen.findViewById(R.id.bg_layout).getBackground()).getBitmap();
		assertNotNull(bg);
		assertEquals(240, bg.getWidth());
		assertEquals(320, bg.getHeight());
		// The low byte is the blue channel. Point (120, 40) lies in the top half, which came from
		// the dark left half of the frame (luma 30), and point (120, 280) lies in the bright
		// bottom half (luma 220). The limits of 80 and 170 leave room for JPEG loss.
		assertTrue((bg.getPixel(120, 40) & 0xff) < 80);
		assertTrue((bg.getPixel(120, 280) & 0xff) > 170);
	}

	@Test
	public void closingTheScreenStopsTheFocusTimer() {
		ActivityController<PaiZaoActivity> controller = Robolectric.buildActivity(PaiZaoActivity.class).setup();
		// The activity is taken through the full close sequence so that the Timer is checked after
		// onDestroy.
		controller.pause().stop().destroy();
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled.
		// Reaching the AssertionError therefore means the timer was still live.
		try {
			((Timer) ReflectionHelpers.getField(controller.get(), "mTimer")).schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			throw new AssertionError("focus timer still running");
		} catch (IllegalStateException cancelled) {
		}
	}
}
