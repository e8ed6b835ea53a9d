/*
 * Plays one video with a play/pause button, a seek bar and drag gestures handled by MyVideoFrame.
 * State is kept in two flags: ended means the next button press calls startPlay, and playing picks
 * between pause and resume. Player events update these flags, the cover and the seek bar. The seek
 * bar counts milliseconds, because its max is set from the reported duration, and a drag is
 * converted to seconds for seek. Leaving the screen pauses playback through the same button path,
 * and destroying it stops the player.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.listener.IChangeUIStatus;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.widget.MyVideoFrame;

/**
 * Plays the "play_url" video over its "cover_img": play/pause, a seek bar, and MyVideoFrame's
 * gestures (horizontal drag seeks, vertical drag on the right changes the volume).
 */
public class VodActivity extends BaseActivity implements IChangeUIStatus, ITXVodPlayListener {

    private TXVodPlayer mPlayer;
    private MyVideoFrame mFrame;
    private ImageView ivCover;
    private ImageView ivPlay;
    private SeekBar mSeekBar;
    private TextView tvTip;
    /**
     * Drives both the button icon and the choice between pause and resume.
     */
    private boolean playing;
    /**
     * Starts true, so the automatic first click in initData calls startPlay instead of resume.
     */
    private boolean ended = true;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_vod;
    }

    @Override
    protected void addHeadColor() {
    }

    @Override
    public boolean getFullScreenFlg() {
        return true;
    }

    @Override
    public boolean getScreenOnFlg() {
        return true;
    }

    @Override
    protected void initData() {
        mFrame = findViewById(R.id.frame_vod);
        ivCover = findViewById(R.id.iv_vod_cover);
        ivPlay = findViewById(R.id.iv_vod_play);
        mSeekBar = findViewById(R.id.sb_vod);
        tvTip = findViewById(R.id.tv_vod_tip);
        String cover = getIntent().getStringExtra("cover_img");
        if (!TextUtils.isEmpty(cover)) {
            Picasso.with(this).load(cover).into(ivCover);
        }
        mPlayer = new TXVodPlayer(this);
        mPlayer.setVodListener(this);
        // Gives the frame the player, the seek bar, this UI callback, the audio service and the
        // screen size it needs for its drag gestures.
        mFrame.setmContext(this);
        mFrame.setmLivePlayer(mPlayer);
        mFrame.setmSeekBar(mSeekBar);
        mFrame.setiChangeUIStatus(this);
        mFrame.setAm((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        mFrame.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
        mFrame.setScreenHeight(getResources().getDisplayMetrics().heightPixels);
        findViewById(R.id.tv_vod_back).setOnClickListener(v -> finish());
        // Every path flips playing afterwards. The first press goes from ended to startPlay with
        // playing true; later presses alternate pause and resume.
        ivPlay.setOnClickListener(v -> {
            if (ended) {
                ended = false;
                mPlayer.startPlay(getIntent().getStringExtra("play_url"));
            } else if (playing) {
                mPlayer.pause();
            } else {
                mPlayer.resume();
            }
            setPlaying(!playing);
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is in milliseconds and seek takes seconds, so 90500 seeks to 90.5.
                mPlayer.seek(seekBar.getProgress() / 1000f);
            }
        });
        // Starts playback as soon as the screen opens.
        ivPlay.performClick();
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        ivPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Event 2004 hides the cover image.
        if (event == 2004) {
            ivCover.setVisibility(View.GONE);
        } else if (event == 2005) {
            // Event 2005 carries the duration and the current position in milliseconds; the max of
            // the seek bar becomes the duration, so its units stay milliseconds.
            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            mFrame.setVideoTotalDuration(duration);
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(param.getInt("EVT_PLAY_PROGRESS_MS"));
        } else if (event == 2006 || event < 0) {
            // Event 2006 or any negative event resets to the ended state, so the next press
            // restarts the video from the beginning with startPlay.
            ended = true;
            setPlaying(false);
            ivCover.setVisibility(View.VISIBLE);
            mSeekBar.setProgress(0);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    public void changeSeekbarSwitch(boolean isOpen) {
    }

    @Override
    public void changeVolumeOrBright(int which, float num, boolean isPlus) {
        // The tip is shown only when which is 2 with isPlus set, but its text is updated on every
        // call; num is truncated, so 37.8 shows as "音量 37%".
        tvTip.setVisibility(isPlus && which == 2 ? View.VISIBLE : View.GONE);
        tvTip.setText("音量 " + (int) num + "%");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing through the button keeps the playing flag and the icon in step; returning does
        // not resume on its own.
        if (playing) {
            ivPlay.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.stopPlay(true);
    }
}
