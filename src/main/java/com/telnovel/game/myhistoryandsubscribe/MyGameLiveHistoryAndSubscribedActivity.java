/*
 * Shows one list with two tabs: rooms the user subscribes to, and rooms the user has watched.
 * showTab clears the list and then refills it. Subscriptions come from the server, and only when
 * logged in. History comes from the server when logged in, and from the local
 * GameLiveHistoryProvider table otherwise. Server replies pass through ListListener, which ignores
 * replies meant for a tab that is no longer selected. parseRows turns those replies into Row
 * objects held in mRows, the list RowAdapter draws from. Tapping a row opens its live room; a long
 * press in the history tab deletes the entry on the server or locally.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.db.GameLiveHistoryProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.PPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播：我订阅的主播 / 观看历史。登录后两页都取自服务器；未登录时订阅页提示登录，历史取本地 GameLiveHistory 表。
 * 历史页长按一项删除。
 */
public class MyGameLiveHistoryAndSubscribedActivity extends Activity implements View.OnClickListener {

	/**
	 * These are tab ids. mTab holds the selected one, and each ListListener compares its own tab
	 * against it.
	 */
	private static final int TAB_SUBSCRIBED = 0;
	private static final int TAB_HISTORY = 1;
	/**
	 * Both tabs request page 1 with this many entries, and no later page is ever loaded.
	 */
	private static final int PAGE_SIZE = 50;

	private int mTab = TAB_SUBSCRIBED;
	private TextView mTabSub;
	private TextView mTabHistory;
	private TextView mEmptyView;
	/**
	 * Backing list for RowAdapter. Change it only through setRows, so that the adapter and the
	 * empty view stay in step.
	 */
	private final List<Row> mRows = new ArrayList<Row>();
	private RowAdapter mAdapter;

