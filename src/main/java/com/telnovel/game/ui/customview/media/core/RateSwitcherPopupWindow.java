/*
 * Shows a popup of up to four video quality slots, one for each quality value from 1 to 4.
 * setM3U8List must run first: it builds the window and enables the slots that appear in the list.
 * The select and show calls do nothing until it has seen an entry. A tap dismisses the popup and
 * passes the slot index and its M3u8 to the BaseVideoView.
 */
package com.telnovel.game.ui.customview.media.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.mvp.model.M3u8;
import com.telnovel.game.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * 类说明：视频清晰度
 * 
 */
public class RateSwitcherPopupWindow implements View.OnClickListener {

	private final Context mContext;
	private PopupWindow mWindow;

	private BaseVideoView mClicker;

	private TextView tvs[];

	private ArrayList<M3u8> mM3U8List;

	/**
	 * True only after setM3U8List sees a non-empty list.
	 */
	private boolean mHasData = false;

	public RateSwitcherPopupWindow(Context context) {
		mContext = context;
	}

	public void setVideoView(BaseVideoView listener) {
		mClicker = listener;
	}

	public void setM3U8List(ArrayList<M3u8> list) {
		mM3U8List = list;
		mHasData = false;
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_rate_list, null);
		mWindow = new PopupWindow(mContext);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		TextView tv3 = (TextView) contentView.findViewById(R.id.tv_3);
		TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);
		TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
		TextView tv0 = (TextView) contentView.findViewById(R.id.tv_0);
		tvs = new TextView[] { tv0, tv1, tv2, tv3 };
		// A quality outside 1 to 4 indexes past the end of tvs and throws
		// ArrayIndexOutOfBoundsException.
		for (M3u8 m : list) {
			mHasData = true;
			int q = m.getQuality() - 1; // 清晰度从1开始，下标从0开始
			tvs[q].setClickable(true);
			tvs[q].setTextColor(Color.WHITE);
			tvs[q].setVisibility(View.VISIBLE);
			tvs[q].setOnClickListener(this);
		}
		mWindow.setContentView(contentView);
	}

	public void setCurrentSelectedItem(int index){
		if(mHasData){
			for(TextView tv: tvs){
				tv.setTag(tvs);
				if(tv.getVisibility() == View.VISIBLE){
					tv.setTextColor(Color.BLACK);
				}
			}
			// Visible slots were reset to black above, so only this zero-based slot stays
			// highlighted.
			tvs[index].setTextColor(Color.parseColor("#FFD744"));
			StatisticsUtil
			.statsEvent("\u8be6\u60c5\u9875\u89c6\u9891\u6e05\u6670\u5ea6\u9009\u62e9",
					"\u5177\u4f53\u6e05\u6670\u5ea6", String.valueOf(index));
		}
	}
	
	public void showAsDropDown(View v, int parentViewHeight) {
		if (mHasData && v != null && mWindow != null) {
			int location[] = new int[2];
			v.getLocationInWindow(location);
			// Bottom gravity counts y up from the window's bottom edge. A parentViewHeight of 600
			// and a view top of 500 give 120, which is 20 px above the view when 600 is the window
			// height.
			mWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT,
					location[0], parentViewHeight - location[1] + 20);
		}
	}

	public void dismiss() {
		if (mWindow != null) {
			mWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		mWindow.dismiss();
		int t = tvs.length;
		for (int i = 0; i < t; i++) {
			if (v == tvs[i]) {
				// Maps the tapped slot back to the list entry whose quality minus one equals its
				// index; with no match there is no callback.
				for (M3u8 m : mM3U8List) {
					if (m.getQuality() - 1 == i) {
						if(mClicker != null){
							mClicker.onRateSelected(i, m);
						}
						return;
					}
				}
				return;
			}
		}
	}
}
