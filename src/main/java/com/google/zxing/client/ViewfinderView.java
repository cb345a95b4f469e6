/*
 * Draws the scan overlay and maps the scan square between screen and preview coordinates. initData
 * must be called with the preview size before getFramingRectInPreview returns anything, and until
 * then onDraw skips result points. Candidate points arrive from decoding threads through
 * addPossibleResultPoint and are swapped out under the view's lock in onDraw, so each point is
 * drawn once. onDraw reposts itself every ANIMATION_DELAY milliseconds over the square, which
 * cycles the laser alpha.
 */
package com.google.zxing.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import www.android.soweather.R;

/**
 * The scan frame drawn over the camera preview: the screen is masked outside a centred square,
 * which has a border, a blinking laser line and the points the reader found. The same square,
 * turned into preview-frame coordinates, is the part of each frame that is decoded.
 */
public final class ViewfinderView extends View {

	/**
	 * One blink cycle of laser alpha values; onDraw takes one step per redraw, so a full cycle
	 * spans eight redraws, roughly 800 ms at ANIMATION_DELAY.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long ANIMATION_DELAY = 100L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	/**
	 * Index into SCANNER_ALPHA, kept in range by the modulo in onDraw.
	 */
	private int scannerAlpha;
	/**
	 * Points gathered since the last draw; capped at 20 by addPossibleResultPoint and replaced by
	 * a fresh list at each draw.
	 */
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		// Screen size is read once here; the framing square is based on it, not on the view's own
		// size.
		screenResolution = new DecodeHelper(context).getScreenResolution();
	}

	/** Takes the preview size (landscape, as the camera delivers frames). */
	public synchronized void initData(Point cameraResolution) {
		this.cameraResolution = cameraResolution;
		// Clearing both caches makes the next getter recompute from the new preview size.
		framingRect = null;
		framingRectInPreview = null;
	}

	/** The scan square in screen coordinates: three fifths of the narrower side, centred. */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			// Example: a 1080x1920 screen gives side 648, left (1080 - 648) / 2 = 216, top (1920 -
			// 648) / 2 = 636.
			int side = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The scan square in preview-frame coordinates, or null before initData. On a portrait screen
	 * the preview is shown turned by 90 degrees, so the frame's x runs along the screen's y.
	 */
	public synchronized Rect getFramingRectInPreview() {
		// Computed once per initData; stays null while cameraResolution is unset.
		if (framingRectInPreview == null && cameraResolution != null) {
			Rect rect = getFramingRect();
			boolean portrait = screenResolution.x < screenResolution.y;
			int screenAlongX = portrait ? screenResolution.y : screenResolution.x;
			int screenAlongY = portrait ? screenResolution.x : screenResolution.y;
			// On portrait the screen axes are swapped so the square lines up with the landscape
			// frame.
			int left = portrait ? rect.top : rect.left;
			int top = portrait ? rect.left : rect.top;
			int width = portrait ? rect.height() : rect.width();
			int height = portrait ? rect.width() : rect.height();
			int px = cameraResolution.x;
			int py = cameraResolution.y;
			// Each edge is scaled by preview size over screen size, multiplying before dividing to
			// keep precision. Example: portrait 1080x1920, preview 1920x1080 and the square above
			// give left 636, top 216, right 1284, bottom 864.
			framingRectInPreview = new Rect(left * px / screenAlongX, top * py / screenAlongY,
					(left + width) * px / screenAlongX, (top + height) * py / screenAlongY);
		}
		return framingRectInPreview;
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
			// Keeps the 20 newest points, dropping the oldest.
			if (possibleResultPoints.size() > 20) {
				possibleResultPoints.remove(0);
			}
		}
		// Outside the lock; postInvalidate may be called off the UI thread, so decoding threads
		// can call this method.
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		int width = getWidth();
		int height = getHeight();

		paint.setColor(maskColor);
		// Four mask bands: above, left of, right of and below the square; the +1 leaves the
		// square's right and bottom pixel rows uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		paint.setColor(frameColor);
		// Border two pixels thick, drawn top, left, right, bottom.
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

		paint.setColor(laserColor);
		paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
		// Advances after the current alpha is used, so each redraw shows the next step.
		scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
		int middle = frame.height() / 2 + frame.top;
		// The laser is three pixels tall, centred on the square's middle and inset past the
		// border.
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

		Rect preview = getFramingRectInPreview();
		if (preview != null) {
			List<ResultPoint> points;
			// A new list is swapped in under the lock, so the old one is drawn without holding the
			// lock while points keep arriving.
			synchronized (this) {
				points = possibleResultPoints;
				possibleResultPoints = new ArrayList<ResultPoint>();
			}
			paint.setAlpha(255);
			paint.setColor(resultPointColor);
			boolean portrait = screenResolution.x < screenResolution.y;
			for (ResultPoint point : points) {
				float x = point.getX();
				float y = point.getY();
				if (portrait) {
					// Portrait inverts getFramingRectInPreview: preview x runs down the screen and
					// preview y runs leftward from frame.right, each scaled by square size over
					// preview-rect size.
					canvas.drawCircle(frame.right - y * frame.width() / preview.height(),
							frame.top + x * frame.height() / preview.width(), 3.0f, paint);
				} else {
					canvas.drawCircle(frame.left + x * frame.width() / preview.width(),
							frame.top + y * frame.height() / preview.height(), 3.0f, paint);
				}
			}
		}

		// Schedules the next redraw of only the scan square after ANIMATION_DELAY ms, which keeps
		// the laser blinking.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
