/*
 * Plays one video in a SuperVideoPlayer view inside its own activity. onCreate reads the address,
 * title, start position and video id from the launching intent, gives them to the player and loads
 * it, then switches orientation through the shared playback callback. Lifecycle calls are passed
 * on to the player. The callback moves between landscape with the expanded page type and portrait
 * with the shrunk one. When the activity is destroyed with a positive video id, it broadcasts
 * videoActivityDestroy with the playing flag, the playback time and the id.
 */
package com.telnovel.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;

import com.facebook.common.logging.FLog;
import com.telnovel.game.view.TXVodPlayer.util.DensityUtil;
import com.telnovel.game.view.TXVodPlayer.view.MediaController;
import com.telnovel.game.view.TXVodPlayer.view.SuperVideoPlayer;
import com.telnovel.game.view.TXVodPlayer.view.VodRspData;

import java.util.ArrayList;
import java.util.List;

public class NewVodPlayerActivity extends Activity {

    public static final String TAG = "NewVodPlayerActivity";
    public static final String VIDEO_URL = "url";
    public static final String VIDEO_TITLE = "title";
    public static final String PROGRESS = "progress";
    public static final String VIDEO_ID = "videoId";


    private SuperVideoPlayer mSuperVideoPlayer;
    private String mUrl;
    private String mTitle;
    /**
     * Start position passed to the player's setSeek; it is 0 when the intent lacks the extra.
     */
    private Float progress;
    /**
     * Stays 0 unless the intent carries a video id; onDestroy broadcasts only for values above 0.
     */
    private int videoId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vod_play);
        checkPermission();
        // Must run before playVideoWithUrl, which does nothing while mSuperVideoPlayer is still
        // null.
        initView();
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(VIDEO_URL);
            mTitle = intent.getStringExtra(VIDEO_TITLE);
            progress = intent.getFloatExtra(PROGRESS, 0f);
            videoId = intent.getIntExtra(VIDEO_ID, 0);
            // This runs on the main thread, so the runOnUiThread inside starts loading at once
            // rather than later.
            playVideoWithUrl(mUrl, mTitle, progress);
            // Unless landscape was already requested, this flips the activity to landscape and
            // gives the player the expanded page type, so playback opens full screen.
            mVideoPlayCallback.onSwitchPageType();
            FLog.e(TAG,"onCreate-videoId:"+videoId);
            FLog.e(TAG,"onCreate-progress:"+progress);
        }
    }

    private void checkPermission() {
        // Runtime permission requests exist only from API 23; older devices rely on the manifest
        // grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            // 写入外部存储权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() != 0) {
                String[] permissions = permissionList.toArray(new String[0]);
                // The request is asynchronous; setup in onCreate goes on without waiting for the
                // user's answer.
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }

    private void initView() {
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.super_video_player);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
    }

    /**
     * Sets the address, title and seek position before loadVideo, so loading starts with all three
     * in place; does nothing if the view was not found.
     */
    private void playVideoWithUrl(String url, String title, float seek) {
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.setPlayUrl(url);
            mSuperVideoPlayer.updateUI(title);
            mSuperVideoPlayer.setSeek(seek);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSuperVideoPlayer.loadVideo();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FLog.e(TAG,"onDestroy-videoId:"+videoId);
        // With the default id of 0 nothing is broadcast, and only the player is released.
        if (videoId > 0) {
            Intent updateIntent = new Intent("videoActivityDestroy");
            // Playback state is read before mSuperVideoPlayer.onDestroy runs below, while the
            // player still holds it.
            updateIntent.putExtra("isPlaying", mSuperVideoPlayer.isPlaying());
            updateIntent.putExtra("playProgress", mSuperVideoPlayer.getCurrentPlaybackTime());
            updateIntent.putExtra(VIDEO_ID,videoId);
            FLog.e(TAG,"onDestroy-isPlaying:"+mSuperVideoPlayer.isPlaying());
            FLog.e(TAG,"onDestroy-playProgress:"+mSuperVideoPlayer.getCurrentPlaybackTime());
            sendBroadcast(updateIntent);
        }
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.onDestroy();
        }
    }

    /**
     * 处理横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no player view there is nothing to resize.
        if (mSuperVideoPlayer == null) {
            return;
        }
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the status bar and sizes the player to the full screen width and
            // height in pixels.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) screenHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) screenWidth;
        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait clears the full-screen flag in the window attributes, drops no-limits
            // layout, and gives the player the full width with a height from
            // DensityUtil.dip2px(this, 200).
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float screenWidth = DensityUtil.getWidthInPx(this);
            float screenHeight = DensityUtil.dip2px(this, 200);
            mSuperVideoPlayer.getLayoutParams().height = (int) screenHeight;
            mSuperVideoPlayer.getLayoutParams().width = (int) screenWidth;
        }
    }

    /**
     * The field initializer creates this when the activity is constructed, so it already exists
     * when onCreate and initView use it; the same object handles the first orientation switch and
     * later calls from the player.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        /**
         * 关闭视频的回调
         */
        @Override
        public void onCloseVideo() {
            // Releases the player first, then hides it and returns the page to portrait if
            // landscape was requested; the activity itself stays open.
            mSuperVideoPlayer.onDestroy();
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        /**
         * 播放完成的回调
         */
        @Override
        public void onPlayFinish() {
        }

        /**
         * 全屏还是小屏切换的回调
         */
        @Override
        public void onSwitchPageType() {
            // Decides by the requested orientation, not the current one: only an explicit
            // landscape request goes to portrait with SHRINK, and any other value, unspecified
            // included, goes to landscape with EXPAND.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        /**
         * 点击返回按钮的时候回调
         */
        @Override
        public void onBack() {
            // Finishing leads to onDestroy, which sends the playback broadcast when videoId is
            // positive.
            finish();
        }

        /**
         * @param videoRspData 返回视频信息回调数据
         */
        @Override
        public void onLoadVideoInfo(VodRspData videoRspData) {
        }

    };

    /**
     * 重置屏幕方向为竖屏
     */
    private void resetPageToPortrait() {
        // Matches the landscape branch of onSwitchPageType but never switches toward landscape, so
        // it has no effect while portrait is requested.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
}
