/*
 * A FrameLayout that plays one video path with MediaPlayer on a child SurfaceView, with an
 * optional text button in the bottom-right corner. A player exists only once both a path and a
 * live surface are present, so setVideoPath and surfaceCreated each try openVideo. Three fields
 * carry state across the asynchronous prepare and across surface loss: mPrepared guards every
 * player query, mStartWhenPrepared records whether start or pause came last, and mSeekWhenPrepared
 * holds a pending position. When the surface is destroyed, the position is saved and the player
 * released; a new surface reopens it and resumes from there.
 */
package com.telnovel.game.media;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * 类说明：播放器 SDK 的视频视图（原 SDK 不在库中）。此处用系统 MediaPlayer 在 SurfaceView 上播放，
 * 所有解码方案都走 MediaPlayer；片头/暂停广告不播放（广告是占位），所以 isStartAdShown/isStartAdPlaying 总为 false。
 * 错误回调的 extra 按 SDK 的约定为 flag*1000+HTTP 码；MediaPlayer 给出的 extra 原样传出。
 */
public class CYouVideoView extends FrameLayout implements SurfaceHolder.Callback {

	/** 广告网络：AllYes */
	public static final int CYAdAllYes = 1;
	/** 解码方案：系统 MediaPlayer */
	public static final int CYDecodingSchemeMediaPlayer = 1;

	public interface OnPreparedListener {
		void onPrepared(CYouVideoView view);
	}

	public interface OnCompletionListener {
		void onCompletion(CYouVideoView view);
	}

	public interface OnErrorListener {
		boolean onError(CYouVideoView view, int what, int extra);
	}

	public interface OnLoadingPerListener {
		void onLoadingPer(CYouVideoView view, int percent);
	}

	public interface OnAdEventsListener {
		/** source 1：下载应用；2：打开网页 */
		void onAdEvents(int source, String link, String appName, String appIconUrl);
	}

	private final SurfaceView mSurfaceView;
	private final TextView mZoomButton;
	private SurfaceHolder mHolder;
	private MediaPlayer mPlayer;
	private String mPath;
	private boolean mLive;
	private boolean mPrepared;
	private boolean mStartWhenPrepared;
	private int mSeekWhenPrepared;

	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnLoadingPerListener mOnLoadingPerListener;

	public CYouVideoView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(this);
		addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mZoomButton = new TextView(context);
		mZoomButton.setText("全屏");
		mZoomButton.setTextColor(Color.WHITE);
		mZoomButton.setBackgroundColor(0x66000000);
		// 6 dp converted to pixels, for example 12 px at density 2.
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		mZoomButton.setPadding(pad, pad, pad, pad);
		mZoomButton.setVisibility(View.GONE);
		addView(mZoomButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	// ---- 设置 ----

	/** 广告地址：本构建不播放广告，只接受设置 */
	public void setAdUrl(int adNetwork, String url) {
	}

	public void setStartAdEnabled(boolean enabled) {
	}

	public void setPauseAdEnabled(boolean enabled) {
	}

	public void setOnAdEventsListener(OnAdEventsListener l) {
	}

	/** 解码方案：都用 MediaPlayer */
	public void setDecodingScheme(int scheme) {
	}

	public void setZoomButtonVisibility(boolean visible) {
		mZoomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnZoomButtonClickListener(View.OnClickListener l) {
		mZoomButton.setOnClickListener(l);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnLoadingPerListener(OnLoadingPerListener l) {
		mOnLoadingPerListener = l;
	}

	// ---- 片头广告（不播放） ----

	public boolean isStartAdPlaying() {
		return false;
	}

	public boolean isStartAdShown() {
		return false;
	}

	public void pauseStartAd() {
	}

	public void startStartAd() {
	}

	// ---- 播放 ----

	public void setVideoPath(String path) {
		setVideoPath(path, false);
	}

	/** isLive：直播流，不能拖动 */
	public void setVideoPath(String path, boolean isLive) {
		mPath = path;
		mLive = isLive;
		// A new path discards any position still pending from the previous one.
		mSeekWhenPrepared = 0;
		// If the surface does not exist yet, this returns early and surfaceCreated opens the
		// player later.
		openVideo();
	}

	public void start() {
		if (mPlayer != null && mPrepared) {
			mPlayer.start();
		}
		// Set even when playback starts right now, so a player rebuilt after the surface returns
		// starts again.
		mStartWhenPrepared = true;
	}

	public void pause() {
		if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		// Clearing it keeps a later prepare or surface recreation from restarting playback.
		mStartWhenPrepared = false;
	}

	public void stopPlayback() {
		release();
		// Cleared after release, so the next setVideoPath only prepares and then waits for start.
		mStartWhenPrepared = false;
	}

	public void seekTo(int msec) {
		if (mPlayer != null && mPrepared) {
			mPlayer.seekTo(msec);
		} else {
			// Kept until prepare completes; only values above 0 are applied there.
			mSeekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}

	/** 毫秒；未就绪时为 -1 */
	public int getDuration() {
		return mPlayer != null && mPrepared ? mPlayer.getDuration() : -1;
	}

	public int getCurrentPosition() {
		// Reports 0 until prepared, even while a saved position is waiting to be applied.
		return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return !mLive;
	}

	public boolean canSeekForward() {
		return !mLive;
	}

	// ---- MediaPlayer ----

	private void openVideo() {
		if (mPath == null || mHolder == null) {
			return;
		}
		// The previous player is freed before a new one replaces it, and mPrepared is reset.
		release();
		MediaPlayer mp = new MediaPlayer();
		mPlayer = mp;
		// Inside these lambdas, this is the view itself, which is what the listeners receive.
		mp.setOnPreparedListener(p -> {
			mPrepared = true;
			if (mSeekWhenPrepared > 0) {
				p.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}
			// The listener runs before the auto-start, so it sees a prepared but not yet playing
			// view; a start() call from it begins playback directly.
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(this);
			}
			if (mStartWhenPrepared) {
				p.start();
			}
		});
		mp.setOnCompletionListener(p -> {
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(this);
			}
		});
		mp.setOnErrorListener((p, what, extra) -> {
			// An error the listener does not handle is reported as completion instead.
			boolean handled = mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
			if (!handled && mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(this);
			}
			// Returning true keeps MediaPlayer from calling its own completion listener, so
			// completion is not reported twice.
			return true;
		});
		mp.setOnBufferingUpdateListener((p, percent) -> {
			if (mOnLoadingPerListener != null) {
				mOnLoadingPerListener.onLoadingPer(this, percent);
			}
		});
		try {
			mp.setDataSource(getContext(), android.net.Uri.parse(mPath));
			mp.setDisplay(mHolder);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setScreenOnWhilePlaying(true);
			mp.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			// Setup failures are reported with MEDIA_ERROR_UNKNOWN and extra 0; mPlayer stays set
			// but never becomes prepared.
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		// With no player, the new surface triggers the open deferred by setVideoPath or undone by
		// surfaceDestroyed; otherwise the existing player is moved onto this surface.
		if (mPlayer == null) {
			openVideo();
		} else {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mPlayer != null && mPrepared) {
			// Only a prepared player's position is saved. release then clears mPrepared while
			// mStartWhenPrepared stays, so the next surface seeks back and resumes playback if
			// start was requested.
			mSeekWhenPrepared = mPlayer.getCurrentPosition();
		}
		release();
	}
}
