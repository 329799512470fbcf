/*
 * Lists show rooms in a single text list. Subscribed rooms come first, fetched from the server
 * when logged in, followed by locally watched rooms from ShowHistoryProvider, newest first.
 * mSubRows and mSubIds keep the last subscription reply. fill rebuilds both the adapter labels and
 * mRoomIds in the same order, so a list position maps to the room id opened on tap. onResume fills
 * the list at once from local data, and fills it again when the subscription reply arrives.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.db.ShowHistoryProvider;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.util.PPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 秀场：我订阅的主播(登录后取自服务器 /rest/show/mysub)与本地观看历史(ShowHistory 表，新的在前)。点一项进直播间。
 */
public class MyShowHistoryAndSubscribedActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Holds one room id per adapter position. It must be rebuilt in the same order as the adapter
	 * labels, which fill does.
	 */
	private final ArrayList<String> mRoomIds = new ArrayList<String>();
	/**
	 * Subscription labels and room ids, aligned by index. They persist across resumes until a
	 * later successful reply replaces them.
	 */
	private final ArrayList<String> mSubRows = new ArrayList<String>();
	private final ArrayList<String> mSubIds = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_fragment_shop_list);
		((TextView) findViewById(R.id.show_list_title)).setText(R.string.show_history_title);
		TextView empty = (TextView) findViewById(R.id.show_list_empty);
		empty.setText(R.string.show_history_empty);
		ListView list = (ListView) findViewById(R.id.show_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		// The empty text shows whenever the adapter has no items.
		list.setEmptyView(empty);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fill();
		// Logged-out users see the local history plus any subscription rows kept from an earlier
		// reply.
		if (PPUtil.isLogined()) {
			loadSubscribed();
		}
	}

	private void loadSubscribed() {
		RequestManager.getInstance(this).requestData(RequestBuilder.getMySubscribedRequest(1, 50),
				new RequestManager.DataLoadListener() {
					@Override
					public void onCacheLoaded(String json) {
					}

					@Override
					public void onSuccess(int code, String json) {
						mSubRows.clear();
						mSubIds.clear();
						try {
							// The reply must be an object whose obj key holds the room array. A
							// missing or malformed obj leaves the subscription lists cleared, or
							// filled only up to the bad entry.
							JSONArray arr = new JSONObject(json).getJSONArray("obj");
							for (int i = 0; i < arr.length(); i++) {
								JSONObject room = arr.getJSONObject(i);
								mSubIds.add(room.optString("roomId"));
								// Each label is the show_history_sub string, formatted with the
								// room's nickName.
								mSubRows.add(getString(R.string.show_history_sub, room.optString("nickName")));
							}
						} catch (Exception e) {
							// 没有订阅
						}
						// fill runs even when parsing failed, so subscriptions from the previous
						// reply disappear.
						fill();
					}

					@Override
					public void onFailure(Throwable error, String msg) {
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/** 订阅在前，其后是本地历史 */
	private void fill() {
		// This skips the rebuild once the activity is finishing, which covers a network reply that
		// arrives late.
		if (isFinishing()) {
			return;
		}
		mAdapter.clear();
		mRoomIds.clear();
		mRoomIds.addAll(mSubIds);
		mAdapter.addAll(mSubRows);
		Cursor c = getContentResolver().query(ShowHistoryProvider.CONTENT_URI, null, null, null,
				ShowHistoryProvider.Columns.latestTime + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				ShowHistory h = ShowHistory.createFromCursor(c);
				mRoomIds.add(h.getRoomId());
				// A row without a room name is labelled with the master number instead.
				String name = TextUtils.isEmpty(h.getRoomName()) ? h.getMasterNo() : h.getRoomName();
				mAdapter.add(getString(R.string.show_history_seen, name));
			}
			c.close();
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShowRoomActivity.class);
		// position indexes mRoomIds. This is valid because fill added ids and labels in the same
		// order.
		intent.putExtra("roomid", mRoomIds.get(position));
		startActivity(intent);
	}
}
