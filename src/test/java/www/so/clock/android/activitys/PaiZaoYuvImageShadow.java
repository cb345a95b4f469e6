/*
 * Replaces YuvImage.compressToJpeg for tests that list it in @Config shadows. It converts the NV21
 * data pixel by pixel to ARGB, crops the result to the requested rectangle, and encodes it with
 * Bitmap.compress.
 */
package www.so.clock.android.activitys;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the device's YUV-to-JPEG encoder, which Robolectric lacks: turns the NV21 image into
 * pixels and compresses them with the (native) Bitmap JPEG encoder.
 */
@Implements(YuvImage.class)
public class PaiZaoYuvImageShadow {

	/**
	 * Gives access to the shadowed YuvImage, whose width, height and data were set by the code
	 * under test.
	 */
	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		int w = real.getWidth();
		int h = real.getHeight();
		byte[] yuv = real.getYuvData();
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int lum = yuv[y * w + x] & 0xff;
				// Chroma rows are w bytes wide and cover two image rows each, and one V/U pair
				// serves two columns. For w=320, h=240 and pixel (5, 3), the index is 76800 + 1 ×
				// 320 + 4 = 77124.
				int uv = w * h + (y >> 1) * w + (x & ~1);
				// NV21 stores V before U in each pair.
				int v = (yuv[uv] & 0xff) - 128;
				int u = (yuv[uv + 1] & 0xff) - 128;
				argb[y * w + x] = 0xff000000 | clamp(lum + 1.402f * v) << 16
						| clamp(lum - 0.344f * u - 0.714f * v) << 8 | clamp(lum + 1.772f * u);
			}
		}
		Bitmap bm = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		// The crop follows the conversion, so the rectangle is given in full-image coordinates.
		bm = Bitmap.createBitmap(bm, rectangle.left, rectangle.top, rectangle.width(), rectangle.height());
		return bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	private static int clamp(float c) {
		// The cast truncates toward zero before limiting. For example, 300.7 → 255, and −4.2 → −4
		// → 0.
		return Math.max(0, Math.min(255, (int) c));
	}
}
