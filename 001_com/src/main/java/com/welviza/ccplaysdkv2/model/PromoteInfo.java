/*
 * Describes one cross-promoted app parsed from a JSON entry: download URL, icon, name, package,
 * label, two flags that are true only for "1", and banner data. The special flag comes from the
 * caller, and only special entries read the slogan and banner fields. appState and obtainTemp are
 * not in the JSON and are set later through their setters.
 */
package com.welviza.ccplaysdkv2.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class PromoteInfo {
    private String downloadUrl;
    private String icon;
    private String name;
    private String pkgName;
    private String label;
    private boolean dcot;
    private boolean recot;
    private boolean obtainTemp;
    private boolean special = false; // 是否是专区
    /**
     * Starts as STATE_UNKNOW and parse never changes it, so it reflects the app only after
     * setAppState is called.
     */
    private AppState appState = AppState.STATE_UNKNOW;
    //专区赋值参数
    private String slogan = "";
    private String bannerV = "";
    private String bannerH = "";
    /**
     * Because of the default "2", an entry parsed as non-special reports isBannerSmalll true,
     * since its banner fields are never read.
     */
    private String bannerType = "2";

    public static PromoteInfo parse(JSONObject json, boolean special) {
        if (json == null)
            return null;
        PromoteInfo promoteInfo = new PromoteInfo();
        promoteInfo.special = special;
        promoteInfo.icon = json.optString("gicon");
        promoteInfo.name = json.optString("gname");
        promoteInfo.pkgName = json.optString("gpackage");
        promoteInfo.label = json.optString("label");
        // "durl" is the download link key here, while AppInfo reads "gurl".
        promoteInfo.downloadUrl = json.optString("durl");
        // Only the exact string "1" gives true. A missing key falls back to "0", and values such
        // as "true" or "2" also give false.
        promoteInfo.dcot = TextUtils.equals(json.optString("dcot", "0"), "1");
        promoteInfo.recot = TextUtils.equals(json.optString("recot", "0"), "1");
        if (promoteInfo.special) {
            promoteInfo.slogan = json.optString("slogan");
            promoteInfo.bannerV = json.optString("v_banner");
            promoteInfo.bannerH = json.optString("h_banner");
            // A special entry with no "banner_type" gets an empty string, which replaces the
            // default, so isBannerNormal, isBannerSmalll and isBannerWhole all return false.
            promoteInfo.bannerType = json.optString("banner_type");
        }
        return promoteInfo;
    }

    public AppState getAppState() {
        return appState;
    }

    public String getBannerH() {
        return bannerH;
    }

    public String getBannerV() {
        return bannerV;
    }

    public String getBannertype() {
        return bannerType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the pkgName
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * @return 专区Bannder配图文字介绍
     */
    public String getSlogan() {
        return slogan;
    }

    /**
     * @return bannerType = "0":普通 返回true, 其他返回false
     */
    public boolean isBannerNormal() {
        // The three banner checks exclude each other: for "0", "1" and "2" exactly one is true,
        // and any other value makes all three false.
        return TextUtils.equals("0", bannerType);
    }

    /**
     * @return bannerType = 2:小图 返回true, 其他返回false
     */
    public boolean isBannerSmalll() {
        return TextUtils.equals("2", bannerType);
    }

    /**
     * @return bannerType = 1:全屏 返回true, 其他返回false
     */
    public boolean isBannerWhole() {
        return TextUtils.equals("1", bannerType);
    }

    /**
     * @return the dcot
     */
    public boolean isDcot() {
        return dcot;
    }

    /**
     * @return the recot
     */
    public boolean isObtain() {
        // Returns recot, read from the "recot" key; setObtain writes the same field.
        return recot;
    }

    /**
     * Never set by parse; false until setObtainTemp is called.
     */
    public boolean isObtainTemp() {
        return obtainTemp;
    }

    /**
     * @return the special
     */
    public boolean isSpecial() {
        return special;
    }

    public void setAppState(AppState appState) {
        this.appState = appState;
    }

    public void setBannerH(String bannerH) {
        this.bannerH = bannerH;
    }

    public void setBannerV(String bannerV) {
        this.bannerV = bannerV;
    }

    /**
     * @param bannertype the bannerType to set
     */
    public void setBannertype(String bannertype) {
        this.bannerType = bannertype;
    }

    /**
     * @param dcot the dcot to set
     */
    public void setDcot(boolean dcot) {
        this.dcot = dcot;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param recot the recot to set
     */
    public void setObtain(boolean recot) {
        this.recot = recot;
    }

    public void setObtainTemp(boolean obtainTemp) {
        this.obtainTemp = obtainTemp;
    }

    /**
     * @param pkgName the pkgName to set
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * @param slogan the slogan to set
     */
    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * @param special the special to set
     */
    public void setSpecial(boolean special) {
        this.special = special;
    }

}
