/*
 * Reports scrolling, touches and sideways swipes to one callbacks object. dispatchTouchEvent sees
 * each touch before the ScrollView does: a down resets the direction and flags the next scroll as
 * the first, onScrollChanged reports each offset and records its direction, and a release reports
 * that direction and may fire a swipe.
 */
package com.rk.scrollviw.parallex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling, its touches and horizontal swipes to its callbacks.
 */
public class ObservableScrollView extends ScrollView {

	private ObservableScrollViewCallbacks callbacks;
	private int prevScrollY;
	private boolean firstScroll;
	private boolean dragging;
	private float downX, downY;
	private ScrollState scrollState = ScrollState.STOP;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public int getCurrentScrollY() {
		return getScrollY();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callbacks != null) {
			// firstScroll is true only on the first report after a down, and is cleared right
			// after it.
			callbacks.onScrollChanged(t, firstScroll, dragging);
			firstScroll = false;
			// An unchanged offset keeps the last direction; going from 10 to 40 counts as UP.
			if (t != prevScrollY) {
				scrollState = t > prevScrollY ? ScrollState.UP : ScrollState.DOWN;
			}
			prevScrollY = t;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (callbacks != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				firstScroll = dragging = true;
				scrollState = ScrollState.STOP;
				downX = ev.getX();
				downY = ev.getY();
				callbacks.onDownMotionEvent();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				callbacks.onUpOrCancelMotionEvent(scrollState);
				// Example: down at x 300 and up at x 20 give dx -280, which calls scrollNext.
				float dx = ev.getX() - downX;
				// A swipe is a mostly sideways move of at least a fifth of the view's width.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)
						&& Math.abs(dx) >= getWidth() / 5f) {
					if (dx < 0) {
						callbacks.scrollNext();
					} else {
						callbacks.scrollPrevious();
					}
				}
				break;
			}
		}
		// Every touch still reaches the ScrollView, so the reporting never stops normal scrolling.
		return super.dispatchTouchEvent(ev);
	}
}
