/*
 * Shows three strategy list pages in a ViewPager with a sliding tab strip, whose titles are read
 * from string resources in onCreate. The nested adapter creates one StrategyListFragment per
 * position through static factory methods. Its getCount follows the titles array, so onCreate must
 * run before the pager is built. When a page is selected, the listener resumes that page's
 * fragment, saves the position in shared preferences and sends analytics events. onCreateView
 * reads that saved position back, so the pager reopens on the last chosen tab.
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

public class StrategySyouFragment extends TabContentFragment implements View.OnClickListener {

    private static final String TAG = "StrategySyouFragment";
    private ViewPager mViewPager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Tab titles in page order: recommend, strongest strategy, all. The adapter reports its length
     * as the page count.
     */
    private String[] titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titles = new String[] { getActivity().getString(R.string.strategy_recommend),
                getActivity().getString(R.string.strategy_zqstrategy),
                getActivity().getString(R.string.strategy_all), };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        L.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_strategy_syou, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_syou);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, so they
        // are created and torn down with it.
        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(sectionsPagerAdapter);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs_syou);
        // mContext is inherited from TabContentFragment. Selected titles are drawn at size 20 and
        // others at 14, and dividers and the indicator are transparent, so only color and size
        // mark the chosen tab.
        mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
        mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setTextSize(14);
        mSlidingTabLayout.setSelectedTextsize(20);
        // The listener is given to the tab layout rather than set on the pager, and only
        // onPageSelected does any work.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                L.i(TAG, "onPageSelected:" + position);
                // On a FragmentPagerAdapter, instantiateItem returns the fragment already added
                // for that item when one exists, so this reaches the live page instead of building
                // a new one. The lookup uses the pager's current item.
                TabContentFragment slidingcontentfragment = (TabContentFragment) sectionsPagerAdapter.instantiateItem(
                        mViewPager, mViewPager.getCurrentItem());
                slidingcontentfragment.onTabResume();

                // 缓存
                SharedPreferenceManager.write(MainApplication.context, "sp_name_strategy",
                        "PREF_KEY_STRATEGY_TAB_SYOU_INDEX", position);

                // Each branch sends the same three kinds of analytics records for one tab. A
                // position outside 0..2 sends nothing, though the position has already been saved
                // above.
                if (position == 0) {
                    BIStatistics.setEvent("3级Tab-攻略手游_推荐", null);
                    BIStatistics.setPage(mContext, "攻略Tab页", "攻略/手游/推荐");
                    StatisticalDataUtil.setTalkingData("攻略-手游", "攻略-手游-推荐", "手游推荐点击/滑动次数",
                            "用户点击/滑动手游推荐导航的次数");
                } else if (position == 1) {
                    BIStatistics.setEvent("3级Tab-攻略手游_最强攻略", null);
                    BIStatistics.setPage(mContext, "攻略Tab页", "攻略/手游/最强攻略");
                    StatisticalDataUtil.setTalkingData("攻略-手游", "攻略-手游-排行", "手游排行点击/滑动次数",
                            "用户点击/滑动手游排行导航的次数");
                } else if (position == 2) {
                    BIStatistics.setEvent("3级Tab-攻略手游_全部", null);
                    BIStatistics.setPage(mContext, "攻略Tab页", "攻略/手游/全部");
                    StatisticalDataUtil.setTalkingData("攻略-手游", "攻略-手游-全部", "手游全部点击/滑动次数",
                            "用户点击/滑动手游全部导航的次数");
                }
            }
        });
        mSlidingTabLayout.setViewPager(mViewPager);
        
        // 恢复上次选中的tab
        int index = SharedPreferenceManager.read(MainApplication.context, "sp_name_strategy",
                "PREF_KEY_STRATEGY_TAB_SYOU_INDEX", 0);
        // Restores the tab saved in onPageSelected, defaulting to 0 (recommend) when nothing is
        // stored. ViewPager clamps an out-of-range index, so a stored 5 opens index 2.
        mViewPager.setCurrentItem(index);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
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
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            L.i(TAG, "getItem:" + position);

            TabContentFragment fpage = null;

            // Positions 0, 1 and 2 map to the recommend, strongest-strategy and all lists. The
            // default branch falls back to the recommend list, which a count of three never
            // reaches.
            switch (position) {
                case 0:
                    fpage = StrategyListFragment.createSyouCmdFragment();
                    break;
                case 1:
                    fpage = StrategyListFragment.createSyouZQStrategyFragment();
                    break;
                case 2:
                    fpage = StrategyListFragment.createSyouAllFragment();
                    break;
                default:
                    fpage = StrategyListFragment.createSyouCmdFragment();
                    break;
            }

            return fpage;
        }
    }

    /**
     * Lets callers switch tabs from outside. Before onCreateView has set mViewPager the call is
     * ignored and nothing is stored, so the saved tab still applies when the view is built.
     */
    public void chooseTab(int index) {
        if(mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

}
