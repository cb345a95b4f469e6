/*
 * Draws a slide-to-unlock bar: a background bitmap stretched over the view and an arrow knob that
 * the user drags to the right. Positions are given for a 320 x 89 background and scaled to the
 * view on the first draw. onTouchEvent moves the knob while it is held and unlocks once it has
 * travelled far enough, then calls the IUnLockListenner. A background thread redraws every 50 ms
 * and slides a released knob back to the start. movex, mUnlock and mIsMoveDown are shared between
 * the UI thread and that thread, and are volatile so each sees the other's writes.
 */
package www.so.util.view.drawunlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import www.android.soweather.R;

/**
 * 滑动解锁画面
 * 
 * 
 */
public class DrawUnlockSreen extends View implements Runnable,
		GestureDetector.OnGestureListener {

	private GestureDetector detector = null;
	private Paint mPaint = null; // 画笔

	private Bitmap mBgImage = null;
	private Bitmap mSlide = null; // 解锁移动按钮

	/**
	 * Left edge of the knob; both the touch handler and the thread write it, and onDraw clamps it.
	 */
	private volatile int movex = 32; // 解锁移动按钮x轴坐标
	private int srcboundrX = 286; // 解锁移动按钮边界r坐标
	private int srcX = 32; // 解锁移动按钮x轴坐标
	private int srcy = 26; // 解锁移动按钮边界y坐标
	private int sX = 32; // 解锁移动按钮x轴坐标
	private int sY = 26; // 解锁移动按钮边界y坐标

	private int boundrX = 286; // 解锁移动按钮边界r坐标
	private int nw = 70;
	private int nh = 49;
	private int unclockmovewidth = 200;

	private Thread thread = null;
	private volatile boolean mUnlock = false;

	private volatile boolean mIsMoveDown = false; // 按钮可移动

	Rect bgSrcRect = new Rect();
	Rect slideSrcRect = new Rect();
	Rect screenRect = new Rect();
	Rect slideRect = new Rect();
	IUnLockListenner mListener = null;
	private boolean isFirst = true;

	/**
	 * Design size of the background that the coordinates above refer to; onDraw scales them to the
	 * view.
	 */
	private int bgimgW = 320, bgimgH = 89;

	Context mcontext = null;
	private int startX = 0;

	public DrawUnlockSreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initData();
	}

	public DrawUnlockSreen(Context context, IUnLockListenner listener) {
		super(context);
		mcontext = context;
		this.mListener = listener;
		initData();
	}

	private void initData() {
		detector = new GestureDetector(this);
		mUnlock = false;
		mPaint = new Paint();
		// Both drawables must be bitmap resources for the BitmapDrawable cast to succeed.
		mBgImage = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.screenbg)).getBitmap();
		mSlide = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.arrow)).getBitmap();

		/*
		 * SrcRect.left 画矩形左边的锚点 SrcRect.top 画矩形上边的锚点 SrcRect.right 画矩形右边的锚点
		 * SrcRect.bottom 画矩形下边的锚点
		 */

		bgSrcRect.left = 0;
		bgSrcRect.top = 0;
		bgSrcRect.right = mBgImage.getWidth();
		bgSrcRect.bottom = mBgImage.getHeight();

		slideSrcRect.left = 0;
		slideSrcRect.top = 0;
		slideSrcRect.right = mSlide.getWidth();
		slideSrcRect.bottom = mSlide.getHeight();

		// The thread starts with the view and redraws every 50 ms until it is interrupted or
		// unlocked; postInvalidate allows the call off the UI thread. Detaching the view
		// interrupts it, and attaching it again starts a new one.
		thread = new Thread(this);
		thread.start();
	}

	public void setOnUnLockListenner(IUnLockListenner listener) {
		mListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		thread.interrupt();
		thread = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		screenRect.left = 0;
		screenRect.top = 0;
		screenRect.bottom = this.getHeight();
		screenRect.right = this.getWidth();

		if (bgSrcRect.width() > 0 && bgSrcRect.height() > 0) {
			// Scaling runs only on the first draw, because nw and nh are scaled in place and would
			// compound. A 640 x 178 view gives sX 64, sY 52, nw 140, nh 98, boundrX 572 and
			// unclockmovewidth 640-128-140-30 = 342; later size changes keep these values.
			if (isFirst) {
				Log.i("onDraw", "this.getBottom():" + this.getBottom()
						+ " this.getTop():" + this.getTop());
				isFirst = false;
				sX = srcX * screenRect.width() / bgimgW;
				sY = srcy * screenRect.height() / bgimgH;
				Log.i("DrawUnlockSreen", "sX:" + sX + " sY:" + sY
						+ " screenRect.width():" + screenRect.width()
						+ " screenRect.height()" + screenRect.height()
						+ " bgSrcRect.width():" + bgSrcRect.width()
						+ " bgSrcRect.height():" + bgSrcRect.height());
				nw = nw * screenRect.width() / bgimgW;
				nh = nh * screenRect.height() / bgimgH;
				movex = sX;
				unclockmovewidth = screenRect.width() - sX * 2 - nw - 30;
				boundrX = srcboundrX * screenRect.width() / bgimgW;
				Log.i("DrawUnlockSreen", "unclockmovewidth:"
						+ unclockmovewidth + " nw:" + nw + " nh:" + nh);
			}
			canvas.drawBitmap(mBgImage, bgSrcRect, screenRect, mPaint);
			int color = mPaint.getColor();
			mPaint.setColor(Color.GREEN);
			mPaint.setTextSize(24);
			canvas.drawText("请滑动解锁", sX + nw + 5, sY + nh / 2 + 5, mPaint);
			mPaint.setColor(color);

			// check the move areay
			if (movex + nw >= boundrX) {
				movex = boundrX - nw;
			} else if (movex < sX) {
				movex = sX;
			}

			slideRect.left = movex;
			slideRect.top = sY;
			slideRect.bottom = slideRect.top + nh;
			slideRect.right = slideRect.left + nw;

			canvas.drawBitmap(mSlide, slideSrcRect, slideRect, mPaint);
		}
	}

	/**
	 * 使用此代码模拟Java多线程执行代码以供绘制解锁动画
	 */
	@Override
	public void run() {
		// The loop ends once unlocked, so the knob then stays where the unlock left it.
		while (!Thread.interrupted() && !mUnlock) {
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
				ex.printStackTrace();
				// sleep clears the interrupt flag when it throws, so the flag is set again to end
				// the loop at the next check.
				Thread.currentThread().interrupt();
			}
			// While the knob is not held it slides 40 px toward the start every 50 ms; from movex
			// 406 with sX 64 it is home after 9 steps.
			if (!mIsMoveDown) {
				if (movex > sX) {
					if (!mUnlock) {
						movex -= 40;
						if (movex < sX)
							movex = sX;
					} else {
						movex += 40;
						if (movex + nw >= boundrX)
							movex = boundrX - nw;
					}
				}
			}
			postInvalidate();
		}
	}

	/**
	 * 
	 * 底层通用图片绘制函数
	 * 
	 * @param canvas
	 * @param mBitmap
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param bx
	 * @param by
	 */
	public void DrawImage(Canvas canvas, Bitmap mBitmap, int x, int y, int w,
			int h, int bx, int by) {
		// Copies a w x h block starting at (bx, by) of the bitmap to (x, y) on the canvas at the
		// same size, using the shared paint.
		Rect src = new Rect();// 图片需要显示的矩形范围
		Rect dst = new Rect();// 图片摆放在Canvas中的矩形位置
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;

		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h;
		canvas.drawBitmap(mBitmap, src, dst, mPaint);
	}

	/**
	 * 响应解锁事件
	 */
	private void onUnClock() {
		Log.i("DrawUnlockSreen", "onUnClock");
		if (mListener != null) {
			// The boolean the listener returns is not used here.
			mListener.onUnLock(DrawUnlockSreen.this);
		}
	}

	/**
	 * 触摸消息应答函数
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			// check the is move down
			if (mIsMoveDown && event.getY() > sY && event.getY() < (sY + nh)) {
				// The offset is measured from the press point, so the knob follows the finger
				// wherever it was grabbed; leftward drags are ignored.
				int nmovex = (int) event.getX() - startX;
				if (nmovex >= 0) {
					// Unlocks when the knob reaches the right bound or has travelled
					// unclockmovewidth; with the numbers above, a 342 px drag puts movex at 406
					// and unlocks.
					movex = sX + nmovex;
					// check the move count
					if (movex + nw >= boundrX
							|| (movex - sX) >= unclockmovewidth) {
						movex = boundrX - nw;
						mUnlock = true;
						mIsMoveDown = false;
						startX = 0;
						onUnClock();
					}
				}
			} else {
				mIsMoveDown = false;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			// check the is get
			if (event.getX() > sX && event.getX() < sX + nw && event.getY() > sY
					&& event.getY() < (sY + nh)) {
				// Only a press inside the knob's rectangle starts a hold.
				mIsMoveDown = true;
				startX = (int) event.getX();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// check the Arrow has move out of the unclock move width
			if (mIsMoveDown && (movex - sX) >= unclockmovewidth) {
				// Releasing after travelling far enough also unlocks; a shorter release leaves the
				// knob to the return animation.
				mUnlock = true;
				onUnClock();
			}
			mIsMoveDown = false;
		}
		detector.onTouchEvent(event);
		// Returning true keeps the later move and up events of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// The gesture callbacks do nothing; all of the sliding logic is in onTouchEvent.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
}
