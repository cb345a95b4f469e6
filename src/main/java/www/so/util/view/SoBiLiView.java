/*
 * Draws a pie chart of the added SoBiLiModel values with a legend row across the top. addItem
 * appends an entry and adds its value to the running total mAll. When there are items and the view
 * has a size, onDraw calls drawCircle, which draws one filled slice per item in list order,
 * starting at 0 degrees, plus a colored bar with the title and info text beneath it.
 */
package www.so.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SoBiLiView extends View {
	// 数据源
	private ArrayList<SoBiLiModel> mItems = new ArrayList<SoBiLiModel>();
	/**
	 * The slice angles are each item's share of this sum.
	 */
	private int mAll = 0; // 所有值的总和

	private int mType = 0; // 0 圆形 1 矩形

	Rect screenRect = new Rect();
	RectF arcRect = new RectF();
	Paint mPaint = new Paint();

	/**
	 * 设置要画出的类型0 圆形 1 矩形
	 * 
	 * @param iType
	 */
	public void setType(int iType) {
		mType = iType;
	}

	/**
	 * 添加画画的内容
	 * 
	 * @param item
	 */
	public void addItem(SoBiLiModel item) {
		mItems.add(item);
		mAll += item.mValue;
	}

	public SoBiLiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw circle
		if (mItems.size() > 0) {
			screenRect.left = this.getLeft();
			screenRect.top = this.getTop();
			screenRect.bottom = this.getBottom();
			screenRect.right = this.getRight();
			if (screenRect.height() > 0 && screenRect.width() > 0) {
				// check the type
				if (mType == 1) {
					drawCircle(canvas);
				} else {
					drawCircle(canvas);
				}
			}
		}
	}

	private void drawCircle(Canvas canvas) {
		int nmidX = screenRect.width() / 2;
		int nmidY = screenRect.height() / 2;
		int nl = screenRect.height() - screenRect.width();
		// Legend slot width per item; the list is never empty here because onDraw checks it. A
		// width of 420 with 4 items gives 100 px slots.
		int nw = (screenRect.width() - 20) / mItems.size();
		int nh = 20;
		int nalLen = 0; // 中心点到ContentView四边的最短距离
		if (nmidX < nmidY) {
			nalLen = nmidX;
		} else {
			nalLen = nmidY;
			nl = 0 - nl;
		}
		nl /= 2;
		// The radius is half the shorter side less a 50 px margin: width 400 and height 600 give
		// 150, a circle from (50,150) to (350,450). At 10 px or less nothing is drawn.
		nalLen -= 50;
		if (nalLen > 10) {
			arcRect.set(nmidX - nalLen, nmidY - nalLen, nmidX + nalLen, nmidY
					+ nalLen);

			mPaint.setColor(Color.GREEN);
			if (mAll > 0) {
				int nStartArg = 0, nEndArg = 0;
				// 圆圈
				mPaint.setStyle(Style.FILL);
				for (int i = 0; i < mItems.size(); i++) {
					mPaint.setColor(mItems.get(i).mColor);
					// Each start angle is the sum of all earlier sweeps.
					nStartArg += nEndArg;
					// The last slice takes the remainder, so integer rounding leaves no gap:
					// values 1 and 2 give sweeps of 120 and 240 degrees.
					if (i == (mItems.size() - 1))
						nEndArg = 360 - nStartArg;
					else
						nEndArg = (mItems.get(i).mValue * 360 / mAll);
					// A positive value that rounds to 0 degrees still gets 1: values 1 and 999
					// give 1 and 359.
					if (nEndArg == 0 && mItems.get(i).mValue > 0) {
						nEndArg = 1;
					}
					Log.i("drawCircle", "startArg:" + nStartArg + " endArg:"
							+ nEndArg);
					canvas.drawArc(arcRect, nStartArg, nEndArg, true, mPaint);

					Rect r = new Rect();
					r.left = nw * i + 10;
					r.top = 10;
					r.bottom = r.top + nh;
					r.right = r.left + nw - 10;
					canvas.drawRect(r, mPaint);
					// The text color replaces the item color, which the next pass sets again
					// first.
					mPaint.setColor(Color.argb(255, 68, 136, 255));
					mPaint.setTextSize(12);
					canvas.drawText(mItems.get(i).mTitle, r.left,
							r.bottom + 15, mPaint);
					canvas.drawText(mItems.get(i).mInfo, r.left, r.bottom + 15
							+ 20, mPaint);

				}
			}
		}
	}

}
