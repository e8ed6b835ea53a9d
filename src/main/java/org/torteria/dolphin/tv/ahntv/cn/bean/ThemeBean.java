/*
 * Holds one theme entry: a string name and image plus an int follow count and id, exposed through
 * plain getters and setters. The two ints default to 0 when they are not set.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * @Describe 频道pager的javabean
 */
public class ThemeBean {
    private String name;
    private String theme_image;
    private int follow_count;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme_image() {
        return theme_image;
    }

    public void setTheme_image(String theme_image) {
        this.theme_image = theme_image;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
