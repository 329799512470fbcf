/*
 * Shows search results in a tabbed pager whose tab set depends on the search category and a system
 * flag: three tabs for strategy_side, four when SystemProperty.SC_search is set, and two
 * otherwise. The keyword comes from the launching intent or the AutoCompleteTextView. click2Search
 * trims it, hides the keyboard, passes it to the current page's Searchable fragment through
 * refreshPageData, stores it in the comma-joined history preference and reports it to statistics.
 * History and hot words are read on the shared two-thread POOL and handed back to the main-thread
 * handler, which feeds them to the suggestion adapter. A delayed MSG_SEARCH runs the first search,
 * and tab changes rerun the search on the newly selected page.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ui.adapter.DictWordAdapter;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.GameSearchListFragment;
import com.telnovel.game.fragment.GiftSearchListFragment;
import com.telnovel.game.fragment.NewsSearchListFragment;
import com.telnovel.game.fragment.StrategyPicGroupSearchListFragment;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.search.SearchTools;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DisplayUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.FileUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends ScrollBaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchResultActivity";

    /**
     * Static, so its two worker threads are shared by every instance of this activity and are
     * never shut down here; they run only the disk reads in readHistoryWords and readDictList.
     */
    public static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    private SlidingTabLayout mSlidingTabLayout;

    public SectionsPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private GlobalTitleView mTitleView;

    /**
     * Index of the page last searched or selected; canScrollBack reads it, and click2Search and
     * onPageSelected overwrite it with the pager's current item.
     */
    public int currentPosition;
    private boolean isLive; // 是否是直播搜索
    /**
     * Sent to strategy_side pages as game_code; it becomes null when the intent lacks a game_code
     * extra, because initExtras assigns getString's result directly.
     */
    public String gameCode = "";

    private String videoid;
    private String keyword;

    public static final String EXTRA_IF_LIVE = "EXTRA_IF_LIVE";
    public static final String EXTRA_KEYWORD = "EXTRA_KEYWORD";
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String RELATED_VIDEO = "RELATED_VIDEO";
    /**
     * Copied into each video page's Channel, and in onNewIntent it decides whether a fresh
     * related-video search page is opened.
     */
    private boolean is_related_video = false;

    /**
     * Selects the tab layout and the start page. The values tested are strategy_side, strategy,
     * gift, video and news; any other value, null included, opens on page 0 of the layout chosen
     * by SystemProperty.SC_search.
     */
    public String searchCategory;

    private InputMethodManager manager;
    /**
     * Tab icon ids. Its length alone sets the page count in getCount and the offscreen limit, so
     * the title and colour arrays of the same layout must have at least as many entries.
     */
    private int[] ivResourceId;

    /**
     * 切换历史
     */
    private final int MSG_HISTORY_SUCC = 10;
    /**
     * The handler has no case for either FAIL code, so a failed hot-word read leaves the adapter's
     * earlier data in place.
     */
    private final int MSG_HISTORY_FAIL = 11;
    /**
     * 联想词
     */
    private final int MSG_DICT_SUCC = 20;
    private final int MSG_DICT_FAIL = 21;
    /**
     * Posted once from onCreate with a 300 ms delay to run the first search.
     */
    private final int MSG_SEARCH = 30;

    /**
     * 历史列表数据源
     */
    private String[] historyList;
    /**
     * 过滤列表的数据源
     */
    private List<String> dictList = new ArrayList<String>();

    /**
     * 与文本框绑定的adapter
     */
    private AutoCompleteTextView actv_dict;
    /**
     * Created in initData around actv_dict; it receives history through setHistoryData and hot
     * words through setDictData, both only from handler on the main thread.
     */
    public DictWordAdapter dict_adapter;
    /**
     * 清空文本按钮
     */
    private ImageView iv_clear;

    /**
     * handler 处理信息
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so lists filled by POOL workers reach dict_adapter only
            // here; historyList and dictList are plain fields that the worker writes before
            // posting the message.
            switch (msg.what) {
                case MSG_HISTORY_SUCC:
                    dict_adapter.setHistoryData(historyList);
                    break;
                case MSG_DICT_SUCC:
                    dict_adapter.setDictData(dictList);
                    break;

                case MSG_SEARCH:
                    // Searches with the intent's keyword on the page picked from searchCategory;
                    // refreshPageData does nothing when keyword is null or empty, for example when
                    // the page was opened through startPage.
                    refreshPageData(getSelectionPosition(searchCategory), keyword);
                    // Statistics run after the search has started, and any exception is swallowed,
                    // so a reporting failure cannot undo or block the search.
                    try {
                        HashMap<String, String> bi_params = new HashMap<String, String>();
                        bi_params.put("具体类别", keyword);
                        BIStatistics.setEvent("搜索关键词-搜索类别-"
                                + (getSelectionTabTitle(mViewPager.getCurrentItem())), bi_params); // BI统计
                        // 首页攻略内搜索BI统计
                        if ("strategy_side".equals(searchCategory)) {
                            // strategy_side searches are reported under the extra 攻略内 path
                            // segment; all other searches use the plain result path.
                            EventReporter2.onPageStart(
                                    SearchResultActivity.this,
                                    "搜索页",
                                    "搜索页/攻略内/搜索结果页/" + getSelectionTabTitle(mViewPager.getCurrentItem()));
                        } else {
                            EventReporter2.onPageStart(
                                    SearchResultActivity.this,
                                    "搜索页",
                                    "搜索页/搜索结果页/" + getSelectionTabTitle(mViewPager.getCurrentItem()));
                        }
                    } catch (Exception e) {
                    }

                    break;
            }

        }
    };

    /**
     * Tab titles and colours for each layout, indexed by pager position; each entry lines up with
     * the icon picked in initViews. For example, position 1 in the SC_search layout is 礼包 with the
     * gift icon and gift colour.
     */
    public String[] strategy_inside = {"新游", "视频", "图片"};
    public Integer[] strategy_inside_colors = {R.color.search_tab_name_news, R.color.search_tab_name_video,
            R.color.search_tab_name_imge};

    public String[] search_gift = {"游戏", "礼包", "视频", "新游"};
    public Integer[] search_gift_colors = {R.color.search_tab_name_strategy, R.color.search_tab_name_gift,
            R.color.search_tab_name_video, R.color.search_tab_name_news};

    public String[] search = {"新游", "视频"};
    public Integer[] search_colors = {R.color.search_tab_name_news, R.color.search_tab_name_video};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initExtras must run before init, because initViews picks the tab layout and the start
        // page from searchCategory.
        initExtras();
        setContentView(R.layout.act_search_result);

        init();
        // 延迟进行搜索
        handler.sendEmptyMessageDelayed(MSG_SEARCH, 300);

        // 如果是攻略搜索，直接请求键盘
        if ("strategy_side".equals(searchCategory) && actv_dict != null) {
            actv_dict.requestFocus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The extras are copied into fields, but the activity then finishes. A new search page,
        // with category video and the new video id and keyword, is started only when RELATED_VIDEO
        // is true.
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                videoid = data.getString(VIDEO_ID);
                keyword = data.getString(EXTRA_KEYWORD);
                searchCategory = data.getString("search_category");
                isLive = data.getBoolean(EXTRA_IF_LIVE);
                gameCode = data.getString("game_code");
                is_related_video = data.getBoolean(RELATED_VIDEO);
                finish();
                if (is_related_video) {
                    // "" + videoid turns a null id into the text null.
                    PageCtrl.start2SearchResultPage(mContext, false, "" + videoid, keyword, "video", null, true);
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: initData writes into actv_dict and mTitleView, which initViews finds, and
        // initListener attaches to actv_dict. manager is assigned last, so click2Search does
        // nothing until init has finished.
        initViews();
        initData();
        initListener();

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化 额外处理
     */
    private void initExtras() {
        // Without extras the fields keep their defaults: keyword and searchCategory null, gameCode
        // empty, and both flags false.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            videoid = data.getString(VIDEO_ID);
            keyword = data.getString(EXTRA_KEYWORD);
            searchCategory = data.getString("search_category");
            isLive = data.getBoolean(EXTRA_IF_LIVE);
            gameCode = data.getString("game_code");
            is_related_video = data.getBoolean(RELATED_VIDEO);
        }
    }

    public void initViews() {
        // The same branch order is repeated in getSelectionPosition, getSelectionTabTitle,
        // getSelectionTabTitleColors and getItem. strategy_side wins over
        // SystemProperty.SC_search, so every one of them must test in this order to stay aligned.
        if ("strategy_side".equals(searchCategory)) {
            ivResourceId = new int[]{R.drawable.selector_news_search, R.drawable.selector_video_search,
                    R.drawable.selector_image_search};
        } else if (SystemProperty.SC_search) {
            ivResourceId = new int[]{R.drawable.selector_game_search, R.drawable.selector_gift_search,
                    R.drawable.selector_video_search, R.drawable.selector_news_search};
        } else {
            ivResourceId = new int[]{R.drawable.selector_news_search, R.drawable.selector_video_search};
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager_search);
        mPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps every page's fragment alive, so switching tabs
        // reuses the existing fragments.
        mViewPager.setOffscreenPageLimit(ivResourceId.length);
        mViewPager.setAdapter(mPagerAdapter);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs_search);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));

        mSlidingTabLayout.setType(1);
        mSlidingTabLayout.setTabCreater(new SlidingTabLayout.TabCreater() {
            @Override
            public void setTabView(View view, int position, boolean isSelect) {
                TextView tabview = (TextView) view;
                tabview.setSelected(isSelect);

                if (isSelect) {
                    // The selected tab takes its layout-specific colour from
                    // getSelectionTabTitleColors; unselected tabs share search_tab_name_normal.
                    tabview.setTextColor(mContext.getResources().getColor(getSelectionTabTitleColors(position)));
                } else {
                    tabview.setTextColor(mContext.getResources().getColor(R.color.search_tab_name_normal));
                }
            }

            @Override
            public View getTabView(int position) {
                TextView tabview = new TextView(getApplicationContext());
                tabview.setText(getSelectionTabTitle(position));
                tabview.setTextColor(mContext.getResources().getColor(R.color.search_tab_name_normal));
                // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
                // variant, uses the bounds the drawable already has. The icon sits above the
                // centred title with 10 dp of padding.
                Drawable drawable = mContext.getResources().getDrawable(ivResourceId[position]);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tabview.setCompoundDrawables(null, drawable, null, null);
                tabview.setCompoundDrawablePadding(DisplayUtil.dip2px(10.0F, MainApplication.displayMetrices.density));
                tabview.setGravity(Gravity.CENTER);
                return tabview;
            }
        });
        mSlidingTabLayout.setViewPager(mViewPager);

        // For example, with SC_search on and searchCategory gift, the pager opens on page 1. The
        // page listener is attached only after this jump, so it does not trigger onPageSelected.
        currentPosition = getSelectionPosition(searchCategory);
        mViewPager.setCurrentItem(currentPosition);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                L.d(TAG, "mSlidingTabLayout onPageSelected position = " + position);
                try {
                    HashMap<String, String> bi_params = new HashMap<String, String>();
                    bi_params.put("具体类别", keyword);
                    BIStatistics.setEvent("搜索关键词-搜索类别-"
                            + (getSelectionTabTitle(mViewPager.getCurrentItem())), bi_params); // BI统计

                    // 攻略内搜索结果页BI统计
                    if ("strategy_side".equals(searchCategory)) {
                        EventReporter2.onPageStart(SearchResultActivity.this, "搜索页", "搜索页/攻略内/搜索结果页/"
                                + getSelectionTabTitle(position));
                    } else {
                        EventReporter2.onPageStart(SearchResultActivity.this, "搜索页", "搜索页/搜索结果页/"
                                + getSelectionTabTitle(position));
                    }
                } catch (Exception e) {
                }

                currentPosition = position;
                // An emptied text box is refilled with the last searched keyword so that switching
                // tabs still searches; click2Search(false) stays silent if there is still nothing
                // to search.
                if (actv_dict != null && TextUtils.isEmpty(actv_dict.getText().toString().trim())) {
                    actv_dict.setText(keyword);
                }
                click2Search(false);
            }
        });
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
        mTitleView.setTitle(R.string.search);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        actv_dict = (AutoCompleteTextView) findViewById(R.id.actv_keyword);
    }

    @Override
    public boolean canScrollBack() {
        // Back-scrolling is allowed only while the first page is showing, and even then only as
        // far as the base class allows.
        return currentPosition == 0 ? super.canScrollBack() : false;
    }

    /**
     * 根据searchCategory确定进入Activity时，mViewPager所在的位置
     */
    public int getSelectionPosition(String searchCategory) {
        // Examples: strategy_side always gives 0; with SC_search on, news gives 3; with it off,
        // video gives 1, while strategy gives 0 because that layout has no such tab.
        int currentPage = 0;

        if ("strategy_side".equals(searchCategory)) {
            currentPage = 0;
        } else if (SystemProperty.SC_search) {
            if ("strategy".equals(searchCategory)) {
                currentPage = 0;
            } else if ("gift".equals(searchCategory)) {
                currentPage = 1;
            } else if ("video".equals(searchCategory)) {
                currentPage = 2;
            } else if ("news".equals(searchCategory)) {
                currentPage = 3;
            }
        } else {
            if ("news".equals(searchCategory)) {
                currentPage = 0;
            } else if ("video".equals(searchCategory)) {
                currentPage = 1;
            }
        }

        return currentPage;
    }

    /**
     * position must lie within the active layout's title array: 0 to 2 for strategy_side, 0 to 3
     * with SC_search, and 0 to 1 otherwise.
     */
    public String getSelectionTabTitle(int position) {
        String title = "";
        if ("strategy_side".equals(searchCategory)) {
            title = strategy_inside[position];
        } else if (SystemProperty.SC_search) {
            title = search_gift[position];
        } else {
            title = search[position];
        }

        return title;
    }

    /**
     * Returns a colour resource id, not a colour value; callers resolve it with getColor.
     */
    public int getSelectionTabTitleColors(int position) {
        int titleColor = 0;
        if ("strategy_side".equals(searchCategory)) {
            titleColor = strategy_inside_colors[position];
        } else if (SystemProperty.SC_search) {
            titleColor = search_gift_colors[position];
        } else {
            titleColor = search_colors[position];
        }
        return titleColor;
    }

    public void initData() {
        mTitleView.setTitle(R.string.search);
        // Each later setTitle overrides the earlier ones, so the strategy_side title beats the
        // live title, which beats the default search title.
        if (isLive) {
            mTitleView.setTitle(R.string.search_live);
        }

        if ("strategy_side".equals(searchCategory)) {
            mTitleView.setMoreBtnVisible(true);
            mTitleView.setTitle(R.string.strategy_search);
        }
        // The text is set before the adapter, TextWatcher and input filter are attached, so the
        // initial keyword neither filters suggestions, opens the drop-down nor passes through the
        // 40-unit limit.
        actv_dict.setText(keyword);
        dict_adapter = new DictWordAdapter(this, actv_dict, -1);
        actv_dict.setAdapter(dict_adapter);
        actv_dict.setDropDownBackgroundResource(R.drawable.bg_search_popup);

        actv_dict.setDropDownWidth(MainApplication.screenWidth);// 设置弹出框的宽度
        // Mirrors the TextWatcher below for the initial text, because that listener is not
        // attached yet.
        if (TextUtils.isEmpty(actv_dict.getText())) {
            findViewById(R.id.iv_clear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
        }

        // Hot words load in the background and reach dict_adapter later through MSG_DICT_SUCC.
        readDictList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires the TextWatcher, which hides iv_clear again and shows
                // the drop-down while the box is visible.
                actv_dict.setText("");
                break;
            // The search button uses the two-argument form with setRelated false, which also sets
            // a video page's related flag to false before it searches.
            case R.id.bt_search:
                // 搜索
                click2Search(true, false);
                break;
            default:
                break;
        }

    }

    public void refreshPageData(int position, String keyword) {
        // A null or empty keyword, or a call made before the pager exists, does nothing.
        if (mPagerAdapter != null && mViewPager != null && !TextUtils.isEmpty(keyword)) {
            // FragmentPagerAdapter.instantiateItem returns the fragment already added for this
            // position if there is one and calls getItem only otherwise, so this reaches the live
            // page. Every page must implement Searchable, or the cast fails.
            Searchable apf = (Searchable) mPagerAdapter.instantiateItem(mViewPager, position);
            L.d(TAG, "refreshPageData position = " + position + ", keyword = " + keyword);
            apf.onSearch(keyword);
        }
    }

    public void refreshPageData(int position, String keyword,boolean b) {
        if (mPagerAdapter != null && mViewPager != null && !TextUtils.isEmpty(keyword)) {
            Searchable apf = (Searchable) mPagerAdapter.instantiateItem(mViewPager, position);
            L.d(TAG, "refreshPageData position = " + position + ", keyword = " + keyword);
            // Only video pages carry the related flag; other Searchable pages receive just the
            // keyword.
            if (apf instanceof VideoListFragment){
              ((VideoListFragment) apf).setRelatedVideo(b);
            }
            apf.onSearch(keyword);
        }
    }

    private void click2Search(boolean showContentEmptyToast) {
        // The three null checks make this a no-op until init completes, since manager is assigned
        // last.
        if (actv_dict != null && manager != null && mViewPager != null) {
            if (TextUtils.isEmpty(actv_dict.getText().toString().trim())) {
                if (showContentEmptyToast) {
                    UIHelper.toast(getApplicationContext(), "搜索内容不能为空");
                }
            } else {
                // The trimmed text replaces keyword, so later tab switches and statistics reuse
                // it.
                keyword = actv_dict.getText().toString().trim();
                manager.hideSoftInputFromWindow(actv_dict.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The search goes to the page on screen, not to the page chosen from
                // searchCategory at start.
                currentPosition = mViewPager.getCurrentItem();
                refreshPageData(currentPosition, keyword);
                // History is saved through SharedPreferences on the main thread, and then
                // readHistoryWords reloads the list in the background so the drop-down can show
                // the new entry.
                saveHistory(keyword);
                actv_dict.clearFocus();

                // 传送客户搜索关键词至后台TCAgent
                TCAgentSearch(keyword);

                readHistoryWords();
            }
        }
    }
    /**
     * Same steps as the one-argument form, except that a video page's related flag is set to
     * setRelated before the search.
     */
    private void click2Search(boolean showContentEmptyToast, boolean setRelated) {
        if (actv_dict != null && manager != null && mViewPager != null) {
            if (TextUtils.isEmpty(actv_dict.getText().toString().trim())) {
                if (showContentEmptyToast) {
                    UIHelper.toast(getApplicationContext(), "搜索内容不能为空");
                }
            } else {
                keyword = actv_dict.getText().toString().trim();
                manager.hideSoftInputFromWindow(actv_dict.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                currentPosition = mViewPager.getCurrentItem();
                refreshPageData(currentPosition, keyword,setRelated);
                saveHistory(keyword);
                actv_dict.clearFocus();

                // 传送客户搜索关键词至后台TCAgent
                TCAgentSearch(keyword);

                readHistoryWords();
            }
        }
    }

    /**
     * 监听各种事件
     */
    private void initListener() {
        // With a threshold of 1, the adapter is asked to filter from the first typed character.
        actv_dict.setThreshold(1);// 一个字符将触发联想提示
        actv_dict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // 搜索
                click2Search(true, false);
            }
        });
        actv_dict.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    findViewById(R.id.iv_clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Forces the drop-down open after every edit, but only while the view and all its
                // ancestors are visible.
                if (actv_dict.isShown()) {
                    actv_dict.showDropDown();
                }

            }
        });
        actv_dict.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On an empty box, a touch opens the drop-down at once, so history can
                        // show before anything is typed. Returning false leaves normal touch
                        // handling, such as focus and cursor placement, to the view.
                        if (actv_dict.getText() == null || actv_dict.getText().length() == 0) {
                            actv_dict.showDropDown();// 触发OnFocus
                        }
                        break;
                }
                return false;
            }
        });

        // Caps the box at 40 units as counted by getTextNumberCount. Example: with 38 units typed,
        // pasting ab (2 units) is accepted, but one Chinese character (2 units) after 39 units
        // gives 41, and the whole insertion is dropped rather than cut to fit.
        actv_dict.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // 获取已输入的字数
                double destlen = getTextNumberCount(dest.toString());
                // 获取将要输入的字数
                double sourcelen = getTextNumberCount(source.toString());

                // 如果将要输入的字数与已输入的字数超出范围则返回空
                if (40 - destlen - sourcelen >= 0) {
                    return source;
                } else {
                    return "";
                }
            }
        }});

        actv_dict.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下键盘确定键隐藏键盘
                boolean handled = false;
                // Both press and release of ENTER are consumed, but only the release searches.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // getCurrentFocus must be non-null here; key events reach this listener only
                    // while actv_dict has focus.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        click2Search(true, false);
                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Counts characters 1 to 126 as 1 unit and everything else, code 0 included, as 2. Example:
     * ab游戏 gives 1+1+2+2 = 6. Each half of a surrogate pair counts 2, so an emoji costs 4. The sum
     * is always whole, so Math.round leaves it unchanged.
     */
    private double getTextNumberCount(String textContent) {
        double len = 0.0;
        for (int i = 0; i < textContent.length(); i++) {
            int temp = textContent.charAt(i);
            if (temp > 0 && temp < 127) {
                len++;// 会对英语句点和下划线等占1个字节的字符做此处理
            } else {
                len += 2;
            }
        }

        return Math.round(len);

    }

    /**
     * 读取历史记录，放到列表中显示 硬盘读取放到线程中。
     */
    private void readHistoryWords() {
        // strategy_side skips history entirely, so its drop-down never receives history from here.
        if (!"strategy_side".equals(searchCategory)) {
            // historyList is written on a POOL thread and read by the handler only after the
            // message is delivered, which orders the write before the read.
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    historyList = readHistory();
                    handler.sendEmptyMessage(MSG_HISTORY_SUCC);
                }
            });
        }
    }

    /**
     * 读取热搜的列表数据
     */
    private void readDictList() {
        if (!"strategy_side".equals(searchCategory)) {
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The hot-word file is read from a fixed path on external storage; any
                        // exception, such as a missing file, posts MSG_DICT_FAIL instead.
                        String path = Environment.getExternalStorageDirectory() + "/17173/hotwords/words.txt";
                        File file = new File(path);
                        dictList = FileUtil.readHotWords(file);
                        handler.sendEmptyMessage(MSG_DICT_SUCC);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(MSG_DICT_FAIL);
                    }

                }
            });
        }
    }

    /**
     * 存储历史
     */
    private void saveHistory(String history_word) {
        // The stored history is one comma-joined string under the key history.
        // SearchTools.refreshHistory builds the new value from it and the word, and readHistory
        // later splits that value on commas.
        if (!"strategy_side".equals(searchCategory)) {
            String text = history_word;

            String longhistory = SharedPreferenceManager.read(this, "cyou_pref",
                    "history", "");
            String newhistory = SearchTools.refreshHistory(longhistory, text);
            SharedPreferenceManager.write(this, "cyou_pref",
                    "history", newhistory);
        }
    }

    /**
     * 读取历史记录
     */
    private String[] readHistory() {
        // Returns null rather than an empty array when nothing is stored or for strategy_side, and
        // that null is what MSG_HISTORY_SUCC passes to setHistoryData. A keyword that contains a
        // comma comes back as several entries.
        String[] ss = null;
        if (!"strategy_side".equals(searchCategory)) {
            String longhistory = SharedPreferenceManager.read(this,
                    "cyou_pref", "history", "");
            if (!TextUtils.isEmpty(longhistory)) {
                ss = longhistory.split(",");
            }
        }
        return ss;
    }

    /**
     * Builds one Searchable fragment per tab for the layout chosen by searchCategory and
     * SystemProperty.SC_search. The keyword and ids are fixed in the arguments when a page is
     * created; later keywords arrive through onSearch.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // ivResourceId is set in initViews before this adapter is created and is not
            // reassigned, so the page count stays fixed for the activity's lifetime.
            return ivResourceId.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the custom tab views built in initViews, so the pager title is
            // empty.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            L.i(TAG, "getItem:" + position + ",keyword = " + keyword);

            Searchable fragment = null;
            Bundle args = new Bundle();
            if ("strategy_side".equals(searchCategory)) {
                switch (position) {
                    case 0:
                        // strategy_side news pages get type 6 and gameCode, while news pages in
                        // the other layouts get type 4 and no game code.
                        args.putInt("fgmt_arg_type", 6);
                        args.putString("search_keyword", keyword);
                        args.putString("game_code", gameCode);
                        fragment = (Searchable) Fragment.instantiate(getApplicationContext(),
                                NewsSearchListFragment.class.getName(), args);
                        break;
                    case 1:
                        // Video pages receive a Channel instead of loose arguments. The name holds
                        // the keyword, the type is 6 here versus 5 in the other layouts, and only
                        // the other layouts set the video id.
                        Channel mchannel = new Channel();
                        mchannel.setName(keyword);
                        mchannel.setChannelType(6);
                        mchannel.setGameCode(gameCode);
                        mchannel.setRelatedVideo(is_related_video);
                        args.putSerializable("fgmt_arg_channel", mchannel);
                        fragment = (Searchable) VideoListFragment.instantiate(getApplicationContext(),
                                VideoListFragment.class.getName(), args);
                        break;
                    case 2:
                        args.putString("search_keyword", keyword);
                        args.putString("game_code", gameCode);
                        fragment = (Searchable) StrategyPicGroupSearchListFragment.instantiate(
                                getApplicationContext(), StrategyPicGroupSearchListFragment.class.getName(), args);
                        break;
                }
            } else if (SystemProperty.SC_search) {
                switch (position) {
                    case 0:
                        args.putString("search_keyword", keyword);
                        fragment = (Searchable) GameSearchListFragment.instantiate(getApplicationContext(),
                                GameSearchListFragment.class.getName(), args);
                        break;
                    case 1:
                        // The gift page gets an empty Bundle, so it has no keyword until onSearch
                        // is called.
                        fragment = (Searchable) GiftSearchListFragment.instantiate(getApplicationContext(),
                                GiftSearchListFragment.class.getName(), args);
                        break;
                    case 2:
                        Channel channel = new Channel();
                        channel.setVideoId(videoid);
                        channel.setName(keyword);
                        channel.setChannelType(5);
                        channel.setRelatedVideo(is_related_video);
                        args.putSerializable("fgmt_arg_channel", channel);
                        fragment = (Searchable) VideoListFragment.instantiate(getApplicationContext(),
                                VideoListFragment.class.getName(), args);
                        break;
                    case 3:
                        args.putInt("fgmt_arg_type", 4);
                        args.putString("search_keyword", keyword);

                        fragment = (Searchable) Fragment.instantiate(getApplicationContext(),
                                NewsSearchListFragment.class.getName(), args);
                        break;
                    // Positions outside the layout's tabs fall back to a news page; getCount keeps
                    // the pager from asking for them.
                    default:
                        args.putInt("fgmt_arg_type", 4);
                        args.putString("search_keyword", keyword);

                        fragment = (Searchable) Fragment.instantiate(getApplicationContext(),
                                NewsSearchListFragment.class.getName(), args);
                        break;
                }

            } else {

                switch (position) {

                    case 0:
                        args.putInt("fgmt_arg_type", 4);
                        args.putString("search_keyword", keyword);

                        fragment = (Searchable) Fragment.instantiate(getApplicationContext(),
                                NewsSearchListFragment.class.getName(), args);
                        break;
                    case 1:
                        // VIDEO
                        Channel mChannel = new Channel();
                        mChannel.setName(keyword);
                        mChannel.setChannelType(5);
                        mChannel.setVideoId(videoid);

                        mChannel.setRelatedVideo(is_related_video);

                        args.putSerializable("fgmt_arg_channel", mChannel);
                        fragment = (Searchable) VideoListFragment.instantiate(getApplicationContext(),
                                VideoListFragment.class.getName(), args);
                        break;

                    default:
                        args.putInt("fgmt_arg_type", 4);
                        args.putString("search_keyword", keyword);

                        fragment = (Searchable) Fragment.instantiate(getApplicationContext(),
                                NewsSearchListFragment.class.getName(), args);
                        break;
                }
            }
            // The Searchable casts above make sure each created page can take onSearch; the pager
            // needs it back as a Fragment.
            return (Fragment) fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            L.i(TAG, "instantiateItem" + position);
            // The cast to Searchable makes a page that cannot be searched fail here, as soon as it
            // is created or looked up.
            Searchable f = (Searchable) super.instantiateItem(container, position);
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed whenever notifyDataSetChanged runs, so the
            // pager removes and re-adds them instead of keeping their positions.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Opens the live search variant with no keyword or category, so the delayed first search does
     * nothing, and page 0 of the layout chosen by SC_search is shown.
     */
    public static void startPage(Context from, boolean finish) {
        Bundle data = new Bundle();
        data.putBoolean(SearchResultActivity.EXTRA_IF_LIVE, true);
        PageCtrl.start(from, SearchResultActivity.class, finish, null, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume, so changes to the stored history made while this
        // page was paused show up on return.
        CYAgent.onResume(this);

        // 页面切回来的时候，重新读取一次历史记录
        readHistoryWords();
    }

    @Override
    protected void onPause() {
        super.onPause();

        CYAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 客户关键词搜索统计后台上传
     */
    private void TCAgentSearch(String keyword) {
        // Sends the keyword to two statistics channels; the last event also records the title of
        // the tab on screen, so mViewPager must already be set when this runs.
        StatisticalDataUtil.setV2Data("", "", StatisticalDataUtil.ItemType.SEARCH,
                StatisticalDataUtil.OperatorType.LEAVE_COMMENTS, "", "", keyword, "", "");
        // TalkingData
        StatisticalDataUtil.setTalkingData("关键词搜索", "输入搜索", "输入关键词点击搜索按钮", keyword);
        StatisticalDataUtil.setTalkingData("关键词搜索", "搜索类别",
                getSelectionTabTitle(mViewPager.getCurrentItem()), keyword);

    }

}
