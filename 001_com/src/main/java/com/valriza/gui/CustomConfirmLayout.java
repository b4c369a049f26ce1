/*
 * Builds the cancel-confirmation view from the payment layout's card, label and button helpers: a
 * notice below the title and a back/confirm row.
 */
package com.valriza.gui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The default skin's confirmation on cancelling a payment (ConfirmDialog): id 0 goes back to the
 * payment dialog, id 1 gives the payment up.
 */
public class CustomConfirmLayout extends CustomPaymentLayout {

	@Override
	protected View getView() {
		LinearLayout root = getCardPanel();
		// Id -1 leaves the notice without an id, so it cannot clash with the button ids 0 and 1.
		TextView notice = getLabel(-1, "#888888", 16);
		notice.setText("若不进行支付，您将无法获得更多应用体验，是否确认？");
		root.addView(notice);
		root.addView(getButtonPanel(0, "返回", 1, "确认"));
		return root;
	}
}
