/*
 * Read-only chat room settings: numeric ids, status, base_viewer_number and multiple, a group_id
 * string, and two flags.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class ChatRoomMenuInfo {

    public int id;
    public int menu_id;
    public int status;
    /**
     * Stored exactly as given; no viewer count is computed from this field or from multiple.
     */
    public int base_viewer_number;
    public int multiple;
    public String group_id;
    /**
     * Boolean fields named is_… get isIs_… getters under JavaBean naming.
     */
    public boolean is_praise;
    public boolean is_follow;

    public int getId() {
        return id;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public int getStatus() {
        return status;
    }

    public int getBase_viewer_number() {
        return base_viewer_number;
    }

    public int getMultiple() {
        return multiple;
    }

    public String getGroup_id() {
        return group_id;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public boolean isIs_follow() {
        return is_follow;
    }
}
