package com.telnovel.game.view.TXVodPlayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

/**
 * 点播播放器(系统 VideoView)：设地址、标题和起播位置后 loadVideo 开始播放；
 * 控制条可暂停/继续、拖进度、切换全屏；页面 onResume/onPause/onDestroy 时同步播放状态。
 */
public class SuperVideoPlayer extends FrameLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onBack();

		void onLoadVideoInfo(VodRspData videoRspData);
	}

	private static final int PROGRESS_INTERVAL = 500;

	protected final VideoView mVideoView;
	protected final MediaController mController;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer mMediaPlayer;
	private VideoPlayCallbackImpl mCallback;
	private String mPlayUrl;
	private String mTitle;
	private int mSeekMs = 0;
	private boolean mPlayingBeforePause = false;
	private boolean mMute = false;

	private final Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			mController.updateProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
			if (mVideoView.isPlaying()) {
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public SuperVideoPlayer(Context context) {
		this(context, null);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF000000);
		mVideoView = new VideoView(context);
		addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mController = new MediaController(context);
		addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mMediaPlayer = mp;
				applyMute();
				if (mSeekMs > 0) {
					mVideoView.seekTo(mSeekMs);
					mSeekMs = 0;
				}
				if (mCallback != null) {
					VodRspData data = new VodRspData();
					data.url = mPlayUrl;
					data.title = mTitle;
					data.duration = mp.getDuration() / 1000f;
					data.width = mp.getVideoWidth();
					data.height = mp.getVideoHeight();
					mCallback.onLoadVideoInfo(data);
				}
				play();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mController.setPlaying(false);
				mHandler.removeCallbacks(mProgressRunnable);
				onPlayerCompleted();
			}
		});
		mController.playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoView.isPlaying()) {
					pause();
				} else {
					play();
				}
			}
		});
		mController.expandButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onExpandClicked();
			}
		});
		mController.backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onBack();
				}
			}
		});
		mController.progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int duration = mVideoView.getDuration();
				if (duration > 0) {
					mVideoView.seekTo((int) ((long) seekBar.getProgress() * duration / 1000));
				}
			}
		});
		mController.setPageType(MediaController.PageType.SHRINK);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	public void setPlayUrl(String url) {
		mPlayUrl = url;
	}

	public void updateUI(String title) {
		mTitle = title;
		mController.title.setText(title);
	}

	/** 起播位置(秒) */
	public void setSeek(float seconds) {
		mSeekMs = (int) (seconds * 1000);
	}

	public void loadVideo() {
		if (mPlayUrl == null || mPlayUrl.length() == 0) {
			return;
		}
		mVideoView.setVideoPath(mPlayUrl);
	}

	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	/** 当前播放位置(秒) */
	public float getCurrentPlaybackTime() {
		return mVideoView.getCurrentPosition() / 1000f;
	}

	public void setPageType(MediaController.PageType type) {
		mController.setPageType(type);
	}

	public void onResume() {
		if (mPlayingBeforePause) {
			mPlayingBeforePause = false;
			play();
		}
	}

	public void onPause() {
		mPlayingBeforePause = mVideoView.isPlaying();
		if (mPlayingBeforePause) {
			pause();
		}
	}

	public void onDestroy() {
		mHandler.removeCallbacks(mProgressRunnable);
		mVideoView.stopPlayback();
		mMediaPlayer = null;
	}

	protected void play() {
		mVideoView.start();
		mController.setPlaying(true);
		mHandler.removeCallbacks(mProgressRunnable);
		mHandler.post(mProgressRunnable);
		onPlayerStarted();
	}

	protected void pause() {
		mVideoView.pause();
		mController.setPlaying(false);
		mHandler.removeCallbacks(mProgressRunnable);
		onPlayerPaused();
	}

	protected void seekToSeconds(float seconds) {
		mVideoView.seekTo((int) (seconds * 1000));
	}

	protected void setMuteInternal(boolean mute) {
		mMute = mute;
		applyMute();
	}

	private void applyMute() {
		if (mMediaPlayer != null) {
			try {
				float v = mMute ? 0f : 1f;
				mMediaPlayer.setVolume(v, v);
			} catch (IllegalStateException e) {
				// 播放器已释放
			}
		}
	}

	protected void onPlayerStarted() {
	}

	protected void onPlayerPaused() {
	}

	protected void onPlayerCompleted() {
		if (mCallback != null) {
			mCallback.onPlayFinish();
		}
	}

	protected void onExpandClicked() {
		if (mCallback != null) {
			mCallback.onSwitchPageType();
		}
	}
}
