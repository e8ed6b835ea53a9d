/*
 * Single no-argument callback an implementer runs when a click is reported.
 */
package org.torteria.dolphin.tv.ahntv.cn.listener;

public interface IClickCallBack {
    void onMyClick();
}
