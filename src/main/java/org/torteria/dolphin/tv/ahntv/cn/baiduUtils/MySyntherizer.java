/*
 * Drives the instance from SpeechSynthesizer.getInstance(). The constructor attaches the config's
 * listener and starts the engine in the config's mode. The remaining methods forward one-to-one to
 * the engine.
 */
package org.torteria.dolphin.tv.ahntv.cn.baiduUtils;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

/**
 * Sets up the Baidu SpeechSynthesizer from an InitConfig and forwards the playback commands.
 */
public class MySyntherizer {

    private final SpeechSynthesizer mSpeechSynthesizer;

    public MySyntherizer(Context context, InitConfig config) {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setSpeechSynthesizerListener(config.listener);
        mSpeechSynthesizer.initTts(config.ttsMode);
    }

    public int speak(String text) {
        // Returns the engine's int result code unchanged; the caller is responsible for checking
        // it.
        return mSpeechSynthesizer.speak(text);
    }

    public void pause() {
        mSpeechSynthesizer.pause();
    }

    public void resume() {
        mSpeechSynthesizer.resume();
    }

    public void stop() {
        mSpeechSynthesizer.stop();
    }

    public void release() {
        mSpeechSynthesizer.release();
    }
}
