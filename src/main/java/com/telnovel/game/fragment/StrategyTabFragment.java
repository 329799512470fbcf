/*
 * Shows three swipeable strategy pages (subscribed, mobile games, PC games) in a ViewPager under a
 * sliding tab strip, and keeps the chosen page in shared preferences under
 * PREF_KEY_STRATEGY_TAB_INDEX. onCreate must run first: it picks and stores the page for a first
 * run, and onCreateView, page changes and onTabResume then all read or write that same stored
 * index. onCreate also looks for old channel subscription ids in the database and, if any exist,
 * asks the user to import them. On confirmation the ids are sent to the server, the reply is
 * parsed and stored on the POOL executor, and the outcome is posted to the fragment's handler,
 * which closes the progress dialog and shows either a success toast or a retry dialog.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.MainActivityNew;
import com.telnovel.game.MainApplication;
import com.telnovel.game.MyActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.ChannelToStrategyParser;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;
import com.telnovel.game.view.StrategyDialog;

import java.util.List;
import java.util.Set;

/**
 * 攻略频道页面 Fragment
 * 
 */
public class StrategyTabFragment extends TabContentFragment implements
        View.OnClickListener, ChangeToTabLisener {

    /**
     * Search and user icons from the layout; clicks on them are routed to onClick by view id.
     */
    private View v_search, v_user;

    /**
     * Null until onCreateView runs, so setUserVisibleHint and onTabResume test it before touching
     * the pager.
     */
    private SectionsPagerAdapter sectionsPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Its length sets the page count to three, so the positions handled in getItem must match this
     * order.
     */
    private String[] titles;
    /**
     * Progress dialog created in sureClick; the handler dismisses it when the import ends either
     * way.
     */
    private StrategyDialog dialoging;
    private static String TAG = "StrategyTabFragment";
    private final int MSG_LOAD_SUCC = 0;
    private final int MSG_LOAD_FAIL = 1;
    /**
     * Set back to true each time the view is rebuilt and cleared by onTabResume, so onResume
     * refreshes only after the first tab resume since the view was built.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new String[] { getActivity().getString(R.string.strategy_sub),
                getActivity().getString(R.string.strategy_syou),
                getActivity().getString(R.string.strategy_dyou) };
        // The default of -1 separates "never stored" from a stored page 0.
        int index = SharedPreferenceManager.read(MainApplication.context,
                "sp_name_strategy",
                "PREF_KEY_STRATEGY_TAB_INDEX", -1);
        // 如果index==-1 说明是第一次加载
        if (index == -1) {
            // 第一次加载的时候查询数据库订阅资料数量为0 且 配置文件配置了默认订阅 则index=0
            int sub_count = DBUtil.getSubscribeStrategysCount(mContext
                    .getContentResolver());
            // With no subscribed strategies the start page is 1 (mobile games), unless the
            // manifest meta-data flag IF_DEFAULT_SUB is true; e.g. a count of 0 with the flag
            // false gives 1, a count of 3 gives 0.
            if (sub_count == 0) {
                index = 1;
                ApplicationInfo appInfo = null;
                try {
                    appInfo = getActivity()
                            .getPackageManager()
                            .getApplicationInfo(
                                    getActivity().getPackageName(),
                                    PackageManager.GET_META_DATA);
                    // Bundle.getBoolean returns false when the key is absent, so a missing flag
                    // keeps index 1.
                    boolean if_default_sub = appInfo.metaData
                            .getBoolean("IF_DEFAULT_SUB");
                    if (if_default_sub) {
                        index = 0;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                index = 0;
            }
            // Storing the choice means later launches skip this branch and onCreateView finds a
            // value to restore.
            SharedPreferenceManager.write(MainApplication.context,
                    "sp_name_strategy",
                    "PREF_KEY_STRATEGY_TAB_INDEX", index);
        }
        // 加载频道资料
        loadChannelToStrategy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        isFirst = true;// 重绘 设为true
        View view = inflater.inflate(R.layout.fragment_strategy_tab, container,
                false);
        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 2 with three pages keeps every page alive, so instantiateItem lookups find
        // the fragments already created instead of building new ones.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(sectionsPagerAdapter);

        mSlidingTabLayout = (SlidingTabLayout) view
                .findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setSelectBitmap(R.drawable.news_platform_selection);
        mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(
                R.color.text_title_color_press));
        mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(
                R.color.text_title_color_normal));
        // 添加PageChange监听事件
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                L.i(TAG, "onPageSelected:" + index);
                // Looks up the fragment for the current page through the adapter and tells it that
                // it is now shown.
                TabContentFragment slidingcontentfragment = (TabContentFragment) sectionsPagerAdapter
                        .instantiateItem(mViewPager,
                                mViewPager.getCurrentItem());
                slidingcontentfragment.onTabResume();
                // 保存当前标签
                SharedPreferenceManager.write(MainApplication.context,
                        "sp_name_strategy",
                        "PREF_KEY_STRATEGY_TAB_INDEX", index);
                // Sends one statistics event per page, keyed by the selected position.
                if (index == 0) {
                    StatisticalDataUtil.setTalkingData("攻略首页导航点击数",
                            "点击订阅导航", "点击订阅导航", "点击订阅导航");
                } else if (index == 1) {
                    StatisticalDataUtil.setTalkingData("攻略首页导航点击数",
                            "点击手游导航", "点击手游导航", "点击手游导航");
                } else if (index == 2) {
                    StatisticalDataUtil.setTalkingData("攻略首页导航点击数",
                            "点击端游游导航", "点击端游导航", "点击端游导航");
                }
            }
        });
        mSlidingTabLayout.setViewPager(mViewPager);

        // onCreate has already stored a value, so the default 0 only applies if the preference was
        // cleared.
        int index = SharedPreferenceManager.read(MainApplication.context,
                "sp_name_strategy",
                "PREF_KEY_STRATEGY_TAB_INDEX", 0);
        mViewPager.setCurrentItem(index);
        v_search = view.findViewById(R.id.iv_search);
        v_user = view.findViewById(R.id.iv_user);
        v_search.setOnClickListener(this);
        v_user.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * A {@link android.support.v4.view.PagerAdapter} that returns a fragment
     * corresponding to one of the sections/tabs/pages.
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
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            TabContentFragment fpage;
            L.i(TAG, "getItem:" + position);
            switch (position) {
                case 0:
                    // Only the subscribed page gets the callback, letting it switch this pager
                    // through onChangeToTab.
                    fpage = new StrategySubscribeFragment();
                    ((StrategySubscribeFragment) fpage)
                            .setChangeToTabLisener(StrategyTabFragment.this);
                    break;
                case 1:
                    fpage = new StrategySyouFragment();
                    break;
                case 2:
                    fpage = new StrategyDyouFragment();
                    break;
                default:
                    fpage = new StrategyDyouFragment();
                    break;
            }
            return fpage;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments that the child FragmentManager restores are returned here without going
            // through getItem, so the listener is set again on every lookup.
            final Object ret = super.instantiateItem(container, position);
            TabContentFragment fpage = (TabContentFragment) ret;
            if (ret instanceof StrategySubscribeFragment) {
                ((StrategySubscribeFragment) fpage)
                        .setChangeToTabLisener(StrategyTabFragment.this);
            }
            return ret;
        }

        /**
         * Returning POSITION_NONE makes the pager discard and rebuild every page whenever
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            // 返回POSITION_NONE，数据刷新时重新创建页面
            return POSITION_NONE;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Opens search scoped to strategy content.
                SearchActivity.startPage(getActivity(), "strategy");
                break;

            case R.id.iv_user:
                startActivity(new Intent(getActivity(), MyActivity.class));
                break;

            default:
                // do nothing
                break;
        }

    }

    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
    }

    public void onResume() {
        super.onResume();
        // 非首次显示且当前为攻略标签时刷新
        if (!isFirst && MainActivityNew.mCurrentTabIndex == 0) {
            // Skipped on the first resume after the view is built, while isFirst is still true.
            onTabResume();
        }
        L.i(TAG, "onResume");
    }

    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");

    }

    public void onDestroyView() {
        L.i(TAG, "onDestroyView");
        super.onDestroyView();

    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        L.i(TAG, "onAttach");
    }

    public void onDetach() {
        super.onDetach();
        L.i(TAG, "onDetach");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Can be called before the view exists, so it forwards the visibility hint to the current
        // child page only once the adapter is set.
        if (sectionsPagerAdapter != null) {
            Fragment slidingcontentfragment = (Fragment) sectionsPagerAdapter
                    .instantiateItem(mViewPager, mViewPager.getCurrentItem());
            slidingcontentfragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onTabResume() {
        L.i(TAG, "onTabResume");
        if (sectionsPagerAdapter != null) {
            // Restores the stored page before resuming, so an index saved by onPageSelected or
            // onCreate is shown again.
            int index = SharedPreferenceManager.read(MainApplication.context,
                    "sp_name_strategy",
                    "PREF_KEY_STRATEGY_TAB_INDEX", 0);
            mViewPager.setCurrentItem(index);
            TabContentFragment slidingcontentfragment = (TabContentFragment) sectionsPagerAdapter
                    .instantiateItem(mViewPager, mViewPager.getCurrentItem());
            // Passes the resume on to the visible child page so it can refresh itself.
            slidingcontentfragment.onTabResume();
        }
        isFirst = false;
    }

    /**
     * Called by the subscribed page; stores which mobile-game sub-tab to select under a separate
     * key, then moves the pager to tabIndex.
     */
    @Override
    public void onChangeToTab(int tabIndex, int syouIndex) {
        //设置游戏攻略标签选中的位置
        SharedPreferenceManager.write(MainApplication.context,
                "sp_name_strategy",
                "PREF_KEY_STRATEGY_TAB_SYOU_INDEX", syouIndex);
        mViewPager.setCurrentItem(tabIndex);
    }

    /**
     * Runs the import results that sureClick's worker thread posts and updates the dialogs from
     * them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCC:
                    // dialoging is set only by sureClick, hence the null check.
                    if (dialoging != null) {
                        dialoging.dismiss();
                    }
                    UIHelper.showImportSuccToast(mContext);
                    break;
                case MSG_LOAD_FAIL:
                    if (dialoging != null) {
                        dialoging.dismiss();
                    }
                    // OK on the retry dialog repeats the whole import through sureClick; Cancel
                    // drops the old channel subscriptions instead.
                    StrategyDialog dialogretry = StrategyDialog
                            .createImportRetryDialog(mContext,
                                    new StrategyDialog.ImportDialogCallBack() {
                                        public void OkClick() {
                                            sureClick();
                                        }

                                        public void CancelClick() {
                                            DBUtil.rmOldSubscribe(mContext);
                                        }
                                    });
                    dialogretry.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载游戏频道id准备转换为订阅资料id
     */
    public void loadChannelToStrategy() {
        // A null or empty set means there are no old subscriptions to convert, so no dialog is
        // shown.
        Set<Long> channelIds = DBUtil.getSubscribeIds(mContext
                .getContentResolver());
        if (channelIds != null && channelIds.size() > 0) {
            // Confirming starts the import; cancelling removes the old channel subscriptions.
            final StrategyDialog dialog = StrategyDialog.createImportDialog(
                    mContext, new StrategyDialog.ImportDialogCallBack() {
                        public void OkClick() {
                            sureClick();
                        }

                        public void CancelClick() {
                            DBUtil.rmOldSubscribe(mContext);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Reads the channel ids again when the user confirms, builds the conversion request, starts it
     * and shows the progress dialog.
     */
    public void sureClick() {
        Set<Long> channelIds = DBUtil.getSubscribeIds(mContext
                .getContentResolver());
        final RequestManager.Request req = RequestBuilder
                .getChannelToStrategy(channelIds);
        RequestManager.DataLoadListener loadChannelToStrategy = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Server replies always go in with isFromCache false; onCacheLoaded is left empty
                // because the request asks for no cache.
                sendMessage(false, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // Network failure skips parsing and goes straight to the retry dialog.
                handler.sendEmptyMessage(MSG_LOAD_FAIL);

            }

            @Override
            public void onCacheLoaded(String content) {

            }

            private void sendMessage(final boolean isFromCache,
                    final String content) {
                // Parsing and database writes run on the POOL executor, away from the handler's
                // thread.
                POOL.execute(new Runnable() {
                    public void run() {
                        // obtainMessage binds the message to the handler, so the finally block can
                        // send it directly.
                        Message msg = handler.obtainMessage();
                        if (isFromCache) {
                            msg.obj = "cache";
                        }
                        try {
                            ChannelToStrategyParser strategyParse = new ChannelToStrategyParser(
                                    content);
                            List<Strategy> strategys = strategyParse
                                    .getStrategys();
                            // A null list still ends as success but leaves the database unchanged,
                            // old subscriptions included.
                            if (strategys != null) {
                                DBUtil.addSubscribeStrategyList(mContext,
                                        strategys, false);
                                // The old channel subscriptions are removed only after the
                                // converted strategies are added.
                                DBUtil.rmOldSubscribe(mContext);
                            }
                            msg.what = MSG_LOAD_SUCC;
                        } catch (Exception e) {
                            msg.what = MSG_LOAD_FAIL;
                        } finally {
                            // Sending from finally means exactly one message goes out per reply,
                            // so the progress dialog is always dismissed.
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };

        RequestManager.getInstance(mContext).requestData(req,
                loadChannelToStrategy, RequestManager.CACHE_TYPE_NOCACHE);
        // OK on the progress dialog does nothing; Cancel removes the old subscriptions.
        dialoging = StrategyDialog.createImportIngDialog(mContext,
                new StrategyDialog.ImportDialogCallBack() {
                    public void OkClick() {
                    }

                    public void CancelClick() {
                        DBUtil.rmOldSubscribe(mContext);
                    }
                });
        dialoging.show();
    }
}
