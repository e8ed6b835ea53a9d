package com.baidu.tts.client;

/** Stands in for Baidu TTS's engine modes; the app uses the online one. */
public enum TtsMode {
    ONLINE
}
