/*
 * Hosts a live video stream inside a RelativeLayout by stacking a CYouVideoView under several
 * overlay layers: cover image, live status tip, title bar, controller, buffering percentage,
 * volume and brightness indicator, and an optimizer tip. Callers give it a path through
 * setVideoPath and then call startPlay. From then on, the CYouVideoView callbacks for prepared,
 * loading percentage, completion, error and ad events move mCurrentState and mTargetState and
 * switch the layers on or off. A Handler auto-hides the controller and the tip layer, and a
 * GestureDetector turns vertical swipes into volume or brightness changes. Ad events and the tip
 * layer can also download an APK, track it in MainApplication.appDownlaodList and launch the
 * installer; the static service fields and install flag are shared by every instance.
 */
package com.telnovel.game.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.net.WebService;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.RateSwitcherPopupWindow;
import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * The order of addView calls in initView sets the drawing order, so each later layer is drawn
 * above the earlier ones and above the video.
 */
public class MyLiveVideoView extends RelativeLayout {

	private Context mContext;

	private CYouVideoView mVideoView;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private static final String TAG = "521";
	/**
	 * Scales the screen width to a 720:400 ratio; for example MainActivity.SW = 1080 gives 1080 *
	 * 400 / 720 = 600.
	 */
	private int mLayoutHeight;

	private Animation mAnimShowControllerPortrait;
	private Animation mAnimHideControllerPortrait;
	private Animation mAnimHideControllerLandscape;
	private Animation mAnimShowTitleBar;
	private Animation mAnimHideTitleBar;

	/**
	 * Stays -1 until the user picks a rate in the rate popup, then holds that quality; being
	 * static, the choice is shared by every instance.
	 */
	public static int DEFAULT_QUALITY_FOR_USER = -1;

	/**
	 * Milliseconds before MSG_HIDE_CONTROLLER fires; showController only schedules it while the
	 * state is STATE_PLAYING.
	 */
	private static final int CONTROLLER_AUTO_HIDE_TIMEOUT = 10000;
	private static final int MSG_HIDE_CONTROLLER = 3202;

	private static final int MSG_HIDE_TENCENT_LAYER = 3204;
	/**
	 * Milliseconds after showLayerOfTencent before MSG_HIDE_TENCENT_LAYER hides the tip layer.
	 */
	private static final int AUTO_HIDE_TENCENT_TIME = 5000;

	private boolean isLocked;
	/**
	 * Single taps read this flag to decide between hideController and showController, so both
	 * methods must keep it in step.
	 */
	private boolean isControllerShown = true;

	private int mCurrentBufferPercentage;

	private String mVideoUri;

	/**
	 * Zero means no seek is pending; onPrepared reads it and passes any nonzero value to seekTo
	 * once mHasPrepared is true.
	 */
	private int mSeekWhenPrepared; // seek position to apply once prepared
	private boolean mHasPrepared;

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	/**
	 * mCurrentState tracks what the player is actually doing, while mTargetState records what the
	 * caller asked for; onPrepared reads the target to decide between start and pause.
	 */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;

	private int mDuration;
	private ImageButton mPlayOrPauseButton;
	private TextView mCurrentRate;

	private View mControllerMainButtons;
	private ImageButton mLockScreenButton;
	private TextView mTitleTextView;
	private View vLayerTitleBar;
	private RateSwitcherPopupWindow mRatwSwitcher;
	private View vLayerBuffering;
	private TextView mBufferingProgressTextView;
	private int mResIdPauseButtonSelector;
	private int mResIdPlayButtonSelector;
	private View vLayerController;

	private View vAskWindowDivder;
	private View vAskWindowNextIcon;
	/**
	 * Set by the loading listener while the percentage is below 100; while true, gestures are
	 * ignored and start leaves the cover image visible.
	 */
	private boolean isBuffering = false;

	private long onlineCounts = 0;
	private TextView mOnlineCounts;
	private boolean mStartAdPaused;

	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private View mControllerButtonsLayout;
	private View mLockScreenButton2;
	private OnKeyEventListener mOnKeyEventListener;
	private String mCoverImgUrl;

	private Bitmap mShootBitmap;

