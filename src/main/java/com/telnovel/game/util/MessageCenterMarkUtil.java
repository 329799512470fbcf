/*
 * Decides the message-center red dot from stored push records and reports it as a View visibility
 * through a callback. The last result is cached in a static field, so updateMsgCenterMark can
 * replay it without querying again.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.view.View;

import com.telnovel.game.bean.PushTabBean;
import com.telnovel.game.manager.PushTabManager;

import java.util.List;

/**
 * 消息中心红点：有未读消息（reader 为 "0"）时显示。
 */
public class MessageCenterMarkUtil {

	/** 红点的显示状态（View.VISIBLE / View.GONE） */
	public interface MarkStatusCallback {
		void updateMsgCenterMark(int visibility);
	}

	/**
	 * GONE until requestMessageCenterMark has run once.
	 */
	private static int sVisibility = View.GONE;

	/** 查一次消息记录，按是否有未读消息更新红点 */
	public static void requestMessageCenterMark(Context context, MarkStatusCallback callback) {
		boolean unread = false;
		// Queried synchronously on the caller's thread; a null list counts as no unread messages.
		List<PushTabBean> list = PushTabManager.getInstance().queryPushTabList();
		if (list != null) {
			for (PushTabBean bean : list) {
				// The first record whose reader is "0" settles it; a null reader counts as read.
				if ("0".equals(bean.getReader())) {
					unread = true;
					break;
				}
			}
		}
		sVisibility = unread ? View.VISIBLE : View.GONE;
		updateMsgCenterMark(callback);
	}

	/** 用最近一次查到的状态更新红点 */
	public static void updateMsgCenterMark(MarkStatusCallback callback) {
		if (callback != null) {
			callback.updateMsgCenterMark(sVisibility);
		}
	}
}
