/*
 * FrameLayout that inflates ccp_layout_network_request into itself and switches between three
 * states: a loading view, a state view with an icon and text, or nothing shown. Callers call
 * startRequest, then one of onReqSucceed, onReqError or onReqNetError. Every resource is looked up
 * by name through getIdentifier in the app's package, so the layout must provide the named ids.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NetReqView extends FrameLayout {

	private TextView actionText;
	private ImageView iconView;
	private View loadingView;
	private View stateView;
	/**
	 * Retry target. Set it before onReqNetError, because that method attaches the retry click
	 * listener only when this field is non-null at the time of the call.
	 */
	OnReqRetryListener callback;

	public NetReqView(Context context) {
		this(context, null);
	}

	public NetReqView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();

	}

	private int getResourceId(String name, String type) {
		return getContext().getResources().getIdentifier(name, type,
				getContext().getPackageName());
	}

	private String getStringResource(String name) {
		return getContext().getResources().getString(
				getContext().getResources().getIdentifier(name, "string",
						getContext().getPackageName()));
	}

	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(
				getResourceId("ccp_layout_network_request", "layout"), this);
		loadingView = v.findViewById(getResourceId("layout_network_loading",
				"id"));
		stateView = v
				.findViewById(getResourceId("layout_network_state", "id"));
		iconView = (ImageView) v.findViewById(getResourceId("imageview_label",
				"id"));
		actionText = (TextView) v.findViewById(getResourceId(
				"textview_action", "id"));

		// Both views start hidden until a state method is called.
		loadingView.setVisibility(View.GONE);
		stateView.setVisibility(View.GONE);
	}

	public void onReqError(int icon, String errorStr) {
		loadingView.setVisibility(View.GONE);
		stateView.setVisibility(View.VISIBLE);
		// An icon of -1 selects the kt_notic_blank drawable; any other value is used as a drawable
		// resource id.
		if (icon == -1) {
			iconView.setImageResource(getResourceId("kt_notic_blank",
					"drawable"));
		} else {
			iconView.setImageResource(icon);
		}
		actionText.setText(errorStr);
		// With a callback set, a generic error removes the state view's click listener, so a retry
		// attached by an earlier onReqNetError no longer fires.
		if (callback != null) {
			stateView.setOnClickListener(null);
		}

	}

	public void onReqError(String errorStr) {

		onReqError(-1, errorStr);
	}

	public void onReqNetError() {
		loadingView.setVisibility(View.GONE);
		stateView.setVisibility(View.VISIBLE);
		iconView.setImageResource(getResourceId("ccp_icon_no_network",
				"drawable"));
		actionText.setText(getStringResource("cpp_text_network_exception"));
		if (callback != null) {
			stateView.setOnClickListener(new RetryClickListener(this));
		}

	}

	public void onReqSucceed() {
		loadingView.setVisibility(View.GONE);
		stateView.setVisibility(View.GONE);
	}

	public void setNetReqCallback(OnReqRetryListener callback) {
		this.callback = callback;
	}

	public void startRequest() {
		loadingView.setVisibility(View.VISIBLE);
		stateView.setVisibility(View.GONE);
	}
}
