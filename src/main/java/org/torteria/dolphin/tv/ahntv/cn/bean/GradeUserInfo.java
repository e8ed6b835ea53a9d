/*
 * Holds a user's level and experience numbers as private ints behind plain getters and setters,
 * and each one defaults to 0 until it is set.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * 用户等级信息
 */
public class GradeUserInfo {
    private int level;          //当前等级
    private int current_exp;    //当前经验值
    private int next_exp;       //下等经验值
    private int next_level;     //下等等级
    private int difference;     //相差经验值

    public int getNext_exp() {
        return next_exp;
    }

    public void setNext_exp(int next_exp) {
        this.next_exp = next_exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNext_level() {
        return next_level;
    }

    public void setNext_level(int next_level) {
        this.next_level = next_level;
    }

    public int getCurrent_exp() {
        return current_exp;
    }

    public void setCurrent_exp(int current_exp) {
        this.current_exp = current_exp;
    }

    public int getDifference() {
        return difference;
    }

    /**
     * The value is stored exactly as passed. Neither setCurrent_exp nor setNext_exp recomputes it,
     * so it keeps its old value after either experience value changes.
     */
    public void setDifference(int difference) {
        this.difference = difference;
    }
}