	private TextView tvTencentFloatLayoutTip;
	private View vLayerTencent;
	private OnPlayStatusChangedListener mOnPlayStatusChangedListener;
	private OnErrorListener mOnErrorListener;
	private OnForceChangedLayoutParamsListener mOnForceChangedScreenOrientationListener;
	private boolean isForceLandscape = false;
	private boolean isRateSwitcherEnable = true;
	private boolean hasShownTipForSwitchRateOverHigh = false;
	private TextView mLiveStatusTextView;
	private View vLayerLiveStatusTip;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the view must be
	 * built on the UI thread for these layer changes to be legal; callers remove
	 * MSG_HIDE_CONTROLLER before re-sending so that only one hide is pending.
	 */
	private android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_CONTROLLER:
				hideController();
				break;
			case MSG_HIDE_TENCENT_LAYER:
				vLayerTencent.setVisibility(View.GONE);
				break;

			}
		}
	};
	/**
	 * Shows the percentage while it is below 100; at 100 it clears isBuffering, hides the
	 * buffering layer and removes the cover image unless the player is paused.
	 */
	private CYouVideoView.OnLoadingPerListener mOnLoadingPerListener = new CYouVideoView.OnLoadingPerListener() {

		@Override
		public void onLoadingPer(CYouVideoView cYouVideoView, int per) {
			L.i(TAG, "缓冲" + per);
			isBuffering = true;
			if (per < 100) {
				showLayerBuffering(String.valueOf(per));
			} else {
				isBuffering = false;
				vLayerBuffering.setVisibility(View.GONE);
				if (mCurrentState != STATE_PAUSED) {
					hideLayerVideoDesc();
				}
			}
		}
	};

	/**
	 * Filled with package names by the first worker thread in the tip click handler and read by
	 * the second worker thread after a join.
	 */
	List<String> taskList = new ArrayList<String>();
	int lastOri = -100;

	/**
	 * Unlocking first brings the controller buttons and title bar back, so the user can act once
	 * playback has ended; the global PLAYER_STATUS drops to 0 and the end-of-live tip is shown.
	 */
	private CYouVideoView.OnCompletionListener mCompletionListener = new CYouVideoView.OnCompletionListener() {
		@Override
		public void onCompletion(CYouVideoView cYouVideoView) {
			L.e(TAG, "播放完成!!!");
			if (isLocked) {
				unlockScreen();
			}
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
			MainApplication.PLAYER_STATUS = 0;
			updataLiveStatusTips(View.VISIBLE, R.string.live_layer_tip_status_end);
		}
	};

	/**
	 * Wall-clock start of the current playing interval, set by start; zero means no interval is
	 * open, and updatePlayDuration relies on that.
	 */
	private long record_start_time;

	/**
	 * Marks both states as error and clears the global status before stopPlayBack resets them to
	 * idle, so the play button then takes the startPlay path. A specific tip is chosen by
	 * errorStatus only when the network is available. Returning true tells the view the error was
	 * handled.
	 */
	private CYouVideoView.OnErrorListener mErrorListener = new CYouVideoView.OnErrorListener() {
		public boolean onError(CYouVideoView mp, int what, int extra) {
			vLayerBuffering.setVisibility(View.GONE);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			MainApplication.PLAYER_STATUS = 0;
			// The extra code packs two parts: for example extra = 7503 gives flag 7 and code 503.
			int extra_flag = extra / 1000;
			int extra_code = extra % 1000;
			L.e(TAG,
					"onError:" + what + "," + extra + ", flag = " + extra_flag
							+ ", error_code = " + extra_code);

			if (PhoneUtils.isNetworkAvailable(mContext)) {
				errorStatus(what, extra);
			}

			stopPlayBack();
			return true;
		}
	};
	private boolean mHasPlayed = false;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private ImageView mIVOperationFull;
	private ImageView mIVOperationBg;
	private ImageView mIVOperationPercent;

	/**
	 * Runs when the stream is ready; mHasPrepared is set first so that the pending seek below goes
	 * straight to the video view instead of being stored again.
	 */
	private CYouVideoView.OnPreparedListener mPreparedListener = new CYouVideoView.OnPreparedListener() {
		public void onPrepared(CYouVideoView cYouVideoView) {
			L.i(TAG, "onPrepared");
			mHasPrepared = true;
			// The tip layer is shown only when MyVideoView.isShouldShowTencentLayout allows it;
			// the install check is done once and cached in the static flag.
			if (MyVideoView.isShouldShowTencentLayout(mContext)) {

				// -1 means not yet checked, 1 installed, 0 not installed; startPlay also refreshes
				// this on a background thread.
				if (isTencentAppHasInstalled == -1) {
					isTencentAppHasInstalled = PhoneUtils.isInstalledPackage(
							mContext, "com.tencent.qqpimsecure") ? 1 : 0;
				}
				showLayerOfTencent(isTencentAppHasInstalled == 1 ? true : false);

			}
			vLayerBuffering.setVisibility(View.GONE);
			mCurrentState = STATE_PREPARED;

			// startPlay sets the target to STATE_PLAYING, so a normal start resumes here; any
			// other target leaves the stream paused with its controller shown.
			if (mTargetState == STATE_PLAYING) {
				mHasPlayed = true;
				start();
			} else {
				pause();
			}

			int seekToPosition = mSeekWhenPrepared;
			if (seekToPosition != 0) {
				seekTo(seekToPosition);
			}

			// Showing with auto-hide only schedules the hide when start above has moved the state
			// to STATE_PLAYING.
			showController(true);
		}
	};
	private boolean isSuspend = false;

	/**
	 * Maps the split error code to a tip and a listener call. For example what = 1 and extra =
	 * 1404 give flag 1 and code 404, which shows the end-of-live tip. With extra = 5000 the flag
	 * is 5, so the server-access tip appears and onServerFailed is called. Any other what value
	 * falls to the generic video-error tip and onVideoCodeError.
	 */
	private void errorStatus(int what, int extra) {
		int extra_flag = extra / 1000;
		int extra_code = extra % 1000;
		L.e(TAG,
				"onError:" + what + "," + extra + ", flag = " + extra_flag
						+ ", error_code = " + extra_code);

		if (what == 1) {
			if (extra_flag == 1 || extra_flag == 7) {
				switch (extra_code) {
				case 400:
				case 404:
					updataLiveStatusTips(View.VISIBLE,
							R.string.live_layer_tip_status_end);
					break;
				case 503:
				case 504:
					updataLiveStatusTips(View.VISIBLE,
							R.string.live_layer_tip_status_interrupted);
					break;
				case 500:
					updataLiveStatusTips(View.VISIBLE,
							R.string.live_layer_tip_status_error);
					break;
				default:
					updataLiveStatusTips(View.VISIBLE,
							R.string.video_player_error_video_wrong);
					if (mOnErrorListener != null) {
						mOnErrorListener.onVideoCodeError();
					}
					break;
				}
			} else if (extra_flag == 5) {
				updataLiveStatusTips(View.VISIBLE,
						R.string.video_player_error_server_access_fail);
				if (mOnErrorListener != null) {
					mOnErrorListener.onServerFailed();
				}
			} else {
				updataLiveStatusTips(View.VISIBLE,
						R.string.video_player_error_video_wrong);
				if (mOnErrorListener != null) {
					mOnErrorListener.onVideoCodeError();
				}
			}
		} else {
			updataLiveStatusTips(View.VISIBLE,
					R.string.video_player_error_video_wrong);
			if (mOnErrorListener != null) {
				mOnErrorListener.onVideoCodeError();
			}
		}
	}

	/**
	 * Set through setActivity; brightness changes and the ad link page both need it and cannot
	 * work while it is null.
	 */
	private Activity mAct;
	int lastRequestOrientation = -100;

	/**
	 * Central click handler for every overlay button; while isSuspend is true all clicks are
	 * refused.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (isSuspend) {
				L.d(TAG, "suspend状态，拒绝交互");
				return;
			}

			// Any click outside the idle state restarts the auto-hide countdown, so the controller
			// stays visible while the user is interacting.
			if (mCurrentState != STATE_IDLE) {
				retrySendMessage2HideController();
			}

			switch (v.getId()) {

			// Closing the tip also unbinds the optimizer service and clears the shared static
			// reference; an exception from unbindService is swallowed.
			case R.id.iv_tencent_floatlayout_close:
				vLayerTencent.setVisibility(View.GONE);
				if (isServiceBound) {
					isServiceBound = false;
					try {
						mContext.unbindService(mConnection);
					} catch (Exception e) {

					}
					MyLiveVideoView.mService = null;
				}
				break;

			// With the package installed, the first tap only binds the service when it is not yet
			// connected, and a later tap does the cleanup. Without the package, the tap starts
			// downloadFile instead. The layer is hidden in every case.
			case R.id.tv_tencent_floatlayout_tip:
				if (isTencentAppHasInstalled == 1) {
					try {
						if (mService == null) {
							if (!isServiceBound) {
								Intent mIntent = ServiceManager.getIntent(0);
								mContext.bindService(mIntent, mConnection,
										Context.BIND_AUTO_CREATE);
								isServiceBound = true;
							}
						} else {
						// getAllRuningTask is called off the UI thread because it goes through the
						// remote service; each returned entity adds its package name to taskList.
						final Thread thread = new Thread() {
							@Override
							public void run() {
								try {
									ArrayList<DataEntity> runingTasks = mService
											.getAllRuningTask(true);
									L.d("55", "runingTasks=" + runingTasks);
									for (DataEntity entity : runingTasks) {
										taskList.add(entity
												.getString("PackageName"));
										L.d("55",
												"进程entity="
														+ entity.getString("PackageName"));
									}
								} catch (Exception e) {
									L.d("55", "runingTasksException_getruningTasks");
									e.printStackTrace();
								}
							}
						};
						thread.start();

						// Joins the collector thread so that killTasks sees the full list; an
						// empty list skips the call.
						Thread thread2 = new Thread() {
							@Override
							public void run() {
								try {
									thread.join();
									if (!taskList.isEmpty()) {
										mService.killTasks(taskList);
									}
								} catch (Exception e) {
									L.d("55", "runingTasksException_killTasks");
									e.printStackTrace();
								}
							}
						};
						thread2.start();
						// The toast is shown right away on the UI thread and does not wait for the
						// worker threads to finish.
						ToastUtil.showMessageText(mContext,
								"手机内存是最优了");
						}
					} catch (Exception e) {
						L.d("55", "runingTasksException");
						e.printStackTrace();
					}
				} else {
					downloadFile();
				}
				vLayerTencent.setVisibility(View.GONE);
				break;
			case R.id.ib_media_controller_titlebar_back:
				if (mOnKeyEventListener != null) {
					mOnKeyEventListener.onBackIconPressed();
				}
				break;
			case R.id.ib_media_controller_play:
				// Taps are ignored while preparing or before setVideoPath; from idle a new
				// playback is prepared, otherwise the tap toggles pause and resume.
				if (mCurrentState == STATE_PREPARING || mVideoUri == null) {
					break;
				}
				if (mCurrentState == STATE_IDLE) {
					startPlay();
				} else if (isPlaying()) {
					pause();
				} else {
					start();
				}
				break;
			case R.id.tv_media_controller_currentrate:
				showRateListPopupWindow(v);
				break;
			case R.id.ib_media_controller_lock:
				lockScreen();
				break;
			case R.id.ib_media_controller_lock_2:
				unlockScreen();
				break;
			}
		}
	};
	/**
	 * Position saved before a rate switch restarts playback; start applies it once and then resets
	 * it to zero.
	 */
	private int lastSeekedPosition;
	/**
	 * Total milliseconds spent playing, built up interval by interval through updatePlayDuration.
	 */
	private long PLAY_DURATION = 0;
	/**
	 * Locks a gesture to one action: 0 none, 1 progress, 2 volume, 3 brightness; onTouchEvent
	 * resets it to 0 on ACTION_UP.
	 */
	private int scrollStatus;
	/**
	 * -1 means the baseline has not been read for this gesture; onTouchEvent resets it on
	 * ACTION_UP.
	 */
	private int currentVolume = -1;
	private float currentBrightness = -1f;
	private GestureDetector mGestureDetector;
	private ImageLoadView vLayerVideoDesc;
	/**
	 * Static, so one bound service and its connection are shared across all instances and outlive
	 * any single view.
	 */
	public static ISystemOptimize mService = null;
	private static boolean isServiceBound = false;
	private static int isTencentAppHasInstalled = -1;
	public static ServiceConnection mConnection = new ServiceConnection() {
		// Converts the binder only when no interface is held yet; a failure leaves mService null,
		// so later taps bind again only after isServiceBound is cleared.
		public void onServiceConnected(ComponentName className, IBinder service) {
			if (mService == null) {
				try {
					mService = (ISystemOptimize) ServiceManager.getInterface(0,
							service);
				} catch (Exception e) {
					L.e("onServiceConnected_tencent_exception");
				}
			}
			L.d("onServiceConnected");
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
			L.d("onServiceDisconnected");
		}
	};
	private M3u8 mCurrentVideoSource;
	private View vLayerOperation;

	/**
	 * Translates touch gestures into volume, brightness and controller toggling, working on the
	 * fields of the enclosing view.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final String TAG = "520-MyGestureListener";

		private AudioManager audioManager;
		// 最大声音
		private int maxVolume;

		public MyGestureListener() {
			audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Gestures do nothing while buffering, before the first play of this session, or while
			// locked, yet still return true so the stream of events continues.
			if (isBuffering || !mHasPlayed || isLocked) {

			} else {
				float oldX = e1.getX();
				float oldY = e1.getY();
				int x = (int) e2.getX();
				int y = (int) e2.getY();
				int width = getWidth();
				int height = getHeight();
				// Both distances are measured from the gesture start e1, not from the previous
				// event. A drag that is mostly horizontal goes to progress. Otherwise the start
				// position picks the action: with width 1000, oldX above 600 controls volume and
				// oldX below 400 controls brightness, while the middle fifth does nothing. The
				// scrollStatus checks keep one gesture from switching action halfway.
				if (Math.abs(x - oldX) > Math.abs(y - oldY)
						&& (scrollStatus == 0 || scrollStatus == 1)) {
					scrollStatus = 1;
					onProgressSlide((x - oldX) / width);
				} else if (oldX > width * 3.0 / 5.0
						&& (scrollStatus == 0 || scrollStatus == 2)) {
					scrollStatus = 2;
					// Swiping up gives a positive fraction, because oldY - y is positive when the
					// finger moves toward the top.
					onVolumeSlide((oldY - y) / height);
				} else if (oldX < width * 2.0 / 5.0
						&& (scrollStatus == 0 || scrollStatus == 3)) {
					scrollStatus = 3;
					onBrightnessSlide((oldY - y) / height);

				}

			}
			return true;
		}

		/**
		 * 移动的百分比
		 */
		private void onProgressSlide(float percent) {
			// Only logs; horizontal drags do not seek.
			L.e(TAG, "onProgressSlide");
		}

		/**
		 * 声音改变
		 */
		private void onVolumeSlide(float percent) {
			// The baseline is read once per gesture because percent is measured from the gesture
			// start; adding it to a fresh reading each time would compound the change.
			if (currentVolume == -1) {
				currentVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// 获取不到当前音量时设为0
				if (currentVolume < 0) {
					currentVolume = 0;
				}
			}
			// For example maxVolume 15, baseline 5 and percent 0.4 give (int) 6.0 + 5 = 11, which
			// is then clamped to 0 to 15.
			int index = (int) (percent * maxVolume) + currentVolume;// 原始值
			index = index > maxVolume ? maxVolume : index < 0 ? 0 : index;
			// 设置声音
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			ViewGroup.LayoutParams lp = mIVOperationPercent.getLayoutParams();
			// The fill width scales with the volume; a 200 px full bar at index 11 of 15 gives 200
			// * 11 / 15 = 146 px.
			lp.width = mIVOperationFull.getLayoutParams().width * index
					/ maxVolume;
			mIVOperationBg.setImageResource(R.drawable.video_volumn_bg);
			vLayerOperation.setVisibility(View.VISIBLE);
			mIVOperationPercent.setLayoutParams(lp);
		}

		/**
		 * 亮度改变
		 */
		private void onBrightnessSlide(float percent) {

			// Brightness is set on the Activity window, so setActivity must have been called.
			if (mAct == null) {
				Log.e(TAG,
						"please invoke setActivity() to make sure act is not null");
				return;
			}

			Window w = mAct.getWindow();
			if (w == null) {
				Log.e(TAG, "mAct.getWindow() return null,Can't change brightness");
				return;
			}
			WindowManager.LayoutParams lpa = w.getAttributes();

			// A negative screenBrightness, such as the framework's no-override value, or zero
			// falls back to 0.5; values between 0 and 0.01 are raised to 0.01.
			if (currentBrightness < 0) {
				currentBrightness = lpa.screenBrightness;
				if (currentBrightness <= 0.00f) {
					// 未设置亮度时初始化为0.5
					currentBrightness = 0.50f;
				} else if (currentBrightness < 0.01f) {
					currentBrightness = 0.01f;
				}
			}
			// For example baseline 0.5 plus a 0.3 swipe gives 0.8; the result is clamped to 0.01
			// to 1.0 so the screen never goes fully dark.
			lpa.screenBrightness = currentBrightness + percent;
			if (lpa.screenBrightness > 1.0f) {
				lpa.screenBrightness = 1.0f;
			} else if (lpa.screenBrightness < 0.01f) {
				lpa.screenBrightness = 0.01f;
			}
			w.setAttributes(lpa);
			ViewGroup.LayoutParams lp = mIVOperationPercent.getLayoutParams();
			// At the 0.01 floor the bar is drawn empty; otherwise the fill is the full width times
			// the brightness, for example 200 * 0.8 = 160 px.
			if (lpa.screenBrightness <= 0.01f) {
				lp.width = 0;
			} else {
				lp.width = (int) (mIVOperationFull.getLayoutParams().width * lpa.screenBrightness);
			}

			mIVOperationBg.setImageResource(R.drawable.video_brightness_bg);
			vLayerOperation.setVisibility(View.VISIBLE);
			mIVOperationPercent.setLayoutParams(lp);

		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Any touch down restarts the auto-hide countdown when the controller is visible.
			retrySendMessage2HideController();
			return super.onDown(e);
		}

		/* 单击 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Tapping toggles the controller only while prepared, playing or paused; in idle,
			// error, completed or preparing it does nothing.
			if (mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR
					&& mCurrentState != STATE_PLAYBACK_COMPLETED
					&& mCurrentState != STATE_PREPARING) {
				if (isControllerShown) {
					hideController();
				} else {
					showController(true);
				}
			}
			return true;
		}
	}

	/**
	 * Constructor used for XML inflation; every layer is built right away, so the view works
	 * before it is attached.
	 */
	public MyLiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		Log.e(TAG, "initView");

		// Resets the global player status to 0 whenever a new instance is built.
		MainApplication.PLAYER_STATUS = 0;
		mLayoutHeight = MainActivity.SW * 400 / 720;
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mVideoView = new CYouVideoView(mContext);

		// Start and pause ads are enabled together from the same SystemProperty.SC_AD_MOVIE flag.
		mVideoView
				.setAdUrl(
						CYouVideoView.CYAdAllYes,
						"http://17173im.allyes.com/main/s?dXNlcj18fFZpZGVvRGV0YWlsX0FEX0dyb3VwJmRiPTE3MTczaW0mYm9yZGVyPTAmbG9jYWw9bGlzdCZrdj1wfEFuZHJvaWQ7JnQ9MTI5");
		mVideoView.setStartAdEnabled(SystemProperty.SC_AD_MOVIE);
		mVideoView.setPauseAdEnabled(SystemProperty.SC_AD_MOVIE);

		mVideoView.setBackgroundColor(Color.BLACK);
		mVideoView.setZoomButtonVisibility(false);
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(mVideoView, lp);

		vLayerVideoDesc = new ImageLoadView(mContext);
		LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vLayerVideoDesc.setScaleType(ImageView.ScaleType.FIT_XY);
		vLayerVideoDesc.setVisibility(View.VISIBLE);
		vLayerVideoDesc.setTag(Integer.valueOf(32));
		// The empty listener makes the cover clickable, so it consumes touches and this view's
		// gesture handling stays idle while the cover is shown.
		vLayerVideoDesc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		addView(vLayerVideoDesc, lp1);

		initLayerLiveStatusTip();

		initLayerTitleBar();
		initLayerController();
		initLayerBuffering();
		initLayerOperation();
		initLayerTencent();

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		// Both states start idle, so the first play button tap goes through startPlay.
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;

		// Built last because MyGestureListener's constructor reads mContext for the AudioManager.
		mGestureDetector = new GestureDetector(mContext,
				new MyGestureListener());

	}

	private void initLayerTencent() {
		// Tip layer placed at the top left with margins from dimension resources; it stays GONE
		// until showLayerOfTencent.
		vLayerTencent = inflate(mContext,
				R.layout.media_player_tencent_floatview, null);
		tvTencentFloatLayoutTip = (TextView) vLayerTencent
				.findViewById(R.id.tv_tencent_floatlayout_tip);
		tvTencentFloatLayoutTip.setOnClickListener(mClickListener);
		vLayerTencent.findViewById(R.id.iv_tencent_floatlayout_close)
				.setOnClickListener(mClickListener);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		vLayerTencent.setVisibility(View.GONE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.leftMargin = mContext
				.getResources()
				.getDimensionPixelSize(R.dimen.qqguanjia_layer_left_margin);
		lp.topMargin = mContext.getResources().getDimensionPixelSize(
				R.dimen.qqguanjia_layer_top_margin);
		addView(vLayerTencent, lp);
	}

	private void initLayerLiveStatusTip() {
		// Full-size tip layer that updataLiveStatusTips reuses for end, interruption and error
		// messages.
		vLayerLiveStatusTip = View.inflate(mContext,
				R.layout.media_layer_live_status_tips, null);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(vLayerLiveStatusTip, lp);
		vLayerLiveStatusTip.setVisibility(View.GONE);
		mLiveStatusTextView = (TextView) vLayerLiveStatusTip
				.findViewById(R.id.live_status_tip_text);
	}

	private void updataLiveStatusTips(int visibility, int resid) {
		vLayerLiveStatusTip.setVisibility(visibility);
		mLiveStatusTextView.setText(resid);
	}

	private void hideLayerLiveTips() {
		vLayerLiveStatusTip.setVisibility(View.GONE);
	}

	private void hideLayerVideoDesc() {
		Log.d(TAG, "隐藏视频介绍层");
		vLayerVideoDesc.setVisibility(View.GONE);
	}

	/**
	 * Only the landscape controller layout is used; its button icons are set before
	 * initLayerController(View), which picks the icon from them.
	 */
	private void initLayerController() {

		// init normal controller button
		vLayerController = inflate(mContext,
				R.layout.media_controller_live_landscape, null);
		vLayerController.setVisibility(View.GONE);
		addControllerView(vLayerController, false,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		mResIdPauseButtonSelector = R.drawable.btn_media_pause_landscape_selector;
		mResIdPlayButtonSelector = R.drawable.btn_media_play_landscape_selector;
		initLayerController(vLayerController);
		mControllerButtonsLayout = vLayerController
				.findViewById(R.id.rl_media_controller_buttons);
		mLockScreenButton = (ImageButton) vLayerController
				.findViewById(R.id.ib_media_controller_lock);
		mLockScreenButton2 = vLayerController
				.findViewById(R.id.ib_media_controller_lock_2);

		mOnlineCounts = (TextView) vLayerController
				.findViewById(R.id.tv_media_controller_onlinecounts);
		if (mLockScreenButton != null) {
			mLockScreenButton.setOnClickListener(mClickListener);
		}

		if (mLockScreenButton2 != null) {
			mLockScreenButton2.setOnClickListener(mClickListener);
		}

		mAnimHideControllerLandscape = AnimationUtils.loadAnimation(mContext,
				R.anim.popup_media_controller_gone_landscape);

		mAnimShowTitleBar = AnimationUtils.loadAnimation(mContext,
				R.anim.popup_titlebar_show);
		mAnimHideTitleBar = AnimationUtils.loadAnimation(mContext,
				R.anim.popup_titlebar_gone);
	}

	/**
	 * Anchors a controller at the bottom and spans the width; isLand false starts it hidden.
	 */
	private void addControllerView(View vLayerController, boolean isLand,
			int height) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		vLayerController.setVisibility(isLand ? View.VISIBLE : View.GONE);
		addView(vLayerController, lp);
		vLayerController.setTag(Integer.valueOf(32));
	}

	/**
	 * Binds the play button and rate label of the given controller; the icon shows pause while
	 * playing, preparing or prepared, and play otherwise.
	 */
	private void initLayerController(View v) {
		mPlayOrPauseButton = (ImageButton) v
				.findViewById(R.id.ib_media_controller_play);

		mCurrentRate = (TextView) v
				.findViewById(R.id.tv_media_controller_currentrate);

		if (mCurrentRate != null) {
			// With the rate switcher disabled the label is hidden, so it never opens the popup.
			if (!isRateSwitcherEnable) {
				mCurrentRate.setVisibility(View.GONE);
			} else {
				mCurrentRate.setOnClickListener(mClickListener);
			}

		}

		mPlayOrPauseButton.setOnClickListener(mClickListener);

		if (isPlaying() || mCurrentState == STATE_PREPARING
				|| mCurrentState == STATE_PREPARED) {
			mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
		} else {
			mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
		}
	}

	/**
	 * Quality is a 1-based index into the rate_name array, so quality 2 shows rateNames[1].
	 */
	private void updateViewCurrentRate(int quality) {
		if (isRateSwitcherEnable && mCurrentVideoSource != null
				&& mCurrentRate != null) {
			String[] rateNames = mContext.getResources().getStringArray(
					R.array.rate_name);
			if (quality <= rateNames.length) {
				mCurrentRate.setText(rateNames[quality - 1]);
			}
		}
	}

	/**
	 * The popup is created once, on first use, with the source list and the quality current at
	 * that moment; it opens only while the title bar is visible or absent.
	 */
	private void showRateListPopupWindow(View vAnchor) {
		if (isRateSwitcherEnable && mCurrentVideoSource != null) {
			if (mRatwSwitcher == null) {
				mRatwSwitcher = new RateSwitcherPopupWindow(mContext,
						m3u8InfoList, mCurrentVideoSource.getQuality(),
						new RateSwitcherPopupWindow.PlayerRateClicker() {

							@Override
							public void onChoosed(final int chooseRate) {
								// Picking the current quality does nothing. A different one is
								// remembered in DEFAULT_QUALITY_FOR_USER, and a tip is shown once
								// if it exceeds CYouInfos.getSupportQuality().
								if (chooseRate != mCurrentVideoSource
										.getQuality()) {
									DEFAULT_QUALITY_FOR_USER = chooseRate;

									if (!hasShownTipForSwitchRateOverHigh) {
										// 超出支持的码率时提示一次
										if (chooseRate > CYouInfos
												.getSupportQuality()) {
											UIHelper.toast(mContext,
													R.string.rate_switch_over_tip);
											hasShownTipForSwitchRateOverHigh = true;
										}
									}

									updateViewCurrentRate(chooseRate);

									// 切换码率
									boolean isFind = false;
									// Finds the source with the chosen quality. If playback is
									// active, the position is saved and the stream restarted;
									// start later seeks back through lastSeekedPosition. If idle,
									// only mVideoUri changes for the next play.
									for (M3u8 m : m3u8InfoList) {
										if (m.getQuality() == chooseRate) {
											mCurrentVideoSource = m;
											mVideoUri = m.getM3u8Url();
											isFind = true;
											break;
										}
									}
									if (isFind) {
										if (mCurrentState != STATE_IDLE) {
											lastSeekedPosition = getCurrentPosition();
											stopPlayBack();
											mVideoView.setVisibility(View.INVISIBLE);
											startPlay();
										}
									}

								}
							}
						});
			}

			if (vLayerTitleBar == null
					|| vLayerTitleBar.getVisibility() != View.GONE) {
				mRatwSwitcher.showAsDropDown(vAnchor);
			}

		}

	}

	private ArrayList<M3u8> m3u8InfoList;

	public ArrayList<M3u8> getM3U8List() {
		return m3u8InfoList;
	}

	/**
	 * Cancels any pending hide first; when locked, only the unlock button appears. The hide is
	 * scheduled again only when asked for and while playing.
	 */
	private void showController(boolean autoHide) {
		Log.d(TAG, "showController：" + autoHide);
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		isControllerShown = true;

		if (isLocked) {
			mLockScreenButton2.setVisibility(View.VISIBLE);
		} else {
			if (vLayerController.getVisibility() != View.VISIBLE) {
				vLayerController.setVisibility(View.VISIBLE);
				if (!isLocked) {
					vLayerTitleBar.setVisibility(View.VISIBLE);
				}
			}
		}
		if (autoHide && mCurrentState == STATE_PLAYING) {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
					CONTROLLER_AUTO_HIDE_TIMEOUT);
		}
	}

	/**
	 * Does nothing while paused or idle, so the controls stay on screen in those states even when
	 * a hide message arrives.
	 */
	private void hideController() {
		Log.d(TAG, "hideController");

		if (mCurrentState != STATE_PAUSED && mCurrentState != STATE_IDLE) {
			isControllerShown = false;
			mHandler.removeMessages(MSG_HIDE_CONTROLLER);

			if (isLocked) {
				mLockScreenButton2.setVisibility(View.GONE);
			} else {
				if (vLayerController.getVisibility() == View.VISIBLE) {
					vLayerController.setVisibility(View.GONE);
				}

				if (vLayerTitleBar.getVisibility() == View.VISIBLE) {
					vLayerTitleBar.setVisibility(View.GONE);
				}

				if (isRateSwitcherEnable && mRatwSwitcher != null) {
					mRatwSwitcher.dismiss();
				}
			}
		}
	}

	private void initLayerTitleBar() {
		vLayerTitleBar = inflate(mContext,
				R.layout.media_controller_landscape_titlebar, null);
		ImageButton mBackImageButton = (ImageButton) vLayerTitleBar
				.findViewById(R.id.ib_media_controller_titlebar_back);
		mBackImageButton.setOnClickListener(mClickListener);
		mTitleTextView = (TextView) vLayerTitleBar
				.findViewById(R.id.tv_media_controller_title);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		vLayerTitleBar.setVisibility(View.GONE);
		addView(vLayerTitleBar, lp);
	}

	/**
	 * Centered layer whose text showLayerBuffering sets to the loading percentage.
	 */
	private void initLayerBuffering() {
		vLayerBuffering = inflate(mContext,
				R.layout.layout_media_buffering_progress, null);
		mBufferingProgressTextView = (TextView) vLayerBuffering
				.findViewById(R.id.tv_midia_buffering_progress);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		vLayerBuffering.setVisibility(View.GONE);
		addView(vLayerBuffering, lp);
	}

	public void showLayerBuffering(String per) {
		if (TextUtils.isEmpty(per)) {
			mBufferingProgressTextView.setText("");
		} else {
			mBufferingProgressTextView.setText(per);
		}
		vLayerBuffering.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks the tip text by install state, shows the layer, binds the optimizer service if no
	 * binding exists, and schedules its removal after AUTO_HIDE_TENCENT_TIME.
	 */
	private void showLayerOfTencent(boolean isInstalled) {
		L.i("521", "isInstalled=" + isInstalled);
		if (isInstalled) {
			tvTencentFloatLayoutTip.setText("一键清理内存");
		} else {
			tvTencentFloatLayoutTip.setText("建议安装腾讯手机管家进行内存清理");
		}
		vLayerTencent.setVisibility(View.VISIBLE);
		if (mService == null && !isServiceBound) {
			try {
				Intent mIntent = ServiceManager.getIntent(0);
				mContext.bindService(mIntent, mConnection,
						Context.BIND_AUTO_CREATE);
				isServiceBound = true;
			} catch (Exception e) {
				L.e("bindService_tencent_exception");
			}
		}
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_TENCENT_LAYER,
				AUTO_HIDE_TENCENT_TIME);
	}

	/**
	 * Centered indicator whose background and fill width the volume and brightness slides set.
	 */
	private void initLayerOperation() {
		vLayerOperation = inflate(mContext,
				R.layout.layout_player_volume_brightness_operation, null);
		mIVOperationBg = (ImageView) vLayerOperation
				.findViewById(R.id.operation_bg);
		mIVOperationPercent = (ImageView) vLayerOperation
				.findViewById(R.id.operation_percent);
		mIVOperationFull = (ImageView) vLayerOperation
				.findViewById(R.id.operation_full);
		vLayerOperation.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(vLayerOperation, lp);

	}

	/**
	 * Must be called before startPlay, since the play button and isNetFile read mVideoUri; it also
	 * loads the cover image and sets the title.
	 */
	public void setVideoPath(String path, String title, String coverImgUrl) {
		mVideoUri = path;
		L.e(TAG, "URI=" + mVideoUri);
		mCoverImgUrl = coverImgUrl;
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
		if (vLayerVideoDesc != null) {
			vLayerVideoDesc.loadImage(coverImgUrl);
		}
		if (vAskWindowDivder != null) {
			vAskWindowDivder.setVisibility(VISIBLE);
		}
		if (vAskWindowNextIcon != null) {
			vAskWindowNextIcon.setVisibility(VISIBLE);
		}
	}

	public void setOnlineCounts(long count) {
		this.onlineCounts = count;
		mOnlineCounts.setText(String.valueOf(onlineCounts));
	}

	/**
	 * 在显示控制层的基础上重新发送消息进行自动隐藏
	 */
	private void retrySendMessage2HideController() {
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		if (vLayerController.getVisibility() == View.VISIBLE) {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
					CONTROLLER_AUTO_HIDE_TIMEOUT);

		}
	}

	/**
	 * 判断片头广告是否正在播放
	 */
	public boolean isStartADPlaying() {
		boolean b = mVideoView.isStartAdPlaying();
		L.i(TAG, "isStartADPlaying: " + b);
		return b;
	}

	/**
	 * activity暂停，需要调用此方法暂停片头广告
	 */
	public void pauseStartAd() {
		L.i(TAG, "pauseStartAd");
		mStartAdPaused = true;
		mVideoView.pauseStartAd();
	}

	/**
	 * 判断片头广告是否显示
	 */
	public boolean isStartAdShown() {
		boolean b = mVideoView.isStartAdShown();
		L.i(TAG, "isStartAdShown: " + b + ", " + mVideoView.isStartAdPlaying());
		return b;
	}

	/**
	 * activity从pause状态进入resume状态，需要调用此方法恢复片头广告播放
	 */
	public void startStartAd() {
		L.i(TAG, "startStartAd: " + mStartAdPaused);
		if (mStartAdPaused) {
			mStartAdPaused = false;
			mVideoView.startStartAd();
			mTargetState = STATE_PLAYING;
		}
	}

	/**
	 * For http sources a missing network only shows a toast and changes no state. Otherwise
	 * listeners are set each time, the state becomes preparing with a playing target, and
	 * setVideoPath begins loading; onPrepared then calls start.
	 */
	public void startPlay() {
		L.i(TAG, "startPlay");

		if (isNetFile() && !PhoneUtils.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, R.string.no_net);
		} else {
			hideLayerLiveTips();
			mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
			mVideoView.setOnCompletionListener(mCompletionListener);
			mVideoView.setOnErrorListener(mErrorListener);
			mVideoView.setOnLoadingPerListener(mOnLoadingPerListener);
			mVideoView.setOnPreparedListener(mPreparedListener);
			mVideoView.setOnAdEventsListener(mOnAdEventListener);
			mVideoView.setDecodingScheme(CYouVideoView.CYDecodingSchemeMediaPlayer);
			mCurrentState = STATE_PREPARING;
			mTargetState = STATE_PLAYING;
			mHasPrepared = false;
			mVideoView.setVideoPath(mVideoUri, true);
			
			// Refreshes the install flag off the UI thread, since the package lookup may be slow.
			new Thread() {
				@Override
				public void run() {
					isTencentAppHasInstalled = PhoneUtils.isInstalledPackage(
							mContext, "com.tencent.qqpimsecure") ? 1 : 0;
				}
			}.start();
		}
	}

	/**
	 * Opens a new play interval for duration tracking and sets the global status to 1. The cover
	 * is removed only when buffering has finished; otherwise the loading listener removes it at
	 * 100 percent.
	 */
	public void start() {
		if (isNetFile() && !PhoneUtils.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, R.string.no_net);
		} else {
			Log.d(TAG, "start");
			mVideoView.start();
			record_start_time = System.currentTimeMillis();
			mCurrentState = STATE_PLAYING;
			mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
			showController(true);
			if (vLayerVideoDesc.getVisibility() == View.VISIBLE && !isBuffering) {
				hideLayerVideoDesc();
			}
			mShootBitmap = null;
			MainApplication.PLAYER_STATUS = 1;
			if (mTargetState != STATE_PAUSED) {
				mTargetState = STATE_PLAYING;
			}

			// Applies the position saved by a rate switch; if the stream is not yet prepared,
			// seekTo stores it as mSeekWhenPrepared.
			if (lastSeekedPosition != 0) {
				seekTo(lastSeekedPosition);
				lastSeekedPosition = 0;
			}
		}
	}

	/**
	 * State and duration change only when the view can pause. The controller is shown without
	 * auto-hide unless a start ad is showing. The button icon and target state change in every
	 * case.
	 */
	public void pause() {
		L.d(TAG, "pause");
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		if (mVideoView.canPause()) {
			mVideoView.pause();
			if (!isStartAdShown()) {
				showController(false);
			}
			updatePlayDuration();

			mCurrentState = STATE_PAUSED;
			MainApplication.PLAYER_STATUS = 0;
		}
		if (mPlayOrPauseButton != null) {
			mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
		}
		mTargetState = STATE_PAUSED;
	}

	/**
	 * Closes any open play interval and resets every flag, so the next play button tap goes
	 * through startPlay; hideController ignores the idle state, so the controller stays up.
	 */
	public void stopPlayBack() {
		L.i(TAG, "stopPlayBack");
		mHasPlayed = false;
		mHasPrepared = false;
		mVideoView.stopPlayback();
		updatePlayDuration();
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;
		MainApplication.PLAYER_STATUS = 0;
		if (mPlayOrPauseButton != null) {
			mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
		}
		showController(false);
	}

	/**
	 * For example, starting at 1000 ms and pausing at 61000 ms adds 60000; resetting to zero stops
	 * a later stopPlayBack from counting the same interval twice.
	 */
	private void updatePlayDuration() {
		if (record_start_time != 0) {
			PLAY_DURATION += (System.currentTimeMillis() - record_start_time);
			record_start_time = 0;
		}
	}
	
	public long getTotoalPlayDuration(){
		return PLAY_DURATION;
	}

	public int getDuration() {
		return mVideoView.getDuration();
	}

	/**
	 * Before preparation the position is only stored; after it the buffering layer shows 0 until
	 * the loading listener reports progress.
	 */
	public void seekTo(int msec) {
		if (mHasPrepared) {
			showLayerBuffering("0");
			mVideoView.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/**
	 * True for prepared, playing, paused and completed; isPlaying also needs the video view to
	 * report playing.
	 */
	private boolean isInPlayBackState() {
		return (mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}

	public boolean isPlaying() {
		return isInPlayBackState() && mVideoView.isPlaying();
	}

	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	/**
	 * Type 1 downloads an app and needs both a name and a link; type 2 opens the link in
	 * WebViewActivity through mAct; other types are ignored.
	 */
	private CYouVideoView.OnAdEventsListener mOnAdEventListener = new CYouVideoView.OnAdEventsListener() {

		@Override
		public void onAdEvents(int type, String link, String appName,
				String appIconUrl) {
			L.i(TAG, "onAdEvents: " + type + ", " + link + ", " + appName
					+ ", " + appIconUrl);
			switch (type) {
			case 1:
				if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(link)) {
					return;
				}
				downloadAdApk(appName, link, appIconUrl);
				break;
			case 2:
				if (TextUtils.isEmpty(link)) {
					return;
				}
				Intent intent = new Intent(mAct, WebViewActivity.class);
				intent.putExtra("CATEGORY", "AD");
				intent.putExtra("URL_ADDRESS", link);
				mAct.startActivity(intent);

				break;
			}
		}

		/**
		 * 插屏,广告下载
		 */
		private void downloadAdApk(final String gameName, String url,
				final String icUrl) {
			L.i(TAG, "downloadAdApk: " + gameName + ", " + url);
			// The id comes from url.hashCode, so the same link always maps to the same entry; a
			// running download for it makes this call return early.
			final int appId = url.hashCode();

			if (MainApplication.appDownlaodList != null
					&& MainApplication.appDownlaodList.size() > 0) {
				int count = MainApplication.appDownlaodList.size();
				for (int i = 0; i < count; i++) {
					// Each list entry is an Object[3] holding the id, the download state and the
					// response handler.
					if (((Long) MainApplication.appDownlaodList.get(i)[0]).longValue() == appId) {
						if (MainApplication.appDownlaodList.get(i)[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
							return;
						} else {
							break;
						}
					}
				}
			}

			String DIR = Environment.getExternalStorageDirectory()
					+ "/17173/downlaodsApp/";
			final String path = DIR + gameName + ".apk" + ".temp";
			final File file = new File(path);
			// Canonicalising rejects names that lead outside DIR, for example one containing
			// "../".
			if (!isInsideDir(new File(DIR), file)) {
				L.e(TAG, "downloadAdApk: invalid app name " + gameName);
				return;
			}
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			final int versionCode = url.hashCode();
			final App app = new App();
			app.setId(url.hashCode());
			app.setUrl(url);
			app.setName(gameName);
			UIHelper.showNotificationAppDownload_New(null, gameName,
					"下载中", "",
					R.drawable.notification_download_icon, versionCode, -1, 0,
					null, true, app,icUrl);
			final Object appDownlaod[] = new Object[3];
			appDownlaod[0] = app.getId();
			appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOADING;
			final DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(
					file) {

				// Last reported sizes, reused by the failure notification; total starts at 1.
				long CtotalSize = 1;
				long CcurrentSize = 0;

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, "downloadAdApk: " + gameName + ", onSuccess");
				}

				// Removes this download's entry so it can be retried, then either cancels the
				// notification when the user cancelled or shows a failure notice; one specific
				// error message changes the text to cancelled.
				@Override
				public void onFailure(Throwable error, String content) {
					L.i(TAG, "downloadAdApk: " + gameName + ", onFailure");
					if (MainApplication.appDownlaodList != null
							&& MainApplication.appDownlaodList.size() > 0) {
						for (int i = 0; i < MainApplication.appDownlaodList
								.size(); i++) {
							Object[] obj = MainApplication.appDownlaodList
									.get(i);
							Long aid = (Long) obj[0];
							if (aid.longValue() == app.getId()) {
								MainApplication.appDownlaodList.remove(obj);
								break;
							}
						}
					}
					if (app.isCancelDownloadApp()) {
						UIHelper.cancelNotification(mContext, versionCode);
						app.setCancelDownloadApp(false);
					} else {
						App appFaile = new App();
						appFaile.setName(app.getName());
						appFaile.setCancelTopNotification(true);
						String text = "下载失败";
						if ("终止下载".equals(error.getMessage())) {
							text = "下载取消";
						}
						UIHelper.showNotificationAppDownload_New(mContext,
								gameName, text, "",
								R.drawable.notification_download_icon,
								versionCode, CtotalSize, CcurrentSize, null,
								true, appFaile,icUrl);
						app.setCancelDownloadApp(false);
					}
				}

				@Override
				public void onProgressUpdate(long totalSize, long currentSize) {
					CtotalSize = totalSize;
					CcurrentSize = currentSize;
					// When the sizes match, the temp file is renamed to the final .apk, the entry
					// is marked DOWNLOAD and the installer is launched; otherwise the progress
					// notification is updated.
					if (totalSize == currentSize) {
						File newFile = new File(
								Environment.getExternalStorageDirectory()
										+ "/17173/downlaodsApp/" + gameName
										+ ".apk");
						if (file.exists()) {
							file.renameTo(newFile);
							appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOAD;
							UIHelper.showNotificationAppDownload_New(mContext,
									gameName, "下载成功", "",
									R.drawable.notification_download_icon,
									versionCode, CtotalSize, CcurrentSize,
									newFile, true, app,icUrl);
							installAPK(newFile);
						} else {
							ToastUtil.showMessageText(mAct, "下载的文件有问题，请重试");
						}
					} else {
						UIHelper.showNotificationAppDownload_New(mContext,
								gameName, "下载中", "",
								R.drawable.notification_download_icon,
								versionCode, CtotalSize, CcurrentSize, null,
								true, app,icUrl);
					}
				}

			};
			// The entry is added before the request starts, so a second tap on the same link finds
			// it in the DOWNLOADING state.
			appDownlaod[2] = responseHandler;
			MainApplication.appDownlaodList.add(appDownlaod);
			app.setStopState(true);
			responseHandler.stopDownload(true);
			WebService.requestGet(url, responseHandler);
		}
	};

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnPlayStatusChangedListener(OnPlayStatusChangedListener l) {
		mOnPlayStatusChangedListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnForceChangedScreenOrientation(
			OnForceChangedLayoutParamsListener l) {
		mOnForceChangedScreenOrientationListener = l;
	}

	public void setOnKeyEventListener(OnKeyEventListener l) {
		mOnKeyEventListener = l;

	}

	private int lastScreenOrieation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * The argument is only logged; every call switches to the landscape layout.
	 */
	public void setScreenOriaWWtion(int ori) {
		Log.d(TAG, "setScreenOriation:ori=" + ori);
		setScreenLandscape();
	}

	public void setActivity(Activity act) {
		mAct = act;
	}

	/**
	 * Fills the parent, reapplies the controller icons, refreshes the rate label unless landscape
	 * was forced, and reports the page to TCAgent. It also restarts the auto-hide timer if the
	 * controller is up, and closes the rate popup.
	 */
	private void setScreenLandscape() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(lp);
		mResIdPauseButtonSelector = R.drawable.btn_media_pause_landscape_selector;
		mResIdPlayButtonSelector = R.drawable.btn_media_play_landscape_selector;
		initLayerController(vLayerController);
		lastScreenOrieation = Configuration.ORIENTATION_LANDSCAPE;
		if (!isForceLandscape && mCurrentVideoSource != null) {
			updateViewCurrentRate(mCurrentVideoSource.getQuality());
		}
		TCAgent.onPageStart(null, "视频横屏播放页");

		if (vLayerController.getVisibility() == View.VISIBLE) {
			showController(true);
		}
		if (mRatwSwitcher != null) {
			mRatwSwitcher.dismiss();
		}
	}

	/**
	 * 锁屏
	 */
	private void lockScreen() {
		mLockScreenButton.setImageResource(R.drawable.media_controller_lock);
		mControllerButtonsLayout.setVisibility(View.INVISIBLE);
		mLockScreenButton2.setVisibility(View.VISIBLE);
		vLayerTitleBar.setVisibility(View.GONE);
		isLocked = true;
		if (mRatwSwitcher != null) {
			mRatwSwitcher.dismiss();
		}
	}

	/**
	 * 解锁屏幕
	 */
	private void unlockScreen() {
		mLockScreenButton.setImageResource(R.drawable.media_controller_unlock);
		mControllerButtonsLayout.setVisibility(View.VISIBLE);
		mLockScreenButton2.setVisibility(View.GONE);
		vLayerTitleBar.setVisibility(View.VISIBLE);
		isLocked = false;
		showController(true);
	}

	/**
	 * Compares after lowercasing, so both http and https sources count as network files.
	 */
	private boolean isNetFile() {
		return !TextUtils.isEmpty(mVideoUri)
				&& mVideoUri.toLowerCase().startsWith("http");
	}

	public interface OnPlayStatusChangedListener {
		public boolean onCompletion();
	}

	public interface OnErrorListener {
		public void onServerFailed();

		public void onVideoCodeError();
	}

	public interface OnKeyEventListener {
		public boolean onBackIconPressed();
	}

	public interface OnForceChangedLayoutParamsListener {
		public void onInOrOutMovieMode(boolean isInMovieMode);

		public void onForceChangedScreenOrientation(int orientation);
	}

	/**
	 * Every event goes to the gesture detector. On ACTION_UP the volume and brightness baselines
	 * and the action lock are reset and the indicator is hidden. Returning true keeps the
	 * following events coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			currentVolume = -1;
			currentBrightness = -1f;
			scrollStatus = 0;
			vLayerOperation.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	/**
	 * While locked, back is consumed and only brings up the unlock button; otherwise the caller
	 * handles it.
	 */
	public boolean onBackPressed() {
		boolean isConsumeBackPressedEvent;
		if (isLocked) {
			showController(true);
			isConsumeBackPressedEvent = true;
		} else {
			isConsumeBackPressedEvent = false;
		}
		return isConsumeBackPressedEvent;
	}

	/**
	 * Downloads the optimizer app from MyVideoView.mUrl under a fixed id, skipping the request
	 * while an entry with that id is still downloading.
	 */
	private void downloadFile() {
		if (MainApplication.appDownlaodList != null
				&& MainApplication.appDownlaodList.size() > 0) {
			int count = MainApplication.appDownlaodList.size();
			for (int i = 0; i < count; i++) {
				if (((Long) MainApplication.appDownlaodList.get(i)[0]).longValue() == 3568999L) {
					if (MainApplication.appDownlaodList.get(i)[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
						return;
					} else {
						break;
					}
				}
			}
		}
		String DIR = Environment.getExternalStorageDirectory()
				+ "/17173/qqpimsecure/";
		final String path = DIR + "腾讯手机管家" + ".apk" + ".temp";
		final File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		final App app = new App();
		app.setId(3568999L);
		app.setUrl(MyVideoView.mUrl);
		app.setName("腾讯手机管家");
		UIHelper.showNotificationTencentSecureAppDownload(mContext,
				"腾讯手机管家",
				"下载中", "",
				R.drawable.tencent_secure_download_icon, 3568999, -1, 0,
				null, true, app);
		final Object appDownlaod[] = new Object[3];
		appDownlaod[0] = app.getId();
		appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOADING;
		final DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(
				file) {

			long CtotalSize = 1;
			long CcurrentSize = 0;

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the entry is removed so a later tap can start again, and a cancelled
				// or failed notification replaces the progress one.
				super.onFailure(error, content);
				TestUtils.logI("文件下载失败:" + content);
				if (MainApplication.appDownlaodList != null
						&& MainApplication.appDownlaodList.size() > 0) {
					for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
						Object[] obj = MainApplication.appDownlaodList.get(i);
						Long aid = (Long) obj[0];
						if (aid.longValue() == app.getId()) {
							MainApplication.appDownlaodList.remove(obj);
							break;
						}
					}
				}
				if (app.isCancelDownloadApp()) {
					UIHelper.cancelNotification(mContext, 3568999);
					app.setCancelDownloadApp(false);
				} else {
					App appFaile = new App();
					appFaile.setName(app.getName());
					appFaile.setCancelTopNotification(true);
					String text = "下载失败";
					if ("终止下载".equals(error.getMessage())) {
						text = "下载取消";
					}
					UIHelper.showNotificationTencentSecureAppDownload(mContext,
							"腾讯手机管家", text, "",
							R.drawable.tencent_secure_download_icon,
							3568999, CtotalSize, CcurrentSize,
							null, true, appFaile);
				}
			}

			@Override
			public void onProgressUpdate(long totalSize, long currentSize) {
				CtotalSize = totalSize;
				CcurrentSize = currentSize;
				// A finished download is renamed to the file given by MyVideoView.getFile, marked
				// DOWNLOAD, and handed to installAPK.
				if (totalSize == currentSize) {
					File newFile = MyVideoView
							.getFile("腾讯手机管家");
					if (file.exists()) {
						file.renameTo(newFile);
						appDownlaod[1] = AppListAdapter.AppDownloadType.DOWNLOAD;
						UIHelper.showNotificationTencentSecureAppDownload(
								mContext, "腾讯手机管家", "下载完成 ", "",
								R.drawable.tencent_secure_download_icon,
								3568999, CtotalSize, CcurrentSize,
								newFile, true, app);
						installAPK(newFile);
					} else {
						ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
					}

				} else {
					UIHelper.showNotificationTencentSecureAppDownload(mContext,
							"腾讯手机管家", "下载中 ", "",
							R.drawable.tencent_secure_download_icon,
							3568999, CtotalSize, CcurrentSize,
							null, true, app);
				}

			}
		};
		appDownlaod[2] = responseHandler;
		// Registered before the request so the duplicate check above sees it.
		MainApplication.appDownlaodList.add(appDownlaod);
		app.setStopState(true);
		responseHandler.stopDownload(true);
		WebService.requestGet(MyVideoView.mUrl, responseHandler);
	}

	/**
	 * The separator added to the base keeps a sibling directory such as "/a/dirX" from matching
	 * "/a/dir"; an IOException during canonicalisation counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the package installer through ACTION_VIEW with the archive MIME type;
	 * FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
	 */
	private void installAPK(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
