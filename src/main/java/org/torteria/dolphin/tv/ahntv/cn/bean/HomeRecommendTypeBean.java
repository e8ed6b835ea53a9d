/*
 * Pairs an item type code with an untyped payload and an isFirst flag. The two-argument
 * constructor leaves isFirst at its default of false.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;

public class HomeRecommendTypeBean implements Serializable {
    public int type;//条目类型
    public Object object;//条目数据
    public boolean isFirst;//是否第一个item

    public HomeRecommendTypeBean(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public HomeRecommendTypeBean(int type, Object object, boolean isFirst) {
        this.type = type;
        this.object = object;
        this.isFirst = isFirst;
    }
}
