/*
 * News item model filled from one of two JSON shapes into the same six string fields.
 * parseIntegral reads the "av"-prefixed keys plus "pictureurl" and "tag". parseNotice reads the
 * "an"-prefixed keys plus "url" and "urltag". Both return null for a null or empty object, and a
 * missing key becomes an empty string through optString.
 */
package com.welviza.ccplaysdkv2.model;

import org.json.JSONObject;

/**
 * @ClassName Notice
 * @Description 新闻bean
 */
public class Notice {
    private String id;
    private String banner;
    private String title;
    private String content;
    private String url;
    private String urlTag;

    /**
     * 解析新闻条目
     *
     * @return 新闻条目，无数据时为null
     */
    public static Notice parseIntegral(JSONObject json) {
        // An object with at least one key always yields an item, even if none of the expected keys
        // are present.
        Notice item = null;
        if (json != null && json.length() > 0) {
            item = new Notice();
            // optString returns "" for a missing key, so after parsing no field is null.
            item.setmNoticid(json.optString("avid"));
            item.setmNotictitle(json.optString("avtitle"));
            item.setmNoticbanner(json.optString("avpicture"));
            item.setmNoticcontext(json.optString("avcontent"));
            // In this shape the link comes from "pictureurl" and its tag from "tag".
            item.setmNoticurl(json.optString("pictureurl"));
            item.setmNoticurltag(json.optString("tag"));
        }
        return item;
    }

    /**
     * 解析新闻条目
     *
     * @return 新闻条目，无数据时为null
     */
    public static Notice parseNotice(JSONObject json) {
        Notice item = null;
        if (json != null && json.length() > 0) {
            item = new Notice();
            item.setmNoticid(json.optString("annid"));
            item.setmNotictitle(json.optString("antitle"));
            item.setmNoticbanner(json.optString("animage"));
            item.setmNoticcontext(json.optString("ancontent"));
            // In this shape the link comes from "url" and its tag from "urltag".
            item.setmNoticurl(json.optString("url"));
            item.setmNoticurltag(json.optString("urltag"));
        }
        return item;
    }

    /**
     * 获取新闻条目的ID
     *
     * @return String
     */
    public String getmNoticid() {
        return id;
    }

    /**
     * 设置新闻条目的ID
     *
     * @param mnoticid
     * @return void
     */
    public void setmNoticid(String mnoticid) {
        this.id = mnoticid;
    }

    /**
     * 获取新闻条目的图片
     *
     * @return String
     */
    public String getmNoticbanner() {
        return banner;
    }

    /**
     * 设置新闻条目的图片
     *
     * @param mnoticbanner
     * @return void
     */
    public void setmNoticbanner(String mnoticbanner) {
        this.banner = mnoticbanner;
    }

    /**
     * 获取新闻条目的标题
     *
     * @return String
     */
    public String getmNotictitle() {
        return title;
    }

    /**
     * 设置新闻条目的标题
     *
     * @param mnotictitle
     * @return void
     */
    public void setmNotictitle(String mnotictitle) {
        this.title = mnotictitle;
    }

    /**
     * 获取新闻条目的内容
     *
     * @return String
     */
    public String getmNoticcontext() {
        return content;
    }

    /**
     * 设置新闻条目的内容
     *
     * @param mnoticcontext
     * @return void
     */
    public void setmNoticcontext(String mnoticcontext) {
        this.content = mnoticcontext;
    }


    /**
     * 获取新闻条目的链接
     *
     * @return String
     */
    public String getmNoticurl() {
        // Empty when parsed from JSON without the key, and null only if the item was never filled
        // by either parser or setter.
        return url;
    }

    /**
     * 获取新闻条目的链接标签
     *
     * @return String
     */
    public String getmNoticurltag() {
        return urlTag;
    }

    /**
     * 设置新闻条目的链接
     *
     * @param url
     * @return void
     */
    public void setmNoticurl(String url) {
        this.url = url;
    }

    /**
     * 设置新闻条目的链接标签
     *
     * @param urltag
     * @return void
     */
    public void setmNoticurltag(String urltag) {
        this.urlTag = urltag;
    }
}
