/*
 * Activity for the game category screen: it sets the layout, a title bar with back and search, and
 * starts the statistics session in onResume and pauses it in onPause. ClassifyFragment is its
 * content, given a fresh MPageTaskMark.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.os.Bundle;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.view.GlobalTitleView;

public class ClassifyAcitivity extends AFragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		this.setContentView(R.layout.classify_activity);
		initTitle();
	}

	/** 初始化titleview */
	private void initTitle() {
		GlobalTitleView gt = (GlobalTitleView) findViewById(R.id.game_global_title);
		gt.setTitle(getString(R.string.classify));
		gt.setSearchVisible(true);
		gt.setBackVisible(true);
		gt.setSearchEventId("搜索点击-游戏分类");
	}

	@Override
	protected ACommonFragment createContainFragment() {
		ClassifyFragment cf = new ClassifyFragment(this);
		// The fragment gets its load mark here, before the activity places it in
		// global_page_contain.
		cf.initLoadaleData(new MPageTaskMark());
		return cf;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}
}
