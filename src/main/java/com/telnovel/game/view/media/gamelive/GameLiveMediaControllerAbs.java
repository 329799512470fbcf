/*
 * Shared control overlay for live-stream playback: a play/pause toggle, a display-mode button that
 * switches screen orientation, and brightness and volume tip views, with subclasses supplying view
 * ids and drawables. initViews finds the buttons through the abstract id getters, so each subclass
 * must return ids present in its own layout. onStart and onPaused keep mPlayButtonState and the
 * button icon in step with the player, and onClick reads that state to decide whether a tap starts
 * or pauses. Hiding keeps the controller visible and only makes the top and bottom bars invisible.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.BaseMediaController;
import com.telnovel.game.view.media.core.VerticalProgressTipView;

public abstract class GameLiveMediaControllerAbs extends BaseMediaController {

    /**
     * Id of the play/pause ImageView in the subclass layout, read once in initViews.
     */
    protected abstract int getStartViewResId();

    /**
     * Drawable for when the button offers play; getPlayButtonPauseResId gives the one for when it
     * offers pause.
     */
    protected abstract int getPlayButtonPlayResId();

    protected abstract int getPlayButtonPauseResId();

    protected abstract int getDisplayModeViewResId();

    /** 订阅按钮点击事件监听 */
    protected OnSubscribeClickListener mOnSubscribeClickListener;
    /** 播放button的状态 */
    private int PLAY_BUTTON_STATE_PLAY = 0;
    private int PLAY_BUTTON_STATE_PAUSE = 1;
    /** 开始播放的按钮 */
    private ImageView mPlayButton;
    /** 播放button的状态 */
    private int mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
    /**
     * Button whose tap asks the video view to switch screen orientation.
     */
    private ImageView mDisplayModeView;

    public GameLiveMediaControllerAbs(Context context) {
        super(context);
    }

    public GameLiveMediaControllerAbs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLiveMediaControllerAbs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // The casts need ImageViews at these ids, and this controller becomes the listener, so
        // taps arrive in onClick.
        mDisplayModeView = (ImageView) findChildView(getDisplayModeViewResId());
        mDisplayModeView.setOnClickListener(this);
        mPlayButton = (ImageView) findChildView(getStartViewResId());
        mPlayButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // PAUSE means the button now offers pause, so the next tap in onClick pauses instead of
        // starting.
        mPlayButtonState = PLAY_BUTTON_STATE_PAUSE;
        mPlayButton.setImageResource(getPlayButtonPauseResId());
        // 如果是播放中 直接隐藏
        if (mVideoView.getCurrentState() == 3) {
            hide(); // 直接隐藏
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Back to PLAY, so the next tap calls start.
        mPlayButtonState = PLAY_BUTTON_STATE_PLAY;
        mPlayButton.setImageResource(getPlayButtonPlayResId());
    }

    @Override
    protected void onShow() {
        setVisibility(View.VISIBLE);
        findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.v_temp_top).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHide() {
        // The controller itself stays VISIBLE; the bars go INVISIBLE, which keeps their layout
        // space.
        setVisibility(View.VISIBLE);
        findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_temp_top).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        if (v == mPlayButton) {
            if (mPlayButtonState == PLAY_BUTTON_STATE_PLAY) {
                mVideoView.start();
            } else {
                // If the player cannot pause, the tap does nothing and the button state is left as
                // it was.
                if (mVideoView.canPause()) { // Pause
                    mVideoView.pause();
                }
            }
        } else if (v == mDisplayModeView) {
            mVideoView.switchScreenOrientation();
        }
    }

    /**
     * Only stores the listener; GameLiveVideoView hands the same one to both of its controllers.
     */
    public void setOnSubScribeClickListener(OnSubscribeClickListener l) {
        this.mOnSubscribeClickListener = l;
    }

    /**
     * 订阅按钮点击监听接口
     * 
     */
    public interface OnSubscribeClickListener {
        void onSubscribeClick();
    }

    @Override
    protected VerticalProgressTipView getBrightView() {
        return (VerticalProgressTipView) findChildView(R.id.bright_view);
    }

    @Override
    protected VerticalProgressTipView getVolumeView() {
        return (VerticalProgressTipView) findChildView(R.id.volume_view);
    }

}
