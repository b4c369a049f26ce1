/*
 * Closes only the confirmation dialog, leaving the payment dialog beneath it open and no payment
 * state changed.
 */
package com.valriza.gui;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmCloseListener implements OnClickListener
{
	final ConfirmDialog dialog;
  
	ConfirmCloseListener(ConfirmDialog paramConfirmDialog)
	{
		dialog = paramConfirmDialog;
	}
	@Override	
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
