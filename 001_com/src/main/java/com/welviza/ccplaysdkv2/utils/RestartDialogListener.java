/*
 * Handles the confirm button of the dialog from AppUtils.retatrDialog: it saves the chosen mode
 * under reStartMode in the private start preferences, then relaunches the app through
 * AppUtils.restartApp.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RestartDialogListener implements DialogInterface.OnClickListener {
	final Context context;
	final String mode;
	RestartDialogListener(Context context,String mode) {
		super();
		this.context = context;
		this.mode = mode;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 点击“确定”后的操作
		SharedPreferences preferences = context.getSharedPreferences("start", Context.MODE_PRIVATE);
		// commit writes synchronously, so the new mode is stored before the restart begins.
		preferences.edit().putString("reStartMode", mode).commit();

		AppUtils.restartApp(context);
	}
}
