/*
 * Live-stream player view that builds one portrait and one landscape live controller, sets live
 * mode with a fixed 16:9 ratio, and lays a full-size tip layer over the video for error messages.
 * On orientation change it drives the landscape controller's lock: entering landscape locks and
 * changes the orientation settings, while returning to portrait only clears the flag and icon.
 * Player errors are mapped from their extra code to a tip string and shown on that layer. The
 * title and subscribe listener go to both controllers, so whichever one is active after a rotation
 * already has them.
 */
package com.telnovel.game.view.media.gamelive;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.ControllerVideoView;

public class GameLiveVideoView extends ControllerVideoView<GameLiveMediaControllerAbs> {

    /**
     * Full-size overlay holding mTipTextView; created in initTipView and shown or hidden by
     * showTipView and hideTipView.
     */
    private FrameLayout mTipLayout;
    private TextView mTipTextView;

    public GameLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GameLiveMediaControllerAbs obtainPortraitController() {
        return new GameLiveMediaControllerP(getContext());
    }

    @Override
    protected void init() {
        super.init();
        setLiveMode(true);
        setStableRatio(16f / 9f);
        setEnableTouchView(true);
        setEnableADStatistics(true);
        setEnableShowLoadingProgress(false);
    }

    @Override
    protected void initTipView() {
        mTipLayout = new FrameLayout(getContext());
        mTipLayout.setBackgroundResource(R.drawable.auto_slipping_view_bg);
        // The layer fills the whole view and is added after the existing children, so it draws on
        // top of them.
        addView(mTipLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTipTextView = new TextView(getContext());
        mTipTextView.setBackgroundResource(R.drawable.live_tip_text_bg);
        mTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mTipTextView.setTextColor(0xffffffff);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A centered, wrap-content label with white text on its own background inside the layer.
        lp.gravity = Gravity.CENTER;
        mTipLayout.addView(mTipTextView, lp);
    }

    /**
     * Needs initTipView to have run first, since mTipTextView is null until then.
     */
    private void showTipText(int strResId) {
        mTipTextView.setText(strResId);
        showTipView();
    }

    @Override
    protected String getADStatisticsID() {
        // Example: portrait with STATE_PREPARING gives "直播详情页广告/前贴片". Any other state gives
        // the 暂停贴片 suffix.
        return "直播"
                + (mCurrentScreenOrientation == Configuration.ORIENTATION_PORTRAIT ? "详情页广告/" : "横屏页广告/")
                + (mCurrentState == STATE_PREPARING ? "前贴片" : "暂停贴片");
    }

    @Override
    protected void showTipView() {
        mTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideTipView() {
        // GONE, so the layer takes no space and gets no touches while hidden.
        mTipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onScreenOrientationChangeToPortrait() {
        // The cast holds because obtainLandscapeController builds a GameLiveMediaControllerL;
        // false for changeOrientationSettings clears the lock icon without touching orientation
        // settings.
        super.onScreenOrientationChangeToPortrait();
        ((GameLiveMediaControllerL) getLandscapeController()).switchLock(false, false);
    }

    @Override
    protected void onScreenOrientationChangeToLandscape() {
        super.onScreenOrientationChangeToLandscape();
        // Entering landscape locks with changeOrientationSettings true whatever STATE.lock holds;
        // that value is only logged.
        logI("check whether need force lock: STATE.lock=" + STATE.lock);
        ((GameLiveMediaControllerL) getLandscapeController()).switchLock(true, true);
    }

    @Override
    protected void onPlayerError(int what, int extra) {
        super.onPlayerError(what, extra);

        // extra 千位以上为错误类别，后三位为错误码
        int extra_flag = extra / 1000;
        int extra_code = extra % 1000;

        // Example: extra 1404 gives flag 1 and code 404, so the ended tip; 7503 gives the
        // interrupted tip; 5500 gives the server-access tip; 2500, or a negative extra such as
        // -1404 (flag -1), keeps this default.
        int tipTextResId = R.string.video_player_error_video_wrong;
        if (extra_flag == 1 || extra_flag == 7) {
            switch (extra_code) {
                case 400:
                case 404:
                    tipTextResId = R.string.live_layer_tip_status_end;
                    break;

                case 500:
                    tipTextResId = R.string.live_layer_tip_status_error;
                    break;

                case 503:
                case 504:
                    tipTextResId = R.string.live_layer_tip_status_interrupted;
                    break;

                default:
                    break;
            }
        } else if (extra_flag == 5) {
            tipTextResId = R.string.video_player_error_server_access_fail;
        }

        // A tip is shown for every error, after the base class has handled it.
        showTipText(tipTextResId);
    }

    @Override
    protected GameLiveMediaControllerAbs obtainLandscapeController() {
        return new GameLiveMediaControllerL(getContext());
    }

    public void setOnSubscribeClickListener(GameLiveMediaControllerAbs.OnSubscribeClickListener l) {
        // Both controllers get the same listener, so the one active after a rotation already has
        // it.
        getPortraitController().setOnSubScribeClickListener(l);
        getLandscapeController().setOnSubScribeClickListener(l);
    }

    public void setTitle(String title) {
        // The title is parsed as HTML once and the same CharSequence is given to both controllers.
        CharSequence charSequence = Html.fromHtml(title);
        getPortraitController().setTitle(charSequence);
        getLandscapeController().setTitle(charSequence);
    }

    public boolean isFullScreen() {
        final GameLiveMediaControllerAbs land = getLandscapeController();
        final GameLiveMediaControllerAbs media = getMediaController();
        // Full screen means the landscape controller is the one currently active.
        return land.equals(media);
    }

}
