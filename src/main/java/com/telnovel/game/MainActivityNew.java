/*
 * The app's main tabbed screen. It builds its tab list from feature switches, restores the last
 * selected tab, and starts background work: a shortcut, a version check or auto-update, services,
 * login-state syncing, ads and a daily hot-words download. The static mType and mUrl are filled in
 * by the version response and read later by the upgrade dialog's positiveButton and negativeButton
 * callbacks, which download, install or exit. mItems is built in prepare, and every tab callback
 * indexes into it, so prepare must run before any tab is laid out. A double back press within 2500
 * ms finishes the activity, and the first press shows a quit advert.
 */
package com.telnovel.game;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.TabItem;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.download.VideoDownloadService;
import com.telnovel.game.observer.LoginObservable;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.service.CollectAppPackageService;
import com.telnovel.game.shouyougame.app.AppManager;
import com.telnovel.game.shouyougame.config.SYInitService;
import com.telnovel.game.shouyougame.download.FloatViewService;
import com.telnovel.game.shouyougame.ui.home.ShouyouHomeActivity;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.GameLiveMySubListParser;
import com.telnovel.game.topline.TopLineActivity;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.AppRemind;
import com.telnovel.game.util.AutoUpdateVersionUtils;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StrategyHintManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.ImageLoadView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tabs through TabHostActivity. It also receives the upgrade dialog's button callbacks
 * through dialogMode.buttonCallBack, so createUpgradeAlertDialog passes this activity as the
 * listener.
 */
public class MainActivityNew extends TabHostActivity implements dialogMode.buttonCallBack {

    public final static String TAG = MainActivityNew.class.getName();
    /**
     * Static, so the value lives as long as the process. onCreate and onTabChanged write it, and
     * updateTradingBg compares it with the trading tab's position.
     */
    public static int mCurrentTabIndex; //当前的Tab Index
    /**
     * Tab positions are the order of insertion in prepare, so position 0 is always the first tab
     * item and later positions shift when a feature switch is off.
     */
    private List<TabItem> mItems;
    private Context mContext;
    boolean hasFinishCheckUpgrade = false;
    /**
     * Only created for forced upgrades (type "10"). It is reset to null on download failure or
     * completion, so the null check in positiveButton stops a second dialog from stacking on a
     * live one.
     */
    private ProgressDialog mProgressDialog = null;
    public static final String ACTION_FEEDBACK_NEWREPLY = "action_feedback_newreply";
    /**
     * Window in milliseconds. A second back press this soon after the first exits instead of
     * showing the quit advert again.
     */
    private static final int DoubleBackPressedInterval = 2500;
    /**
     * Holds the upgrade type from the last version response. Until one arrives it is empty, so
     * every equals("10") check in the button callbacks is false.
     */
    private static String mType = "";
    /**
     * Replaced by the first entry's URL when the version request succeeds. positiveButton
     * downloads from whatever value this holds at that moment.
     */
    private static String mUrl = "http://cdn.market.hiapk.com/data/upload/2013/08_16/13/com.zenlanor.fz.embarrassedpic_133335.apk";
    private String extra_shootdialog_info;

    private LoginObservable loginObservable;
    private Observer observer;
    /**
     * Cached result of the isApkValid() check, taken when the upgrade dialog is built.
     * positiveButton reads it to choose between installing the stored file and downloading anew.
     */
    private boolean isApkValid;
    /**
     * Two preference file/key pairs. awakeApp stores the next wake-up time under the awake pair,
     * and the upgrade pair holds the time of the last upgrade answer, which the type "9" branch
     * compares against.
     */
    public static final String KEY_AWAKE_APP_TIME = "awake_app_time";
    public static final String KEY_UPGRADE_APP_FRQ_TIME = "upgrade_app_frq_time";
    public static final String SHARED_PREFERENCES_AWAKE_APP_TIME = "shared_preferences_awake_app_time";
    public static final String SHARED_PREFERENCES_UPGRADE_APP_TIME = "sp_upgrade_app_name";

    /**
     * Separate preference file holding the one-time flag that addShortCut checks and clears.
     */
    private static final String PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT = "com_zenlanor_is_first_start_to_create_shortcut";
    private static final String ISFIRSTSTARTTOCREATESHORTCUTNAME = "first_start_to_create_shortcut";

    /**
     * Builds the tab items in display order and picks a channel-dependent default. Only the first
     * item is unconditional; each other item is added only when its SystemProperty switch is on.
     */
    @Override
    protected void prepare() {

        TabItem toplineTabItem = new TabItem("\u9996\u9875",
                R.drawable.icon_main_tab_indicator_img_topline_selector, new Intent(this, TopLineActivity.class));
        TabItem gameTabItem = new TabItem("\u5206\u7c7b",
                R.drawable.icon_main_tab_indicator_img_game_selector, new Intent(this, ShouyouHomeActivity.class));
        TabItem strategyTabItem = new TabItem("\u653b\u7565",
                R.drawable.icon_main_tab_indicator_img_strategy_selector,
                new Intent(this, StrategyMainActivity.class));
        TabItem giftTabItem = new TabItem("\u793c\u5305",
                R.drawable.icon_main_tab_indicator_img_gift_selector, new Intent(this, GiftCentreActivity.class));
        TabItem myTabItem = new TabItem("\u6211\u7684",
                R.drawable.icon_main_tab_indicator_img_my_selector, new Intent(this, MyActivity.class));

        mItems = new ArrayList<TabItem>();
        mItems.add(toplineTabItem);
        if (SystemProperty.SC_GAME)
            mItems.add(gameTabItem);
        if (SystemProperty.SC_strategy)
            mItems.add(strategyTabItem);
        if (SystemProperty.SC_libao)
            mItems.add(giftTabItem);
        if (SystemProperty.SC_my)
            mItems.add(myTabItem);
        // For this one channel the default index points past the first tab. With the game tab
        // present, index 2 is the third item (the strategy item when that switch is on). Without
        // the game tab, index 1 reaches the same item one slot earlier.
        if (PhoneUtils.get_Channel_ID(mContext).equals("A0011514221")) {
            if (SystemProperty.SC_GAME) {
                indexDefault = 2;
            } else {
                indexDefault = 1;
            }
        }

        // Starts loading the trading tab's icons here so they can be in the disk cache by the time
        // updateTradingBg looks them up.
        downloadImage();

    }

