/*
 * Callbacks for toggling the video seekbar and stepping volume or brightness up or down.
 */
package org.torteria.dolphin.tv.ahntv.cn.listener;

public interface IChangeUIStatus {

    /**
     * 视频进度条切换
     */
    void changeSeekbarSwitch(boolean isOpen);

    /**
     * @param which 0为音量   1为亮度
     */
    void changeVolumeOrBright(int which, float num,boolean isPlus);
}
