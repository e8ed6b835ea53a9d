/*
 * Serializable address record: id, name, phone and address text, an int type, and three flags used
 * for display, namely select, showCheck and showEdit. type and the three flags have setters; the
 * text fields are read-only through getters.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;

public class MyAdress implements Serializable {

    public String id;
    public String name;
    public String phone;
    public String address;
    public int type;
    public boolean select;
    public boolean showCheck;
    /**
     * Only showEdit starts true. select and showCheck start false, so a fresh entry shows the edit
     * control but no check mark.
     */
    public boolean showEdit = true;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }
}
