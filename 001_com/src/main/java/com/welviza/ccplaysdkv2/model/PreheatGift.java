/*
 * Represents an entry from the "preheating" array of the gift response. It is parsed like GiftBag
 * from the same id, icon, title, content and integral keys, but adds "receivetime" and has no
 * claim URL, end time or flags of its own.
 */
package com.welviza.ccplaysdkv2.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreheatGift extends GiftItem {
    /**
     * 领取时间
     */
    private String receiveTime;

    public static PreheatGift parse(JSONObject json) {
        // Only null is rejected; an empty object gives an instance with empty strings and a cost
        // of 0. parse never sets canObtain, so it stays false for every PreheatGift.
        if (json != null) {
            PreheatGift giftBag = new PreheatGift();
            giftBag.setId(json.optString("giftid"));
            giftBag.setIcon(json.optString("gifticon"));
            giftBag.setTitle(json.optString("gifttitle"));

            JSONArray jsonArray = json.optJSONArray("giftcontent");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<GiftContent> descList = new ArrayList<>();
                GiftContent gc = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        gc = new GiftContent();
                        gc.setDescribe(jsonObject.optString("name"));
                        gc.setNum(jsonObject.optInt("num"));
                        gc.setGk(jsonObject.optString("code"));
                        descList.add(gc);
                    }
                }
                giftBag.setDescList(descList);
            }

            int needIntegral = 0;
            try {
                // A missing or non-numeric "needintegral" is swallowed and leaves the cost at 0.
                needIntegral = Integer.parseInt(json.optString("needintegral"));
            } catch (Exception e) {
            }
            giftBag.setNeededIntegral(needIntegral);
            // Kept as the raw string; a missing key gives an empty string.
            giftBag.setReceiveTime(json.optString("receivetime"));
            return giftBag;
        }
        return null;
    }

    /**
     * @return the receiveTime
     */
    public String getReceiveTime() {
        return receiveTime;
    }

    /**
     * @param receiveTime the receiveTime to set
     */
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

}
