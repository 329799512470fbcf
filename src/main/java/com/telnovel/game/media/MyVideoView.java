/*
 * Builds a video player as a RelativeLayout: a CYouVideoView sits under stacked overlay layers for
 * the cover image, the title bar, the portrait and landscape controllers, a buffering indicator, a
 * volume/brightness panel, the after-completion ask layers and a promotional float layer
 * (vLayerTencent). Callers pick a source with a setVideoPath overload and then call startPlay. The
 * prepared listener then calls start or pause according to mTargetState, and the completion and
 * error listeners reset the flags. One Handler on the constructing thread drives progress refresh,
 * controller auto-hide, deferred orientation changes and float-layer auto-hide. Orientation
 * requests pass through forceChangeScreenOriation, which calls setScreenOriation to resize the
 * view and re-bind the controller widgets. Static fields share the optimize-service binding, the
 * user's chosen quality and the landscape button margin across instances.
 */
package com.telnovel.game.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.telnovel.game.util.SharedPreferenceManager;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 
 * @Description: 视频播放器，播放过程中会自动隐藏控制层
 *  */

public class MyVideoView extends RelativeLayout {
    private static final String TAG = "520";
    
    /**
     * 腾讯手机管家悬浮层每天最多显示次数
     */
    private static final int QQGUANJIA_MAX_SHOW_TIMES = 3;
    /** 空闲 */
    private static final int STATE_IDLE = 0;
    /** 准备中 */
    private static final int STATE_PREPARING = 1;
    /** 准备完成 */
    private static final int STATE_PREPARED = 2;
    /** 播放中 */
    private static final int STATE_PLAYING = 3;
    /** 暂停播放 */
    private static final int STATE_PAUSED = 4;
    /** 播放完成 */
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /** 错误状态 */
    private static final int STATE_ERROR = -1;

    /**
     * 可用内存资源
     */
    private static final int AVAIL_MEMORY = 200;
    
    /** 控制层自动隐藏时间 */
    private static final int CONTROLLER_AUTO_HIDE_TIMEOUT = 10000;

    /**
     * Three-valued install flag for the package queried in startPlay: -1 not yet known, 1
     * installed, 0 not installed. It is static, so one answer serves every instance. A background
     * thread started by startPlay writes it, and onPrepared runs the same query synchronously if
     * the value is still -1.
     */
    private static int isTencentAppHasInstalled = -1;

    /**
     * Delay in milliseconds before MSG_HIDE_TENCENT_LAYER hides the float layer;
     * showLayerOfTencent posts it right after making the layer visible.
     */
    private static final int AUTO_HIDE_TENCENT_TIME = 5000;

    /**
     * 手指滑动调整进度时，最大允许的滑动时间
     * 3分钟
     */
    private static final int MAX_SLIDE_PROGRESS_TIME = 3 * 60 * 1000;
    /**
     * 快进/快退 间隔
     */
    private static final int QUICK_SEEK_INTERVAL = 30 * 1000;

    /* 不同状态对应的msg */
    private static final int MSG_UPDATE_PROGRESS = 3201;
    /**
     * Message codes handled by mHandler. showController and retrySendMessage2HideController remove
     * any pending MSG_HIDE_CONTROLLER before posting a new one, so each touch restarts the
     * 10-second timer instead of stacking several hides.
     */
    private static final int MSG_HIDE_CONTROLLER = 3202;
    /* 切换屏幕方向 */
    private static final int MSG_CHANGE_SCREEN_ORIATION = 3205;
    
    /**
     * Posted with AUTO_HIDE_TENCENT_TIME delay; its handler calls hideLayerTencent, which also
     * marks the layer as shown.
     */
    private static final int MSG_HIDE_TENCENT_LAYER = 3204;

    /**
     * 腾讯手机管家下载链接
     */
    public static String mUrl="http://sfile.3g.qq.com/msoft/sec/secure/channel/1/2/tencentmobilemanager4.7.1_android_build2467_225274.apk";
    
    /**
     * Static quality the user last picked in the rate popup, or -1 for none. setVideoPath(list)
     * plays the entry with this quality when the list has one, and resets the value to -1 when no
     * entry matches.
     */
    public static int DEFAULT_QUALITY_FOR_USER = -1;

    public enum VideoMode {
        NormalVideo, NewsVideo, LiveVideo
    }

    // 将该值设置为底部横屏控制层TitleBar上按钮外层的topMargin
    private static int mLandscapeControllerButtonsTopMargin = 0;

    /* 控制层 */
    private View vLayerControllerPortrait;
    /**
     * Both controller layouts stay attached; showController makes only the one that matches
     * mCurrentScreenOriation visible. The shared widget fields point into whichever layout
     * initLayerController(View) bound last.
     */
    private View vLayerControllerLandscape;
    
    /**
     * Float layer pinned top-left. setScreenOriation moves its top margin on each orientation
     * change until hideLayerTencent sets hasShownTencentLayer.
     */
    private View vLayerTencent;

    /* 加载提示层 */
    private View vLayerBuffering;
    /* 音量/亮度操作层 */
    private View vLayerOperation;

