/*
 * Passes the activity, app and channel ids, content and title to JoyMainActivity's Builder in one
 * step and calls create on it, keeping no reference to the builder.
 */
package com.cyledor.coco_dj;

import android.app.Activity;

/**
 * Opens the recharge-activity dialog (JoyMainActivity) with its title and text.
 */
public class GoodsDialogHelper {

	public static void createDialog(Activity activity, String appId, String channelId, CharSequence content,
			String title) {
		new JoyMainActivity.Builder(activity, appId, channelId, content, title).create();
	}
}
