/*
 * ScrollView that reports its scroll offset to an OnScrollListener from within onTouchEvent. After
 * a finger lift, it also sends an empty message to its ScrollHandler.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CcpIntegalScrollView extends ScrollView {
	Handler scrollHandler = new ScrollHandler(this);
	int scrollY;
	OnScrollListener scrollListener;

	public CcpIntegalScrollView(Context context) {
		super(context);
	}

	public CcpIntegalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CcpIntegalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The offset is read before super handles the event, so it is the position as left by the
		// previous event.
		if (scrollListener != null) {
			scrollY = this.getScrollY();
			scrollListener.onScroll(scrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// The delayed message runs only after this event has returned and super has processed
			// the lift.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

}
