/*
 * Shows a fixed-size menu of delete, copy and optional resend actions above a message view.
 * showAtItem records the item's position and places the window. Each action dismisses the window
 * and reports that position to the listener given to the constructor. The listener may be null, in
 * which case taps only dismiss.
 */
package com.telnovel.game.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.util.LogUtil;

/**
 * 类说明：意见与反馈消息列表的单条消息弹出菜单
 * 
 */
public class FeedbackMessageOperationPopupWindow {

	/**
	 * Popup size, read from the window on the first showAtItem call and then cached; zero means it
	 * has not been read yet.
	 */
	private int mWidth;
	private int mHeight;

	private PopupWindow mWindow;

	private LinearLayout llResend;
	private TextView tvDelete;
	private TextView tvCopy;
	private TextView tvResend;

	private FeedbackMessageOperationChoosedListener mClicker;

	/**
	 * Set by showAtItem and read by the action handlers, so it names the item the menu was last
	 * shown for.
	 */
	private int itemPosition;

	public FeedbackMessageOperationPopupWindow(Context context,
			FeedbackMessageOperationChoosedListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mClicker = listener;
		View contentView = inflater.inflate(R.layout.pop_feedback, null);

		// The size comes from dimension resources, so mWidth and mHeight later read these pixel
		// values.
		mWindow = new PopupWindow(context);
		mWindow.setHeight(context.getResources().getDimensionPixelSize(
				R.dimen.popupwindow_feedbackmessage_item_operation_height));
		mWindow.setWidth(context.getResources().getDimensionPixelSize(
				R.dimen.popupwindow_feedbackmessage_item_operation_width));
		// The menu needs no keyboard input, so it does not interact with the input method.
		mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new BitmapDrawable());

		tvDelete = (TextView) contentView.findViewById(R.id.tvPWDelete);
		tvCopy = (TextView) contentView.findViewById(R.id.tvPWCopy);
		tvResend = (TextView) contentView.findViewById(R.id.tvPWResend);
		llResend = (LinearLayout) contentView.findViewById(R.id.llPWResend);

		tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each handler dismisses before calling back, so the menu is closed whatever the
				// listener does.
				mWindow.dismiss();
				if (mClicker != null) {
					mClicker.onChoosedDelete(itemPosition);
				}
			}
		});

		tvCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWindow.dismiss();
				if (mClicker != null) {
					mClicker.onChoosedCopy(itemPosition);
				}
			}
		});

		tvResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWindow.dismiss();
				if (mClicker != null) {
					mClicker.onChoosedResend(itemPosition);
				}
			}
		});

		mWindow.setContentView(contentView);
	}

	public void showAtItem(View v, int position, boolean isShowResend) {
		if (v != null && mWindow != null) {
			if (mWidth == 0) {
				mWidth = mWindow.getWidth();
			}
			if (mHeight == 0) {
				mHeight = mWindow.getHeight();
			}
			// Resend row visibility is set on every call because the same window is reused for
			// every message.
			llResend.setVisibility(isShowResend ? View.VISIBLE : View.GONE);
			itemPosition = position;
			int location[] = new int[2];
			v.getLocationInWindow(location);
			LogUtil.gameInfo("PopupWindow:left=" + v.getLeft() + ",top=" + v.getTop() +
					",bottom=" + v.getBottom() + ",right=" + v.getRight() + 
					",x="+ location[0] + ",y=" + location[1] + "," + mWidth + "," + mHeight);
			// If either window coordinate is zero, the popup falls back to the default drop-down
			// position below the view.
			if (location[0] != 0 && location[1] != 0) {
				// Centre the popup over the view, then stop its right edge at the view's right
				// edge in window coordinates. For example, x=100, view width 200 and popup width
				// 120 give x=140. The view's right edge is 300, and 140+120 <= 300, so x stays 140.
				int x = location[0] + v.getWidth() / 2 - mWidth / 2;
				if(mWidth+x > location[0] + v.getWidth()){
					x = location[0] + v.getWidth() - mWidth;
				}
				// This y puts the popup's bottom 10 px above the view's top: a view at y=500 with
				// a popup height of 80 gives 410.
				mWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x,
						location[1] - mHeight - 10);
			} else {
				mWindow.showAsDropDown(v);
			}
		}
	}

	public boolean isShowing() {
		return mWindow.isShowing();
	}

	public void dismiss() {
		if (mWindow != null) {
			mWindow.dismiss();
		}
	}

	public interface FeedbackMessageOperationChoosedListener {
		void onChoosedDelete(int itemPosition);

		void onChoosedCopy(int itemPosition);

		void onChoosedResend(int itemPosition);
	}
}
