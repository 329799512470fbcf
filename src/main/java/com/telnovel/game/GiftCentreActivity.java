/*
 * Hosts a single gift list fragment that is filtered by two codes: a game type from the title
 * radio buttons and a list type from the in-page radio group. Both radio groups report to
 * onCheckedChanged, which updates the matching code and calls reloadFragment to have the existing
 * fragment reload with both codes. The fragment is created only once, in initFragment, with the
 * starting codes as arguments. After each load or reload, statistics sends a page-start event and
 * a BI event named after the current pair.
 */
package com.telnovel.game;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.gift.GiftHintManager;
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.GlobalTitleView;

public class GiftCentreActivity extends ScrollBaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Also passed on to the search screen as the extra key for the current game type.
	 */
	public static final String REQUEST_GAME_TYPE = "game_type";
	/**
	 * These are view ids, not game type codes: RADIO_MOBILE (id 1) sets game type 2 and RADIO_PC
	 * (id 2) sets game type 1.
	 */
	private static final int RADIO_MOBILE = 1;
	private static final int RADIO_PC = 2;
	private RadioGroup mTypeRadioGroup;
	private GlobalTitleView titleView;
	private TextView mSearchTextView;

	/** 默认手游 2   端游  1*/
	private int mCurrentGameType = 0;

	/**
	 * List type code: 2 recommended, 4 latest, 10 tao, 5 forecast; statistics ignores any other
	 * value.
	 */
	private int mCurrentLisType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftlist_centre);

		GiftHintManager.readChanged(this);
		// 默认选中的列表
		mCurrentLisType = 2;
		// A caller that omits the extra gets 2, the mobile game type.
		mCurrentGameType = getIntent().getIntExtra(REQUEST_GAME_TYPE, 2);

		mTypeRadioGroup = (RadioGroup) findViewById(R.id.gift_centre_radiogroup);
		// Checking before the listener is attached keeps this default selection from reaching
		// onCheckedChanged and triggering a reload during creation.
		mTypeRadioGroup.check(R.id.gift_centre_radio_recommend);
		mTypeRadioGroup.setOnCheckedChangeListener(this);
		mSearchTextView = (TextView) findViewById(R.id.gift_centre_edittext);
		mSearchTextView.setOnClickListener(this);
		
		initTitle();
		initFragment();
	}

	@Override
	protected void onPause() {
		super.onPause();

		CYAgent.onPause(this);

	}

	private void initTitle() {

		titleView = (GlobalTitleView) findViewById(R.id.global_title);
		titleView.setRadioGroupVisible(true); // 切换按钮可见
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ToolUtil.translateDipToPx(this, 110), ToolUtil
						.translateDipToPx(this, 33));
		ColorStateList csl = getResources().getColorStateList(
				R.color.selector_btn_global_title_text);

		// 手游
		RadioButton mobleButton = new RadioButton(this);
		mobleButton.setLayoutParams(params);
		mobleButton.setText("手游");
		mobleButton.setTextColor(csl);
		mobleButton.setBackgroundResource(R.drawable.selector_btn_global_title_left);
		mobleButton.setButtonDrawable(android.R.color.transparent);
		mobleButton.setId(RADIO_MOBILE);
		mobleButton.setGravity(Gravity.CENTER);
		titleView.addRadioBtn(mobleButton);
		// 端游

		RadioButton pcButton = new RadioButton(this);
		pcButton.setLayoutParams(params);
		pcButton.setText("端游");
		pcButton.setBackgroundResource(R.drawable.selector_btn_global_title_right);
		pcButton.setTextColor(csl);
		pcButton.setButtonDrawable(android.R.color.transparent);
		pcButton.setId(RADIO_PC);
		pcButton.setGravity(Gravity.CENTER);
		titleView.addRadioBtn(pcButton);

		// Only 1 selects PC; any other value, such as 0, checks the mobile button but leaves
		// mCurrentGameType unchanged.
		if (mCurrentGameType == 1) {// PC
			titleView.radioCheck(RADIO_PC);

		} else {
			titleView.radioCheck(RADIO_MOBILE);// 默认手游
		}
		// Attached after radioCheck, the same order used for the list radio group in onCreate.
		titleView.setOnRadioChangeListener(this);
		titleView.setRightDiyBtnVisible(true);
		titleView.setRightDiyBtnIcon(android.R.color.transparent);
		titleView.setRightDiyBtnCompoundDrawables(0, R.drawable.selector_giftlist_mine,
				0, 0);
		titleView.setRightDiyBtnOnClickListener(this);

		titleView.getBackView().setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);

		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof GiftListFragment) {
			((GiftListFragment) fragment).onTabResume();

		}
	}

	private void initFragment() {
		Bundle args = new Bundle();
		args.putInt("gift_list_type", mCurrentLisType);
		args.putInt("game_type", mCurrentGameType);
		FragmentManager fm = getSupportFragmentManager();
		// An already attached fragment is kept as is, with the arguments it was first given rather
		// than the current codes; only the statistics are sent again.
		if (getCurrentFragment() != null) {
			statistics();
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.global_page_contain,
				Fragment.instantiate(getBaseContext(),
						GiftListFragment.class.getName(), args))
				.commitAllowingStateLoss();
		statistics();
	}

	/**
	 * Reloads in place instead of replacing the fragment; if none is in the container yet, only
	 * the statistics run.
	 */
	private void reloadFragment() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof GiftListFragment) {
			((GiftListFragment) fragment).reloadData(mCurrentGameType,
					mCurrentLisType);
		}
		statistics();
	}

	/**
	 * Builds both event names from the two codes, for example game type 1 with list type 4 gives
	 * BI event "3级Tab-头条礼包_端游最新" and page "礼包中心/端游/最新". Any game type other than 2 counts as PC
	 * here.
	 */
	private void statistics() {
		String eventId = "3级Tab-头条礼包_";
		if (mCurrentGameType == 2) {
			eventId += "手游";
		} else {
			eventId += "端游";
		}
		switch (mCurrentLisType) {

		case 5:
			eventId += "预告";
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(this, "礼包中心/手游/预告", null);
			} else {
				EventReporter2.onPageStart(this, "礼包中心/端游/预告", null);
			}
			break;
		case 4:
			eventId += "最新";
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(this, "礼包中心/手游/最新", null);
			} else {
				EventReporter2.onPageStart(this, "礼包中心/端游/最新", null);
			}
			break;
		case 2:
			eventId += "推荐";
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(this, "礼包中心/手游/推荐", null);
			} else {
				EventReporter2.onPageStart(this, "礼包中心/端游/推荐", null);
			}
			break;
		case 10:
			eventId += "淘号";
			if (mCurrentGameType == 2) {
				EventReporter2.onPageStart(this, "礼包中心/手游/淘号", null);
			} else {
				EventReporter2.onPageStart(this, "礼包中心/端游/淘号", null);
			}
			break;
		default:
			// An unknown list type sends neither event, not even the BI one.
			return;
		}
		BIStatistics.setEvent(eventId, null);
	}

	private Fragment getCurrentFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.global_page_contain);
		return fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This one listener serves both the title buttons and the layout radio group, so the title
		// ids 1 and 2 sit in the same case list as the layout ids. Each branch changes only one
		// code and keeps the other.
		switch (checkedId) {
		case RADIO_MOBILE:
			mCurrentGameType = 2;
			reloadFragment();
			break;
		case RADIO_PC:
			mCurrentGameType = 1;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_recommend:
			mCurrentLisType = 2;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_latest:
			mCurrentLisType = 4;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_tao:
			mCurrentLisType = 10;
			reloadFragment();
			break;
		case R.id.gift_centre_radio_forecast:
			mCurrentLisType = 5;
			reloadFragment();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search screen receives the gift category and the current game type, so its results
		// match the selected tab.
		case R.id.gift_centre_edittext:
			Intent searchIntent = new Intent(this, SearchActivity.class);
			searchIntent.putExtra(SearchActivity.SEARCH_CATEGORY, SearchActivity.GIFT);
			searchIntent.putExtra(REQUEST_GAME_TYPE, mCurrentGameType);
			startActivity(searchIntent);
			break;
		case R.id.global_title_right_custom_btn:
			BIStatistics.setEvent("3级Tab-头条礼包_号箱", null);
			Intent MyIntent = new Intent(this, MyGiftActivity.class);
			startActivity(MyIntent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 来自通知栏时交由PhoneUtils处理返回
		String mPushType = getIntent().getStringExtra("PUSH_TYPE");
		// Only an intent whose "PUSH_TYPE" extra equals that same string is sent through
		// PhoneUtils; a missing or different value uses the default back behaviour.
		if (mPushType != null && "PUSH_TYPE".equals(mPushType)) {
			PhoneUtils.goBackOperate(this);

		} else {
			super.onBackPressed();
		}
	}
	
	
}
