/*
 * Represents a claimable gift pack and builds one from a JSON object. It fills the GiftItem fields
 * plus its own claim URL, end time, daily flag and recommand flag, and each "giftcontent" element
 * becomes a GiftContent with its name, count and code. The recommand flag is not in the JSON: the
 * caller passes it, and GiftBagResponse passes true for entries from the "special" array.
 */
package com.welviza.ccplaysdkv2.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBag extends GiftItem implements Cloneable {

    private boolean dayGift;
    private String receiveTargetUrl;
    private String stopTime;
    private boolean recommand = false;

    public static GiftBag parse(JSONObject json, boolean special) {
        // Only null is rejected; an empty object still yields a GiftBag with empty strings, a cost
        // of 0 and the daily and claimable flags false.
        if (json != null) {
            GiftBag giftBag = new GiftBag();
            giftBag.setRecommand(special);
            giftBag.setId(json.optString("giftid"));
            giftBag.setIcon(json.optString("gifticon"));
            giftBag.setTitle(json.optString("gifttitle"));

            int needIntegral = 0;
            try {
                // A missing or non-numeric "needintegral" leaves the cost at 0 instead of failing
                // the parse.
                needIntegral = Integer.parseInt(json.optString("needintegral"));
            } catch (Exception e) {
            }
            giftBag.setNeededIntegral(needIntegral);

            giftBag.setReceiveTargetUrl(json.optString("receivehttp"));//赋值领取地址
            giftBag.setStopTime(json.optString("stoptime"));//赋值活动结束时间

            JSONArray jsonArray = json.optJSONArray("giftcontent");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<GiftContent> descList = new ArrayList<>();
                GiftContent gc = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        gc = new GiftContent();
                        gc.setDescribe(jsonObject.optString("name"));
                        // optInt gives 0 when "num" is missing or not a number.
                        gc.setNum(jsonObject.optInt("num"));
                        gc.setGk(jsonObject.optString("code"));
                        descList.add(gc);
                    }
                }
                // descList stays null when "giftcontent" is missing or empty.
                giftBag.setDescList(descList);
            }

            String giftAttribute = json.optString("giftattribute");//礼包种类：0为每日礼包
            giftBag.setDayGift(TextUtils.equals("0", giftAttribute));
            // "rest" equal to "0" marks the pack as claimable; any other value, or a missing key,
            // gives false.
            giftBag.setCanObtain(TextUtils.equals("0", json.optString("rest")));
            return giftBag;
        }
        return null;
    }

	public String getReceiveTargetUrl() {
		return receiveTargetUrl;
	}

	public String getStopTime() {
		return stopTime;
    }

	public boolean isDayGift() {
		return dayGift;
	}

	/**
	 * @return the recommand
	 */
    public boolean isRecommand() {
        return recommand;
    }

	public void setDayGift(boolean dayGift) {
		this.dayGift = dayGift;
	}

	public void setReceiveTargetUrl(String receiveTargetUrl) {
		this.receiveTargetUrl = receiveTargetUrl;
	}

    /**
     * @param recommand the recommand to set
     */
    public void setRecommand(boolean recommand) {
        this.recommand = recommand;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
