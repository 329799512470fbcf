/*
 * Builds a quality picker as a focusable popup from a four-item layout. Items start hidden and
 * tagged with qualities 1 to 4; each M3u8 in the list reveals the item for its quality, and the
 * current quality is selected and orange. A click moves the highlight to the tapped item, closes
 * the popup and reports that item's quality.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;

import java.util.List;

/**
 * 旧版播放器(MyVideoView/MyLiveVideoView)的清晰度选择弹窗：
 * 只有视频提供的清晰度可点，当前清晰度高亮；点中后回调 onChoosed(清晰度) 并关闭。
 * 清晰度 1~4 对应布局里的 tv_0 ~ tv_3。
 */
public class RateSwitcherPopupWindow implements View.OnClickListener {

	public interface PlayerRateClicker {
		void onChoosed(int quality);
	}

	/**
	 * Focusable and wrapping its content; it is created once and can be shown again.
	 */
	private final PopupWindow mWindow;
	private final TextView[] mItems;
	private final PlayerRateClicker mClicker;

	/**
	 * m3u8List may be null, which leaves every item hidden.
	 */
	public RateSwitcherPopupWindow(Context context, List<M3u8> m3u8List, int currentQuality,
			PlayerRateClicker clicker) {
		mClicker = clicker;
		View view = LayoutInflater.from(context).inflate(R.layout.layout_rate_list, null);
		mItems = new TextView[] { (TextView) view.findViewById(R.id.tv_0), (TextView) view.findViewById(R.id.tv_1),
				(TextView) view.findViewById(R.id.tv_2), (TextView) view.findViewById(R.id.tv_3) };
		// Item i takes the i-th name from the resource array; when the array is shorter, the
		// missing items get empty text.
		String[] names = context.getResources().getStringArray(R.array.rate_name);
		for (int i = 0; i < mItems.length; i++) {
			mItems[i].setText(i < names.length ? names[i] : "");
			mItems[i].setVisibility(View.GONE);
			// The tag holds the quality, not the index: tv_0 carries quality 1.
			mItems[i].setTag(i + 1);
			mItems[i].setOnClickListener(this);
		}
		// Several entries with the same quality just show the same item again.
		if (m3u8List != null) {
			for (M3u8 m : m3u8List) {
				int q = m.getQuality();
				// Qualities outside 1..4 are ignored, so a quality of 0 or 5 shows no item.
				if (q >= 1 && q <= mItems.length) {
					mItems[q - 1].setVisibility(View.VISIBLE);
					mItems[q - 1].setSelected(q == currentQuality);
					// Orange 0xFFFF6600 marks the current quality, and white marks the rest.
					mItems[q - 1].setTextColor(q == currentQuality ? 0xFFFF6600 : 0xFFFFFFFF);
				}
			}
		}
		// The last argument makes the popup focusable, so it takes key and touch input from the
		// window below.
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With a background drawable set, a touch outside closes the popup.
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
	}

	public void showAsDropDown(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	public void dismiss() {
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		}
	}

	/**
	 * Redraws the highlight before closing, then reports the quality.
	 */
	@Override
	public void onClick(View v) {
		// Every item has an Integer tag from the constructor, so the unboxing here finds a value.
		int quality = (Integer) v.getTag();
		// Only the tapped item stays highlighted.
		for (TextView tv : mItems) {
			boolean sel = tv == v;
			tv.setSelected(sel);
			tv.setTextColor(sel ? 0xFFFF6600 : 0xFFFFFFFF);
		}
		// The popup closes before the callback runs.
		dismiss();
		if (mClicker != null) {
			mClicker.onChoosed(quality);
		}
	}
}
