package com.telnovel.game.view.media.gamevideo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 视频详情页竖屏时的控制条，另显示视频名、上传时间和简介。
 */
public class GameVideoMediaControllerP extends GameVideoMediaControllerAbs {

	public GameVideoMediaControllerP(Context context) {
		super(context);
	}

	@Override
	protected int getContentView() {
		return R.layout.views_media_controller_game_video_p;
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
	protected TextView getTitleTextView() {
		return (TextView) findChildView(R.id.tv_media_controller_title);
	}

	/** 视频名、上传时间、简介 */
	public void setDesc(String name, String addTime, String info) {
		((TextView) findChildView(R.id.views_video_desc_name)).setText(name);
		TextView time = (TextView) findChildView(R.id.views_video_desc_time);
		time.setText(TextUtils.isEmpty(addTime) ? "" : addTime);
		((TextView) findChildView(R.id.views_video_desc_info)).setText(TextUtils.isEmpty(info) ? "" : info);
	}
}
