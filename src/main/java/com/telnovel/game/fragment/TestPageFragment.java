/*
 * Hosts a two-page start-test screen (today and already tested) where a scrollable header strip
 * and a ViewPager mirror each other's selection. onCreate builds the header list with ids "0" and
 * "1" and creates the adapter. onCreateView then wires the header, points the pager at the
 * header's selected position and reports that first page to analytics. The adapter tags each page
 * fragment with its header id and turns that id into a list fragment. A header "more" click can
 * overlay a GameFilterFragment in a separate container, hiding the pager, while isScreeningOpen
 * tracks whether the filter is open.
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
import com.telnovel.game.shouyougame.ui.starttest.TestTodayFragment;
import com.telnovel.game.shouyougame.ui.starttest.TestYesterdayFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class TestPageFragment extends Fragment {
    private ViewPager mViewPager;
    private Context mContext;

    private NormalEmptyView mEmptyView;
    private Resources res;
    private FrameLayout mContainer;
    private ScrollableHeader mHeaders;
    /**
     * Filter open flag. onHeaderMoreClick flips it, and onHeaderViewState and changeTopFilterIcon
     * set it.
     */
    private boolean isScreeningOpen;

    private List<GameCategory> headObjects; // 头标数据
    private HeaderPageAdapter mPagerAdapter;

    private int oldPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        res = getResources();

        // res must already be set because initHeadObjects reads its strings from it, and the
        // headers must exist before initData hands them to the adapter.
        initHeadObjects();
        mPagerAdapter = new HeaderPageAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.headerpage_syou, container, false);

        initView(rootView);// 初始化视图
        initData();

        return rootView;
    }

    private void initView(View rootView) {
        mContainer = (FrameLayout) rootView.findViewById(R.id.container_more_syou);
        mHeaders = (ScrollableHeader) rootView.findViewById(R.id.headers);
        mViewPager = (ViewPager) rootView.findViewById(R.id.contentpages);
        mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.empty_view);

        mHeaders.setHeaderKey(null);// 设置头标KEY
        mHeaders.setHeaderMore(false);// 设置控件是否有更多

        mHeaders.setHeaderListener(new PageHeaderListener());// 点击监听事件
        mHeaders.setHeaderData(headObjects,
                (int) res.getDimension(R.dimen.server_test_head_padding),
                (int) res.getDimension(R.dimen.head_scroll_padding_top),
                (int) res.getDimension(R.dimen.server_test_head_padding),
                (int) res.getDimension(R.dimen.head_scroll_padding_bottom), 18, 14);// 设置传入的值
        // Re-applies the id that the header itself reports as selected right after setHeaderData,
        // since getHeaderSelection reads it from mHeaders.
        mHeaders.setSelection(getHeaderSelection());// 第一次默认选择值
        // 内容页切换时同步头标选择
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 设置头标控件选择项
                ScrollableHeader.HeaderObject selectedObject = headObjects.get(position);
                // headObjects.get(position) relies on pager pages matching headObjects one to one,
                // which initData ensures by giving the adapter this same list.
                mHeaders.setSelection(selectedObject.getHeaderId(), false);
                onPageItemSelected(selectedObject);
            }
        });
        mViewPager.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

    }

    private void initData() {
        /** 初始化内容区ViewPager **/
        mPagerAdapter.setPageHeaders(headObjects);
        // setPageHeaders must run before setAdapter, because getCount reads headerObjects and
        // returns 0 while it is null.
        mViewPager.setAdapter(mPagerAdapter);
        // 初始化内容区当前选中页
        mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);

        // The position is read back from the pager so the reported page matches the one shown. The
        // size check keeps get from failing on an empty list.
        int currentPosition = mViewPager.getCurrentItem();
        // 设置当前选择的HeaderObject
        if (headObjects != null && headObjects.size() > 0) {
            onPageItemSelected(headObjects.get(currentPosition));
        }
    }

    private void onPageItemSelected(ScrollableHeader.HeaderObject object) {
        // Sends a tab event with the title appended, then starts a page record. A title exactly
        // equal to 今日开测 records the today page and any other title records the already-tested
        // page, so the branch depends on the resource string matching that literal.
        String name = object.getHeaderTitle();
        BIStatistics.setEvent("3级Tab-头条开服开测_"+name, null);
        if (name.equals("今日开测")) {
            EventReporter2.onPageStart(getActivity(), "开服开测表/今日开测", null);
        } else {
            EventReporter2.onPageStart(mContext, "开服开测表/已经开测", null);
        }
    }

    /**
     * Returns null until initView has found the header view, so a caller before onCreateView gets
     * null rather than an exception.
     */
    public String getHeaderSelection() {
        return mHeaders == null ? null : mHeaders.getSelectedId();
    }

    public ScrollableHeader.HeaderObject getHeaderSelectionObject() {
        return mHeaders == null ? null : mHeaders.getSelectedHeader();
    }

    /** 适配器 **/
    private class HeaderPageAdapter extends FragmentPagerAdapter {
        private FragmentManager mFm;
        /**
         * The list this adapter pages over. setPageHeaders assigns the same list object the
         * fragment holds in headObjects.
         */
        private List<? extends ScrollableHeader.HeaderObject> headerObjects;

        public HeaderPageAdapter(FragmentManager fm) {
            super(fm);
            mFm = fm;
        }

        // 根据当前位置获得该选项的Fragment
        @Override
        public Fragment getItem(int position) {
            ScrollableHeader.HeaderObject headerObject = headerObjects.get(position);
            return getListFragment(headerObject);
        }

        @Override
        public int getCount() {
            return headerObjects == null ? 0 : headerObjects.size();
        }

        public void setPageHeaders(List<? extends ScrollableHeader.HeaderObject> headers) {
            headerObjects = headers;
        }

        /**
         * 初始化子项并且处理了复用的问题
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Tags page fragments by header id ("0", "1") instead of the usual
            // FragmentPagerAdapter tag. FragmentPagerAdapter.destroyItem detaches pages rather
            // than removing them, so a fragment found by tag is reattached; otherwise a new one is
            // added into the pager. The transaction is committed and executed immediately so the
            // fragment is in place when returned, and commitAllowingStateLoss avoids an exception
            // if state was already saved.
            String name = makeFragmentName(position);
            Fragment fragment = mFm.findFragmentByTag(name);
            FragmentTransaction ft = mFm.beginTransaction();

            if (fragment != null) {
                ft.attach(fragment);
            } else {
                fragment = getItem(position);
                ft.add(container.getId(), fragment, makeFragmentName(position));
            }
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();

            return fragment;
        }

        private String makeFragmentName(int position) {
            return headerObjects.get(position).getHeaderId();
        }

        public ACommonFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
            // AListViewFragment 里面将加载数据，由BaseFragment统一管理
            ACommonFragment aFragment = null;
            // parseInt turns the header id into the page type, so a non-numeric id throws
            // NumberFormatException. Id 0 gives the today list and 1 the yesterday list, each with
            // a fresh MPageTaskMark for loading. Any other number leaves aFragment null, and
            // getItem returns null.
            int typeId = Integer.parseInt(headerObject.getHeaderId());
            AListViewFragment listViewFragment;
            switch (typeId) {
                case 0:
                    listViewFragment = new TestTodayFragment(mContext, "头条/开测表/今日开测");
                    listViewFragment.initLoadaleData(new MPageTaskMark());
                    aFragment = listViewFragment;
                    break;
                case 1:
                    listViewFragment = new TestYesterdayFragment(mContext, "头条/开测表/已经开测");
                    listViewFragment.initLoadaleData(new MPageTaskMark());
                    aFragment = listViewFragment;
                    break;
            }
            return aFragment;
        }
    }

    /*----------------------------------------- 头标点击监听事件 ---------------------------------------------------*/
    private class PageHeaderListener extends ScrollableHeader.CommonHeaderListener {

        @Override
        public void onHeaderClick(String headId) {
            // Switching back from the filter shows the pager and hides the filter container; then
            // the pager follows the header's new selection.
            if (!mViewPager.isShown()) {
                mViewPager.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
            }
            // 设置当前选择
            mViewPager.setCurrentItem(mHeaders.getSelectedPosition());

            onHeaderViewState(true, false);

        }

        @Override
        public void onHeaderMoreClick() {

            // The filter is looked up by tag in getFragmentManager(), not the child manager, and
            // the null check keeps repeat clicks from adding a second filter.
            FragmentManager fm = getFragmentManager();
            // 加载筛选器
            if (fm.findFragmentByTag("GameFilterFragment") == null) {
                FragmentTransaction ft = fm.beginTransaction();
                GameFilterFragment gameFilterFragment = new GameFilterFragment(mContext);
                gameFilterFragment.initLoadaleData(new GameListTaskMark());
                ft.add(R.id.container_more_syou, gameFilterFragment, "GameFilterFragment")
                        .commitAllowingStateLoss();
                fm.executePendingTransactions();
            }

            // Toggles the open state: starting from false, the first click opens the filter and
            // the next one closes it.
            onHeaderViewState(false, !isScreeningOpen);// 切换筛选器开关状态
            // The pager is hidden and the header position stored only when the filter container is
            // not already showing.
            if (!mContainer.isShown()) {
                mContainer.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                oldPosition = mHeaders.getSelectedPosition();
            }

        }
    }

    /** 切换状态事件 **/
    public void onHeaderViewState(boolean isAuto, boolean isScreeningOpen) {
        // Stores the flag and refreshes the header's more view. The flag reaches the filter
        // fragment only once it has been added.
        this.isScreeningOpen = isScreeningOpen;
        mHeaders.updateMoreView(isAuto, isScreeningOpen);
        GameFilterFragment gameFilterFragment = (GameFilterFragment) getFragmentManager().findFragmentByTag("GameFilterFragment");
        if (gameFilterFragment != null) {
            gameFilterFragment.isOpenScreening(isScreeningOpen);
        }
    }

    /** 改变筛选器图标状态 **/
    public void changeTopFilterIcon(boolean isAutoFilter, boolean isOpenFilter) {
        // Unlike onHeaderViewState, this does not pass the state on to the filter fragment.
        isScreeningOpen = isOpenFilter;
        mHeaders.updateMoreView(isAutoFilter, isScreeningOpen);// 更改筛选器
    }

    /*----------------------------------------- 头标数据 ---------------------------------------------------*/
    private void initHeadObjects() {
        // Builds one GameCategory per title with its index as the id, so today gets "0" and
        // yesterday "1". These ids become both the fragment tags and the page type parsed in
        // getListFragment.
        headObjects = new ArrayList<GameCategory>();
        List<String> names = new ArrayList<>();
        // 头标第一步初始化模块头信息
        names.add(res.getString(R.string.game_starttest_today));
        names.add(res.getString(R.string.game_starttest_yesterday));

        for (int i = 0; i < names.size(); i++) {
            GameCategory tmp = new GameCategory();
            tmp.setId(String.valueOf(i));
            tmp.setName(names.get(i));
            headObjects.add(tmp);
        }
    }

}
