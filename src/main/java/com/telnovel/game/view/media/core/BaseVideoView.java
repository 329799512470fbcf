package com.telnovel.game.view.media.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telnovel.game.bean.M3u8;

import java.util.Locale;

/**
 * 播放器的基本接口：状态、播放控制、横竖屏和事件回调。实现在 ControllerVideoView。
 * 状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成。
 */
public abstract class BaseVideoView extends FrameLayout {

	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	/** 播放事件 */
	public interface PlayerEventListener {
		void onStart();

		void onPrepared();

		void onPaused();

		void onError(int what, int extra);

		void onCompleted();
	}

	/** 空实现，按需覆盖 */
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

	/** 横竖屏切换 */
	public interface OnScreenOrientationChangeListener {
		void onChangeToLandscape();

		void onChangeToPortrait();
	}

	public BaseVideoView(Context context) {
		super(context);
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void start();

	public abstract void pause();

	public abstract boolean canPause();

	public abstract void seekTo(int ms);

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean isPlaying();

	public abstract int getCurrentState();

	public abstract void switchScreenOrientation();

	/** Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE */
	public abstract void setScreenOrientation(int orientation);

	public abstract void lockOrientationWithLandscape();

	public abstract void unlockOrientation();

	public abstract PlayerEventListener getPlayerEventListener();

	/** 清晰度选择：index = 清晰度 - 1 */
	public abstract void onRateSelected(int index, M3u8 m3u8);

	/** 毫秒转成 mm:ss，超过一小时为 h:mm:ss */
	public static String msToTimeStr(int ms) {
		if (ms < 0) {
			ms = 0;
		}
		int totalSeconds = ms / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
