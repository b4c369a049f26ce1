/*
 * Opens the dialer with the service phone number, but only when the fragment has a non-empty
 * number and SystemInfo's getPhone check returns true. It logs the CCP_SE_PHONE event first.
 * ACTION_DIAL only fills in the number and leaves placing the call to the user.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welviza.ccplaysdkv2.utils.Analytics;
import com.lanvario.sdkmodel.util.SystemInfo;

class ServicePhoneClickListener implements View.OnClickListener {
	final CcpCustomerServiceFragment fragment;
	ServicePhoneClickListener(CcpCustomerServiceFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
    	boolean isExistPhone = SystemInfo.getInstance(fragment.getActivity()).getPhone(fragment.getActivity());
    	if(!"".equals(fragment.phone) && fragment.phone != null && isExistPhone){
    		Analytics.onEvent("CCP_SE_PHONE");
    		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ fragment.phone));
    		fragment.startActivity(intent);
    	}
	
	}

}
