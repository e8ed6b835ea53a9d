/*
 * Plays a live audio stream in a background service with the Tencent live player, driven by start
 * intents whose soundStyle picks start, pause, resume or stop. Player events and EventBus events
 * rebuild a foreground notification whose buttons send broadcasts to LiveStatusReceiver. A handler
 * polls shared preferences every 10 s. While broadcast_control is 1 and the stored expiry has
 * passed, it fetches a fresh URL from the server, stops the player and restarts it on the new URL.
 * onDestroy stops the player, clears broadcast_control, removes the notification, unregisters from
 * EventBus and drops pending handler callbacks.
 */
package org.torteria.dolphin.tv.ahntv.cn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveFinish;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundPause;
import org.torteria.dolphin.tv.ahntv.cn.event.LiveSoundStart;
import org.torteria.dolphin.tv.ahntv.cn.event.SoundServiceEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.reciever.LiveStatusReceiver;
import org.torteria.dolphin.tv.ahntv.cn.util.NSharedPreferences;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BroadCastReceiveService extends Service implements ITXLivePlayListener {

	/**
	 * Set to null by stopLive and rebuilt by initLive when startLive next runs.
	 */
	private TXLivePlayer mLivePlayer = null;
	private TXLivePlayConfig mPlayConfig;
	/**
	 * Replaced by each start intent and by a successful getMusicUrl; startLive does nothing while
	 * it is null or empty.
	 */
	private String play_url = null;
	private int soundStyle = -1;
	private Handler handler = null;
	private Runnable dRunnable = null;


	private static final float CACHE_TIME_SMOOTH = 5;    // 点播/平滑模式的缓存时间
	private static final float CACHE_TIME_FAST = 1;        // 极速模式的缓存时间

	SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * One id is shared by notify, startForeground and cancel, so each controlNotify call replaces
	 * the single notification instead of adding another.
	 */
	int notifId = 325;
	String channel_id_live = "channel_id_liveBroadSound";
	String channel_name_live = "channel_name_liveBroadSound";
	private SoundServiceEvent mEvent;
	private String position, type;

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("onCreate BroadCastReceiveService");
		// Registration lets onEvent receive LiveSoundStart and LiveSoundPause; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		initLive();

		//每10秒检查一次广播地址是否过期，过期则重新获取地址
		handler = new Handler();
		dRunnable = new Runnable() {
			public void run() {
				NSharedPreferences nSharedPreferences = NSharedPreferences.getInstance(BroadCastReceiveService.this);
				// The stored expiry is in seconds and is scaled to milliseconds, e.g.
				// 1,600,000,000 becomes 1,600,000,000,000 for the comparison with
				// currentTimeMillis. The default 0 is always earlier than now, so every poll
				// refetches while broadcast_control is 1.
				long daoqi_time = nSharedPreferences.get("broadcast_stop_time", 0L) * 1000L;
				String ret = mFormat.format(new Date(daoqi_time));
				System.out.println("daoqi_time--:" + ret);
				int broadcast_control = nSharedPreferences.get("broadcast_control", 0);
				// Refreshing happens only while broadcast_control is 1; onDestroy writes 0 back.
				if (broadcast_control == 1) {
					if (System.currentTimeMillis() > daoqi_time) {
						System.out.println("getMusicUrl");
						getMusicUrl();
					}
				}
				// Each run schedules the next one, so polling repeats every 10 s after a first run
				// at 1 s. It stops only through removeCallbacksAndMessages in onDestroy.
				handler.postDelayed(dRunnable, 10 * 1000);
			}
		};
		handler.postDelayed(dRunnable, 1000);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Every intent overwrites play_url, position and type, so a missing extra resets the
			// field to null, even for a pause or stop command.
			play_url = intent.getStringExtra("play_url");
			soundStyle = intent.getIntExtra("soundStyle", -1);

			position = intent.getStringExtra("position");
			type = intent.getStringExtra("type");

			// 1 starts, 2 pauses, 3 resumes and 4 stops playback; any other value, including the
			// -1 default for a missing extra, changes nothing.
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
			// An existing player is kept, but the config is rebuilt and applied again on each
			// call.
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

	@Override
	public void onPlayEvent(int codeValue, Bundle bundle) {
		// Code 2004 switches the notification to state 2, which shows the pause button.
		if (codeValue == 2004) {
			controlNotify(2);
		} else if (codeValue == 2006) {//播放结束
			// The event carries the position and type taken from the last start intent.
			mEvent = new SoundServiceEvent();
			mEvent.setPosition(position);
			mEvent.setType(type);
			EventBus.getDefault().post(mEvent);
		} else if (codeValue < 0) {
			System.out.println("error code--:" + codeValue);
			ToastUtils.showLong(this, "音频异常,请重新进入广播页面刷新哦…");
			EventBus.getDefault().post(new LiveFinish());
			stopSelf();
		}
	}

	@Override
	public void onNetStatus(Bundle bundle) {
	}


	private void startLive() {
		if (!TextUtils.isEmpty(play_url)) {
			if (mLivePlayer == null) {
				initLive();
			}
			// A nonzero return only writes a log line; the service keeps running and nothing
			// retries.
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
	 * Clearing the listener before stopPlay keeps onPlayEvent from firing for this player. Nulling
	 * the field makes the next startLive build a fresh player through initLive.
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
		stopLive();
		NSharedPreferences nSharedPreferences = NSharedPreferences.getInstance(this);
		// Writes 0 back so the stored state no longer asks for URL refreshing once the service is
		// gone.
		nSharedPreferences.update("broadcast_control", 0);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(notifId);
		stopForeground(true);
		EventBus.getDefault().unregister(this);
		if (handler != null) {
			// A null token removes every pending poll and any delayed startLive posted by
			// getMusicUrl.
			handler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	@Subscribe
	public void onEvent(Object obj) {
		if (obj instanceof LiveSoundStart) {
			controlNotify(1);
		} else if (obj instanceof LiveSoundPause) {
			controlNotify(2);
		}
	}

	/**
	 * statu 2 shows the pause icon with a button that broadcasts the pause action, and statu 1
	 * shows the play icon with the play action. Other values leave the icon unset and the toggle
	 * PendingIntent null. Each call replaces the notification and keeps the service in the
	 * foreground.
	 */
	private void controlNotify(int statu) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A channel is required on Android 8.0 and later; creating one with an existing id
			// does not add a second channel.
			NotificationChannel channelver26 = new NotificationChannel(channel_id_live, channel_name_live, NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channelver26);
		}
		PendingIntent togglePending = null;
		Intent playIntent = new Intent(this, LiveStatusReceiver.class);
		playIntent.setAction("LiveStatusReceiver_notifycation_play");
		Intent pauseIntent = new Intent(this, LiveStatusReceiver.class);
		pauseIntent.setAction("LiveStatusReceiver_notifycation_pause");
		if (statu == 2) {
			// Request codes 0 to 3 and separate actions give each of the four PendingIntents its
			// own identity, and FLAG_UPDATE_CURRENT reuses a matching one.
			togglePending = PendingIntent.getBroadcast(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else if (statu == 1) {
			togglePending = PendingIntent.getBroadcast(this, 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		Intent deleteIntent = new Intent(this, LiveStatusReceiver.class);
		deleteIntent.setAction("LiveStatusReceiver_notifycation_delete");
		PendingIntent deletePending = PendingIntent.getBroadcast(this, 2, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent nothingIntent = new Intent(this, LiveStatusReceiver.class);
		nothingIntent.setAction("LiveStatusReceiver_notifycation_nothing");
		PendingIntent nothingPending = PendingIntent.getBroadcast(this, 3, nothingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.live_nofity_layout);
		remoteViews.setImageViewResource(R.id.iv_logo, R.drawable.appicon);
		remoteViews.setImageViewResource(R.id.iv_kill_finish, R.drawable.cuowu_icon);
		if (statu == 2) {
			remoteViews.setImageViewResource(R.id.iv_show, R.drawable.live_btn_music_pause);
		} else if (statu == 1) {
			remoteViews.setImageViewResource(R.id.iv_show, R.drawable.live_btn_music_play);
		}
		remoteViews.setOnClickPendingIntent(R.id.iv_show, togglePending);
		remoteViews.setOnClickPendingIntent(R.id.iv_kill_finish, deletePending);
		remoteViews.setOnClickPendingIntent(R.id.rl_notify_main, nothingPending);

		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(channel_id_live);
		}
		Notification notification = null;

		// Each setContentIntent replaces the previous one, so only nothingPending stays attached
		// to the notification body.
		builder.setContentIntent(togglePending);
		builder.setContentIntent(deletePending);
		//点击通知栏本身不做任何操作
		builder.setContentIntent(nothingPending);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.appicon);


		notification = builder.build();
		// The custom layout is assigned after build and replaces the default content view.
		notification.contentView = remoteViews;
		manager.notify(notifId, notification);
		// Promotes the service to the foreground under the same id that notify used.
		startForeground(notifId, notification);
	}

	/*
	 *广播播放器控制
	 */
	private void getMusicUrl() {
		// Requests a fresh stream URL with the stored bearer token. On resultCode "000" it stores
		// data.url in play_url, saves expire_time in seconds as the poll reads it, and restarts
		// the player. Other codes only log the message.
		String url = ServiceUrlManager.getServiceBaseUrl() + "/index/broadcast/getUrl";
		RequestParams params = new RequestParams(url);
		params.addHeader("Authorization", "Bearer " + SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_TOKEN));
		params.addHeader("Accept", "application/x.httv.v2+json");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.optString("resultCode", "");
					if ("000".equals(resultCode)) {
						String msg = object.getString("message");
						System.out.println("msg--:" + msg);
						JSONObject dataObj = object.getJSONObject("data");
						// play_url is replaced before the expiry is read. If expire_time is
						// missing, the exception skips stopLive and the delayed start, so the new
						// URL is stored but the player keeps its old stream.
						play_url = dataObj.getString("url");
						System.out.println("play_url--:" + play_url);
						try {
							String expire_time = dataObj.getString("expire_time");
							System.out.println("expire_time--:" + expire_time);
							NSharedPreferences nSharedPreferences = NSharedPreferences.getInstance(BroadCastReceiveService.this);
							if (!TextUtils.isEmpty(expire_time)) {
								// An empty expiry keeps the old stop time, yet the player is still
								// restarted; a non-numeric value throws and is caught below.
								nSharedPreferences.update("broadcast_stop_time", Long.parseLong(expire_time));
							}
							stopLive();
							// startLive runs on the main thread after 700 ms, unless onDestroy has
							// removed it first.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startLive();
								}
							}, 700);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						String msg = object.getString("message");
						System.out.println("msg--:" + msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failures are only logged; the next poll 10 s later tries again while the
				// expiry is still past.
				ex.printStackTrace();
				System.out.println("onError xutil");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
