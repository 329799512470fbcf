/*
 * Smaller embedded variant that reports to its own VideoPlayCallbackImpl, declared here, instead
 * of the parent's. It overrides the started, paused, completed and expand hooks to call onPlaying,
 * onPause, onCompletion and onSwitchPageType. Public methods wrap the parent's protected seek,
 * play and mute calls and show or hide the controller. Completion and expand are overridden
 * without calling the parent hook, so the parent's callback does not hear about those events.
 */
package com.telnovel.game.view.TXVodPlayer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;

/**
 * React Native 页面里的小播放器：播放/暂停/完成通知JS，全屏按钮交给全屏播放页，
 * 全屏页关闭后由 receiver 把进度和播放状态同步回来。
 */
public class SuperVideoPlayerMin extends SuperVideoPlayer {

	public interface VideoPlayCallbackImpl {
		void onSwitchPageType();

		void onPause();

		void onPlaying();

		void onCompletion();
	}

	/** 接收全屏播放页关闭时的进度 */
	public BroadcastReceiver receiver;
	public int videoId;
	public String src;
	public String title;

	private VideoPlayCallbackImpl mMinCallback;

	public SuperVideoPlayerMin(Context context) {
		super(context);
		// An id taken from this object's identity hash code.
		videoId = System.identityHashCode(this);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mMinCallback = callback;
	}

	/** 跳到(秒) */
	public void seek(float seconds) {
		seekToSeconds(seconds);
	}

	public void goOnPlay() {
		play();
	}

	/** 暂停；showController 为 true 时显示控制条 */
	public void pausePlay(boolean showController) {
		// Pauses only while playing. The controller is shown whenever asked, even if nothing was
		// paused.
		if (isPlaying()) {
			pause();
		}
		if (showController) {
			mController.setVisibility(View.VISIBLE);
		}
	}

	public void setMute(boolean mute) {
		setMuteInternal(mute);
	}

	public void controllerVisible(boolean visible) {
		mController.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPlayerStarted() {
		if (mMinCallback != null) {
			mMinCallback.onPlaying();
		}
	}

	@Override
	protected void onPlayerPaused() {
		super.onPlayerPaused();
		if (mMinCallback != null) {
			mMinCallback.onPause();
		}
	}

	@Override
	protected void onPlayerCompleted() {
		if (mMinCallback != null) {
			mMinCallback.onCompletion();
		}
	}

	@Override
	protected void onExpandClicked() {
		if (mMinCallback != null) {
			mMinCallback.onSwitchPageType();
		}
	}
}
