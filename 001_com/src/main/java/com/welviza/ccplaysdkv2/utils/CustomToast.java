/*
 * Builds vertically centered toasts from custom layouts found by resource name through
 * AppUtils.getViewid. Both factories return a plain Toast rather than a CustomToast, and the
 * caller must still show it.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);

	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast result = new Toast(context);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A missing layout name resolves to 0 and getLayout then throws, so the ccptoast_one
		// layout and its text_toast view must exist in the app's resources.
		View toastView = inflate.inflate(context.getResources().getLayout(AppUtils.getViewid(context, "ccptoast_one", "layout")), null);
		TextView tv = (TextView) toastView.findViewById(AppUtils.getViewid(context, "text_toast", "id"));
		tv.setText(text);
		result.setView(toastView);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);

		return result;
	}

	public static Toast makeText(Context context, CharSequence textTitle, CharSequence text, int duration) {
		Toast result = new Toast(context);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The two-line variant uses the ccptoast layout, putting the title in text_toast and the
		// body in text_toast_two.
		View toastView = inflate.inflate(context.getResources().getLayout(AppUtils.getViewid(context, "ccptoast", "layout")), null);
		TextView tv_title = (TextView) toastView.findViewById(AppUtils.getViewid(context, "text_toast", "id"));
		TextView tv = (TextView) toastView.findViewById(AppUtils.getViewid(context, "text_toast_two", "id"));
		tv_title.setText(textTitle);
		tv.setText(text);
		result.setView(toastView);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);

		return result;
	}

}
