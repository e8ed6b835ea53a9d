/*
 * Adds nothing to BaseBean, so it carries only resultCode and message.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class VerifyCodeBean  extends  BaseBean{
}
