/*
 * Renders the personal-centre screen: a header that switches between a login prompt and the
 * logged-in user's avatar, nickname and points, a grouped menu list, and one row of up to four
 * recommended apps. Lifecycle callbacks drive the refreshes. onCreate builds the views, the list
 * adapter and the receivers, then requests recommended apps; onResume redraws the header, recounts
 * unread messages and downloads, and reapplies the feedback dot. Network, database and download
 * results are passed to the shared main-looper handler by message code, and that handler updates
 * the adapter or the recommend row. Each menu row carries its item code as a string, so a tap maps
 * to its target activity whichever rows were filtered out.
 */
package com.telnovel.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.UserCenterCallback;
import com.zenlanor.platformsdk.callback.UserInfoCallback;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.MyCategroyAdapter;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.myhistoryandsubscribe.MyGameLiveHistoryAndSubscribedActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AppListParser;
import com.telnovel.game.pay.PayActivity;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.UserInfoModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Public item codes are written into each row's "position" value and switched on in
     * onItemClick, so changing a value changes which activity a row opens.
     */
    public static final int DailyLogin_Item = 1;//签到
    public static final int ShareGift_Item = 2;//我的游戏礼包
    public static final int DownloadGame_Item = 3;//我的下载游戏
    public static final int AccountVerification_Item = 5;//账号认证
    public static final int Message_Center = 7;//消息中心
    public static final int DownloadInstall_Item = 8;//游戏管理-下载安装
    public static final int UpdateGame_Item = 10;//更新游戏
    public static final int GameManagement_Item = 9;//游戏管理
    public static final int CollectionInformation_Item = 18;//我的收藏
    public static final int SubscibeToGame_Item = 12;//我的订阅
    public static final int MyBox_Item = 13;//我的号箱
    public static final int GameAnchor_Item = 15;//我的订阅主播
    public static final int VideoCache_Item = 17;//离线缓存
    public static final int PlayRecords_Item = 19;//我的看过
    /**
     * Category codes mark section headers. Together with the item codes they use each value from 0
     * to 19 exactly once, because both kinds are stored in listPosition and switched on together.
     */
    private static final int Daily_Category = 0;//签到分类
    private static final int Game_Category = 11;//游戏分类
    private static final int Live_Category = 14;//直播分类
    private static final int Information_Category = 16;//资讯分类
    private static final int Safety_Category = 4;
    private static final int Manage_Category = 6;

    MyCategroyAdapter adapter;


    private int scrollPosition = 0;
    TextView treasure_TV;//我的游币
    ImageView lv_s_grade;
    ImageView lv_b_grade;


    MyListView listView;
    ScrollView scrollView;
    ImageView feedBack;
    Button exitButton;
    LinearLayout app_model;
    String[] listText;
    /**
     * Menu order, one entry per string in R.array.my_list_text at the same index.
     * handleListViewData switches on the index rather than the stored value. That works because
     * each value equals its index, except UpdateGame_Item (10) and GameManagement_Item (9), which
     * trade places but fall in the same case group; keep that alignment when adding or moving
     * entries.
     */
    int[] listPosition = {Daily_Category, DailyLogin_Item, ShareGift_Item, DownloadGame_Item, Safety_Category,
            AccountVerification_Item, Manage_Category, Message_Center, DownloadInstall_Item, UpdateGame_Item,
            GameManagement_Item, Game_Category, SubscibeToGame_Item, MyBox_Item, Live_Category, GameAnchor_Item,
            Information_Category, VideoCache_Item, CollectionInformation_Item, PlayRecords_Item};
    /**
     * Rows currently shown after filtering. onItemClick indexes this list with the tapped
     * position, so it is always reassigned together with adapter.setList.
     */
    List<Map<String, String>> list;

    /**
     * Handler codes 20 to 24 must stay distinct because all five cases share the one handler
     * below.
     */
    private static final int UPDATE_USER_INFO = 20;
    private ImageView iv_user_login_icon;//当登录失败时显示默认头像
    private RelativeLayout rl_login;//登录成功时显示
    private RelativeLayout rl_nologin;//未登录时显示
    private TextView tv_username;//显示用户名
    private TextView tv_userIntegral;//显示用户积分
    private TextView tv_userid;
    private ImageView iv_user_head;//显示用户头像
    private ImageButton ib_back;

    private ArrayList<App> appList = new ArrayList<App>();
    /**
     * Package names of installed non-system apps, passed to ViewBinder with each recommended app;
     * assigned only on the main looper by parseAppData.
     */
    private ArrayList<String> appInfo;
    private AppRecommendHolder appRecommendHolder;
    private static final String COLOR = "COLOR";
    public static final String MY_POINT_POSITION1 = "1";
    public static final String MY_POINT_POSITION2 = "2";
    public static final String MY_POINT_POSITION3 = "3";
    private static final String TEXT = "TEXT";
    public static final String CILCK_FROM = "CILCK_FROM";
    /**
     * Read from the CILCK_FROM extra with default 1; the value 1 hides the back button in
     * initViews.
     */
    private int clickFrom;
    private CyouSYFramework mSyFramework;
    private DownloadMsgHandler mDownloadMsgHandler;
    private static final int MSG_REQUEST_APPDATA_FINISH = 21;
    private static final int MSG_GAME_DOWNLOAD_COUNT = 22;
    private static final int MSG_CENTER_COUNT = 23;
    private static final int MSG_POINTINFO=24;
    private Button btn_login;
    private ImageView user_login_head, user_login_icon;
    /**
     * Cached logged-in user, filled by refreshUI, syncShowUserInfo or startUserCenter and sent
     * with the points request; exitMethod does not reset it, only a later refresh replaces it.
     */
    private PPUserBean ppUserBean = null;

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper;
     * the refresh methods post their results here by message code instead of changing the adapter
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_USER_INFO://修改用户信息
                    String jBody = (String) msg.obj;
                    // Redraws the header and list from the stored login state.
                    refreshUI();
                    break;
                case MSG_GAME_DOWNLOAD_COUNT:
                    int installCount = msg.arg1;
                    int updateCount = msg.arg2;
                    // arg1 is the downloading count and arg2 the pending-update count, as packed
                    // by refreshDownloadCount.
                    adapter.setGameInstallCount(installCount);
                    adapter.setGameUpdateCount(updateCount);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_REQUEST_APPDATA_FINISH:
                    // Only one row of four recommended apps is drawn, so the "more" link appears
                    // at five or more. With no apps the whole module is hidden, which overrides
                    // the VISIBLE set by getAppInfo's cache callback.
                    if (appList.size() > 0){
                        // 如果大于四个显示更多，否则不显示更多
                        if (appList.size() > 4) {
                            moreApp.setVisibility(View.VISIBLE);
                        } else {
                            moreApp.setVisibility(View.GONE);
                        }
                        // 显示页面布局
                        app_model.setVisibility(View.VISIBLE);
                        initRecommendAppsView();
                    } else {
                        // 否则不显示页面布局
                        app_model.setVisibility(View.GONE);
                    }
                    break;
                case MSG_CENTER_COUNT:
                    int msgCount = msg.arg1;
                    adapter.setMsgUnReadCount(msgCount);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_POINTINFO:
                    try {
                        // Sent only by refreshPoint when the model's point map is non-empty. The
                        // rows are rebuilt and the model stored, so onItemClick can read the
                        // verification flags; any exception is printed and the old list kept.
                        UserInfoModel userInfoModel=(UserInfoModel) msg.obj;
                        adapter.setUserInfoModel(userInfoModel);
                        list=handleListViewData(userInfoModel.getMap());
                        adapter.setList(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickFrom = getIntent().getIntExtra(CILCK_FROM, 1);
        // initViews must run before initData, which sets listeners on listView and moreApp.
        // initData must create the adapter before onResume calls refreshUI, which uses it.
        initViews();
        initData();
        syncShowUserInfo(this);
        // 初始化推荐应用区域
        initRecommendAppsView();
        SyncUserData.getInstance();
        SyncUserData.syncUserData();

        // 请求推荐应用信息
        getAppInfo();
    }

    private void initViews() {
        setContentView(R.layout.my_main_layout);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        if (clickFrom == 1){
            ib_back.setVisibility(View.GONE);
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        listView = (MyListView) findViewById(R.id.listview);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        iv_user_login_icon = (ImageView) findViewById(R.id.iv_user_login_icon);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userIntegral = (TextView) findViewById(R.id.tv_userIntegral);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        iv_user_login_icon.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        rl_nologin = (RelativeLayout) findViewById(R.id.rl_nologin);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        exitButton = (Button) findViewById(R.id.exitButton);
        app_model = (LinearLayout) findViewById(R.id.app_model);
        feedBack = (ImageView)findViewById(R.id.feedBackRedPoint);
        appRecommendHolder = new AppRecommendHolder();
        appRecommendHolder.mTablelayout = (TableLayout) findViewById(R.id.recommend_apps);
        moreApp = (LinearLayout) findViewById(R.id.moreApp);
        treasure_TV = (TextView) findViewById(R.id.treasure_TV);
        lv_s_grade = (ImageView) findViewById(R.id.lv_s_grade);
        lv_b_grade = (ImageView) findViewById(R.id.lv_b_grade);
        listView.setFocusable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        // Each resume redraws the header and re-reads the counts, so changes made in activities
        // opened from this screen show on return.
        refreshUI();
        refreshMessageCount();
        refreshDownloadCount();//更新下载数据
        // 显示反馈小红点
        updateSmallRedPoint();
        EventReporter2.onPageStart(this, "我的/首页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void updateSmallRedPoint() {
        //反馈小红点
        int feedBackFlag = SharedPreferenceManager
                .read(this, "sp_name_default",
                        "pref_key_feedback_hasNewReply", 0);
        // Only bit 0 of the stored flag is tested; feedbackReceiver writes 1 when a new reply
        // arrives.
        if ((feedBackFlag & 1) != 0) {
            feedBack.setVisibility(View.VISIBLE);
        } else {
            feedBack.setVisibility(View.GONE);
        }
    }

    // -------------------------以下是为APP推荐做的改动----------------

    private void getAppInfo() {
        // 如果配置开启则显示应用推荐模块
        if (SystemProperty.SC_APPDOWNLOAD) {
            app_model.setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject();
            try {
                json.put("ts", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 请求应用信息
            RequestManager.Request request = RequestBuilder.requestGetApp(json.toString());
            RequestManager rm = RequestManager.getInstance(this);
            rm.requestData(request, new RequestManager.DataLoadListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    parseAppData(content);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // Hides the module even if an earlier cache callback had already shown it.
                    TestUtils.logI("请求App推荐信息失败，暂时隐藏App推荐模块");
                    // 请求App数据失败，则隐藏应用推荐模块
                    app_model.setVisibility(View.GONE);
                }

                @Override
                public void onCacheLoaded(String content) {
                    parseAppData(content);
                    // 有缓存显示应用推荐模块
                    app_model.setVisibility(View.VISIBLE);
                }
            }, RequestManager.CACHE_TYPE_NORMAL);
        } else {
            app_model.setVisibility(View.GONE);
        }
    }


    /**
     * 解析应用推荐数据
     *
     * @param content 需要考虑解析过后存到成员变量保存起来，页面是在其他方法调用的
     */
    private void parseAppData(String content) {
        // Parsing and the package scan run off the main thread. The result is handed to appList and
        // appInfo, and reaches the views, only on the main looper, where they are read. Both the cache
        // callback and the network callback call this, so it can run twice for one request.
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> installApps = getInstallApps();
                final ArrayList<App> apps = AppListParser.parseToAppList(content);
                // The assignment is posted first and the finish message sent after it on the same
                // looper, so the handler reads the new appList and appInfo.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appInfo = installApps;
                        appList = apps;
                        handler.sendEmptyMessage(MSG_REQUEST_APPDATA_FINISH);
                    }
                });
            }
        }.start();
    }

    /**
     * 获取手机已经安装的应用
     */
    private ArrayList<String> getInstallApps() {
        // Local list that shadows the appList field; it holds package names, not App objects.
        ArrayList<String> appList = new ArrayList<String>();
        try {
            List<PackageInfo> packages = getPackageManager()
                    .getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                PhoneUtils.AppInfo tmpInfo = new PhoneUtils.AppInfo();
                tmpInfo.appName = packageInfo.applicationInfo.loadLabel(
                        getPackageManager()).toString();
                tmpInfo.packageName = packageInfo.packageName;
                // 判断此应用是否是系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String tempstr = tmpInfo.packageName.trim();
                    // 用户安装的应用添加到列表
                    appList.add(tempstr);
                }
            }
        } catch (Exception e) {
            // On any exception the names gathered so far are still returned, possibly an empty
            // list.
            L.e("获取包名发生异常：" + e);
        }
        return appList;
    }

    /**
     * 初始化推荐应用View
     */
    protected void initRecommendAppsView() {
        // 创建一个TableRow
        // 定义View列表
        TableRow tableRow = null;
        // 每行列数为4
        int columnCount = 4;
        int shownCount = 0;
        if (appList == null) {
            shownCount = 0;
        } else {
            shownCount = appList.size();
        }
        // 清除原有推荐应用区域
        appRecommendHolder.mTablelayout.removeAllViews();
        // 上下文
        Context context = MyActivity.this.getBaseContext();
        // 获取布局加载器
        LayoutInflater inflater = getLayoutInflater();
        // 初始化TableRow布局的参数
        TableLayout.LayoutParams tabRowParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, 0, 1);
        tabRowParams.gravity = Gravity.CENTER_VERTICAL;
        // Width 0 with weight 1 splits the row into equal cells, which is why a short row is
        // padded below to keep four equal columns.
        TableRow.LayoutParams cellParams = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.MATCH_PARENT, 1);
        cellParams.gravity = Gravity.CENTER;
        // 预先声明一个View
        View tempItemView = null;
        // 最多显示一行
        if (shownCount > columnCount) {
            // Capped at one row. For example, six apps give shownCount 4, and the single full row
            // is added inside the loop when i is 3.
            shownCount = columnCount;
        }
        // 循环遍历添加每一个子View
        for (int i = 0; i < shownCount; i++) {
            // 获取每一个子项
            if (i % columnCount == 0) {
                // With the cap this runs only when i is 0. With no apps tableRow stays null, which
                // is harmless only because blandNum is then 0 and nothing below touches it.
                tableRow = new TableRow(context);
            }
            // 加载每一个子项布局
            tempItemView = ViewBinder.getAppListItemView(this,
                    appList.get(i), tempItemView, i, appInfo, "我的/应用推荐/");
            // 把子项添加到TableRow中
            tableRow.addView(tempItemView, cellParams);
            // 如果取够4个就添加到大的布局中，并且新建一个TableRow
            if ((i + 1) % columnCount == 0) {
                // 如果取够4个就添加到大的布局中，并且新建一个TableRow
                appRecommendHolder.mTablelayout.addView(tableRow, tabRowParams);
            }
        }
        // 可能存在最后一个TableRow不足columnCount项，添加一些空的TextView占位
        int blandNum = shownCount % columnCount;
        // Example: three apps give 3 % 4 = 3, so one invisible TextView fills the fourth cell and
        // the row is added after padding. Four apps give 0, because the row was already added in
        // the loop.
        if (blandNum == 0) {
            blandNum = 0;
        } else {
            blandNum = columnCount - blandNum;
        }
        for (int j = 0; j < blandNum; j++) {
            TextView tv = new TextView(context);
            // 设置成不可见
            tv.setVisibility(View.INVISIBLE);
            // 添加到最后一个TableRow中
            tableRow.addView(tv, cellParams);
        }
        // 最后一行未满时在补位后添加
        if (blandNum != 0) {
            // 把最后一个TableRow添加进去
            appRecommendHolder.mTablelayout.addView(tableRow, tabRowParams);
        }
    }

    /**
     * Holds the table that initRecommendAppsView clears and refills.
     */
    private class AppRecommendHolder {
        TableLayout mTablelayout;
    }

    private void requestPointInfo() {
        // Requests the points model for ppUserBean. Only a successful UserInfoModel is acted on;
        // failures and cached results leave the header and list unchanged.
        ShouyouDataManager shouyouDataManager=ShouyouDataManager.getInstance(MyActivity.this);
        shouyouDataManager.requestUserInfo(new ShouyouDataManager.DataLoadListener() {

            @Override
            public void onSuccess(Response response, ShouyouBaseParser<?> parser,
                                  Object data) {
                if (data!=null&&data instanceof UserInfoModel) {
                    MyActivity.this.refreshPoint(data);
                }
            }

            @Override
            public void onFailure(Throwable error, String content, RequestTask requestTask) {
            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask requestTask) {
            }
        }, ppUserBean);
    }
    private void refreshPoint(Object data) {
        UserInfoModel userPointInfoModel=(UserInfoModel) data;
        // Formats the point value into the R.string.point template before it is displayed.
        String point=getResources().getString(R.string.point,userPointInfoModel.getPoint());
        if (!TextUtils.isEmpty(point)) {
            tv_userIntegral.setText(point);
        }
        Map<String, UserInfoModel.PointInfoModel> map=userPointInfoModel.getMap();
        // The list rebuild goes through the handler; with no point map, the rows from the last
        // build stay.
        if (map!=null&&!map.isEmpty()) {
            Message msg=handler.obtainMessage();
            msg.what=MSG_POINTINFO;
            msg.obj=userPointInfoModel;
            handler.sendMessage(msg);
        }

    }

    private void refreshUI() {
        // The logged-in branch reloads the user from DBUtil3X each time and shows the bitmap or
        // the default icon. It then requests points, and the response later rebuilds the list
        // through MSG_POINTINFO.
        if (PPUtil.isLogined()) {
            rl_login.setVisibility(View.VISIBLE);
            rl_nologin.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
            ppUserBean = DBUtil3X.getLoginedUser();
            Bitmap icon = ppUserBean.getIcon();
            if (icon != null) {
                iv_user_head.setVisibility(View.VISIBLE);
                iv_user_head.setImageBitmap(icon);
                iv_user_login_icon.setVisibility(View.INVISIBLE);
            } else {
                iv_user_head.setVisibility(View.INVISIBLE);
                iv_user_login_icon.setVisibility(View.VISIBLE);
            }
            tv_username.setText(ppUserBean.getNickname());
            requestPointInfo();
        } else {
            rl_login.setVisibility(View.GONE);
            rl_nologin.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
            // The logged-out branch rebuilds the rows without point data and clears the stored
            // model, so account verification opens without the verification extras.
            list=handleListViewData(null);
            adapter.setUserInfoModel(null);
            adapter.setList(list);
        }
    }

    /**
     * Registered in initData and unregistered in onDestroy. The stored 1 is what
     * updateSmallRedPoint reads on the next resume, so the dot survives a restart.
     */
    private BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_feedback_newreply".equals(action)) {
                if (feedBack == null){
                    return;
                }
                feedBack.setVisibility(View.VISIBLE);
                // 记录有新回复
                SharedPreferenceManager.write(MyActivity.this, "sp_name_default",
                        "pref_key_feedback_hasNewReply", 1);
            }
        }
    };
    LinearLayout moreApp;

    private void initData() {
        listView.setOnItemClickListener(this);
        moreApp.setOnClickListener(this);
        // 注册新回复广播接收者
        IntentFilter mHdReceiverfilter = new IntentFilter("action_feedback_newreply");
        registerReceiver(feedbackReceiver, mHdReceiverfilter);
        // The application object must be a SYFrameworkApplication whose framework is a
        // CyouSYFramework; otherwise a cast throws and onCreate fails.
        mSyFramework = ((CyouSYFramework) ((SYFrameworkApplication) getApplicationContext()).getSYFramework());
        mDownloadMsgHandler = new DownloadMsgHandler();
        // Paired with unregisterHandler in onDestroy.
        mSyFramework.registerHandler(mDownloadMsgHandler);

        list = handleListViewData(null);
        adapter = new MyCategroyAdapter(this, list);
        adapter.setUserInfoModel(null);
        listView.setAdapter(adapter);
        // Starts at the top, since the list is laid out inside the ScrollView.
        scrollView.smoothScrollTo(0, 0);
    }
    /**
     * Builds the visible rows in listPosition order. Hidden rows are skipped, headers get category
     * "kind" and items "item_context", and each row keeps its label and its position code.
     */
    private List<Map<String, String>> handleListViewData(Map<String, UserInfoModel.PointInfoModel> pointMap) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        listText = getResources().getStringArray(R.array.my_list_text);
        for (int i = 0; i < listPosition.length; i++) {
            Map<String, String> map = new HashMap<>();
            boolean isDel = false;
            // Feature switches hide rows. Without SC_GAME the four game rows go and without
            // SC_libao the box row goes; the game header goes only when both are off. The live
            // header and anchor row are always removed.
            switch (i) {
                case DownloadInstall_Item:
                case GameManagement_Item:
                case UpdateGame_Item:
                case SubscibeToGame_Item:
                    if (!SystemProperty.SC_GAME)
                        isDel =true;
                    break;
                case MyBox_Item:
                    if (!SystemProperty.SC_libao)
                        isDel =true;
                    break;
                case Game_Category:
                    if (!SystemProperty.SC_GAME && !SystemProperty.SC_libao)
                        isDel =true;
                    break;
                // 直播分类和订阅主播不显示
                case Live_Category:
                case GameAnchor_Item:
                    isDel =true;
                    break;
            }
            if (isDel)
                continue;


            switch (i) {

                case Daily_Category:
                case Safety_Category:
                case Manage_Category:
                case Game_Category:
                case Live_Category:
                case Information_Category:
                    map.put("category", "kind");
                    break;
                default:
                    map.put("category", "item_context");
                    break;
            }
            // listText is read with the unfiltered index i, so the string array needs at least 20
            // entries in listPosition order.
            map.put("name", listText[i]);
            // Stored as a string and parsed back in onItemClick, because filtering makes a row's
            // list index differ from its code. Example: with SC_GAME off, entries 8, 9, 10 and 12
            // are dropped, so the MyBox row moves up the list but still carries 13.
            map.put("position", "" + listPosition[i]);

            list.add(map);
        }
        return list;
    }


    private void addFootViewOrHeadView() {
    }

    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (parent == listView) {
            //除了账号认证时传递账号信息,其他不需要
            Intent intent = null;
            String positionName = "";
            // index is the row in the filtered list, and the stored code picks the target. Codes
            // without a case here, such as headers, sign-in, gift and download rows, leave intent
            // null, so the tap does nothing.
            int position = Integer.parseInt(list.get(index).get("position"));
            switch (position) {
                case AccountVerification_Item:
                    positionName = "账号验证";
                    intent = new Intent(this, PayActivity.class);
                    // The user model is set only after a points response with a non-empty map, so
                    // the verification flags are sent only in that case.
                    if (adapter.getUserInfoModel() != null){
                        intent.putExtra("wechatVer", adapter.getUserInfoModel().getWeixinVerify());
                        intent.putExtra("alipayVer", adapter.getUserInfoModel().getAliPayVerify());
                    }
                    break;
                case Message_Center:
                    // Records in the default preferences file that the message centre was opened,
                    // before leaving this screen.
                    SharedPreferenceManager.write(MainApplication.context, "sp_name_default",
                            "pref_key_msg_center_click", true);
                    positionName = "消息中心";
                    intent = new Intent(this, MessageCenterActivity.class);
                    break;
                case DownloadInstall_Item:
                    positionName = "管理下载安装";
                    intent = new Intent(this, ManagerActivity.class);
                    intent.putExtra("manager_type", 1);
                    break;
                case GameManagement_Item:
                    positionName = "管理游戏管理";
                    intent = new Intent(this, ManagerActivity.class);
                    intent.putExtra("manager_type", 3);
                    break;
                case UpdateGame_Item:
                    positionName = "管理更新游戏";
                    intent = new Intent(this, ManagerActivity.class);
                    intent.putExtra("manager_type", 2);
                    break;
                case SubscibeToGame_Item:
                    positionName = "游戏订阅游戏";
                    intent = new Intent(this, SubscibeGameActivity.class);
                    break;
                case MyBox_Item:
                    positionName = "游戏我的号箱";
                    intent = new Intent(this, MyGiftActivity.class);
                    intent.putExtra("request_from", 1);
                    break;
                case CollectionInformation_Item:
                    positionName = "资讯资讯收藏";
                    intent = new Intent(this, CollectionInformationActivity.class);
                    break;
                case GameAnchor_Item:
                    positionName = "直播游戏主播";
                    intent = new Intent(this, MyGameLiveHistoryAndSubscribedActivity.class);
                    break;
                case VideoCache_Item:
                    positionName = "资讯视频缓存";
                    intent = new Intent(this, OfflineManagementActivity.class);
                    break;
                case PlayRecords_Item:
                    positionName = "资讯播放记录";
                    intent = new Intent(this, PlayRecordActivity.class);
                    break;
            }
            if (null != intent) {
                // The event name is the fixed prefix followed by the label chosen above.
                BIStatistics.setEvent("3级Tab-个人中心" + positionName, null);
                startActivity(intent);
            }
        }
    }

    public void onClick(View view) {
        // An Intent without a component is never started, so the cases that act directly (back,
        // avatar, login, exit) just leave it empty.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.my_right_button:
                BIStatistics.setEvent("3级Tab-个人中心设置", null);
                intent.setClass(this, SettingsActivity.class);
                break;
            case R.id.left_button:
                BIStatistics.setEvent("3级Tab-个人中心意见反馈", null);
                intent.setClass(this, FeedBackActivity.class);
                break;
            case R.id.iv_user_login_icon:
            case R.id.iv_user_head:
                startUserCenter();
                BIStatistics.setEvent("头像更换点击",null);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.exitButton:
                exit();
                break;
            case R.id.moreApp:
                BIStatistics.setEvent("3级Tab-个人中心精选应用", null);
                intent.setClass(this, AppRecommendActivity.class);
                break;
        }
        if (null != intent.getComponent()) {
            startActivity(intent);
        }
    }
    private void startUserCenter() {
        // Loads the logged-in user when none is cached; the uid is captured for the cancel path
        // below.
        if (ppUserBean==null) {
            ppUserBean=DBUtil3X.getLoginedUser();
        }
        final String uid=ppUserBean.getUid();
        PassportUILib.startUserCenter(MyActivity.this, new UserCenterCallback() {
            @Override
            public void onSuccess() {
                Log.i("startUserCenter", "onSuccess");
            }

            @Override
            public void onFailed(String error) {
                Log.i("startUserCenter", "onSuccess");
            }

            @Override
            public void onCancel() {
                Log.i("startUserCenter", "onCancel");
                // After the user centre is closed, the user is fetched again and written back
                // without a bitmap, then the header is redrawn from that stored record.
                PassportLib.getUserInfo(uid, new UserInfoCallback() {

                    @Override
                    public void onSuccess(User user) {
                        L.i("login", "PassportLib.getUserInfo:onSuccess:");
                        if (user != null) {
                            PPUserBean ppUserBean = new PPUserBean();
                            ppUserBean.setUsername(user.getUsername());
                            ppUserBean.setNickname(user.getNickname());
                            ppUserBean.setUid(user.getUid());
                            ppUserBean.setIslogin("1");
                            Bitmap icon = null; // 通行证只给头像地址（user.getIcon()），这里没有位图，显示默认头像
                            ppUserBean.setIcon(icon);
                            DBUtil3X.updateUser(ppUserBean);
                            MyActivity.this.refreshUI();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });

            }

        });
    }

    private void exit() {
        // OkClick logs out and keeps local browsing data. CancelClick first clears subscription
        // relations, game subscriptions and stored strategy, then logs out the same way.
        Dialog dialog = DialogUtil.createCommonDialog(this, new DialogUtil.CustomDialogCallBack() {
            public void OkClick() {
                exitMethod();
            }
            public void CancelClick() {
                MyDBUtils dbUtils = MyDBUtils.getInstance(MyActivity.this);
                dbUtils.clearSubRel();
                dbUtils.clearGameSub();
                DBUtil.clearStrategy(MyActivity.this);
                exitMethod();
            }
        }, "退出", "是否保留之前的浏览历史", "是", "否");
        dialog.show();
    }

    private void exitMethod() {
        // Logs out and clears the stored anchor id, then redraws so the header and list switch to
        // the logged-out state.
        PPUtil.logout();
        final SyncUserData instance = SyncUserData.getInstance();
        instance.clearAnchorId(MyActivity.this);
        ToastUtil.showMessageText(this, "退出成功");
        refreshUI();
        scrollView.smoothScrollTo(0, 0);
    }

    private void login() {
        BIStatistics.setEvent("3级Tab-个人中心登录", null);
        // Only logs whether a passport session exists; the login flow runs either way.
        if (PassportLib.mSessionId == null) {
            Log.i("info", "session null,pid = " + android.os.Process.myPid());
        } else {
            Log.i("info", "session not null , pid = " + android.os.Process.myPid());
        }
        PPUtil.passportAuth(this, new PPUtil.LoginCallback() {
            @Override
            public void onLoginSuccess(PPUserBean ppUserBean) {
                // A successful login redraws the header, which also starts the points request.
                refreshUI();
                ToastUtil.showMessageText(MyActivity.this, "登录成功");
            }

            @Override
            public void onLoginFail(String msg) {
                ToastUtil.showMessageText(MyActivity.this, "登录失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initData registered, so neither the framework nor the system keeps
        // delivering to this destroyed activity.
        mSyFramework.unregisterHandler(mDownloadMsgHandler);
        unregisterReceiver(feedbackReceiver);
    }

    private class DownloadMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every framework message, whatever its code, redraws the recommend row and recounts
            // downloads, unless the activity is finishing.
            if (!isFinishing()) {
                int what = msg.what;
                initRecommendAppsView();
                refreshDownloadCount();
            }
        }
    }

    /**
     * 刷新下载正在更新，待升级消息数
     */
    private void refreshDownloadCount() {
        // Counts are read here and handed to the main handler as arg1 (downloading) and arg2
        // (updates).
        List<AppModel> updateList = mSyFramework.getAppCacheManager().getUpdateList();
        int downloadCount = mSyFramework.getAppCacheManager().getDownloadingList().size();//下载正在下载
        int updateCount = updateList.size();//待升级
        Message handlerMsg = handler.obtainMessage();
        handlerMsg.what = MSG_GAME_DOWNLOAD_COUNT;
        handlerMsg.arg1 = downloadCount;
        handlerMsg.arg2 = updateCount;
        handler.sendMessage(handlerMsg);
    }

    /**
     * 刷新未读消息数
     */
    private void refreshMessageCount() {
        //查个人消息
        String username = null;
        // Personal messages are counted only when logged in, and messages stored under "tourist"
        // are always added. Example: 3 unread for the user plus 2 tourist messages give a badge of
        // 5.
        if (PPUtil.isLogined()) {
            username = PPUtil.getLoginedUser().getUid();
        }
        //查询未读消息条数的逻辑
        int msgCount = 0;
        if (username != null) {
            msgCount = MyDBUtils.getInstance(this).getUnReadMessage(
                    username);
        }
        //查普遍消息
        msgCount += MyDBUtils.getInstance(this).getUnReadMessage(
                "tourist");
        Message handlerMsg = handler.obtainMessage();
        handlerMsg.what = MSG_CENTER_COUNT;
        handlerMsg.arg1 = msgCount;
        handler.sendMessage(handlerMsg);
    }

    /**
     * Fills ppUserBean only when logged in; otherwise it keeps whatever it held.
     */
    public void syncShowUserInfo(Context context) {
        if (PPUtil.isLogined()) {
            ppUserBean = DBUtil3X.getLoginedUser();
        }
    }
}
