/*
 * Shows the detail screen for one game from a GameDetailModel given to the constructor. The header
 * (icon, blurred backdrop, category, size, score, downloads, subscription and gift buttons) sits
 * above three tab pages, which createFragmentByMark builds by mark. A bottom bar swaps between
 * download/strategy buttons and a comment entry. onCreate inflates and injects views, fills the
 * header through initView, then registers the tabs; onViewCreated picks the starting tab and only
 * then listens for page changes. A new comment goes out in a loop: the comment bar opens
 * CommentActivity for a result, onActivityResult posts the text with the topic id that the comment
 * list reported through callBack, and the success listener refreshes that list.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.ATableFragment;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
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
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.CornerCircleImageView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.StarView;
import com.telnovel.game.shouyougame.view.ViewPagerBar;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.BlurImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one game with three tabs (info, statistics, comments) above a bottom bar. Page
 * 2 shows the comment entry bar; every other page shows the download/strategy bar.
 */
@SuppressLint("ValidFragment")
@Deprecated
public class DetailTableFragment extends ATableFragment implements ViewPager.OnPageChangeListener,GameCommentListFragment.CommentCallBack, View.OnClickListener{
	/**
	 * These marks double as page positions: registerFragment is called in this order, and both
	 * showBottomLayout and onPageSelected compare positions against 0, 1 and 2.
	 */
	public static final int TAB_MARK_GAME = 0;
	public static final int TAB_MARK_STATISTICS = 1;
	public static final int TAB_MARK_COMMENT = 2;
	/**
	 * Each injected field is looked up again by findViewById in initView, and scrollView is cast
	 * to YScrollView there.
	 */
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
	@ViewInject(R.id.detail_game_icon)
	CornerCircleImageView gameIcon;
	@ViewInject(R.id.detail_game_blur_icon)
	BlurImageView gamedetailBlurIcon;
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
	@ViewInject(R.id.detail_game_gift)
	TextView gameGiftBtn;
	@ViewInject(R.id.detail_top_scrollView)
	ScrollView scrollView;
	@ViewInject(R.id.global_viewpage_tab)
	ViewPagerBar viewPagerBar;
	@ViewInject(R.id.detail_share_bar)
	ProgressBar shareBar;
	@ViewInject(R.id.detail_game_subscription)
	TextView attentionBtn;
	/**
	 * The game shown everywhere on this screen. initView reads it without a null check, so it has
	 * to be set before onCreate.
	 */
	private GameDetailModel gameDetailModel;
	/**
	 * The last position given to showBottomLayout. It starts at 0 and is read by onPageSelected.
	 */
	private int previousPageIndex = 0;
	private boolean isFirstVisit = true;
	private ServerWrapper serverWrapper;
	private static final int UPDATE_DOWNLOAD_SPEED_TIME = 800;
	private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;
	private String gameUrl;
	private String gamePic;
	private int gameId;
	private String gameSummary;
	private Comment newComment;
    private boolean isSubscriptionSuccess;
    private boolean isOnlyoneBottomBtn = true;
    private String gameName;//游戏名称
    /**游戏渠道*/
    private String channelId;
	private Activity mActivity;
	/**
	 * Starting tab picked in onViewCreated. It stays 0 (the info tab) when the one-argument
	 * constructor is used.
	 */
	private int tabMark;
	private GameCommentListFragment commentListFragment;
	/**
	 * Both values come from callBack. The topic id is sent with each new comment, and the count
	 * goes up by one after each successful submit.
	 */
	private long mCommentCount;
	private long mTopicId;

	public DetailTableFragment(Context ctx) {
		super(ctx);

	}

	public DetailTableFragment(Context ctx, GameDetailModel gameDetailModel,
			int tabMark) {
		super(ctx);
		this.gameDetailModel = gameDetailModel;
		this.tabMark = tabMark;
		
	}

