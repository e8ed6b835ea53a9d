/*
 * Holds a user's profile and membership state behind plain getters and setters. This covers the
 * newbie task flag, icons, nick name, membership times, experience, widget id, level, login status
 * and member status. The flags and counters are ints that default to 0, and the times and images
 * are strings that stay null until set. No setter validates its value or relates it to another
 * field.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class NewUserInfo {

    private int newbie_task;//是否完成新手任务
    private String icon;//图标
    private String small_logo;
    private String nick_name;//昵称
    /**
     * Both membership times are kept as raw strings, so any ordering or expiry check needs parsing
     * by the caller.
     */
    private String passport_starttime;//会员开通时间
    private String passport_endtime;//会员到期时间
    /**
     * exp has no link to level here, so setExp leaves level unchanged.
     */
    private int exp;
    private int member_widget_id;
    private int level; //等级
    private int login_status; //登录状态
    private int member_status; //会员状态

    public int getNewbie_task() {
        return newbie_task;
    }

    public void setNewbie_task(int newbie_task) {
        this.newbie_task = newbie_task;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }

    public String getPassport_endtime() {
        return passport_endtime;
    }

    public void setPassport_endtime(String passport_endtime) {
        this.passport_endtime = passport_endtime;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getPassport_starttime() {
        return passport_starttime;
    }

    public void setPassport_starttime(String passport_starttime) {
        this.passport_starttime = passport_starttime;
    }

    public int getMember_widget_id() {
        return member_widget_id;
    }

    public void setMember_widget_id(int member_widget_id) {
        this.member_widget_id = member_widget_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public int getMember_status() {
        return member_status;
    }

    public void setMember_status(int member_status) {
        this.member_status = member_status;
    }
}
