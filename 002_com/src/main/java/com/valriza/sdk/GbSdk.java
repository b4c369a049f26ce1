package com.valriza.sdk;

/**
 * 圈通运营商Gbpay
 * 
 */
public class GbSdk extends com.valnetec.iap.sdk.GbSdk {
}
