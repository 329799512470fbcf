/*
 * Landscape controller for game video: on top of the base it adds back, favourite, screen-lock and
 * playback-quality controls. The quality popup is created in initViews, so setVideoView,
 * setCurrentDisplayQuality, setM3U8List and onHide all need initViews to have run, and
 * setVideoView gives the popup the same video view as the controller. Taps go to the base first
 * and are then routed by id: back toggles orientation, lock flips mLocked, favourite is passed on
 * to the GameVideoView, and the rate label opens the popup. switchLock can also be called from
 * outside to set the lock with or without changing orientation settings.
 */
package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.util.L;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.core.RateSwitcherPopupWindow;

import java.util.ArrayList;

/**
 * 游戏视频播放控制层[横屏]
 * 
 */
public class GameVideoMediaControllerL extends GameVideoMediaControllerAbs {

    /**
     * Label showing the current quality name; it also serves as the anchor for the popup.
     */
    private TextView mRateTextView;
    private RateSwitcherPopupWindow mRateSwitcher;
    // 锁屏相关
    private ImageView mLockView;
    private boolean mLocked = false; // 锁屏状态
    private ImageView mFavImageView;

    public GameVideoMediaControllerL(Context context) {
        super(context);
    }

    public GameVideoMediaControllerL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameVideoMediaControllerL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getStartViewResId() {
        return R.id.iv_media_controller_play;
    }

    @Override
    protected int getProgressViewResId() {
        return R.id.sb_media_controller_progress;
    }

    @Override
    protected int getDownloadViewResId() {
        return R.id.iv_media_controller_download;
    }

    @Override
    protected int getDisplayModeViewResId() {
        return R.id.iv_media_controller_display;
    }

    @Override
    protected TextView getTitleTextView() {
        return (TextView) findChildView(R.id.tv_media_controller_title);
    }

    @Override
    protected int getDurationTimeView() {
        return R.id.tv_media_controller_duration_time;
    }

    @Override
    protected int getCurrentTimeView() {
        return R.id.tv_media_controller_current_time;
    }

    @Override
    protected int getPlayButtonPlayResId() {
        return R.drawable.icon_media_play;
    }

    @Override
    protected int getPlayButtonPauseResId() {
        return R.drawable.icon_media_pause;
    }

    @Override
    protected int getContentView() {
        return R.layout.media_controller_game_video_l;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Back has no field; it is matched by id in onClick.
        findViewById(R.id.iv_media_controller_back).setOnClickListener(this);
        // init fav view
        mFavImageView = (ImageView) findChildView(R.id.iv_media_controller_fav);
        mFavImageView.setOnClickListener(this);

        // init lock view
        mLockView = (ImageView) findChildView(R.id.iv_media_controller_lock);
        mLockView.setOnClickListener(this);
        // rate switcher
        mRateTextView = (TextView) findChildView(R.id.tv_media_controller_rate);
        mRateTextView.setOnClickListener(this);
        // One popup per controller, reused for each opening and dismissed in onHide.
        mRateSwitcher = new RateSwitcherPopupWindow(getContext());
    }

    @Override
    public void setVideoView(BaseVideoView videoView) {
        super.setVideoView(videoView);
        // mRateSwitcher is null until initViews has run.
        mRateSwitcher.setVideoView(videoView);
    }

    @Override
    protected void setCurrentDisplayQuality(String name, int index) {
        mRateTextView.setText(name);
        // Keeps the label text and the popup's selected item in step; index is passed to the popup
        // unchanged.
        mRateSwitcher.setCurrentSelectedItem(index);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Closes the popup too, so it does not stay open over the hidden bars.
        mRateSwitcher.dismiss();
    }

    public void setM3U8List(ArrayList<M3u8> list) {
        mRateSwitcher.setM3U8List(list);
    }

    /** 显示码率切换选择窗口 */
    private void showRateSwitcher() {
        // Anchored to the rate label, with this controller's current height as the extra argument;
        // getHeight is 0 before the first layout.
        mRateSwitcher.showAsDropDown(mRateTextView, getHeight());
    }

    public void setHasFav(boolean hasFav) {
        // Only swaps the icon; the favourite state itself is not kept here.
        mFavImageView.setImageResource(hasFav ? R.drawable.icon_media_has_fav
                : R.drawable.icon_media_fav);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_media_controller_back:
                // Unlike the live landscape controller, back toggles orientation instead of
                // forcing portrait.
                mVideoView.switchScreenOrientation();
                break;
            case R.id.iv_media_controller_lock:
                switchLock(!mLocked, true);
                break;
            // The cast needs the attached video view to be a GameVideoView; the click is passed on
            // to it rather than handled here.
            case R.id.iv_media_controller_fav:
                ((GameVideoView) mVideoView).notifyFavButtonClickEvent();
                break;
            case R.id.tv_media_controller_rate:
                showRateSwitcher();
                break;

            default:
                break;
        }
    }

    /**
     * 锁屏切换
     * @param lock 是否锁屏
     * @param changeOrientationSettings 是否需要改变屏幕方向配置
     */
    public void switchLock(boolean lock, boolean changeOrientationSettings) {
        L.i("BaseMediaController", "switchLock: " + lock + ", " + changeOrientationSettings);
        // With changeOrientationSettings false only the flag and icon change; for example
        // switchLock(true, false) shows the lock icon but does not ask the video view to lock to
        // landscape.
        mLocked = lock;
        mLockView.setImageResource(lock ? R.drawable.icon_media_lock_selector
                : R.drawable.icon_media_unlock_selector);
        if (changeOrientationSettings) {
            if (lock) {
                mVideoView.lockOrientationWithLandscape();
            } else {
                mVideoView.unlockOrientation();
            }
        }
    }

}
