/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: reads the server's ad list {status, message, ads: [{title, landscape_url, portrait_url}]}. */
package com.zalbevo.video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AdListParser {
    static AdListResponse parse(String json) {
        List<AdItem> ads = new ArrayList<AdItem>();
        try {
            JSONObject list = new JSONObject(json);
            JSONArray items = list.optJSONArray("ads");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                AdItem ad = new AdItem();
                ad.title = item.optString("title");
                ad.landscapeUrl = item.optString("landscape_url");
                ad.portraitUrl = item.optString("portrait_url");
                ads.add(ad);
            }
            return new AdListResponse(list.optInt("status"), list.optString("message"), ads);
        } catch (JSONException e) {
            return new AdListResponse(0, "No Ads", ads);
        }
    }
}
