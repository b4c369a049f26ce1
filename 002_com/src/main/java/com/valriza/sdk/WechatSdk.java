package com.valriza.sdk;

/**
 * 微信支付
 * 
 */
public class WechatSdk extends com.valnetec.iap.sdk.WechatSdk {
}
