/*
 * Owns the floating ball shown inside a RelativeLayout supplied by the game. show stores the
 * layout and sets forceOpen, which triggers GetConfigInfo. ConfigCallback then calls
 * requestRedState, and RedStateCallback calls attachFloatView with the stored layout and, when
 * allowed, openActivity. attachFloatView builds the FloatView and hands its events to a
 * FloatEventHandler that edits layoutParams, container and floatView here, so those fields only
 * hold a ball after an attach.
 */
package com.welviza.ccplaysdkv2;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.GameApi;

public class FloatController {
	
	private static FloatController instance;
	
	FloatView floatView;
	Context context;
	float density;
	RelativeLayout containerLayout;
	RelativeLayout container;
	private float floatSize = 53.0f;
	int yOffset = 0;
	LayoutParams layoutParams;
	private FloatListener floatListener = new FloatEventHandler(this);
	
	public FloatController(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
	}
	void openActivity()
	{
		// Does nothing before a ball is attached; the ball is made invisible before CCPActivity is
		// started with SINGLE_TOP.
		if (floatView != null && context != null) {
			Analytics.onEvent("");
			Intent intent = new Intent(context, CCPActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PunchLog.i("View.INVISIBLE floatclick");
			PunchLog.i("click time StartTime:"+System.currentTimeMillis());
			floatView.setVisibility(View.INVISIBLE);
			context.startActivity(intent);
		}
	}

	void attachFloatView(RelativeLayout container, String errorMsg) {
			// The ball is attached only when the server floating switch is exactly "1"; the
			// container is emptied first, so repeated attaches leave a single ball.
			if (!"1".equals(Globals.floatingSwitch)) {
				return;
			}
			if (container == null) {
				return;
			}
			this.container = container;
			this.container.removeAllViews();
			floatView = new FloatView(context, errorMsg);
			floatView.setVisibility(View.VISIBLE);

			layoutParams = new LayoutParams((int) (floatSize * density),
					(int) (floatSize * density));

			// Starts at the left edge (0 times density is 0), with the top clamped from yOffset,
			// which is 0 unless changed.
			layoutParams.leftMargin = (int)(0f*density);
			layoutParams.topMargin = (int)DisplayUtils.checkMovingIntervalY(
					context, yOffset);
			floatView.setLayoutParams(layoutParams);
			this.container.addView(floatView);

			floatView.setFloatListener(floatListener);

	}

	synchronized void requestRedState() {
		// Sends the stored last click time, announcement id and integral id; a missing integral id
		// is sent as the current time in milliseconds.
		String time = PrefsStore.getLeastTime(context);
		String annid = PrefsStore.getAnnid(context);
		String integralId = PrefsStore.getIntegralId(context);
		GameApi.RedState(annid, DeviceInfo.getAppIdFromManifest(context),
				DeviceInfo.getAppChannelFromManifest(context), time,
				integralId, new RedStateCallback(this));
	}

	public static synchronized FloatController getInstance(Context context) {
		if (null == instance) {
			instance = new FloatController(context);
		}
		return instance;
	}

	public synchronized void GetConfigInfo() {
		GameApi.configuration(DeviceInfo.getAppIdFromManifest(context),
				DeviceInfo.getAppChannelFromManifest(context),
				new ConfigCallback(this));
	}

	public void hide() {
		// Only acts after a ball was attached, since container is set in attachFloatView;
		// setForceOpen(false) also closes CCPActivity's no-data screen when that screen exists.
		if (container != null) {
			container.removeAllViews();
			containerLayout = null;
			this.floatView = null;
			SdkConfig.getInstance(context).setForceOpen(false);
		}

	}

	public void setNoData(String errorMsg){
		// Needs a prior attach, because container is used before any null check; it reattaches
		// with the new message only when a ball exists.
		container.removeAllViews();
		PunchLog.i("View.VISIBLE setNoData");
		if (floatView != null) {
			attachFloatView(container,errorMsg);
		}
	}

	public synchronized void show(RelativeLayout containerLayout) {
		PunchLog.i("show");
		this.containerLayout = containerLayout;
		// setForceOpen(true) asks for the config itself
		SdkConfig.getInstance(context).setForceOpen(true);
	}

}
