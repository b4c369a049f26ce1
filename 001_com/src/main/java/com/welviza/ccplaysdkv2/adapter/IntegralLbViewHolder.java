/*
 * Holds a grid cell's looked-up views, filled in by IntegralLbAdapter.getView, so a recycled cell
 * can be rebound without calling findViewById again.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class IntegralLbViewHolder {
	final IntegralLbAdapter adapter;

	public IntegralLbViewHolder(IntegralLbAdapter adapter) {
		this.adapter = adapter;
	}

	public Button receiveButton;
	public TextView titleView;
	public TextView name1View;
	public TextView name2View;
	public TextView des1View;
	public TextView des2View;
	public View headView;
	public View body1View;
	public View body2View;
}
