package com.valriza.sdk;

/**
 * UniPay渠道
 * 
 */
public class UniPaySdk extends com.valnetec.iap.sdk.UniPaySdk {

}
