package com.valnetec.iap.payment;

/**
 * 各SdkPayment 支付回调处理接口
 */
public interface SubSdkPayResultCallback {

    /** 支付取消 */
    public void payCancel();

    /**
     * 支付失败.
     * 
     * @param result 失败原因
     */
    public void payFail(String result);

    /** 支付成功 */
    public void paySuccess();
}
