/*
 * Hosts the daily recommendation list. It sets the layout, configures the shared title bar with
 * search and back buttons, and reports a page start. It then supplies a DailyRecommendFragment,
 * paired with a fresh MPageTaskMark, to be placed in the container given by getContainerId.
 */
package com.telnovel.game.shouyougame.ui.game;

import android.os.Bundle;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.telnovel.game.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class DailyRecommendActivity extends AFragmentActivity {

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.daily_recommend_frame);
		initView();
		EventReporter2.onPageStart(this, "每日精品专题页", null);
	}
	
	private void initView(){
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.global_title);
		titleView.setTitle("每日精品");
		titleView.setSearchVisible(true);
		titleView.setBackVisible(true);
		titleView.setSearchEventId("搜索点击-每日精品");
	}

	@Override
	protected ACommonFragment createContainFragment() {
		DailyRecommendFragment fragment = new DailyRecommendFragment(this);
		// The fragment gets a new paging mark before it is returned, because its load handlers
		// cast the mark to MPageTaskMark.
		fragment.initLoadaleData(new MPageTaskMark());
		return fragment;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}
}
