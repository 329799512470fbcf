/*
 * Video section screen with two tabs, 手游 and 端游, each backed by a VideoTabPageFragment. onCreate
 * runs initView, then initObj, which sets the fragment manager, then loadData. loadData requests
 * the video-news header through RequestManager. Cached or network content is parsed into channels
 * and posted to the Handler. On success the Handler rebuilds both fragments; on failure it shows
 * the empty view with type 2, and with type 3 when there is no content. The selected tab is saved
 * to SharedPreferences in onDestroy and restored after each rebuild. onSaveInstanceState stores
 * nothing.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.VideoTabPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.VideoNewsParse;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.TabBtnView;

import java.util.ArrayList;

public class VideoMianActivity extends FragmentActivity implements View.OnClickListener {
	private String tag = this.getClass().getName();
	private VideoMianActivity context;
	
	private ImageButton ib_back;
	private ImageButton ib_search;
	private TabBtnView tab_btns;
	private NormalEmptyView empty;
	/**
	 * Recreated on every successful load; both are non-null only after the response held at least
	 * two channels.
	 */
	private VideoTabPageFragment leftFragment, rightFragment;
	private ArrayList<Channel> leftChannels, rightChannels;
	private FragmentManager fragmentManager;
	
	/**
	 * Message codes passed from the parse step to the Handler below.
	 */
	private final static int HANDLER_LOAD_DATA_SUCESS = 33;
	private final static int HANDLER_LOAD_DATA_FAIL = 34;
	private final static int HANDLER_LOAD_DATA_NOCONTENT = 35;
	
	/**
	 * Created with the activity on the main thread, so these UI and fragment changes run on the
	 * main looper whatever thread posted the message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOAD_DATA_SUCESS:
				ArrayList<Channel> channels = (ArrayList<Channel>) msg.obj;
				initFragment(channels);
				// The empty view is hidden only after the fragments have been rebuilt from the
				// parsed channels.
				empty.setVisibility(View.GONE);
				break;
			case HANDLER_LOAD_DATA_FAIL:
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(2);
				break;
			case HANDLER_LOAD_DATA_NOCONTENT:
				empty.setVisibility(View.VISIBLE);
				empty.setEmptyType(3);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_videotab_main);
		
		context = this;
		
		init();
	}

	private void init(){
		initView();
		initObj();
		loadData();
	}
	
	/**初始化view*/
	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(context);
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		ib_search.setOnClickListener(context);
		empty = (NormalEmptyView) findViewById(R.id.empty);
		empty.setOnClickListener(context);
		tab_btns = (TabBtnView) findViewById(R.id.tab_btns);
		tab_btns.setBackground(R.drawable.bg_btn_view_tab_white_left, R.drawable.bg_btn_view_tab_gray_left, R.drawable.bg_btn_view_tab_white_right, R.drawable.bg_btn_view_tab_gray_right);
		tab_btns.setText("手游", "端游");
		tab_btns.setTextSize(16);
		tab_btns.setTextColors("#696D78", "#FFFFFF");
		// These ids match cases 1 and 2 of setPosition and the stored preference value.
		final int section_id_left = 1;
		final int section_id_right = 2;
		tab_btns.setOnTabClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already selected tab does nothing, so no duplicate switch or BI
				// event is sent.
				if (tab_btns.getPosition() != section_id_left) {
					setPosition(section_id_left);
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tab_btns.getPosition() != section_id_right) {
					setPosition(section_id_right);
				}
			}
		});
	}
	
	/**fragment更新数据*/
	private void initFragment(ArrayList<Channel> channels){
		String left = "";
		String right = "";
		// Cache and network responses can both arrive, and a retry can follow a success. Old
		// fragments are removed first so each rebuild leaves exactly one pair in the container.
		if(leftFragment != null || rightFragment != null){
			FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
			if(leftFragment != null) removeTransaction.remove(leftFragment);
			if(rightFragment != null) removeTransaction.remove(rightFragment);
			removeTransaction.commit();
			leftFragment = null;
			rightFragment = null;
		}
		// Only the first two channels are used; any further ones are ignored. With fewer than two,
		// no fragments are added and the missing tab text stays "".
		for(int i = 0; i < channels.size(); i++){
			Channel channel = channels.get(i);
			switch (i) {
			case 0:
				leftFragment = (VideoTabPageFragment) Fragment.instantiate(context, VideoTabPageFragment.class.getName());
				leftChannels = channel.getChannels();
				left = channel.getName();
				break;
			case 1:
				rightFragment = (VideoTabPageFragment) Fragment.instantiate(context, VideoTabPageFragment.class.getName());
				rightChannels = channel.getChannels();
				right = channel.getName();
				// Adds a 直播 entry to the right tab's sub-channels. [A,B,C] becomes [A,直播,B,C]; [A]
				// becomes [A,直播]; an empty list becomes [直播].
				Channel channelLive = new Channel();
				channelLive.setName("直播");
				if(rightChannels != null){
					if(rightChannels.size() > 1){
						rightChannels.add(1, channelLive);
					}else{
						rightChannels.add(channelLive);
					}
				}
				break;
			default:
				break;
			}
		}
		tab_btns.setText(left, right);
		// Both fragments go into the same container. setPosition then shows one and hides the
		// other, so the pair acts as tab pages.
		if(leftFragment != null && rightFragment != null){
			fragmentManager.beginTransaction().add(R.id.fl_content, leftFragment).add(R.id.fl_content, rightFragment).commit();
			leftFragment.updateUI(leftChannels, left);
			rightFragment.updateUI(rightChannels, right);
			// The last tab saved in onDestroy is restored here; 1 (left) is the default on first
			// launch.
			int position = SharedPreferenceManager.read(context, "sp_name_default", "pref_key_video_main_sectionid_click", 1);
			setPosition(position);
		}
	}
	
	/**设置页面position，并做BI统计*/
	private void setPosition(int position){
		// The BI event is sent with the tab's title before switching, on every call, including the
		// restore after a rebuild.
		String title = (tab_btns == null) ? "" : tab_btns.getSelectTitle(position);
		BIStatistics.setEvent("3级Tab-头条视频_" + title, null);
		switch (position) {
		case 1:
			tab_btns.setPosition(1);
			if(leftFragment != null && rightFragment != null){
				fragmentManager.beginTransaction().show(leftFragment).hide(rightFragment).commit();
			}
			break;
		case 2:
			tab_btns.setPosition(2);
			if(leftFragment != null && rightFragment != null){
				fragmentManager.beginTransaction().show(rightFragment).hide(leftFragment).commit();
			}
			break;
		// Any stored value other than 1 or 2 falls back to the left tab.
		default:
			tab_btns.setPosition(1);
			if(leftFragment != null && rightFragment != null){
				fragmentManager.beginTransaction().show(leftFragment).hide(rightFragment).commit();
			}
			break;
		}
	}
	
	/**初始化对象*/
	private void initObj() {
		fragmentManager = getSupportFragmentManager();
	}
	
	/**联网加载数据*/
	private void loadData(){
		// Without a network the user only gets a toast. The request is still issued, so a cached
		// response can still fill the screen.
		if (!PhoneUtils.isNetworkAvailable(context)) {
			UIHelper.toast(this, R.string.no_net);
		}
		RequestManager.DataLoadListener dataLoadListener = new HeaderLoadListener();
		RequestManager dm = RequestManager.getInstance(context);
		String requestStr = ParamParseUtil.paramsGetVideoNewsHeader3().toString();
		dm.requestData(DataManagerImpl.REQ_TYPE_VIDEO_NEWS, requestStr, dataLoadListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}
	
	/**解析数据*/
	private void parseHeaderList(String content){
		// Null or empty content shows the "no content" state rather than parsing.
		if(TextUtils.isEmpty(content)){
			handler.sendEmptyMessage(HANDLER_LOAD_DATA_NOCONTENT);
		}else{
			VideoNewsParse parse = new VideoNewsParse(content);
			ArrayList<Channel> channels = parse.getChannelList();
			handler.sendMessage(handler.obtainMessage(HANDLER_LOAD_DATA_SUCESS, channels));
		}
	}

	private class HeaderLoadListener extends RequestManager.DataLoadListener {
		@Override
		public void onCacheLoaded(String content) {
			parseHeaderList(content);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			parseHeaderList(content);
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
			// Only the message is logged before the failure state is posted.
			Log.i(tag, "onFailure:" + errMsg);
			handler.sendEmptyMessage(HANDLER_LOAD_DATA_FAIL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The empty view doubles as a retry button and issues the same request again.
		case R.id.empty:
			loadData();
			break;
		case R.id.ib_back:
			context.finish();
			break;
		case R.id.ib_search:
			PageCtrl.start2SearchPage(this, "video");
			BIStatistics.setEvent("搜索点击-视频栏目列表", null);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The current tab is saved so the next visit reopens it through initFragment.
		if(tab_btns != null){
			int position = tab_btns.getPosition();
			Log.i(tag, "onDestroy position:"+position);
			SharedPreferenceManager.write(context, "sp_name_default", "pref_key_video_main_sectionid_click", position);
		}
	}

	// 不保存实例状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
