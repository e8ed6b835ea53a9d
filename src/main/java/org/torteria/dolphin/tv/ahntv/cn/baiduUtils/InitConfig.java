package org.torteria.dolphin.tv.ahntv.cn.baiduUtils;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * Baidu TTS start-up settings. Only the mode and the listener are kept and handed to the engine;
 * the account keys and voice parameters are taken but not kept.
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
