/*
 * Base for gift entries such as GiftBag and PreheatGift. It holds the id, icon, title, integral
 * cost, claimable flag and a list of GiftContent items. getDescJsonObject wraps that list as
 * {"info":[...]}, with each item encoded by GiftContent.getJSONObject.
 */
package com.welviza.ccplaysdkv2.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包类别基础实体类
 */
public class GiftItem {
    /**
     * 礼包图标
     */
    protected String icon;
    /**
     * 礼包ID
     */
    protected String id;
    /**
     * 礼包条目列表集合
     */
    protected List<GiftContent> descList;
    /**
     * 礼包标题
     */
    protected String title;
    /**
     * 积分数量
     */
    protected int neededIntegral;
    /**
     * Private, unlike the other fields, so subclasses reach it only through its accessors; it
     * stays false unless setCanObtain is called, which PreheatGift.parse never does.
     */
    private boolean canObtain;

    /**
     * 添加礼包包含的物品
     *
     * @param content
     */
    public void addDescribe(GiftContent content) {
        // The list is created lazily, so getDescList returns null until an item is added or
        // setDescList is called.
        if (this.descList == null) {
            this.descList = new ArrayList<>();
        }
        this.descList.add(content);
    }

    public JSONObject getDescJsonObject() {
        // Returns null for a null or empty list, but a list whose items are all null or fail to
        // encode still gives {"info":[]}.
        if (this.descList != null && this.descList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (GiftContent content : this.descList) {
                // getJSONObject builds a new object on every call, so each item is encoded twice:
                // once for the check and once for the value stored.
                if (content != null && content.getJSONObject() != null)
                    jsonArray.put(content.getJSONObject());
            }
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("info", jsonArray);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<GiftContent> getDescList() {
        return descList;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    public int getNeededIntegral() {
        return neededIntegral;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    public boolean isCanObtain() {
        return canObtain;
    }

    public void setCanObtain(boolean canObtain) {
        this.canObtain = canObtain;
    }

    public void setDescList(List<GiftContent> descList) {
        this.descList = descList;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setNeededIntegral(int neededIntegral) {
        this.neededIntegral = neededIntegral;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
