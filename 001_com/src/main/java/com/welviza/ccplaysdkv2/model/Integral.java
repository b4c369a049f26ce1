/*
 * Holds a total and a current points value parsed from a JSON object. parse returns null for a
 * null or empty object. Otherwise it reads "tointegral" as a long and "integral" as an int, each
 * from its string form, and uses 0 when a key is missing or unparseable.
 */
package com.welviza.ccplaysdkv2.model;

import org.json.JSONObject;

public class Integral {
    /**
     * 总积分
     */
    private long totalIntegral;
    /**
     * 当前积分
     */
    private int currentIntegral;

    /**
     * 解析总积分与当前积分
     *
     * @param json
     * @return 积分信息，无数据时为null
     */
    public static Integral parse(JSONObject json) {
        Integral item = null;
        if (json != null && json.length() != 0) {
            item = new Integral();

            long to = 0;
            try {
                // optString gives an empty string for a missing key, which parseLong rejects, so
                // the catch leaves 0; {"tointegral":"120"} gives 120.
                to = Long.parseLong(json.optString("tointegral"));
            } catch (Exception e) {
            }
            item.setTotalIntegral(to);

            int cur = 0;
            try {
                // Text outside int range, such as "3000000000", also throws here and falls back to
                // 0.
                cur = Integer.parseInt(json.optString("integral"));
            } catch (Exception e) {
            }
            item.setCurrentIntegral(cur);
        }
        return item;
    }

    /**
     * 获取总积分
     */
    public long getTotalIntegral() {
        return totalIntegral;
    }

    /**
     * 设置总积分
     */
    public void setTotalIntegral(long toIntegral) {
        this.totalIntegral = toIntegral;
    }

    /**
     * 获取当前积分
     */
    public int getCurrentIntegral() {
        return currentIntegral;
    }

    /**
     * 设置当前积分
     */
    public void setCurrentIntegral(int currentIntegral) {
        this.currentIntegral = currentIntegral;
    }
}
