/*
 * Player base view that keeps a numeric play state, the screen orientation and listeners, backed
 * by an inner device with no decoder. openVideo hands the address to the device, which reads an
 * HLS playlist (on a background thread for http/https, inline otherwise) and posts the result to
 * the main thread. There the state becomes PREPARED or ERROR and the onPlayer* hooks run. Position
 * is simulated as a base position plus elapsed uptime, and a delayed main-thread task ends play at
 * the playlist duration. A start before preparation only records playWhenReady, and
 * onPlayerPrepared then starts play; orientation requests go to the Activity and are applied at
 * once through applyScreenOrientation.
 */
package com.telnovel.game.view.media.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telnovel.game.bean.M3u8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 播放器基础层：状态、播放位置、屏幕方向。
 * 状态 0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成，-1 出错。
 * 播放设备（Device）读 HLS 播放列表（网络或本地文件），以 #EXTINF 之和为时长，按时钟推进位置。
 */
public abstract class BaseVideoView extends FrameLayout {

	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	protected int mCurrentState = STATE_IDLE;
	/** 1 竖屏，2 横屏（与 Configuration.ORIENTATION_* 一致） */
	protected int mCurrentScreenOrientation = Configuration.ORIENTATION_PORTRAIT;
	protected PlayerEventListener mPlayerEventListener;
	protected OnScreenOrientationChangeListener mOnScreenOrientationChangeListener;
	protected Activity mActivity;
	protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private final Device mDevice = new Device();
	private boolean mOrientationLocked;

	public BaseVideoView(Context context) {
		super(context);
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 码率选择回调（RateSwitcherPopupWindow） */
	public abstract void onRateSelected(int index, M3u8 m3u8);

	/** 毫秒转 mm:ss，满一小时为 h:mm:ss */
	public static String msToTimeStr(int ms) {
		// Negative input counts as zero. For example, 3725000 ms gives 3725 s (h 1, m 2, s 5), so
		// "1:02:05", while 65000 ms gives "01:05".
		int total = Math.max(ms, 0) / 1000;
		int h = total / 3600;
		int m = total % 3600 / 60;
		int s = total % 60;
		if (h > 0) {
			return String.format("%d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setPlayerEventListener(PlayerEventListener l) {
		this.mPlayerEventListener = l;
	}

	public PlayerEventListener getPlayerEventListener() {
		return mPlayerEventListener;
	}

	public void setOnScreenOrientationChangeListener(OnScreenOrientationChangeListener l) {
		this.mOnScreenOrientationChangeListener = l;
	}

	public int getCurrentState() {
		return mCurrentState;
	}

	// ---------------- 播放控制 ----------------

	/** 打开地址并准备；准备完成后回调 onPlayerPrepared */
	protected void openVideo(String url) {
		// The device always posts its result, so even an inline file read reaches onPlayerPrepared
		// after PREPARING is set here and is not overwritten by it.
		mDevice.open(url);
		setState(STATE_PREPARING);
	}

	/** 开始/继续播放；未准备时只记下"准备好就播" */
	public void start() {
		// Only these three states can play at once. After completion the position is rewound to 0
		// so play restarts from the beginning.
		if (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYBACK_COMPLETED) {
			if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
				mDevice.seekTo(0);
			}
			mDevice.play();
			setState(STATE_PLAYING);
			onPlayerStart();
		} else {
			// In any other state this only remembers the request, and onPlayerPrepared calls start
			// again once the playlist is ready.
			mDevice.playWhenReady = true;
		}
	}

	public void pause() {
		// Clearing the flag first also cancels a start that was requested while preparing.
		mDevice.playWhenReady = false;
		if (mCurrentState == STATE_PLAYING) {
			mDevice.pause();
			setState(STATE_PAUSED);
			onPlayerPaused();
		}
	}

	public boolean canPause() {
		return mCurrentState == STATE_PLAYING;
	}

	public boolean isPlaying() {
		return mCurrentState == STATE_PLAYING;
	}

	public void seekTo(int ms) {
		mDevice.seekTo(ms);
	}

	public int getCurrentPosition() {
		return mDevice.position();
	}

	public int getDuration() {
		return mDevice.durationMs;
	}

	/** 直播流（位置一直向前，没有时长） */
	protected boolean isLiveStream() {
		return false;
	}

	/** 停止并回到空闲 */
	public void stopPlayback() {
		// release bumps the device generation, so a playlist result still in flight for the old
		// address is dropped.
		mDevice.release();
		setState(STATE_IDLE);
	}

	protected void setState(int state) {
		mCurrentState = state;
	}

	// 设备回调，子类按需处理（都在主线程）
	protected void onPlayerPrepared() {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onPrepared();
		}
		// playWhenReady is true when start was called before preparation finished and no pause
		// followed.
		if (mDevice.playWhenReady) {
			start();
		}
	}

	protected void onPlayerStart() {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onStart();
		}
	}

