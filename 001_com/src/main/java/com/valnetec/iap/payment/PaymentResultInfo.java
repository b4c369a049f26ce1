/*
 * Holds the outcome of one payment attempt for the result callback. The constructor records the
 * SDK type, the result code, a negative error code and the message, and looks up the current
 * item's details once from the item mapping. Order id, monthly value, reason, result and SDK type
 * can be changed afterwards through setters.
 */
package com.valnetec.iap.payment;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.framework.SdkInterface;

import java.util.HashMap;
import java.util.Map;

public final class PaymentResultInfo implements IPaymentResult {
	private int errorCode;
	private int payResult;
	private int sdkType = -1;
	private String orderId;
	private String itemCode;
	private String reason;
	private int monthly;
	private Map itemInfo = new HashMap();
	
	/**
	 * 传入默认的SDK类别.
	 */
	public PaymentResultInfo(final SdkInterface ccInc, 
							final int sdkType,
						 	final int result,
						 	final IPaymentResult.Status status,
						 	final String message) {
		
		this.sdkType = sdkType;
		payResult = result;
		// The status ordinal is negated, so ordinal 0 gives 0 and ordinal 5 gives -5; errorCode
		// has no setter and stays fixed after construction.
		errorCode = status.ordinal() * -1;//失败用负数表示.
		reason = message;
		// The item code is read from the payment manager's current item rather than passed in, so
		// ccInc and its payment manager must be non-null.
		itemCode = ccInc.getPaymentManager().getItemCode();
		try {
			// If the lookup throws, itemInfo keeps its empty map and the item getters return null;
			// if it returns null, the getters' null checks give null as well.
			itemInfo = ItemMapping.getPaySdkItemInfo(itemCode);
		} catch (Exception e) {
			
		}
	}

	@Override
	public final int getErrorCode() {
		return errorCode;
	}

	@Override
	public final String getItemCode() {
		return itemCode;
	}
	
	@Override 
	public final String getItemName() {
		return (itemInfo!=null?(String)itemInfo.get("itemName"):null);
	}
	
	@Override
	public final String getItemNumber() {
		return itemInfo!=null?((String) itemInfo.get("itemNumber")):null;
	}
	
	@Override
	public final String getItemPrice() {
		return itemInfo!=null?((String) itemInfo.get("itemPrice")):null;
	}

	@Override
	public final int getMonthly() {
		return this.monthly;
	}
	
	@Override
	public final String getOrderId() {
		return this.orderId;
	}
	
	@Override
	public final int getPayResult() {
		return this.payResult;
	}
	
	@Override
	public final String getReason() {
		return this.reason;
	}
	
	@Override
	public final int getSdkType() {
		return this.sdkType;
	}

	@Override
	public final void setMonthly(final int monthlyValue) {
		this.monthly = monthlyValue;
	}
	
	@Override
	public final void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	@Override
	public final void setReason(final String reason) {
		this.reason = reason;
	}

	@Override
	public final void setResult(final int result) {
		this.payResult = result;
	}

	@Override
	public final void setSdkType(final int sdkType) {
		this.sdkType = sdkType;
	}

	@Override
	public final String toString() {
		String result = "";
		result += "{ itemCode: " + this.itemCode +
				  ", orderId: " + this.orderId +
				  ", sdkType: " + this.sdkType +
				  ", payResult: " + this.payResult +
				  ", errCode: " + this.errorCode +
				  ", reason: " + this.reason + " }";
		return result;
	}
}
