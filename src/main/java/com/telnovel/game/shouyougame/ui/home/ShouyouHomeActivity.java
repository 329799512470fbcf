/*
 * Home screen of the game section: it sets up the title bar with search, download-manager and
 * profile buttons, and hosts a HomeFragment that loads a paged game list. On every resume it
 * fetches hot search words, parses them on a shared two-thread pool and hands them to a
 * main-thread handler that fills the search bar. It also refreshes the download icon and the
 * message-center mark on each resume. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, runs a version check at most once per activity instance. That check
 * may request recommended games, and receiveResult drops installed, up-to-date ones before showing
 * a dialog.
 */
package com.telnovel.game.shouyougame.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.HotWord;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.HotWordParser;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MessageCenterMarkUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.GlobalTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 首页
 */
public class ShouyouHomeActivity extends AFragmentActivity implements IResultReceiver {

    public static final int TAB_MARK_HOME = 0;
    public static final int TAB_MARK_CLASSIFICATION = 1;
    public static final int TAB_MARK_STRATEGY = 2;
    public static final int TAB_MARK_GIFT = 3;
    public static final int TAB_MARK_MANAGE = 4;
    /**
     * Preference key whose stored value is compared with the current app version name in
     * showSYRecommendGameDialog; any mismatch means the recommendation request is sent.
     */
    public static final String PREF_KEY_GUIDEVERSION = "pref_key_guideversion";

    @ViewInject(R.id.global_title) private GlobalTitleView titleView;

    /**
     * Static, so every instance of this activity shares the same two worker threads; they parse
     * hot-word responses off the main thread.
     */
    public static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    private boolean hasCheckChanged = false;
    /**
     * Becomes true once the receiver has seen an available Wi-Fi or mobile network, so later
     * connectivity broadcasts do not repeat the recommendation check.
     */
    private boolean isRecommendGameShow = false; //游戏推荐是否已触发过


    /**
     * Backing map for setTag/getTag; putting an existing key replaces its old value, and a missing
     * key reads back as null.
     */
    private HashMap<String, Object> tags = new HashMap<String, Object>();

    private ServerWrapper serverWrapper;
    /**
     * What-codes for searchHandler; the failure code leaves the search bar text as it was.
     */
    private final int MSG_REFRESH_SUCC = 0;
    private final int MSG_REFRESH_FAIL = 1;

    /**
     * True when the current version name is empty or differs from the one stored under
     * PREF_KEY_GUIDEVERSION.
     */
    private boolean mFirstLaunch;
    /**
     * Created at most once; while it is non-null, receiveResult will not build a second
     * recommendation dialog.
     */
    private Dialog syGameRecommendDialog = null;
    private ArrayList<AppModel> gameRecommendFilterList;

