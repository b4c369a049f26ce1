/*
 * GridView that can be locked against touches and that measures itself at the full height of all
 * its rows.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class GridViewEx extends GridView {

	/**
	 * While true, both touch methods return false, so the grid neither intercepts nor handles
	 * touches and they are left to other views.
	 */
	private boolean locked;

	public GridViewEx(Context context) {
		super(context);
	}

	public GridViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void lock() {
		this.locked = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.locked ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because
		// the top two bits hold the mode. The grid therefore takes the height of all its rows
		// instead of scrolling.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return this.locked ? false : super.onTouchEvent(ev);
	}

	public void unLock() {
		this.locked = false;
	}

}
