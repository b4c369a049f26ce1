package com.valriza.sdk;

/**
 * 移动-支付平台MM
 * 
 */
public class MmSdk extends com.valnetec.iap.sdk.MmSdk {
}
