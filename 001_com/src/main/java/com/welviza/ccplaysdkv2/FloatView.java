/*
 * Floating icon view that picks one of three drawables from a state string, shows its active look
 * while touched and, through ResetIconTask posted on a Handler, switches to an idle look 2000 ms
 * after a slide release or after becoming visible. Touch handling turns gestures into
 * FloatListener callbacks: drags after the first 80 ms report a new position through FloatMove,
 * and on release a short press becomes FloatClick while anything else becomes FloatMoveToSide.
 * setFloatListener must be called before the first touch or configuration change, since the
 * listener is used without a null check.
 */
package com.welviza.ccplaysdkv2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class FloatView extends ImageView {
	private FloatListener listener;
	private Drawable drawable;
	Context context;
	/**
	 * The state string selects the first drawable at once, so context must be assigned before
	 * updateRedState runs.
	 */
	protected FloatView(Context context,String state) {
		super(context);
		this.context = context;
		updateRedState(state);

	}

	/**
	 * Compared with stateNew and stateRed here and in ResetIconTask; any other value, null
	 * included, selects the default drawables.
	 */
	String state;
	String stateNew = "1";
	String stateRed = "2";

	/**
	 * Resolves the drawable by resource name; getIdentifier returns 0 for an unknown name, which
	 * getDrawable rejects with an exception.
	 */
	private void refreshDrawable(){
		if(stateNew.equals(state)){
			drawable = context.getResources().getDrawable(this.getResources().getIdentifier("ccp_bear_new", "drawable", context.getPackageName()));
		}else if(stateRed.equals(state)){
			drawable = context.getResources().getDrawable(this.getResources().getIdentifier("ccp_bear_red", "drawable", context.getPackageName()));
		}else{
			drawable = context.getResources().getDrawable(this.getResources().getIdentifier("kt_button_open", "drawable", context.getPackageName()));
		}
		this.setImageDrawable(drawable);
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	/**
	 * Gesture timestamps from SystemClock.uptimeMillis; the ACTION_UP case zeroes them so the next
	 * gesture starts fresh.
	 */
	private long downTime = 0, upTime = 0, moveTime = 0;
	private float lastX = 0.0f, lastY = 0.0f;

	/**
	 * Created on the constructing thread, so the reset task runs on that thread's looper.
	 */
	private Handler handler = new Handler();
	// Switches the icon to its idle look after the delay
	private Runnable resetRunnable = new ResetIconTask(this);


	/**
	 * Touch point inside the view at ACTION_DOWN; raw screen position minus this offset keeps the
	 * grab point under the finger while dragging.
	 */
	private float downX, downY;

	private boolean moved = false;

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		PunchLog.i("MyFloat onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		listener.FloatConfigrationChanged();
	}

	private int offset = 53;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PunchLog.i("onTouchEvent");
		float x = event.getRawX();
		float y = event.getRawY();
		PunchLog.i("startP", "onTouchEvent x:" + x + "| y:" + y);

		// Every event, MOVE included, reloads the active drawable and cancels a pending reset, so
		// the idle look cannot appear in mid-gesture.
		Drawable touchDrawable;
		if(stateNew.equals(state)){
			touchDrawable = context.getResources().getDrawable(this.getResources().getIdentifier("ccp_bear_new", "drawable", context.getPackageName()));
		}else if(stateRed.equals(state)){
			touchDrawable = context.getResources().getDrawable(this.getResources().getIdentifier("ccp_bear_red", "drawable", context.getPackageName()));
		}else{
			touchDrawable = context.getResources().getDrawable(this.getResources().getIdentifier("kt_button_open", "drawable", context.getPackageName()));
		}
		this.setImageDrawable(touchDrawable);
		PunchLog.i("remove 1");
		handler.removeCallbacks(resetRunnable);
		switch (event.getAction()) {
			/** 手指按下 **/
			case MotionEvent.ACTION_DOWN: // 手指按下
				downX = event.getX();  // 获取控件内部的触摸位置坐标
				downY = event.getY();
				// uptimeMillis counts elapsed time since boot, so the 80 ms thresholds measure
				// wall time of the gesture.
				downTime = SystemClock.uptimeMillis();
				PunchLog.i("currP", "downTime:" + downTime);
				PunchLog.i("startP", "startX" + downX + "====startY" + downY);
			break;

			/** 手指移动 **/
			case MotionEvent.ACTION_MOVE: // 手指移动
				moveTime = SystemClock.uptimeMillis();
				// Example: down at 1000 and move at 1050 gives 50, no callback; a move at 1100
				// gives 100 and FloatMove is called.
				if (Math.abs(moveTime - downTime) > 80) {
					listener.FloatMove(x - downX, y - downY);
				}
				break;
			case MotionEvent.ACTION_UP:
				upTime = SystemClock.uptimeMillis();
				// handleRelease removes this post at once; only its slide branch posts again, so
				// after a tap no reset is pending until the next release or
				// setVisibility(VISIBLE).
				startCountdown();
				handleRelease(downTime, upTime, x, y);

				downX = 0;
				downY = 0;
				moveTime = 0;
				upTime = 0;
				downTime = 0;
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * A gap under 80 ms with moved false is a tap (down 1000, up 1050 gives 50, FloatClick);
	 * otherwise y minus downY goes through DisplayUtils.checkMovingIntervalY to FloatMoveToSide.
	 * Runs before the caller zeroes downY.
	 */
	private void handleRelease(long dt, long ut, float x, float y) {
		PunchLog.i("remove 2");
		handler.removeCallbacks(resetRunnable);
		long touchGap = Math.abs(ut - dt);
		if (touchGap < 80 && !moved) { // 点击事件
			listener.FloatClick();
		} else { // 滑动事件
			int distance = (int) DisplayUtils.checkMovingIntervalY(context, y - downY);
			listener.FloatMoveToSide(distance);
			PunchLog.i("start 5");
			startCountdown();
		}
	}

	/**
	 * Removes no earlier post itself, so repeated calls can leave several resets pending; each
	 * just sets the idle drawable.
	 */
	private void startCountdown() {
			PunchLog.i("startToCount10s() KTActivity.instance=null");
			handler.postDelayed(resetRunnable, 2000);
	}

	public void setFloatListener(FloatListener l) {
		listener = l;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
				startCountdown();
		}
	}
	/**
	 * Applies the new drawable immediately; a pending reset reads the state when it fires and
	 * picks the idle image for the new value.
	 */
	public void updateRedState(String state){
		this.state = state;
		refreshDrawable();
	}
}
