/*
 * Holds one app entry as sent by the server and builds it from a JSON object. parse copies only
 * the string fields. The three flags (APK downloaded, package present, obtainTemp) are never read
 * from JSON and stay false until a caller sets them.
 */
package com.welviza.ccplaysdkv2.model;

import org.json.JSONObject;

/**
 * 服务端返回的应用参数
 */
public class AppInfo {
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 应用APK名称
     */
    private String appApkName;
    /**
     * 应用的图标URL
     */
    private String appImageUrl;
    /**
     * 应用的url
     */
    private String appLoadUrl;
    /**
     * Kept as the raw string from the "dcot" key; nothing here turns it into a flag.
     */
    private String appDcot;
    private String appRecot;
    /**
     * 应用包名
     */
    private String appPackage;
    /**
     * 积分
     */
    private String appIntegreTio;
    /**
     * 是否下载此APK,true是 false 否
     */
    private boolean appHaveApk;
    /**
     * 是否存在此应用,true是 false 否
     */
    private boolean appHavePackage;

    private boolean obtainTemp;

    /**
     * Returns null for a null or empty object. Missing keys do not fail because optString gives an
     * empty string, so {"gname":"Foo"} yields an AppInfo whose name and APK name are "Foo" and
     * whose other strings are empty.
     */
    public static AppInfo parse(JSONObject json) {
        if (json != null && json.length() > 0) {
            AppInfo info = new AppInfo();
            info.setAppName(json.optString("gname"));
            // The APK name comes from the same "gname" key as the display name, so the two always
            // match after parsing.
            info.setAppApkName(json.optString("gname"));
            info.setAppImageUrl(json.optString("gicon"));
            info.setAppLoadUrl(json.optString("gurl"));
            info.setAppDcot(json.optString("dcot"));
            info.setAppRecot(json.optString("recot"));
            info.setAppPackage(json.optString("gpackage"));
            // The "integretio" value is stored as text and is not parsed into a number.
            info.setAppIntegreTio(json.optString("integretio"));
            return info;
        }
        return null;
    }

    public String getAppApkName() {
        return appApkName;
    }

    public String getAppDcot() {
        return appDcot;
    }

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public String getAppIntegreTio() {
        return appIntegreTio;
    }

    public String getAppLoadUrl() {
        return appLoadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppRecot() {
        return appRecot;
    }

    /**
     * Reads the appHaveApk field; the accessor names differ from the field names.
     */
    public boolean isAppisHaveApk() {
        return appHaveApk;
    }

    public boolean isAppisHavepackage() {
        return appHavePackage;
    }

    public boolean isObtainTemp() {
        return obtainTemp;
    }

    public void setAppApkName(String appApkName) {
        this.appApkName = appApkName;
    }

    public void setAppDcot(String appDcot) {
        this.appDcot = appDcot;
    }

    public void setAppImageUrl(String appImageUrl) {
        this.appImageUrl = appImageUrl;
    }

    public void setAppIntegreTio(String appIntegreTio) {
        this.appIntegreTio = appIntegreTio;
    }

    public void setAppLoadUrl(String appLoadUrl) {
        this.appLoadUrl = appLoadUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppRecot(String appRecot) {
        this.appRecot = appRecot;
    }

    public void setAppisHaveApk(boolean appisHaveApk) {
        this.appHaveApk = appisHaveApk;
    }

    public void setAppisHavepackage(boolean appisHavepackage) {
        this.appHavePackage = appisHavepackage;
    }

    public void setObtainTemp(boolean obtainTemp) {
        this.obtainTemp = obtainTemp;
    }
}
