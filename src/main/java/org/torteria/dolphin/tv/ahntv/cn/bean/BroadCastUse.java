/*
 * Describes one program entry with an id, names, a description, a cover, start and end times as
 * strings, and a play URL. It does not extend ResultBean.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class BroadCastUse {

    public int id;
    public String menu_name;
    public String name;
    public String menu_description;
    public String cover_image;
    /**
     * Both times are plain strings that nothing here parses or compares; only end_time can be
     * changed after loading, through its setter.
     */
    public String start_time;
    public String end_time;
    public String play_url;
    /**
     * Mutable flag with its own setter, kept apart from the loaded fields and false until it is
     * set.
     */
    public boolean currentLiving;

    public int getId() {
        return id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getName() {
        return name;
    }

    public String getMenu_description() {
        return menu_description;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPlay_url() {
        return play_url;
    }

    public boolean isCurrentLiving() {
        return currentLiving;
    }

    public void setCurrentLiving(boolean currentLiving) {
        this.currentLiving = currentLiving;
    }
}
