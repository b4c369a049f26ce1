/*
 * Contract for the UID, its generation time and the SDK signature.
 */
package com.valnetec.iap.bi.info;

public interface IGlobalInfo {
	String getSDKSig();
	
    String getUID();
    
    String getUIDGenTime();
}
