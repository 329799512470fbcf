/*
 * Shows one live room named by the roomid extra. loadRoom requests the room info network-first,
 * and cached and network replies both go through showRoom, which checks the code, fills title,
 * anchor and viewer count, gives the player title and cover, and starts playback only when live
 * with a URL. Lifecycle calls are forwarded to the video view, and back presses ask it first.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.media.gamelive.GameLiveVideoView;

import org.json.JSONObject;

/**
 * 秀场直播间(extra "roomid")：取房间信息(/rest/show/init)，显示房间名、主播、人数，开播时用直播播放器播放。
 * 聊天、送礼、观众列表要连秀场的聊天服务器，这里没有(秀场聊天服务器没有重建)：房间只有画面和信息。
 */
public class ShowRoomActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "ShowRoomActivity";

	/**
	 * Read from the intent and passed to the request as is, null included.
	 */
	private String mRoomId;
	private TextView mTitle;
	private TextView mAnchor;
	private TextView mCount;
	private GameLiveVideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity_room);
		mRoomId = getIntent().getStringExtra("roomid");
		findViewById(R.id.iv_back).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mAnchor = (TextView) findViewById(R.id.show_room_anchor);
		mCount = (TextView) findViewById(R.id.show_room_count);
		mVideoView = (GameLiveVideoView) findViewById(R.id.svv);
		// The player receives the activity before any other call is made on it.
		mVideoView.setActivity(this);
		loadRoom();
	}

	private void loadRoom() {
		// showRoom can run twice, from cache and then from network, and rewrites every view each
		// time.
		RequestManager.getInstance(this).requestData(RequestBuilder.getShowInitRequest(mRoomId, "0"),
				new RequestManager.DataLoadListener() {
					@Override
					public void onCacheLoaded(String json) {
						showRoom(json);
					}

					@Override
					public void onSuccess(int code, String json) {
						showRoom(json);
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						// Toasts the error and marks the anchor line; content already shown from
						// cache stays.
						UIHelper.toast(ShowRoomActivity.this, error);
						mAnchor.setText(R.string.show_room_load_fail);
					}
				}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	/** {"code":"000000","obj":{roomId, roomName, nickName, icon, cover, userCount, liveStatus, liveUrl}} */
	private void showRoom(String json) {
		JSONObject obj = null;
		try {
			JSONObject jo = new JSONObject(json);
			// Only code "000000" counts; any other code or a parse error leaves obj null and shows
			// the failure text.
			if ("000000".equals(jo.optString("code"))) {
				obj = jo.optJSONObject("obj");
			}
		} catch (Exception e) {
			L.e(TAG, "room json: " + e);
		}
		ShowRoomBean room = obj == null ? null : ShowRoomBean.createFromJson(obj);
		// The failure text is also set when the activity is finishing.
		if (room == null || isFinishing()) {
			mAnchor.setText(R.string.show_room_load_fail);
			return;
		}
		// The JSON roomName wins; when the key is missing the bean's nickname is used.
		room.roomName = obj.optString("roomName", room.nickName);
		mTitle.setText(room.roomName);
		mAnchor.setText(getString(R.string.show_room_anchor, room.nickName));
		// The viewer count is shown only while live; otherwise the offline text.
		mCount.setText(room.isLiving ? getString(R.string.show_room_count, room.userCount)
				: getString(R.string.show_room_offline));
		mVideoView.setTitle(room.roomName);
		mVideoView.setCoverImageUrl(room.picUrl);
		String liveUrl = obj.optString("liveUrl");
		// Playback starts only when live and the URL is non-empty; otherwise only the cover is
		// set.
		if (room.isLiving && !TextUtils.isEmpty(liveUrl)) {
			mVideoView.setVideoUrl(liveUrl);
			mVideoView.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.onActivityPause();
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when the video view returns true.
		if (mVideoView.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released after the activity's own teardown.
		mVideoView.onActivityDestroy();
	}
}
