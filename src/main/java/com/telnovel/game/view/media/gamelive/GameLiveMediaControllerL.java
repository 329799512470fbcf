/*
 * Landscape variant of the live controller: it gives the shared base its landscape layout, view
 * ids and play/pause drawables, and adds a back button and a screen-lock toggle. onClick lets the
 * base handle play and display-mode taps first, then handles back and lock by id. switchLock is
 * also called by GameLiveVideoView on orientation changes, and mLocked holds the last requested
 * state so a lock tap flips it.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

public class GameLiveMediaControllerL extends GameLiveMediaControllerAbs {

    // 屏幕锁图标
    private ImageView mLockImageView;
    /** 是否已锁屏 */
    private boolean mLocked = false;

    public GameLiveMediaControllerL(Context context) {
        super(context);
    }

    public GameLiveMediaControllerL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLiveMediaControllerL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getStartViewResId() {
        return R.id.iv_media_controller_play;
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
        return R.layout.media_controller_game_live_l;
    }

    @Override
    protected TextView getTitleTextView() {
        return (TextView) findChildView(R.id.tv_media_controller_title);
    }

    @Override
    protected int getDisplayModeViewResId() {
        return R.id.iv_media_controller_display;
    }

    @Override
    protected void initViews() {
        // super must run first so the play and display buttons are found; back has no field and is
        // matched by id in onClick.
        super.initViews();
        // 返回
        findChildView(R.id.iv_media_controller_back).setOnClickListener(this);
        // init lock view
        mLockImageView = (ImageView) findChildView(R.id.iv_media_controller_lock);
        mLockImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Play and display taps also reach this switch, match no case and fall to default.
        switch (v.getId()) {
            case R.id.iv_media_controller_back:
                // Back requests portrait outright instead of toggling orientation.
                mVideoView.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_media_controller_lock:
                switchLock(!mLocked, true);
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
        // With changeOrientationSettings false only the flag and icon change; for example
        // switchLock(false, false) on return to portrait leaves the video view's orientation
        // settings untouched.
        mLocked = lock;
        mLockImageView.setImageResource(lock ? R.drawable.icon_media_lock_selector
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
