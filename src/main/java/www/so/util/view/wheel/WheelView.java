/*
 * Draws the adapter's items as rows of fixed height with the current one centred, and turns drags
 * into item changes. onTouchEvent passes each move's distance to doScroll, which keeps the part
 * short of a whole row in scrollingOffset so the rows follow the finger. For each whole row
 * covered it calls setCurrentItem, the one place the index changes and listeners are told. Lifting
 * the finger drops the leftover, so the rows snap back.
 */
package www.so.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

import www.android.soweather.R;

/**
 * A wheel showing the adapter's items around the current one, which sits in the centre band.
 * Dragging up or down turns it one item per item height; a cyclic wheel runs on from the last item
 * to the first. Changing listeners hear of every change of the current item.
 */
public class WheelView extends View {

	/**
	 * The measured height allows for these rows; onDraw paints one extra row on each side, so rows
	 * sliding in during a drag are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private boolean isCyclic = false;

	private int itemHeight;
	/**
	 * The drag not yet turned into whole steps; after doScroll it is always smaller than
	 * itemHeight in size.
	 */
	private int scrollingOffset = 0;
	private float lastTouchY;
	private boolean isScrollingPerformed = false;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Drawable bgDrawable;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		float textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(Color.GRAY);
		valuePaint = new Paint(itemsPaint);
		valuePaint.setColor(Color.BLACK);
		// Row height is 1.8 times the text size: at a scaled density of 2 the text is 40px, rows
		// are 72px and the wheel 360px tall.
		itemHeight = (int) (textSize * 1.8f);
		bgDrawable = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The adapter's maximum length sets the width, so a new adapter needs a layout pass, not
		// only a redraw.
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index past either end wraps round on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Brings any index into 0..count-1: -1 with 10 items gives ((-1 % 10) + 10) % 10 =
				// 9, and 23 gives 3.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/** The text of the item that many places from the current one, or null where there is none. */
	private String getTextItem(int offset) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		int index = currentItem + offset;
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
		// Room for the widest item plus two digit widths of margin; with no adapter, two digits
		// are assumed.
		int width = (int) (itemsPaint.measureText("0") * (maxLength + 2));
		int height = itemHeight * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		bgDrawable.setBounds(0, 0, width, height);
		bgDrawable.draw(canvas);

		int center = height / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
		centerDrawable.draw(canvas);

		// ascent is negative, so this moves the baseline down by half the text height and centres
		// the glyphs on the row's middle.
		float textOffset = -(itemsPaint.ascent() + itemsPaint.descent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(i);
			if (text != null) {
				float y = center + i * itemHeight + scrollingOffset + textOffset;
				canvas.drawText(text, width / 2f, y, i == 0 ? valuePaint : itemsPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true even without an adapter claims the whole gesture, so the later MOVE and
		// UP events still come here.
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			doScroll((int) (event.getY() - lastTouchY));
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the current item back into the centre band.
			scrollingOffset = 0;
			invalidate();
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	/** Dragging down by one item height brings the previous item to the centre. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero: with 36px rows, a 50px drag down is one step
		// with 14px left, and a 50px drag up is -1 with -14px left.
		int steps = scrollingOffset / itemHeight;
		if (steps != 0) {
			int count = adapter.getItemsCount();
			int pos = currentItem - steps;
			if (!isCyclic) {
				// Clamped at the ends, while the offset is still cut below, so dragging past an
				// end moves the rows by less than one row.
				pos = Math.max(0, Math.min(count - 1, pos));
			}
			scrollingOffset -= steps * itemHeight;
			// On a cyclic wheel pos may fall outside the range, and setCurrentItem wraps it.
			setCurrentItem(pos);
		}
		invalidate();
	}
}
