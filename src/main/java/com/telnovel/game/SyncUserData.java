/*
 * Records the ids of subscribed anchors as one comma-joined string in shared preferences, and
 * starts a subscription sync through SyncUserRequestData. Each add or delete reads the whole set,
 * changes it and writes it all back. The singleton holds no fields of its own; all the state lives
 * in the preference value.
 */
package com.telnovel.game;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.SharedPreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 用户数据同步：登录状态变化时同步订阅（SyncUserRequestData），并记录已绑定推送标签的主播 id。
 */
public class SyncUserData {

	private static final String SP_NAME = "sp_name_default";
	private static final String KEY_ANCHOR_IDS = "pref_key_anchor_ids";

	private static final SyncUserData INSTANCE = new SyncUserData();

	private SyncUserData() {
	}

	public static SyncUserData getInstance() {
		return INSTANCE;
	}

	/** 与服务器同步订阅的游戏 */
	public static void syncUserData() {
		new SyncUserRequestData(MainApplication.getContext()).requestData();
	}

	/**
	 * An empty stored string splits into a single empty token, which is skipped, giving an empty
	 * set. The LinkedHashSet drops duplicates and keeps the stored order, so "a,b,a" reads back as
	 * [a, b].
	 */
	private static Set<String> readIds(Context context) {
		Set<String> ids = new LinkedHashSet<String>();
		String stored = SharedPreferenceManager.read(context, SP_NAME, KEY_ANCHOR_IDS, "");
		for (String id : stored.split(",")) {
			if (!TextUtils.isEmpty(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static void writeIds(Context context, Set<String> ids) {
		SharedPreferenceManager.write(context, SP_NAME, KEY_ANCHOR_IDS, TextUtils.join(",", ids));
	}

	/** 记下已订阅（绑定推送标签）的主播 */
	public void setAnchorId(Context context, String anchorId) {
		Set<String> ids = readIds(context);
		// Adding an id that is already stored leaves the set, and so the rewritten string,
		// unchanged.
		ids.add(anchorId);
		writeIds(context, ids);
	}

	public void deleteAnchorId(Context context, String anchorId) {
		Set<String> ids = readIds(context);
		ids.remove(anchorId);
		writeIds(context, ids);
	}

	/** 注销时清空 */
	public void clearAnchorId(Context context) {
		// This removes the key itself, so the next read falls back to "" and yields an empty set.
		SharedPreferenceManager.clear(context, SP_NAME, KEY_ANCHOR_IDS);
	}
}
