/*
 * Parses an integral total and a granted count out of a JSON object; the getIntegal and setIntegal
 * names refer to the integral field.
 */
package com.welviza.ccplaysdkv2.model;

import org.json.JSONObject;

/**
 * 请求后返回的积分字段
 */
public class IntegralInfo {
    /**
     * 发放积分的数量
     */
    private int count;
    /**
     * 积分数量
     */
    private long integral;

    public static IntegralInfo parse(JSONObject json) {
        // Null or an empty object gives null.
        if (json == null || json.length() == 0)
            return null;
        IntegralInfo integralInfo = new IntegralInfo();
        long l = 0L;
        try {
            // Each value falls back to 0 on its own because a failed parse is swallowed:
            // {"integral":"350","cnt":"x"} gives integral 350 and count 0.
            l = Long.parseLong(json.optString("integral"));
        } catch (Exception e) {
        }
        integralInfo.setIntegal(l);

        int i = 0;
        try {
            i = Integer.parseInt(json.optString("cnt"));
        } catch (Exception e) {
        }
        integralInfo.setCount(i);

        return integralInfo;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the integal
     */
    public long getIntegal() {
        return integral;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param integal the integal to set
     */
    public void setIntegal(long integal) {
        this.integral = integal;
    }
}
