/*
 * Holds one item of a gift pack (its description, per-pack count and code) and turns it back into
 * JSON for GiftItem.getDescJsonObject.
 */
package com.welviza.ccplaysdkv2.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftContent {
    /**
     * 礼包内容描述
     */
    private String describe;
    /**
     * 每份礼包包含的单位数量
     */
    private int num;

    private String gk;//礼包激活码

    /**
     * @return the describe
     */
    public String getDescribe() {
        return describe;
    }

    public String getGk() {
        return gk;
    }

    /**
     * Writes the keys "name", "num" and "code", the same ones GiftBag and PreheatGift read, and
     * returns null if put throws.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", describe);
            json.put("num", num);
            json.put("code", gk);
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }

    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }

    /**
     * @return 礼包物品描述 *
     */
    public String getUnits() {
        // Leaves the count off, unlike toString: describe "Gold" with num 5 gives "Gold * " here
        // and "Gold * 5" from toString.
        return describe + " * ";
	}

	/**
	 * @param describe the describe to set
	 */
	public void setDescribe(String describe) {
		this.describe = describe;
	}

    public void setGk(String gk) {
        this.gk = gk;
    }

    /**
	 * @param num the num to set
	 */
	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public String toString() {
		return describe + " * " + num;
	}
}
