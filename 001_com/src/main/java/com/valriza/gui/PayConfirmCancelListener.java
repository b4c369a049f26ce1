/*
 * Abandons the payment from the pay-confirmation dialog. It marks the cancel press, tells the
 * plugin the payment was cancelled, then closes the payment dialog beneath and this one. It reads
 * the static fields that PayConfirmDialog.create filled.
 */
package com.valriza.gui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 支付二次确认框“取消”事件监听类.
 */
final class PayConfirmCancelListener implements OnClickListener {
	
	final PayConfirmDialog dialog;
	
	PayConfirmCancelListener(PayConfirmDialog paramPayDialog){
		dialog = paramPayDialog;
	}

	@Override	
	public final void onClick(View v) {
		if(PayConfirmDialog.payment != null){
			PayConfirmDialog.payment.setCustomButtonCancelPressed(true);
		}
		if(PayConfirmDialog.plugin != null){
			PayConfirmDialog.plugin.setPayCancel();
		}
		if(PayConfirmDialog.parentDialog != null){
			PayConfirmDialog.parentDialog.dismiss();
		}
		// The parent is closed first, so no payment dialog is left showing once the confirmation
		// goes.
		this.dialog.dismiss();
	}
}
