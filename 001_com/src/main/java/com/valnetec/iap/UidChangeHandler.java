/*
 * Reacts to a UID change by syncing pay records and uploading BI logs, but only when telephony
 * info exists and the SIM reports in service.
 */
package com.valnetec.iap;

import com.valnetec.iap.util.LogTag;

final class UidChangeHandler implements GUID.UidChangedListener {
	final PayApiImpl owner;

	UidChangeHandler(PayApiImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(String newUID) {
		LogTag.debug("Uid changed to: " + newUID);
		if (owner.telephonyUtility != null) {
			boolean inService = owner.telephonyUtility.getTelephonyInfo()
					.isSimInService();
			if (owner.testMode) {
				LogTag.verbose("inService: " + inService);
			}
			if (inService) {
				// A fresh default app info is built for each change; any exception from creating
				// it, syncing or uploading is logged and dropped.
				try {
					IAppInfo ai = owner.createDefaultAppInfo();
					owner.invokeForceSyncPayRecord(ai);
					owner.invokeForceBILogUpload(ai);
				} catch (Exception e) {
					LogTag.verbose("error: " + e);
				}
			}
		}
	}
}
