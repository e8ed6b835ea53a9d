/*
 * Declares no fields or methods, so an instance carries no data.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class BindBean {
}
