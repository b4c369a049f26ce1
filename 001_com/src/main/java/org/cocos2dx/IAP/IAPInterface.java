package org.cocos2dx.IAP;

/**
 * A payment back end; IAPWrapper holds one instance per provider and routes each purchase to one
 * of them.
 */
public interface IAPInterface {

	/**
	 * IAPWrapper.getIAPType returns this value for the active adapter, or -1 when none is set.
	 */
	int getIAPType();
	
	/**
	 * Starts a purchase.
	 * 
	 * @param productIdentifier
	 *            the id of IAP
	 * @param smsCode
	 *            the sms code of the product
	 */
	public void addPayment(String productIdentifier,String smsCode);
	
	/**
	 * IAPWrapper gives each purchase a new IAPStatesListener through this call, just before
	 * calling addPayment.
	 */
	public void setIAPStateInterface(IAPStatesInterface delegate);
}
