/*
 * Builds the second payment confirmation on the shared card, with a notice naming the item and its
 * price in yuan above a cancel/pay row.
 */
package com.valriza.gui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The default skin's second confirmation of a payment (PayConfirmDialog): id 0 cancels the
 * payment, id 1 pays. The item's name and price come from the dialog's parameters.
 */
public class CustomPayConfirmLayout extends CustomPaymentLayout {

	@Override
	protected View getView() {
		LinearLayout root = getCardPanel();
		TextView notice = getLabel(-1, "#888888", 16);
		// itemPrice must be a String holding a number; divided by 100 with two decimals, "600"
		// prints "6.00", and a null or non-numeric value throws here. Locale.CHINA keeps the
		// decimal point as ".".
		String price = String.format(Locale.CHINA, "%.2f", Double.valueOf((String) params.get("itemPrice")) / 100);
		notice.setText("确认支付" + price + "元购买" + params.get("itemName") + "？");
		root.addView(notice);
		root.addView(getButtonPanel(0, "取消", 1, "确认支付"));
		return root;
	}
}
