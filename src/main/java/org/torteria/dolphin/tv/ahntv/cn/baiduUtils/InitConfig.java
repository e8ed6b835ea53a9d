package org.torteria.dolphin.tv.ahntv.cn.baiduUtils;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * Baidu TTS start-up settings. The stand-in engine takes only the mode and the listener; the
 * account keys and voice parameters are what the real one would also be given.
 */
public class InitConfig {

    final TtsMode ttsMode;
    final SpeechSynthesizerListener listener;

    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.ttsMode = ttsMode;
        this.listener = listener;
    }
}
