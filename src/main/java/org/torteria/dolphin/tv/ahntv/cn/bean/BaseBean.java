/*
 * Holds the resultCode and message strings that the beans extending this class inherit.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public String resultCode;
    public String message;
}
