/*
 * Notification record with id, type, content_type, content text and a creation-time string. type
 * is the only field with a setter, so callers can reassign it after parsing.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class NotifyMessage {

    public int id;
    public int type;
    public int content_type;
    public String content;
    public String create_time;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
