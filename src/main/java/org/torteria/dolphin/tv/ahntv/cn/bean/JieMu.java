/*
 * Holds one column entry: id, menu name, description and cover image, plus an anchor's id and
 * name. All six fields are strings, the id included, and each has a plain getter and setter. Every
 * field stays null until it is set.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * @Describe 栏目pager数据
 */
public class JieMu {

    private String id;
    private String menu_name;
    /**
     * anchor_id and anchor_name are set independently, and nothing keeps the two consistent.
     */
    private String anchor_id;
    private String cover_image;
    private String menu_description;
    private String anchor_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getMenu_description() {
        return menu_description;
    }

    public void setMenu_description(String menu_description) {
        this.menu_description = menu_description;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }
}
