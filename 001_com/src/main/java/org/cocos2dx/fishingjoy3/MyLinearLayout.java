/*
 * Differs from LinearLayout only in consuming touches.
 */
package org.cocos2dx.fishingjoy3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The mask behind the web bulletin: while shown it takes every touch, so the game below gets none.
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true consumes every touch that no child handled, so it never reaches the views
	 * beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
