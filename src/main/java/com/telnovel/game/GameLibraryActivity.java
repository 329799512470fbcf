/*
 * Hosts two ranking-list fragments, tagged "GLSyou" and "GLDyou", in one container and switches
 * between them from two header buttons. The flag SystemProperty.SC_QITA decides the start state.
 * When true, both buttons show and the GLSyou page loads first. When false, the buttons are
 * hidden, the rank label shows, and only the GLDyou page is loaded. Every switch goes through
 * addFragment, which restyles the buttons, hides each existing fragment, then either adds a new
 * fragment or shows the kept one and reports page events for its selected header. The fragment
 * manager must be set before any tag lookup, so each entry point fetches it again when it is null.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.GLDyouPageFragment;
import com.telnovel.game.fragment.GLSyouPageFragment;
import com.telnovel.game.fragment.GameLibraryListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

public class GameLibraryActivity extends FragmentActivity implements View.OnClickListener, GameLibraryListFragment.OnHeaderMoreBtnListener, GLDyouPageFragment.OnUpdateHeadView {
	private static final String TAG = "GameLibraryActivity";

	private FragmentManager fm;
	/**
	 * Read once per instance from the flag; it fixes both the header layout and which page
	 * initData opens.
	 */
	private boolean isVisible = SystemProperty.SC_QITA;

	public static final String REQ_SYOU_INIT_POSITION = "syou_init_position";
	public static final int SyouPosition = 0;
	public static final int DyouPosition = 1;

	private ImageView mBackBtn, mSearchBtn;
	private Button mSyouBtn, mDyouBtn;
	private TextView mTextView;

	/**
	 * The tab indices that hideFragment walks; a new tab needs an entry here plus cases in
	 * getFragmentTagByIndex and createFragment.
	 */
	private int fragmentIndexs[] = { SyouPosition, DyouPosition };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The expression is null whether or not state was saved, so the superclass never restores
		// fragments from an earlier instance and initData rebuilds the visible page from scratch.
		super.onCreate((savedInstanceState != null) ? null : savedInstanceState);

		setContentView(R.layout.game_library);
		// Views must be bound before initData, because addFragment restyles the buttons through
		// choiceTitle.
		initViews();
		initFragment();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
	}

	private void initViews() {
		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		mSearchBtn = (ImageView) findViewById(R.id.iv_search);
		mSyouBtn = (Button) findViewById(R.id.syouBt);
		mDyouBtn = (Button) findViewById(R.id.dyouBt);
		mTextView = (TextView) findViewById(R.id.library_rank);

		mBackBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mSyouBtn.setOnClickListener(this);
		mDyouBtn.setOnClickListener(this);

		if (isVisible) {
			mSyouBtn.setVisibility(View.VISIBLE);
			mDyouBtn.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
		} else {
			mSyouBtn.setVisibility(View.GONE);
			mDyouBtn.setVisibility(View.GONE);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		if (isVisible) {
			addFragment(SyouPosition);
		} else {
			addFragment(DyouPosition);
		}
	}

	private void initFragment() {
		fm = getSupportFragmentManager();
	}

	/**
	 * Example: tapping the GLDyou button when both pages exist restyles the buttons, hides GLSyou
	 * and GLDyou, then shows GLDyou again and logs a page start for its selected header title. On
	 * first use it instead creates and adds the fragment, with no event.
	 */
	private void addFragment(int position) {
		choiceTitle(position);

		if (null == fm) {
			initFragment();
		}
		String tag = getFragmentTagByIndex(position);
		Fragment fragment = fm.findFragmentByTag(tag);

		FragmentTransaction ft = fm.beginTransaction();

		// This hide transaction is committed before ft, so the hide runs first and the later show
		// or add wins for the chosen tab.
		hideFragment();
		if (fragment == null) {
			fragment = createFragment(position);
			ft.add(R.id.content_pager_game_library, fragment, tag).commitAllowingStateLoss();
			// Runs the queued hide and add at once, so a later findFragmentByTag for this tag
			// finds the new fragment.
			fm.executePendingTransactions();
		} else {
			ft.show(fragment).commitAllowingStateLoss();
			switch (position) {
			case SyouPosition:
				GLSyouPageFragment syou = (GLSyouPageFragment) fragment;
				ScrollableHeader.HeaderObject headerObject = syou.getHeaderSelectionObject();
				if (headerObject != null) {
					String name = headerObject.getHeaderTitle();
					// This one header title is shortened to "99精品" before it goes into the event
					// and page names; every other title is used unchanged.
					if ("99精品排行".equals(name)) {
						name = "99精品";
					}
					BIStatistics.setEvent("3级Tab-头条排行榜手游_" + name, null);
					EventReporter2.onPageStart(this, "排行榜部分", "排行榜/手游/" + name + "排行榜");
				}
				break;
			case DyouPosition:
				GLDyouPageFragment dyou = (GLDyouPageFragment) fragment;
				ScrollableHeader.HeaderObject headerObject2 = dyou.getHeaderSelectionObject();
				if (headerObject2 != null) {
					BIStatistics.setEvent("3级Tab-头条排行榜端游_" + headerObject2.getHeaderTitle(), null);
					EventReporter2.onPageStart(this, "排行榜部分", "排行榜/端游/" + headerObject2.getHeaderTitle());
				}
				break;
			}
		}
	}

	/**
	 * Swaps the selected and normal text colour and background between the two buttons; any other
	 * position leaves them untouched.
	 */
	private void choiceTitle(int position) {
		switch (position) {
		case SyouPosition: // 手游
			mSyouBtn.setTextColor(getResources().getColor(R.color.white));
			mSyouBtn.setBackgroundResource(R.drawable.selector_btn_syou_selected);
			mDyouBtn.setTextColor(getResources().getColor(R.color.head_title_normal_color));
			mDyouBtn.setBackgroundResource(R.drawable.selector_btn_dyou_normal);
			break;
		case DyouPosition: // 端游
			mSyouBtn.setBackgroundResource(R.drawable.selector_btn_syou_normal);
			mSyouBtn.setTextColor(getResources().getColor(R.color.head_title_normal_color));
			mDyouBtn.setBackgroundResource(R.drawable.selector_btn_dyou_selected);
			mDyouBtn.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}

	private void hideFragment() {
		if (null == fm) {
			initFragment();
		}
		FragmentTransaction ft = fm.beginTransaction();

		// Tabs whose fragment has not been created yet have no tag match and are skipped.
		for (int fragmentIndex : fragmentIndexs) {
			String tmpTag = getFragmentTagByIndex(fragmentIndex);
			if (fm.findFragmentByTag(tmpTag) != null) {
				ft.hide(fm.findFragmentByTag(tmpTag));
			}
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.syouBt:
			addFragment(SyouPosition);
			break;
		case R.id.dyouBt:
			addFragment(DyouPosition);
			break;
		case R.id.iv_search:
			PageCtrl.start2SearchPage(this, "game");
			BIStatistics.setEvent("搜索点击-排行榜列表", null);
			break;
		}
	}

	private Fragment createFragment(int position) {

		Log.i(TAG, "createfragment position = " + position);
		Fragment fragment = null;
		switch (position) {
		case SyouPosition:
			fragment = new GLSyouPageFragment();
			// The optional intent extra is copied into the fragment arguments under the same key,
			// defaulting to 0; the GLDyou page gets no arguments.
			int initPosition = getIntent().getIntExtra(REQ_SYOU_INIT_POSITION,
					0);
			Bundle args = new Bundle();
			args.putInt(REQ_SYOU_INIT_POSITION, initPosition);
			fragment.setArguments(args);
			break;
		case DyouPosition:
			fragment = new GLDyouPageFragment();
			break;
		}
		return fragment;
	}

	/**
	 * Returns null for any index other than the two known positions.
	 */
	private String getFragmentTagByIndex(int fragmentIndex) {
		String tag = null;
		switch (fragmentIndex) {
		case SyouPosition:
			tag = "GLSyou";
			break;
		case DyouPosition:
			tag = "GLDyou";
			break;
		}
		return tag;
	}

	@Override
	public void onHeaderViewState(boolean isAuto, boolean isScreeningOpen) {
		if (null == fm) {
			initFragment();
		}
		// Forwards the header state to the fragment registered under the "GLDyou" tag.
		GLDyouPageFragment screeningFragment = (GLDyouPageFragment) fm.findFragmentByTag("GLDyou");
		screeningFragment.onHeaderViewState(isAuto, isScreeningOpen);
	}

	@Override
	public void onUpdateHead(boolean isScreeningOpen) {
		if (null == fm) {
			initFragment();
		}
		// Looks up a fragment under the tag "GameLibraryListFragment" and does nothing when none
		// is attached.
		GameLibraryListFragment gameFragment = (GameLibraryListFragment) fm
				.findFragmentByTag("GameLibraryListFragment");
		if (gameFragment != null) {
			gameFragment.isOpenScreening(isScreeningOpen);
		}
	}
}
