/*
 * Holds one image URL, which WaterAdapter loads with Picasso.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class GankItemBean {

    public String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
