/*
 * Parses the gift list response into the user's integral and one list of GiftItem objects that
 * mixes GiftBag and PreheatGift instances. Both parse methods read the same data object:
 * "integral" first, then "special" entries as GiftBags with recommand true, "ordinary" entries as
 * GiftBags with it false, and "preheating" entries as PreheatGifts. These are appended in that
 * order, so list position follows the group. The string overload only adds the envelope check,
 * requiring "res" to be "0" and a "data" object.
 */
package com.welviza.ccplaysdkv2.model;

import android.text.TextUtils;

import com.valnetec.android.http.CCLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBagResponse {
    /**
     * 积分
     */
    private long integral = 0;
    /**
     * 礼包集合
     */
    private List<GiftItem> giftBagList;

    /**
     * Returns null for empty input, an unparsable string, a "res" other than "0" or a missing
     * "data" object. A valid data object with no gift arrays still returns a response, with a null
     * list.
     */
    public static GiftBagResponse parse(String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject json = new JSONObject(responseString);
                if (json != null && TextUtils.equals("0", json.optString("res"))) {
                    GiftBagResponse response = new GiftBagResponse();
                    json = json.optJSONObject("data");
                    if (json != null) {
                        long integral = 0;
                        try {
                            // The fallback "0" covers a missing key; a value that is not a whole
                            // number, such as "12.5", throws and is swallowed, so integral stays
                            // 0.
                            integral = Long.parseLong(json.optString("integral", "0"));
                        } catch (Exception e) {
                        }
                        response.setIntegral(integral);

                        JSONArray jsonArray = null;
                        GiftBag gb = null;
                        jsonArray = json.optJSONArray("special");///得到推荐礼包的array
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Elements that are not JSON objects come back as null from
                                // optJSONObject, GiftBag.parse returns null for them, and they are
                                // skipped.
                                gb = GiftBag.parse(jsonArray.optJSONObject(i), true);
                                if (gb != null) {
                                    response.addGiftBag(gb);
                                }
                            }
                        }

                        jsonArray = json.optJSONArray("ordinary");///得到普通礼包的array
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                gb = GiftBag.parse(jsonArray.optJSONObject(i), false);
                                if (gb != null) {
                                    response.addGiftBag(gb);
                                }
                            }
                        }

                        PreheatGift preheatGift = null;
                        jsonArray = json.optJSONArray("preheating");///得到预热礼包的array
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                preheatGift = PreheatGift.parse(jsonArray.optJSONObject(i));
                                if (preheatGift != null) {
                                    response.addGiftBag(preheatGift);
                                }
                            }
                        }
                        // The response is returned only inside the data check; every other path
                        // falls through to the final null.
                        return response;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CCLog.i("CcpGiftBagFragment.parseGiftBagDatas. exception:" + e.getMessage()
                        + "\n" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 解析推荐礼包、普通礼包与预热礼包
     *
     * @param json
     * @return
     */
    public static GiftBagResponse parse(JSONObject json) {
        // Takes the unwrapped data object directly and has no "res" check; only null or an empty
        // object gives null.
        if (json == null || json.length() == 0)
            return null;
        GiftBagResponse response = new GiftBagResponse();
        long integral = 0;
        try {
            integral = Long.parseLong(json.optString("integral", "0"));
        } catch (Exception e) {
        }
        response.setIntegral(integral);

        JSONArray jsonArray = null;
        GiftBag gb = null;
        jsonArray = json.optJSONArray("special");///得到推荐礼包的array
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                gb = GiftBag.parse(jsonArray.optJSONObject(i), true);
                if (gb != null) {
                    response.addGiftBag(gb);
                }
            }
        }

        jsonArray = json.optJSONArray("ordinary");///得到普通礼包的array
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                gb = GiftBag.parse(jsonArray.optJSONObject(i), false);
                if (gb != null) {
                    response.addGiftBag(gb);
                }
            }
        }

        PreheatGift preheatGift = null;
        jsonArray = json.optJSONArray("preheating");///得到预热礼包的array
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                preheatGift = PreheatGift.parse(jsonArray.optJSONObject(i));
                if (preheatGift != null) {
                    response.addGiftBag(preheatGift);
                }
            }
        }
        return response;
    }

    /**
     * 添加礼包
     */
    public void addGiftBag(GiftItem giftBag) {
        // Creates the list on first use, so getGiftBaglist stays null until something is added.
        if (this.giftBagList == null) {
            this.giftBagList = new ArrayList<>();
        }
        this.giftBagList.add(giftBag);
    }

    /**
     * 添加一组礼包
     *
     * @param list
     */
    public void addGiftBagList(List<GiftItem> list) {
        // list must not be null, since addAll throws on a null collection; its items go after any
        // existing ones.
        if (this.giftBagList == null) {
            this.giftBagList = new ArrayList<>();
        }
        this.giftBagList.addAll(list);
    }

    /**
     * @return the giftBaglist
     */
    public List<GiftItem> getGiftBaglist() {
        // Returns the stored list itself, so changes the caller makes show up in this response.
        return giftBagList;
    }

    /**
     * @return the integral
     */
    public long getIntegral() {
        return integral;
    }

    /**
     * @param giftBaglist the giftBaglist to set
     */
    public void setGiftBaglist(List<GiftItem> giftBaglist) {
        // Stores the given reference, which later addGiftBag calls then modify.
        this.giftBagList = giftBaglist;
    }

    /**
     * @param integral the integral to set
     */
    public void setIntegral(long integral) {
        this.integral = integral;
    }

}
