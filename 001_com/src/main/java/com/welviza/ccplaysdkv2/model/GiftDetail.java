/*
 * Holds the detail of one gift pack and builds it from a JSON object. Every value, including the
 * integral cost and the content, is kept as the raw string the server sent.
 */
package com.welviza.ccplaysdkv2.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class GiftDetail {
    /**
     * 礼包ID
     */
    private String lbId;

    /**
     * 礼包标题
     */
    private String lbTitle;
    /**
     * 礼包内容
     */
    private String lbContext;
    /**
     * 截至时间
     */
    private String lbStopTime;
    /**
     * 领取所需的积分
     */
    private String lbNeedIntegral;
    /**
     * 礼包的领取地址
     */
    private String lbUrl;
    /**
     * 礼包的领取状态 true：已领取 false：未领取。默认为false。
     */
    private boolean obtained = false;

    public static GiftDetail parse(JSONObject json) {
        // Null or an empty object gives null; missing keys become empty strings through optString.
        if (json != null && json.length() > 0) {
            GiftDetail giftDetail = new GiftDetail();
            giftDetail.setLb_id(json.optString("giftid"));
            giftDetail.setLb_title(json.optString("gifttitle"));
            // "giftcontent" is read here as a single string, while GiftBag and PreheatGift read
            // the same key as an array of items.
            giftDetail.setLb_context(json.optString("giftcontent"));
            giftDetail.setLb_url(json.optString("receivehttp"));
            // Not parsed, so a non-numeric value is kept as is instead of becoming 0.
            giftDetail.setLb_needIntegral(json.optString("needintegral"));
            giftDetail.setLb_stopTime(json.optString("stoptime"));
            // The fallback "0" makes a missing "rest" count as not obtained, and only "1" sets
            // obtained. GiftBag reads the same key the other way round: there "0" means the pack
            // can still be claimed.
            giftDetail.setObtained(TextUtils.equals(json.optString("rest", "0"), "1"));
            return giftDetail;
        }
        return null;
    }

    public String getLb_context() {
        return lbContext;
    }

    public String getLb_id() {
        return lbId;
    }

    public String getLb_needIntegral() {
        return lbNeedIntegral;
    }

    public String getLb_stopTime() {
        return lbStopTime;
    }

    public String getLb_title() {
        return lbTitle;
    }

    public String getLb_url() {
        return lbUrl;
    }

    public boolean isObtained() {
        return obtained;
    }

    public void setLb_context(String lbContext) {
        this.lbContext = lbContext;
    }

    public void setLb_id(String lbId) {
        this.lbId = lbId;
    }

    public void setLb_needIntegral(String lbNeedIntegral) {
        this.lbNeedIntegral = lbNeedIntegral;
    }

    public void setLb_stopTime(String lbStopTime) {
        this.lbStopTime = lbStopTime;
    }

    public void setLb_title(String lbTitle) {
        this.lbTitle = lbTitle;
    }

    public void setLb_url(String lbUrl) {
        this.lbUrl = lbUrl;
    }

    public void setObtained(boolean obtained) {
        this.obtained = obtained;
    }

}
