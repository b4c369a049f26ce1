/*
 * Turns the server's cross-promotion response into a list of PromoteInfo entries plus a base
 * integral. Both parse methods read the same data object. "inbase" becomes baseIntegral, then
 * every object in "special" is parsed with special set to true and every object in "ordinary" with
 * it false, all appended in that order to one list. The string overload first unwraps the envelope
 * and accepts it only when "res" is "0" and a "data" object is present.
 */
package com.welviza.ccplaysdkv2.model;

import android.text.TextUtils;

import com.valnetec.android.http.CCLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交叉推广应用
 */
public class CrossPromoteInfo {
    /**
     * 交叉推广应用列表
     */
    private List<PromoteInfo> promoteList;
    /**
     * 返回码
     */
    private int retCode;

    /**
     * 基础积分
     */
    private int baseIntegral = 0;

    /**
     * Returns null for empty input, an unparsable string, a "res" other than "0" or a missing
     * "data" object. The only call here that can throw JSONException is the JSONObject
     * constructor, so promoteInfo is still null when the catch runs.
     */
    public static CrossPromoteInfo parse(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            CrossPromoteInfo promoteInfo = null;
            try {
                JSONObject json = new JSONObject(jsonString);
                if (json != null && TextUtils.equals("0",
                        json.optString("res"))) {//返回成功
                    json = json.optJSONObject("data");
                    if (json != null) {
                        promoteInfo = new CrossPromoteInfo();
                        String inbase = json.optString("inbase");
                        try {
                            // A missing or non-numeric "inbase" makes parseInt throw, which is
                            // swallowed and leaves baseIntegral at 0; "120" gives 120.
                            promoteInfo.setBaseIntegral(Integer.parseInt(inbase));
                        } catch (Exception e) {
                        }

                        JSONArray jsonArray = json.optJSONArray("special");//专区数据
                        if (jsonArray != null && jsonArray.length() > 0) {
                            PromoteInfo info = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject returns null for an element that is not an object,
                                // and PromoteInfo.parse then returns null, so such elements are
                                // skipped without stopping the loop.
                                info = PromoteInfo.parse(jsonArray.optJSONObject(i), true);
                                if (info != null) {
                                    promoteInfo.addPromoteInfo(info);
                                }
                            }
                        }

                        jsonArray = json.optJSONArray("ordinary");//普通推广数据
                        if (jsonArray != null && jsonArray.length() > 0) {
                            PromoteInfo info = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                info = PromoteInfo.parse(jsonArray.optJSONObject(i), false);
                                if (info != null) {
                                    promoteInfo.addPromoteInfo(info);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                CCLog.i("CcpCrossPromoteReqInfo.parse.exception: " + e.getMessage() + "\n"
                        + e.getCause());
            }
            return promoteInfo;
        }
        return null;
    }

    /**
     * Same steps as the string overload, but it takes the already unwrapped data object. Null or
     * empty input gives null, while an object with neither array gives an instance whose list is
     * still null.
     */
    public static CrossPromoteInfo parse(JSONObject json) {
        if (json == null || json.length() == 0)
            return null;
        CrossPromoteInfo promoteInfo = new CrossPromoteInfo();
        String inbase = json.optString("inbase");
        try {
            promoteInfo.setBaseIntegral(Integer.parseInt(inbase));
        } catch (Exception e) {
        }

        JSONArray jsonArray = json.optJSONArray("special");//专区数据
        if (jsonArray != null && jsonArray.length() > 0) {
            PromoteInfo info = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                info = PromoteInfo.parse(jsonArray.optJSONObject(i), true);
                if (info != null) {
                    promoteInfo.addPromoteInfo(info);
                }
            }
        }

        jsonArray = json.optJSONArray("ordinary");//普通推广数据
        if (jsonArray != null && jsonArray.length() > 0) {
            PromoteInfo info = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                info = PromoteInfo.parse(jsonArray.optJSONObject(i), false);
                if (info != null) {
                    promoteInfo.addPromoteInfo(info);
                }
            }
        }
        return promoteInfo;
    }

    /**
     * The list is created on the first add, so getPromoteList returns null, not an empty list,
     * when nothing was added.
     */
    public void addPromoteInfo(PromoteInfo promoteInfo) {
        if (this.promoteList == null) {
            this.promoteList = new ArrayList<>();
        }
        this.promoteList.add(promoteInfo);

    }

    public int getBaseIntegral() {
        return baseIntegral;
    }

    /**
     * @return the promoteList
     */
    public List<PromoteInfo> getPromoteList() {
        return promoteList;
    }

    /**
     * @return the retCode
     */
    public int getRetCode() {
        // Neither parse method sets retCode, so it stays 0 unless setRetCode is called.
        return retCode;
    }

    public void setBaseIntegral(int baseIntegral) {
        this.baseIntegral = baseIntegral;
    }

    /**
     * @param promoteList the promoteList to set
     */
    public void setPromoteList(List<PromoteInfo> promoteList) {
        this.promoteList = promoteList;
    }

    /**
     * @param retCode the retCode to set
     */
    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
