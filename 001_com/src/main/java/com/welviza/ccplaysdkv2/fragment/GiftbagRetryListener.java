/*
 * Retry handler for the gift bag request view: each retry logs and calls loadGiftList(true) on the
 * fragment again.
 */
package com.welviza.ccplaysdkv2.fragment;

import com.welviza.ccplaysdkv2.utils.OnReqRetryListener;
import com.valnetec.android.http.CCLog;

class GiftbagRetryListener implements OnReqRetryListener {
	final CcpGiftbagFragment fragment;
	GiftbagRetryListener(CcpGiftbagFragment fragment){
		this.fragment=fragment;
	}
    @Override
    public void onReqRetry() {
    	CCLog.d("CcpGiftbagFragment.onRequest.onRetry.");
        fragment.loadGiftList(true);
    }
}
