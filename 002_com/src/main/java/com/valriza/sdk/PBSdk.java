package com.valriza.sdk;

/**
 * 多样性第三方客户端支付
 * 
 */
public class PBSdk extends com.valnetec.iap.sdk.PBSdk {
}
