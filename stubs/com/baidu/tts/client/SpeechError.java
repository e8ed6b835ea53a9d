package com.baidu.tts.client;

/** Stands in for Baidu TTS's error report; the stand-in engine raises none. */
public class SpeechError {
}
