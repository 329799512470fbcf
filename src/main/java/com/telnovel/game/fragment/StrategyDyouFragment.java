/*
 * Hosts three strategy list pages in a ViewPager, with a SlidingTabLayout strip over them.
 * onCreate builds the tab titles that the pager adapter reads, so it must run before onCreateView
 * attaches the adapter. Selecting a page tells that page it is resumed through onTabResume, saves
 * its index to shared preferences and sends analytics events. onCreateView restores the saved
 * index, so the user returns to the last tab opened.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

/**
 * Strategy> Dyou
 * 
 */
public class StrategyDyouFragment extends TabContentFragment implements View.OnClickListener {

	private static final String TAG = "StrategyDyouFragment";

	// views
	private SectionsPagerAdapter sectionsPagerAdapter;
	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;
	private String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The array length sets the page count and its order sets the titles, so it must match the
		// positions handled by getItem.
		titles = new String[] { getActivity().getString(R.string.strategy_recommend), 
				getActivity().getString(R.string.strategy_zqstrategy), 
				getActivity().getString(R.string.strategy_all) };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_strategy_dyou, container, false);

		// views
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_dyou);
		// Uses the child fragment manager so the pages belong to this fragment rather than to the
		// activity.
		sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(sectionsPagerAdapter);
		mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs_dyou);

		mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));//设置选中颜色
		mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));//设置未选中颜色
		mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));//设置分隔线颜色
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));//设置下面那条线的颜色
		mSlidingTabLayout.setTextSize(14);//设置字体大小
		mSlidingTabLayout.setSelectedTextsize(20);//设置选中的字体大小

		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				L.i(TAG, "onPageSelected:" + arg0);

				// instantiateItem returns the page already attached at that position if there is
				// one, otherwise one made by getItem, so onTabResume reaches the fragment on
				// screen.
				TabContentFragment slidingcontentfragment = (TabContentFragment) sectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
				slidingcontentfragment.onTabResume();

				// 记录最后一个展开的本地Tab
				SharedPreferenceManager.write(MainApplication.context, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_DYOU_INDEX", arg0);

				// Each index, 0 to 2, logs the events for the page at that position in the titles
				// array.
				if (arg0 == 0) {
					BIStatistics.setEvent("3级Tab-攻略端游_推荐", null);
					BIStatistics.setPage(mContext, "攻略Tab页", "攻略/端游/推荐");
					StatisticalDataUtil.setTalkingData("攻略-端游", "攻略-端游-推荐", "手游推荐点击/滑动次数", "用户点击/滑动手游推荐导航的次数");
				} else if (arg0 == 1) {
					BIStatistics.setEvent("3级Tab-攻略端游_最强攻略", null);
					BIStatistics.setPage(mContext, "攻略Tab页", "攻略/端游/最强攻略");
					StatisticalDataUtil.setTalkingData("攻略-端游", "攻略-端游-排行", "手游排行点击/滑动次数", "用户点击/滑动手游排行导航的次数");
				} else if (arg0 == 2) {
					BIStatistics.setEvent("3级Tab-攻略端游_全部", null);
					BIStatistics.setPage(mContext, "攻略Tab页", "攻略/端游/全部");
					StatisticalDataUtil.setTalkingData("攻略-端游", "攻略-端游-全部", "手游全部点击/滑动次数", "用户点击/滑动手游全部导航的次数");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mSlidingTabLayout.setViewPager(mViewPager);

		// 恢复最后一个展开的本地Tab
		int defTabIndex = SharedPreferenceManager.read(MainApplication.context, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_DYOU_INDEX", 0);
		mViewPager.setCurrentItem(defTabIndex);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	@Override
	public void onResume() {
		super.onResume();
		L.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		L.i(TAG, "onPause");
	}

	@Override
	public void onDestroyView() {
		L.i(TAG, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.i(TAG, "onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		L.i(TAG, "onDetach");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i(TAG, "onDestroy");
	}

	/**
	 * Maps positions 0 to 2 to the three StrategyListFragment factories, with titles taken from
	 * the titles array.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes titles directly, so the position must lie between 0 and titles.length - 1.
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			L.i(TAG, "getItem:" + position);
			Fragment fpage;
			switch (position) {
			case 0:
				fpage = StrategyListFragment.createDyouCmdFragment();
				break;
			case 1:
				fpage = StrategyListFragment.createDyouZQStrategyFragment();
				break;
			case 2:
				fpage = StrategyListFragment.createDyouAllFragment();
				break;
			default:
				// Any position outside 0 to 2 falls back to the page-0 factory.
				fpage = StrategyListFragment.createDyouCmdFragment();
				break;
			}
			return (TabContentFragment) fpage;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE reports every page as changed, so notifyDataSetChanged
			// rebuilds all pages instead of keeping them.
			return POSITION_NONE;
		}

	}

}