    /**
     * Draws a tab as its title with the item's icon above it. updateTradingBg also calls this to
     * put a tab back to its ordinary look.
     */
    @Override
    protected void setTabItemTextView(TextView textView, int position) {

        textView.setPadding(3, 3, 3, 3);
        textView.setText(mItems.get(position).getTitle());
        Drawable image = getResources().getDrawable(mItems.get(position).getIcon());
        textView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);

    }

    /**
     * The title doubles as the tab id, so getTabPosition finds tabs by title. If two items shared
     * a title, only the first would ever be found.
     */
    @Override
    protected String getTabItemId(int position) {

        return mItems.get(position).getTitle();
    }

    @Override
    protected Intent getTabItemIntent(int position) {

        return mItems.get(position).getIntent();
    }

    @Override
    protected int getTabItemCount() {

        return mItems.size();
    }

    /**
     * Saves the index both in the static field and in preferences under "saved_tab_index", which
     * onCreate reads back on the next launch. It then redraws the trading tab so it shows the
     * pressed or normal image for the new selection.
     */
    @Override
    public void onTabChanged(String tabId) {
        mCurrentTabIndex = getCurrentTab();
        updateTradingBg();
        L.d(TAG, "tabId " + tabId + ", currentTab = " + mCurrentTabIndex);
        SharedPreferenceManager.write(mContext, "sp_name_default", "saved_tab_index", mCurrentTabIndex);
        BIStatistics.setEvent("1级Tab" + mItems.get(mCurrentTabIndex).getTitle(), null);
    }

    /**
     * Requests the normal and pressed trading-tab images, skipping any empty URL. Both URLs go
     * through getAdapterPicUrl with 216 and 122, and updateTradingBg builds its cache lookup keys
     * the same way, so the two must change together. When a load finishes, the handler receives
     * message 10000.
     */
    public void downloadImage() {
        if (!TextUtils.isEmpty(SystemProperty.tradingTabProperty.imageUrlNormal)) {
            ImageLoadView imageViewDefault = new ImageLoadView(mContext);
            String url = ToolUtil.getAdapterPicUrl(SystemProperty.tradingTabProperty.imageUrlNormal + "", 216, 122);
            L.d("dongxt", "downloadImage defaulturl  = " + url);
            imageViewDefault.loadImage(url, handler, true);
        }

        if (!TextUtils.isEmpty(SystemProperty.tradingTabProperty.imageUrlPressed)) {
            ImageLoadView imageViewPressed = new ImageLoadView(mContext);
            String url = ToolUtil.getAdapterPicUrl(SystemProperty.tradingTabProperty.imageUrlPressed + "", 216, 122);
            L.d("dongxt", "downloadImage pressedurl  = " + url);
            imageViewPressed.loadImage(url, handler, true);
        }
    }

    /**
     * Created during construction, so the no-argument Handler binds to the looper of the thread
     * that builds the activity. Messages from ImageLoadView therefore run on that thread, where
     * view updates are allowed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {
                // Any other message code is ignored, so only this one triggers a redraw.
                case 10000:   //图片下载完成
                    L.d("dongxt", "downloadImage msg = 10000");
                    updateTradingBg();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Redraws the trading tab. When it is the current tab, it gets the pressed image; otherwise
     * the tab at its position gets the normal image. Because getTabPosition returns 0 both for
     * "not found" and for the first tab, position 0 is treated as "no trading tab" in both
     * branches. For example, with the trading tab at position 3: current tab 3 gives the pressed
     * image, and current tab 1 draws the normal image on tab 3.
     */
    public void updateTradingBg() {
        try {
            if (mCurrentTabIndex > 0 && getTabPosition(SystemProperty.tradingTabProperty.name) == mCurrentTabIndex) {
                String url = ToolUtil.getAdapterPicUrl(SystemProperty.tradingTabProperty.imageUrlPressed + "", 216, 122);
                Bitmap pressBt6 = MainApplication.fb.getBitmapFromDiskCache(url);
                // Marking the bitmap as 480 dpi makes BitmapDrawable scale it by screen dpi / 480.
                // A 216-pixel-wide bitmap therefore shows 144 px wide on a 320 dpi screen and 216
                // px on a 480 dpi screen.
                pressBt6.setDensity(480);
                L.d("dongxt", "updateTradingBg pressBt.h = " + pressBt6.getHeight() + ", " + mContext.getResources().getDisplayMetrics().densityDpi);
                // The current tab view is used directly here, because in this branch the current
                // tab is the trading tab.
                TextView textView = (TextView) this.getTabHost().getCurrentTabView().findViewById(R.id.tab_item_tv);
                textView.setPadding(3, 3, 3, 3);
                textView.setText(SystemProperty.tradingTabProperty.name);
                Drawable image = new BitmapDrawable(mContext.getResources(), pressBt6);

                L.d("dongxt", "updateTradingBg pressBt getIntrinsicWidth = " + image.getIntrinsicWidth() + ",getIntrinsicHeight = " + image.getIntrinsicHeight());

                textView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
            } else {
                int pos = getTabPosition(SystemProperty.tradingTabProperty.name);
                if (pos != 0) {
                    String url = ToolUtil.getAdapterPicUrl(SystemProperty.tradingTabProperty.imageUrlNormal + "", 216, 122);
                    Bitmap normalBt = MainApplication.fb.getBitmapFromDiskCache(url);
                    normalBt.setDensity(480);
                    L.d("dongxt", "updateTradingBg normalBt.h = " + normalBt.getHeight());
                    TextView textView = (TextView) getTabWidget().getChildTabViewAt(pos).findViewById(R.id.tab_item_tv);
                    textView.setPadding(3, 3, 3, 3);
                    textView.setText(SystemProperty.tradingTabProperty.name);
                    Drawable image = new BitmapDrawable(mContext.getResources(), normalBt);

                    L.d("dongxt", "updateTradingBg normalBt getIntrinsicWidth = " + image.getIntrinsicWidth() + ",getIntrinsicHeight = " + image.getIntrinsicHeight());
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
                }
            }
        } catch (Exception e) {
            L.d("dongxt", "updateTradingBg " + e.toString());
            try {
                int pos = getTabPosition(SystemProperty.tradingTabProperty.name);
                if (pos != 0) {
                    TextView textView = (TextView) getTabWidget().getChildTabViewAt(pos).findViewById(R.id.tab_item_tv);
                    setTabItemTextView(textView, pos);
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * 根据intent中指定的tab名称切换到对应tab
     *
     * @param intent
     */
    public void changeTabFromIntentTabName(Intent intent) {

        // A missing or empty "tabName" extra leaves the tab unchanged. A name that matches no tab
        // resolves to position 0 and selects the first tab.
        final String name = intent.getStringExtra("tabName");
        L.d("dongxt", "name = " + name);
        if (!TextUtils.isEmpty(name)) {
            setCurrentTab(getTabPosition(name));
        }
    }

    /**
     * Linear search through the base class's tab count, comparing titles from getTabItemId.
     * Returns the first match, or 0 when nothing matches, so callers cannot tell "no match" from a
     * match on the first tab.
     */
    public int getTabPosition(String title) {
        int result = 0;
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabItemId(i).equals(title)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Used only as the fallback in onCreate when no tab index has been saved. prepare may set it
     * by channel, and onCreate may override it from meta-data.
     */
    int indexDefault = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext is already set if the base class calls back
        // into prepare or other overrides during its own creation.
        mContext = this;
        super.onCreate(savedInstanceState);
        //攻略tab可用，且配置了默认攻略tab时，默认选中攻略tab
        try {
            // Reads the boolean "IF_DEFAULT_SUB" from the application's manifest meta-data. A
            // missing key reads as false. A missing meta-data bundle throws, and the catch then
            // leaves indexDefault unchanged.
            boolean if_default_sub = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("IF_DEFAULT_SUB");
            if (SystemProperty.SC_strategy && if_default_sub) {
                // Runs after super.onCreate so the tabs already exist for getTabPosition; the
                // title string is the same one used for the strategy item in prepare.
                indexDefault = getTabPosition("\u653b\u7565");
            }
        } catch (Exception e) {
            L.d(TAG, "is not IF_DEFAULT_SUB");

        }

        // A saved index wins over indexDefault, so the channel and meta-data defaults only take
        // effect before the user has ever changed tab.
        mCurrentTabIndex = SharedPreferenceManager.read(mContext, "sp_name_default", "saved_tab_index", indexDefault);
        // This switch picks the upgrade path. When it is off, VersionUpgrade asks the server and
        // may show a dialog. When it is on, initAutoUpdateVersion either offers an
        // already-downloaded package or runs the automatic check.
        boolean isAutoUpdate = new SPUtils(getApplicationContext()).getData(SPUtils.SwitchForSP.SP_AUTODONWLOADUPDATE_NAME);
        setCurrentTab(mCurrentTabIndex);
        addShortCut();
        if (!isAutoUpdate) {
            VersionUpgrade();
        }
        collectAppPackage();
        StrategyHintManager.initOldStrategy(mContext);
        initSYService();
        userState();
        showAD();
        // Registered here and unregistered in onDestroy, so feedback broadcasts are only recorded
        // while this activity exists.
        registerReceiver(mFeedBackReceiver, new IntentFilter(ACTION_FEEDBACK_NEWREPLY));
        initAutoUpdateVersion(isAutoUpdate);
        downloadHotWords();
        // 配置了专区ID时，打开对应专区页面
        String topicId = PhoneUtils.getMetaData(this, "TOPICID");
        if (!TextUtils.isEmpty(topicId)) {
            String channalid = PhoneUtils.get_Channel_ID(this);
            PageCtrl.start2NewsListActivity(this, "专区-" + channalid, 1, topicId, null);
        }
    }

    /**
     * Downloads the hot-words file at most once per 24 hours (86,400,000 ms), and only when
     * external storage is mounted. The last-download time is written only at completion, so a
     * failed or unfinished download is retried on the next onCreate. For example, with the last
     * download at time T, a start at T+23h skips and a start at T+25h downloads.
     */
    private void downloadHotWords() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            long curTime = System.currentTimeMillis();
            long downloadtime = SharedPreferenceManager.read(MainActivityNew.this, "sp_name_default", "PREF_KEY_HOT_WORDS_DOWNLOAD_TIME", 0L);
            if ((curTime - downloadtime) > (24 * 3600 * 1000)) {
                String DIR = Environment.getExternalStorageDirectory() + "/" + "17173/" + "hotwords/";
                // Downloads into a ".temp" name and renames it only once it is complete, so
                // readers of words.txt never see a partial file.
                final String path = DIR + "words.txt.temp";
                final File file = new File(path);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                DownloadHttpResponseHandler responseHandler_getVersion = new DownloadHttpResponseHandler(file) {
                    // These fields only record the latest sizes reported for this download.
                    long CtotalSize = 1;
                    long CcurrentSize = 0;

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.i("downloadhotwords", "onSuccess：" + content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Log.i("downloadhotwords", "onFailure：" + content);
                    }

                    @Override
                    public void onProgressUpdate(long totalSize, long currentSize) {
                        CtotalSize = totalSize;
                        CcurrentSize = currentSize;
                        L.d("文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
                        // Completion is detected when the reported current size equals the total.
                        // The stored timestamp is written whenever the temp file exists at that
                        // point, whatever the rename returns.
                        if (totalSize == currentSize) {
                            File newFile = new File(DIR + "words.txt");
                            if (file.exists()) {
                                boolean renamed = file.renameTo(newFile);
                                Log.i("downloadhotwords", "onProgressUpdate：重命名 " + renamed);
                                long time = System.currentTimeMillis();
                                SharedPreferenceManager.write(MainActivityNew.this, "sp_name_default", "PREF_KEY_HOT_WORDS_DOWNLOAD_TIME", time);
                            } else {
                                Log.i("downloadhotwords", "onProgressUpdate：下载出错!");
                            }
                        } else {
                            Log.i("downloadhotwords", "onProgressUpdate：正在下载 " + totalSize + "/" + currentSize);
                        }
                    }
                };
                // 下载文件的链接获取
                String URL_Getversion = GlobleConstant.hotwordsURL;
                // 下载调用
                WebService.requestGet(URL_Getversion, responseHandler_getVersion);
            }
        }
    }

    /**
     * Runs on every onCreate. If auto-update is on and a newer, matching-signature package is
     * already downloaded, it opens the download tips screen with that file and the stored
     * description. Otherwise, with auto-update on and Wi-Fi connected, it runs the automatic
     * check. Video downloads are resumed whenever Wi-Fi is connected, whatever the switch says.
     */
    private void initAutoUpdateVersion(boolean isAutoUpdate) {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isApkValid, positiveButton and getFile build the same path from
        // AutoUpdateVersionUtils.apkName, so all of them must keep the same directory and name.
        File file = new File(Environment.getExternalStorageDirectory() + "/17173/" + "upgradeAPP/" + AutoUpdateVersionUtils.apkName + ".apk");
        //自升级业务逻辑
        if (isApkValid() && isAutoUpdate) {
            String updateDescription = SharedPreferenceManager.read(getApplicationContext(), "com_zenlanor_system_property_switch", "UPDATEVERSION_DESCRIPTION", null);
            PageCtrl.start2DownLoadTipsActivity(getApplicationContext(), "VERSION_UPDATE", true, file.getAbsolutePath(), updateDescription, false);
        } else if (isAutoUpdate && mWifi.isConnected()) {
            AutoUpdateVersionUtils.check_updata(getApplicationContext(), true);
        }
        if (mWifi.isConnected()) {
            VideoDownloadManager.getInstance(getApplicationContext()).resumeAll();
        }
    }

    private void collectAppPackage() {
        // Started on each onCreate; startService on a service that is already running only
        // delivers another start request to it.
        Intent intent = new Intent(this, CollectAppPackageService.class);
        startService(intent);
    }

    private BroadcastReceiver mFeedBackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is handled; any other action reaching the receiver leaves the
            // preference untouched.
            if (ACTION_FEEDBACK_NEWREPLY.equals(action)) {
                SharedPreferenceManager.write(MainActivityNew.this, "sp_name_default", "pref_key_feedback_hasNewReply",
                        3);
            }
        }
    };

    private void goodPraise() {
        AppRemind mAppRemind = new AppRemind(this, false);
        if (mAppRemind.isNeedPraise()) {
            GeneralDialog generalDialog_removeSub = new GeneralDialog(this, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {
                @Override
                public void sureButton() {
                    // 给个好评
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent mintent = new Intent(Intent.ACTION_VIEW, uri);
                    mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mintent);
                }
            });
            generalDialog_removeSub.setShowText("亲，给个好评，谢谢！");
            generalDialog_removeSub.setCanceledOnTouchOutside(true);
            generalDialog_removeSub.show();
        }
    }

    /**
     * Records whether bindService succeeded. Each unbind checks it and then resets it, so stopApp
     * followed by onDestroy unbinds only once; a second unbindService would throw
     * IllegalArgumentException.
     */
    private boolean hasBindFloatView = false;
    /**
     * Both callbacks do nothing: the binding exists only so that BIND_AUTO_CREATE creates the
     * float-view service and keeps it running while the activity is bound.
     */
    private ServiceConnection mFloatViewConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // no-op
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // no-op
        }
    };

    /**
     * Syncs user data once now and again on every login-state notification, and each notification
     * also refreshes the push tags. The observer is kept in a field so onDestroy can remove it
     * from the singleton observable, which would otherwise keep a reference to this activity.
     */
    private void userState() {
        SyncUserData.syncUserData();

        //监听登录状态变化(登录成功和注销)
        loginObservable = LoginObservable.getInstance();
        observer = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                PPUserBean bean = PPUtil.getLoginedUser();
                // 同步登录状态信息
                SyncUserData.syncUserData();
                // 同步信鸽TAG
                setXGTag();
            }
        };

        loginObservable.addObserver(observer);

    }

    /**
     * 获取用户关注的主播列表，并据此设置信鸽TAG
     */
    private void setXGTag() {
        int currentPage = 1;
        int pageSize = 10000;
        RequestManager rm = RequestManager.getInstance(MainApplication.getContext());

        RequestManager.Request mRequestLiveSubList = RequestBuilder.getLiveSubListRequest(currentPage, pageSize);
        rm.requestData(mRequestLiveSubList, new RequestManager.DataLoadListener() {
            @Override
            public void onCacheLoaded(String content) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                ArrayList<ShowMySubBean> list = GameLiveMySubListParser.parseToData(content);
                setXGTagForLogin(list, 4);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * 根据type为每个主播ID设置信鸽tag
     */
    private void setXGTagForLogin(ArrayList<ShowMySubBean> list, int type) {
        if (list != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                ShowMySubBean showMySubBean = list.get(i);
                String id = showMySubBean.masterId;
                sb.append("->" + id + ",");
                if (type == 1) {
                    PushInit.setTag(1, id);
                } else if (type == 4) {
                    PushInit.setTag(4, id);
                }
            }
            TestUtils.logI("从服务器获取的主播Id分别是：" + sb.toString());
        }
    }

    /**
     * Defaults to true, so a fresh install (no stored flag) counts as the first start.
     */
    private boolean readIsFirstStartToCreateShortCute() {
        return SharedPreferenceManager.read(this, PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT, ISFIRSTSTARTTOCREATESHORTCUTNAME, true);
    }

    private void saveIsFirstStartToCreateShortCute(boolean state) {
        SharedPreferenceManager.write(this, PREFERENCES_NAME_WHETHERFIRSTSTARTTOCREATESHORTCUT, ISFIRSTSTARTTOCREATESHORTCUTNAME, state);
    }

    /**
     * The flag is cleared before the broadcast is sent, so the shortcut request goes out at most
     * once per install, even if no launcher acts on it. The shortcut opens GuideActivity in this
     * package as a MAIN/LAUNCHER entry, and the "duplicate" extra set to false asks the launcher
     * not to add a second copy.
     */
    private void addShortCut() {
        if (readIsFirstStartToCreateShortCute()) {
            L.d("FirstStartToCreateShortCut");
            saveIsFirstStartToCreateShortCute(false);
            Intent addShortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String title = getResources().getString(R.string.app_name);
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
            ComponentName comp = new ComponentName(this.getPackageName(), this.getPackageName() + ".GuideActivity");
            Intent intent = new Intent().setComponent(comp);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            addShortCut.putExtra("duplicate", false);
            addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            sendBroadcast(addShortCut);
        }
    }

    /**
     * Sends the current version name and channel as JSON and skips the cache. From the reply, the
     * first entry supplies URL, info, frequency and target version. The type comes from the second
     * entry when there are two or more, otherwise from the first: a two-entry reply takes its type
     * from index 1. mUrl and mType are stored statically because the dialog callbacks read them
     * later.
     */
    private void VersionUpgrade() {
        JSONObject recommedJsonRoot = new JSONObject();
        try {
            recommedJsonRoot.put("ver", "" + PhoneUtils.getCurrentAppVersionName(this));
            recommedJsonRoot.put("channel", "" + PhoneUtils.get_Channel_ID(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.d("应用版本是： " + PhoneUtils.getCurrentAppVersionName(
                this));

        final RequestManager dm = RequestManager.getInstance(this);
        dm.requestData(DataManagerImpl.REQ_TYPE_VERSION, recommedJsonRoot.toString(), new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                L.d("requestGetVersion_statusCode= " + statusCode + ",content= " + content);
                try {
                    ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
                    // An empty list makes get(0) throw; the outer catch logs it, so no dialog
                    // appears.
                    if (mVersioninfo != null) {
                        mUrl = mVersioninfo.get(0).getUrl();
                        String mInfo = mVersioninfo.get(0).getInfo();
                        mType = mVersioninfo.size() > 1 ? mVersioninfo.get(1).getType() : mVersioninfo.get(0).getType();
                        String mFreq = mVersioninfo.get(0).getFreq();
                        String mTargerVer = mVersioninfo.get(0).getVer();

                        L.d("requestGetVersion get(0) mTargerVer： " + mVersioninfo.get(0).getVer());
                        L.d("requestGetVersion get(0) mruningVer： " + mVersioninfo.get(0).getVer());

                        String locVer = PhoneUtils.getCurrentAppVersionName(getApplicationContext());
                        if (locVer != null && mTargerVer != null) {
                            L.d("mTargerVer==" + mTargerVer + ";locVer==" + locVer);
                            try {
                                // These integer forms are only logged; the decision below uses the
                                // part-by-part comparison.
                                int intTargerVer = Integer.parseInt(mTargerVer.replace(".", "").trim());
                                int intlocVer = Integer.parseInt(locVer.replace(".", "").trim());
                                L.d("intTargerVer==" + intTargerVer + ";intlocVer==" + intlocVer);
                            } catch (NumberFormatException e) {
                                L.d("version not numeric: " + e.getMessage());
                            }
                            // part by part: "9.9.0" (990) is newer than "9.8.10" (9810)
                            if (PhoneUtils.getApkVersionThanCurrVersion(mTargerVer.trim(), locVer.trim())) {
                                // Called inside the try, so an exception from the dialog code,
                                // such as a non-numeric frequency, is caught and logged here.
                                createUpgradeAlertDialog(mUrl, mInfo, mType, mFreq);
                            }
                        }
                    }
                } catch (Exception e) {
                    L.e("VersionInfoParser", e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e, String content) {
                if (e != null) {
                    L.d("requestGetVersion 失败的状态码是： " + e.getCause() + ",  内容是： " + content);
                }
            }

            @Override
            public void onCacheLoaded(String content) {
                L.d("requestGetVersion 缓存的状态码是：   内容是： " + content);
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * True only when the stored package file exists, reports a newer version than the running app,
     * and passes hasOwnSignature. Any other case, including a missing file, returns false.
     */
    private boolean isApkValid() {
        String currentAppVersion = PhoneUtils.getCurrentAppVersionName(getApplicationContext());
        File file = new File(Environment.getExternalStorageDirectory() + "/17173/" + "upgradeAPP/" + AutoUpdateVersionUtils.apkName + ".apk");
        if (file.exists()) {
            String APKVersion = PhoneUtils.getApkVersion(getApplicationContext(), file.getAbsolutePath());
            if (PhoneUtils.getApkVersionThanCurrVersion(APKVersion, currentAppVersion) && hasOwnSignature(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts the file only when its archive can be read, carries at least one signature, declares
     * this app's package name, and has the same signature array as the installed app.
     * Arrays.equals compares the arrays in order, element by element. Any exception counts as a
     * mismatch and returns false.
     */
    private boolean hasOwnSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Caches isApkValid first so positiveButton can act on the same answer. Type "8" prompts on
     * every start, type "9" only after the server-set number of days, and type "10" forces the
     * update; any other type shows nothing. In every branch, a valid stored package gets the
     * install wording with the saved description, while otherwise the server's info text is shown.
     */
    public void createUpgradeAlertDialog(String mUrl, String mInfo, String mType, String mFreq) {

        isApkValid = isApkValid();


        if (mType.equals("8")) {                                //每次启动都提醒
            L.d("每次启动都提醒");
            dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, this);
            if (isApkValid) {
                String updateDescription = SharedPreferenceManager.read(getApplicationContext(), "com_zenlanor_system_property_switch", "UPDATEVERSION_DESCRIPTION", null);
                dialog.setShowText("\n" + updateDescription);
                dialog.setShowSureText("立即安装");
            } else {
                dialog.setShowText("\n" + mInfo);
                dialog.setShowSureText("立即更新");
            }

            dialog.setShowCancelText("以后再说");
            dialog.setShowTitleText("检测到新版本");
            dialog.setCancelable(false);
            dialog.show();

        } else if (mType.equals("9")) {            //服务器可配周期的定期提醒
            L.d("服务器可配周期的定期提醒  ");
            // A non-numeric frequency throws NumberFormatException, which propagates to the catch
            // in VersionUpgrade, so no dialog is shown.
            int intFreq = Integer.parseInt(mFreq);
            // 上次提醒时间
            long currentTime = System.currentTimeMillis();
            // Defaulting to 1 ms means that when no answer has been stored, the elapsed time is
            // the whole clock value, so the first check always prompts.
            long lastUpgradeTime = SharedPreferenceManager.read(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, 1L);
            // 距上次提醒超过服务器配置的天数
            if ((currentTime - lastUpgradeTime) > intFreq * 24L * 60 * 60 * 1000) {
                dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, this);
                if (isApkValid) {
                    String updateDescription = SharedPreferenceManager.read(getApplicationContext(), "com_zenlanor_system_property_switch", "UPDATEVERSION_DESCRIPTION", null);
                    dialog.setShowText("\n" + updateDescription);
                    dialog.setShowSureText("立即安装");
                } else {
                    dialog.setShowText("\n" + mInfo);
                    dialog.setShowSureText("立即更新");
                }

                dialog.setShowCancelText("以后再说");
                dialog.setShowTitleText("检测到新版本");
                dialog.setCancelable(false);
                dialog.show();

            }

        } else if (mType.equals("10")) {            //有更新就强制提醒
            dialogMode dialog = new dialogMode(this, R.style.Transparent_Dialog, this);
            if (isApkValid) {
                String updateDescription = SharedPreferenceManager.read(getApplicationContext(), "com_zenlanor_system_property_switch", "UPDATEVERSION_DESCRIPTION", null);
                dialog.setShowText("\n" + updateDescription);
                dialog.setShowSureText("立即安装");
            } else {
                dialog.setShowText("\n" + mInfo);
                dialog.setShowSureText("立即更新");
            }

            // For the forced type the cancel button reads as exit, and negativeButton finishes the
            // activity when mType is "10".
            dialog.setShowCancelText("退出");
            dialog.setShowTitleText("检测到新版本");
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    @Override
    protected void onResume() {

        // Both steps run on every resume, so the wake-up alarm is always re-armed relative to the
        // user's latest return to this screen.
        super.onResume();
        requestPointFetch();
        awakeApp();


    }

    private void requestPointFetch() {
        // Points are requested only for a logged-in user.
        if (PPUtil.isLogined()) {
            ShouyouDataManager.getInstance(this).requestPointFetch(null, "1");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // 从别的页面跳转到主Activity时切换到指定tab
        super.onNewIntent(intent);

        changeTabFromIntentTabName(intent);
    }

    /**
     * Returns an empty string when the key is absent or JSON null. A JSONException is printed and
     * also yields the empty string.
     */
    private static String getStringFromJson(String key, JSONObject jsonObject) {
        String contentStr = "";

        if (!jsonObject.isNull(key)) {
            try {
                contentStr = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentStr;
    }

    /**
     * 设置定时器，在配置的天数后唤醒应用
     */
    private void awakeApp() {

        String warningData = SharedPreferenceManager.read(this, "sp_name_local_push_warning", "pref_key_push_warning_notLogin", "");
        int notLoginDay = 7;
        if (!TextUtils.isEmpty(warningData)) {
            try {
                JSONObject warningDataObj = new JSONObject(warningData);
                //获取通知的标题
                String title = getStringFromJson("title", warningDataObj);
                //获取通知的内容
                String content = getStringFromJson("content", warningDataObj);
                //获取未登录的时间
                int timeTemp = Integer.valueOf(getStringFromJson("time", warningDataObj));
                if (timeTemp == 0) {
                    return;
                }
                notLoginDay = timeTemp;
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        long currentTime = System.currentTimeMillis();
        L.d("awakeApp_currentMinutes==" + currentTime);
        // With the default of 7 days this adds 604,800,000 ms to the current time.
        long awakeTime = (currentTime + ((notLoginDay) * 24L * 3600 * 1000));
        L.d("awakeApp_awakeMinutes==" + (awakeTime));
        long mtriggerAtMillis = awakeTime - currentTime;
        L.d("awakeApp_差==" + (mtriggerAtMillis));

        SharedPreferenceManager.write(this, SHARED_PREFERENCES_AWAKE_APP_TIME, KEY_AWAKE_APP_TIME, awakeTime);
        L.d("awakeApp_SPawakeMinutes==" + SharedPreferenceManager.read(this, SHARED_PREFERENCES_AWAKE_APP_TIME, KEY_AWAKE_APP_TIME, 1L));

        try {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent mintent = new Intent("android.cyou.mobileme.game_video_awake");
            // FLAG_NO_CREATE returns the existing pending intent, or null when none exists,
            // without making one. Any earlier alarm for the same action and request code 0 is
            // cancelled before a fresh one is set.
            PendingIntent mAwakeAlarmIntent = PendingIntent.getBroadcast(this, 0, mintent, PendingIntent.FLAG_NO_CREATE);
            if (mAwakeAlarmIntent != null) {
                am.cancel(mAwakeAlarmIntent);
            }
            mAwakeAlarmIntent = PendingIntent.getBroadcast(this, 0, mintent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device when the alarm is
            // delivered.
            am.set(AlarmManager.RTC_WAKEUP, awakeTime, mAwakeAlarmIntent);
        } catch (Exception e) {
            L.d("awakeApp_Exception");
        }

    }

    /**
     * 创建自升级内容文件
     *
     * @param appName
     * @return
     */
    private File getFile(String appName) {
        String DIR = Environment.getExternalStorageDirectory() + "/" + "17173/" + "upgradeAPP/";
        String path = DIR + appName + ".apk";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * With a valid stored package it installs straight away. Otherwise it downloads from mUrl into
     * a ".apk.temp" file, renames that file to the final name once the sizes match, and then
     * installs it. Notification id 3568 is reused for every stage, so each update replaces the
     * previous one. The progress dialog is shown only for forced type "10".
     */
    @Override
    public void positiveButton() {
        if (isApkValid) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "17173/" + "upgradeAPP/" + AutoUpdateVersionUtils.apkName + ".apk");
            installAPK(file);
        } else {
            String appName = AutoUpdateVersionUtils.apkName;
            String DIR = Environment.getExternalStorageDirectory() + "/" + "17173/" + "upgradeAPP/";
            final String path = DIR + appName + ".apk.temp";
            final File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            L.d("positiveButton_mType===" + mType);
            if (mProgressDialog == null && mType.equals("10")) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setTitle(appName);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgress(0);
                // A placeholder maximum until the first progress report replaces it.
                mProgressDialog.setMax(9999999);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            UIHelper.showNotificationAppDownload(MainActivityNew.this, appName, "下载中", "", R.drawable.notification_download_icon, 3568, -1L, 0L, null, true);
            DownloadHttpResponseHandler responseHandler_getVersion = new DownloadHttpResponseHandler(file) {
                long CtotalSize = 1;
                long CcurrentSize = 0;

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    // Only a forced upgrade closes the activity when the download ends; other
                    // types leave the user in the app.
                    if (mType.equals("10")) {
                        MainActivityNew.this.stopApp();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // Keeps the last sizes reported so the failure notification shows how far the
                    // download got.
                    UIHelper.showNotificationAppDownload(MainActivityNew.this, appName, "下载失败 ", "", R.drawable.notification_download_icon, 3568, CtotalSize, CcurrentSize, null, true);
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                @Override
                public void onProgressUpdate(long totalSize, long currentSize) {
                    CtotalSize = totalSize;
                    CcurrentSize = currentSize;
                    L.d("文件总长是： " + totalSize + ",  当前返回过来的进度是： " + currentSize);
                    if (totalSize == currentSize) {
                        File newFile = MainActivityNew.this.getFile(appName);
                        if (file.exists()) {
                            file.renameTo(newFile);
                            UIHelper.showNotificationAppDownload(MainActivityNew.this, appName, "下载完成 ", "", R.drawable.notification_download_icon, 3568, CtotalSize, CcurrentSize, newFile, true);
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            installAPK(newFile);
                        } else {
                            ToastUtil.showMessageText(MainActivityNew.this, "下载的文件有问题，请重试");
                        }
                    } else {
                        UIHelper.showNotificationAppDownload(MainActivityNew.this, appName, "下载中 ", "", R.drawable.notification_download_icon, 3568, CtotalSize, CcurrentSize, null, false);
                        // Sizes are scaled down by 1000 to fit the dialog's int range. For
                        // example, 5,000,000 of 25,000,000 bytes sets progress 5000 of a maximum
                        // of 25000.
                        int mTempCurrentSize = (int) CcurrentSize / 1000;
                        int mTempTotalSize = (int) CtotalSize / 1000;
                        if (mProgressDialog != null) {
                            mProgressDialog.setProgress(mTempCurrentSize);
                            mProgressDialog.setMax(mTempTotalSize);
                        }
                    }
                }
            };
            // 下载文件的链接获取
            String URL_Getversion = mUrl;
            // 下载调用
            WebService.requestGet(URL_Getversion, responseHandler_getVersion);
            // Stored as soon as the download starts, so the type "9" interval also counts from an
            // accepted prompt.
            long currentTime = System.currentTimeMillis();
            SharedPreferenceManager.write(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, currentTime);
            L.d("positiveButton_currentTime=" + currentTime);
        }

    }

    /**
     * Storing the time restarts the type "9" interval. For forced type "10", declining closes the
     * activity.
     */
    @Override
    public void negativeButton() {
        long currentTime = System.currentTimeMillis();
        SharedPreferenceManager.write(this, SHARED_PREFERENCES_UPGRADE_APP_TIME, KEY_UPGRADE_APP_FRQ_TIME, currentTime);
        if (mType.equals("10")) {
            MainActivityNew.this.stopApp();
        }

    }

    /**
     * 执行退出操作
     */
    private void stopApp() {
        L.d("Stop the main activity!");
        StrategyHintManager.requestUserStrategy(getBaseContext(), null);
        show17173Choiceness();
        if (hasBindFloatView) {
            unbindService(mFloatViewConnection);
            hasBindFloatView = false;
        }
        finish();
    }

    /**
     * The signature is checked again on the exact file about to be installed, both for a stored
     * package and for a fresh download. A mismatch shows a retry message and does not install.
     */
    private void installAPK(File file) {
        if (!hasOwnSignature(file)) {
            ToastUtil.showMessageText(MainActivityNew.this, "下载的文件有问题，请重试");
            return;
        }
        // file:// cannot go to the installer from Android 7 on: PhoneUtils hands it over as content://
        PhoneUtils.installAPKFile(MainActivityNew.this.getApplication(), file.getAbsolutePath());
    }

    /**
     * Undoes what onCreate set up: the observer, the receiver and the service binding. It also
     * stops the video download service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, VideoDownloadService.class));
        if (loginObservable != null) {
            loginObservable.deleteObserver(observer);
        }

        // Paired with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mFeedBackReceiver);
        if (hasBindFloatView) {
            unbindService(mFloatViewConnection);
            hasBindFloatView = false;
        }

        //统计退出代码,当前集成方式,在最后一个Activity,退出时调用
        CYAgent.exit();
    }

    /**
     * Loads the app list, starts the init service, and binds the float-view service, storing
     * whether the bind succeeded so the unbind paths can check it.
     */
    private void initSYService() {

        AppManager appManager = new AppManager(this);
        appManager.initAppList();

        // 启动后台服务，加速获取信息用
        Intent intent = new Intent(this, SYInitService.class);
        startService(intent);

        // 绑定悬浮图标显示服务
        Intent floatViewIntent = new Intent(this, FloatViewService.class);
        hasBindFloatView = bindService(floatViewIntent, mFloatViewConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Shared by dispatchKeyEvent and the quit dialog's key listener, both of which measure the
     * 2500 ms window from this value.
     */
    private long lastBackPressedTime = 0;

    /**
     * Consumes every back-key event, including key-up and repeats, and passes other keys to the
     * base class. A press more than 2500 ms after the last recorded one shows the quit advert and
     * a toast; a press within the window exits. For example, presses at 0 ms and 1800 ms exit,
     * while a press at 3000 ms counts as a first press again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastBackPressedTime > DoubleBackPressedInterval) {
                    // 第一次按返回键，显示退出广告
                    if (quitGoodYe == null) {
                        // The advert arrives asynchronously, so on the very first press the dialog
                        // appears only after the request returns.
                        loadQuitAd();
                    } else {
                        createQuitDialog(quitGoodYe);
                    }

                    UIHelper.toast(getApplicationContext(), R.string.clickAgain2Leave);
                    lastBackPressedTime = currentTimeMillis;
                } else {
                    stopApp();
                }
            }

        } else {
            result = super.dispatchKeyEvent(event);
        }


        return result;
    }

    /**
     * Cached after the first matching advert so later first presses reuse it without another
     * request.
     */
    private GoodYe quitGoodYe = null;

    /**
     * Records a display event, then builds the quit dialog with an exit action. The key listener
     * reads lastBackPressedTime when a key arrives, so a back press on the dialog within 2500 ms
     * of the first press exits, and a later one only dismisses it. Returning false leaves the
     * event unconsumed, so the dialog's own back handling also runs.
     */
    public void createQuitDialog(final GoodYe goodYe) {

        goodYe.setStatisticsId("Android\u9000\u51fa\u5f39\u6846\u5e7f\u544a");
        BIStatistics.setMoudleAD(goodYe.getOriginalityId(), goodYe.getCustom().getAd_title(), getString(R.string.event_ad_game_close_dialog), BIBaseStatistics.ADAction.display);

        View.OnClickListener leftClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopApp();
            }
        };

        final Dialog qiutDialog = AdvertisingManager2.alertAdversitingQuitDialog(mContext, goodYe, leftClick, "退出");
        qiutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastBackPressedTime > DoubleBackPressedInterval) {
                        dialog.dismiss();
                    } else {
                        stopApp();
                    }
                }

                return result;
            }
        });
    }

    /**
     * Only entries named "home_alert_AD_0008" are used. Each match overwrites quitGoodYe and
     * builds a dialog, so the last match is the one kept for later presses.
     */
    public void loadQuitAd() {

        AdvertisingManager2.requestAdGroup("Startup_Ad_Group", MainActivityNew.this, 505, new AdvertisingManager2.AdDataCallBack() {
            public void setGoodYeData(List<GoodYeParent> resultLst) {

                super.setGoodYeData(resultLst);
                int count = resultLst.size();
                GoodYe goodYe;

                for (int i = 0; i < count; i++) {
                    goodYe = resultLst.get(i).getGoodYe();
                    // 首页广告位置名称(AdPositionName)有几个，需按名称区分
                    if (goodYe.getAdPositionName() != null && goodYe.getAdPositionName().equals("home_alert_AD_0008")) {
                        quitGoodYe = goodYe;
                        createQuitDialog(quitGoodYe);
                    }
                }


            }

        });
    }

    /**
     * Writes the current version name under "pref_key_guideversion"; commit writes synchronously
     * before stopApp goes on to finish.
     */
    public void show17173Choiceness() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        String versionName = PhoneUtils.getCurrentAppVersionName(this);
        String GUIDEVERSION = preference.getString("pref_key_guideversion", null);
        if (!TextUtils.isEmpty(versionName) && versionName.equals(GUIDEVERSION)) {
        }
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("pref_key_guideversion", versionName).commit();
    }

    /**
     * Requests the startup advert when none has been recorded or the last one is more than 24
     * hours (86,400,000 ms) old.
     */
    public void showAD() {
        long openTime = SharedPreferenceManager.read(mContext, "sp_name_default", "pref_app_open", 0L);
        if (openTime == 0 | (System.currentTimeMillis() - openTime) > 86400000L) {
            requestAD(RequestManager.CACHE_TYPE_NETWORK_FIRST);
        }

    }

    /**
     * The open time is stored whenever the callback delivers results, even when no entry matches,
     * which starts the 24-hour wait in showAD. Only entries named "home_alert_AD_0007" produce a
     * dialog.
     */
    public void requestAD(int cacheRequestType) {

        AdvertisingManager2.requestAdGroup("Startup_Alert_Ad_Group", mContext, cacheRequestType, new AdvertisingManager2.AdDataCallBack() {
            public void setGoodYeData(List<GoodYeParent> resultLst) {

                super.setGoodYeData(resultLst);
                SharedPreferenceManager.write(mContext, "sp_name_default", "pref_app_open", System.currentTimeMillis());

                int count = resultLst.size();
                GoodYe goodYe;
                for (int i = 0; i < count; i++) {
                    goodYe = resultLst.get(i).getGoodYe();
                    // 首页广告位置名称(AdPositionName)有几个，需按名称区分
                    if (goodYe.getAdPositionName() != null && goodYe.getAdPositionName().equals("home_alert_AD_0007")) {
                        goodYe.setStatisticsId("开机广告/消息弹框");
                        BIStatistics.setMoudleAD(goodYe.getOriginalityId(), goodYe.getCustom().getAd_title(), getString(R.string.event_ad_game_open_dialog), BIBaseStatistics.ADAction.display);
                        AdvertisingManager2.alertAdversitingDialog(mContext, goodYe);
                    }
                }

            }

        });

    }

}