    /* 腾讯手机管家优化服务 */
    public static ISystemOptimize mService = null;
    /**
     * Static guard so that bindService runs at most once while a binding is open, across all
     * instances. stopPlayBack and the close button clear it and unbind.
     */
    private static boolean isServiceBound = false;
    /**
     * Static connection object shared by every instance, so one bind or unbind affects them all.
     * The service interface reaches the rest of the class only through the static mService.
     */
    public static ServiceConnection mConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing mService makes a later tip click take the bind branch instead of calling
			// into a lost binder. isServiceBound is left as it is.
			mService = null;
			L.d("onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A second connection callback keeps the interface already held.
			if(mService == null) {
				try {
		        // ServiceManager.getInterface converts the raw binder; if it throws, the failure
		        // is logged and mService stays null.
		        mService = (ISystemOptimize)ServiceManager.getInterface(0, service);
				} catch (Exception e) {
					L.e("onServiceConnected_tencent_exception");
				}
			}
			L.d("onServiceConnected");
			
		}
	};
    /**
     * Landscape button row. lockScreen makes it INVISIBLE, so only the second lock button responds
     * while the screen is locked.
     */
    private View mControllerButtonsLayout;
    /* 解锁按钮 ，在屏幕锁定之后显示 */
    private ImageButton mLockScreenButton2;
    
    /** 操作全屏视频背景图 */
    private ImageView mIVOperationBg;
    /** 操作全屏视频background/full中部分 */
    private ImageView mIVOperationPercent;
    /** 操作全屏视频full */
    private ImageView mIVOperationFull;

    /* 播放完成后的询问层 */
    private View vLayerAskLandscape;
    /**
     * The ask layers and their next/divider widgets. initLayerAskViews re-binds vAskWindowNextIcon
     * and vAskWindowDivder to whichever ask layout it was last given.
     */
    private View vLayerAskPortrait;
    private View vAskWindowNextIcon;
    private View vAskWindowDivder;

    /* 标题条 */
    private View vLayerTitleBar;

    /* 视频描述层 */
    private ImageLoadView vLayerVideoDesc;

    /* 播放按钮 */
    private ImageButton mPlayOrPauseButton;

    /* 进度条 */
    private SeekBar mProgressSeekBar;

    /* 当前时长 */
    private TextView mProgressTextView;

    /* 总时长 */
    private TextView mDurationTextView;
    
    /**
     * Its text depends on whether the package is installed. Clicks go through mClickListener,
     * which either cleans tasks or starts a download.
     */
    private TextView tvTencentFloatLayoutTip;
    
    /* 当前清晰度 */
    private TextView mCurrentRate;

    /* 视频标题 */
    private TextView mTitleTextView;

    /* 预加载进度 */
    private TextView mBufferingProgressTextView;

    /* 当前视图的URL地址 */
    private String mVideoUri;

    /**
     * Host activity set with setActivity. Brightness slides, orientation requests and ad web pages
     * need it; while it is null, brightness slides return early and forceChangeScreenOriation
     * changes nothing and returns -100.
     */
    private Activity mAct;

    /* 将视频绘制到该view中 */
    private CYouVideoView mVideoView;

    /* 视频播放状态 */
    private int mCurrentState;

    /* 将要转换to的视频播放状态 */
    private int mTargetState = STATE_IDLE;

    /* 格式化时间相关变量 */
    private StringBuilder mFormatBuilder;
    /**
     * Writes into mFormatBuilder. stringForTime clears the builder before each format, so each
     * result holds only one time string.
     */
    private Formatter mFormatter;

    /**
     * Kept so that replay can reload the cover image after the source has already been set.
     */
    private String mCoverImgUrl;

    /**
     * Receives the replay and play-next choices from the ask layer; the view itself does not
     * restart or change the source on these choices.
     */
    private ChoicesChoosedWhenCompletedListener mChoiceListener;

    /**
     * True while the user holds the seek bar. MSG_UPDATE_PROGRESS does not reschedule itself then,
     * and onStopTrackingTouch restarts the loop.
     */
    private boolean mIsDraggingSeekBar;

    /**
     * Set by start and cleared by stopPlayBack. It gates gestures, enables the seek bar, decides
     * whether seekTo seeks now or defers, and decides whether a quality switch restarts playback.
     */
    private boolean mHasPlayed;

    /**
     * Set in onPrepared. Together with mHasPlayed it lets the play button tell a fresh source
     * (call startPlay) from a prepared one (start or pause).
     */
    private boolean mHasPrepared;

    /**
     * Position that start seeks to once playback begins; 0 means none. The quality switch and
     * setLastPlayPosition set it, and start resets it to 0 after use.
     */
    private int lastSeekedPosition;

    /**
     * Position stored by seekTo while nothing has played yet. onPrepared reads it, and replay
     * clears it to 0.
     */
    private int mSeekWhenPrepared;

    /**
     * Wall-clock time of the last applied forced orientation change. A request within 1000 ms of
     * it is re-posted for the rest of that second.
     */
    private long lastScreenOrienationChanged = 0;
    /**
     * Holds a Configuration.ORIENTATION_* value that selects which controller, ask layer and
     * button drawables are active. The constructor attribute sets it first, then
     * initLayerController overwrites it with the resource configuration.
     */
    private int mCurrentScreenOriation = Configuration.ORIENTATION_PORTRAIT;

    private Bitmap mShootBitmap;
    /**
     * Height used in portrait. initView sets it to MainActivity.SW * 400 / 720, so a value of 1080
     * gives 600 px, and setDefaultLayoutHeight can override it.
     */
    private int mLayoutHeight;

    /**
     * Wall-clock milliseconds at the last start; 0 means no span is being counted.
     * updatePlayDuration adds the elapsed span and sets it back to 0.
     */
    private long record_start_time;

    /** 观看的总时长，单位：毫秒 */
    private long PLAY_DURATION = 0;

    /**
     * At completion the ask layer appears only if this listener is set and its onCompletion
     * returns false.
     */
    private OnPlayStatusChangedListener mOnPlayStatusChangedListener;

    private Context mContext;

    /** 初始化资源时的资源id */
    private int mResIdPlayButtonSelector;
    /**
     * Drawable ids for the play/pause button. setScreenOriation swaps them, so the icon set
     * matches the controller layout currently bound.
     */
    private int mResIdPauseButtonSelector;

    /* 屏幕是否已锁定 */
    private boolean isLocked = false;

    /**
     * Set while the loading listener reports a percent below 100 during playback, and cleared at
     * 100.
     */
    private boolean isBuffering = false;
    /** 是否支持视频画中画，默认支持 */
    private boolean isMovieModeAllowd = true;
    /** true表示正在通过滑动手势调整进度 */
    private boolean isSlideProgress = false;
    /** true表示有下一条视频可观看 */
    private boolean hasNextVideo2Play = true;
    /** true表示强制横屏显示 */
    private boolean isForceLandscape = false;

    /**
     * External prepared listener, called at the end of the internal mPreparedListener after the
     * view has updated its own state.
     */
    private CYouVideoView.OnPreparedListener mOnPreparedListener;
    /**
     * Notified by forceChangeScreenOriation after it requests a portrait or landscape orientation.
     */
    private OnForceChangedLayoutParamsListener mOnForceChangedScreenOrientationListener;
    /**
     * Consulted by the title-bar back button; when it returns true, the back button leaves the
     * orientation unchanged.
     */
    private OnKeyEventListener mOnKeyEventListener;
    /**
     * Controls the quality label and popup. setVideoPath(list) turns it off for non-http sources
     * and the forced-landscape uri overload sets it to !isForceLandscape. When false,
     * initLayerController hides the label and the popup is not shown.
     */
    private boolean isRateSwitcherEnable = true;
    /**
     * Limits the quality-too-high toast to one display; returning to portrait clears it.
     */
    private boolean hasShownTipForSwitchRateOverHigh = false;
    /**
     * true代表挂起状态，拒绝点击事件。
     */
    private boolean isSuspend = false;

    /**
     * Quality popup, created lazily with the current m3u8InfoList. setVideoPath(list) dismisses it
     * and sets it to null, so a new list gets a new popup.
     */
    private RateSwitcherPopupWindow mRatwSwitcher;
    /**
     * The quality variants of the current video; mCurrentVideoSource is the entry playing and
     * mVideoUri is its URL.
     */
    private ArrayList<M3u8> m3u8InfoList;
    private M3u8 mCurrentVideoSource;
    /**
     * Consulted by mErrorListener; if it returns true, stopPlayBack is skipped and the player
     * state is left as it is.
     */
    private CYouVideoView.OnErrorListener mOnErrorListener;

    /** 是否已显示了腾讯手机管家的悬浮层，默认为否 */
    private boolean hasShownTencentLayer = false;

    /**
     * Set by pauseStartAd. startStartAd resumes the start ad only when this is set, so an unpaused
     * ad is not started twice.
     */
    private boolean mStartAdPaused;


    // -----------------------------Listeners-------------------------------------------------

    /**
     * Description:用户滑动屏幕，触发操作。如调整音量，进度，亮度。
     * 
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Music-stream audio manager, read once in the constructor and used for every volume
         * slide.
         */
        private AudioManager audioManager;
        /**
         * 最大音量
         */
        private int maxVolume;

        private static final String TAG = "520-MyGestureListener";

        /**
         * Reads the music stream's maximum once. The volume slide scales its fraction against this
         * number, so with a maximum of 15 a full-height swipe moves 15 steps.
         */
        public MyGestureListener() {
            super();
            audioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        /**
         * e1 is the gesture's down event, so distances are measured from where the finger first
         * landed. scrollStatus locks a gesture into one mode (1 progress, 2 volume, 3 brightness)
         * until ACTION_UP resets it to 0. Mostly horizontal moves seek; vertical moves in the
         * right two fifths change volume and in the left two fifths change brightness, and the
         * middle fifth does nothing. On a 1000-px-wide view, a vertical swipe starting at x=700 is
         * past 600 and adjusts volume.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {

            // 未显示时，手势无效
            if (!mHasPlayed) {
                return true;
            }
            // 如果被锁屏了则不响应任何滑动事件
            if (isLocked) {
                return true;
            }

            float mOldX = e1.getX(), mOldY = e1.getY();
            int x = (int) e2.getX(), y = (int) e2.getY();
            // Fractions are taken against this view's own size, not the screen's.
            int windowWidth = getWidth(), windowHeight = getHeight();

            // 横向滑动调整进度，右边滑动调整音量，左边滑动调整亮度
            if (Math.abs(x - mOldX) > Math.abs(y - mOldY)
                    && (scrollStatus == 0 || scrollStatus == 1)) {/* 横向的滑动 */
                // The mode is kept once chosen, so a diagonal drift later in the same gesture
                // cannot switch it to volume or brightness.
                scrollStatus = 1;
                // 横屏下才有进度条滑条
                if (mCurrentScreenOriation == Configuration.ORIENTATION_LANDSCAPE) {
                    // A fraction of the width maps to a share of MAX_SLIDE_PROGRESS_TIME. Dragging
                    // a quarter of the width asks for 45 seconds, whatever the video's length.
                    onProgressSlide((x - mOldX) / windowWidth);
                }

            } else if (mOldX > windowWidth * 3.0 / 5.0
                    && (scrollStatus == 0 || scrollStatus == 2)) {// 右边滑动
                scrollStatus = 2;
                // mOldY - y is positive when the finger moves up, so upward swipes raise the
                // level.
                onVolumeSlide((mOldY - y) / windowHeight);

            } else if (mOldX < windowWidth * 2.0 / 5.0
                    && (scrollStatus == 0 || scrollStatus == 3)) {// 左边滑动
                scrollStatus = 3;
                onBrightnessSlide((mOldY - y) / windowHeight);
            }

            return true;
        }

        /**
         * Description:快进|快退
         * 
         * @param percent
         */
        private void onProgressSlide(float percent) {
            L.e(TAG, "onProgressSlide");

            // Stops updateProgressUI from overwriting the previewed position while the finger is
            // down.
            isSlideProgress = true;
            // changedProgress is -1 between gestures and stays negative on backward slides, so the
            // controller is shown on the first step and on each backward step.
            if (changedProgress < 0) {
                showController(true);
            }

            // 将用户在某个时间段内的滑动距离作为调整单位
            int tempChangedProgress = (int) (MAX_SLIDE_PROGRESS_TIME * percent);

            isChangedProgress = true;
            int currentProgress = mVideoView.getCurrentPosition();

            // 计算滑动后的进度百分比，限制在0~1之间
            float p = mVideoView.getDuration() == 0 ? 0.0f : (currentProgress
                    + tempChangedProgress) * 1.0f / mVideoView.getDuration();
            if (p > 1) {
                p = 1.0f;
            } else if (p < 0) {
                p = 0;
            }

            changedProgress = tempChangedProgress;
            // The seek bar works on a 0..1000 scale, so p is multiplied by 1000.
            mProgressSeekBar.setProgress((int) (p * 1000));
            mProgressTextView.setText(stringForTime(changedProgress
                    + currentProgress));

        }

        /**
         * Description:上下滑动，改变音量
         * 
         * @param percent
         */
        private void onVolumeSlide(float percent) {
            // The starting volume is read once per gesture (-1 means not read yet), so the slide
            // is measured from the level at touch-down and not from the last step.
            if (currentVolume == -1) {
                currentVolume = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume < 0) {
                    currentVolume = 0;
                }
            }

            // With maxVolume 15, a start of 5 and a 0.4 upward slide, the index is (int)(6.0) + 5
            // = 11, then clamped to 0..15.
            int index = (int) (maxVolume * percent) + currentVolume;
            if (index > maxVolume) {
                index = maxVolume;
            } else if (index < 0) {
                index = 0;

            }

            // Flags 0 change the stream volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

            ViewGroup.LayoutParams lp = mIVOperationPercent.getLayoutParams();
            // The filled bar width is in proportion to the volume: a full width of 200 with index
            // 11 of 15 gives 2200 / 15 = 146 px.
            lp.width = mIVOperationFull.getLayoutParams().width * index
                    / maxVolume;
            mIVOperationBg.setImageResource(R.drawable.video_volumn_bg);
            vLayerOperation.setVisibility(View.VISIBLE);

            mIVOperationPercent.setLayoutParams(lp);
        }

        /**
         * Description:改变亮度
         * 
         * @param percent
         */
        private void onBrightnessSlide(float percent) {
            // Brightness is a window attribute, so without a host Activity the slide is dropped.
            if (mAct == null) {
                Log.e(TAG,
                        "please invoke setActivity() to make sure act is not null");
                return;
            }
            Window window = mAct.getWindow();
            if (window == null) {
                Log.e(TAG, "mAct.getWindow() return null,Can't change brightness");
                return;
            }

            WindowManager.LayoutParams lpa = window.getAttributes();
            // The baseline is read once per gesture. A value at or below 0 (such as the window's
            // default) starts from 0.5, and the second branch only catches values between 0 and
            // 0.01.
            if (currentBrightness < 0) {
                currentBrightness = lpa.screenBrightness;
                if (currentBrightness <= 0) {
                    currentBrightness = 0.5f;
                } else if (currentBrightness < 0.01f) {
                    currentBrightness = 0.01f;
                }
            }

            // The new value is kept between 0.01 and 1; a baseline of 0.5 plus a 0.3 slide gives
            // 0.8.
            lpa.screenBrightness = currentBrightness + percent;
            if (lpa.screenBrightness > 1) {
                lpa.screenBrightness = 1;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }

            // Only this Activity's window changes; the system brightness setting is left alone.
            window.setAttributes(lpa);

            ViewGroup.LayoutParams lp = mIVOperationPercent.getLayoutParams();
            // At the 0.01 floor the bar is drawn empty instead of as a sliver.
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
            // Every touch-down restarts the controller's auto-hide countdown while the controller
            // is visible.
            retrySendMessage2HideController();
            return super.onDown(e);
        }

        /**
         * A confirmed single tap toggles the controller. hideController returns early while idle,
         * paused or in error, so a tap on a paused player leaves the controller shown.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 未显示时，手势无效
            if (!mHasPlayed) {
                return true;
            }

            // 控制层显示中则隐藏，否则显示
            if (vLayerControllerPortrait.getVisibility() == View.VISIBLE
                    || vLayerControllerLandscape.getVisibility() == View.VISIBLE) {
                hideController();
            } else {
                showController(true);
            }

            return true;
        }
    }

    /**
     * Receives every event from onTouchEvent; MyGestureListener turns them into taps and slides.
     */
    private GestureDetector mGestureDetector;

    public MyVideoView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The boolean at index 1 of the MyVideoView styleable (default true) picks portrait or
     * landscape. It decides which controller and ask layout get bound first.
     */
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MyVideoView);
        boolean portraitAttr = ta.getBoolean(1, true);
        ta.recycle();
        mCurrentScreenOriation = portraitAttr ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

        initView();
    }

    /**
     * Description:初始化播放器及各层视图
     * 
     */
    private void initView() {
        Log.e(TAG, "initView");
        // Global status flag that this class sets to 1 in start and to 0 on pause, stop,
        // completion and error.
        MainApplication.PLAYER_STATUS = 0;

        mLayoutHeight = MainActivity.SW * 400 / 720;

        setBackgroundColor(Color.BLACK);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        // videoView
        mVideoView = new CYouVideoView(mContext);
        // Registers the ad request URL with the video view under the ad type given as the first
        // argument.
        mVideoView.setAdUrl(CYouVideoView.CYAdAllYes,
                "http://17173im.allyes.com/main/s?dXNlcj18fFZpZGVvRGV0YWlsX0FEX0dyb3VwJmRiPTE3MTczaW0mYm9yZGVyPTAmbG9jYWw9bGlzdCZrdj1wfEFuZHJvaWQ7JnQ9MTI5");
        mVideoView.setZoomButtonVisibility(true);
        // Start ads and pause ads both follow the same SystemProperty.SC_AD_MOVIE switch.
        mVideoView.setStartAdEnabled(SystemProperty.SC_AD_MOVIE);
        // 是否启用暂停广告
        mVideoView.setPauseAdEnabled(SystemProperty.SC_AD_MOVIE);
        
        mVideoView.setBackgroundColor(Color.BLACK);

        // The video is full width, wraps its height and is centred, so any space left over shows
        // the black background.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mVideoView, lp);

        // videoDes
        vLayerVideoDesc = new ImageLoadView(mContext);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        vLayerVideoDesc.setScaleType(ImageView.ScaleType.FIT_XY);
        vLayerVideoDesc.setVisibility(View.VISIBLE);
        // Tag 32 is also given to both ask layers by addLayerAsk.
        vLayerVideoDesc.setTag(32);
        // An empty click listener makes the cover clickable, so it takes in touches and they do
        // not reach this view's gesture handling while the cover is shown.
        vLayerVideoDesc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(vLayerVideoDesc, lp);

        // The title bar must exist before initLayerController, because that method ends with
        // showController, which changes the title bar's visibility.
        initLayerTitleBar();

        initLayerController();

        initLayerBuffering();
        
        initLayerOperation();
        
        initLayerAsk();
        
        initLayerTencent();

        // Focus is requested so that key events reach this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mTargetState = STATE_IDLE;

        // Created last because MyGestureListener's constructor reads mContext for the audio
        // service.
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());

    }

    /**
     * Description:腾讯手机管家悬浮层
     * 
     * void
     */
    private void initLayerTencent() {
        // Inflated hidden with a left margin from resources; setScreenOriation sets the top margin
        // later. The tip text and the close icon both use mClickListener.
        vLayerTencent = inflate(mContext, R.layout.media_player_tencent_floatview, null);
        tvTencentFloatLayoutTip = (TextView) vLayerTencent.findViewById(R.id.tv_tencent_floatlayout_tip);
        tvTencentFloatLayoutTip.setOnClickListener(mClickListener);
		vLayerTencent.findViewById(R.id.iv_tencent_floatlayout_close).
		setOnClickListener(mClickListener);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vLayerTencent.setVisibility(GONE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin =  mContext.getResources().getDimensionPixelSize(R.dimen.qqguanjia_layer_left_margin);
        addView(vLayerTencent, lp);
    }

    /**
     * Description:隐藏视频描述层，建议始终通过此方法隐藏，注意不要通过vLayerVideoDes.setVisibility(GONE)
     * void
     */
    private void hideLayerVideoDesc() {
        Log.d(TAG, "隐藏视频介绍层");
        // The cover must come down through this method; startPlay, start and the loading listener
        // all call it.
        vLayerVideoDesc.setVisibility(View.GONE);
    }
    
    private void hideLayerTencent() {
        // Both the auto-hide message and the close and tip clicks end here. Setting the flag stops
        // setScreenOriation from moving the layer again.
        vLayerTencent.setVisibility(GONE);
        hasShownTencentLayer = true;
    }

    /**
     * While preparing it shows the spinner with no number. During playback it shows the percent
     * and marks isBuffering. At 100 it hides the spinner and, if the video is not playing yet,
     * also hides the cover.
     */
    private CYouVideoView.OnLoadingPerListener mOnLoadingPerListener = new CYouVideoView.OnLoadingPerListener() {
        
        @Override
        public void onLoadingPer(CYouVideoView view, int percent) {
            L.e(TAG, "缓冲" + percent);
            if(mCurrentState == STATE_PREPARING) {
                if (percent < 100) {
                    showLayerBuffering(null);
                } else {
                    vLayerBuffering.setVisibility(GONE);
                }
            } else {
                isBuffering = true;
                if (percent < 100) {
                    showLayerBuffering(String.valueOf(percent));
                } else {
                    isBuffering = false;
                    vLayerBuffering.setVisibility(GONE);
                    if (!mVideoView.isPlaying()) {
                        hideLayerVideoDesc();
                    }
                }
            }
        }
        
    };

    /**
     * Description:初始化控制层
     */
    private void initLayerController() {
        // Both layouts are inflated and attached, but only the one that matches the orientation
        // chosen at construction gets its widgets bound. The method then switches
        // mCurrentScreenOriation to the resource configuration and calls showController(false),
        // which shows the layer for that orientation with no auto-hide.
        vLayerControllerPortrait = inflate(mContext,
                R.layout.media_controller_portrait, null);

        vLayerControllerLandscape = inflate(mContext,
                R.layout.media_controller_landscape, null);

        vLayerControllerPortrait.setVisibility(View.GONE);
        addControllerView(vLayerControllerPortrait);
        addControllerView(vLayerControllerLandscape);

        if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
            mResIdPauseButtonSelector = R.drawable.btn_media_pause_portrait_selector;
            mResIdPlayButtonSelector = R.drawable.btn_media_play_portrait_selector;
            initLayerController(vLayerControllerPortrait);

        } else {
            mResIdPauseButtonSelector = R.drawable.btn_media_pause_landscape_selector;
            mResIdPlayButtonSelector = R.drawable.btn_media_play_landscape_selector;
            initLayerController(vLayerControllerLandscape);
        }
        // 竖屏中横屏按钮的初始化
        View mFullscreenButton = vLayerControllerPortrait.findViewById(R.id.ib_media_controller_fullscreen);
        // The fullscreen button is looked up only in the portrait layout and is null-checked in
        // case that layout lacks it.
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(mClickListener);
        }
        // 横屏按钮中锁屏按钮的初始化
        ImageButton mLockScreenButton = (ImageButton) vLayerControllerLandscape
                .findViewById(R.id.ib_media_controller_lock);
        // Second lock button, used to unlock. lockScreen shows it and unlockScreen hides it.
        mLockScreenButton2 = (ImageButton) vLayerControllerLandscape
                .findViewById(R.id.ib_media_controller_lock_2);
        if (mLockScreenButton != null) {
            mLockScreenButton.setOnClickListener(mClickListener);
        }
        if (mLockScreenButton2 != null) {
            mLockScreenButton2.setOnClickListener(mClickListener);
        }

        // Row of landscape buttons that lockScreen hides and unlockScreen restores.
        mControllerButtonsLayout = vLayerControllerLandscape
                .findViewById(R.id.rl_media_controller_buttons);
        mCurrentScreenOriation = getResources().getConfiguration().orientation;
        showController(false);
    }

    /**
     * Controllers are pinned to the bottom edge at full width.
     */
    private void addControllerView(View v) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(v, lp);
    }

    /**
     * Description:: 设置控制层的监听,具体操作 还需组件自行实现
     * 
     * @param v
     */
    private void initLayerController(View v) {
        // Re-points the shared widget fields to the widgets inside v. setScreenOriation calls this
        // on each orientation change, so play/pause, progress, time and rate updates go to the
        // layout that is active.
        mPlayOrPauseButton = (ImageButton) v
                .findViewById(R.id.ib_media_controller_play);
        ImageButton mQuickForwardButton = (ImageButton) v
                .findViewById(R.id.ib_media_controller_forward);
        ImageButton mQuickBackwardButton = (ImageButton) v
                .findViewById(R.id.ib_media_controller_backward);

        mProgressSeekBar = (SeekBar) v.findViewById(R.id.sb_media_controller_progress);

        mProgressTextView = (TextView) v.findViewById(R.id.tv_media_current_time);
        mDurationTextView = (TextView) v.findViewById(R.id.tv_media_total_time);

        mCurrentRate = (TextView) v.findViewById(R.id.tv_media_controller_currentrate);
        // The rate label is null-checked because the layout passed in may lack it.
        if (mCurrentRate != null) {
            if (!isRateSwitcherEnable) {
                mCurrentRate.setVisibility(View.GONE);
            } else {
                mCurrentRate.setOnClickListener(mClickListener);
            }
        }

        mPlayOrPauseButton.setOnClickListener(mClickListener);
        // The icon follows the actual playback state at bind time, not mTargetState.
        if (mVideoView.isPlaying()) {
            mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
        } else {
            mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
        }

        if (mQuickForwardButton != null && mQuickBackwardButton != null) {
            mQuickForwardButton.setOnClickListener(mClickListener);
            mQuickBackwardButton.setOnClickListener(mClickListener);
        }

        mProgressSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        // The seek bar only accepts drags after playback has started once.
        if (mHasPlayed) {
            mProgressSeekBar.setEnabled(true);
        } else {
            mProgressSeekBar.setEnabled(false);
        }
        
        // Cleared so that the next layout pass measures and applies the landscape button margin
        // again.
        mLandscapeControllerAdjusted=false;
        // Runs on every layout pass; once mLandscapeControllerAdjusted is true,
        // adjustLandscapeController returns at once.
        mProgressSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        adjustLandscapeController();
                    }
                });
    }
    
    private boolean mLandscapeControllerAdjusted=false;
    /**
     * Set by hideController when the landscape controller should hide before its margin is
     * measured; adjustLandscapeController hides the layer once the margin is in place.
     */
    boolean mNeedHideLandscapeController=false;
    /**
     * Description:调整横屏下控制层按钮的位置
     */
    private void adjustLandscapeController() {
        // Sets the inner buttons' top margin to half the seek bar's height, measured only while
        // the landscape controller is visible, since the height reads 0 otherwise. A 48-px seek
        // bar gives 24. The result is kept in the static field so later calls apply it directly.
        // If the height is still 0, the flag stays false and the next layout pass tries again.
        if (!mLandscapeControllerAdjusted) {
            View vButtons = vLayerControllerLandscape
                    .findViewById(R.id.rl_media_controller_buttons_inner);
            LayoutParams lp = (LayoutParams) vButtons.getLayoutParams();
            if(mLandscapeControllerButtonsTopMargin!=0){
                lp.topMargin=mLandscapeControllerButtonsTopMargin;
                mLandscapeControllerAdjusted=true;
            }else if (vLayerControllerLandscape.getVisibility() == View.VISIBLE) {
                // 当前显示中
                if (lp.topMargin != 0) {
                    mLandscapeControllerAdjusted = true;
                    mLandscapeControllerButtonsTopMargin = lp.topMargin;
                } else {
                    lp.topMargin = mProgressSeekBar.getHeight() / 2;
                    mLandscapeControllerAdjusted = (lp.topMargin == 0) ? false : true;
                    mLandscapeControllerButtonsTopMargin = lp.topMargin;
                    vButtons.setLayoutParams(lp);
                    if (mNeedHideLandscapeController) {
                        vLayerControllerLandscape.setVisibility(View.GONE);
                        mNeedHideLandscapeController = false;
                    }
                }
            }
        }
    }

    private void updateViewCurrentRate(int quality) {
        // Quality is a 1-based index into R.array.rate_name: quality 2 shows rateNames[1]. A
        // quality beyond the array length leaves the label as it was.
        if (!isRateSwitcherEnable || mCurrentVideoSource == null || mCurrentRate == null) {
            return;
        }
        
        String[] rateNames = mContext.getResources().getStringArray(R.array.rate_name);
        if (quality <= rateNames.length) {
            mCurrentRate.setText(rateNames[quality - 1]);
        }
    }

    private void showRateListPopupWindow(View vAnchor) {
        // The popup shows only while the title bar is absent or not GONE; the title bar is visible
        // only in landscape with the controller up and the screen unlocked.
        if (isRateSwitcherEnable && mCurrentVideoSource != null) {
            if (mRatwSwitcher == null) {
                mRatwSwitcher = 
                        new RateSwitcherPopupWindow(mContext, m3u8InfoList, mCurrentVideoSource.getQuality(), new RateSwitcherPopupWindow.PlayerRateClicker() {
                    
                    @Override
                    public void onChoosed(int quality) {
                        // Picking the quality already playing does nothing.
                        if (quality != mCurrentVideoSource.getQuality()) {
                            // 清晰度被手动更改，更新此静态字段
                            DEFAULT_QUALITY_FOR_USER = quality;
                            
                            // 清晰度超过设备支持的清晰度时提示用户
                            if (!hasShownTipForSwitchRateOverHigh && quality > CYouInfos.getSupportQuality()) {
                                UIHelper.toast(mContext, R.string.rate_switch_over_tip);
                                hasShownTipForSwitchRateOverHigh = true;
                            }
                            updateViewCurrentRate(quality);
                            // 切换清晰度
                            boolean isFind = false;
                            // The first entry with the chosen quality becomes the source and its
                            // URL replaces mVideoUri.
                            for (M3u8 m : m3u8InfoList) {
                                if (m.getQuality() == quality) {
                                    mCurrentVideoSource = m;
                                    mVideoUri = m.getM3u8Url();
                                    isFind = true;
                                    break;
                                }
                            }
                            
                            // If playback has started, the position is saved, playback stops and
                            // startPlay reloads the new URL; start later seeks back through
                            // lastSeekedPosition. Before playback has started, only the URL
                            // changes and the next startPlay uses it.
                            if (isFind && mHasPlayed) { //切换清晰度时还未开始播放，忽略
                                lastSeekedPosition = getCurrentPosition();
                                // 需要先停止播放
                                stopPlayBack();
                                // 正在加载中，将播放控件隐藏
                                mVideoView.setVisibility(View.INVISIBLE);
                                startPlay();
                                mVideoView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
            
            if (vLayerTitleBar == null || vLayerTitleBar.getVisibility() != View.GONE) {
                mRatwSwitcher.showAsDropDown(vAnchor);
            }
        }
    }

    /**
     * Description:显示控制层 ,landscapeController or
     * portraitController
     * 
     * 
     * @param isAutoHideController
     *            自动隐藏控制层
     */
    private void showController(boolean isAutoHideController) {
        // Pending progress and hide messages are removed first so no duplicate loops run, and the
        // progress is drawn once at once. The refresh loop and the auto-hide are scheduled only
        // while the video is playing, and the auto-hide only when asked for. In landscape the
        // title bar also appears, unless the screen is locked.
        Log.d(TAG, "showController：" + isAutoHideController + "," + isLocked);
        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        updateProgressUI();

        if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
            vLayerControllerPortrait.setVisibility(View.VISIBLE);
            vLayerControllerLandscape.setVisibility(View.GONE);
            vLayerTitleBar.setVisibility(View.GONE);
            
        } else {
            vLayerControllerLandscape.setVisibility(View.VISIBLE);
            // The landscape layer has just become visible, so its seek bar height can now be
            // measured for the button margin.
            adjustLandscapeController();
            vLayerControllerPortrait.setVisibility(View.GONE);
            // 锁屏时，标题栏不显示
            if (!isLocked) {
                vLayerTitleBar.setVisibility(View.VISIBLE);
            }
        }
        if (mVideoView.isPlaying()) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        }

        if (isAutoHideController && mVideoView.isPlaying()) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
                    CONTROLLER_AUTO_HIDE_TIMEOUT);
        }

    }

    /**
     * Description:隐藏控制层
     */
    private void hideController() {
        // Does nothing while idle, paused or in error, so the controls stay up over a stopped
        // frame. In landscape, hiding waits for the button margin (see
        // mNeedHideLandscapeController). The title bar is hidden and the quality popup dismissed
        // in every other case.
        Log.d(TAG, "hideController: " + mCurrentScreenOriation);
        if (mCurrentState == STATE_IDLE || mCurrentState == STATE_PAUSED
                || mCurrentState == STATE_ERROR) {
            return;
        }

        mHandler.removeMessages(MSG_UPDATE_PROGRESS);
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);

        if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
            if (vLayerControllerPortrait.getVisibility() == View.VISIBLE) {
                vLayerControllerPortrait.setVisibility(View.GONE);
            }

        } else {
            if (vLayerControllerLandscape.getVisibility() == View.VISIBLE) {
                if (mLandscapeControllerAdjusted) {
                    vLayerControllerLandscape.setVisibility(View.GONE);
                    mNeedHideLandscapeController = false;
                } else {
                    mNeedHideLandscapeController = true;
                }
            }
        }
        vLayerTitleBar.setVisibility(View.GONE);
        if (isRateSwitcherEnable && mRatwSwitcher != null) {
            mRatwSwitcher.dismiss();
        }
    }

    /**
     * Description: 初始化title bar
     */
    private void initLayerTitleBar() {
        // The back button routes through mClickListener, which may return the screen to portrait.
        vLayerTitleBar = inflate(mContext,
                R.layout.media_controller_landscape_titlebar, null);

        ImageButton mBackImageButton = (ImageButton) vLayerTitleBar
                .findViewById(R.id.ib_media_controller_titlebar_back);
        mBackImageButton.setOnClickListener(mClickListener);
        mTitleTextView = (TextView) vLayerTitleBar
                .findViewById(R.id.tv_media_controller_title);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        /*
         * 初始化时隐藏title bar
         */
        vLayerTitleBar.setVisibility(View.GONE);
        addView(vLayerTitleBar, lp);
    }

    /**
     * Description:初始化加载提示层
     */
    private void initLayerBuffering() {
        // Centred and hidden at first; showLayerBuffering and the loading and seek paths make it
        // visible.
        vLayerBuffering = inflate(mContext,
                R.layout.layout_media_buffering_progress, null);
        mBufferingProgressTextView = (TextView) vLayerBuffering
                .findViewById(R.id.tv_midia_buffering_progress);

        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        vLayerBuffering.setVisibility(View.GONE);
        addView(vLayerBuffering, lp);
    }

    private void showLayerBuffering(String per) {
        // Null or empty input shows the spinner with a blank label; otherwise the text is shown as
        // given, such as the percent or "0" on a seek.
        if (TextUtils.isEmpty(per)) {
            mBufferingProgressTextView.setText("");
        } else {
            mBufferingProgressTextView.setText(per);
        }
        vLayerBuffering.setVisibility(View.VISIBLE);
    }
    
    /**
     * Description:初始化操作层
     * void
     */
    private void initLayerOperation() {
        // Centred panel whose filled-bar width the volume and brightness slides set; onTouchEvent
        // hides it on ACTION_UP.
        vLayerOperation = inflate(mContext,
                R.layout.layout_player_volume_brightness_operation, null);
        
        mIVOperationBg = (ImageView) vLayerOperation.findViewById(R.id.operation_bg);
        mIVOperationPercent = (ImageView) vLayerOperation.findViewById(R.id.operation_percent);
        mIVOperationFull = (ImageView) vLayerOperation.findViewById(R.id.operation_full);

        vLayerOperation.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(vLayerOperation, lp);
    }

    private void initLayerAsk() {
        // Both ask layouts cover the whole view and start hidden. Only the orientation-matched one
        // gets its click handlers bound now; showLayerOfAsk and setScreenOriation bind the other
        // later.
        vLayerAskPortrait = inflate(mContext,
                R.layout.media_ask_after_complete_portrait, null);
        vLayerAskLandscape = inflate(mContext,
                R.layout.media_ask_after_complete_landscape, null);

        vLayerAskPortrait.setVisibility(View.GONE);
        vLayerAskLandscape.setVisibility(View.GONE);

        addLayerAsk(vLayerAskPortrait);
        addLayerAsk(vLayerAskLandscape);

        if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
            initLayerAskViews(vLayerAskPortrait);
        } else {
            initLayerAskViews(vLayerAskLandscape);
        }
    }

    private void addLayerAsk(View v) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(v, lp);
        v.setTag(32);
    }

    private void initLayerAskViews(View v) {
        // Re-binds the next and divider fields to v and sets their visibility from
        // hasNextVideo2Play. The replay and next handlers are installed again on each call.
        View v1 = v.findViewById(R.id.v_replay_ask_after_complete);
        vAskWindowNextIcon = v.findViewById(R.id.v_media_ask_next);
        vAskWindowDivder = v.findViewById(R.id.v_media_ask_divider);

        vAskWindowDivder.setVisibility(hasNextVideo2Play ? View.VISIBLE : View.GONE);
        vAskWindowNextIcon.setVisibility(!hasNextVideo2Play ? View.GONE : View.VISIBLE);

        // Replay only hides the layer and reports the choice; restarting playback is left to
        // mChoiceListener.
        v1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLayerOfAsk();
                mTargetState = STATE_PLAYING;
                if (mChoiceListener != null) {
                    mChoiceListener.onChooseReplayListener();
                }
            }
        });

        vAskWindowNextIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                L.e(TAG, "点击选择播放下一个");
                hideLayerOfAsk();
                // 选择播放下一条
                if (mChoiceListener != null) {
                    mChoiceListener.onChoosePlayNextListener();
                }
            }
        });
    }

    private void showLayerOfAsk() {
        // The ask layer for the current orientation is shown and re-bound, so its next button
        // matches the latest hasNextVideo2Play.
        if (mCurrentScreenOriation == Configuration.ORIENTATION_PORTRAIT) {
            vLayerAskPortrait.setVisibility(View.VISIBLE);
            initLayerAskViews(vLayerAskPortrait);
        } else {
            vLayerAskLandscape.setVisibility(View.VISIBLE);
            initLayerAskViews(vLayerAskLandscape);
        }
    }
    
    private void showLayerOfTencent(boolean isInstalled) {
        L.i(TAG, "isInstalled=" + isInstalled);
        // The tip text depends on the install state passed in. The service is bound here only when
        // no interface is held and no bind is pending, and the layer hides itself after
        // AUTO_HIDE_TENCENT_TIME.
        if (isInstalled) {
            tvTencentFloatLayoutTip.setText("一键清理内存");
        } else {
            tvTencentFloatLayoutTip.setText("建议安装腾讯手机管家进行内存清理");
        }
        
        vLayerTencent.setVisibility(VISIBLE);
        if(mService == null && !isServiceBound) {
			try {
				Intent mIntent = ServiceManager.getIntent(0);
				mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
				isServiceBound = true;
			} catch (Exception e) {
				L.e("bindService_tencent_exception");
			}
		}

        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TENCENT_LAYER, AUTO_HIDE_TENCENT_TIME);
    }

    private void switchAskView2Show() {
        // Moves a visible ask layer to the other orientation's layout; if neither is visible,
        // nothing changes.
        if (vLayerAskPortrait.getVisibility() == View.VISIBLE) {
            vLayerAskPortrait.setVisibility(View.GONE);
            vLayerAskLandscape.setVisibility(View.VISIBLE);
        } else if (vLayerAskLandscape.getVisibility() == View.VISIBLE) {
            vLayerAskLandscape.setVisibility(View.GONE);
            vLayerAskPortrait.setVisibility(View.VISIBLE);
        }
    }

    private void hideLayerOfAsk() {
        vLayerAskPortrait.setVisibility(View.GONE);
        vLayerAskLandscape.setVisibility(View.GONE);
    }

    // ----------------------------------------------------------

    // ---------------------Public Method--------------

    /**
     * Description:设置当前要播放的视频
     * 
     * @param uri
     *            文件路径
     * @param title
     *            视频名称
     * @param coverImgUrl
     *            视频封面地址
     * @param hasNextVideo2Play
     *            是否有下一条视频
     */
    public void setVideoPath(String uri, String title, String coverImgUrl,
            boolean hasNextVideo2Play) {
        // Stores the source and updates the title, cover and next-video widgets; nothing loads
        // until startPlay.
        mVideoUri = uri;
        L.e(TAG, "URI=" + mVideoUri);
        mCoverImgUrl = coverImgUrl;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }

        if (vLayerVideoDesc != null) {
            vLayerVideoDesc.loadImage(coverImgUrl);
        }

        this.hasNextVideo2Play = hasNextVideo2Play;
        if (vAskWindowDivder != null) {
            vAskWindowDivder.setVisibility(hasNextVideo2Play ? View.VISIBLE : View.GONE);
        }
        if (vAskWindowNextIcon != null) {
            vAskWindowNextIcon.setVisibility(!hasNextVideo2Play ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Description:设置当前要播放的视频，m3u8Infos必须至少一条
     * 
     * @param m3u8InfoList
     *            m3u8Info集合
     * @param title
     *            视频名称
     * @param coverImgUrl
     *            视频封面地址
     * @param hasNextVideo2Play
     *            是否有下一条视频
     */
    public void setVideoPath(ArrayList<M3u8> m3u8InfoList, String title, String coverImgUrl,
            boolean hasNextVideo2Play) {
        // A null or empty list is ignored and the previous source is kept.
        if (m3u8InfoList == null || m3u8InfoList.size() == 0) {
            return;
        }
        this.m3u8InfoList = m3u8InfoList;
        // The old popup holds the previous list, so it is dropped and rebuilt on next use.
        if (mRatwSwitcher != null) {
            mRatwSwitcher.dismiss();
            mRatwSwitcher = null;
        }
        
        if (m3u8InfoList.size() > 0) {
            int indexOfM3U8Playing = 0;
            
            // 优先选取用户选择过的清晰度，默认第一条
            if (DEFAULT_QUALITY_FOR_USER != -1) {
                int i;
                for (i = 0; i < m3u8InfoList.size(); i++) {
                    if (m3u8InfoList.get(i).getQuality() == DEFAULT_QUALITY_FOR_USER) {
                        indexOfM3U8Playing = i;
                        break;
                    }
                }
                if (i == m3u8InfoList.size()) {
                    DEFAULT_QUALITY_FOR_USER = -1;
                }
            }

            mCurrentVideoSource = m3u8InfoList.get(indexOfM3U8Playing);
            setVideoPath(mCurrentVideoSource.getM3u8Url(), title, coverImgUrl, hasNextVideo2Play);
            
            updateViewCurrentRate(mCurrentVideoSource.getQuality());
        }
        // Non-http sources turn off quality switching. The prefix check ignores case and also
        // matches https.
        if (mVideoUri != null && !(isNetFile())) {
            isRateSwitcherEnable = false;
        }
    }

    public void setVideoPath(String uri, String title, String coverImgUrl, boolean hasNextVideo2Play,
            boolean isForceLandscape) {
        setVideoPath(uri, title, coverImgUrl, hasNextVideo2Play);
        this.isForceLandscape = isForceLandscape;
        // A forced-landscape source loses the quality switcher, picture-in-picture and the zoom
        // button.
        isRateSwitcherEnable = !isForceLandscape;
        isMovieModeAllowd = !isForceLandscape;
        mVideoView.setZoomButtonVisibility(!isForceLandscape);
    }
    
    public void setVideoPath(ArrayList<M3u8> m3u8InfoList, String title, String coverImgUrl,
            boolean hasNextVideo2Play, boolean isForceLandscape) {
        if (m3u8InfoList == null || m3u8InfoList.size() == 0) {
            return;
        }
        // This overload leaves isRateSwitcherEnable to the list overload's own http check, unlike
        // the uri overload.
        setVideoPath(m3u8InfoList, title, coverImgUrl, hasNextVideo2Play);
        this.isForceLandscape = isForceLandscape;
        // 不可用画中画
        isMovieModeAllowd = !isForceLandscape;
        mVideoView.setZoomButtonVisibility(!isForceLandscape);
    }

    public void setHasNextVideo(boolean hasNextVideo) {
        // Only the field changes; the ask widgets follow on the next initLayerAskViews call.
        hasNextVideo2Play = hasNextVideo;
    }

    private void retrySendMessage2HideController() {
        // The auto-hide restarts only while a controller is visible.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        if (vLayerControllerPortrait.getVisibility() == View.VISIBLE
                || vLayerControllerLandscape.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
                    CONTROLLER_AUTO_HIDE_TIMEOUT);
        }
    }

    /**
     * Description:开始播放
     */
    public void startPlay() {
        // 如果是网络文件，那么只能在有网的情况下才播放
        if ((isNetFile()) && (!PhoneUtils.isNetworkAvailable(mContext))) {
            UIHelper.toast(mContext, R.string.no_net);
            return;
        }

        L.e(TAG, "startPlay");
        // The target is set before loading so that onPrepared calls start. The listeners are
        // installed on every call, so they are in place after stopPlayBack.
        mTargetState = STATE_PLAYING;
        mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);
        mVideoView.setOnCompletionListener(mCompletionListener);
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnLoadingPerListener(mOnLoadingPerListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mVideoView.setOnZoomButtonClickListener(mZoomButtonListener);
        mVideoView.setOnAdEventsListener(mOnAdEventListener);
        // mCurrentState becomes PREPARING before hideController, otherwise the idle check in
        // hideController would skip the hide.
        mCurrentState = STATE_PREPARING;

        hideLayerVideoDesc();
        hideController();

        // Cleared so that a play-button press during loading takes the start/pause branch only
        // after onPrepared.
        mHasPrepared = false;
        mVideoView.setVideoPath(mVideoUri);
        
        // 在线程中查询腾讯手机管家是否已安装
        new Thread() {
            @Override
            public void run() {
                isTencentAppHasInstalled = PhoneUtils.isInstalledPackage(mContext, "com.tencent.qqpimsecure") ? 1 : 0;
            }
            
        }.start();
    }

    /**
     * Description:重播视频
     *  
     * void
     */
    public void replay() {
        // Stops playback, drops any pending seek, puts the cover back and loads the current
        // mVideoUri from the beginning.
        stopPlayBack();
        mSeekWhenPrepared = 0;
        vLayerVideoDesc.loadImage(mCoverImgUrl);
        vLayerVideoDesc.setVisibility(View.VISIBLE);
        startPlay();
    }
    
    
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Called from onPrepared when the target is PLAYING, and from the play button. It marks
     * playback as begun, starts the duration clock and shows the controller with auto-hide. A
     * pending PAUSED target is left in place. The saved position is sought only after mHasPlayed
     * is true, so seekTo seeks at once.
     */
    public void start() {
        L.e(TAG, "start");
        mHasPlayed = true;
        mProgressSeekBar.setEnabled(true);
        mVideoView.start();
        mCurrentState = STATE_PLAYING;
        record_start_time = System.currentTimeMillis();

        mPlayOrPauseButton.setImageResource(mResIdPauseButtonSelector);

        showController(true);
        if (vLayerVideoDesc.getVisibility() == View.VISIBLE) {
            hideLayerVideoDesc();
        }

        mShootBitmap = null;
        MainApplication.PLAYER_STATUS = 1;

        if (mTargetState != STATE_PAUSED) {
            mTargetState = STATE_PLAYING;
        }

        // 切换清晰度或设置了上次播放位置时，定位到该位置
        if (lastSeekedPosition != 0) {
            seekTo(lastSeekedPosition);
            lastSeekedPosition = 0;
        }
    }

    public void pause() {
        L.d(TAG, "pause");
        // The pending auto-hide is cancelled so the controls stay up while paused.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        // The state changes only if the video view allows pausing; the duration update, icon and
        // target below run anyway. The controller is not shown over a start ad.
        if (mVideoView.canPause()) {
            mCurrentState = STATE_PAUSED;
            mVideoView.pause();
            if (!isStartAdShown()) {
                showController(false);
            }

            MainApplication.PLAYER_STATUS = 0;
        }
        updatePlayDuration();

        if (mPlayOrPauseButton != null) {
            mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
        }
        
        // A later onPrepared sees this target and pauses instead of starting.
        mTargetState = STATE_PAUSED;
    }

    public void stopPlayBack() {
        L.i(TAG, "stopPlayBack");
        // Resets both play flags and both states to idle, closes the elapsed-time span and shows
        // the controller with no auto-hide. It also releases the static service binding, which
        // affects every instance.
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
        
        if(isServiceBound) {
        	isServiceBound = false;
        	// Errors from unbindService are ignored so that the rest of the reset still runs.
        	try {
    			mContext.unbindService(mConnection);
    		} catch (Exception e) {
    		}
        	mService = null;
        }
        showController(false);
    }

    private void updatePlayDuration() {
        // A start at 1000 ms and a pause at 61000 ms add 60000 ms; record_start_time is then 0, so
        // a second call adds nothing.
        if (record_start_time != 0) {
            PLAY_DURATION += System.currentTimeMillis() - record_start_time;
            record_start_time = 0;
        }
    }

    public long getTotoalPlayDuration() {
        // Total milliseconds played across all start/pause spans of this instance; stopPlayBack
        // does not reset it.
        return PLAY_DURATION;
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    public void seekTo(int msec) {
        // After playback has begun, it shows the buffering layer at "0" and seeks now. Before
        // that, the position is stored for onPrepared.
        if (mHasPlayed) {
            /* 快进时必显示loading */
            showLayerBuffering("0");
            mVideoView.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // 若视频尚未准备好，则缓存前进时间，待准备好之后直接快进到指定进度
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    private void updateProgressUI() {

        int position = getCurrentPosition();
        int duration = getDuration();

        if (mProgressSeekBar != null && !isSlideProgress) {
            if (duration > 0) { 
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgressSeekBar.setProgress((int) (pos));
            }
            mDurationTextView.setText(stringForTime(duration));
            mProgressTextView.setText(stringForTime(position));
        }

    }

    // ---------------------------------------setters ---------------------------------
    public void setOnChoiceListener(ChoicesChoosedWhenCompletedListener l) {
        mChoiceListener = l;
    }

    public void setOnPlayStatusChangedListener(OnPlayStatusChangedListener l) {
        mOnPlayStatusChangedListener = l;
    }

    public void setOnPreparedListener(CYouVideoView.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnForceChangedScreenOrientation(
            OnForceChangedLayoutParamsListener l) {
        mOnForceChangedScreenOrientationListener = l;
    }

    public void setOnKeyEventListener(OnKeyEventListener l) {
        mOnKeyEventListener = l;
    }

    // --------------------Setter End----------------------------------

    /**
     * Description:设置屏幕方向
     */
    public void setScreenOriation(int ori) {
        // A portrait request for a forced-landscape source is turned into a forced landscape
        // change. Otherwise the layout size, button drawables, controller widgets, ask layer,
        // float-layer margin and page tracking switch to ori. getLayoutParams must already be
        // non-null, so the view has to be attached to a parent first.
        Log.d(TAG, "setScreenOriation:ori=" + ori);
        if (isForceLandscape && ori == Configuration.ORIENTATION_PORTRAIT) {
            /* 强制变横屏 */
            forceChangeScreenOriation(Configuration.ORIENTATION_LANDSCAPE);

        } else {
            mCurrentScreenOriation = ori;
            // 竖屏
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams lp = getLayoutParams();

                // Portrait uses the fixed mLayoutHeight at full width; landscape below fills the
                // parent.
                lp.height = mLayoutHeight;
                lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);

                mResIdPauseButtonSelector = R.drawable.btn_media_pause_portrait_selector;
                mResIdPlayButtonSelector = R.drawable.btn_media_play_portrait_selector;

                // INVISIBLE keeps the title bar's space, unlike the GONE that showController sets
                // in portrait.
                vLayerTitleBar.setVisibility(View.INVISIBLE);
                initLayerController(vLayerControllerPortrait);
                initLayerAskViews(vLayerAskPortrait);
                
                if (!hasShownTencentLayer) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLayerTencent.getLayoutParams();
                    if (layoutParams != null) {
                        // In portrait the float layer's top margin is set equal to its left
                        // margin.
                        layoutParams.topMargin = layoutParams.leftMargin;
                        vLayerTencent.setLayoutParams(layoutParams);
                    }
                    
                }

                // The landscape page is closed only when the last change was to landscape, so the
                // start and end calls stay paired.
                if (lastScreenOrieation == Configuration.ORIENTATION_LANDSCAPE) {
                    TCAgent.onPageEnd(null, "视频横屏播放页");
                }
                lastScreenOrieation = Configuration.ORIENTATION_PORTRAIT;
                hasShownTipForSwitchRateOverHigh = false;
            } else {
                // 全屏（横屏）
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);

                mResIdPauseButtonSelector = R.drawable.btn_media_pause_landscape_selector;
                mResIdPlayButtonSelector = R.drawable.btn_media_play_landscape_selector;

                initLayerController(vLayerControllerLandscape);
                initLayerAskViews(vLayerAskLandscape);
                
                if (!hasShownTencentLayer) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLayerTencent.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.qqguanjia_layer_top_margin);
                        vLayerTencent.setLayoutParams(layoutParams);
                    }
                    
                }

                lastScreenOrieation = Configuration.ORIENTATION_LANDSCAPE;
                // The rate label is refreshed because the landscape layout may hold the label that
                // was just re-bound.
                if (!isForceLandscape && mCurrentVideoSource != null) {
                    updateViewCurrentRate(mCurrentVideoSource.getQuality());
                }
                TCAgent.onPageStart(null, "视频横屏播放页");
            }

            // 横竖屏切换时，需更新播放完成询问层
            switchAskView2Show();
            // No controller while preparing; the prepared listener shows it later.
            if (mCurrentState != STATE_PREPARING) { /* 视频尚未准备好时不显示控制条 */
                showController(true);
            }
            
            if (mRatwSwitcher != null) {
                mRatwSwitcher.dismiss();
            }
        }
    }

    public boolean isStartADPlaying() {
        // Thin pass-throughs to the video view's start-ad state, logged.
        boolean isStartPlying = mVideoView.isStartAdPlaying();
        L.i(TAG, "isStartADPlaying: " + isStartPlying);
        return isStartPlying;
    }

    public void pauseStartAd() {
        L.i(TAG, "pauseStartAd " + mTargetState);
        mStartAdPaused = true;
        mVideoView.pauseStartAd();
    }
    
    public boolean isStartAdShown() {
        boolean isShown = mVideoView.isStartAdShown();
        L.i(TAG, "isStartAdShown: " + isShown + ", " + mVideoView.isStartAdPlaying());
        return isShown;
    }

    public void startStartAd() {
        L.i(TAG, "startStartAd");
        if (mStartAdPaused) {
            mStartAdPaused = false;
            mVideoView.startStartAd();
            mTargetState = STATE_PLAYING;
        }
    }
    
    public void setActivity(Activity act) {
        mAct = act;
    }

    public void setDefaultLayoutHeight(int dh) {
        // Zero is ignored; the new height applies on the next portrait layout.
        if (dh != 0) {
            mLayoutHeight = dh;
        }
    }
    
    public void setLastPlayPosition(int position) {
        // Read by start, so it takes effect on the next playback start, for example after
        // startPlay.
        lastSeekedPosition = position;
    }
    
    /**
     * Description:进入挂起状态，拒绝点击事件
     * void
     */
    public void suspend() {
        // While suspended, mClickListener ignores clicks and forceChangeScreenOriation changes
        // nothing; touch gestures still work.
        L.d(TAG, "suspend");
        isSuspend = true;
    }

    /**
     * Description:退出挂起状态
     * void
     */
    public void unSuspend() {
        L.d(TAG, "unsuspend");
        isSuspend = false;
    }

    /**
     * Description:强制改变屏幕方向，距上次改变不足1秒时延时改变。
     * 返回改变前Activity请求的屏幕方向，延时时返回-1
     */
    private int forceChangeScreenOriation(int ori) {
        // ori is usually a Configuration orientation, while SCREEN_ORIENTATION_SENSOR passes
        // straight through to the Activity. A call 400 ms after the last change is re-posted 600
        // ms later and returns -1. Without an Activity, or while suspended, it returns -100.
        // Otherwise it returns the orientation requested before the change, with -1 (unspecified)
        // reported as SCREEN_ORIENTATION_SENSOR.
        long ct = System.currentTimeMillis();
        int lastOri;
        if (ct - lastScreenOrienationChanged < 1000) {
            Message msg = mHandler.obtainMessage(MSG_CHANGE_SCREEN_ORIATION, ori, 0);
            mHandler.sendMessageDelayed(msg, 1000 - (ct - lastScreenOrienationChanged));
            lastOri = -1;
        } else {
            L.e(TAG, "forceChangeScreenOriation");
            lastOri = -100;
            if (mAct != null && !isSuspend) {
                // The timestamp moves only when a change is applied, so deferred and refused calls
                // do not push the 1-second window forward.
                lastScreenOrienationChanged = ct;
                lastOri = mAct.getRequestedOrientation();
                if (lastOri == -1) {
                    lastOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                }
                switch (ori) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // For landscape the layout is switched before the Activity request; for
                    // portrait the request goes first.
                    setScreenOriation(ori);
                    mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (mOnForceChangedScreenOrientationListener != null) {
                        mOnForceChangedScreenOrientationListener.onForceChangedScreenOrientation(ori);
                    }
                    break;

                case Configuration.ORIENTATION_PORTRAIT:
                    mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setScreenOriation(ori);
                    if (mOnForceChangedScreenOrientationListener != null) {
                        mOnForceChangedScreenOrientationListener.onForceChangedScreenOrientation(ori);
                    }
                    break;

                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                    mAct.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;

                default:
                    break;
                }
            }
        }
        return lastOri;
    }

    // -------------------------Event Watcher----------------------------------
    /**
     * Description:锁屏
     * void
     */
    private void lockScreen() {
        L.i(TAG, "lockScreen");
        // Locking hides the buttons and title bar, shows the unlock button and forces landscape.
        // The Activity's previous request is kept in lastRequestOrientation for unlockScreen.
        isLocked = true;
        mControllerButtonsLayout.setVisibility(INVISIBLE);
        mLockScreenButton2.setVisibility(View.VISIBLE);
        vLayerTitleBar.setVisibility(View.GONE);
        lastRequestOrientation = forceChangeScreenOriation(Configuration.ORIENTATION_LANDSCAPE);
        if (mRatwSwitcher != null) {
            mRatwSwitcher.dismiss();
        }
    }

    /**
     * ActivityInfo orientation saved by lockScreen; -100 means none was saved.
     */
    int lastRequestOrientation = -100;

    /**
     * Description:解锁屏幕，并恢复锁屏前请求的屏幕方向
     * void
     */
    private void unlockScreen() {
        L.i(TAG, "unlockScreen");
        // Restores the saved request. ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) maps to
        // Configuration landscape. Any other value passes through: SENSOR reaches the sensor
        // branch, and the portrait value 1 equals Configuration.ORIENTATION_PORTRAIT, so it takes
        // the portrait branch.
        isLocked = false;
        mControllerButtonsLayout.setVisibility(View.VISIBLE);
        vLayerTitleBar.setVisibility(View.VISIBLE);
        mLockScreenButton2.setVisibility(View.GONE);
        int ori = lastRequestOrientation != -100 ? lastRequestOrientation
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        forceChangeScreenOriation(ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_LANDSCAPE : ori);
        showController(true);
    }

    private boolean isNetFile() {
        // Null or empty URIs are treated as local; the check is only for an "http" prefix,
        // ignoring case.
        return !TextUtils.isEmpty(mVideoUri) && mVideoUri.toLowerCase().startsWith("http");
    }

    /**
     * Description:播放器点击事件监听器
     * 
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Suspension blocks every button here. After playback has begun, each click also
            // restarts the auto-hide countdown.
            if (isSuspend) {
                L.d(TAG, "suspend状态，拒绝交互");
                return;
            }

            if (mHasPlayed) {/* 已播放时重新计时自动隐藏控制层 */
                retrySendMessage2HideController();
            }

            switch (v.getId()) {
            case R.id.ib_media_controller_titlebar_back:
                // A listener that returns true keeps the current orientation. With no listener,
                // back goes to portrait even for a forced-landscape source.
                if (mOnKeyEventListener != null) {
                    if (!mOnKeyEventListener.onBackIconPressed()) {
                        if (!isForceLandscape) {/* 如果是强制横屏就不需要改变屏幕方向 */
                            forceChangeScreenOriation(Configuration.ORIENTATION_PORTRAIT);
                        }
                    }
                } else {
                    forceChangeScreenOriation(Configuration.ORIENTATION_PORTRAIT);
                }

                break;

            case R.id.ib_media_controller_backward:
                // Skips back 30 seconds: 100000 ms becomes 70000 ms. The progress message
                // refreshes the labels at once instead of waiting for the next tick.
                if ((isNetFile()) && (!PhoneUtils.isNetworkAvailable(mContext))) {
                    UIHelper.toast(mContext, R.string.no_net);
                    return;
                }
                if (mHasPlayed && mVideoView.canSeekBackward()) {
                    int pos = getCurrentPosition();
                    pos -= QUICK_SEEK_INTERVAL;
                    seekTo(pos);
                    mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                break;

            case R.id.ib_media_controller_play:
                // A source that has neither played nor prepared gets loaded; otherwise the button
                // toggles between pause and start.
                if (!mHasPlayed && !mHasPrepared) {
                    startPlay();
                } else if (mVideoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                break;

            case R.id.ib_media_controller_forward:
                if ((isNetFile()) && (!PhoneUtils.isNetworkAvailable(mContext))) {
                    UIHelper.toast(mContext, R.string.no_net);
                    return;
                }
                
                if (mHasPlayed && mVideoView.canSeekForward()) {
                    int pos = getCurrentPosition();
                    pos += QUICK_SEEK_INTERVAL;
                    seekTo(pos);
                    mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                break;

            case R.id.tv_media_controller_currentrate:
                showRateListPopupWindow(v);
                
                break;
            case R.id.ib_media_controller_lock:
                lockScreen();
                break;

            case R.id.ib_media_controller_fullscreen:
                forceChangeScreenOriation(Configuration.ORIENTATION_LANDSCAPE);
                break;

            case R.id.ib_media_controller_lock_2:
                unlockScreen();
                break;
                
            case R.id.tv_tencent_floatlayout_tip:
                // When installed, a missing service is bound and nothing else happens on this
                // click. With a service, one thread collects the running package names into
                // taskList and a second waits on the latch and then kills them. The toast appears
                // at once, without waiting for the threads. When not installed, the download
                // starts. The layer is hidden in every case.
                if (isTencentAppHasInstalled == 1) { /* 已安装 */
                	try {
						if (mService == null) {
							if (!isServiceBound) {
								Intent mIntent = ServiceManager.getIntent(0);
								mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
								isServiceBound = true;
							}
						} else {
							// The latch makes the kill thread wait until collection has ended;
							// both the success and failure paths count it down so the waiter is
							// released.
							final CountDownLatch collected = new CountDownLatch(1);

						new Thread() {
							
							@Override
							public void run() {
								try {
									ArrayList<DataEntity> runingTasks = mService.getAllRuningTask(true);
									L.d("55", "runingTasks="+runingTasks);
									for (DataEntity entity : runingTasks) {
			            				taskList.add(entity.getString("PackageName"));
									L.d("55", "进程entity="+entity.getString("PackageName"));
			            			}
									collected.countDown();
								} catch (Exception e) {
									collected.countDown();
									L.d("55", "runingTasksException_getruningTasks");
									e.printStackTrace();
								}		
							}
						}.start();
						
			            new Thread() {
							
							@Override
							public void run() {
								try {
		            				collected.await();
		            				if (!taskList.isEmpty()) {
		            					// The list is synchronized, and the explicit lock covers
		            					// killTasks and clear together.
		            					synchronized (taskList) {
		            						mService.killTasks(taskList);
		            						taskList.clear();
		            					}
		            				}
		            			
								} catch (Exception e) {
									L.d("55", "runingTasksException_killTasks");
									e.printStackTrace();
								}	
							}
						}.start();
            		    
            	    	ToastUtil.showMessageText(mContext, "手机内存是最优了");
						}
					} catch (Exception e) {
						L.d("55", "runingTasksException");
						e.printStackTrace();
					}

                } else {// 未安装，提供下载
                	downloadFile();
                }

                hideLayerTencent();
                break;
                
            case R.id.iv_tencent_floatlayout_close:
                hideLayerTencent();
                // Closing the layer also releases the static service binding if one is open.
                if(isServiceBound) {
                	isServiceBound = false;
                	
                	try {
            			mContext.unbindService(mConnection);
            		} catch (Exception e) {
            		}
                	mService = null;
                }
                break;

            default:
                break;
            }
        }
    };
    
    //要杀死的进程
	List<String> taskList = Collections.synchronizedList(new ArrayList<String>());

    /** 缩放按钮点击监听，切换横竖屏 */
    private View.OnClickListener mZoomButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The target comes from the resource configuration, not from mCurrentScreenOriation.
            int targetScreenOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_LANDSCAPE
                    : Configuration.ORIENTATION_PORTRAIT;
            forceChangeScreenOriation(targetScreenOrientation);
        }
    };

    /**
     * Description: 准备完成监听，更新控件的显示状态
     */
    private CYouVideoView.OnPreparedListener mPreparedListener = new CYouVideoView.OnPreparedListener() {

        @Override
        public void onPrepared(CYouVideoView view) {
            
            L.i(TAG, "onPrepared");

            // Marks the source prepared, and shows the float layer if the daily limit allows.
            // isShouldShowTencentLayout records the show as a side effect, so calling it counts as
            // a display.
            mHasPrepared = true;

            mCurrentState = STATE_PREPARED;
            if(isShouldShowTencentLayout(mContext)) {
                if (isTencentAppHasInstalled == -1) {
                    isTencentAppHasInstalled = PhoneUtils.isInstalledPackage(mContext, "com.tencent.qqpimsecure") ? 1 : 0;
                }
                showLayerOfTencent(isTencentAppHasInstalled == 1 ? true : false);
            } else {
                // Treating the layer as shown stops later orientation changes from moving it.
                hasShownTencentLayer = true;
            }

            // 更新播放进度UI
            updateProgressUI();

            // Reaching the prepared state ends the initial buffering.
            vLayerBuffering.setVisibility(View.GONE);

            // The position is copied first because seekTo writes mSeekWhenPrepared.
            int seekToPosition = mSeekWhenPrepared; // 先缓存该值，之后的赋值会覆盖它
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            // mTargetState decides what happens now that loading is done: a pending pause pauses,
            // a play target starts.
            if (mTargetState == STATE_PLAYING) {
                start();
            } else if (mTargetState == STATE_PAUSED) {
                pause();
            }

            showController(true);

            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mVideoView);
            }
        }
    };

    /** 广告事件监听 */
    private CYouVideoView.OnAdEventsListener mOnAdEventListener = new CYouVideoView.OnAdEventsListener() {
        
        @Override
        public void onAdEvents(int source, final String link, String appName, String appIconUrl) {
            // Source 1 downloads an app and needs both a name and a link; source 2 opens the link
            // in WebViewActivity and needs mAct to be set.
            L.i(TAG, "onAdEvents: " + source + ", " + link + ", " + appName + ", " + appIconUrl);
            
            switch (source) {
            case 1:
                if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(link)) {
                    downloadAdApk(appName, link, appIconUrl);
                }
                break;
                
            case 2:
                if (!TextUtils.isEmpty(link)) {
                    Intent intent=new Intent(mAct, WebViewActivity.class);
                    intent.putExtra("CATEGORY","AD");
                    intent.putExtra("URL_ADDRESS",link);
                    mAct.startActivity(intent);
                }
                break;

            default:
                break;
            }
        }
    };

    private CYouVideoView.OnCompletionListener mCompletionListener = new CYouVideoView.OnCompletionListener() {

        @Override
        public void onCompletion(CYouVideoView view) {
            L.e(TAG, "播放完成!!!");
            // The screen is unlocked first so that the orientation saved before locking is
            // restored.
            if (isLocked) {
                unlockScreen();
            }

            if (mPlayOrPauseButton != null) {
                mPlayOrPauseButton.setImageResource(mResIdPlayButtonSelector);
            }
            mTargetState = STATE_PLAYBACK_COMPLETED;
            MainApplication.PLAYER_STATUS = 0;
            // mCurrentState is still PLAYING here, so hideController is not stopped by its state
            // check.
            hideController();

            // With no status listener, the ask layer is not shown.
            if (mOnPlayStatusChangedListener != null && !mOnPlayStatusChangedListener.onCompletion()) {
                showLayerOfAsk();
            }

        }
    };

    private CYouVideoView.OnErrorListener mErrorListener = new CYouVideoView.OnErrorListener() {

        @Override
        public boolean onError(CYouVideoView view, int what, int extra) {
            L.e(TAG, "onError:" + what + "," + extra);
            // The toast appears only when the network is up. The pair what 1 with extra 5 gets the
            // server-access message, and every other error gets the general video message.
            vLayerBuffering.setVisibility(View.GONE);
            mTargetState = STATE_ERROR;
            MainApplication.PLAYER_STATUS = 0;

            if (PhoneUtils.isNetworkAvailable(mContext)) {
                if (what == 1 && extra == 5) {
                    UIHelper.toast(mContext, R.string.video_player_error_server_access_fail);
                } else {
                    UIHelper.toast(mContext, R.string.video_player_error_video_wrong);
                }
            }

            // An external listener that returns true keeps the current state; otherwise playback
            // resets to idle. Returning true reports the error as handled to the video view.
            if (mOnErrorListener == null || !mOnErrorListener.onError(view, what, extra)) {
                stopPlayBack();
            }
            return true;
        }
    };

    /**
     * Description:拖动进度条回调
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // The auto-hide is cancelled while the user drags.
            mHandler.removeMessages(MSG_HIDE_CONTROLLER);
            mIsDraggingSeekBar = true;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress,
                boolean fromuser) {
            if (!fromuser || !mHasPlayed) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Only the label follows the drag; the seek waits for release. Duration 600000 at
            // progress 250 gives 150000 ms, shown as 02:30.
            int dur = mVideoView.getDuration();
            mProgressTextView.setText(stringForTime((long) dur * progress
                    / 1000));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mIsDraggingSeekBar = false;
            // Long arithmetic is needed because progress times duration can pass the int range:
            // 1000 × 3000000 ms is 3 × 10^9.
            int position = (int) ((long) bar.getProgress()
                    * (long) mVideoView.getDuration() / 1000);
            seekTo(position);
            // The refresh loop and auto-hide restart only while playing, since
            // onStartTrackingTouch removed the hide.
            if (mVideoView.isPlaying()) {
                // 重新设置进度值
                mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,
                        CONTROLLER_AUTO_HIDE_TIMEOUT);
            }
        }
    };

    /**
     * Description:更新进度 | 隐藏控制层 | 隐藏腾讯悬浮层 | 切换屏幕方向
     * 
     */
    private Handler mHandler = new Handler() {
        // Created with the constructing thread's Looper, so every message runs on the UI thread
        // that built this view.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                updateProgressUI();
                // The loop stops while the seek bar is dragged; onStopTrackingTouch starts it
                // again.
                if (!mIsDraggingSeekBar) { // 如果正在拖动进度条，则不发送消息，直到停止拖动
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                }
                break;

            case MSG_HIDE_CONTROLLER:
                hideController();
                break;

            case MSG_CHANGE_SCREEN_ORIATION:
                // Retries a change deferred by the 1-second limit, passing the original ori in
                // arg1.
                forceChangeScreenOriation(msg.arg1);
                break;
                
            case MSG_HIDE_TENCENT_LAYER:
                hideLayerTencent();
                break;

            default:
                break;
            }
        }
    };

    // --- Some Interface Classes Or Interfaces---

    /**
     * Description:播放完成后的选择操作回调
     * 
     * 
     */
    public interface ChoicesChoosedWhenCompletedListener {
        void onChooseReplayListener();

        void onChoosePlayNextListener();
    }

    /**
     * Tracks only which analytics page is open; it is separate from mCurrentScreenOriation.
     */
    private int lastScreenOrieation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Description:强制切屏监听器
     * 
     * 
     */
    public interface OnForceChangedLayoutParamsListener {
        void onForceChangedScreenOrientation(int screenOriation);
    }

    /**
     * Description:当前播放状态变化的监听器
     * 
     */
    public interface OnPlayStatusChangedListener {
        /* 当视频播放完毕时回调，如果返回true,则视频层不会显示继续播放的询问层 */
        boolean onCompletion();
    }

    public interface OnKeyEventListener {
        /**
         * Description:回调接口，当标题栏返回按钮被按下时回调 返回true表示不会改变屏幕方向
         */
        boolean onBackIconPressed();
    }

    // --------Var----------

    /** 当前音量 */
    private int currentVolume = -1;

    /** 当前亮度 */
    private float currentBrightness = -1;
    
    /**
     * Gesture mode: 0 none, 1 progress, 2 volume, 3 brightness; ACTION_UP resets it to 0.
     */
    private int scrollStatus = 0;
    
    /**
     * True once a progress slide has previewed a position, so ACTION_UP knows to seek.
     */
    private boolean isChangedProgress;
    
    /**
     * Offset in milliseconds from the current position chosen by the slide; -1 between gestures.
     */
    private int changedProgress = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first. On ACTION_UP the per-gesture baselines reset,
        // and a progress slide seeks to its offset plus the position at release, with only the
        // lower bound clamped: 60000 + 90000 seeks to 150000. Returning true keeps the rest of
        // each gesture coming to this view.
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            // 手指抬起时重置滑动状态，若滑动调整过进度则定位到新进度
            currentVolume = -1;
            currentBrightness = -1;
            scrollStatus = 0;
            isSlideProgress = false;
            if (isChangedProgress) {
                isChangedProgress = false;
                int cp = changedProgress + mVideoView.getCurrentPosition();
                if (cp < 0) {
                    cp = 0;
                }
                seekTo(cp);
                showController(true);
            }
            changedProgress = -1;
            vLayerOperation.setVisibility(View.GONE);
            break;

        default:
            break;
        }
        return true;
    }
    
    public boolean onBackPressed() {
        // For the host's back handling. A locked screen just shows the controller. Non-forced
        // landscape returns to portrait. Both cases consume the press, and false leaves it to the
        // host.
        if (isLocked) {
            showController(true);
            return true;
        }

        if (!isForceLandscape && mCurrentScreenOriation == Configuration.ORIENTATION_LANDSCAPE) {
            forceChangeScreenOriation(Configuration.ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    // -------------------------------------------------------------
    // --Method
    private String stringForTime(long timeMs) {
        // 3725000 ms is 3725 s and formats as 1:02:05; 65000 ms formats as 01:05 with no hour
        // field. toString copies the shared builder, so each call's result stays valid after the
        // next call.
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    
    private void installAPK(File file) {
        L.i(TAG, "installAPK: " + file.getAbsolutePath());
        // NEW_TASK is added because mContext may not be an Activity; the package-archive MIME type
        // on a file URI opens the installer.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
    
    /**
     * Builds the final .apk path under the external storage directory and creates the parent
     * directories; the file itself is not created.
     */
    public static File getFile(String appName) {
        String DIR = Environment.getExternalStorageDirectory() + "/17173/qqpimsecure/";
        
        String path = DIR + appName + ".apk";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
    
    private void downloadFile() {
        // A download is skipped while the shared list holds entry 3568999 in DOWNLOADING state;
        // any other state lets a new one start.
        if( MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            int count = MainApplication.appDownlaodList.size();
            for( int i =0 ; i < count ; i++) {
                if( ((Long)(MainApplication.appDownlaodList.get(i)[0])).longValue() == 3568999L) {
                    if( MainApplication.appDownlaodList.get(i)[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                        return;
                    }
                    break;
                }
            }
        }
        //开始下载
        String DIR = Environment.getExternalStorageDirectory() + "/17173/qqpimsecure/";
        // Data first goes to a .temp file, which is renamed to the getFile path once the progress
        // callback reports completion.
        String path = DIR + "腾讯手机管家"+ ".apk.temp";
        final File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        final App app=new App();
        app.setId(3568999L);
        app.setUrl(mUrl);
        app.setName("腾讯手机管家");
       
        UIHelper.showNotificationTencentSecureAppDownload(mContext, "腾讯手机管家", "下载中" ,"",  R.drawable.tencent_secure_download_icon, 3568999, -1, 0, null, true,app);
        //用于多次赋值时更改app状态
        final Object[] appDownlaod=new Object[3];
        appDownlaod[0]=app.getId();
        appDownlaod[1]=AppListAdapter.AppDownloadType.DOWNLOADING;
        
        DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
            // Last reported sizes, kept so the failure notification can show how far the download
            // got.
            long CtotalSize = 1;
            long CcurrentSize = 0;
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                TestUtils.logI("文件下载失败:" + content);
                // A failed download removes its entry, so a later click can start again.
                if( MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
                    for( int i =0 ; i < MainApplication.appDownlaodList.size() ; i++) {
                        Object[] obj=MainApplication.appDownlaodList.get(i);
                        Long aid=(Long) obj[0];
                        if( aid.longValue() == app.getId()) {
                            MainApplication.appDownlaodList.remove(obj);
                            break;
                        }
                    }
                }
                if( app.isCancelDownloadApp()){
                    UIHelper.cancelNotification(mContext, 3568999);
                    app.setCancelDownloadApp(false);
                }else {
                    App appFaile=new App();
                    appFaile.setName(app.getName());
                    appFaile.setCancelTopNotification(true);
                    String text="下载失败";
                    // One exact error message is shown as a cancellation instead of a failure.
                    if("终止下载".equals(error.getMessage())){
                        text="下载取消";
                    }
                    
                    UIHelper.showNotificationTencentSecureAppDownload(mContext, "腾讯手机管家", text, "", R.drawable.tencent_secure_download_icon, 3568999, CtotalSize, CcurrentSize, null, true, appFaile);
                }
            }
            
            @Override
            public void onProgressUpdate(long totalSize, long currentSize) {
                CtotalSize=totalSize;
                CcurrentSize=currentSize;
                // Completion is detected when the current size equals the total, not in onSuccess.
                // The temp file is renamed, the notification switches to done and the installer
                // opens.
                if(totalSize==currentSize){
                    File newFile=getFile("腾讯手机管家");
                    if( file.exists()){
                        file.renameTo(newFile);
                    }else {
                        ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                        return;
                    }
                    appDownlaod[1]=AppListAdapter.AppDownloadType.DOWNLOAD;
                    UIHelper.showNotificationTencentSecureAppDownload(mContext, "腾讯手机管家", "下载完成 ", "", R.drawable.tencent_secure_download_icon, 3568999, CtotalSize, CcurrentSize, newFile, true, app);
                    installAPK(newFile);
                }else {
                    UIHelper.showNotificationTencentSecureAppDownload(mContext, "腾讯手机管家", "下载中 ", "", R.drawable.tencent_secure_download_icon, 3568999, CtotalSize, CcurrentSize, null, true, app);
                }
            }
        };
        appDownlaod[2]=responseHandler;
        MainApplication.appDownlaodList.add(appDownlaod);
        app.setStopState(true);
        responseHandler.stopDownload(true);
        WebService.requestGet(mUrl,responseHandler);
    }
    
    /**
     *判断是否应该显示腾讯悬浮层？
     * 
     * @return
     *          true-显示  false-不显示
     * @param context 
     */
    public static boolean isShouldShowTencentLayout(Context context) {
        // Side effect: a true result stores the current time and one more than the day's count.
        // Last shown today with count 2 returns true and stores 3; the next call that day returns
        // false. On a new day the count is not read, so 1 is stored.
        boolean result=false;
        int showTimes = 0;
        String tag = "511";
        L.i(tag, "SC_show_qqguanjia=" + SystemProperty.SC_show_qqguanjia);
        if (SystemProperty.SC_show_qqguanjia) {
            long lt = SharedPreferenceManager.read(context, "sp_name_default", "pref_key_qqguanjia_last_show_time", 0L);
            L.i(tag, "lastshowtime=" + lt);
            if (lt != 0) {
                Date ld = new Date(lt);
                Calendar cL = Calendar.getInstance();
                cL.setTime(ld);

                Calendar cT = Calendar.getInstance();
                cT.setTime(new Date());

                // Same day means the same year and day of year in the default time zone.
                if (cL.get(Calendar.YEAR) == cT.get(Calendar.YEAR) && cL.get(Calendar.DAY_OF_YEAR) == cT.get(Calendar.DAY_OF_YEAR)) {
                    // 在同一天
                    showTimes = SharedPreferenceManager.read(context, "sp_name_default", "pref_key_qqguanjia_has_shown_times", 0);
                    L.i(tag, "same day,showtimes=" + showTimes);
                    if (showTimes >= QQGUANJIA_MAX_SHOW_TIMES) {
                        result=false;
                    } else {
                        result=true;
                    }

                } else {
                    L.i(tag, "not same day");
                    result=true;
                }

            } else {
                result = true;
            }
            
            if (result) {
                SharedPreferenceManager.write(context, "sp_name_default", "pref_key_qqguanjia_last_show_time", System.currentTimeMillis());
                
                showTimes++;
                SharedPreferenceManager.write(context, "sp_name_default", "pref_key_qqguanjia_has_shown_times", showTimes);
            }
            
        }
        return result;
    }
    
    private void downloadAdApk(final String fileName, String downloadUrl, final String iconUrl) {
        L.i(TAG, "downloadAdApk: " + fileName + ", " + downloadUrl);
        // The URL's hashCode is the id, so two requests for the same URL share one download entry
        // and one notification id.
        final int appId = downloadUrl.hashCode();
        if( MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            int count = MainApplication.appDownlaodList.size();
            for( int i =0 ; i < count ; i++) {
                if( ((Long)(MainApplication.appDownlaodList.get(i)[0])).longValue() == appId) {
                    if( MainApplication.appDownlaodList.get(i)[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                        return;
                    }
                    break;
                }
            }
        }
        //开始下载
        final int versionCode = downloadUrl.hashCode();
        final App app=new App();
        app.setId(downloadUrl.hashCode());
        app.setUrl(downloadUrl);
        app.setName(fileName);
        String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        String path = DIR + fileName +  ".apk" + ".temp";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        
        final File file1 = file;
        UIHelper.showNotificationAppDownload_New(null, fileName, "下载中", "",  R.drawable.notification_download_icon, versionCode, -1, 0, null, true,app, iconUrl);
        //用于多次赋值时更改app状态
        final Object[] appDownlaod=new Object[3];
        appDownlaod[0]=app.getId();
        appDownlaod[1]=AppListAdapter.AppDownloadType.DOWNLOADING;
        
        DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file1) {
            long CtotalSize = 1;
            long CcurrentSize = 0;
            @Override
            public void onSuccess(int statusCode, String content) {
                // Success is only logged; the rename and install happen in onProgressUpdate when
                // the sizes match.
                L.i(TAG, "downloadAdApk: " + fileName + ", onSuccess");
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                L.i(TAG, "downloadAdApk: " + fileName + ", onFailure, " + error.getMessage());
                if( MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
                    for( int i =0 ; i < MainApplication.appDownlaodList.size() ; i++) {
                        Object[] obj=MainApplication.appDownlaodList.get(i);
                        Long aid=(Long) obj[0];
                        if( aid.longValue() == app.getId()) {
                            MainApplication.appDownlaodList.remove(obj);
                            break;
                        }
                    }
                }
                if( app.isCancelDownloadApp()){
                    UIHelper.cancelNotification(mContext, versionCode);
                    app.setCancelDownloadApp(false);
                }else {
                    App appFaile=new App();
                    appFaile.setName(app.getName());
                    appFaile.setCancelTopNotification(true);
                    String text="下载失败";
                    if("终止下载".equals(error.getMessage())){
                        text="下载取消";
                    }
                    UIHelper.showNotificationAppDownload_New(mContext, fileName, text, "", R.drawable.notification_download_icon, versionCode, CtotalSize, CcurrentSize, null, true, appFaile, iconUrl);
                    
                    app.setCancelDownloadApp(false);
                }
            }
            
            @Override
            public void onProgressUpdate(long totalSize, long currentSize) {
                CtotalSize=totalSize;
                CcurrentSize=currentSize;
                // On completion the temp file becomes the final .apk in the same directory and the
                // installer opens; if the temp file is missing, a retry toast is shown instead.
                if(totalSize==currentSize){
                    String savePath = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
                    File newFile = new File(savePath + fileName + ".apk");
                    if( file1.exists()){
                        file1.renameTo(newFile);
                    }else {
                        ToastUtil.showMessageText(mAct, "下载的文件有问题，请重试");
                        return;
                    }
                    appDownlaod[1]=AppListAdapter.AppDownloadType.DOWNLOAD;
                    UIHelper.showNotificationAppDownload_New(mContext, fileName, "下载成功", "",  R.drawable.notification_download_icon, versionCode, CtotalSize, CcurrentSize, newFile, true, app, iconUrl);
                    installAPK(newFile);
                    
                }else {
                    UIHelper.showNotificationAppDownload_New(mContext, fileName, "下载中", "",  R.drawable.notification_download_icon, versionCode, CtotalSize, CcurrentSize, null, true, app, iconUrl);
                }
            }
        };
        appDownlaod[2]=responseHandler;
        MainApplication.appDownlaodList.add(appDownlaod);
        app.setStopState(true);
        responseHandler.stopDownload(true);

        // The GET starts only after the entry has been added to the shared list, so a second
        // request for this URL while it is downloading returns early.
        WebService.requestGet(downloadUrl,  responseHandler);
    }
    

}
