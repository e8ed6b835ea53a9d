/*
 * Pairs one MsgBean with an integer type code; both are public fields with a getter and a setter.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class MyChatVO {

    public int type;
    public MsgBean mBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MsgBean getmBean() {
        return mBean;
    }

    public void setmBean(MsgBean mBean) {
        this.mBean = mBean;
    }
}