	/**
	 * The order matters here. The content view must exist before injection and initView,
	 * registration order fixes each tab's page index, and the title array must follow that same
	 * order. ServerWrapper uses mActivity, which onAttach sets before onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_fragment, true);
		ViewUtils.inject(viewGroup);
		initView();
		registerFragment(TAB_MARK_GAME);
		registerFragment(TAB_MARK_STATISTICS);
		registerFragment(TAB_MARK_COMMENT);
		initViewPagerTab(new int[] {R.string.detail_game_info,
				R.string.detail_game_statistics,
				R.string.comment});
		serverWrapper = new ServerWrapper(mActivity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The bottom bar is set directly for the starting tab, because the page listener is
		// registered only after that.
		super.onViewCreated(view, savedInstanceState);
		setCurrentMark(tabMark);
		showBottomLayout(tabMark);
		setOnPageChangeListener(this);
		
	}

	
	private void initView() {
		gameDownloadBtn = (DetailDownloadButton) viewGroup
				.findViewById(R.id.detail_download_btn);
		raidersBtn = (Button) viewGroup.findViewById(R.id.detail_raiders_btn);
		downloadLayout = (LinearLayout) viewGroup
				.findViewById(R.id.detail_download_layout);
		commentLayout = (RelativeLayout) viewGroup
				.findViewById(R.id.detail_comment_layout);
		commentEdit = (TextView) viewGroup.findViewById(R.id.detail_comment_edit);

		gameIcon = (CornerCircleImageView) viewGroup
				.findViewById(R.id.detail_game_icon);
		gamedetailBlurIcon = (BlurImageView) viewGroup
				.findViewById(R.id.detail_game_blur_icon);
		gamedetailType = (TextView) viewGroup.findViewById(R.id.detail_game_type);
		gamedetailSize = (TextView) viewGroup.findViewById(R.id.detail_game_size);
		gamedetailDownloadCount = (TextView) viewGroup
				.findViewById(R.id.detail_game_download_count);
		gamedetailScore = (TextView) viewGroup.findViewById(R.id.detail_game_score);
		attentionBtn = (TextView) viewGroup
				.findViewById(R.id.detail_game_subscription);
		gameStarView = (StarView) viewGroup
				.findViewById(R.id.detail_game_score_star);
		gameGiftBtn = (TextView) viewGroup.findViewById(R.id.detail_game_gift);
		scrollView = (YScrollView) viewGroup
				.findViewById(R.id.detail_top_scrollView);
		viewPagerBar = (ViewPagerBar) viewGroup
				.findViewById(R.id.global_viewpage_tab);
		// These three views share the id switch in onClick, while the strategy button gets its own
		// listener below.
		attentionBtn.setOnClickListener(this);
		gameGiftBtn.setOnClickListener(this);
		commentEdit.setOnClickListener(this);

		// The header is filled first. hanleClickControlLayout then hands the model to the download
		// button.
		showGameInfo();
		showCommentCount();
		hanleClickControlLayout();
		raidersBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The strategy code is passed as text, so code 12 becomes "12".
				PageCtrl.start2StrategyActivity(mActivity,
						String.valueOf(gameDetailModel.getStrategyCode()),
						gameDetailModel.getGameName());
			}
		});
	}
	
	/**
	 * Nothing is done for a count of zero or less. A count above 99 is capped, so 150 gives "99+"
	 * and 42 gives "42".
	 */
	private void showCommentCount() {
		if (mCommentCount > 0) {
			String count = String.valueOf(mCommentCount);
			if (mCommentCount > 99) {
				count = "99+";
			}
	
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for child pages, database lookups, intents and requests.
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected ACommonFragment createFragmentByMark(int fragmentMark) {
		ACommonFragment fragment;
		switch (fragmentMark) {
		case TAB_MARK_GAME:
			fragment = new GameInfoFragment(mActivity, gameDetailModel);
			break;
		case TAB_MARK_STATISTICS:
			fragment = new StatisticsFragment(mActivity);
			StatisticsFragment statisticsFragment = (StatisticsFragment) fragment;
			GameTaskMark statisticsTaskMark = new GameTaskMark(
					gameDetailModel.getGameId());
			statisticsFragment.initLoadaleData(statisticsTaskMark);
			break;
		case TAB_MARK_COMMENT:
			commentListFragment = new GameCommentListFragment(mActivity,this,
					gameDetailModel.getGameId() + "_SY_90124");
			fragment = commentListFragment;
			break;
		default:
			fragment = null;
			break;
		}
		return fragment;
	}

	@Override
	protected ViewPager getViewPagerContain() {
		return null;
	}


	@Override
	protected SYViewPagerBar getViewPagerBar() {
		viewPagerBar = (ViewPagerBar) viewGroup
				.findViewById(R.id.global_viewpage_tab);
		return viewPagerBar;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only page 2 uses the comment bar. When the old and new page are both 0, or both 1, the
		// bar is already correct and nothing is redone. Every other move, including 0 to 2,
		// re-runs showBottomLayout.
		if (previousPageIndex < 1 && position < 1
				|| previousPageIndex == 1 && position == 1) {
			// 上一次Page与当前page的底部布局相同，则不处理
			return;
		}
		// Example: going from page 1 to page 0 fails both checks (the previous page is not below
		// 1, and the new page is not 1), so the bar is rebuilt for page 0.
		showBottomLayout(position);
	}

	/**
	 * On the comment page only the comment bar shows. On other pages the bar depends on two
	 * things: whether a strategy code exists (-1 means none) and whether the package name is
	 * non-empty. That gives four outcomes.
	 */
	private void showBottomLayout(int position) {
		if (position == TAB_MARK_COMMENT) {
			if (isFirstVisit) {

			}
			downloadLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			if (isFirstVisit) {

			}
			commentLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
			// With no strategy and no package, the whole download bar is hidden, even though it
			// was just made visible.
			if (gameDetailModel.getStrategyCode() == -1
					&& (gameDetailModel.getPackageName() == null || gameDetailModel
							.getPackageName().equals(""))) {
				downloadLayout.setVisibility(View.GONE);
			} else {
				// With both present, both buttons show at their layout sizes.
				if (gameDetailModel.getStrategyCode() != -1 && gameDetailModel.getPackageName() != null && !gameDetailModel.getPackageName().equals("")) {
					raidersBtn.setVisibility(View.VISIBLE);
					gameDownloadBtn.setVisibility(View.VISIBLE);
				} else {
					// With exactly one present, that button alone fills the width: 58dp tall with
					// 28.6dp side margins, converted to pixels for this context.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DimensionUtil.dipToPx(context, 58f));
					params.setMargins(DimensionUtil.dipToPx(context, 28.6f), 0, DimensionUtil.dipToPx(context, 28.6f), 0);
					if (gameDetailModel.getStrategyCode() != -1) {
						raidersBtn.setLayoutParams(params);
						raidersBtn.setVisibility(View.VISIBLE);
					} else {
						if (gameDetailModel.getPackageName() != null && !gameDetailModel.getPackageName().equals("")) {
							gameDownloadBtn.setLayoutParams(params);
							gameDownloadBtn.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		}
		// The flag is cleared after the first call and never set again.
		if (isFirstVisit) {
			isFirstVisit = isFirstVisit ? false : true;
		}
		// Stored so the next onPageSelected can compare the old page with the new one.
		previousPageIndex = position;
	}

	public void hanleClickControlLayout() {
		// The download button gets the model only when one exists.
		if (gameDetailModel != null) {
			gameDownloadBtn.setDownloadModel(gameDetailModel);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled. The request code is not checked, so any child screen
		// returning 1 triggers a submit.
		if (resultCode == 1) {

			String content = data.getStringExtra("extra_comment_content");

			List<Comment> cmtList = new ArrayList<Comment>();
			newComment = new Comment();
			newComment.setContent(content);
			newComment.setAuthorName(getString(R.string.comment_17173_author));
			newComment.setTime(System.currentTimeMillis());
			cmtList.add(newComment);

			// topic_id is whatever callBack last stored, or 0 if the comment list has not reported
			// yet.
			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The comment is posted without caching, and the outcome arrives in
			// subCommentListener.
			RequestManager.getInstance(mActivity.getBaseContext()).requestData(RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(), subCommentListener, RequestManager.CACHE_TYPE_NOCACHE);

		} 
	}

	/**
	 * Handles the reply to a submitted comment. On success it shows a toast, reloads the list and
	 * bumps the shown count. On failure it picks between two toasts.
	 */
	private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int requestType, String result) {
			L.d("Send comment succeed, start to reload the comments!");
			UIHelper.toast(context, R.string.comment_submit_success);
			// commentListFragment is set only when createFragmentByMark builds the comment page.
			commentListFragment.reflushNewComment();
			mCommentCount += 1;
			showCommentCount();
		}

		@Override
		public void onFailure(Throwable throwable, String error) {
			L.d("Send comment fail, start to show the taost");
			// A net type of 4 from HttpUtil shows the no-net message, and any other value shows
			// the generic failure text.
			if (HttpUtil.getNetType(context) == 4) {
				UIHelper.toast(context, R.string.no_net);
			} else {
				UIHelper.toast(context, R.string.comment_submit_failed);
			}
		}

		@Override
		public void onCacheLoaded(String rawData) {

		}

	};

	/**
	 * 游戏详情界面显示
	 */
	public void showGameInfo() {
		// The default bitmap is set before loading so the icon has something to show while the
		// picture loads. The icon and the blurred backdrop load the same picture URL.
		Bitmap iconDefaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.def_mark_game_detail);
		gameIcon.setDefaultBitmap(iconDefaultBitmap);
		gameIcon.loadImage(gameDetailModel.getPic());
		gamedetailBlurIcon.loadImage(gameDetailModel.getPic());
		gamedetailType.setText(String.format(
				getString(R.string.detail_category),
				gameDetailModel.getCategoryName()));
		gamedetailSize
				.setText(String.format(
						getString(R.string.detail_size),
						ToolUtil.parseLongToKbOrMb(
								gameDetailModel.getGameSize(), 1)));
		gamedetailScore.setText(String.format(getString(R.string.detail_score),
				gameDetailModel.getScoreLevel()));
		gamedetailDownloadCount.setText(getString(R.string.detail_download,
				StringUtils.getStatisticalFormat(gameDetailModel
						.getDownloadCount())));
		// The score drives both the text and the star view.
		gameStarView.setRate(gameDetailModel.getScoreLevel());

		// 游戏详情界面订阅按钮显示
			if (MyDBUtils.getInstance(mActivity).isExistedInGameSubscribe(
					gameDetailModel.getGameId() + "")) {
				attentionBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.global_subscribed, 0, 0);
			} else {
				attentionBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.global_no_subscription, 0, 0);
			}

		// 游戏详情界面Gift按钮显示
		if (gameDetailModel.getGiftList().size() > 0) {
			gameGiftBtn.setClickable(true);
			gameGiftBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.global_gift_btn_s, 0,
					0);
		}
		// 游戏订阅数量显示
			String subcriptionCount = StringUtils
					.getStatisticalFormat(gameDetailModel.getSubcriptionIndex());
			attentionBtn.setText(getString(R.string.detail_subscription,
					subcriptionCount));

		// Cached game fields. For a share link "L" and game 305, gameUrl is "L?gameCode=305".
		gameId = gameDetailModel.getGameId();
		gamePic = gameDetailModel.getPic();
		gameSummary = gameDetailModel.getIntroduce();
		gameUrl = gameDetailModel.getGameShareLink() + "?gameCode=" + gameId;

	}

	/**
	 * 游戏详情界面订阅按钮点击事件
	 */
	@OnClick(R.id.detail_game_subscription)
	public void onSubscriptionClick(View v) {
	}

	@OnClick(2131231051)
	public void onGiftEnterClick(View v) {
		// With more than one gift, the list opens and gets the game id as an int extra. Otherwise
		// the first gift is cast to Integer and opened directly.
		if (v.isClickable()) {
			if (gameDetailModel.getGiftList().size() > 1) {
				//进入礼包列表界面
				Intent intent = new Intent(mActivity, GiftListActivity.class);
				intent.putExtra("game_code", gameDetailModel.getGameId());
				startActivity(intent);
			} else {
				//进入礼包详情界面
				PageCtrl.start2GiftDetail(mActivity, (Integer) gameDetailModel.getGiftList().get(0), "");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Routes the three views wired in initView.
		switch (v.getId()) {
		case R.id.detail_game_subscription:
			addSubcriptionCount();
			break;
		case R.id.detail_game_gift:
			if (v.isClickable()) {
                // With more than one gift, the list opens and gets the game id as a String extra.
                // With exactly one gift, its detail opens and gets the first entry as a
                // Serializable. With zero gifts nothing happens.
                if (gameDetailModel.getGiftList().size() > 1) {
                    //进入礼包列表界面
                    Intent intent = new Intent(mActivity, GiftListActivity.class);
                    intent.putExtra("game_code", String.valueOf(gameDetailModel.getGameId()));
                    startActivity(intent);
                } else if (gameDetailModel.getGiftList().size() == 1) {
                    //进入礼包详情界面
                    Intent intent = new Intent(mActivity, GiftDetailActivity.class);
                    intent.putExtra("gift_id", (Serializable) gameDetailModel.getGiftList().get(0));
                    startActivity(intent);
                }
            }
			break;
		case R.id.detail_comment_edit:
			Intent intent = new Intent();
			intent.setClass(context, CommentActivity.class);
			// Request code 100 is sent, but onActivityResult checks only the result code.
			startActivityForResult(intent, 100);

			
			break;
		default:
			break;
		}
	}

	/**
	 * Subscribes only when no relation exists yet. After the sync call the local table is checked
	 * again, and only if the relation is now there does it show the dialog, set the subscribed
	 * icon and record a subscribe statistic.
	 */
	private void addSubcriptionCount() {
		MyDBUtils dbUtils = MyDBUtils.getInstance(mActivity);
		long gameCode = gameDetailModel.getGameId();

		if (dbUtils.isSubRel(gameCode)) {
			// 订阅关系已存在
		} else {
			SyncUserRequestData mSyncUserData = new SyncUserRequestData(
					mActivity);
			mSyncUserData.updateSubscribeGame(mActivity,
					SyncUserRequestData.GameType.STRATEGY_GAME, gameCode + "",
					gameDetailModel.getGameName(), 1, true);
			// 添加订阅后，检测下本地订阅表的情况
			if (dbUtils.isSubRel(gameCode)) {
				DialogUtil.createSubscribeDialog(getActivity()).show();
				// 订阅成功后，改变样式
				String subcriptionCount = StringUtils
						.getStatisticalFormat(gameDetailModel
								.getSubcriptionIndex() + 1L);
				attentionBtn.setText(getString(R.string.detail_subscription,
						subcriptionCount));
				attentionBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.global_subscribed, 0, 0);
				StatisticalDataUtil.setV3Data(gameDetailModel.getGameName(), String.valueOf(gameDetailModel.getGameId()), String.valueOf(gameDetailModel.getGameId()), StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);
			}
		}
	}

	// ///////////////comment callback////////////////
	@Override
	public void callBack(Bundle bundle) {
		// Sent by the comment list fragment. The count is read as an int and widened to long, then
		// written back into the model before the badge is refreshed.
		mCommentCount = bundle.getInt("game_comment_count");
		mTopicId = bundle.getLong("game_comment_topic_id");
		gameDetailModel.setCommentCount(mCommentCount);
		showCommentCount();
	}
}
