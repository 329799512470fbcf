/*
 * Portrait variant of the live controller, giving the shared base its portrait layout, view ids
 * and play/pause drawables. It replaces the base show and hide: instead of the top bar it toggles
 * the bottom bar and the title text, still keeping the controller itself visible.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;

public class GameLiveMediaControllerP extends GameLiveMediaControllerAbs {

    public GameLiveMediaControllerP(Context context) {
        super(context);
    }

    public GameLiveMediaControllerP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLiveMediaControllerP(Context context, AttributeSet attrs, int defStyle) {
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
        return R.layout.media_controller_game_live_p;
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
    protected void onShow() {
        setVisibility(View.VISIBLE);
        findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
        getTitleTextView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHide() {
        // As in the base, hiding leaves the controller VISIBLE, and the title goes INVISIBLE
        // rather than GONE, so the layout does not shift.
        setVisibility(View.VISIBLE);
        findViewById(R.id.v_bottom).setVisibility(View.INVISIBLE);
        getTitleTextView().setVisibility(View.INVISIBLE);
    }

}