    /**
     * The handler is built on the main thread, so titleView is only touched there. It shows the
     * first hot word whose suggest flag is 1: for [a(0), b(1), c(1)] it shows b. If no word is
     * flagged it restores the search hint, and a null list leaves the text unchanged.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_SUCC:
                    boolean hasSuggestWord = false;
                    List<HotWord> keywords = (List<HotWord>) msg.obj;
                    if (keywords != null) {
                        for (HotWord hotWord : keywords) {
                            LOG.i("HotWord:  " + hotWord.getWord());
                            if (hotWord.getSuggestWord() == 1) {
                                titleView.setSearchBarText(hotWord.getWord());
                                hasSuggestWord = true;
                                break;
                            }
                        }
                        if (!hasSuggestWord) {
                            titleView.setSearchBarText(getString(R.string.search_hint));
                        }
                    }
                    break;
                case MSG_REFRESH_FAIL:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_game_home);

        // Injection must run before initView, because initView dereferences the injected
        // titleView.
        ViewUtils.inject(this);
        initView();
        serverWrapper = new ServerWrapper(this);


        // Registered after serverWrapper exists, because the receiver can lead to
        // gameRecommendRequest, which uses serverWrapper.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(recommendGameReceiver, mFilter);

    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so hot words, the download icon and the message
        // mark refresh after coming back from other screens.
        super.onResume();
        CYAgent.onResume(this);
        loadKeyWords();
        EventReporter2.onPageStart(this, "游戏/首页", null);
        stateChanngeDownloadBtn();

        updateMsgCenterMark();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the activity's receiver would stay
        // registered after destruction.
        unregisterReceiver(recommendGameReceiver);
        super.onDestroy();
    }

    @Override
    protected ACommonFragment createContainFragment() {
        HomeFragment homeFragment = new HomeFragment(this);
        GameListTaskMark homeTaskMark = new GameListTaskMark();
        // The fragment loads the game list through this task mark with a page size of 10.
        homeTaskMark.getPageInfo().setPageSize(10);
        homeFragment.initLoadaleData(homeTaskMark);
        return homeFragment;
    }

    private void initView() {
        titleView.setSearchBarVisible(true);
        titleView.setSearchEventId(getString(R.string.event_search_click_GAME_MAIN));
        titleView.setTitleShow(false);
        titleView.setBackVisible(false);
        titleView.setCategory("game");

        titleView.setRightDiyBtnVisible(true);
        titleView.setRightDiyBtnIcon(R.drawable.home_btn_downloaded);
        titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShouyouHomeActivity.this, ManagerActivity.class));
            }
        });

        // The profile button gets its icon and click target here but starts hidden.
        titleView.setLeftDiyBtnVisible(false);
        titleView.setLeftDiyBtnIcon(R.drawable.icon_my_selector);
        titleView.setLeftDiyBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCtrl.start2MyPage(ShouyouHomeActivity.this);
            }
        });

    }


    /**
     * 根据下载中的任务数切换下载按钮图标
     **/
    private void stateChanngeDownloadBtn() {
        CyouSYFramework mFramework = ((MainApplication) getApplicationContext()).getCyouSYFramework();
        // With one or more downloading tasks the downloading icon is shown; with zero the
        // downloaded icon is restored, so the icon follows the current count on each resume.
        int downloadingCount = mFramework.getAppCacheManager().getDownloadingList().size();
        if (downloadingCount > 0) {
            titleView.setRightDiyBtnIcon(R.drawable.home_btn_downloading);
        } else {
            titleView.setRightDiyBtnIcon(R.drawable.home_btn_downloaded);
        }

    }

    /**
     * 按id保存一个标记对象
     *
     * @param id  标记的键
     * @param obj 标记的值
     */
    public void setTag(String id, Object obj) {
        // Overwrites any earlier value stored under the same id.
        tags.put(id, obj);
    }

    public Object getTag(String id) {
        return tags.get(id);
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }

