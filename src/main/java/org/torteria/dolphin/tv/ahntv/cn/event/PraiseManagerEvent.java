/*
 * Mutable event holding a position string, a type string, a praise flag, and praise and comment
 * counts. Each field is private with a getter and a setter, so a receiver reads an item's new
 * state from one object.
 */
package org.torteria.dolphin.tv.ahntv.cn.event;

public class PraiseManagerEvent {

    /**
     * position is a String, not an int index.
     */
    private String position;
    private String type;
    private boolean praise;
    private int praiseNum;
    private int commentNum;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
