/*
 * Handles messages for the owning CCPActivity: code 18 sets appHidden and hides appFragment in a
 * new transaction from its fragmentManager, and every other code is ignored.
 */
package com.welviza.ccplaysdkv2;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler{
	final CCPActivity activity;
	ActivityMessageHandler(CCPActivity activity){
		this.activity = activity;
	}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 18:
				// hide the app fragment
				activity.appHidden = true;
				activity.transaction = activity.fragmentManager.beginTransaction();
			    activity.transaction.hide(activity.appFragment);
			    activity.transaction.commit();
				break;

			default:
				break;
			}
		}
}
