/*
 * Static bitmap conversions: a preview frame goes through YuvImage to JPEG bytes to a Bitmap, and
 * the other helpers rotate, encode to PNG, decode bytes, and wrap or rasterise drawables.
 */
package www.so.util.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

public class BitmapHelper {

	/** A camera preview frame (NV21, the camera's preview size) as a Bitmap; null on failure. */
	public static Bitmap getBitmap(byte[] data, Camera camera) {
		try {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// The format comes from the camera's current parameters, so data must be a frame taken
			// under those same parameters.
			YuvImage image = new YuvImage(data, camera.getParameters().getPreviewFormat(), size.width, size.height, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole frame is compressed at quality 90 and then decoded; any exception yields
			// null.
			image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
			return bytesToBimap(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the rotated pixels; for 90 or 270 degrees the width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap bytesToBimap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables without a size report -1; max with 1 keeps createBitmap from failing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
