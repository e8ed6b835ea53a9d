/*
 * Touch layer over a video player that turns horizontal drags into seeking and vertical drags into
 * brightness changes on the left half or music-volume changes on the right half. The player, seek
 * bar, AudioManager, Activity, screen size, duration and UI callback are all injected through
 * setters and must be set before the first touch. ACTION_DOWN reads the AudioManager, and the move
 * and up branches call the player, the seek bar and iChangeUIStatus directly. A gesture starts on
 * ACTION_DOWN, updates the seek bar or the setting on each ACTION_MOVE, and on ACTION_UP either
 * seeks the player or reports state 0 to the UI.
 */
package org.torteria.dolphin.tv.ahntv.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.tencent.rtmp.TXVodPlayer;

import org.torteria.dolphin.tv.ahntv.cn.listener.IChangeScreenAttibute;
import org.torteria.dolphin.tv.ahntv.cn.listener.IChangeUIStatus;

public class MyVideoFrame extends FrameLayout {

    //按下时的坐标
    private float startX,startY;
    private int screenWidth,screenHeight;

    private AudioManager am;
    int videoTotalDuration = 0;
    private Activity mContext;

    private IChangeUIStatus iChangeUIStatus;

    private TXVodPlayer mLivePlayer = null;
    private IChangeScreenAttibute ichangeListener;

    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void setiChangeUIStatus(IChangeUIStatus iChangeUIStatus) {
        this.iChangeUIStatus = iChangeUIStatus;
    }

    public void setIchangeListener(IChangeScreenAttibute ichangeListener) {
        this.ichangeListener = ichangeListener;
    }

    public void setVideoTotalDuration(int videoTotalDuration) {
        this.videoTotalDuration = videoTotalDuration;
        System.out.println("videoTotalDuration--:"+videoTotalDuration);
    }

    public void setmLivePlayer(TXVodPlayer mLivePlayer) {
        this.mLivePlayer = mLivePlayer;
    }

    public void setmSeekBar(SeekBar mSeekBar) {
        this.mSeekBar = mSeekBar;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setAm(AudioManager am) {
        this.am = am;
        // The volume range is read once here. setAm must come before any touch because ACTION_DOWN
        // reads the current volume from am.
        maxVoice = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    SeekBar mSeekBar = null;
    //音量
    private int mVol;
    //最大音量
    int maxVoice;

    public MyVideoFrame(@NonNull Context context) {
        super(context);
    }

    public MyVideoFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * needProgress is the pending seek target in milliseconds, kept from MOVE to UP.
     * isHorizontalScroll locks a gesture into seeking once one horizontal move has been seen.
     */
    int needProgress = 0;
    //是否是横向滑动
    boolean isHorizontalScroll = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                System.out.println("onTouchEvent ACTION_DOWN");
                // The flag is reset for each gesture, and the starting volume is captured so
                // vertical drags adjust relative to it instead of compounding on every move.
                isHorizontalScroll = false;
                startY = event.getY();
                startX = event.getX();
                mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                float currentX = event.getX();

                // Offsets are start minus current, so dragging up or left gives positive values.
                float y = startY - currentY;
                float x = startX - currentX;
                // A drag counts as horizontal when x dominates and vertical drift stays under 30
                // px. Example: screenWidth 1080, videoTotalDuration 600000 ms, dragging 108 px
                // right gives seekOffset = -60000, so the target is 60 s later.
                if(Math.abs(x) > Math.abs(y) && Math.abs(y)<30){
                    System.out.println("横向滑动");
                    isHorizontalScroll = true;
                    float seekOffset = (x/screenWidth)*videoTotalDuration;
                    // The cast applies only to the player's time, so that time is truncated to a
                    // whole number before the multiplication by 1000. The result is then clamped
                    // to the range 0 to videoTotalDuration.
                    needProgress = (int)mLivePlayer.getCurrentPlaybackTime()*1000-(int)seekOffset;
                    if(needProgress<0){
                        needProgress = 0;
                    }
                    if(needProgress>videoTotalDuration){
                        needProgress = videoTotalDuration;
                    }
                    iChangeUIStatus.changeSeekbarSwitch(true);
                    mSeekBar.setProgress(needProgress);
                    // Formatted as minutes:seconds, so 83000 ms gives 01:23; the string is only
                    // printed.
                    String time = String.format("%02d:%02d", (needProgress / 1000) / 60, (needProgress / 1000) % 60);
                    System.out.println("str---:"+time);
                }

                // Once a gesture has counted as horizontal it never switches to vertical, even if
                // later moves go up or down.
                if(!isHorizontalScroll){
                    if(Math.abs(x) < Math.abs(y) && Math.abs(x)<20){
                        System.out.println("竖向滑动");
                        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                        float percent = y/screenHeight;
                        if(currentX<screenWidth/2){
                            System.out.println("左边");
                            // Any upward offset over half a pixel adds 8 to brightness on each
                            // move event, and any downward one subtracts 8. The change therefore
                            // grows with the number of events, not with the distance dragged.
                            if(y>0.5 && Math.abs(y) > 0.5 && ichangeListener!=null){
                                ichangeListener.updateScreenBright(8f);
                            }
                            if(y<0.5 && Math.abs(y)>0.5 && ichangeListener!=null){
                                ichangeListener.updateScreenBright(-8f);
                            }
                            // Kind 1 reports brightness, sending the window's current
                            // screenBrightness value.
                            iChangeUIStatus.changeVolumeOrBright(1,params.screenBrightness,true);
                        }else{
                            System.out.println("右边");
                            // Example: with screenHeight 1920, maxVoice 15 and mVol 5, dragging up
                            // 384 px gives percent 0.2 and delta 3. That makes voice 8 and voiceP
                            // about 53.3; voice is always clamped to the range 0 to maxVoice.
                            float delta = (percent * maxVoice);
                            //最终音量
                            int voice = (int) Math.min(Math.max(mVol + delta, 0), maxVoice);
                            if(delta != 0){
                                // Flags 0 set the volume without showing the system volume panel
                                // or playing a sound.
                                am.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
                                float voiceP = voice / Float.valueOf(maxVoice)*100;
                                iChangeUIStatus.changeVolumeOrBright(2,voiceP,true);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("ACTION_UP ACTION_UP");
                if(isHorizontalScroll){
                    iChangeUIStatus.changeSeekbarSwitch(false);
                    // The millisecond target is converted to seconds before it is passed to seek.
                    mLivePlayer.seek(needProgress / 1000f);
                    isHorizontalScroll = false;
                }else{
                    // Kind 0 with false is sent after every gesture that did not seek, including a
                    // plain tap.
                    iChangeUIStatus.changeVolumeOrBright(0,0f,false);
                }
                break;
        }
        // Returning true claims every event, so the later MOVE and UP events of a gesture keep
        // arriving here.
        return true;
    }

}
