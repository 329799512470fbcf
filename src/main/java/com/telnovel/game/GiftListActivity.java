/*
 * Reads the game code and title from the extras and sets the page title. On first creation it also
 * adds a gift-list fragment with the list type, the game code and a game type of 0.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 某个游戏的礼包列表（游戏详情、排行里有多个礼包时打开）。extras：game_code（int/long/String）、
 * 可选 type（列表类型，默认 7）、TITLE。
 */
public class GiftListActivity extends ScrollBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		Bundle extras = getIntent().getExtras();
		Object code = extras == null ? null : extras.get("game_code");
		// GIFT_GAME_CODE is read only when game_code is absent.
		if (code == null && extras != null) {
			code = extras.get("GIFT_GAME_CODE");
		}
		String title = extras == null ? null : extras.getString("TITLE");
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.global_title);
		// A title "X" becomes "X礼包"; a missing or empty title shows the generic text instead.
		titleView.setTitle(title == null || title.length() == 0 ? "游戏礼包" : title + "礼包");

		// After recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putInt(GiftListFragment.ARG_LIST_TYPE,
					extras == null ? GiftListFragment.TYPE_GAME : extras.getInt("type", GiftListFragment.TYPE_GAME));
			// String.valueOf turns a long 123 or an int 123 into "123", so every accepted extra
			// type reaches the fragment as text.
			args.putString(GiftListFragment.ARG_GAME_CODE, code == null ? null : String.valueOf(code));
			// 游戏的礼包端游、手游都列出
			args.putInt(GiftListFragment.ARG_GAME_TYPE, 0);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.global_page_contain,
							Fragment.instantiate(this, GiftListFragment.class.getName(), args))
					.commitAllowingStateLoss();
		}
	}
}