	/** 一行：房间 id、名称、图、服务器历史记录 id（本地历史为空） */
	static class Row {
		String roomId;
		String name;
		String img;
		/**
		 * This stays null for local history rows and for server rows without playLogId.
		 * deleteHistory then removes the row from the local table.
		 */
		String playLogId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_live_history_sub);
		findViewById(R.id.video_live_hs_back).setOnClickListener(this);
		mTabSub = (TextView) findViewById(R.id.video_live_hs_tab_sub);
		mTabHistory = (TextView) findViewById(R.id.video_live_hs_tab_history);
		mTabSub.setOnClickListener(this);
		mTabHistory.setOnClickListener(this);
		mEmptyView = (TextView) findViewById(R.id.video_collect_empty);
		ListView list = (ListView) findViewById(R.id.video_collect_list);
		mAdapter = new RowAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mRows directly, because RowAdapter maps each position one to
				// one onto that list.
				PageCtrl.startGameLivePage(MyGameLiveHistoryAndSubscribedActivity.this, mRows.get(position).roomId, 0);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning false in the subscription tab lets the long press pass through without
				// deleting anything.
				if (mTab != TAB_HISTORY) {
					return false;
				}
				deleteHistory(mRows.get(position));
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current tab reloads every time the activity returns to the front. This way a login
		// made in the meantime changes the data source.
		showTab(mTab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_live_hs_back:
			finish();
			break;
		case R.id.video_live_hs_tab_sub:
			showTab(TAB_SUBSCRIBED);
			break;
		case R.id.video_live_hs_tab_history:
			showTab(TAB_HISTORY);
			break;
		}
	}

	private void showTab(int tab) {
		mTab = tab;
		mTabSub.setSelected(tab == TAB_SUBSCRIBED);
		mTabHistory.setSelected(tab == TAB_HISTORY);
		// These are the text colors for the selected and unselected tab.
		mTabSub.setTextColor(tab == TAB_SUBSCRIBED ? 0xffff9800 : 0xff666666);
		mTabHistory.setTextColor(tab == TAB_HISTORY ? 0xffff9800 : 0xff666666);
		// Emptying the list first keeps rows of the previous tab from showing while the new tab
		// loads.
		setRows(new ArrayList<Row>());
		if (tab == TAB_SUBSCRIBED) {
			// Without a login, the subscription tab shows the login hint and sends no request at
			// all.
			if (!PPUtil.isLogined()) {
				mEmptyView.setText(R.string.video_live_sub_login);
				return;
			}
			mEmptyView.setText(R.string.video_live_sub_empty);
			RequestManager.getInstance(this).requestData(RequestBuilder.getLiveSubListRequest(1, PAGE_SIZE),
					new ListListener(TAB_SUBSCRIBED), DataManagerImpl.CACHE_TYPE_NOCACHE);
		} else {
			mEmptyView.setText(R.string.video_live_history_empty);
			if (PPUtil.isLogined()) {
				RequestManager.getInstance(this).requestData(RequestBuilder.getLiveHistory(1, PAGE_SIZE),
						new ListListener(TAB_HISTORY), DataManagerImpl.CACHE_TYPE_NOCACHE);
			} else {
				// When logged out, history is read synchronously from the local table.
				setRows(readLocalHistory(this));
			}
		}
	}

	private void setRows(List<Row> rows) {
		mRows.clear();
		mRows.addAll(rows);
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 本地观看历史，最近看的在前 */
	static List<Row> readLocalHistory(Context context) {
		List<Row> rows = new ArrayList<Row>();
		// Sorting by latestTime descending puts the most recently watched room first. A null
		// cursor gives an empty list.
		Cursor c = context.getContentResolver().query(GameLiveHistoryProvider.CONTENT_URI, null, null, null,
				GameLiveHistoryProvider.Columns.latestTime + " desc");
		if (c != null) {
			while (c.moveToNext()) {
				GameLiveHistory h = GameLiveHistory.createFromCursor(c);
				Row r = new Row();
				r.roomId = h.getRoomId();
				r.name = h.getRoomName();
				r.img = h.getLogo();
				rows.add(r);
			}
			c.close();
		}
		return rows;
	}

	/** 服务器答复 {"result":{"list":[房间...]}} 或 {"result":[...]} */
	static List<Row> parseRows(String content) {
		List<Row> rows = new ArrayList<Row>();
		try {
			JSONObject json = new JSONObject(content);
			// result may be an array itself, or an object holding list (or content when list is
			// absent). Any other shape leaves arr null, and the loop adds nothing.
			JSONArray arr = json.optJSONArray("result");
			if (arr == null) {
				JSONObject result = json.optJSONObject("result");
				if (result != null) {
					arr = result.optJSONArray("list");
					if (arr == null) {
						arr = result.optJSONArray("content");
					}
				}
			}
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				GameLiveDetailInfo info = GameLiveDetailInfo.createLiveInfoFromJSON(o);
				Row r = new Row();
				// Each field prefers the value GameLiveDetailInfo parsed and falls back to a raw
				// key (liveRoomId, title or picUrl). For example, if the parsed room name is empty
				// but the object has a title, that title becomes the row name.
				r.roomId = !TextUtils.isEmpty(info.getLiveRoomId()) ? info.getLiveRoomId() : o.optString("liveRoomId");
				r.name = !TextUtils.isEmpty(info.getLiveRoomName()) ? info.getLiveRoomName() : o.optString("title");
				r.img = !TextUtils.isEmpty(info.getLiveImg()) ? info.getLiveImg() : o.optString("picUrl");
				// A null fallback keeps playLogId null when the key is missing, and deleteHistory
				// then treats the row as local.
				r.playLogId = o.optString("playLogId", null);
				rows.add(r);
			}
		} catch (Exception e) {
			// 解析失败当作空列表
		}
		// If parsing fails partway, the rows added before the failure are still returned, because
		// the exception only stops the loop.
		return rows;
	}

	private void deleteHistory(Row row) {
		// A server delete needs both a login and a playLogId. Otherwise the row is removed from
		// the local table by roomId, and the list is read again.
		if (PPUtil.isLogined() && !TextUtils.isEmpty(row.playLogId)) {
			// The reply goes to a history-tab ListListener. On success, mRows is replaced with
			// whatever rows parseRows finds in this reply.
			RequestManager.getInstance(this).requestData(RequestBuilder.deleteLiveHistory(row.playLogId),
					new ListListener(TAB_HISTORY), DataManagerImpl.CACHE_TYPE_NOCACHE);
		} else {
			getContentResolver().delete(GameLiveHistoryProvider.CONTENT_URI,
					GameLiveHistoryProvider.Columns.roomId + "=?", new String[] { row.roomId });
			setRows(readLocalHistory(this));
		}
	}

	private class ListListener extends RequestManager.DataLoadListener {
		/**
		 * This is the tab the request was made for. A reply is applied only while it still matches
		 * mTab and the activity is not finishing, so a slow reply cannot fill the other tab.
		 */
		private final int tab;

		ListListener(int tab) {
			this.tab = tab;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (tab == mTab && !isFinishing()) {
				setRows(parseRows(content));
			}
		}

		@Override
		public void onCacheLoaded(String content) {
			// Cached content is shown exactly like a fresh reply. The 200 only fills the status
			// argument.
			onSuccess(200, content);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			if (tab == mTab && !isFinishing()) {
				// On failure, the empty view shows the load-failed text in place of the tab's
				// empty text, and the list is cleared.
				mEmptyView.setText(R.string.video_load_failed);
				setRows(new ArrayList<Row>());
			}
		}
	}

	private class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since rows carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused when the list offers one. Otherwise the item layout is
			// inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyGameLiveHistoryAndSubscribedActivity.this)
						.inflate(R.layout.video_collect_item, parent, false);
			}
			Row r = mRows.get(position);
			((TextView) convertView.findViewById(R.id.video_collect_item_title)).setText(r.name);
			ImageView iv = (ImageView) convertView.findViewById(R.id.video_collect_item_img);
			// An empty img leaves the ImageView untouched.
			if (!TextUtils.isEmpty(r.img)) {
				Glide.with(MyGameLiveHistoryAndSubscribedActivity.this).load(r.img).into(iv);
			}
			return convertView;
		}
	}
}
