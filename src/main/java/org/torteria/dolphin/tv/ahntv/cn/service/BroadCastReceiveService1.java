/*
 * Plays a live audio stream in a plain background service with the Tencent live player, controlled
 * only through start intents whose soundStyle picks start, pause, resume or stop. When playback
 * ends it posts a SoundServiceEvent carrying the position and type from the start intents. It
 * shows no notification, polls nothing and ignores every other player event.
 */
package org.torteria.dolphin.tv.ahntv.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import org.greenrobot.eventbus.EventBus;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;

public class BroadCastReceiveService1 extends Service implements ITXLivePlayListener {

	private TXLivePlayer mLivePlayer = null;
	private TXLivePlayConfig mPlayConfig;
	private String play_url = null;
	private int soundStyle = -1;


	private static final float CACHE_TIME_SMOOTH = 5;    // 点播/平滑模式的缓存时间
	private static final float CACHE_TIME_FAST = 1;        // 极速模式的缓存时间

	private SoundServiceEvent mEvent;
	private String position, type;

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("onCreate BroadCastReceiveService");
		initLive();

	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			play_url = intent.getStringExtra("play_url");
			soundStyle = intent.getIntExtra("soundStyle", -1);

			// Unlike play_url, position and type are kept when an intent lacks them, so a pause or
			// stop command does not erase the values the end event reports.
			if (intent.hasExtra("position")) position = intent.getStringExtra("position");
			if (intent.hasExtra("type")) type = intent.getStringExtra("type");

			// 1 starts, 2 pauses, 3 resumes and 4 stops; any other soundStyle, including -1 for a
			// missing extra, does nothing.
			switch (soundStyle) {
				case 1:
					startLive();
					break;
				case 2:
					pauseLive();
					break;
				case 3:
					resumeLive();
					break;
				case 4:
					stopLive();
					break;
				default:
					break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void initLive() {
		try {
			mPlayConfig = new TXLivePlayConfig();
			if (mLivePlayer == null)
				mLivePlayer = new TXLivePlayer(this);
			mPlayConfig.setAutoAdjustCacheTime(true);
			mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
			mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
			mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
			mLivePlayer.setConfig(mPlayConfig);
			mLivePlayer.setPlayListener(this);
			mLivePlayer.enableHardwareDecode(false);
			mLivePlayer.setRenderRotation(0);
			mLivePlayer.setRenderMode(0);
			mLivePlayer.setConfig(mPlayConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void startLive() {
		if (!TextUtils.isEmpty(play_url)) {
			if (mLivePlayer == null) {
				initLive();
			}
			// A nonzero return only writes a log line; nothing retries.
			int ret = mLivePlayer.startPlay(play_url, 4);
			if (ret != 0)
				System.out.println("播放错误");
		}
	}

	private void pauseLive() {
		if (mLivePlayer != null) {
			mLivePlayer.pause();
		}
	}

	private void resumeLive() {
		if (mLivePlayer != null) {
			mLivePlayer.resume();
		}
	}

	/**
	 * The listener is cleared before stopPlay, and the null field makes a later startLive rebuild
	 * the player through initLive.
	 */
	private void stopLive() {
		System.out.println("stopLive");
		if (mLivePlayer != null) {
			mLivePlayer.stopRecord();
			mLivePlayer.setPlayListener(null);
			mLivePlayer.stopPlay(true);
			mLivePlayer = null;
		}
	}


	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestroy BroadCastReceiveService 11");
		// Only the player is released here; there is no EventBus registration, handler or
		// notification to undo.
		stopLive();
		super.onDestroy();
	}

	@Override
	public void onPlayEvent(int codeValue, Bundle bundle) {
		// Every code other than 2006 is ignored, including negative ones.
		if (codeValue == 2006) {
			mEvent = new SoundServiceEvent();
			mEvent.setPosition(position);
			mEvent.setType(type);
			EventBus.getDefault().post(mEvent);
		}
	}

	@Override
	public void onNetStatus(Bundle bundle) {
	}
}
