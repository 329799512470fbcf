/*
 * Shows the detail screen for one gift: a header with game data, three tabs (gift content, usage
 * rule, comments), a bottom bar with get, strategy and download buttons, and an optional reminder
 * area. The GiftModel passed to the constructor goes through setDetailType and refreshViews, which
 * pick one of four states (0 for ended, TYPE_MINE, TYPE_DETAIL_QIANG, TYPE__DETAIL_TAO) and set
 * the labels and button to match. A click on the get button passes login, pay and captcha checks
 * before a qiang or tao request is sent through ShouyouDataManager. The results arrive in
 * onSuccess and onFailure, which update the model, mCurrentDetailType and the account fields, call
 * refreshViews again and open the account dialog. A Handler ticks a per-second countdown on the
 * get button, and AlarmManager holds the reminder alarms.
 */
package com.telnovel.game.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.CommentActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.WarnMessage;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.binding.GiftBinding;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.gift.receiver.AlarmReceiver;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.pay.PayActivity;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.ui.ATableFragment2;
import com.telnovel.game.shouyougame.ui.detail.GameCommentListFragment;
import com.telnovel.game.shouyougame.view.BarDrawCustomView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.FragmentTabBar;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.ShouyouSecurity;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.BegUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.GiftDialogUtil;
import com.telnovel.game.util.GiftLoadingDialogUtil;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.LoginDialog;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own comment list, click events, the tao prompt in the loading
 * dialog, network results, the login dialog's immediate-get callback, the captcha dialog and the
 * download button, so most of its flow enters through these interface methods.
 */
