/*
 * Builds the payment fields of a report from the PaymentManager taken from the SdkInterface at
 * construction, so every getter reflects the payment that manager currently holds. Result-related
 * getters return null until getPayState() is 2, which the code treats as payment done. Most
 * getters catch any exception, log it and return null, so a missing pay result gives null fields
 * rather than a crash; the button, time and theme getters have no such guard. The network flag is
 * read from ConnectivityManager at the moment of the call.
 */
package com.valnetec.iap.bi.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.TimeUtil;

public final class PayInfo implements IPayInfo {
	private ConnectivityManager connectivityManager;
	
	private SdkInterface sdkInterface;
	private PaymentManager paymentManager;
	
	public PayInfo(SdkInterface model) {
		connectivityManager = (ConnectivityManager) model.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		
    	this.sdkInterface = model;
    	this.paymentManager = model.getPaymentManager();
	}
	
	/**
	 * True only for an active mobile or Wi-Fi connection; any other network type, no active
	 * network, or an exception gives false.
	 */
	private boolean isNetworkAvailable() {
		try {
			final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			
			if (null != netInfo) {
				if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					return true;
				} else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		} catch (Exception e) {
			
		}
		return false;
	}

	@Override
	public final String getChannel() {
		return ItemMapping.getChannelID();
	}

	@Override
	public final String getCustomOrderId() {
		return getOrderId();
	}

	@Override
	public final String getCustomThemeVersion() {
	    return paymentManager.getThemeVersion();
	}

	@Override
	public final String getItemCode() {
		String ret = null;
		try {
			ret = paymentManager.getItemCode();
		} catch (Exception e) {
			LogTag.error("getItemCode error: ", e);
		}
		return ret;
	}

	@Override
	public final String getMonthly() {
		String ret = null;
		try {
			ret = String.valueOf(paymentManager.getPayResult().getMonthly());
		} catch (Exception e) {
			LogTag.error("getMonthly error: ", e);
		}
		return ret;
	}

	@Override
	public final String getOrderId() {
		String ret = null;
		try {
			ret = paymentManager.getPayResult().getOrderId();
		} catch (Exception e) {
			LogTag.error("getOrderId error: ", e);
		}
		return ret;
	}

	@Override
	public final String getPayCancelButtonStatus() {
		return String.valueOf(paymentManager.getCustomButtonCancelPressed() ? 1 : 0);
	}

	@Override
	public final String getPayChannel() {
		String ret = null;
		try {
			final IPaymentResult result = paymentManager.getPayResult();
			// The channel depends on both the current item code and the SDK type of the last
			// result; a null result throws here, and the catch logs it and returns null.
			ret = ItemMapping.getPaySDKChannel(paymentManager.getItemCode(), result.getSdkType());
		} catch (Exception e) {
			LogTag.error("getPayChannel error: ", e);
		}
		return ret;
	}

	@Override
	public final String getPayOkButtonStatus() {
		return String.valueOf(paymentManager.getCustomButtonOkPressed() ? 1 : 0);
	}

	@Override
	public final String getPayResult() {
		String ret = null;
		try {
			final IPaymentResult result = paymentManager.getPayResult();
			
			// State 2 is treated as a finished payment; in any other state null is returned even
			// when a result object already exists.
			if (paymentManager.getPayState() == 2) {
				
				// payment is done.
				ret = String.valueOf(result.getPayResult());
			}
		} catch (Exception e) {
			LogTag.error("getPayResult error: ", e);
		}
		return ret;
	}

	@Override
	public final String getPayResultParam() {
		String ret = null;
		try {
			final IPaymentResult result = paymentManager.getPayResult();
			
			if (paymentManager.getPayState() == 2) {
				
				// payment is done.
				ret = result.getReason();
			}
		} catch (Exception e) {
			LogTag.error("getPayResultParam error: ", e);
		}
		return ret;
	}

	@Override
	public final String getPayResultTime() {
		// Unlike the other result getters, this one has no try/catch; the end time is reported
		// only once the state is 2.
		if (paymentManager.getPayState() == 2) {
			return String.valueOf(paymentManager.getEndPaymentTime());
		}
		return null;
	}

	@Override
	public final String getPayTime() {
		return String.valueOf(paymentManager.getBeginPaymentTime());
	}

	@Override
	public final String getPayType() {
		String ret = null;
		try {
			final IPaymentResult result = paymentManager.getPayResult();
			ret = String.valueOf(result.getSdkType());
		} catch (Exception e) {
			LogTag.error("getPayType error: ", e);
		}
		return ret;
	}

	@Override
	public final String getRecordNetStatus() {
		// Reported as "1" or "0" from the live connectivity check.
		return isNetworkAvailable() ? String.valueOf(1) : String.valueOf(0);
	}

	@Override
	public final String getRecordTime() {
		// The record time is the moment of this call, not of the payment.
		return String.valueOf(TimeUtil.getInstance().getCurrentTime());
	}
}
