/*
 * Holds one exchange option: an int id, a money string, virmoney, mtype and is_member ints, and a
 * havePay flag. The ints default to 0, and havePay starts false.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

/**
 * @Describe 积分兑换
 */
public class PayforBean {
    private int id;
    private String money;
    private int virmoney;
    private int mtype;
    private int is_member; //会员
    /**
     * Unlike the private fields above, this field is package-private, so classes in the bean
     * package can write it directly as well as through setHavePay.
     */
    boolean havePay = false;

    public boolean isHavePay() {
        return havePay;
    }

    public void setHavePay(boolean havePay) {
        this.havePay = havePay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getVirmoney() {
        return virmoney;
    }

    public void setVirmoney(int virmoney) {
        this.virmoney = virmoney;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }
}
