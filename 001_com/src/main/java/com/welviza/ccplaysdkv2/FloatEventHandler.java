/*
 * Reacts to the floating ball's events by editing the FloatController's view, layout params and
 * container, so it relies on a ball having been attached.
 */
package com.welviza.ccplaysdkv2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.welviza.ccplaysdkv2.utils.Analytics;

class FloatEventHandler implements FloatListener {
	final FloatController owner;	
	private long lastClickTime;

	FloatEventHandler(FloatController owner)
	{
		this.owner = owner;
	}
	@Override
    public void FloatClick() {
       // Taps within 1000 ms of the previous tap are ignored, but lastClickTime is still updated.
       // Taps at 0, 800 and 1600 ms therefore open the activity only once, while the first tap
       // always passes because lastClickTime starts at 0.
       long currentTime = System.currentTimeMillis();
       long clickInterval = currentTime - lastClickTime;
        if (clickInterval <= 1000) {
			Log.d("show", "点那么快干什么!!!");
        } else {
        	Analytics.onEvent("");
        	PrefsStore.setLeastTime(owner.context);
			
			Intent intent = new Intent(owner.context, CCPActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PunchLog.i("View.INVISIBLE floatclick");
			PunchLog.i("click time StartTime:"+System.currentTimeMillis());
			owner.floatView.setVisibility(View.INVISIBLE);
			owner.context.startActivity(intent);
		}
        lastClickTime = System.currentTimeMillis();
	}

	@Override
	public void FloatMove(float x, float y) {
		// Drops the move when either coordinate is within 1 px of 0, so a drag right along the top
		// or left edge is not applied.
		if (Math.abs(x) < 1 || Math.abs(y) < 1)
			return;

		owner.layoutParams.leftMargin = (int) DisplayUtils.checkMovingIntervalX(owner.context, x);
		owner.layoutParams.topMargin = (int) DisplayUtils.checkMovingIntervalY(owner.context,y);
		owner.floatView.setLayoutParams(owner.layoutParams);

		owner.container.updateViewLayout(owner.floatView, owner.layoutParams);

	}

	@Override
	public void FloatMoveToSide(int type) {
		
	}

	@Override
	public void FloatConfigrationChanged() {

		// Resets the ball to the left edge at yOffset, clamped again against the new screen size.
		owner.layoutParams.leftMargin = (int)(0f*owner.density);
		owner.layoutParams.topMargin = (int)DisplayUtils.checkMovingIntervalY(
				owner.context, owner.yOffset);
		owner.floatView.setLayoutParams(owner.layoutParams);
		owner.container.updateViewLayout(owner.floatView, owner.layoutParams);

	}

}
