/*
 * Serializable holder whose name, jifen and imageUrl fields are all strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.io.Serializable;

public class GiftVO implements Serializable {
    public String name;
    public String jifen;
    public String imageUrl;
}
