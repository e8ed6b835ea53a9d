/*
 * Callback that passes a progress value, as a double, to an implementer.
 */
package org.torteria.dolphin.tv.ahntv.cn.listener;

public interface IMoveProgress {

    void givePro(double pro);
}
