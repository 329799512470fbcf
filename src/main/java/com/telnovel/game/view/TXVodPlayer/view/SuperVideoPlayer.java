package com.telnovel.game.view.TXVodPlayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnovel.game.view.media.core.ControllerVideoView;


/**
 * 全屏点播播放器（NewVodPlayerActivity）：一个地址，从给定秒数开始，播完/返回/切换全屏回调 VideoPlayCallbackImpl。
 * 播放走 view.media.core 的播放设备。
 */
public class SuperVideoPlayer extends ControllerVideoView<MediaController> {

	private VideoPlayCallbackImpl mCallback;
	private String mPlayUrl;

	public SuperVideoPlayer(Context context) {
		super(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected MediaController obtainPortraitController() {
		return null;
	}

	@Override
	protected MediaController obtainLandscapeController() {
		return new MediaController(getContext());
	}

	@Override
	protected boolean isAlwaysSingleController() {
		return true;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	public void setPlayUrl(String url) {
		mPlayUrl = url;
		setVideoUrl(url);
	}

	public void updateUI(String title) {
		getLandscapeController().setTitle(title);
	}

	/** 起播位置（秒） */
	public void setSeek(float seconds) {
		setLastPlayPosition((int) (seconds * 1000));
	}

	public void loadVideo() {
		start();
	}

	public void setPageType(MediaController.PageType type) {
		getLandscapeController().setPageType(type);
	}

	/** 当前播放位置（秒） */
	public float getCurrentPlaybackTime() {
		return getCurrentPosition() / 1000f;
	}

	public void onResume() {
		onActivityResume();
	}

	public void onPause() {
		onActivityPause();
	}

	public void onDestroy() {
		onActivityDestroy();
	}

	@Override
	protected void onPlayerPrepared() {
		super.onPlayerPrepared();
		if (mCallback != null) {
			VodRspData data = new VodRspData();
			data.url = mPlayUrl;
			data.duration = getDuration() / 1000;
			mCallback.onLoadVideoInfo(data);
		}
	}

	@Override
	protected void onPlayerCompletion() {
		super.onPlayerCompletion();
		if (mCallback != null) {
			mCallback.onPlayFinish();
		}
	}

	void notifyBack() {
		if (mCallback != null) {
			mCallback.onBack();
		}
	}

	void notifySwitchPageType() {
		if (mCallback != null) {
			mCallback.onSwitchPageType();
		}
	}

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onPlayFinish();

		void onSwitchPageType();

		void onBack();

		void onLoadVideoInfo(VodRspData videoRspData);
	}
}
