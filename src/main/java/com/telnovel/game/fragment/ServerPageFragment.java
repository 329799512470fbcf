/*
 * Builds a two-tab page in which a scrollable header and a ViewPager stay in step, each tab
 * holding one server list fragment, plus a filter panel that can take the pager's place. onCreate
 * builds the tab list and the adapter before any view exists, and onCreateView then wires the
 * header, the pager and the empty view and reports the first page shown. Tab ids "0" and "1" act
 * as header selection keys, as child fragment tags and as the switch keys that choose which list
 * fragment to create. The header's more button adds a filter fragment on first use and swaps which
 * container is visible, while isScreeningOpen records whether screening is toggled on.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.telnovel.game.R;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.ui.classify.GameFilterFragment;
import com.telnovel.game.shouyougame.ui.starttest.ServeTodayFragment;
import com.telnovel.game.shouyougame.ui.starttest.ServeYesterdayFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条开服开测表页面
 */
public class ServerPageFragment extends Fragment {

    private Context mContext;
    private Resources res;
    /**
     * Built on the child fragment manager, so tab pages live inside this fragment rather than in
     * the activity.
     */
    private HeaderPageAdapter mPagerAdapter;
    /**
     * The same list instance goes to both the header and the adapter, so a pager position and a
     * header position point at the same tab.
     */
    private List<GameCategory> headObjects;

