/*
 * Holds the product id it was built with and implements both purchase-outcome callbacks with empty
 * bodies.
 */
package org.cocos2dx.IAP;

public class IAPStatesListener implements IAPStatesInterface {

	private String productID = "";
	
	public IAPStatesListener(String productIdentifier)
	{
		productID = productIdentifier;
	}
	
	public void iapSuccessed(int type)
	{
	}

	public void iapfialed(int tcode)
	{
	}
	
}