    /**
     * 判断游戏精品推荐显示
     **/
    private void showSYRecommendGameDialog() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        String versionName = PhoneUtils.getCurrentAppVersionName(this);
        String prefs_version = preference.getString(PREF_KEY_GUIDEVERSION, null);
        // Example: with a stored "1.0" and a current "1.1" this is true and the request is sent;
        // with equal strings it is false and nothing happens.
        mFirstLaunch = TextUtils.isEmpty(versionName) || !versionName.equals(preference.getString(PREF_KEY_GUIDEVERSION, null));
        if (mFirstLaunch) {
            gameRecommendRequest();
        }
    }

    private void gameRecommendRequest() {
        GameListTaskMark gameListTaskMark = new GameListTaskMark();
        // This activity is passed as the result receiver, so the response arrives in
        // receiveResult, which recognises it by the GameListTaskMark type.
        serverWrapper.syGameRecommend(this, gameListTaskMark);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception ex) {
        // Status 0 takes the filtering path and status 2 the logging path; any other status is
        // ignored.
        if (taskMark instanceof GameListTaskMark && taskMark.getTaskStatus() == 0) {
            ArrayList<AppModel> gameRecommendList = (ArrayList<AppModel>) result;
            /** 过滤掉已安装且版本不低于推荐版本的应用**/
            List<PackageInfo> allPkgList = getPackageManager().getInstalledPackages(0);
            // Filtering works on a copy so the loop can iterate the original list while removing
            // entries from the copy.
            gameRecommendFilterList = new ArrayList<AppModel>();
            gameRecommendFilterList.addAll(gameRecommendList);
            //过滤
            for (AppModel appModel : gameRecommendList) {
                String appPackageName = appModel.getPackageName();
                int versionCode = appModel.getVersionCode();
                for (PackageInfo packageInfo : allPkgList) {
                    // An app is removed only if a non-system installed package has the same name
                    // and a version code at least the recommended one. Example: recommended 5 and
                    // installed 5 removes it; installed 4 keeps it; a system app with version 9
                    // keeps it.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && appPackageName.equals(packageInfo.packageName)
                            && packageInfo.versionCode >= versionCode) {
                        gameRecommendFilterList.remove(appModel);
                        break;
                    }
                }
            }
            // No dialog appears when every recommended game was filtered out.
            if (syGameRecommendDialog == null && gameRecommendFilterList.size() > 0) {
                syGameRecommendDialog = DialogUtil.gameRecommendDialog(this, gameRecommendFilterList);
            }
        } else if (taskMark instanceof GameListTaskMark && taskMark.getTaskStatus() == 2){
            // Errors are logged only when an exception with a non-empty message is present.
            if (ex != null && !TextUtils.isEmpty(ex.getMessage())){
                L.e("SYGameRecommendDialog HANDLE_ERROR", response + " " + ex.getMessage());
            }
        }

    }

    private BroadcastReceiver recommendGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //获取手机的连接服务管理器，这里是连接管理器类
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                // Only an available Wi-Fi or mobile network triggers the check and sets the flag.
                // Other network types leave the flag false, so a later broadcast can still trigger
                // it.
                if (netInfo != null && netInfo.isAvailable()) {
                    String name = netInfo.getTypeName();
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI && !isRecommendGameShow) {
                        //WIFI
                        showSYRecommendGameDialog();
                        isRecommendGameShow = true;
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE && !isRecommendGameShow) {
                        //MOBILE
                        showSYRecommendGameDialog();
                        isRecommendGameShow = true;
                    }
                }
            }
        }
    };

    public void loadKeyWords() {
        RequestManager.Request request = RequestBuilder.getHotWordRequest("game");
        // Both the network and cache callbacks parse on POOL and post to searchHandler. A parse
        // exception becomes a failure message, which leaves the search bar unchanged.
        RequestManager.getInstance(getApplicationContext()).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, final String content) {
                POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<HotWord> keywords = new HotWordParser(content).getKeywords();
                            Message msg = searchHandler.obtainMessage();
                            msg.what = MSG_REFRESH_SUCC;
                            msg.obj = keywords;
                            // The network result is posted 50 ms later, while the cached result is
                            // posted at once, so when both arrive the network words usually land
                            // last.
                            searchHandler.sendMessageDelayed(msg, 50);
                        } catch (Exception e) {
                            searchHandler.sendEmptyMessage(MSG_REFRESH_FAIL);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A failed request sends the same failure code as a parse error.
                searchHandler.sendEmptyMessage(MSG_REFRESH_FAIL);
            }

            @Override
            public void onCacheLoaded(final String content) {
                POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<HotWord> keywords = new HotWordParser(content).getKeywords();
                            Message msg = searchHandler.obtainMessage();
                            msg.what = MSG_REFRESH_SUCC;
                            msg.obj = keywords;
                            searchHandler.sendMessage(msg);
                        } catch (Exception e) {
                            searchHandler.sendEmptyMessage(MSG_REFRESH_FAIL);
                        }
                    }
                });
            }
        }, RequestManager.CACHE_TYPE_NETWORK_FIRST);
    }


    private void updateMsgCenterMark() {
        // The callback passes the unread-message value straight to the title view's tip
        // visibility.
        MessageCenterMarkUtil.updateMsgCenterMark(new MessageCenterMarkUtil.MarkStatusCallback() {
            @Override
            public void updateMsgCenterMark(int hasUnreadMsg) {
                updateMsgCenterTipView(hasUnreadMsg);
            }
        });
    }

    public void updateMsgCenterTipView(int isMsgCenterMarkVisible) {
        // The int is forwarded as given, so callers must pass a value setLeftTipViewVisible
        // accepts.
        titleView.setLeftTipViewVisible(isMsgCenterMarkVisible);
    }
}
