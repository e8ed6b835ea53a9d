/*
 * Callback through which a caller hands a screen brightness value to an implementer.
 */
package org.torteria.dolphin.tv.ahntv.cn.listener;

/**
 * 更改屏幕属性：目前只支持屏幕亮度的改变
 */

public interface IChangeScreenAttibute {

    void updateScreenBright(float brightness);
}
