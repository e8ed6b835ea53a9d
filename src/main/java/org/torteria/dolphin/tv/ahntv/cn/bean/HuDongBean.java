/*
 * Declares a single private text field and no accessors.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class HuDongBean {
    private String text;
}
