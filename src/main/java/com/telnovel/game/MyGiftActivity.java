/*
 * Hosts a gift list fragment under a title bar. The fragment is built with gift_list_type 1 and
 * placed in R.id.global_page_contain. It is added only on a fresh start, because after recreation
 * the FragmentManager restores it. Each onResume tells the current fragment it is shown again and
 * reports a page view chosen by the REQ_FROM extra.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 账号箱界面
 */
public class MyGiftActivity extends ScrollBaseActivity {

	private GlobalTitleView titleView;
	public static final String REQ_FROM = "request_from";
	// 设置来进入
	public static final int TYPE_FROM_SETTING = 1;
	// 从礼包来进入
	public static final int TYPE_FROM_GIFT = 2;
	
	//来自其他界面
	public static final int TYPE_FROM_OTHERS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		initTitle();
		// After recreation the restored fragment is reused; adding another would stack two lists
		// in the container.
		if (savedInstanceState == null) {
			initFragment();
		}
	}

	private void initTitle() {
		titleView = (GlobalTitleView) findViewById(R.id.global_title);
		titleView.setTitle("账号箱");
		titleView.setMoreBtnVisible(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// 通知当前的礼包列表页恢复
		Fragment f = getCurrentFragment();
		// instanceof is already false for null, so the null check adds nothing.
		if (f!= null && f instanceof GiftListFragment) {
			((GiftListFragment)f).onTabResume();
		}
		
		//增加页面统计
		int fromType = getIntent().getIntExtra(REQ_FROM,TYPE_FROM_GIFT);
		if (fromType == MyGiftActivity.TYPE_FROM_GIFT) {
			EventReporter2.onPageStart(this, "礼包中心/账号箱", null);
		} else if (fromType == MyGiftActivity.TYPE_FROM_SETTING) {
			EventReporter2.onPageStart(this, "个人/游戏/我的号箱", null);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		CYAgent.onPause(this);
	}

	private Fragment getCurrentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.global_page_contain);
		return f;
	}

	private void initFragment() {
		// Display the fragment as the main content.
		// 准备参数
		Bundle bundle = new Bundle();
		bundle.putInt("gift_list_type", 1);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The bundle becomes the fragment's arguments; commitAllowingStateLoss lets the commit
		// proceed even if the state has already been saved.
		ft.add(R.id.global_page_contain, Fragment.instantiate(getBaseContext(), GiftListFragment.class.getName(), bundle)).commitAllowingStateLoss();
	}
}
