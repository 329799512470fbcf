/*
 * Lists stored messages newest first and keeps the store in step with server broadcast messages.
 * On start it shows what is stored, then fetches broadcasts, saves the ones whose pushTime is not
 * yet stored, and reloads the list. mMessages is the single list that the adapter and the click
 * and delete handlers index into; only showLocal replaces its contents, and it then notifies the
 * adapter. A click saves the read flag before opening the detail screen, and a long press marks
 * the message deleted and reloads.
 */
package com.telnovel.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.PushTab;
import com.telnovel.game.bean.PushTabBean;
import com.telnovel.game.manager.PushTabManager;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.MsgCenterParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.MessageCenterMarkUtil;
import com.telnovel.game.util.PhoneUtils;
import com.zenlanor.statistics.CYAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心：服务器下发的广播消息存入推送消息表（PushTabManager，推送来的消息也存在这里，红点也读它），
 * 按时间倒序列出；点开标为已读并进入消息详情，长按删除（只做删除标记）。
 */
public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	public static final String TOURIST = "tourist";

	private ListView mListView;
	private TextView mEmptyView;
	private final List<PushTabBean> mMessages = new ArrayList<PushTabBean>();
	private MessageAdapter mAdapter;

	@Override
	void setContentView() {
		setContentView(R.layout.activity_message_center);
	}

	@Override
	void initViews() {
		findViews(R.id.btn_back).setOnClickListener(this);
		mListView = (ListView) findViews(R.id.msg_center_list);
		mEmptyView = (TextView) findViews(R.id.msg_center_empty);
		mListView.setEmptyView(mEmptyView);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	void initData() {
		// Stored messages appear at once; the network result refreshes the same list later, and on
		// failure the stored ones stay.
		showLocal();
		requestMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "消息中心", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		// 读过、删过的消息改了未读状态：回到的页面按它显示红点
		MessageCenterMarkUtil.requestMessageCenterMark(this, null);
	}

	/** 取服务器的广播消息，没存过的存入本地 */
	private void requestMessages() {
		RequestManager.Request request = RequestBuilder.getListPush(1, "BROADCAST", null, "BROADCAST");
		RequestManager.getInstance(this).requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Saving happens even if the screen is closing, so fetched messages still reach
				// the store.
				saveNew(MsgCenterParser.createFromJSON(content, TOURIST, 0));
				// Refreshing a finishing screen is skipped because its list is no longer shown.
				if (!isFinishing()) {
					showLocal();
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				// 不读缓存（CACHE_TYPE_NOCACHE）
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// 没有网络时只显示本地的消息
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	private void saveNew(List<PushTab> fromServer) {
		for (PushTab tab : fromServer) {
			// pushTime acts as the key: entries without one are skipped, and an entry whose time
			// is already stored is not saved again, so a repeated fetch adds nothing new.
			if (tab.getPushTime() == null || PushTabManager.getInstance().queryPushTab(tab.getPushTime()) != null) {
				continue;
			}
			// "1" is the kept state in this class; the long-press handler sets "0" to mark a
			// message deleted.
			tab.setIsDelete("1");
			// 同名字段拷成 PushTabBean
			PushTabManager.getInstance().savePushTab(Json.fromJson(Json.toJson(tab), PushTabBean.class));
		}
	}

	private void showLocal() {
		mMessages.clear();
		mMessages.addAll(PushTabManager.getInstance().queryPushTabList());
		// The order is descending because b is compared to a: a time of 2000 comes before 1000,
		// and messages whose time cannot be parsed (0) go last.
		Collections.sort(mMessages, new Comparator<PushTabBean>() {
			@Override
			public int compare(PushTabBean a, PushTabBean b) {
				return Long.compare(time(b), time(a));
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	/** 推送来的消息 pushTime 是 "yyyy-MM-dd HH:mm:ss"，服务器的是毫秒数 */
	private static long time(PushTabBean tab) {
		try {
			// date2TimeStamp returns text; a null or unparseable value falls through the catch to
			// 0.
			return Long.parseLong(PhoneUtils.date2TimeStamp(tab.getPushTime()));
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PushTabBean tab = mMessages.get(position);
		// Only an unread message is written back, so repeated clicks cause no store write and no
		// redraw.
		if (!"1".equals(tab.getReader())) {
			tab.setReader("1");
			PushTabManager.getInstance().savePushTab(tab);
			mAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(this, MessageDetailActivity.class);
		// The detail screen receives only the message body text, not the stored entry.
		intent.putExtra(MessageDetailActivity.MESSAGE_DETAIL_STRING, tab.getMessageDetail());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this).setMessage("删除这条消息？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position captured when the long press happened is used when the
						// button is pressed.
						PushTabBean tab = mMessages.get(position);
						// Only the flag changes and the entry stays in the store; showLocal then
						// reloads whatever queryPushTabList returns.
						tab.setIsDelete("0");
						PushTabManager.getInstance().savePushTab(tab);
						showLocal();
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so onItemClick does not also open the message.
		return true;
	}

	private class MessageAdapter extends BaseAdapter {
		/**
		 * One formatter per adapter, used only from getView on the UI thread.
		 */
		private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is re-sorted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and every field is set below, so no value from an earlier row
			// remains.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_message_center, parent, false);
			}
			PushTabBean tab = mMessages.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.msg_center_item_title);
			TextView detail = (TextView) convertView.findViewById(R.id.msg_center_item_detail);
			TextView time = (TextView) convertView.findViewById(R.id.msg_center_item_time);
			title.setText(tab.getMessageTitle());
			// 未读的标题加粗
			title.setTypeface(null, "1".equals(tab.getReader()) ? Typeface.NORMAL : Typeface.BOLD);
			detail.setText(tab.getMessageDetail());
			long pushTime = time(tab);
			// A time of 0, the unparseable case, shows an empty label instead of the 1970 epoch
			// date.
			time.setText(pushTime > 0 ? mFormat.format(new Date(pushTime)) : "");
			return convertView;
		}
	}
}
