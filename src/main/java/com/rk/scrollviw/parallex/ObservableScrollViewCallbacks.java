package com.rk.scrollviw.parallex;

/**
 * What an ObservableScrollView reports to its screen.
 */
public interface ObservableScrollViewCallbacks {

	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);

	/** A swipe from right to left across the content. */
	void scrollNext();

	/** A swipe from left to right across the content. */
	void scrollPrevious();
}
