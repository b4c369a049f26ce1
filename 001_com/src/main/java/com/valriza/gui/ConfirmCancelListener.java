/*
 * Handles cancel on the back-confirmation dialog. It marks the cancel press on the payment
 * manager, reports the cancel to the plugin, then closes the payment dialog beneath and the
 * confirmation itself. It reads the static fields that ConfirmDialog.create filled.
 */
package com.valriza.gui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 二次确认框“取消”事件监听类.
 */
final class ConfirmCancelListener implements OnClickListener {
	
	final ConfirmDialog dialog;
	
	ConfirmCancelListener(ConfirmDialog paramPayDialog){
		dialog = paramPayDialog;
	}

	@Override	
	public final void onClick(View v) {
		if(ConfirmDialog.payment != null){
			ConfirmDialog.payment.setCustomButtonCancelPressed(true);
		}
		if(ConfirmDialog.plugin != null){
			ConfirmDialog.plugin.setPayCancel();
		}
		if(ConfirmDialog.parentDialog != null){
			ConfirmDialog.parentDialog.dismiss();
		}
		this.dialog.dismiss();
	}
}
