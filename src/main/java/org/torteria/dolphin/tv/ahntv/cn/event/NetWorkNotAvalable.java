/*
 * Fieldless marker class whose type alone is the whole signal.
 */
package org.torteria.dolphin.tv.ahntv.cn.event;

public class NetWorkNotAvalable {
}