@SuppressLint("ValidFragment")
public class GiftTableFragment extends ATableFragment2 implements
        GameCommentListFragment.CommentCallBack, View.OnClickListener, GiftDialogUtil.TaoListener,
        ShouyouDataManager.DataLoadListener, LoginDialog.ImmediateGetCallBack,
        GiftCaptchaDialog.GiftCaptchaFinishListener, DetailDownloadButton.DetailDownloadListener {

    // 请求类型
    private static final int HTTP_DETAIL = 1;
    /**
     * Request ids passed to ShouyouDataManager. Qiang and tao requests both use HTTP_HAO, so the
     * result handlers tell them apart by mCurrentDetailType, not by the id.
     */
    private static final int HTTP_HAO = 2;

    /**
     * A single loading dialog shared by the qiang and tao flows. It is shown before each request,
     * and on some failures it is switched to show a tao offer instead of being dismissed.
     */
    private GiftLoadingDialogUtil mLoadingDialog;
    private ShouyouDataManager dataManager;

    /**
     * The gift being shown. onSuccess replaces it with the detail response and fills in its
     * account and password after a qiang or tao success. Almost every method reads it without a
     * null check.
     */
    private GiftModel mGiftModel;
    /**
     * Only the task from the detail request is kept, so onDestroy can detach its listener. Qiang
     * and tao tasks are not stored.
     */
    private RequestTask mTask;
    /**
     * Holds 0 (ended), TYPE_MINE, TYPE_DETAIL_QIANG or TYPE__DETAIL_TAO. setDetailType sets it,
     * refreshViews may override it, and onFailure switches it to tao when a qiang attempt fails
     * but tao is allowed. onClick and onSuccess branch on it.
     */
    private int mCurrentDetailType;

    private GiftDialogUtil mGiftDialog;
    /**
     * Seconds left before qiang opens. refreshViews seeds it and CountdownHandler decrements it
     * once per second until it reaches zero.
     */
    private long getGiftCountdown;
    private Activity mActivity;

    public static final String TAG = "GiftTableFragment";
    /**
     * Tab marks double as page positions, which onPageChange compares against.
     */
    public static final int TAB_MARK_GIFT = 0;
    public static final int TAB_MARK_EXCHANGE = 1;
    public static final int TAB_MARK_COMMENT = 2;
    /**
     * Detail types. TYPE_MINE also doubles as the dialog type in showGiftDialog(1) calls.
     */
    public static final int TYPE_MINE = 1;
    public static final int TYPE_DETAIL_QIANG = 2;
    public static final int TYPE__DETAIL_TAO = 3;
    /**
     * Request code for PayActivity. onActivityResult reads the pay outcome only for this code.
     */
    public static final int REQUSET = 2;

    private int previousPageIndex = 0;
    private LinearLayout linear_giftdetail_btn;
    private RelativeLayout detail_comment_layout;
    private TextView detail_comment_edit;
    
    /**
     * Five minutes in seconds. It is the upper bound for showing a live countdown on the get
     * button, and the lead time of a reminder alarm before the send time.
     */
    public static final long COUNT_DOWN = 5 * 60;

    /**
     * Filled from the model or from a qiang or tao response. While empty, showGiftDialog does
     * nothing, and refreshViews treats a non-empty model account as TYPE_MINE.
     */
    private String mAccount = "";
    private String mPassword = "";
    
    private BlurImageView iv_giftdetail_bg;
    private TextView tvGiftDetailSubscribed;
    private Button btnGiftDetailSubscribed;
    
    private Button mGetButton;
    private Button mZoneButton;
    private DetailDownloadButton mDownloadButton;
    
    private GameCommentListFragment commentListFragment;

    /**
     * Comment count and topic id come from the comment list callback. The topic id stays -1 until
     * then unless it is restored from the saved state, and it is sent with each new comment.
     */
    private long mCommentCount;
    private long mTopicId = -1;
    
    /**
     * These views are injected here and are also looked up again by id in initView and
     * getFragmentTabBar.
     */
    @ViewInject(R.id.viewpagerbar_layout)
    private RelativeLayout viewPagerBarLayout;
    @ViewInject(R.id.global_viewpage_tab)
    private FragmentTabBar viewPagerBar;
    @ViewInject(R.id.detail_top_layout)
    RelativeLayout topLayout;
    @ViewInject(R.id.detail_top_scrollView)
    YScrollView scrollView;
    @ViewInject(R.id.linear_giftcompanydata)
    LinearLayout linear_giftcompanydata;

    /**
     * Set by the check run from the constructor and after a successful request. While true and the
     * strategy tag bit is not set, refreshViews shows the requested label and disables the zone
     * button.
     */
    private boolean mHasBegedStrategy = false;
    
    private RelativeLayout ralative_giftdetail_warn;// 预约提醒区域

    /**
     * Becomes true only once refreshViews shows the reminder area. After that, showBottomLayout
     * hides and restores it when the comment tab is entered or left.
     */
    private boolean canWarn = false;

    public GiftTableFragment(Context context) {
        super(context);
    }

    /**
     * The model must not be null here: checkBegStatus dereferences it at once, before the fragment
     * is attached.
     */
    public GiftTableFragment(Context context, GiftModel giftModel) {
        super(context);
        this.mGiftModel = giftModel;
        // The async status callback calls refreshViews, which returns early while getActivity() is
        // still null, so a result that arrives before attach only updates mHasBegedStrategy.
        checkBegStatus();
    }

    /**
     * The stored Activity is used for dialogs, database access and intents throughout, including
     * in callbacks that come after the fragment may have been detached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Builds the layout, registers the three tabs, works out the detail type and fills the views.
     * The type must be set before refreshViews, which may refine it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be inflated and bound before initView and refreshViews look them up by id
        // from viewGroup.
        setContentView(R.layout.giftdetail_fragment, true);
        ViewUtils.inject(viewGroup);
        initView();
        // Restores the comment topic id so that a comment sent after recreation still goes to the
        // right topic.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("topicId")) {
            mTopicId = savedInstanceState.getLong("topicId");
        }
        // Registers the marks in tab order. createFragmentByMark builds each fragment and the
        // string array below gives the matching titles.
        registerFragment(TAB_MARK_GIFT);
        registerFragment(TAB_MARK_EXCHANGE);
        registerFragment(TAB_MARK_COMMENT);
        
        initViewPagerTab(new int[] {
                R.string.gift_detail_onedetail,
                R.string.gift_detail_exchange,
                R.string.gift_detail_comment });

        // The manager uses this fragment as its listener for the detail, qiang and tao requests.
        dataManager = new ShouyouDataManager(mActivity);
        // 判断礼包类型
        mCurrentDetailType = setDetailType(mGiftModel.isCanQiang(),
                mGiftModel.isCanTao());
        Log.e(TAG, "mCurrentDetailType 类型是" + mCurrentDetailType);
        // If the model already carries an account, refreshViews switches the type to TYPE_MINE,
        // and the check below then opens the account dialog at once.
        refreshViews();
        if (mCurrentDetailType == TYPE_MINE) {
            showGiftDialog(1);
        }
        // Lets the tab bar and company data area float over the scroll view, with padding values
        // passed as floats.
        setfloatingViews(scrollView, viewPagerBarLayout, linear_giftcompanydata);
        setFloatViewPadding(7f, 5.3f, 7f, 5.3f);

    }

    /**
     * Selects the gift tab after the view exists, so the first page shown is the gift content.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentMark(TAB_MARK_GIFT);
    }

    // 判断礼包类型
    private int setDetailType(boolean canQiang, boolean canTao) {
        // Opening from the tao entry wins over both flags. Otherwise qiang takes priority over
        // tao, and with neither flag set the result is 0, which refreshViews shows as ended. For
        // example, canQiang=false and canTao=true gives TYPE__DETAIL_TAO.
        if (((GiftDetailActivity) getActivity()).isFormTao()) {
            return TYPE__DETAIL_TAO;
        }
        if (canQiang) {
            return TYPE_DETAIL_QIANG;
        }
        if (canTao) {
            return TYPE__DETAIL_TAO;
        }
        return 0;
    }

    // 显示弹窗
    private void showGiftDialog(int types) {
        // Does nothing until an account has been received and while the activity is finishing, so
        // calls made before a successful qiang or tao are harmless. Type 1 is used for qiang and
        // own gifts, and 2 after a tao result.
        if (!TextUtils.isEmpty(mAccount) && !mActivity.isFinishing()) {
            mGiftDialog = new GiftDialogUtil(mActivity);
            mGiftDialog.setAccount(mAccount);
            mGiftDialog.setPassword(mPassword);
            mGiftDialog.setDialogType(types);
            mGiftDialog.setTaoListener(this);
            mGiftDialog.show();
        }
    }

    // 初始化组件
    private void initView() {
        // Looks up and wires the views, including fields already bound by injection. The fragment
        // handles clicks on the subscribe button, comment box, get button and zone button itself.
        iv_giftdetail_bg = (BlurImageView) viewGroup
                .findViewById(R.id.iv_giftdetail_bg);
        tvGiftDetailSubscribed = (TextView) viewGroup
                .findViewById(R.id.tvGiftDetailSubscribed);
        btnGiftDetailSubscribed = (Button) viewGroup
                .findViewById(R.id.btnGiftDetailSubscribed);
        btnGiftDetailSubscribed.setOnClickListener(this);
        viewPagerBar = (FragmentTabBar) viewGroup
                .findViewById(R.id.global_viewpage_tab);
        viewPagerBarLayout = (RelativeLayout) viewGroup
                .findViewById(R.id.viewpagerbar_layout);
        scrollView = (YScrollView) viewGroup
                .findViewById(R.id.detail_top_scrollView);
        topLayout = (RelativeLayout) viewGroup
                .findViewById(R.id.detail_top_layout);
        linear_giftcompanydata = (LinearLayout) viewGroup
                .findViewById(R.id.linear_giftcompanydata);
        mGetButton = (Button) viewGroup.findViewById(R.id.btn_giftdetail_get);
        mZoneButton = (Button) viewGroup.findViewById(R.id.btn_giftdetail_zone);
        mDownloadButton = (DetailDownloadButton) viewGroup
                .findViewById(R.id.btn_giftdetail_download);
        // The download button reports state changes back through onRefresh, which updates its
        // icon.
        mDownloadButton.setDetailDownloadListener(this);

        detail_comment_layout = (RelativeLayout) viewGroup
                .findViewById(R.id.detail_comment_layout);
        detail_comment_edit = (TextView) viewGroup
                .findViewById(R.id.detail_comment_edit);
        detail_comment_edit.setOnClickListener(this);
        mGetButton.setOnClickListener(this);
        mZoneButton.setOnClickListener(this);
        // 预约礼包提醒view
        ralative_giftdetail_warn = (RelativeLayout) viewGroup
                .findViewById(R.id.ralative_giftdetail_warn);

        linear_giftdetail_btn = (LinearLayout) viewGroup
                .findViewById(R.id.linear_giftdetail_btn);
        // Created once here and reused for every request, so its state carries over between
        // attempts.
        mLoadingDialog = new GiftLoadingDialogUtil(mActivity);
    }

    // 组件赋值
    private void refreshViews() {
        // Also guards the early callback from checkBegStatus, which can arrive before the fragment
        // is attached.
        if (null == mGiftModel || null == getActivity()) {
            return;
        }
        // A model with an account means the user already holds this gift. The tao entry keeps the
        // tao type so the tao dialog flow still applies.
        if (!TextUtils.isEmpty(mGiftModel.getAccount())) {
            mAccount = mGiftModel.getAccount();
            mPassword = mGiftModel.getPassword();
            mCurrentDetailType = TYPE_MINE;
            if (((GiftDetailActivity) getActivity()).isFormTao()) {
                mCurrentDetailType = TYPE__DETAIL_TAO;
            }
        }
        // When both modes are allowed but the qiang stock is 0, tao is shown instead. This also
        // overrides TYPE_MINE set just above.
        if (mGiftModel.isCanQiang() && mGiftModel.isCanTao()) {
            if (mGiftModel.getQiangResidue() == 0) {
                mCurrentDetailType = TYPE__DETAIL_TAO;
            }
        }
        // The same gift image fills both the header background and the logo, each with its own
        // default drawable.
        iv_giftdetail_bg.setDefBitmapResID(R.drawable.detail_top_layout_bg);
        iv_giftdetail_bg.loadImage(mGiftModel.getGiftImg());
        // 标题
        String title = mGiftModel.getGiftName();
        ((GiftDetailActivity) getActivity()).setTitle(title);
        // 游戏名称
        TextView giftdetailName = (TextView) viewGroup
                .findViewById(R.id.tv_giftdetail_name);
        giftdetailName.setText(mGiftModel.getGameName());
        // logo
        CornerRectangleImageView giftdetailLogo = (CornerRectangleImageView) viewGroup
                .findViewById(R.id.iv_giftdetail_logo);
        giftdetailLogo.setIconMask(R.drawable.def_mark_game_detail);
        giftdetailLogo.setDefBitmapResID(R.drawable.def_mark_game_detail);
        giftdetailLogo.loadImage(mGiftModel.getGiftImg());

        MyDBUtils dbUtils = MyDBUtils.getInstance(mActivity);
        // Subscription state comes from the local database by game code, and onResume re-reads it
        // in the same way.
        if (dbUtils.isSubRel(mGiftModel.getGameCode())) {
            btnGiftDetailSubscribed
                    .setBackgroundResource(R.drawable.btn_bg_gray_yet);
            btnGiftDetailSubscribed.setText("已订阅");
        } else {
            btnGiftDetailSubscribed
                    .setBackgroundResource(R.drawable.selector_white);
            btnGiftDetailSubscribed.setText("订阅游戏");
        }
        // 订阅数
        if (mGiftModel.getSubscribeCount() >= 0) {
            // Formats the count with the shared statistics formatter. A negative count leaves the
            // text as it is.
            String count = StringUtils.getStatisticalFormat(mGiftModel
                    .getSubscribeCount());
            tvGiftDetailSubscribed.setText(getString(
                    R.string.detail_subscription, count));
        }
        // When this system flag is off, the subscribe controls are hidden but still filled in.
        if (!SystemProperty.SC_GAME) {
            btnGiftDetailSubscribed.setVisibility(View.GONE);
            tvGiftDetailSubscribed.setVisibility(View.GONE);
        }
        // 运营商
        TextView giftdetailOpertate = (TextView) viewGroup
                .findViewById(R.id.tv_giftdetail_operator);
        giftdetailOpertate.setText("运营商：" + mGiftModel.getOperators());
        // 有效期
        TextView giftdetailExpire = (TextView) viewGroup
                .findViewById(R.id.tv_giftdetail_expire);
        // The end time is in seconds and is multiplied by 1000 for the formatter, which takes
        // milliseconds.
        giftdetailExpire.setText("有效期："
                + StringUtils
                        .convertSecondsToYYMMDDString(mGiftModel
                                .getEndTime() * 1000));
        // 进入攻略
        if ((mGiftModel.getGiftTag() & 0x10) != 0) {
            // The tag bit tested with 0x10 makes the button open the strategy. Otherwise the label
            // depends on whether a strategy was already requested. onClick later tells these cases
            // apart by comparing the label text.
            mZoneButton.setText("进入攻略");
            mZoneButton.setEnabled(true);
        } else if (mHasBegedStrategy) {
            mZoneButton.setText("已求购");
            mZoneButton.setEnabled(false);
        } else {
            mZoneButton.setText("求攻略");
            mZoneButton.setEnabled(true);
        }
        // The activity can turn the strategy button off. The visibility check keeps it from hiding
        // a button that is already hidden.
        if (!((GiftDetailActivity) getActivity()).isNeedStrategy()
                && mZoneButton.getVisibility() == View.VISIBLE) {
            mZoneButton.setVisibility(View.GONE);
        }
        // 下载
        if (!TextUtils.isEmpty(mGiftModel.getAndroidUrl())) {
            // The Android URL may have the form package;address. Index 1 is the download address
            // and index 0 the package name. With no semicolon, the whole value is the address and
            // the package stays empty.
            String url = "";
            if (mGiftModel.getAndroidUrl().contains(";")) {
                url = mGiftModel.getAndroidUrl().split(";")[1];
            } else {
                url = mGiftModel.getAndroidUrl();
            }
            String packageName = "";
            if (mGiftModel.getAndroidUrl().contains(";")) {
                packageName = mGiftModel.getAndroidUrl().split(";")[0];
            }
            // Builds the download model from gift data so that the download button can track and
            // show its state for this game.
            AppModel downloadModel = new AppModel();
            downloadModel.setGameName(mGiftModel.getGameName());
            downloadModel.setPackageName(packageName);
            downloadModel.setPic(mGiftModel.getGiftImg());
            downloadModel.setPackageUrl(url);
            downloadModel.setGameId(mGiftModel.getGameCode());
            downloadModel.setDownloadPostion("礼包详情页");

            // Reads the model back from the button, so the icon reflects whatever state the button
            // has attached to it.
            mDownloadButton.setDownloadModel(downloadModel);
            AppModel model = mDownloadButton.getDownloadModel();
            initDownloadBtnState(mDownloadButton, model);

            // The button is shown only when a download address exists and the system flag is on.
            if (!SystemProperty.SC_GAME) {
                mDownloadButton.setVisibility(View.GONE);
            } else {
                mDownloadButton.setVisibility(View.VISIBLE);
            }
        } else {
            mDownloadButton.setVisibility(View.GONE);
        }

        // This must run after the download and zone buttons have their final visibility, because
        // it depends on both.
        boolean isOneButton = isOnlyOneButton();

        if (isOneButton) {
            FrameLayout fl = (FrameLayout) viewGroup
                    .findViewById(R.id.frameLayoutGiftGet);
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            // Converts 10 dp to pixels with rounding. At density 2.0, 10*2+0.5 = 20.5 truncates to
            // 20 px of side margin, so the lone get button fills the row.
            float scale = getResources().getDisplayMetrics().density;
            int px = (int) (10 * scale + 0.5f);// 按钮间距
            lpp.setMargins(px, 0, px, 0);
            lpp.gravity = Gravity.CENTER;
            fl.setLayoutParams(lpp);
        }

        // Sets the info rows and get button for each type. With one button only, the top icon is
        // removed in most branches so the text stays centred.
        switch (mCurrentDetailType) {
        // Type 0 means neither qiang nor tao is allowed, so the button shows ended and stays
        // disabled.
        case 0:
            if (isOneButton) {
                mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mGetButton.setText("已结束");
            mGetButton.setEnabled(false);
            break;
        // The user already holds the gift. The button opens the account dialog and stays enabled,
        // since refreshViews never disables it in this branch.
        case TYPE_MINE:
            // 剩余礼包
            TextView giftdetailResidue = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_residue);
            giftdetailResidue.setText("剩余礼包："
                    + mGiftModel.getQiangResidue());
            TextView giftdetailRate = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_rate);
            giftdetailRate
                    .setText("中奖几率：" + getRateString(mGiftModel.getRate()));

            // The condition text joins a points cost with the one-cent check. For example, point
            // "50" with the pay flag gives "50积分、1分钱验证", and point "0" with the pay flag gives
            // only "1分钱验证".
            if (mGiftModel.getPoint().equals("0")
                    || mGiftModel.getPoint().equals("")) {
                String pay = "";
                if (mGiftModel.isPayFlag()) {
                    pay = "1分钱验证";
                }
                if (pay.equals("")) {
                    TextView giftdetailCondition = (TextView) viewGroup
                            .findViewById(R.id.tv_giftdetail_condition);
                    giftdetailCondition.setText("");
                } else {
                    TextView giftdetailCondition = (TextView) viewGroup
                            .findViewById(R.id.tv_giftdetail_condition);
                    giftdetailCondition.setText(pay);
                }
            } else {
                String point = mGiftModel.getPoint() + "积分";
                String pay = "";
                if (mGiftModel.isPayFlag()) {
                    pay = "、1分钱验证";
                }
                TextView giftdetailCondition = (TextView) viewGroup
                        .findViewById(R.id.tv_giftdetail_condition);
                giftdetailCondition.setText(point + pay);
            }
            if (isOneButton) {
                mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mGetButton.setText("查看礼包");

            break;
        // In the qiang state the button may be ready, counting down, waiting with a reminder, or
        // finished, depending on stock, the send interval and the end time.
        case TYPE_DETAIL_QIANG:

            TextView giftdetailQiangResidue = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_residue);
            giftdetailQiangResidue.setText("剩余礼包："
                    + mGiftModel.getQiangResidue());
            TextView giftdetailQiangRate = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_rate);
            giftdetailQiangRate.setText(Html.fromHtml("中奖几率：<br/>"
                    + getRateString(mGiftModel.getRate())));

            // This builds the same condition text as the TYPE_MINE branch, except that the rate
            // line here is split over two lines through HTML.
            if (mGiftModel.getPoint().equals("0")) {
                String pay = "";
                if (mGiftModel.isPayFlag()) {
                    pay = "1分钱验证";
                }
                if (pay.equals("")) {

                    TextView giftdetailQiangCondition = (TextView) viewGroup
                            .findViewById(R.id.tv_giftdetail_condition);
                    giftdetailQiangCondition.setText("");
                } else {

                    TextView giftdetailQiangCondition = (TextView) viewGroup
                            .findViewById(R.id.tv_giftdetail_condition);
                    giftdetailQiangCondition.setText(pay);
                }
            } else {
                String point = mGiftModel.getPoint() + "积分";
                String pay = "";
                if (mGiftModel.isPayFlag()) {
                    pay = "、1分钱验证";
                }
                TextView giftdetailQiangCondition = (TextView) viewGroup
                        .findViewById(R.id.tv_giftdetail_condition);
                giftdetailQiangCondition.setText(point + pay);
            }

            // 排除0库存
            if (mGiftModel.isCanQiang() && mGiftModel.getQiangResidue() > 0
                    && mGiftModel.getSendInterval() <= 0
                    && mGiftModel.getEndTime() * 1000L >= System.currentTimeMillis()) {
                // Ready only when qiang is allowed, stock is above zero, the send interval has
                // elapsed and the end time, in seconds times 1000, is not yet past. A rate above 1
                // shows the draw label, and a rate of 1 shows the direct-get label.
                if (isOneButton) {
                    mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            0);
                }
                mGetButton.setText(mGiftModel.getRate() > 1 ? "抽取礼包" : "领取礼包");
                mGetButton.setVisibility(View.VISIBLE);
                mGetButton.setEnabled(true);
            } else {
                // 倒计时
                if (mGiftModel.getSendInterval() > 0) {
                    // Within five minutes of opening, the button counts down live. For example, an
                    // interval of 120 s starts the handler at 120, and it reaches zero two minutes
                    // later.
                    if (mGiftModel.getSendInterval() <= COUNT_DOWN) {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(
                                        R.drawable.global_icon_countdown),
                                null, null);
                        // Removing pending tick messages first keeps a repeated refresh from
                        // running two countdown chains at the same time.
                        getGiftCountdown = mGiftModel.getSendInterval();
                        mCountdownHandler.removeMessages(0);
                        mCountdownHandler.sendEmptyMessage(0);
                    } else {
                        if (isOneButton) {
                            mGetButton.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, 0, 0);
                        }
                        mGetButton.setText(mGiftModel.getRate() > 1 ? "抽取礼包"
                                : "领取礼包");
                        mGetButton.setEnabled(false);
                        /************* 预约提醒功能 *************/
                        ralative_giftdetail_warn.setVisibility(View.VISIBLE);// 显示view
                        // The interval is over five minutes, so the button is disabled and the
                        // reminder area is offered instead. The flag lets showBottomLayout hide
                        // and restore it when tabs change.
                        canWarn = true;
                        // 预约礼包提示 时间设置
                        TextView tv_giftdetail_warntext = (TextView) viewGroup
                                .findViewById(R.id.tv_giftdetail_warntext);
                        // The send time is in seconds and is converted to milliseconds for the
                        // month-day-time formatter.
                        tv_giftdetail_warntext
                                .setText(StringUtils
                                        .convertSecondsToMMDDHHMMString(mGiftModel
                                                .getSendTime() * 1000)
                                        + "开始发放");
                        Log.e(TAG, "mGiftModel.getSendTime()"
                                + mGiftModel.getSendTime());
                        // button设置
                        Button btn_giftdetail_warn = (Button) viewGroup
                                .findViewById(R.id.btn_giftdetail_warn);
                        btn_giftdetail_warn.setOnClickListener(this);
                        // The reminder label reflects whether a reminder row for this gift id is
                        // already stored.
                        if (WarnMessage.createGiftMessage(
                                String.valueOf(mGiftModel.getGiftId()))
                                .isExist(mActivity)) {
                            Button btn_giftdetail_warntext = (Button) viewGroup
                                    .findViewById(R.id.btn_giftdetail_warn);
                            btn_giftdetail_warntext.setText("已设置提醒");
                        } else {
                            Button btn_giftdetail_warntext = (Button) viewGroup
                                    .findViewById(R.id.btn_giftdetail_warn);
                            btn_giftdetail_warntext.setText("点击预约提醒");
                        }
                        /************* 预约提醒功能 *************/
                    }
                } else {
                    if (isOneButton) {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                0, 0);
                    }
                    // With no stock and no pending interval, a future end time shows ended and a
                    // past one shows expired.
                    if (mGiftModel.getEndTime() * 1000L >= System
                            .currentTimeMillis()) {
                        mGetButton.setText("已结束");
                    } else {
                        mGetButton.setText("已过期");
                    }
                    mGetButton.setEnabled(false);
                }
            }
            break;
        // The tao state shows the total tao stock and always shows a 100% rate.
        case TYPE__DETAIL_TAO:

            TextView giftdetailQiangResidue2 = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_residue);
            giftdetailQiangResidue2.setText("淘号数量："
                    + mGiftModel.getTaoStockAll());
            TextView giftdetailQiangRate2 = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_rate);
            // getRateString(1) returns "100%".
            giftdetailQiangRate2.setText("中奖几率：" + getRateString(1));

            TextView giftdetailQiangCondition2 = (TextView) viewGroup
                    .findViewById(R.id.tv_giftdetail_condition);
            giftdetailQiangCondition2.setText("");

            // Ready only when tao is allowed, tao stock is above zero, the tao interval has
            // elapsed and the tao end time is not past. Unlike qiang, a pending tao interval shows
            // only a disabled coming-soon label, with no countdown.
            if (mGiftModel.isCanTao() && mGiftModel.getTaoStockAll() > 0
                    && mGiftModel.getTaoSendInterval() <= 0
                    && mGiftModel.getTaoEndTime() * 1000L >= System.currentTimeMillis()) {
                if (isOneButton) {
                    mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            0);
                } else {
                    mGetButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.global_tao, 0, 0);
                }
                mGetButton.setText("开始淘号");
                mGetButton.setEnabled(true);
            } else {
                if (mGiftModel.getTaoSendInterval() > 0) {
                    mGetButton.setVisibility(View.VISIBLE);
                    if (isOneButton) {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                0, 0);
                    } else {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.global_tao, 0, 0);
                    }
                    mGetButton.setText("即将淘号");
                    mGetButton.setEnabled(false);
                } else {
                    if (isOneButton) {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                0, 0);
                    }
                    if (mGiftModel.getTaoEndTime() * 1000L >= System
                            .currentTimeMillis()) {
                        mGetButton.setText("已结束");
                    } else {
                        mGetButton.setText("已过期");
                    }
                    mGetButton.setEnabled(false);
                }
            }
            break;
        }
    }

    // 是否只有一个按钮
    private boolean isOnlyOneButton() {
        // True only when neither the download nor the zone button is VISIBLE. INVISIBLE counts the
        // same as GONE here.
        return (mDownloadButton.getVisibility() == View.VISIBLE || mZoneButton
                .getVisibility() == View.VISIBLE) ? false : true;
    }

    /**
     * For example, rate 1 gives "100%", 250 gives "1/250", and 35000 gives "1/3万" because the
     * division by 10000 is integer division.
     */
    private String getRateString(long rate) {
        String rateString = "";
        if (rate == 1) {
            rateString = "100%";
        } else if (1 < rate && rate < 10000) {
            rateString = "1/" + rate;
        } else {
            rateString = "1/" + rate / 10000 + "万";
        }
        return rateString;
    }

    @Override
    protected FragmentTabBar getFragmentTabBar() {
        // Looks the bar up again on each call instead of returning the stored field.
        viewPagerBar = (FragmentTabBar) viewGroup
                .findViewById(R.id.global_viewpage_tab);
        return viewPagerBar;
    }

    @Override
    protected int getContainLayoutResId() {
        return R.id.detail_table_contain_layout;
    }

    /**
     * The bottom bar is switched on every page change. Only the comment tab makes the scroll view
     * send its border events to the comment list.
     */
    @Override
    protected void onPageChange(int position) {
        showBottomLayout(position);
        previousPageIndex = position;
        // commentListFragment is set when createFragmentByMark builds the comment tab.
        if (previousPageIndex == TAB_MARK_COMMENT) {
            scrollView.setScrollContentView(topLayout);
            scrollView.setOnBorderListener(commentListFragment);
        }
    }

    /**
     * Each mark is mapped to its page. An unknown mark returns null.
     */
    @Override
    protected ACommonFragment createFragmentByMark(int fragmentMark) {

        ACommonFragment fragment = null;
        switch (fragmentMark) {
        case TAB_MARK_GIFT:
            fragment = new WebViewFragment(mActivity,
                    mGiftModel.getGiftContent());
            break;
        case TAB_MARK_EXCHANGE:
            WebViewFragment webFragmentWay = new WebViewFragment(mActivity,
                    mGiftModel.getUseRule());
            fragment = webFragmentWay;
            break;
        case TAB_MARK_COMMENT:
            // The comment list is keyed by the gift id plus a fixed suffix, and it reports count
            // and topic back through callBack.
            commentListFragment = new GameCommentListFragment(mActivity, this,
                    mGiftModel.getGiftId() + "_info_654321");
            fragment = commentListFragment;
            break;
        }

        return fragment;
    }

    /**
     * The count is read with getInt into a long field. The topic id read here is what new comments
     * are posted against.
     */
    @Override
    public void callBack(Bundle bd) {
        mCommentCount = bd
                .getInt("game_comment_count");
        mTopicId = bd.getLong("game_comment_topic_id");
        showCommentCount();
    }

    @SuppressLint("ResourceAsColor")
    private void showCommentCount() {

        // Counts over 99 show "99+". A count of zero adds nothing and leaves any badge that is
        // already shown. An existing badge view is reused and its text updated.
        if (mCommentCount > 0) {
            String commentCountStr = null;
            if (mCommentCount > 99) {
                commentCountStr = "99+";
            } else {
                commentCountStr = String.valueOf(mCommentCount);
            }
            BarDrawCustomView barDrawCustomView;
            if (!viewPagerBar.haveDrawCustomViewInterface(TAB_MARK_COMMENT)) {
                barDrawCustomView = new BarDrawCustomView(mActivity,
                        TAB_MARK_COMMENT, commentCountStr);
                barDrawCustomView
                        .setFontColor(R.color.detail_comment_count_color);
            } else {
                barDrawCustomView = (BarDrawCustomView) viewPagerBar
                        .getDrawCustomViewInterface(TAB_MARK_COMMENT);
                barDrawCustomView.setText(commentCountStr);
            }
            viewPagerBar.putDrawCustomViewInterface(TAB_MARK_COMMENT,
                    barDrawCustomView);

        }
    }

    /**
     * All clicks are routed by view id. The get button branches again on mCurrentDetailType.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.detail_comment_edit:
            Map<String, String> keyMap = new HashMap<String, String>();
            keyMap.put("具体页面", "礼包详情");
            BIStatistics.setEvent("评论框点击-具体页面", keyMap);
            Intent intent = new Intent();
            intent.setClass(mActivity, CommentActivity.class);
            // The comment editor returns through onActivityResult, which takes result code 1 as a
            // submitted comment.
            startActivityForResult(intent, 100);
            break;
        case R.id.btnGiftDetailSubscribed:
            addSubcriptionCount();
            break;
        case R.id.btn_giftdetail_get:
            // TYPE_MINE reopens the account dialog. Qiang and tao send requests whose results
            // arrive in onSuccess or onFailure.
            switch (mCurrentDetailType) {
            case TYPE_MINE:
                showGiftDialog(1);
                break;
            case TYPE_DETAIL_QIANG:
                if (mGiftModel == null) {
                    return;
                }
                // A rate above 1 is logged as a random draw, and a rate of 1 as a direct receive.
                if (mGiftModel.getRate() > 1) {
                    StatisticalDataUtil.setV3Data(mGiftModel.getGameName(), ""
                            + mGiftModel.getGiftId(), ""
                            + mGiftModel.getGameCode(),
                            StatisticalDataUtil.ItemType.GIFT,
                            StatisticalDataUtil.OperatorType.RANDOM);
                } else {
                    StatisticalDataUtil.setV3Data(mGiftModel.getGameName(), ""
                            + mGiftModel.getGiftId(), ""
                            + mGiftModel.getGameCode(),
                            StatisticalDataUtil.ItemType.GIFT,
                            StatisticalDataUtil.OperatorType.RECEIVE);
                }
                // Without a login, the dialog is opened with no callback, and a successful login
                // reloads the detail. An old user gets this fragment as the callback, so the
                // dialog can call getGift. Otherwise the pay check comes first, then the captcha,
                // and only then the request.
                if (!GiftBinding.isLogined(this.mActivity)) {
                    createLoginDialog(null);
                } else if (GiftBinding.isOldUser(this.mActivity)) {
                    createLoginDialog(this);
                } else {
                    if (mGiftModel.isPayFlag() && !mGiftModel.isUserPayFlag()) {
                        showPayDialog();
                    } else {
                        if (mGiftModel.isCaptcha()) {
                            GiftCaptchaDialog giftCaptchaDialog = new GiftCaptchaDialog(
                                    this.mActivity);
                            giftCaptchaDialog.setListener(this);
                            giftCaptchaDialog.show();
                        } else {
                            mLoadingDialog.show();
                            sendQiangRequest(null);
                        }
                    }
                }
                break;
            // The game type is mapped for statistics: 1 logs type 2 and the 端游 label, and any
            // other value logs type 1 and 手游. Tao then requests at once, without pay or captcha
            // checks.
            case TYPE__DETAIL_TAO:
                if (mGiftModel == null) {
                    return;
                }
                int type = 1;
                if (mGiftModel.getGameType() == 1) {
                    type = 2;
                }
                StatisticalDataUtil.setV2Data(mGiftModel.getGiftName(), ""
                        + mGiftModel.getGiftId(),
                        StatisticalDataUtil.ItemType.GIFT,
                        StatisticalDataUtil.OperatorType.RANDOM, ""
                                + mGiftModel.getGiftId(), "" + type, "", "", "");

                String game = "手游";
                if (mGiftModel.getGameType() == 1) {
                    game = "端游";
                }
                StatisticalDataUtil.setTalkingData("淘号-" + game, "淘号-" + game, "淘号-"
                        + game + "次数", "点击淘号-" + game + "次数");
                mLoadingDialog.show();
                sendTaoRequest(null);
                break;
            default:
                break;
            }
            break;
        case R.id.btn_giftdetail_zone:
            if (mGiftModel == null) {
                return;
            }
            // The action is chosen by the button label refreshViews set: the request label asks
            // for a strategy, the requested label does nothing, and any other label opens the
            // strategy.
            if ("求攻略".equals(((TextView) v).getText())) {
                begStrategy();
            } else if (!"已求购".equals(((TextView) v).getText())) {
                String currentGameName = mGiftModel.getGameName();
                long currentStrategyId = mGiftModel.getStrategyId();
                // A strategy id of 0 means there is nothing to open, so the click is ignored.
                if (currentStrategyId != 0) {
                    StatisticalDataUtil.setV2Data(currentGameName, ""
                            + currentStrategyId,
                            StatisticalDataUtil.ItemType.WALKTHROUGH,
                            StatisticalDataUtil.OperatorType.VIEW, ""
                                    + mGiftModel.getGameCode(), mGiftModel
                                    .getGameType() == 2 ? "1" : "2", "", "", "");
                    Intent intent2 = new Intent(context,
                            StrategyDetailActivity.class);
                    intent2.putExtra("t", currentGameName);
                    intent2.putExtra("i", "" + currentStrategyId);
                    intent2.putExtra("gameCode", mGiftModel.getGameCode());
                    intent2.putExtra("from_page", "gift_page");
                    context.startActivity(intent2);
                }
            }
            break;
        /************* 预约提醒功能 *************/
        case R.id.btn_giftdetail_warn:// 提醒按钮
            WarnMessage wm = WarnMessage.createGiftMessage(String.valueOf(mGiftModel
                    .getGiftId()));
            if (wm.isExist(mActivity)) {
                // 设为未提醒
                ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn))
                        .setText("点击预约提醒");
                // 已提醒 再次点击取消提醒
                Intent i = new Intent(mActivity, AlarmReceiver.class);
                // Request code giftId matches the one used when setting the alarm. Extras are
                // ignored when PendingIntents are matched, so this plain intent finds and cancels
                // the alarm.
                PendingIntent sender = PendingIntent.getBroadcast(
                        mActivity, mGiftModel.getGiftId(), i, 0);
                AlarmManager am = (AlarmManager) mActivity
                        .getSystemService(Context.ALARM_SERVICE);
                am.cancel(sender);
                // 从数据库删除
                WarnMessage.createGiftMessage(
                        String.valueOf(mGiftModel.getGiftId()))
                        .removeFromDBIfExist(mActivity);
            } else {
                // The alarm fires five minutes before the send time. For example, send time 10,000
                // s gives 10,000,000 - 300,000 = 9,700,000 ms.
                long warntime = (mGiftModel.getSendTime() * 1000)
                        - COUNT_DOWN * 1000;
                // A reminder time already in the past shows an error toast and stores nothing.
                if (warntime - System.currentTimeMillis() >= 0) {
                    // 设为已提醒
                    ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn))
                            .setText("已设置提醒");

                    // 设置闹钟提醒
                    Intent intent_alarm = new Intent(mActivity,
                            AlarmReceiver.class);
                    intent_alarm.putExtra("game_gift_id",
                            mGiftModel.getGiftId());
                    intent_alarm.putExtra("game_detail_name",
                            mGiftModel.getGameName());
                    intent_alarm.putExtra("game_gift_name",
                            mGiftModel.getGiftName());
                    // Using the gift id as the request code gives each gift its own alarm. Setting
                    // one again for the same gift replaces the earlier alarm rather than adding a
                    // second.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            mActivity, mGiftModel.getGiftId(),
                            intent_alarm, 0);

                    AlarmManager alarmManager = (AlarmManager) mActivity
                            .getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, warntime,
                            pendingIntent);
                    // 写入数据库
                    WarnMessage.createGiftMessage(
                            String.valueOf(mGiftModel.getGiftId()))
                            .insertOrUpdateDB(mActivity);

                } else {
                    // The statistics event below is logged whether the alarm was set or not.
                    ToastUtil.showMessageText(mActivity,
                            getString(R.string.gift_time_error));
                }
                Map<String, String> keyMapGift = new HashMap<String, String>();
                keyMapGift.put("具体游戏名称", mGiftModel.getGameName());
                BIStatistics.setEvent("预订礼包提醒", keyMapGift);
            }
            break;
        /************* 预约提醒功能 *************/
        }
    }

    /**
     * Confirming opens PayActivity with REQUSET. onActivityResult then updates the user-pay flag,
     * and the user must press the get button again.
     */
    private void showPayDialog() {
        Dialog payDialog = DialogUtil.createCommonDialog(context,
                new DialogUtil.CustomDialogCallBack() {

                    @Override
                    public void OkClick() {
                        Intent in = new Intent(context, PayActivity.class);
                        startActivityForResult(in, REQUSET);
                    }

                    @Override
                    public void CancelClick() {
                    }
                }, "", "账号验证要花费1分钱，\n确定要支付吗？", "现在支付", "不用了");
        payDialog.show();

    }

    // 是否已求购攻略
    private void checkBegStatus() {
        // Asks by game code whether a strategy was already requested, then redraws so the zone
        // button label follows the answer.
        BegUtil.hasBegStrategy(String.valueOf(mGiftModel.getGameCode()),
                new BegUtil.HasBegCallBack() {
                    @Override
                    public void onCheckStatus(boolean b) {
                        mHasBegedStrategy = b;
                        refreshViews();
                    }

                });
    }

    /**
     * Maps game type 1 to 2 and other values to 1 for the request. On success the zone button is
     * locked only while the fragment is still attached.
     */
    private void begStrategy() {
        int gameType = 1;
        if (mGiftModel.getGameType() == 1) {
            gameType = 2;
        }
        BIStatistics.setEvent("礼包详情求攻略", "具体游戏", mGiftModel.getGameName());
        BegUtil.begStrategy(String.valueOf(mGiftModel.getGameCode()),
                mGiftModel.getGameName(), gameType, new BegUtil.BegCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtil
                                .showMessageText(
                                        MainApplication.context,
                                        "您已成功求购该攻略，当该攻略上架时，我们会在第一时间通知您，请注意查看您的消息哦！");
                        if (getActivity() != null) {
                            mHasBegedStrategy = true;
                            mZoneButton.setEnabled(false);
                            mZoneButton.setText("已求购");
                        }

                    }

                    @Override
                    public void onError() {
                        ToastUtil.showMessageText(MainApplication.context,
                                "求购失败");
                    }
                });
    }

    /**
     * A successful login always reloads the detail. onSuccess then continues the get flow
     * automatically if the refreshed button is enabled.
     */
    public void createLoginDialog(LoginDialog.ImmediateGetCallBack callBack) {
        LoginDialog mLoginDialog = new LoginDialog(mActivity,
                R.style.Transparent_Dialog, callBack);
        mLoginDialog.setLoginSuccessListener(new LoginDialog.LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                sendDetailRequest();
            }
        });
        mLoginDialog.show();
    }
    
    /**
     * Subscribes only when the game is not already subscribed. The button and count change only if
     * the local database reports the subscription after the update call.
     */
    private void addSubcriptionCount() {
        // A network type of 4 shows the no-network message and stops.
        if (HttpUtil.getNetType(context) == 4) {
            ToastUtil.showMessageText(context, getString(R.string.no_net));
            return;
        }
        long idLong = Long.valueOf(mGiftModel.getGameCode());
        String gameName = mGiftModel.getGameName();
        int type = 1;
        if (mGiftModel.getGameType() == 1) {
            type = 2;
        }
        String bi_type;
        if (mGiftModel.getGameType() == 1) {
            bi_type = "礼包详情页端游";
        } else {
            bi_type = "礼包详情页手游";
        }
        // The same tag bit that shows the enter-strategy label decides whether the game is
        // subscribed as a strategy game or as a gift game.
        boolean isRestStrategyGame = (mGiftModel.getGiftTag() & 0x10) != 0;
        
        MyDBUtils dbUtils = MyDBUtils.getInstance(mActivity);
        if (!dbUtils.isSubRel(idLong)) {
            SyncUserRequestData request = new SyncUserRequestData(mActivity);
            if (isRestStrategyGame) {
                request.updateSubscribeGame(mActivity,
                        SyncUserRequestData.GameType.STRATEGY_GAME, idLong + "",
                        gameName, type, true);
            } else {
                request.updateSubscribeGame(mActivity,
                        SyncUserRequestData.GameType.GIFT_GAME, idLong + "",
                        gameName, type, true);
            }
            // Re-checks the database so the confirmation, statistics and "已订阅" label follow only a
            // recorded subscription.
            if (dbUtils.isSubRel(idLong)) {
                DialogUtil.createSubscribeDialog(getActivity()).show();
                BIStatistics.setMoudleSub(String.valueOf(idLong), gameName,
                        bi_type, BIBaseStatistics.SubAction.submit);
                btnGiftDetailSubscribed
                        .setBackgroundResource(R.drawable.btn_bg_gray_yet);
                btnGiftDetailSubscribed.setText("已订阅");
                // Shows the model count plus one without changing the model. A later refreshViews
                // reverts to the model's count.
                String count = StringUtils
                        .getStatisticalFormat(mGiftModel.getSubscribeCount() + 1);
                tvGiftDetailSubscribed.setText(getString(
                        R.string.detail_subscription, count));
            }
        }
    }

    /**
     * Opens the share page with the game and gift names joined by a space, the gift content and
     * image, and a share address built from the gift id.
     */
    @SuppressWarnings("unused")
    private void share() {
        PageCtrl.start2WeiboMoreSharePage(mActivity,
                WeiboShareActivity.GIFT_FLAG, mGiftModel.getGameName() + " "
                        + mGiftModel.getGiftName(), mGiftModel.getGiftContent(),
                mGiftModel.getGiftImg(),
                ShareUtil.getGiftShareAdd(mGiftModel.getGiftId() + "", null), false);
    }

    // 评论页显示评论框，其他页显示操作按钮
    private void showBottomLayout(int position) {
        // The comment tab swaps the action bar for the comment box. The reminder area is touched
        // only when canWarn shows it was made visible.
        if (position == TAB_MARK_COMMENT) {
            linear_giftdetail_btn.setVisibility(View.GONE);
            detail_comment_layout.setVisibility(View.VISIBLE);
            if (canWarn) {
                ralative_giftdetail_warn.setVisibility(View.GONE);
            }
        } else {
            linear_giftdetail_btn.setVisibility(View.VISIBLE);
            detail_comment_layout.setVisibility(View.GONE);
            if (canWarn) {
                ralative_giftdetail_warn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from the loading dialog's tao offer after a qiang failure. It reuses HTTP_HAO, so
     * onSuccess then shows the tao dialog, since onFailure has already switched the type.
     */
    @Override
    public void onKeepTao() {
        sendTaoRequest(null);
    }

    /**
     * Each message updates the get button once and, while time remains, posts the next tick one
     * second later.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Stops the chain when the activity is finishing. onDestroy also clears any pending
            // ticks.
            if (mActivity.isFinishing()) {
                return;
            }
            // The remaining seconds are converted to milliseconds for formatting, then
            // decremented. From 2 the button shows two ticks, and the third message enables it.
            if (getGiftCountdown > 0) {
                String time = StringUtils
                        .splitTommss(getGiftCountdown * 1000);
                mGetButton.setText(time);
                mGetButton.setEnabled(false);
                getGiftCountdown--;
                sendEmptyMessageDelayed(0, 1000);
            } else {
                // At zero the gift icon and the get label return and the button becomes clickable,
                // without a new detail request.
                mGetButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(
                                R.drawable.global_icon_gift), null, null);
                mGetButton.setText(mGiftModel.getRate() > 1 ? "抽取礼包" : "领取礼包");
                mGetButton.setEnabled(true);
            }
        }
    }

    /**
     * Fetches fresh gift details under HTTP_DETAIL. This is the only task kept so onDestroy can
     * detach from it.
     */
    private void sendDetailRequest() {
        mTask = dataManager.requestQiangDetail(HTTP_DETAIL, this,
                mGiftModel.getGiftId());
    }

    /**
     * A null captcha means no captcha was entered. The tao flow never passes one from this class.
     */
    private void sendTaoRequest(String captcha) {
        dataManager.requestTao(HTTP_HAO, this, mGiftModel.getGiftId(), captcha);
    }

    /**
     * The request body is the signed parameter string built by getGiftParam.
     */
    private void sendQiangRequest(String captcha) {
        dataManager.requestQiang(HTTP_HAO, this, getGiftParam(
                mGiftModel.getGiftId() + "", captcha));
    }

    // 生成带签名的抢号请求参数
    private String getGiftParam(String giftId, String captcha) {
        // Builds the signed body: time in seconds, and sign as the MD5 of the time followed by the
        // gift id. For example, time 1000 and id "42" sign the string "100042". If hashing throws,
        // the sign stays an empty string.
        String sign = "";
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        JSONObject json = new JSONObject();
        try {
            sign = SecurityUtil.encryptMD5(currentTimeSecond + giftId);
        } catch (Exception e) {
        }
        try {
            json.put("giftId", giftId);
            json.put("time", currentTimeSecond);
            json.put("sign", sign);
            // JSONObject.put with a null value removes the key, so without a captcha the field is
            // left out.
            json.put("captcha", captcha);
        } catch (JSONException e) {
        }
        String param = ShouyouSecurity.translateGiftJson(json);
        return param;
    }

    /**
     * Routes results by request id. The detail result rebuilds the state and may continue the get
     * flow. A qiang or tao result stores the account and opens the dialog.
     */
    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser,
            Object data) {
        switch (response.getId()) {
        case HTTP_DETAIL:
            // Replaces the model outright, so any account held in the old model is lost unless the
            // new data carries it.
            mGiftModel = (GiftModel) data;
            mCurrentDetailType = setDetailType(mGiftModel.isCanQiang(),
                    mGiftModel.isCanTao());
            Log.e(TAG, "mCurrentDetailType 类型是" + mCurrentDetailType);
            String type = "手游";
            if (mGiftModel.getGameType() == 1)
                type = "端游";

            BIStatistics.setEvent("礼包详情页/" + type, null);
            refreshViews();
            // Continues the action interrupted by login. It goes on only if refreshViews left the
            // get button enabled, and it calls the path for the new type.
            if (mGetButton.isEnabled()) {
                if (mCurrentDetailType == TYPE_DETAIL_QIANG) {
                    getGift();
                } else if (mCurrentDetailType == TYPE__DETAIL_TAO) {
                    sendTaoRequest(null);
                } else if (mCurrentDetailType == TYPE_MINE) {
                    showGiftDialog(1);
                }
            }
            break;
        case HTTP_HAO:
            mLoadingDialog.setLoading(false);
            mLoadingDialog.dismiss();
            GiftModel giftModel = (GiftModel) data;
            // Copying the account into the model makes the next refreshViews switch to TYPE_MINE,
            // unless the screen came from tao or both modes are set with zero qiang stock.
            mAccount = giftModel.getAccount();
            mPassword = giftModel.getPassword();
            mGiftModel.setAccount(mAccount);
            mGiftModel.setPassword(mPassword);
            refreshViews();
            Log.e(TAG, "mCurrentDetailType 2222类型是" + mCurrentDetailType);
            // After the refresh, a qiang or own gift opens dialog type 1 and a tao result opens
            // type 2.
            if (mCurrentDetailType == TYPE_DETAIL_QIANG) {
                showGiftDialog(1);
            } else if (mCurrentDetailType == TYPE__DETAIL_TAO) {
                showGiftDialog(2);
            } else if (mCurrentDetailType == TYPE_MINE) {
                showGiftDialog(1);
            }
            break;
        }
    }

    /**
     * Cached results are ignored, so only live responses update this screen.
     */
    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data,
            RequestTask request) {

    }

    /**
     * Shows feedback by request id and error kind. Errors that are neither server nor HTTP errors
     * give no message for a detail request.
     */
    @Override
    public void onFailure(Throwable error, String content, RequestTask request) {
        switch (request.getId()) {
        case HTTP_DETAIL:
            if (error instanceof ShouyouException) {
                switch (((ShouyouException) error).getErrorCode()) {
                default:
                    ToastUtil.showMessageText(mActivity, content);
                    break;
                }
            } else if (error instanceof HttpResponseException) {
                // Status 9999 shows the no-network string, and any other status shows the timeout
                // string.
                switch (((HttpResponseException) error).getStatusCode()) {
                case 9999:
                    ToastUtil.showMessageText(mActivity,
                            getString(R.string.no_net));
                    break;
                default:
                    ToastUtil.showMessageText(mActivity,
                            getString(R.string.net_timeout));
                    break;
                }
            }
            break;
        case HTTP_HAO:
            // The loading state is cleared first. The dialog stays open for codes 111 and 112 so
            // it can show the tao offer or the final message.
            mLoadingDialog.setLoading(false);
            if (error instanceof ShouyouException) {
                switch (((ShouyouException) error).getErrorCode()) {
                // When tao is allowed, the type is switched to tao before the offer appears, so a
                // later success through onKeepTao opens the tao dialog.
                case 111:
                    // 已经被抢光
                    if (mGiftModel.isCanTao()) {
                        // 可以淘号
                        mCurrentDetailType = TYPE__DETAIL_TAO;
                        mLoadingDialog.setLoadingwithTao(this,
                                getString(R.string.gift_try_tao));
                        mLoadingDialog
                                .setTv_gift_loadingTop(getString(R.string.gift_used_top));
                    } else {
                        // 不可以淘号
                        mLoadingDialog.setLoadingwithOutTao(
                                getString(R.string.gift_used),
                                getString(R.string.gift_tomorrow_come));
                    }
                    break;
                // Same handling as 111, except the loading dialog's top text is not set.
                case 112:
                    // 领取失败
                    if (mGiftModel.isCanTao()) {
                        // 可以淘号
                        mCurrentDetailType = TYPE__DETAIL_TAO;
                        mLoadingDialog.setLoadingwithTao(this,
                                getString(R.string.gift_try_tao));
                    } else {
                        // 不可以淘号
                        mLoadingDialog.setLoadingwithOutTao(
                                getString(R.string.gift_get_fail),
                                getString(R.string.gift_tomorrow_come));
                    }
                    break;
                // Code 400 dismisses the loading dialog and shows the points-shortage dialog.
                case 400:
                    mLoadingDialog.dismiss();
                    showPointDialog();
                    break;
                // Code 403 shows the server text and clears the stored binding, so the next
                // attempt goes through the login check again.
                case 403:
                    mLoadingDialog.dismiss();
                    ToastUtil.showMessageText(mActivity, content);
                    BindingManager.clearAccount(mActivity);
                    break;
                default:
                    mLoadingDialog.dismiss();
                    ToastUtil.showMessageText(mActivity, content);

                    break;
                }
            } else if (error instanceof HttpResponseException) {
                // HTTP 9999 gets the disconnected message, and every other status a generic
                // network error.
                switch (((HttpResponseException) error).getStatusCode()) {
                case 9999:
                    mLoadingDialog.dismiss();
                    ToastUtil.showMessageText(mActivity, "网络已断开，请连接后重试");
                    break;
                default:
                    mLoadingDialog.dismiss();
                    ToastUtil.showMessageText(mActivity, "网络错误，请稍后重试");
                    break;
                }
            } else {
                // Any other throwable also dismisses the dialog with the generic network error.
                mLoadingDialog.dismiss();
                ToastUtil.showMessageText(mActivity, "网络错误，请稍后重试");
            }
            break;
        }
    }

    /**
     * An information dialog only: both buttons close it with no further action.
     */
    private void showPointDialog() {
        Dialog pointDialog = DialogUtil.createCommonDialog(context,
                new DialogUtil.CustomDialogCallBack() {

                    @Override
                    public void OkClick() {

                    }

                    @Override
                    public void CancelClick() {
                    }
                },
                "",
                "积分不足，\n完成每日任务可以获取积分，\n(我的页面查看每日任务)",
                "知道了",
                "");
        pointDialog.show();

    }

    /**
     * A result code of 1 is taken as a submitted comment whatever the request code. The pay result
     * is read only for REQUSET with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Builds a local Comment from the returned text. It is sent to the server below, and the
        // list itself is refreshed by the listener on success.
        if (resultCode == 1) {
            String content = data
                    .getStringExtra("extra_comment_content");
            List<Comment> cmtList = new ArrayList<Comment>();
            newComment = new Comment();
            newComment.setContent(content);
            newComment.setAuthorName(getString(R.string.comment_17173_author));
            newComment.setTime(System.currentTimeMillis());
            cmtList.add(newComment);
            // A JSON error is only printed, and the request still goes out with whatever fields
            // were set.
            JSONObject job = new JSONObject();
            try {
                job.put("content", content);
                job.put("topic_id", mTopicId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Submits without caching. subCommentListener reloads the list and bumps the badge
            // count on success.
            RequestManager.getInstance(mActivity).requestData(
                    RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(),
                    subCommentListener, RequestManager.CACHE_TYPE_NOCACHE);
        } else if (requestCode == REQUSET) {
            // The pay result flag defaults to false when missing. A true value lets the next
            // get-button press skip the pay dialog.
            if (resultCode == Activity.RESULT_OK) {
                boolean isPay = data.getBooleanExtra("ISPAY", false);
                mGiftModel.setUserPayFlag(isPay);
            }
        }
    }

    /**
     * 用于发送评论
     */
    private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {

        // After the server confirms, the comment list is reloaded and the badge count is raised by
        // one locally instead of being fetched again.
        @Override
        public void onSuccess(int status, String content) {
            L.d("Send comment succeed, start to reload the comments!");
            UIHelper.toast(mActivity, R.string.comment_submit_success);
            // Assumes the comment tab fragment has already been created by createFragmentByMark.
            commentListFragment.reflushNewComment();
            ++mCommentCount;
            showCommentCount();
        }

        // A failure only shows a toast. The entered text is not kept.
        @Override
        public void onFailure(Throwable error, String errMsg) {
            L.d("Send comment fail, start to show the taost");
            UIHelper.toast(mActivity, R.string.comment_submit_failed);
        }

        @Override
        public void onCacheLoaded(String content) {
        }

    };
    /**
     * Holds the last comment built in onActivityResult.
     */
    private Comment newComment;

    /**
     * Created with the fragment on the thread that builds it. refreshViews starts it and onDestroy
     * clears it.
     */
    private CountdownHandler mCountdownHandler = new CountdownHandler();

    /**
     * Saves the topic id so onCreate can restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("topicId", mTopicId);
    }

    /**
     * Called by the login dialog for an old user, and from onSuccess after a detail refresh. It
     * applies the same pay, then captcha, then request order as the qiang click path.
     */
    @Override
    public void getGift() {
        if (mGiftModel.isPayFlag() && !mGiftModel.isUserPayFlag()) {
            showPayDialog();
        } else {
            if (mGiftModel.isCaptcha()) {
                GiftCaptchaDialog giftCaptchaDialog = new GiftCaptchaDialog(
                        mActivity);
                giftCaptchaDialog.setListener(this);
                giftCaptchaDialog.show();
            } else {
                mLoadingDialog.show();
                sendQiangRequest(null);
            }
        }
    }

    /**
     * The captcha dialog hands back the entered text, which goes into the signed qiang request.
     */
    @Override
    public void OnCaptchaFinish(String captcha) {
        mLoadingDialog.show();
        sendQiangRequest(captcha);
    }

    /**
     * Reports the page start and re-reads the subscription state, so the button matches the
     * database each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(mActivity);
        EventReporter2.onPageStart(mActivity, "礼包详情", null);

        if (mGiftModel != null) {
            MyDBUtils dbUtils = MyDBUtils.getInstance(mActivity);
            if (dbUtils.isSubRel(mGiftModel.getGameCode())) {
                btnGiftDetailSubscribed
                        .setBackgroundResource(R.drawable.btn_bg_gray_yet);
                btnGiftDetailSubscribed.setText("已订阅");
            } else {
                btnGiftDetailSubscribed
                        .setBackgroundResource(R.drawable.selector_white);
                btnGiftDetailSubscribed.setText("订阅游戏");
            }
        }
    }

    /**
     * Paired with the push manager's start call in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(mActivity);
    }

    /**
     * Clears pending countdown ticks and detaches from the detail request, so neither touches this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountdownHandler.removeCallbacksAndMessages(null);
        if (mTask != null) {
            mTask.setLoadListener(null);
        }
    }

    /**
     * The download button calls this when its state changes, so the icon is redrawn from the new
     * model.
     */
    @Override
    public void onRefresh(DetailDownloadButton view, AppModel model) {
        initDownloadBtnState(view, model);
    }
    
    // 8：已下载，32：已安装
    private void initDownloadBtnState(DetailDownloadButton view, AppModel model) {
        // Any state other than these two leaves the current icon as it is.
        if (model.getDownloadState() == 8) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_install, 0, 0);
        } else if (model.getDownloadState() == 32) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_setup, 0, 0);
        }
    }
    
    /**
     * Resets the download button label and shows a toast for the two download messages. Other what
     * values are ignored, and nothing is done while the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
            case MSG_DOWNLOADED_SUCCESS:
                mDownloadButton.setText("下载游戏");
                mDownloadButton.setEnabled(true);
                ToastUtil.showMessageText(mActivity, "下载成功");
                break;
            case MSG_DOWNLOADED_FAIL:
                mDownloadButton.setText("下载游戏");
                mDownloadButton.setEnabled(true);
                ToastUtil.showMessageText(mActivity, "下载失败");
                break;
            }
        }

    };
    /**
     * Message codes read by mHandler.
     */
    public static final int MSG_DOWNLOADED_SUCCESS = 1;
    public static final int MSG_DOWNLOADED_FAIL = 2;
}
