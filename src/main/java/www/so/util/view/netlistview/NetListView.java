/*
 * Extends ListView with a pull-down refresh header and a tap-to-load footer. The constructor
 * inflates both views, but only the footer is added as a ListView footer; setAdapter wraps the
 * given adapter in NetViewAdapter so the header becomes row 0. onTouchEvent measures how far a
 * drag travels while row 0 is the first visible row and drives changeState. changeState swaps the
 * header text, icon and animation, and on entering state 3 calls the listener with state 0. A
 * footer click calls the listener with state 1, and every changeState call restores the footer.
 */
package www.so.util.view.netlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import www.android.soweather.R;

public class NetListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * onScroll refreshes lastItem and firstItem; onTouchEvent tracks a pull only while firstItem
	 * is 0.
	 */
	int lastItem = 0;
	int firstItem = 0;
	/**
	 * Set on ACTION_DOWN and cleared only when a release starts a refresh.
	 */
	boolean isDown = false;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private INetListViewListener mNetListViewListener = null;
	private ImageView mIcon = null;
	private TextView mTitle = null;
	/**
	 * startY is set to -1 on ACTION_DOWN so the first move at the top records the baseline.
	 */
	private int startY = 0;
	private int endY = 0;
	TextView mFooter = null;
	private ImageView mFooterIcon = null;

	/**
	 * Without a listener the click does nothing; otherwise it starts the spinner, shows loading
	 * text and requests data with state 1.
	 */
	public View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mNetListViewListener != null) {
				mFooterIcon.setVisibility(View.VISIBLE);
				mFooterIcon.startAnimation(reverseAnimation);
				mFooter.setText("正在更新数据...");
				mNetListViewListener.onLoad(NetListView.this, 1);
			}

		}
	};

	/**
	 * Stops and hides the footer icon and restores the idle text; changeState calls this on every
	 * call, even when the state is unchanged.
	 */
	private void resetFooter() {
		mFooterIcon.clearAnimation();
		mFooterIcon.setVisibility(View.GONE);
		mFooter.setText("获取更多");
	}

	public NetListView(Context cxt, AttributeSet attr) {
		super(cxt, attr);

		headerView = LayoutInflater.from(cxt).inflate(
				R.layout.list_net_loading_header, null);
		mIcon = (ImageView) headerView.findViewById(R.id.img_icon);
		mTitle = (TextView) headerView.findViewById(R.id.txt_title);
		mIcon.setImageResource(R.drawable.xlistview_refresh_icon_res);
		// Stays hidden until changeState shows it for states 1 to 5.
		headerView.setVisibility(View.GONE);

		footerView = LayoutInflater.from(cxt).inflate(
				R.layout.list_net_loading_footer, null);
		addFooterView(footerView);
		mFooter = (TextView) footerView.findViewById(R.id.lst_title);
		mFooterIcon = (ImageView) footerView.findViewById(R.id.img_icon);
		mFooterIcon.setImageResource(R.drawable.xlistview_refresh_icon_res);
		mFooterIcon.setVisibility(View.GONE);

		footerView.setOnClickListener(footerClickListener);
		mFooter.setOnClickListener(footerClickListener);

		setOnScrollListener(this);

		initAnimation();
		this.setSelection(1);
	}

	private View headerView;
	private View footerView;

	@Override
	public void setAdapter(ListAdapter adapter) {
		Log.i("NetListViewEx", "setAdapter");
		// The cast requires the adapter to be a BaseAdapter; any other ListAdapter throws
		// ClassCastException here.
		BaseAdapter t = (BaseAdapter) adapter;
		// wrap the adapter so that the header view is shown as the first row
		NetViewAdapter newadapter = new NetViewAdapter(t, headerView);
		super.setAdapter(newadapter);

		// Position 1 is the first wrapped row, so this scrolls the header row out of view.
		this.setSelection(1);
	}

	private void resetHeaderHeight() {
		this.setSelection(1);

	}

	private void initAnimation() {
		// Arrow flip: turns 0 to -180 degrees around the icon's center in 250 ms and keeps the end
		// pose because of fillAfter.
		animation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		// Spinner: one full turn every 1200 ms, repeating until clearAnimation is called.
		reverseAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(1200);
		reverseAnimation.setFillAfter(true);
		reverseAnimation.setRepeatCount(RotateAnimation.INFINITE);
		reverseAnimation.setRepeatMode(RotateAnimation.RESTART);
	}

	/**
	 * Starts at -1 so the first changeState call with any state from 0 to 5 counts as a change.
	 */
	private int mstate = -1;

	// states: 1 pulling, 2 release to refresh, 3 refreshing, 4 failed,
	// 5 no more data, anything else hides the header
	public void changeState(int state) {
		resetFooter();
		// Repeating the same state does nothing more, so the many MOVE events that report state 2
		// do not restart the arrow flip.
		if (mstate != state) {
			// The header is hidden first, so any state outside 1 to 5 leaves it hidden.
			headerView.setVisibility(View.GONE);
			mstate = state;
			if (state == 1) {
				headerView.setVisibility(View.VISIBLE);
				mTitle.setText("下拉更新");
				mIcon.setImageResource(R.drawable.xlistview_arrow);
				mIcon.clearAnimation();
			} else if (state == 2) {
				headerView.setVisibility(View.VISIBLE);
				mTitle.setText("松开刷新数据");
				mIcon.clearAnimation();
				mIcon.setImageResource(R.drawable.xlistview_arrow);
				mIcon.startAnimation(animation);
			} else if (state == 3) {
				headerView.setVisibility(View.VISIBLE);
				mTitle.setText("正在更新...");
				mIcon.setImageResource(R.drawable.xlistview_refresh_icon_res);
				mIcon.clearAnimation();
				mIcon.startAnimation(reverseAnimation);
				// State 0 marks a header refresh; the footer click passes 1.
				if (mNetListViewListener != null) {
					mNetListViewListener.onLoad(NetListView.this, 0);
				}
			} else if (state == 4) {
				headerView.setVisibility(View.VISIBLE);

				mTitle.setText("数据更新失败,请稍后再试...");
			} else if (state == 5) {
				headerView.setVisibility(View.VISIBLE);
				mTitle.setText("已经是最后一条数据了...");
				mIcon.setImageResource(R.drawable.xlistview_refresh_icon_res);
				mIcon.clearAnimation();
				mIcon.startAnimation(reverseAnimation);
			} else {
				resetHeaderHeight();
			}

		}
	}

	public void setNetListViewListener(INetListViewListener l) {
		this.mNetListViewListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is one past the last visible index, e.g. first 3 with 5 visible gives 8.
		lastItem = firstVisibleItem + visibleItemCount;
		firstItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isDown = true;
			startY = -1;
			break;
		case MotionEvent.ACTION_UP:
			// Only a release in state 2 starts a refresh; any other release goes to state 0, which
			// hides the header and scrolls back to row 1.
			if (isDown && mstate == 2) {
				changeState(3);
				isDown = false;
			} else {
				changeState(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDown) {
				// pull-down distance is only tracked while the list is at the top
				if (firstItem == 0) {
					endY = (int) ev.getY();
					// The first move at the top becomes the baseline; later moves are measured
					// from it.
					if (startY == -1) {
						startY = endY;

					} else {

						// With a header 120 px tall, a 50 px pull gives state 1, 130 px gives
						// state 2, and zero or upward gives state 0.
						int ny = endY - startY;

						if (ny > 0 && ny < (headerView.getHeight())) {
							changeState(1);
						} else if (ny >= (headerView.getHeight())) {
							changeState(2);
						} else {
							changeState(0);
						}
					}

				}
			}

			break;

		default:
			break;
		}
		// The event always reaches ListView as well, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

}
