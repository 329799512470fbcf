/*
 * Shows the must-play games screen. onCreate sets the layout, fills in the shared title bar and
 * reports the page start once. The framework then asks createContainFragment for the list fragment
 * and places it in the container given by getContainerId. onResume and onPause pass each lifecycle
 * change on to CYAgent after the superclass call.
 */
package com.telnovel.game.shouyougame.ui.must;

import android.os.Bundle;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.GlobalTitleView;

//必玩游戏
public class MustPlayAcitivity extends AFragmentActivity {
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
		setContentView(R.layout.activity_must_play);
		initTitle();
		EventReporter2.onPageStart(this, "必玩游戏", null);
	}

	private void initTitle() {
		GlobalTitleView title = (GlobalTitleView) findViewById(R.id.game_global_title);
		String gameTitle = "";
		// A non-null, non-empty game name from gameTabProperty wins. Otherwise the title falls
		// back to the must_play string, so the title is never left empty.
		if (SystemProperty.gameTabProperty.getGameName() != null && !SystemProperty.gameTabProperty.getGameName().equals("")) {
			gameTitle = SystemProperty.gameTabProperty.getGameName();
		} else {
			gameTitle = getString(R.string.must_play);
		}
		title.setTitle(gameTitle);
		title.setSearchVisible(true);
		title.setBackVisible(true);
		title.setSearchEventId("搜索点击-必玩游戏");
	}

	/**
	 * 为当前Activity创建一个内容Fragment
	 *
	 * @return 当前Activity的内容Fragment
	 */
	@Override
	protected ACommonFragment createContainFragment() {
		MustPlayFragment mustFragment = new MustPlayFragment(this);
		MPageTaskMark mPageTaskMark = new MPageTaskMark();
		// MustPlayFragment casts every load and refresh mark to MPageTaskMark, so the mark passed
		// in here must be of that type or those casts fail.
		mustFragment.initLoadaleData(mPageTaskMark);
		return mustFragment;
	}

	/**
	 * 获取当前Activity的内容容器的containerId
	 *
	 * @return 当前Activity的内容容器的containerId
	 */
	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}

}