	protected void onPlayerPaused() {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onPaused();
		}
	}

	protected void onPlayerError(int what, int extra) {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onError(what, extra);
		}
	}

	protected void onPlayerCompletion() {
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onCompleted();
		}
	}

	// ---------------- 屏幕方向 ----------------

	public void switchScreenOrientation() {
		setScreenOrientation(mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
	}

	/** 切换横竖屏：设置 Activity 方向并立即换到该方向的控制层 */
	public void setScreenOrientation(int orientation) {
		if (mActivity != null) {
			// Landscape maps to the sensor landscape request, so either landscape side is allowed;
			// anything else requests fixed portrait.
			mActivity.setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
					? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Applied at once instead of waiting for onConfigurationChanged. When that callback later
		// arrives with the same orientation, applyScreenOrientation returns early, so the hooks
		// and the listener run once.
		applyScreenOrientation(orientation);
	}

	/** 屏幕方向已变（或由 setScreenOrientation 发起）时调用 */
	protected void applyScreenOrientation(int orientation) {
		if (orientation == mCurrentScreenOrientation) {
			return;
		}
		mCurrentScreenOrientation = orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onScreenOrientationChangeToLandscape();
			if (mOnScreenOrientationChangeListener != null) {
				mOnScreenOrientationChangeListener.onChangeToLandscape();
			}
		} else {
			onScreenOrientationChangeToPortrait();
			if (mOnScreenOrientationChangeListener != null) {
				mOnScreenOrientationChangeListener.onChangeToPortrait();
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Other values, such as ORIENTATION_UNDEFINED, are ignored.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyScreenOrientation(newConfig.orientation);
		}
	}

	protected void onScreenOrientationChangeToLandscape() {
	}

	protected void onScreenOrientationChangeToPortrait() {
	}

	/** 锁定横屏 */
	public void lockOrientationWithLandscape() {
		mOrientationLocked = true;
		if (mActivity != null) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/** 解除锁定，方向跟随当前屏幕 */
	public void unlockOrientation() {
		mOrientationLocked = false;
		if (mActivity != null) {
			// Restores the request that matches the orientation last applied, the same mapping
			// setScreenOrientation uses.
			mActivity.setRequestedOrientation(mCurrentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE
					? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public boolean isLockLandscape() {
		return mOrientationLocked;
	}

	public interface PlayerEventListener {
		void onStart();

		void onPrepared();

		void onPaused();

		void onError(int what, int extra);

		void onCompleted();
	}

	/**
	 * No-op implementation so a listener can override only the callbacks it needs.
	 */
	public static class PlayerEventAdapter implements PlayerEventListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void onPaused() {
		}

		@Override
		public void onError(int what, int extra) {
		}

		@Override
		public void onCompleted() {
		}
	}

	public interface OnScreenOrientationChangeListener {
		void onChangeToLandscape();

		void onChangeToPortrait();
	}

	/**
	 * 播放设备：没有解码器，读播放列表得到时长（无 #EXT-X-ENDLIST 的直播流时长为 0，不结束），
	 * 播放时按 SystemClock 推进位置，到时长即完成。
	 * 出错码 extra：千位为类别（1 HTTP 状态，5 无法连接服务器），后三位为状态码。
	 */
	private class Device {
		boolean playWhenReady;
		int durationMs;
		/**
		 * Incremented by every release, and so by every open. A posted result whose captured
		 * number no longer matches is discarded.
		 */
		private int generation;
		/**
		 * Position in ms at the last pause or seek. startClock is the uptime when the clock last
		 * started, or -1 while position is not advancing.
		 */
		private int basePos;
		private long startClock = -1;

		void open(final String url) {
			release();
			// release already incremented it. This second increment gives this open its own
			// number, captured in gen for the posted result.
			final int gen = ++generation;
			if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
				new Thread("video-device") {
					@Override
					public void run() {
						deliver(gen, url);
					}
				}.start();
			} else {
				// 本地文件很小，直接读；结果同样经主线程消息送出
				deliver(gen, url);
			}
		}

		private void deliver(final int gen, String url) {
			// One-element array used as an out parameter for the error code from readDuration.
			final int[] err = new int[1];
			final int duration = readDuration(url, err);
			// The result is handed to the main thread so state changes and hooks always run there,
			// whichever thread read the playlist.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (gen != generation) {
						return;
					}
					if (err[0] != 0) {
						setState(STATE_ERROR);
						// what is always 1 here; extra carries the readDuration code, for example
						// 1404 for a missing file.
						onPlayerError(1, err[0]);
					} else {
						// 直播没有终点：不计时长，不会播完
						durationMs = isLiveStream() ? 0 : duration;
						setState(STATE_PREPARED);
						onPlayerPrepared();
					}
				}
			});
		}

		void play() {
			// A second play while already running keeps the original clock, so the position does
			// not jump back.
			if (startClock < 0) {
				startClock = SystemClock.uptimeMillis();
			}
			scheduleCompletion();
		}

		void pause() {
			// Freezes the current position into basePos before stopping the clock.
			basePos = position();
			startClock = -1;
			mMainHandler.removeCallbacks(completion);
		}

		void seekTo(int ms) {
			boolean playing = startClock >= 0;
			// Clamped to the range 0 to duration when the duration is known. For example, with
			// duration 60000, ms 90000 gives 60000 and ms -5 gives 0. With duration 0 only the
			// lower bound applies.
			basePos = Math.max(0, durationMs > 0 ? Math.min(ms, durationMs) : ms);
			// A running clock restarts from now at the new base, so elapsed time is not counted
			// twice; a paused device stays paused.
			startClock = playing ? SystemClock.uptimeMillis() : -1;
			if (playing) {
				scheduleCompletion();
			}
		}

		int position() {
			int pos = basePos;
			if (startClock >= 0) {
				// For example, basePos 2000 with 1500 ms elapsed gives 3500, and with durationMs
				// 3000 the cap returns 3000.
				pos += (int) (SystemClock.uptimeMillis() - startClock);
			}
			return durationMs > 0 ? Math.min(pos, durationMs) : pos;
		}

		void release() {
			generation++;
			mMainHandler.removeCallbacks(completion);
			basePos = 0;
			startClock = -1;
			// durationMs 0 also stops completion from being scheduled until a new playlist is
			// read.
			durationMs = 0;
		}

		private void scheduleCompletion() {
			mMainHandler.removeCallbacks(completion);
			if (durationMs > 0) {
				// Delay is the remaining time; for example, duration 60000 at position 45000 posts
				// after 15000 ms. With duration 0 (live or unread) nothing is scheduled and play
				// never completes.
				mMainHandler.postDelayed(completion, Math.max(0, durationMs - position()));
			}
		}

		private final Runnable completion = new Runnable() {
			@Override
			public void run() {
				// Rechecked because the post may fire early, for instance after a seek moved the
				// position back. If play is still running short of the end, it schedules again for
				// the rest.
				if (startClock >= 0 && position() >= durationMs) {
					// Position is pinned to the end and the clock stopped, so a start from the
					// completed state rewinds through seekTo(0).
					basePos = durationMs;
					startClock = -1;
					setState(STATE_PLAYBACK_COMPLETED);
					onPlayerCompletion();
				} else if (startClock >= 0) {
					scheduleCompletion();
				}
			}
		};

		/** 读播放列表，返回时长毫秒；出错时 err[0] 为错误码 */
		private int readDuration(String url, int[] err) {
			InputStream in = null;
			try {
				if (url == null || url.length() == 0) {
					// Per the class comment's scheme, 1404 is category 1 with status 404.
					err[0] = 1404;
					return 0;
				}
				if (url.startsWith("http://") || url.startsWith("https://")) {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					int code = conn.getResponseCode();
					if (code != 200) {
						// Any non-200 status falls into the HTTP category; for example, 404 gives
						// 1404 and 503 gives 1503.
						err[0] = 1000 + code % 1000;
						conn.disconnect();
						return 0;
					}
					in = conn.getInputStream();
				} else {
					File f = new File(url.startsWith("file://") ? url.substring(7) : url);
					if (!f.exists()) {
						err[0] = 1404;
						return 0;
					}
					in = new FileInputStream(f);
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				double seconds = 0;
				boolean ended = false;
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					// Each #EXTINF line adds the seconds before its comma; for example,
					// "#EXTINF:9.5," plus "#EXTINF:10," totals 19.5 s.
					if (line.startsWith("#EXTINF:")) {
						String v = line.substring(8);
						int comma = v.indexOf(',');
						seconds += Double.parseDouble(comma >= 0 ? v.substring(0, comma) : v);
					} else if (line.startsWith("#EXT-X-ENDLIST")) {
						ended = true;
					}
				}
				// Without #EXT-X-ENDLIST the list counts as live and the duration is 0; otherwise
				// 19.5 s becomes 19500 ms.
				return ended ? (int) Math.round(seconds * 1000) : 0;
			} catch (IOException e) {
				// Connection failures, a malformed URL and file read errors all end here with
				// 5000.
				err[0] = 5000;
				return 0;
			} catch (NumberFormatException e) {
				// A non-numeric #EXTINF value gives 1500.
				err[0] = 1500;
				return 0;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
