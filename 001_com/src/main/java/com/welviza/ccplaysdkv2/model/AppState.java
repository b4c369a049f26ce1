package com.welviza.ccplaysdkv2.model;

/**
 * APK包状态
 */
public enum AppState {
    /**
     * 已安装
     */
    STATE_INSTALLED,
    /**
     * 客户端APK已下载
     */
    STATE_CACHED,
    /**
     * 客户端APK未下载
     */
    STATE_NO_CACHE,
    /**
     * 未知
     */
    STATE_UNKNOW
}
