package com.valriza.sdk;

/**
 * MDO渠道
 * 
 */
public class MdoSdk extends com.valnetec.iap.sdk.MdoSdk {
}
