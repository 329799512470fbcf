/*
 * Adapter for the feedback conversation over a list owned by the caller. The user's messages
 * appear in the right bubble with sending and failed markers, and all other messages appear in the
 * left bubble. Each row shows a formatted time when there is one. A long press on a bubble opens
 * the shared operation popup at that item, and resending is allowed only for the user's own failed
 * messages.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.ui.popwindow.FeedbackMessageOperationPopupWindow;

import java.util.ArrayList;
import java.util.Date;

/**
 * 意见反馈的对话列表：自己发的在右边(发送中/发送失败有标记)，回复和欢迎语在左边。
 * 长按一条消息弹出删除/复制(自己发送失败的还能重发)。
 */
public class FeedbackListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<FeedbackMessage> mData;
	private final FeedbackMessageOperationPopupWindow mOperationWindow;

	public FeedbackListAdapter(Context context, ArrayList<FeedbackMessage> data,
			FeedbackMessageOperationPopupWindow operationWindow) {
		mContext = context;
		// The list is kept by reference, so the owner's changes appear after it notifies the
		// adapter; a null list counts as empty.
		mData = data;
		mOperationWindow = operationWindow;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.views_feedback_item, parent, false);
		}
		final FeedbackMessage msg = mData.get(position);
		TextView time = (TextView) convertView.findViewById(R.id.views_fb_time);
		View left = convertView.findViewById(R.id.views_fb_left);
		View right = convertView.findViewById(R.id.views_fb_right);
		// User messages show their creation time and replies show their reply time. A missing
		// reply time falls back to the creation time, and when both are missing the time row is
		// hidden.
		Date date = msg.isFromUser() ? msg.getCreateDate() : msg.getReplyDate();
		if (date == null) {
			date = msg.getCreateDate();
		}
		time.setVisibility(date == null ? View.GONE : View.VISIBLE);
		if (date != null) {
			// The "kk" pattern gives hours from 1 to 24, so midnight shows as 24.
			time.setText(DateFormat.format("yyyy-MM-dd kk:mm", date));
		}
		final TextView content;
		// Both bubbles are always set explicitly, because a recycled row may have shown the other
		// side.
		if (msg.isFromUser()) {
			left.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			content = (TextView) convertView.findViewById(R.id.views_fb_right_text);
			// The two markers depend only on status, so at most one of them is visible at a time.
			convertView.findViewById(R.id.views_fb_sending).setVisibility(
					msg.getStatus() == FeedbackMessage.STATUS_SENDING ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.views_fb_failed).setVisibility(
					msg.getStatus() == FeedbackMessage.STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
		} else {
			right.setVisibility(View.GONE);
			left.setVisibility(View.VISIBLE);
			content = (TextView) convertView.findViewById(R.id.views_fb_left_text);
		}
		content.setText(msg.getContent());
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Without a popup, the long press is not consumed and goes to normal handling.
				if (mOperationWindow == null) {
					return false;
				}
				// Any open popup is closed first, so only one is shown at a time.
				if (mOperationWindow.isShowing()) {
					mOperationWindow.dismiss();
				}
				// This flag tells the popup whether to offer resend; the popup receives the item's
				// position along with it.
				boolean canResend = msg.isFromUser() && msg.getStatus() == FeedbackMessage.STATUS_SEND_FAIL;
				mOperationWindow.showAtItem(v, position, canResend);
				return true;
			}
		});
		return convertView;
	}
}
