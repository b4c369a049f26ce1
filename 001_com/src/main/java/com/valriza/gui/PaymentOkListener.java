/*
 * Handles the buy button on the payment dialog. It reads the pay-confirmation switch and either
 * opens PayConfirmDialog over the payment dialog or confirms immediately. Confirming means marking
 * the OK press, asking the plugin to send the SMS and closing the dialog.
 */
package com.valriza.gui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

final class PaymentOkListener implements OnClickListener {
	final PaymentDialog dialog;
	
	PaymentOkListener(PaymentDialog paramPayDialog){
		dialog = paramPayDialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// The switch is re-read on every click. If reading or parsing fails, the exception is
			// swallowed and payState keeps its value; that value starts at 0, which means
			// immediate confirmation.
			dialog.payState = Integer.valueOf(PaymentDialog.plugin.ccInc.getSharedPreferences(dialog.context, 
					"two_confirmation_config", "two_confirmation_pay"));
		} catch (Exception e) {
		}
		
		// A value of 1 asks for confirmation first, 0 pays immediately, and any other value does
		// nothing.
		if(dialog.payState == 1){
			BaseDialog dialog = PayConfirmDialog.create(PaymentDialog.dialog, PaymentDialog.plugin, PaymentDialog.payment, PaymentDialog.params);
			ColorDrawable dw = new ColorDrawable(0);  
			// A transparent background and a full-screen window are set before show, so the
			// confirmation covers the screen while the payment dialog stays open behind it.
			dialog.getWindow().setBackgroundDrawable(dw);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			dialog.show();
		}else if(dialog.payState == 0){
			if(PaymentDialog.payment != null){
				PaymentDialog.payment.setCustomButtonOkPressed(true);
			}
			
			if(PaymentDialog.plugin != null){
				
				// The SMS send is requested only when a plugin is present; the dialog is closed in
				// either case.
				PaymentDialog.plugin.executeSendSms();
				
			}
			
			this.dialog.dismiss();
		}
		
	}
}
