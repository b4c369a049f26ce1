/*
 * The list has a fixed size, and its order is the code mapping: index 0 is code 1. Inserting a
 * name would shift the code of every later province.
 */
package com.valnetec.iap;

import java.util.Arrays;
import java.util.List;

/**
 * Province names; a province's code is its index plus one (the codes SimInfo reads from the ICCID).
 */
public final class Config {

    public static final List<String> provinceMap = Arrays.asList(
            "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江",
            "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川",
            "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "重庆");

    private Config() {
    }
}
