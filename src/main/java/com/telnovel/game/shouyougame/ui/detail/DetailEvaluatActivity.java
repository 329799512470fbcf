/*
 * Hosts the game evaluation article list. onCreate lays out the titled frame,
 * createContainFragment builds the list fragment from the intent's game id and optional ad model,
 * and getContainerId names the view it sits in. The fragment gets its load task mark before it is
 * returned. onResume and onPause forward to the statistics agent.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.os.Bundle;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.shouyougame.task.GameDetailEvaluatTaskMark;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 游戏评测文章列表页；extras：game_detail_id（String，游戏 id），game_evalua_ad_model（GoodYe，可无）
 */
public class DetailEvaluatActivity extends AFragmentActivity {

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.daily_recommend_frame);
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.global_title);
		titleView.setTitle(getString(R.string.games_evaluat_title));
		titleView.setBackVisible(true);
	}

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
	protected ACommonFragment createContainFragment() {
		String gameCode = getIntent().getStringExtra("game_detail_id");
		GoodYe adModel = (GoodYe) getIntent().getSerializableExtra("game_evalua_ad_model");
		DetailEvaluatFragment fragment = new DetailEvaluatFragment(this, adModel);
		// A missing game id becomes an empty string, so the task mark is not built with null.
		fragment.initLoadaleData(new GameDetailEvaluatTaskMark(gameCode == null ? "" : gameCode));
		return fragment;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}
}
