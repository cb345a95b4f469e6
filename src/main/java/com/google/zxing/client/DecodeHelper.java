/*
 * Reads the default display through the window service to give the screen size. It picks a camera
 * preview size by closest fit to that screen, and maps the display rotation to a preview turn.
 * Each call queries the display afresh, so results follow the current rotation.
 */
package com.google.zxing.client;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * Screen and camera facts for showing the camera preview: the screen size, the supported preview
 * size that best fits it, and the turn the preview needs to show upright.
 */
public class DecodeHelper {

	private final Context mContext;

	public DecodeHelper(Context context) {
		mContext = context;
	}

	private Display getDisplay() {
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return manager.getDefaultDisplay();
	}

	public Point getScreenResolution() {
		Display display = getDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}

	/**
	 * The supported preview size nearest to the screen. Preview sizes are landscape, so a portrait
	 * screen is compared with its sides swapped. Falls back to the current preview size.
	 */
	public Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
		// Longer side is matched with longer side, so orientation does not matter: a 1080x1920
		// screen is compared as 1920x1080.
		int screenX = Math.max(screenResolution.x, screenResolution.y);
		int screenY = Math.min(screenResolution.x, screenResolution.y);
		Camera.Size current = parameters.getPreviewSize();
		Point best = new Point(current.width, current.height);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// With no supported list, the current preview size is returned unchanged.
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				// Distance is the sum of both side differences; e.g. 1280x720 against 1920x1080
				// gives 640 + 360 = 1000. The strict < keeps the first of equal matches.
				int diff = Math.abs(size.width - screenX) + Math.abs(size.height - screenY);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = new Point(size.width, size.height);
				}
			}
		}
		return best;
	}

	/** Degrees for Camera.setDisplayOrientation: 90 when the screen is held upright. */
	public int getScreenDegree() {
		switch (getDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 0;
		case Surface.ROTATION_180:
			return 270;
		case Surface.ROTATION_270:
			return 180;
		// ROTATION_0 and any other value land here.
		default:
			return 90;
		}
	}
}
