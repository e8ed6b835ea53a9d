/*
 * Four read-only strings for one entry: small_logo, nick_name, content and create_time, the last
 * kept as text rather than as a date.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class CommentZan {

    public String small_logo;
    public String nick_name;
    public String content;
    public String create_time;

    public String getSmall_logo() {
        return small_logo;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
