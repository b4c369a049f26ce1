/*
 * Reacts to two system broadcasts on behalf of a CcpAppFragment. When a package is added, it marks
 * the matching promoted app and refreshes whichever view is showing. When a download finishes, it
 * looks up the file name recorded under that download id and hands it to AppUtils.installation.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welviza.ccplaysdkv2.model.PromoteInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;

class AppInstallReceiver extends BroadcastReceiver {
	final CcpAppFragment fragment;
	AppInstallReceiver(CcpAppFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		String action = intent.getAction();
		if (action == null)
			return;

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// The data of a package-added intent is a package URI, so the scheme-specific part is
			// the bare package name.
			String pkgName = intent.getData().getSchemeSpecificPart();
			
			
			if (fragment.appList == null || fragment.appList.size() <= 0)
				return;

			for (int i = 0; i < fragment.appList.size(); i++) {
				PromoteInfo item = fragment.appList.get(i);
				if (TextUtils.equals(pkgName, item.getPkgName())) {
					item.setDcot(true);

					// Portrait mode draws the list through promotionView and landscape through the
					// adapter, which can still be null, hence the check.
					if (fragment.isPortrait()) {
						fragment.promotionView.updateState();
					} else {
						if (fragment.adapter != null)
							fragment.adapter.notifyDataSetChanged();
					}
					// Only the first entry with that package name is updated.
					return;
				}
			}
		} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			long reference = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (fragment.downloadNames == null || fragment.downloadNames.size() <= 0)
				return;

			String name = fragment.downloadNames.get(reference);
			// An id with no recorded name gives null, which isEmpty treats as nothing to install.
			if (!TextUtils.isEmpty(name)) {
				AppUtils.installation(context, name);
				// Removing the entry stops a repeated completion broadcast for the same id from
				// installing twice.
				fragment.downloadNames.remove(reference);
			}
		}
	}

}
