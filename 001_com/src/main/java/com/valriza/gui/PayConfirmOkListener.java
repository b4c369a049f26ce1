/*
 * Confirms payment from the pay-confirmation dialog. It marks the OK press, asks the plugin to
 * send the SMS, then closes the payment dialog beneath and this one. Each step reads the static
 * fields set by PayConfirmDialog.create and is skipped when its field is null.
 */
package com.valriza.gui;

import android.view.View;
import android.view.View.OnClickListener;

final class PayConfirmOkListener implements OnClickListener {

	final PayConfirmDialog dialog;

	PayConfirmOkListener(PayConfirmDialog PayConfirmDialog) {
		this.dialog = PayConfirmDialog;
	}

	@Override
	public final void onClick(View v) {
		if (PayConfirmDialog.payment != null) {
			PayConfirmDialog.payment.setCustomButtonOkPressed(true);
		}

		if (PayConfirmDialog.plugin != null) {

			PayConfirmDialog.plugin.executeSendSms();

		}
		if (PayConfirmDialog.parentDialog != null) {
			PayConfirmDialog.parentDialog.dismiss();
		}
		this.dialog.dismiss();

	}
}
