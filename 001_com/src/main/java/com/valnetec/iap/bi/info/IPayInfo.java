/*
 * Contract for one payment record: order and item identifiers, channels, start, result and record
 * times, result code and reason, button presses and network state. All are strings so they can be
 * reported uniformly.
 */
package com.valnetec.iap.bi.info;

public interface IPayInfo {
	String getChannel();
	
	String getCustomOrderId();
	
	String getCustomThemeVersion();
	
	String getItemCode();
		
	String getPayChannel();
	
	String getPayTime();
	
	String getPayResultTime();
	
	String getOrderId();
	
	String getPayResult();
	
	String getPayResultParam();
	
	String getRecordTime();
	
	String getMonthly();
	
	String getPayOkButtonStatus();
	
	String getPayCancelButtonStatus();
	
	String getRecordNetStatus();
	
	String getPayType();
}
