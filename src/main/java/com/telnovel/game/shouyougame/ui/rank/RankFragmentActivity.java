/*
 * Hosts three ranking tabs in a view pager: a top-99 list, the overall RankAllFragment list and a
 * fastest-rising list. A radio group and the pager stay in sync: selecting a radio button reports
 * statistics and switches the pager through setCurrentMark, and swiping the pager checks the
 * matching radio button. onResume reports the checked tab again each time the screen returns.
 */
package com.telnovel.game.shouyougame.ui.rank;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.ATableFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class RankFragmentActivity extends ATableFragmentActivity implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * These marks are registered in order 0, 1, 2, which matches the page positions handled in
	 * onPageSelected.
	 */
	private static final int TAB_MARK_RANK99 = 0 ;
	private static final int TAB_MARK_RANKALL = 1 ;
	private static final int TAB_MARK_RANKUP = 2 ;
	private RadioGroup mRankRadioGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_rank_fragment ,true);
		initView();
		registerFragment(TAB_MARK_RANK99);
		registerFragment(TAB_MARK_RANKALL);
		registerFragment(TAB_MARK_RANKUP);
		
		mRankRadioGroup  = (RadioGroup)findViewById(R.id.gameRankRadioGroup);
		// The listener is attached only after the initial check, so opening the screen reports no
		// tab event here; onResume reports the first tab instead.
		mRankRadioGroup.check(R.id.rbRank99);
		
		mRankRadioGroup.setOnCheckedChangeListener(this);
	}
	
	private void initView(){
		GlobalTitleView titleView = (GlobalTitleView)findViewById(R.id.game_global_title);
		titleView.setTitle(getString(R.string.game_rank));
		titleView.setSearchVisible(true);
		titleView.setBackVisible(true);
		
		titleView.setSearchEventId("搜索点击-排行榜");
	}
	
	
	@Override
	protected ACommonFragment createFragmentByMark(int fragmentMark) {
		// Each tab fragment gets a statistics path prefix and a fresh MPageTaskMark before it is
		// returned; an unknown mark returns null.
		AListViewFragment fragment = null ;
		switch (fragmentMark) {
		case TAB_MARK_RANK99:
			fragment = new RankingNineFragment(this,"游戏/排行榜/99排行/");
			((RankingNineFragment)fragment).initLoadaleData(new MPageTaskMark()) ;
			break;
		case TAB_MARK_RANKALL:
			// The overall list (TYPE_ALL), as the tab name and the statistics path say.
			fragment = new RankAllFragment(this,"游戏/排行榜/总排行/", RankAllFragment.TYPE_ALL) ;
			((RankAllFragment)fragment).initLoadaleData(new MPageTaskMark()) ;
			break;
		case TAB_MARK_RANKUP:
			fragment = new RankUpFragment(this,"游戏/排行榜/上升最快排行/");
			((RankUpFragment)fragment).initLoadaleData(new MPageTaskMark()) ;
			break;
		default:
			break;
		}

		return fragment;
	}

	@Override
	protected ViewPager getViewPagerContain() {
		ViewPager vp = (ViewPager) findViewById(R.id.main_viewpage_contain);
		// Swiping to a page checks the matching radio button, which in turn drives
		// onCheckedChanged.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				switch (position)
				{
					case 0:
						mRankRadioGroup.check(R.id.rbRank99);
				        break;
				        
					case 1:
						mRankRadioGroup.check(R.id.rbRankAll);
						break;
						
					case 2:
						mRankRadioGroup.check(R.id.rbRankUp);
						break;

					default:
						break;
				}
			}
		});
		return vp;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab change sends a BIStatistics event and a page-start report before switching the
		// pager to that tab's mark.
		switch (checkedId) {
		case R.id.rbRank99:
			BIStatistics.setEvent("3级Tab-游戏排行榜_99精品", null);
			EventReporter2.onPageStart(this, "排行/99精品", null);
			setCurrentMark(TAB_MARK_RANK99);
			break;
		case R.id.rbRankAll:
			BIStatistics.setEvent("3级Tab-游戏排行榜_总排行", null);
			EventReporter2.onPageStart(this, "排行/总排行", null);
			setCurrentMark(TAB_MARK_RANKALL);
			break;
		case R.id.rbRankUp:
			BIStatistics.setEvent("3级Tab-游戏排行榜_上升最快", null);
			EventReporter2.onPageStart(this, "排行/上升最快", null);
			setCurrentMark(TAB_MARK_RANKUP);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected SYViewPagerBar getViewPagerBar() {
		// There is no pager bar; the radio group serves as the tab strip.
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CYAgent.onResume is paired with CYAgent.onPause in onPause.
		CYAgent.onResume(this);
		// Each resume reports the tab that is showing.
		switch (mRankRadioGroup.getCheckedRadioButtonId()) {
		case R.id.rbRankAll:
			BIStatistics.setEvent("3级Tab-游戏排行榜_总排行", null);
			EventReporter2.onPageStart(this, "排行/总排行", null);
			break;
		case R.id.rbRankUp:
			BIStatistics.setEvent("3级Tab-游戏排行榜_上升最快", null);
			EventReporter2.onPageStart(this, "排行/上升最快", null);
			break;
		// The default branch covers the top-99 button and any other checked id.
		default:
			BIStatistics.setEvent("3级Tab-游戏排行榜_99精品", null);
			EventReporter2.onPageStart(this, "排行/99精品", null);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}
}
