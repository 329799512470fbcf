package com.telnovel.game.view.TXVodPlayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.view.media.core.BaseVideoView;

/**
 * 点播播放器的控制条：播放/暂停、进度、时间、小屏/全屏切换。
 */
public class MediaController extends LinearLayout {

	/** 小屏 / 全屏 */
	public enum PageType {
		SHRINK, EXPAND
	}

	final ImageView playButton;
	final SeekBar progress;
	final TextView time;
	final ImageView expandButton;
	final ImageView backButton;
	final TextView title;

	public MediaController(Context context) {
		this(context, null);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.views_vod_controller, this, true);
		playButton = (ImageView) findViewById(R.id.views_vod_play);
		progress = (SeekBar) findViewById(R.id.views_vod_progress);
		time = (TextView) findViewById(R.id.views_vod_time);
		expandButton = (ImageView) findViewById(R.id.views_vod_expand);
		backButton = (ImageView) findViewById(R.id.views_vod_back);
		title = (TextView) findViewById(R.id.views_vod_title);
		progress.setMax(1000);
	}

	void setPlaying(boolean playing) {
		playButton.setImageResource(playing ? R.drawable.icon_media_pause : R.drawable.icon_media_play);
	}

	void setPageType(PageType type) {
		backButton.setVisibility(type == PageType.EXPAND ? VISIBLE : GONE);
	}

	void updateProgress(int positionMs, int durationMs) {
		progress.setProgress(durationMs <= 0 ? 0 : (int) (1000L * positionMs / durationMs));
		time.setText(BaseVideoView.msToTimeStr(positionMs) + "/" + BaseVideoView.msToTimeStr(Math.max(0, durationMs)));
	}
}
