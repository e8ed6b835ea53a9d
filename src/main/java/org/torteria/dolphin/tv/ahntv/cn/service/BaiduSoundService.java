/*
 * Runs Baidu text-to-speech in a started service driven by intents. onCreate builds an online-mode
 * synthesizer. Each onStartCommand reads the text, an optional position and a soundStyle code,
 * then speaks, pauses, resumes, stops or releases. When speech finishes, a SoundServiceEvent
 * carrying the stored position is posted, and onDestroy releases the synthesizer.
 */
package org.torteria.dolphin.tv.ahntv.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.baiduUtils.InitConfig;
import org.torteria.dolphin.tv.ahntv.cn.baiduUtils.MySyntherizer;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.util.BDUtils;

public class BaiduSoundService extends Service implements SpeechSynthesizerListener {
    private MySyntherizer synthesizer;
    TtsMode ttsMode = TtsMode.ONLINE;
    /**
     * Every command intent overwrites this, including pause or stop intents. It holds the text of
     * the latest intent, or null if that intent had no mContent extra.
     */
    private String mContent = null;

    private int soundStyle = -1;    //初始值-1
    /**
     * Unlike mContent, this keeps its value when an intent lacks the extra. It therefore survives
     * later commands and is what onSpeechFinish reports.
     */
    private String position;

    private SoundServiceEvent mEvent;

    @Override
    public void onCreate() {
        super.onCreate();
        Map<String, String> params = BDUtils.getParams(this);

        /*只设置app_id   api_key   secret_key （ttsMode = ttsMode）*/
        InitConfig initConfig = new InitConfig("YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY", ttsMode, params,
                this);

        synthesizer = new MySyntherizer(BaiduSoundService.this, initConfig);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so commands arrive only as start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            mContent = intent.getStringExtra("mContent");
            if (intent.hasExtra("position")) position = intent.getStringExtra("position");
            //1开始播放  2暂停播放 3回复播放 4停止播放 5释放音频
            soundStyle = intent.getIntExtra("soundStyle", -1);
            System.out.println("soundStyle--:" + soundStyle);
            // Codes outside 1 to 5 leave the synthesizer untouched, including the -1 default used
            // when soundStyle is absent.
            switch (soundStyle) {
                case 1:
                    startSound();
                    break;
                case 2:
                    pauseSound();
                    break;
                case 3:
                    resumeSound();
                    break;
                case 4:
                    stopSound();
                    break;
                case 5:
                    releaseSound();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始播放
     */
    private void startSound() {
        // Null or empty text skips speaking, so a start command without mContent does nothing.
        if (!TextUtils.isEmpty(mContent)) {
            int result = synthesizer.speak(mContent);
            checkResult(result, "speak");
        }
    }

    /**
     * 暂停播放
     */
    private void pauseSound() {
        synthesizer.pause();
    }

    /**
     * 回复播放
     */
    private void resumeSound() {
        synthesizer.resume();
    }

    /**
     * 停止播放
     */
    private void stopSound() {
        synthesizer.stop();
    }

    /**
     * 释放音频
     */
    private void releaseSound() {
        synthesizer.release();
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        System.out.println("service 合成开始");

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        System.out.println("service 合成结束");
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        System.out.println("service 语音播放开始");
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        // A new event is built for each finished utterance, carrying type "baidu" and the position
        // from the latest intent that had one.
        mEvent = new SoundServiceEvent();
        mEvent.setPosition(position);
        mEvent.setType("baidu");
        EventBus.getDefault().post(mEvent);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {

    }


    /**
     * Zero counts as success. Any other code is only printed along with the method name, and the
     * speech is not retried.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            System.out.println("error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu" +
                    ".com/docs/tts/122 ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the synthesizer when the service ends, whether or not a code-5 command already
        // released it.
        releaseSound();
    }
}
