/*
 * Handles cancel on the payment dialog. It reads the back-confirmation switch and either opens
 * ConfirmDialog over the payment dialog or cancels at once, marking the press, telling the plugin
 * and closing the dialog.
 */
package com.valriza.gui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

final class PaymentCancelListener implements OnClickListener {
	
	final PaymentDialog dialog;
	
	PaymentCancelListener(PaymentDialog paramPayDialog){
		dialog = paramPayDialog;
	}
	
	@Override	
	public final void onClick(View v) {
		// The switch is re-read on every click. If reading or parsing fails, for example on a null
		// or non-numeric value, the exception is swallowed and backState keeps its value, which is
		// 1 to start with.
		try {
			dialog.backState = Integer.valueOf(PaymentDialog.plugin.ccInc.getSharedPreferences(dialog.context, 
					"two_confirmation_config", "two_confirmation_back"));
		} catch (Exception e) {
		}
		
		// A value of 1 asks for confirmation first, 0 cancels immediately, and any other value
		// does nothing.
		if(dialog.backState == 1){
			BaseDialog dialog = ConfirmDialog.create(PaymentDialog.dialog, PaymentDialog.plugin, PaymentDialog.payment, PaymentDialog.params);
			ColorDrawable dw = new ColorDrawable(0);  
			// A transparent background and a full-screen window are applied before show, so the
			// confirmation layout covers the screen with the payment dialog still open behind it.
			dialog.getWindow().setBackgroundDrawable(dw);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			dialog.show();
		}else if(dialog.backState == 0){
			if(PaymentDialog.payment != null){
				PaymentDialog.payment.setCustomButtonCancelPressed(true);
			}
			if(PaymentDialog.plugin != null){
				PaymentDialog.plugin.setPayCancel();
			}
			this.dialog.dismiss();
		}
	}
}
