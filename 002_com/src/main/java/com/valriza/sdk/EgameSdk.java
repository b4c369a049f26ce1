package com.valriza.sdk;

/**
 * 电信-支付平台EGameSdk
 * 
 */
public class EgameSdk extends com.valnetec.iap.sdk.EgameSdk {
}
