/*
 * Handles messages on the looper of the thread that created it and turns a MSG_UPDATE message into
 * an alert dialog. The message's obj must be the server's JSON answer, because it is cast without
 * checking. The title adds version_name, the message shows description, and the positive button
 * opens the url field.
 */
package com.cyledor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Prompts for a newer version that VersionTask found; "update" opens its download in the browser.
 */
public class VersionHandler extends Handler {

	public static final int MSG_UPDATE = 1;

	private final Activity mActivity;

	public VersionHandler(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored, so the handler can share its looper with other message
		// senders.
		if (msg.what != MSG_UPDATE) {
			return;
		}
		JSONObject json = (JSONObject) msg.obj;
		// The url is read before the dialog is built and captured as a final value for the button
		// listener.
		final String url = json.optString("url");
		new AlertDialog.Builder(mActivity)
				.setTitle("发现新版本 " + json.optString("version_name"))
				.setMessage(json.optString("description"))
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button only starts the view intent. An AlertDialog button
						// closes the dialog by itself, and the negative button has no listener, so
						// it just dismisses.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
	}
}
