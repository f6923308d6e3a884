/*
 * Relays scroll and touch events of a horizontal scroll view to one OnScrollListener. Every scroll
 * change is passed on at once and also restarts a delayed check, so onScrollStopped fires once
 * scrolling has been quiet for STOP_DELAY milliseconds. The x of each finger-down is remembered,
 * and on finger-up a movement wider than the system touch slop is reported as onFling(downX, upX).
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports to its OnScrollListener: every scroll change, the end of a
 * scroll, and each swipe as onFling(downX, upX), the finger's x where it went down and where it
 * lifted.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Quiet time in milliseconds after the last scroll change before onScrollStopped is called.
	 */
	private static final int STOP_DELAY = 100;

	private OnScrollListener scrollViewListener;
	private float downX;
	private final int touchSlop;
	/**
	 * Posted after each scroll change and removed by the next one, so it only runs after a full
	 * STOP_DELAY with no change.
	 */
	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (scrollViewListener != null) {
				scrollViewListener.onScrollStopped();
			}
		}
	};

	public ObservableHorizontalScrollView(Context context) {
		this(context, null);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScrollViewListener(OnScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
			// Removing before re-posting keeps only one check pending; without it, a scroll of
			// many steps would call onScrollStopped many times.
			removeCallbacks(stopCheck);
			postDelayed(stopCheck, STOP_DELAY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down event is also caught here because, when a child takes the touch, onTouchEvent
		// may never see ACTION_DOWN.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = ev.getX();
			// Movements within the touch slop count as taps and are not reported; for example,
			// with a slop of 16, a down at 100 and an up at 110 gives a distance of 10 and no
			// call.
			if (scrollViewListener != null && Math.abs(upX - downX) > touchSlop) {
				scrollViewListener.onFling(downX, upX);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
