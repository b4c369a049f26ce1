package com.valnetec.iap.payment;

import org.json.JSONObject;

/**
 * Callbacks for payOnline requests.
 */
public interface PaymentManager$PayOnlineListener {

    /**
     * 请求失败
     * 
     * @param message
     */
    void onFailed(String message);

    /**
     * 请求成功
     * 
     * @param jsonResult json格式的结果值
     */
    void onSuccess(JSONObject jsonResult);
}
