/*
 * A landscape-only video view whose single controller handles the title, quality list, current
 * quality, favourite icon and download button. Completion goes straight to the player event
 * listener instead of the base handling. Back presses are always reported as handled. Download and
 * favourite taps from the controller reach the OnButtonClickListener through the notify methods.
 */
package com.telnovel.game.view.media.newsvideo;

import android.content.Context;

import com.telnovel.game.bean.M3u8;
import com.telnovel.game.view.media.core.ControllerVideoView;

import java.util.ArrayList;

public class NewsVideoView extends ControllerVideoView<NewsVideoMediaController> {

	private OnButtonClickListener mListener;
	
	public NewsVideoView(Context context) {
		super(context);
	}

	@Override
	protected NewsVideoMediaController obtainPortraitController() {
		// No portrait controller is built; every setter here goes through the landscape
		// controller.
		return null;
	}

	@Override
	protected NewsVideoMediaController obtainLandscapeController() {
		return new NewsVideoMediaController(getContext());
	}

	@Override
	protected void initControllerRate(ArrayList<M3u8> mUrls) {
		NewsVideoMediaController landController = getLandscapeController();
		landController.setM3U8List(mUrls);
	}
	
	@Override
	protected void setControllerDisplayRate(int rateIndex) {
		// Passes the index to setCurrentRate, which updates the label only for valid indices.
		getLandscapeController().setCurrentRate(rateIndex);
	}
	
	public void setTitle(String title) {
		getLandscapeController().setTitle(title);
	}
	
	@Override
	protected boolean isEnableADZoomButton() {
		return false;
	}
	
	@Override
	protected boolean isAlwaysSingleController() {
		return true;
	}

	@Override
	protected boolean isDefaultOrientationPortrait() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Always reports the back press as handled.
		return true;
	}
	
	@Override
	protected void onPlayerCompletion() {
		// Skips the base completion handling and only notifies the event listener when one is set.
		if (mPlayerEventListener != null) {
			mPlayerEventListener.onCompleted();
		}
	}

	public void setHasFav(boolean fav) {
		getLandscapeController().setHasFav(fav);
	}
	
	public void setVideoDownloadEnable(boolean enable) {
		getLandscapeController().setDownloadViewEnable(enable);
	}
	
	/**
	 * 设置按钮点击事件监听器
	 * */
	public void setOnButtonClickListener(OnButtonClickListener l) {
		this.mListener = l;
	}
	
	
	/**
	 * Package-private; does nothing without a listener, otherwise passes the current stream entry.
	 */
	void notifyDownloadButtonClickEvent() {
		if (mListener != null) {
			mListener.onClickDownload(getVideoUrl());
		}
	}
	
	void notifyFavButtonClickEvent() {
		if (mListener != null) {
			mListener.onClickFav();
		}
	}
	
	public static interface OnButtonClickListener {
		/**
		 * 点击 下载按钮
		 */
		public void onClickDownload(M3u8 cliprate);
		
		/**
		 * 点击 收藏按钮
		 */
		public void onClickFav();
	}
}
