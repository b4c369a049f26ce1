/*
 * Callback contract through which a purchase reports success or failure as an integer code.
 */
package org.cocos2dx.IAP;

public interface IAPStatesInterface {

	public void iapSuccessed(int type);

	public void iapfialed(int tcode);

	
	
}
