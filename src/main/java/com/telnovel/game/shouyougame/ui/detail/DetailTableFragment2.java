/*
 * Builds a game detail page with two tabs, game info and comments, under a header that shows the
 * game's icon, stats, a subscribe button and a gift button. The bottom bar switches between
 * download and strategy buttons on the info tab and a comment entry on the comment tab. Setup runs
 * in order: onAttach stores the activity, onCreate inflates and binds views and fills the header
 * from gameDetailModel, then registers both tabs, and onViewCreated selects the starting tab. Tab
 * changes go through onPageChange into showBottomLayout. The comment tab reports its count and
 * topic id back through callBack, and a comment written in CommentActivity returns through
 * onActivityResult and is posted with that topic id.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.CommentActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.ATableFragment2;
import com.telnovel.game.shouyougame.view.BarDrawCustomView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.FragmentTabBar;
import com.telnovel.game.shouyougame.view.StarView;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.CornerRectangleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情固定选项卡（Tab）容器页面
 * 
 */
@SuppressLint({ "ValidFragment", "ResourceAsColor" })
public class DetailTableFragment2 extends ATableFragment2 implements GameCommentListFragment.CommentCallBack, View.OnClickListener,
		DetailDownloadButton.DetailDownloadListener {

	// Serves both as the fragment registration mark and as the page position; onPageChange and
	// showBottomLayout compare positions against these values.
	public static final int TAB_MARK_GAME = 0;
	public static final int TAB_MARK_COMMENT = 1;

	// Each annotated view field is filled twice: by ViewUtils.inject in onCreate and again by
	// findViewById in initView, both from viewGroup.
	@ViewInject(R.id.detail_game_subscription)
	TextView attentionBtn;
	// 订阅按钮

	@ViewInject(R.id.detail_game_gift)
	TextView gameGiftBtn;
	// 礼包按钮

	@ViewInject(R.id.detail_game_icon)
	CornerRectangleImageView gameIcon;

	@ViewInject(R.id.detail_download_btn)
	DetailDownloadButton gameDownloadBtn;

    @ViewInject(R.id.detail_raiders_btn)
    Button raidersBtn;

	@ViewInject(R.id.detail_download_layout)
	LinearLayout downloadLayout;

	@ViewInject(R.id.detail_comment_layout)
	RelativeLayout commentLayout;

	@ViewInject(R.id.detail_comment_edit)
	TextView commentEdit;

	@ViewInject(R.id.detail_top_layout)
	RelativeLayout topLayout;

	@ViewInject(R.id.detail_top_scrollView)
	YScrollView scrollView;

	@ViewInject(R.id.detail_game_type)
	TextView gamedetailType;

	@ViewInject(R.id.detail_game_size)
	TextView gamedetailSize;

	@ViewInject(R.id.detail_game_download_count)
	TextView gamedetailDownloadCount;

	@ViewInject(R.id.detail_game_score)
	TextView gamedetailScore;

	@ViewInject(R.id.detail_game_score_star)
	StarView gameStarView;

	@ViewInject(R.id.global_viewpage_tab)
	FragmentTabBar viewPagerBar;

	@ViewInject(R.id.detail_info_bottom_line)
	View bottomLine;
	// 分割的横线
	@ViewInject(R.id.viewpagerbar_layout)
	RelativeLayout viewPagerBarLayout;

	@ViewInject(R.id.detail_share_bar)
	ProgressBar shareBar;

	@ViewInject(R.id.detail_game_blur_icon)
	BlurImageView gamedetailBlurIcon;

	// Assigned only when createFragmentByMark builds the comment tab; it is used by
	// subCommentListener and by onPageChange.
	private GameCommentListFragment commentListFragment;

	// Set only by the three-argument constructor. hanleClickControlLayout and isSubScriptionGame
	// check it for null, while showGameInfo, showBottomLayout and the click handlers read it
	// directly.
	private GameDetailModel gameDetailModel;

	private static final int UPDATE_DOWNLOAD_SPEED_TIME = 800;
	private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;

	// Starting tab, applied in onViewCreated through setCurrentMark and showBottomLayout.
	private int tabMark;
	// Rewritten at the end of every showBottomLayout call; onPageChange compares it with the new
	// position to skip repeated layout work.
	private int previousPageIndex = 0;// 用来判断当前页以及前一页那个页面打开

	// Cleared by the first page change that reaches showBottomLayout, so that change sends no tab
	// statistics event.
	private boolean isFirstVisit = true; // 是否首次进入页面

	private boolean isOnlyoneBottomBtn = true; // 用来区分是否只有一个底部按钮
	private boolean isFloatingViewExistRLayout = false; // 用来区分是否有底部布局
	private boolean isFloatingViewExistSLayout = true; // 用来区分悬浮View是否位置可视区
	private boolean isSubscriptionSuccess; // 用来区分订阅是否成功

	private int gameId;
	private String gamePic;
	private String gameName;
	private String gameSummary;
	private String gameUrl;
	private String channelId;
	// Comes from the comment tab's callBack and is shown as the badge on tab index 1.
	private long mCommentCount;
	// Sent as topic_id with each submitted comment; it is saved in onSaveInstanceState and
	// restored in onCreate, and it stays 0 until one of these sets it.
	private long mTopicId;
	private Activity mActivity;
	private StatisticsFragment statisticsFragment;
	
	private Comment newComment;
	
	private ServerWrapper serverWrapper;

	public DetailTableFragment2(Context context, GameDetailModel gameDetailModel, int tabMark) {
		super(context);
		this.gameDetailModel = gameDetailModel;
		this.tabMark = tabMark;
	}

	public DetailTableFragment2(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before injection and initView, because both look views up in
		// viewGroup.
		setContentView(R.layout.detail_page_fragment, true);
		ViewUtils.inject(viewGroup);// 初始化View依赖注释
		initView();
		// Registration order matches the title array below: index 0 is the info tab and index 1 is
		// the comment tab.
		registerFragment(TAB_MARK_GAME);
		registerFragment(TAB_MARK_COMMENT);
		initViewPagerTab(new int[] { R.string.detail_game_info, R.string.comment });
		// Relies on mActivity, which onAttach sets before onCreate in the fragment lifecycle.
		serverWrapper = new ServerWrapper(mActivity);
		// Restores the topic id so that a comment submitted after recreation still targets the
		// same topic.
		if (savedInstanceState != null && savedInstanceState.containsKey("topicId")) {
			mTopicId = savedInstanceState.getLong("topicId");
		}
	}

	@Override
	public void onResume() {
		// Re-reads the subscription state from the local database on every resume, so the button
		// matches changes made on other screens.
		super.onResume();
		// 刷新订阅信息
		isSubScriptionGame();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Applied here because the tab bar and the bottom layouts exist only after the view is
		// created.
		setCurrentMark(tabMark);
		showBottomLayout(tabMark);
	}

	// Binds all views, wires the click listeners to this fragment, fills the header, and then
	// hands the model to the download button.
	private void initView() {
		gameDownloadBtn = (DetailDownloadButton) viewGroup.findViewById(R.id.detail_download_btn);
        raidersBtn = (Button) viewGroup.findViewById(R.id.detail_raiders_btn);
		downloadLayout = (LinearLayout) viewGroup.findViewById(R.id.detail_download_layout);
		commentLayout = (RelativeLayout) viewGroup.findViewById(R.id.detail_comment_layout);
		commentEdit = (TextView) viewGroup.findViewById(R.id.detail_comment_edit);
		gameIcon = (CornerRectangleImageView) viewGroup.findViewById(R.id.detail_game_icon);
		gamedetailBlurIcon = (BlurImageView) viewGroup.findViewById(R.id.detail_game_blur_icon);
		gamedetailType = (TextView) viewGroup.findViewById(R.id.detail_game_type);
		gamedetailSize = (TextView) viewGroup.findViewById(R.id.detail_game_size);
		gamedetailDownloadCount = (TextView) viewGroup.findViewById(R.id.detail_game_download_count);
		gamedetailScore = (TextView) viewGroup.findViewById(R.id.detail_game_score);
		attentionBtn = (TextView) viewGroup.findViewById(R.id.detail_game_subscription);
		gameStarView = (StarView) viewGroup.findViewById(R.id.detail_game_score_star);
		gameGiftBtn = (TextView) viewGroup.findViewById(R.id.detail_game_gift);
		scrollView = (YScrollView) viewGroup.findViewById(R.id.detail_top_scrollView);
		viewPagerBar = (FragmentTabBar) viewGroup.findViewById(R.id.global_viewpage_tab);
		viewPagerBarLayout = (RelativeLayout) viewGroup.findViewById(R.id.viewpagerbar_layout);
		bottomLine = viewGroup.findViewById(R.id.detail_info_bottom_line);
		topLayout = (RelativeLayout) viewGroup.findViewById(R.id.detail_top_layout);
		setfloatingViews(scrollView, viewPagerBarLayout, bottomLine);
		// 设置下载按钮
		gameDownloadBtn.setDetailDownloadListener(this);
		attentionBtn.setOnClickListener(this);
		gameGiftBtn.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
		// The header is filled before the download button receives the model; both steps
		// dereference gameDetailModel.
		showGameInfo();
		// 设置底部下载按钮的下载数据
		hanleClickControlLayout();

        raidersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the strategy code and the game id as strings, with an empty third
                // argument.
                PageCtrl.start2StrategyActivity(DetailTableFragment2.this.mActivity,
                        String.valueOf(gameDetailModel.getStrategyCode()),
                        String.valueOf(gameDetailModel.getGameId()), "");
            }
        });
	}

	// Caps the badge text at "99+": a count of 5 shows "5", and 150 shows "99+". A count of 0 or
	// less leaves any existing badge untouched. An existing badge view for tab 1 is reused and its
	// text updated; otherwise a new one is created with the comment-count colour.
	private void showCommentCount() {
		if (mCommentCount > 0) {
			String countStr = String.valueOf(mCommentCount);
			if (mCommentCount > 99) {
				countStr = "99+";
			} else {
				countStr = String.valueOf(mCommentCount);
			}
			BarDrawCustomView barDrawCustomView;
			if (!viewPagerBar.haveDrawCustomViewInterface(1)) {
				barDrawCustomView = new BarDrawCustomView(mActivity, 1, countStr);
				barDrawCustomView.setFontColor(R.color.detail_comment_count_color);
			} else {
				barDrawCustomView = (BarDrawCustomView) viewPagerBar.getDrawCustomViewInterface(1);
				barDrawCustomView.setText(countStr);
			}
			viewPagerBar.putDrawCustomViewInterface(1, barDrawCustomView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for intents, database access, the strategy page and child fragments, which all need
		// the hosting activity.
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected ACommonFragment createFragmentByMark(int fragmentMark) {
		ACommonFragment fragment = null;
		switch (fragmentMark) {
		case TAB_MARK_GAME:
			fragment = new GameInfoFragment(mActivity, gameDetailModel);
			break;
		case TAB_MARK_COMMENT:
			commentListFragment = new GameCommentListFragment(mActivity, this, gameDetailModel.getGameId() + "_SY_90124");
			fragment = commentListFragment;
			break;
		}
		return fragment;
	}

	@SuppressWarnings("deprecation")
	private void showBottomLayout(int position) {
		// Position 1 shows only the comment entry; every other position goes through the
		// download/strategy button cases below.
		if (position == 1) {
			if (!isFirstVisit) {}
			downloadLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			if (!isFirstVisit) {}
			commentLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			// The strategy code is -1 and there is no package name, so neither button applies and
			// the whole download bar is hidden.
			if (gameDetailModel.getStrategyCode() == -1 && TextUtils.isEmpty(gameDetailModel.getPackageName())) {
				downloadLayout.setVisibility(View.GONE);
			} else if (gameDetailModel.getStrategyCode() != -1 && !TextUtils.isEmpty(gameDetailModel.getPackageName())) { // 两个按钮都有
				raidersBtn.setVisibility(View.VISIBLE);
				gameDownloadBtn.setVisibility(View.VISIBLE);
				AppModel downloadModel = gameDownloadBtn.getDownloadModel();
				// 更新按钮，下载状态
				initDownloadBtnState(gameDownloadBtn, downloadModel);
			} else {
				// Exactly one button applies. It is widened to fill the parent with 28.6dp side
				// margins. The 58dp height set here is replaced with 49.3dp in either branch, and
				// the icons and padding are cleared.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DimensionUtil.dipToPx(context, 58));
				params.setMargins(DimensionUtil.dipToPx(context, 28.6f), 0, DimensionUtil.dipToPx(context, 28.6f), 0);
				if (gameDetailModel.getStrategyCode() != -1) {// 只有一个按钮情况
					params.height = DimensionUtil.dipToPx(context, 49.3f);
					raidersBtn.setLayoutParams(params);
					raidersBtn.setVisibility(View.VISIBLE);
					raidersBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);// 设为空
					raidersBtn.setTextSize(18);
					raidersBtn.setPadding(0, 0, 0, 0);
				} else if (gameDetailModel.getPackageName() != null && !gameDetailModel.getPackageName().equals("")) {
					params.height = DimensionUtil.dipToPx(context, 49.3f);
					gameDownloadBtn.setLayoutParams(params);
					gameDownloadBtn.setVisibility(View.VISIBLE);
					gameDownloadBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);// 设为空
					gameDownloadBtn.setTextSize(18);
					gameDownloadBtn.setPadding(0, 0, 0, 0);
				}
			}
		}
		// Recorded after the layout switch; onPageChange reads the updated value right after this
		// call.
		previousPageIndex = position;
	}

	/**
	 * 设置底部下载按钮的下载数据
	 */

	@SuppressWarnings("deprecation")
	public void hanleClickControlLayout() {
		if (gameDetailModel != null) {
			// The download position label is set on the model before the model is handed to the
			// button.
			gameDetailModel.setDownloadPotion("游戏/手游详情页/底部");// 下载位置
			gameDownloadBtn.setDownloadModel(gameDetailModel);
		}
	}

	/*
	 * 评论回调方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1 is handled, and the request code is not checked. A Comment is built
		// locally with a fixed author name and the current time.
		if (resultCode == 1) {
			String content = intent.getStringExtra("extra_comment_content");
			List<Comment> cmtList = new ArrayList<Comment>();
			newComment = new Comment();
			newComment.setContent(content);
			newComment.setAuthorName(getString(R.string.comment_17173_author));
			newComment.setTime(System.currentTimeMillis());
			cmtList.add(newComment);

			// 发送评论到服务器
			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sent with no cache, so every submission goes to the server; the outcome arrives in
			// subCommentListener.
			RequestManager.getInstance(mActivity.getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(), subCommentListener,
					RequestManager.CACHE_TYPE_NOCACHE);
		}
	}

	// On success it shows a toast and asks the comment list to reload, so the new comment shows up
	// after the server stores it.
	private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int statusCode, String content) {
			L.d("Send comment succeed, start to reload the comments!");
			UIHelper.toast(context, R.string.comment_submit_success);
			commentListFragment.reflushNewComment();
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
			L.d("Send comment fail, start to show the taost");
			// When HttpUtil.getNetType returns 4, the no-network message is shown; every other
			// failure gets the generic submit-failed message.
			if (HttpUtil.getNetType(context) == 4) {
				UIHelper.toast(context, R.string.no_net);
			} else {
				UIHelper.toast(context, R.string.comment_submit_failed);
			}
		}

		@Override
		public void onCacheLoaded(String content) {}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, under the same "topicId" key.
		outState.putLong("topicId", mTopicId);
	}

	// Fills the header from the model. An empty category shows "未知". The size is formatted by
	// ToolUtil, and the score drives both the text and the stars.
	public void showGameInfo() {
		gameIcon.setIconMask(R.drawable.def_mark_game_detail);
		gameIcon.setDefBitmapResID(R.drawable.def_mark_game_detail);
		gameIcon.loadImage(gameDetailModel.getPic());
		gamedetailBlurIcon.setDefBitmapResID(R.drawable.detail_top_layout_bg);
		gamedetailBlurIcon.loadImage(gameDetailModel.getPic());

		String type = "";
		if (TextUtils.isEmpty(gameDetailModel.getCategoryName())) {
			type = "未知";
		} else {
			type = gameDetailModel.getCategoryName();
		}
		gamedetailType.setText(String.format(getString(R.string.detail_category), type));
		gamedetailSize.setText(String.format(getString(R.string.detail_size), ToolUtil.parseLongToKbOrMb(gameDetailModel.getGameSize(), 1)));
		gamedetailScore.setText(String.format(getString(R.string.detail_score), gameDetailModel.getScoreLevel()));
		gamedetailDownloadCount.setText(getString(R.string.detail_download, StringUtils.getStatisticalFormat(gameDetailModel.getDownloadCount())));
		gameStarView.setRate(gameDetailModel.getScoreLevel());
		isSubScriptionGame();
		// 按钮特效切换
		if (gameDetailModel.getGiftList().size() > 0) {
			gameGiftBtn.setClickable(true);
			gameGiftBtn.setBackgroundResource(R.drawable.selector_white);
			gameGiftBtn.setText(getString(R.string.detail_gift_receive));

		} else {
			gameGiftBtn.setClickable(false);
			gameGiftBtn.setBackgroundResource(R.drawable.btn_bg_gray_yet);
			gameGiftBtn.setText(getString(R.string.detail_gift_receive));
		}
		gameId = gameDetailModel.getGameId();
		gamePic = gameDetailModel.getPic();
		gameSummary = gameDetailModel.getIntroduce();
		// The share link is the model's link with the game code appended, for example link +
		// "?gameCode=123".
		gameUrl = gameDetailModel.getGameShareLink() + "?gameCode=" + gameId;
	}

	/**
	 * 初始化订阅按钮
	 */
	private void isSubScriptionGame() {
		// The state comes from the local subscription table, not from the server, and nothing
		// happens while the model is null.
		if (gameDetailModel != null) {
			if (MyDBUtils.getInstance(mActivity).isSubRel(gameDetailModel.getGameId())) {
				attentionBtn.setBackgroundResource(R.drawable.btn_bg_gray_yet);
				attentionBtn.setText("已订阅");
			} else {
				attentionBtn.setBackgroundResource(R.drawable.selector_white);
				attentionBtn.setText("订阅游戏");
			}
		}
	}

	/**
	 * 订阅
	 */
	@OnClick(R.id.detail_game_subscription)
	public void onSubscriptionClick(View v) {
	}

	// 订阅方法处理
	private void addSubcriptionCount() {
		// When the network type is 4, only a message is shown and nothing is sent.
		if (HttpUtil.getNetType(context) == 4) {
			ToastUtil.showMessageText(context, getString(R.string.no_net));
		} else {
			long gameCode = Long.valueOf(gameDetailModel.getGameId());
			String gameName = gameDetailModel.getGameName();
			int type = 1;
			MyDBUtils dbUtils = MyDBUtils.getInstance(mActivity);
	
			// Only a game not yet subscribed is sent; an existing subscription makes the click do
			// nothing.
			if (!dbUtils.isSubRel(gameCode)) {// 未订阅成功过
				SyncUserRequestData requestData = new SyncUserRequestData(mActivity);
				// A strategy code of -1 sends the subscription as a mobile game, and any other
				// value sends it as a strategy game.
				if (gameDetailModel.getStrategyCode() == -1){
				requestData.updateSubscribeGame(mActivity,SyncUserRequestData.GameType.MOBILE_GAME,String.valueOf(gameCode), gameName, type, true);
				}else{
				requestData.updateSubscribeGame(mActivity,SyncUserRequestData.GameType.STRATEGY_GAME,String.valueOf(gameCode), gameName, type, true);
				}
				// The dialog, the button change and both statistics calls happen only if this
				// second database lookup now finds the subscription.
				if (dbUtils.isSubRel(gameCode)) {
					DialogUtil.createSubscribeDialog(getActivity()).show();
					StringUtils.getStatisticalFormat(gameDetailModel.getSubcriptionIndex() + 1);
					attentionBtn.setBackgroundResource(R.drawable.btn_bg_gray_yet);
					attentionBtn.setText("已订阅");
					StatisticalDataUtil.setV3Data(gameDetailModel.getGameName(), String.valueOf(gameDetailModel.getGameId()), String.valueOf(gameDetailModel.getGameId()), StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);
					BIStatistics.setMoudleSub(String.valueOf(gameCode), gameName, getString(R.string.event_subscriped_game_detail), BIBaseStatistics.SubAction.submit);

				}
			} 
		}

}

/**
 * 我要礼包
 */
@OnClick(R.id.detail_game_gift)
public void onGiftEnterClick(View v) {
	// More than one gift opens the gift list by game code; otherwise the first gift's detail page
	// opens.
	if (v.isClickable()) {
		if (gameDetailModel.getGiftList().size() > 1) {
			Intent i = new Intent(mActivity, GiftListActivity.class);
			i.putExtra("game_code", gameDetailModel.getGameId());
			startActivity(i);
		} else {
			PageCtrl.start2GiftDetail(mActivity, gameDetailModel.getGiftList().get(0), "");
		}
	}
}

@Override
public void callBack(Bundle bundle) {
	mCommentCount = bundle.getInt("game_comment_count");
	mTopicId = bundle.getLong("game_comment_topic_id");
	gameDetailModel.setCommentCount(mCommentCount);
	showCommentCount();
}

@Override
public void onClick(View v) {
	// Handles the three views whose listener initView set to this fragment.
	switch (v.getId()) {
	case R.id.detail_game_subscription:
		addSubcriptionCount();
		break;

	case R.id.detail_game_gift:
		// Acts only while the button is clickable. Two or more gifts open the list, exactly one
		// opens its detail with the gift passed as a Serializable extra, and zero does nothing.
		if (v.isClickable()) {
			if (gameDetailModel.getGiftList().size() > 1) {
				Intent i = new Intent(mActivity, GiftListActivity.class);
				i.putExtra("game_code", String.valueOf(gameDetailModel.getGameId()));
				startActivity(i);
			} else if (gameDetailModel.getGiftList().size() == 1 ) {
				Intent i = new Intent(mActivity, GiftDetailActivity.class);
				i.putExtra("gift_id", (Serializable) gameDetailModel.getGiftList().get(0));
				startActivity(i);
			}
		}
		break;

	case R.id.detail_comment_edit:
		// Logs a BI click event, then opens CommentActivity with request code 100; its result
		// arrives in onActivityResult.
		Map<String, String> event_comment = new HashMap<String, String>();
		event_comment.put(getString(R.string.event_game_MOBILE_GAME_DETAIL), getString(R.string.event_game_MOBILE_GAME_DETAIL));
		BIStatistics.setEvent(getString(R.string.event_comment_click, getString(R.string.event_game_MOBILE_GAME_DETAIL)), event_comment);
		Intent intent = new Intent();
		intent.setClass(context, CommentActivity.class);
		startActivityForResult(intent, 100);
		break;
	default:
		break;
	}
}

@Override
protected FragmentTabBar getFragmentTabBar() {
	// Looks the bar up again on every call and refreshes the field with it.
	viewPagerBar = (FragmentTabBar) viewGroup.findViewById(R.id.global_viewpage_tab);
	return viewPagerBar;
}

@Override
protected int getContainLayoutResId() {
	return R.id.detail_table_contain_layout;
}

@Override
protected void onPageChange(int position) {
	// Moves within the info side (both positions below 1) or from comment to comment change
	// nothing.
	if (previousPageIndex < TAB_MARK_COMMENT && position < TAB_MARK_COMMENT) {

	} else if (previousPageIndex == TAB_MARK_COMMENT && (position == TAB_MARK_COMMENT)) {

	} else {
		// For a move from 0 to 1, showBottomLayout sets previousPageIndex to 1 first, so the check
		// below is true and the scroll view is rewired to the header and the comment list. A move
		// from 1 to 0 sets it to 0 and skips the rewiring.
		this.showBottomLayout(position);
		if (previousPageIndex == TAB_MARK_COMMENT) {
			scrollView.setScrollContentView(topLayout);
			scrollView.setOnBorderListener(commentListFragment);
		}

		// The first switch that reaches this point only clears the flag; every later switch logs a
		// BI event for the selected tab.
		if (isFirstVisit) {
			isFirstVisit = false;
		} else {

			if (position == TAB_MARK_GAME) {
				// 游戏tab被选中，统计数据
				BIStatistics.setEvent(mActivity.getString(R.string.event_game_DETAIL_TAB_BASE_INFO), null);
			} else if (position == TAB_MARK_COMMENT) {
				// 评论TAB被选中，统计数据
				BIStatistics.setEvent(mActivity.getString(R.string.event_game_CHOSEN_TAB_GAME_COMMENT), null);
			}
		}
	}
}

@Override
protected void subHandleMessage(Message msg) {
	// Passes messages straight to the base handler.
	super.subHandleMessage(msg);
}

@Override
public void onRefresh(DetailDownloadButton button, AppModel model) {
    // Refreshes the icon only in the two-button case, matching the condition under which
    // showBottomLayout calls initDownloadBtnState.
    if (gameDetailModel.getStrategyCode() != -1 && !TextUtils.isEmpty(gameDetailModel.getPackageName())) {
        initDownloadBtnState(button, model);
    }
}


private void initDownloadBtnState(DetailDownloadButton button, AppModel model){
    // State 8 puts the install icon on top and state 32 the setup icon; any other state leaves the
    // current drawable unchanged.
    if (model.getDownloadState() == 8) {
        // 已安装
        button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_install, 0, 0);
    } else if (model.getDownloadState() == 32) {
        button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_setup, 0, 0);
    }
}

}
