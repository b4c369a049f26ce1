package com.welviza.ccplaysdkv2.model;

/**
 * @ClassName NoticeBrief
 * @Description 新闻简介的bean
 */
public class NoticeBrief {

    /**
     * Holds only title and content; the getter and setter names match Notice so both can be filled
     * the same way.
     */
    private String title;
    private String content;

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

}
