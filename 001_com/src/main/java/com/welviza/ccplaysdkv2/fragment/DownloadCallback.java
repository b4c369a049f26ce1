/*
 * Handles the server's go-ahead to download one promoted app. When error and res are both "0", it
 * shows a toast, starts the download through ApkDownloader and records the returned id against the
 * app's name in the fragment's downloadNames. AppInstallReceiver reads that map when the download
 * completes.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.widget.Toast;

import com.welviza.ccplaysdkv2.model.ApkDownloader;
import com.welviza.ccplaysdkv2.model.PromoteInfo;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

import java.util.HashMap;

class DownloadCallback implements StringCallback {
	final PromoteItemClickListener owner;
	final PromoteInfo app;

	DownloadCallback(PromoteItemClickListener owner, PromoteInfo app) {
		this.owner = owner;
		this.app = app;
	}

	@Override
	public void onCallBack(String result) {
		String error = JsonResponseParser.getError(result);
		String res = JsonResponseParser.getRes(result);

		if ("0".equals(error) && "0".equals(res)) {
			Toast.makeText(owner.appFragment.getActivity(), "开始下载...",
					Toast.LENGTH_LONG).show();

			String url = app.getDownloadUrl();
			String name = app.getName();

			Long downloadId = ApkDownloader.InitDownloadManager(
					owner.appFragment.getActivity(), url, name);

			// The map is created here on first use, so it stays null until the first download
			// starts.
			if (owner.appFragment.downloadNames == null)
				owner.appFragment.downloadNames = new HashMap<Long, String>();

			owner.appFragment.downloadNames.put(downloadId, name);
		}
	}
}
