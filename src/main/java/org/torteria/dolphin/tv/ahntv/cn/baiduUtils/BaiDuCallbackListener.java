/*
 * Logs four Baidu speech synthesizer events to standard output: synthesis start, synthesis finish,
 * playback start and playback finish. The audio data, progress and error callbacks have empty
 * bodies, so no audio is stored and no failure is reported. No callback uses the utteranceId
 * passed to it.
 */
package org.torteria.dolphin.tv.ahntv.cn.baiduUtils;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * 百度语音合成回调
 */
public class BaiDuCallbackListener implements SpeechSynthesizerListener {
    //语音合成开始
    @Override
    public void onSynthesizeStart(String utteranceId) {
        System.out.println("合成开始");
    }

    //语音合成数据回调
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    //语音合成结束
    @Override
    public void onSynthesizeFinish(String utteranceId) {
        System.out.println("合成结束");
    }

    //播放开始，每句播放开始都会回调
    @Override
    public void onSpeechStart(String utteranceId) {
        System.out.println("语音开始播放");
    }

    //播放进度回调
    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    //播放结束
    @Override
    public void onSpeechFinish(String utteranceId) {
        System.out.println("语音结束");
    }

    //出错回调
    @Override
    public void onError(String utteranceId, SpeechError error) {

    }
}