    private ViewPager mViewPager;
    private FrameLayout mContainer;
    private ScrollableHeader mHeaders;
    /**
     * Starts false, is flipped on each more-button press and is reset to false by a plain tab
     * click.
     */
    private boolean isScreeningOpen;
    private NormalEmptyView mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Must be set before initHeadObjects runs on the next line, because that method reads
        // string resources through it.
        res = getResources();
        this.initHeadObjects();
        mPagerAdapter = new HeaderPageAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.headerpage_syou, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        mContainer = (FrameLayout) rootView.findViewById(R.id.container_more_syou);
        mHeaders = (ScrollableHeader) rootView.findViewById(R.id.headers);
        mViewPager = (ViewPager) rootView.findViewById(R.id.contentpages);
        mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.empty_view);
        mHeaders.setHeaderKey(null);
        mHeaders.setHeaderMore(false);
        mHeaders.setHeaderListener(new PageHeaderListener());
        // Dimension resources are cast to int, which drops any fractional pixel.
        mHeaders.setHeaderData(headObjects, (int) res.getDimension(R.dimen.server_test_head_padding),
                (int) res.getDimension(R.dimen.head_scroll_padding_top),
                (int) res.getDimension(R.dimen.server_test_head_padding),
                (int) res.getDimension(R.dimen.head_scroll_padding_bottom), 18, 14);
        // Applies the header's own selected id back to it, so the tab that starts selected is
        // whatever the header reports after setHeaderData.
        mHeaders.setSelection(getHeaderSelection());
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The pager position indexes headObjects directly, which is valid because the
                // adapter pages come from this same list.
                ScrollableHeader.HeaderObject selectedObject = headObjects.get(position);
                mHeaders.setSelection(selectedObject.getHeaderId(), false);
                onPageItemSelected(selectedObject);
            }
        });
        mViewPager.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void initData() {
        mPagerAdapter.setPageHeaders(headObjects);
        mViewPager.setAdapter(mPagerAdapter);
        // Jumps without animation to the header's selected tab, then reads the pager's current
        // item back for the analytics call.
        mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);
        int currentPosition = mViewPager.getCurrentItem();
        // Guards the get call, which would throw on an empty list.
        if (headObjects != null && headObjects.size() > 0) {
            onPageItemSelected(headObjects.get(currentPosition));
        }
    }

    private void onPageItemSelected(ScrollableHeader.HeaderObject object) {
        String name = object.getHeaderTitle();
        // The event name joins a fixed prefix with the tab title, so each tab reports under its
        // own title.
        BIStatistics.setEvent("3级Tab-头条开服开测_" + name, null);
        // The title comes from a string resource, so the first branch runs only when that resource
        // text equals this literal exactly; any other title falls to the else branch.
        if (name.equals("今日开服")) {
            EventReporter2.onPageStart(getActivity(), "开服开测表/今日开服",null);
        } else {
            EventReporter2.onPageStart(mContext, "开服开测表/已经开服", null);
        }
    }

    private int oldPosition = -1;

    public String getHeaderSelection() {
        // Null until onCreateView has found the header view.
        return mHeaders == null ? null : mHeaders.getSelectedId();
    }

    public ScrollableHeader.HeaderObject getHeaderSelectionObject() {
        return mHeaders == null ? null : mHeaders.getSelectedHeader();
    }

    /**
     * 设置数据
     */
    private void initHeadObjects() {
        headObjects = new ArrayList<GameCategory>();
        List<String> names = new ArrayList<String>();
        names.add(res.getString(R.string.game_serve_today));
        names.add(res.getString(R.string.game_serve_yesterday));
        for (int i = 0; i < names.size(); i++) {
            GameCategory tmp = new GameCategory();
            // Ids are the loop index as strings, "0" then "1", which must match the cases in
            // getListFragment; a name added here without a matching case there makes the adapter
            // return null for that tab.
            tmp.setId(String.valueOf(i));
            tmp.setName(names.get(i));
            headObjects.add(tmp);
        }
    }

    /**
     * Called from both header callbacks; the filter fragment is looked up in the same manager that
     * onHeaderMoreClick adds it to, so the tag lookup finds it once it has been added.
     */
    public void onHeaderViewState(boolean isAuto, boolean isScreeningOpen) {
        this.isScreeningOpen = isScreeningOpen;
        mHeaders.updateMoreView(isAuto, isScreeningOpen);
        GameFilterFragment filterFragment = ((GameFilterFragment) getFragmentManager().findFragmentByTag("GameFilterFragment"));
        if (filterFragment != null) {
            filterFragment.isOpenScreening(isScreeningOpen);
        }
    }

    /**
     * Same header update as onHeaderViewState, but any filter fragment is left unchanged.
     */
    public void changeTopFilterIcon(boolean isAuto, boolean isScreeningOpen) {
        this.isScreeningOpen = isScreeningOpen;
        mHeaders.updateMoreView(isAuto, isScreeningOpen);
    }

    private class PageHeaderListener extends ScrollableHeader.CommonHeaderListener {
        @Override
        public void onHeaderClick(String headerId) {
            // While the filter container is showing, the pager is hidden, so a tab click brings
            // the pager back and hides the container before switching page.
            if (!mViewPager.isShown()) {
                mViewPager.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
            }
            mViewPager.setCurrentItem(mHeaders.getSelectedPosition());
            // Passing false closes screening whenever the user returns to a tab.
            onHeaderViewState(true, false);
        }

        @Override
        public void onHeaderMoreClick() {
            FragmentManager fm = getFragmentManager();
            // The filter fragment is created only once; later presses find it by its tag.
            if (fm.findFragmentByTag("GameFilterFragment") == null) {
                FragmentTransaction ft = fm.beginTransaction();
                GameFilterFragment gameFilterFragment = new GameFilterFragment(mContext);
                gameFilterFragment.initLoadaleData(new GameListTaskMark());
                ft.add(R.id.container_more_syou, gameFilterFragment, "GameFilterFragment").commitAllowingStateLoss();
                // Runs the add at once so that onHeaderViewState below can find the fragment by
                // tag and pass it the new screening state.
                fm.executePendingTransactions();
            }
            // Toggles screening: the first press sends true because the field starts false, and
            // later presses alternate.
            onHeaderViewState(false, !isScreeningOpen);
            // The containers are swapped only when the filter container is hidden; a second press
            // leaves it visible and only toggles the flag.
            if (!mContainer.isShown()) {
                mContainer.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                oldPosition = mHeaders.getSelectedPosition();
            }
        }
    }


    // ===================================================================================
    // 子页面的适配器 ，具体的加载子页
    // ===================================================================================

    /**
     * 所有模版页面的适配器
     */
    private class HeaderPageAdapter extends FragmentPagerAdapter {
        private FragmentManager mFm;
        /**
         * Stays null until setPageHeaders is called; getCount treats null as zero pages.
         */
        private List<? extends ScrollableHeader.HeaderObject> headerObjects;

        public HeaderPageAdapter(FragmentManager fm) {
            super(fm);
            this.mFm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            ScrollableHeader.HeaderObject headerObject = headerObjects.get(position);
            return getListFragment(headerObject);
        }

        @Override
        public int getCount() {
            return headerObjects == null ? 0 : headerObjects.size();
        }

        public void setPageHeaders(List<? extends ScrollableHeader.HeaderObject> headerObjects) {
            this.headerObjects = headerObjects;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Header ids serve as fragment tags, so a page already held by the manager is found
            // again and re-attached instead of being built a second time.
            String name = makeFragmentName(position);
            Fragment fragment = mFm.findFragmentByTag(name);
            FragmentTransaction ft = mFm.beginTransaction();
            if (fragment != null) {
                ft.attach(fragment);
            } else {
                fragment = getItem(position);
                ft.add(container.getId(), fragment, makeFragmentName(position));
            }
            // Each call commits its own transaction and then runs it at once, so the returned
            // fragment is already added or attached; allowing state loss keeps the commit from
            // throwing after state has been saved.
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();
            return fragment;
        }

        /**
         * 相当于事先定义的 绑定关系
         */
        private String makeFragmentName(int position) {
            return headerObjects.get(position).getHeaderId();
        }

        public ACommonFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
            AListViewFragment fragment = null;
            // Header ids must parse as integers or parseInt throws NumberFormatException; any id
            // other than 0 or 1 leaves the fragment null.
            switch (Integer.parseInt(headerObject.getHeaderId())) {// 根据标签的id分发到各个列表
                case 0: {// 今日开服
                    ServeTodayFragment todayFragment = new ServeTodayFragment(mContext, "头条/开服表/今日开服");
                    // Each list page gets a new task mark before the pager first shows it.
                    todayFragment.initLoadaleData(new MPageTaskMark());
                    fragment = todayFragment;
                    break;
                }
                case 1: {// 已经开服
                    ServeYesterdayFragment yesterdayFragment = new ServeYesterdayFragment(mContext, "头条/开服表/已经开服");
                    yesterdayFragment.initLoadaleData(new MPageTaskMark());
                    fragment = yesterdayFragment;
                    break;
                }
            }
            return fragment;
        }
    }
}
