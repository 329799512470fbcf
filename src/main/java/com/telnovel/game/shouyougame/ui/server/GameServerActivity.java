/*
 * Shows a titled screen listing game servers. onCreate reads the server list from the intent extra
 * under REQ_SERVER_LIST, inflates the frame layout, injects views, titles the page and reports a
 * page-start event. The framework then asks createContainFragment for the content, which hands
 * that list to a GameServerFragment placed in the global_page_contain container.
 */
package com.telnovel.game.shouyougame.ui.server;

import android.os.Bundle;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

import java.util.ArrayList;

public class GameServerActivity extends AFragmentActivity {

	public static final String REQ_SERVER_LIST = "request_server_list";
	private ArrayList<GameServeModel> mList;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// The extra must hold a serializable ArrayList of GameServeModel; if it is absent, mList
		// stays null, which the fragment's adapter shows as zero rows.
		mList = (ArrayList<GameServeModel>) getIntent().getSerializableExtra(
				REQ_SERVER_LIST);
		setContentView(R.layout.game_server_frame);
		ViewUtils.inject(this);
		initView();
		EventReporter2.onPageStart(this, "游戏开服页", null);
	}

	private void initView() {
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.global_title);
		titleView.setTitle("开服信息");
		titleView.setBackVisible(true);
	}

	@Override
	protected ACommonFragment createContainFragment() {
		GameServerFragment fragment = new GameServerFragment(this);
		ATaskMark taskMark = new MTaskMark();
		fragment.setList(mList);
		taskMark.setTaskStatus(2);
		//手动触发刷新
		fragment.initLoadaleData(taskMark);
		return fragment;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}

}
