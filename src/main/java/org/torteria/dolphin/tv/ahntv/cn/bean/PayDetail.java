/*
 * Read-only record of a name, an inputtime string and an integer virtual_money amount.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class PayDetail {

    public String name;
    public String inputtime;
    public int virtual_money;

    public String getName() {
        return name;
    }

    public String getInputtime() {
        return inputtime;
    }

    public int getVirtual_money() {
        return virtual_money;
    }
}
