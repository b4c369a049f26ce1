/*
 * No-op CCPNoticeListener that SdkConfig creates when no notice listener is set, so item clicks
 * are ignored.
 */
package com.welviza.ccplaysdkv2.utils;

import com.welviza.ccplaysdkv2.interfaces.CCPNoticeListener;

class DefaultNoticeListener implements CCPNoticeListener {
	final SdkConfig config;

	DefaultNoticeListener(SdkConfig config) {
		this.config = config;
	}

	@Override
	public void onResponseItemClick(String paramString) {

	}

}
