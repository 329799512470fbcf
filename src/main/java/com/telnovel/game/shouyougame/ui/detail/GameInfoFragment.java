/*
 * Fills the basic info tab of a game detail page from a GameDetailModel passed to the constructor.
 * onCreateView inflates the layout, binds its views into a ViewHolder and calls
 * flushGameDetailView. That method either installs an adapter for each section or hides the
 * section's layout when its data is null or empty. The adapters and click handlers all read the
 * shared gameDetailModel, and the adapters cap how many rows some sections show. onCreate starts
 * an ad request whose callback keeps one matching ad for the evaluation page. onTouch stops the
 * parent from taking horizontal drags on the screenshot gallery.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.shouyougame.bean.GameTestModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.server.GameServerActivity;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.HotSlideGallery;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.RotateableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情基本信息fragment
 */
@SuppressLint("ValidFragment")
public class GameInfoFragment extends ACommonFragment implements View.OnTouchListener {

	// 游戏介绍是否被展开
	private boolean isExpendDescription = false;
	// 游戏详情数据
	private GameDetailModel gameDetailModel;
	private ServerWrapper serverWrapper;
	/**
	 * Stays null until the ad callback in slideImageAdRequest finds a matching entry;
	 * onEvaluationClick passes whatever value it holds at click time, including null.
	 */
	private GoodYe evaluatAdModel = null;
	// 进入游戏的id
	private int gameId;
	/**
	 * Root view from onCreateView; blockView and release reach its parent, so they only work once
	 * it has been inflated and attached.
	 */
	private View convertView;
	/**
	 * Null until onCreateView runs, which is why flushGameDetailView and most set*Adapter methods
	 * check it before touching views.
	 */
	private ViewHolder viewHolder;
	// 广告报文响应结果的task
	private ATaskMark evaluatAdTask = new MTaskMark();

	/**
	 * 截图滑动时按下的坐标
	 */
	private float imageGalleryX = 0;
	/**
	 * Raw screen coordinates saved on ACTION_DOWN in onTouch and compared against each ACTION_MOVE
	 * to decide whether the drag is horizontal.
	 */
	private float imageGalleryY = 0;

	/**
	 * With this constructor gameDetailModel stays null, so onCreate skips the ad request and
	 * flushGameDetailView leaves every section as inflated.
	 */
	public GameInfoFragment(Context context) {
		super(context);
	}

	/**
	 * 传入游戏详情数据
	 */
	public GameInfoFragment(Context context, GameDetailModel gameDetailModel) {
		// gameDetailModel must be non-null here because getGameId is called on it at once; the id
		// is cached in gameId for the evaluation intent.
		super(context);
		this.gameDetailModel = gameDetailModel;
		this.gameId = gameDetailModel.getGameId();
		serverWrapper = new ServerWrapper(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad is only wanted when there is a game to show, so the one-argument constructor path
		// never requests it.
		if (gameDetailModel != null) {
			slideImageAdRequest();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view to the container
		// itself.
		convertView = inflater.inflate(R.layout.detail_game_fragment, null);
		viewHolder = new ViewHolder();
		// Fills every @ViewInject field of the holder from this layout and wires its @OnClick
		// methods, so this must run before any viewHolder field is read.
		ViewUtils.inject(viewHolder, convertView);
		// Lets onTouch see drags on the screenshot gallery so a sideways swipe there scrolls the
		// gallery instead of the surrounding pager.
		viewHolder.gameIconGallery.setOnTouchListener(this);
		// Runs after the holder is bound, because it reads and hides views through viewHolder.
		flushGameDetailView();
		return convertView;
	}

	/**
	 * 游戏截图滚动视图adapter
	 */
	private void setScreenAdapter() {
		if (viewHolder != null) {
			viewHolder.gameIconGallery.setAdapter(new ScreenPicAdapter());
			// 图片gallery监听器，设定点击事件
			viewHolder.gameIconGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The bound check keeps a click from indexing past the screenshot list; the
					// viewer receives the whole list plus the tapped index and an image_type of 2.
					if (position < gameDetailModel.getScreenshots().size()) {
						Intent intent = new Intent(getActivity(), AlbumGalleryActivity.class);
						intent.putExtra("initIndex", position);
						intent.putExtra("photos", gameDetailModel.getScreenshots());
						intent.putExtra("image_type", 2);
						getActivity().startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 游戏测试adapter
	 */
	private void setTestAdapter() {
		if (viewHolder != null) {
			viewHolder.lvGameTest.setAdapter(new TestAdapter());
			// Called after setAdapter so the height helper works with the list that already holds
			// its rows.
			ToolUtil.setPullLvHeight(getActivity(), viewHolder.lvGameTest);
		}
	}

	/**
	 * 游戏开服列表服务器adapter
	 */
	private void setServerAdapter() {
		if (viewHolder != null) {
			viewHolder.lvGameServer.setAdapter(new ServerAdapter());
			ToolUtil.setPullLvHeight(getActivity(), viewHolder.lvGameServer);
		}
	}

	/**
	 * 大家还玩 adapter
	 */
	private void setRecommendAdapter() {
		// 推荐详情内容
		if (viewHolder != null) {
			viewHolder.detailRecommednGv.setAdapter(new RecommendAdapter());
			// A ColorDrawable of 0 is fully transparent, so tapping a recommended tile shows no
			// selector highlight.
			viewHolder.detailRecommednGv.setSelector(new ColorDrawable(0));
			viewHolder.detailRecommednGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the detail page of the tapped game and then finishes the hosting
					// activity, so back does not return to this game's page.
					if (position < gameDetailModel.getGameRecomendList().size()) {
						// 大家还喜欢
						MobileGameModel model = gameDetailModel.getGameRecomendList().get(position); // 相关游戏id
						PageCtrl.startGameDetailPage(context, model.getGameId());
						getActivity().finish();
					}
				}
			});
		}
	}

	/**
	 * 游戏视频adapter
	 */
	private void setVideoAdapter() {
		// VideoAdapter shows at most 2 tiles, so the enter button appears only when more exist: 3
		// videos give 2 tiles plus the button, while 2 videos hide it.
		if (gameDetailModel.getVideoshots().size() > 2) {
			viewHolder.gameVideoEnterBtn.setVisibility(View.VISIBLE);
		} else {
			viewHolder.gameVideoEnterBtn.setVisibility(View.GONE);
		}
		// 游戏视频设置
		if (viewHolder != null) {
			viewHolder.gameVideoGv.setAdapter(new VideoAdapter());
			viewHolder.gameVideoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position < gameDetailModel.getVideoshots().size()) {
						Video video = gameDetailModel.getVideoshots().get(position);
						Channel channel = new Channel();
						// The player gets a Channel of type 4 whose game code is this game's id as
						// a string, along with the tapped Video.
						channel.setChannelType(4);
						channel.setGameCode(String.valueOf(gameDetailModel.getGameId()));
						Bundle bundle = new Bundle();
						bundle.putSerializable("extra_video", video); // 传入当前video对象
						bundle.putSerializable("extra_channel", channel);
						PageCtrl.start(context, VideoPlayActivity.class, false, null, bundle);
					}
				}
			});
		}
	}

	private void setLiveAdapter() {
		// Same rule as videos: LiveAdapter shows at most 2 entries, so the live list button
		// appears only for 3 or more.
		if (gameDetailModel.getLiveshots().size() > 2) {
			viewHolder.gameLiveEnterBtn.setVisibility(View.VISIBLE);
		} else {
			viewHolder.gameLiveEnterBtn.setVisibility(View.GONE);
		}
		// 游戏直播adapter
		if (viewHolder != null) {
			viewHolder.gameLiveGallery.setAdapter(new LiveAdapter());
			viewHolder.gameLiveGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position < gameDetailModel.getLiveshots().size()) {
						GameLiveDetailInfo gameLiveDetailInfo = gameDetailModel.getLiveshots().get(position);
						// 使用不带游戏id的page跳转，传入游戏detail page源标示符
						PageCtrl.startGameLivePage(context, gameLiveDetailInfo.getLiveRoomId(), 8);
					}
				}
			});
		}
	}

	/**
	 * 游戏detail基本模块导入内容
	 */
	private void flushGameDetailView() {
		// Does nothing without both a bound view and a model. Each block below picks one of two
		// outcomes: fill the section or hide its layout.
		if (viewHolder != null && gameDetailModel != null) {
			// 屏幕滚动条gallery
			ArrayList<Photo> gameImages = gameDetailModel.getScreenshots();
			if (gameImages != null && gameImages.size() != 0) {
				setScreenAdapter();
			} else {
				viewHolder.detailGalleryLayout.setVisibility(View.GONE);
			}

			ArrayList<GameTestModel> testList = gameDetailModel.getGameTestList();
			// 测试服务器
			if (testList != null && testList.size() != 0) {
				setTestAdapter();
			} else {
				viewHolder.detailTestLayout.setVisibility(View.GONE);
			}

			// 游戏开服列表
			ArrayList<GameServeModel> serverList = gameDetailModel.getGameServeList();
			if (serverList != null && serverList.size() != 0) {
				setServerAdapter();
				// ServerAdapter stops at 3 rows, so the button that opens the full list is shown
				// only when there are more: 4 servers give 3 rows plus the button.
				if (serverList.size() > 3) {
					viewHolder.gameServerEnterBtn.setVisibility(View.VISIBLE);
				} else {
					viewHolder.gameServerEnterBtn.setVisibility(View.GONE);
				}
			} else {
				viewHolder.detailServerLayout.setVisibility(View.GONE);
			}

			// 游戏评测
			// 传入游戏评测的title
			String gameEvaluation = gameDetailModel.getEvaluationTitle();
			// An evaluation title of null or "" hides the whole evaluation block, which also keeps
			// onEvaluationClick from being reachable through it.
			if (gameEvaluation != null && !gameEvaluation.equals("")) {
				viewHolder.gameEvaluation.setText(gameEvaluation);
			} else {
				viewHolder.detailEvaluationLayout.setVisibility(View.GONE);
			}

			// 游戏简介
			final String gameDescription = gameDetailModel.getIntroduce();
			if (gameDescription != null && !gameDescription.equals("")) {
				viewHolder.gameDescription.setText(gameDescription);
			} else {
				// With no introduction a placeholder string is shown, but the line estimate below
				// still counts length 0 for it.
				viewHolder.gameDescription.setText(R.string.detail_no_game_description);
			}
			viewHolder.gameDescription.getWidth();
			ViewTreeObserver observer = viewHolder.gameDescription.getViewTreeObserver();
			// Line count is estimated only after layout, when the text view's measured width is
			// known. The listener removes itself first, so it runs only once.
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = viewHolder.gameDescription.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
					// Estimates characters per line as the measured width divided by the pixel
					// size of 15sp. Example: 1080 px wide at 3x density gives 1080 / 45 = 24
					// characters per line.
					int txtNumOfLine = viewHolder.gameDescription.getMeasuredWidth() / DimensionUtil.spToPx(context, 15);
					int descriptionLength = gameDescription != null ? gameDescription.length() : 0;
					// Rounds length divided by characters per line. With 24 per line, 60
					// characters give 2.5, which rounds to 3, so the text is cut to 2 lines; 40
					// characters give 1.67, which rounds to 2, so the button is hidden. A width
					// under 15sp gives 0 per line: any text then divides to infinity and is cut,
					// while empty text gives NaN, which rounds to 0.
					int currentLine = Math.round((float) descriptionLength / txtNumOfLine);
					if (currentLine <= 2) {
						viewHolder.gameDescriptionBtn.setVisibility(View.GONE);
						// Short text gets 10dp padding on every side and no ellipsis, since it is
						// never collapsed and the expand button is gone.
						viewHolder.gameDescription.setPadding(getResources().getDimensionPixelSize(R.dimen.global_10dp_padding), getResources().getDimensionPixelSize(R.dimen.global_10dp_padding), getResources().getDimensionPixelSize(R.dimen.global_10dp_padding), getResources()
								.getDimensionPixelSize(R.dimen.global_10dp_padding));
						viewHolder.gameDescription.setEllipsize(null);
					} else {
						// Long text starts collapsed to two lines; onDescriptionClick toggles it
						// from here.
						viewHolder.gameDescription.setMaxLines(2);
					}
				}
			});

			// 游戏公司
			String gameCompany = gameDetailModel.getDeveloperCompany();
			// Without a company name both the text and its row layout are hidden.
			if (gameCompany != null && !gameCompany.equals("")) {
				viewHolder.gameCompany.setText(gameCompany);
			} else {
				viewHolder.gameCompany.setVisibility(View.GONE);
				viewHolder.detailCompanyLayout.setVisibility(View.GONE);
			}

			// 游戏视频
			ArrayList<Video> gameVideos = gameDetailModel.getVideoshots();

			if (gameVideos != null && gameVideos.size() != 0) {
				setVideoAdapter();
			} else {
				viewHolder.detailVideoLayout.setVisibility(View.GONE);
			}

			// 游戏直播
			ArrayList<GameLiveDetailInfo> gameLives = gameDetailModel.getLiveshots();

			if (gameLives != null && gameLives.size() != 0) {
				setLiveAdapter();
			} else {
				viewHolder.detailLiveLayout.setVisibility(View.GONE);
			}

			// 大家还喜欢
			ArrayList<MobileGameModel> recommendList = gameDetailModel.getGameRecomendList();
			// The recommendation layout and its grid are both hidden when the list is null or
			// empty.
			if (recommendList != null && recommendList.size() != 0) {
				setRecommendAdapter();
			} else {
				viewHolder.detailRecommandLayout.setVisibility(View.GONE);
				viewHolder.detailRecommednGv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 对于游戏基本详情页面的禁止切换ViewPager事件
	 */
	private void blockView() {
		// requestDisallowInterceptTouchEvent(true) travels up through the parents, so a pager
		// above this view stops stealing the current gesture.
		convertView.getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * 对于游戏基本详情页面的放开禁止切换ViewPager事件
	 */
	private void release() {
		// Gives interception back to the parents once the finger lifts, so the next gesture can
		// switch pages again.
		convertView.getParent().requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only drags on the three gallery ids are tracked; touches on any other view pass through
		// untouched.
		switch (v.getId()) {
		case R.id.detail_video_gallery_info:
		case R.id.detail_live_gallery_info:
		case R.id.detail_gallery_info:
			switch (event.getAction()) {
			// 按下时记录坐标
			case MotionEvent.ACTION_DOWN:
				imageGalleryX = event.getRawX();
				imageGalleryY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float currentX = event.getRawX();
				float currentY = event.getRawY();
				// Blocks when the finger has moved more than 10 px sideways and less than 15 px
				// vertically from the down point. Example: from (100,200) to (115,205) blocks, but
				// to (115,220) does not, since the vertical move is 20.
				if (Math.abs(imageGalleryX - currentX) > 10 && Math.abs(imageGalleryY - currentY) < 15) {
					blockView();
				}
				break;
			case MotionEvent.ACTION_UP:
				// The parent is released only on ACTION_UP; other actions fall through to default.
				release();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Returning false leaves the events to the gallery, so its own scrolling and item clicks
		// still work.
		return false;
	}

	/**
	 * 请求评测页广告
	 */
	private void slideImageAdRequest() {
		// Requests the ad group preferring the network. The callback keeps the first GoodYe whose
		// position name matches and stops there; with no match or null data, evaluatAdModel keeps
		// its earlier value.
		AdvertisingManager2.requestAdGroup("NewsList_AD_Group", getActivity(), RequestManager.CACHE_TYPE_NETWORK_FIRST, new AdvertisingManager2.AdDataCallBack() {

			@Override
			public void setGoodYeData(List<GoodYeParent> parents) {
				if (parents != null) {
					for (GoodYeParent goodYeParent : parents) {
						GoodYe goodYe = goodYeParent.getGoodYe();
						if (goodYe != null && "news_banner_AD_0012".equals(goodYe.getAdPositionName())) {
							evaluatAdModel = goodYe;
							return;
						}
					}
				}
			}
		});
	}

	private class ViewHolder {

		@ViewInject(R.id.detail_gallery_info)
		public HotSlideGallery gameIconGallery;

		@ViewInject(R.id.detail_game_testlv)
		public ListView lvGameTest;
		@ViewInject(R.id.detail_game_serverlv)
		public ListView lvGameServer;

		// 游戏开服列表服务器访问按钮
		@ViewInject(R.id.detail_game_server_btn)
		public TextView gameServerEnterBtn;

		@ViewInject(R.id.detail_game_evaluation)
		public TextView gameEvaluation;

		@ViewInject(R.id.detail_game_description)
		public TextView gameDescription;

		@ViewInject(R.id.detail_description_extend_btn)
		public TextView gameDescriptionBtn;

		@ViewInject(R.id.detail_game_company)
		public TextView gameCompany;

		@ViewInject(R.id.detail_video_gallery_info)
		public GridView gameVideoGv;

		// 视频列表访问按钮
		@ViewInject(R.id.detail_video_enter_btn)
		public TextView gameVideoEnterBtn;

		@ViewInject(R.id.detail_live_gallery_info)
		public GridView gameLiveGallery;

		// 直播入口显示
		@ViewInject(R.id.detail_live_enter_btn)
		public TextView gameLiveEnterBtn;

		@ViewInject(R.id.detailRecommednGv)
		public GridView detailRecommednGv;

		@ViewInject(R.id.detail_gallery_layout)
		public LinearLayout detailGalleryLayout;

		@ViewInject(R.id.detail_game_test_layout)
		public LinearLayout detailTestLayout;

		@ViewInject(R.id.detail_game_server_layout)
		public LinearLayout detailServerLayout;

		@ViewInject(R.id.detail_evaluation_layout)
		public LinearLayout detailEvaluationLayout;

		@ViewInject(R.id.detail_game_description_layout)
		public LinearLayout detailDescriptionLayout;

		@ViewInject(R.id.detail_video_layout)
		public LinearLayout detailVideoLayout;

		@ViewInject(R.id.detail_recommand_layout)
		public LinearLayout detailRecommandLayout;

		@ViewInject(R.id.detail_live_layout)
		public LinearLayout detailLiveLayout;

		@ViewInject(R.id.detail_game_company_layout)
		public RelativeLayout detailCompanyLayout;

		/**
		 * Opens the second-level video list for this game, passing its id as a string, a title
		 * from resources and the value 4.
		 */
		@OnClick(R.id.detail_video_enter_btn)
		public void onVideoListEnterClick(View v) {
			// 进入第二页游戏视频页面
			PageCtrl.start2VideoListPage(context, String.valueOf(gameDetailModel.getGameId()), getString(R.string.detail_game_video2), 4);
		}

		/**
		 * Opens the live list for this game with its id, a title from resources and the value 8.
		 */
		@OnClick(R.id.detail_live_enter_btn)
		public void onLiveListEnterClick(View v) {
			// 传入当前的游戏id，并且用第二页的explain说明内容
			PageCtrl.startVideoLiveListActivity(context, String.valueOf(gameDetailModel.getGameId()), getString(R.string.detail_game_live2), 8);
		}

		@OnClick(R.id.detail_evaluation_layout)
		public void onEvaluationClick(View v) {
			// Same emptiness test as flushGameDetailView, so an empty evaluation never opens the
			// detail screen.
			if (gameDetailModel.getEvaluationTitle() != null && !gameDetailModel.getEvaluationTitle().equals("")) {// 空评测情况不跳转
				// 游戏详情页面跳入评测详情
				Intent intent = new Intent(getActivity(), DetailEvaluatActivity.class);
				// Sends the game id as a string and the possibly null ad model to the evaluation
				// screen.
				intent.putExtra("game_detail_id", String.valueOf(gameId));
				intent.putExtra("game_evalua_ad_model", evaluatAdModel);
				startActivity(intent);
			}
		}

		/**
		 * isExpendDescription starts false, so the first click expands and the next one collapses;
		 * the flag flips only after the views are updated.
		 */
		@OnClick(R.id.detail_description_extend_btn)
		public void onDescriptionClick(View v) {
			// 游戏介绍点击展开按钮
			if (isExpendDescription) {
				// 收起状态
				viewHolder.gameDescription.setEllipsize(TextUtils.TruncateAt.END);
				// Collapsing restores the two-line limit with an end ellipsis and resets the
				// button label to the open text.
				viewHolder.gameDescription.setMaxLines(2);
				viewHolder.gameDescriptionBtn.setText(getString(R.string.detail_introduce_open));
			} else {
				// 展开状态
				viewHolder.gameDescription.setEllipsize(null);
				// In this branch the flag is still false, so this is setSingleLine(false), which
				// lifts the line limit and lets the full text show.
				viewHolder.gameDescription.setSingleLine(isExpendDescription);
				viewHolder.gameDescriptionBtn.setText(getString(R.string.detail_introduce_close));
			}
			isExpendDescription = !isExpendDescription;
		}

		// 跳转到服务器列表
		@OnClick(R.id.detail_game_server_btn)
		public void onServertEnterClick(View v) {
			// Passes the full server list, not only the 3 rows shown in this tab.
			Intent intent = new Intent(context,GameServerActivity.class);
			intent.putExtra("request_server_list", gameDetailModel.getGameServeList());
			startActivity(intent);
		}

	}

	/**
	 * adapter方法
	 */
	private class LiveAdapter extends BaseAdapter {

		/**
		 * The list is read when the adapter is built; setLiveAdapter is only reached when it is
		 * non-empty.
		 */
		private ArrayList<GameLiveDetailInfo> liveList = gameDetailModel.getLiveshots();

		@Override
		public int getCount() {
			// Caps the grid at 2 entries: 5 lives show 2, 1 live shows 1.
			return liveList.size() < 2 ? liveList.size() : 2;
		}

		@Override
		public Object getItem(int position) {
			// Returns null past the end of the list; within getCount every position is in range.
			return gameDetailModel != null && position < liveList.size() ? liveList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Reuses a recycled row when one is given and inflates the shared video item
				// layout only when none is.
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_game_video_item, null);
			}

			TextView videoTitleView = (TextView) convertView.findViewById(R.id.detail_video_title);
			ImageLoadView imageView = (ImageLoadView) convertView.findViewById(R.id.detail_video_image);
			GameLiveDetailInfo gameLiveDetailInfo = (GameLiveDetailInfo) getItem(position);
			// 导入媒体信息，仅当imageview非空时候设定
			videoTitleView.setText(gameLiveDetailInfo.getLiveTitle());
			if (imageView != null || !(imageView instanceof ImageView)) {
				if (getItem(position) == null) {
					imageView.setImageResource(R.drawable.def_gray_small);
				} else {
					imageView.setDefBitmapResID(R.drawable.def_gray_small);
					imageView.loadImage(gameLiveDetailInfo.getLiveImg());
				}
			}

			return convertView;
		}
	}

	/**
	 * adapter方法
	 */
	private class VideoAdapter extends BaseAdapter {

		private ArrayList<Video> videoList = gameDetailModel.getVideoshots();

		@Override
		public int getCount() {
			// Same cap as lives: at most 2 video tiles.
			return videoList.size() < 2 ? videoList.size() : 2;
		}

		@Override
		public Object getItem(int position) {
			return gameDetailModel != null && position < videoList.size() ? videoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Live and video rows share one item layout, so both look up the same title and
				// image ids.
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_game_video_item, null);
			}

			TextView videoTitleView = (TextView) convertView.findViewById(R.id.detail_video_title);
			ImageLoadView imageView = (ImageLoadView) convertView.findViewById(R.id.detail_video_image);
			Video video = (Video) getItem(position);
			// 导入媒体信息，仅当imageview非空时候设定
			videoTitleView.setText(video.getName());
			if (imageView != null || !(imageView instanceof ImageView)) {
				if (getItem(position) == null) {
					imageView.setImageResource(R.drawable.def_gray_normal);
				} else {
					imageView.setDefBitmapResID(R.drawable.def_gray_normal);
					imageView.loadImage(video.getImg());
				}
			}

			return convertView;
		}
	}

	/**
	 * 游戏详情
	 * 大家还玩推荐adapter
	 */
	private class RecommendAdapter extends BaseAdapter {

		/**
		 * Every recommended game is shown; there is no cap, unlike the video and live sections.
		 */
		ArrayList<MobileGameModel> recomlist = gameDetailModel.getGameRecomendList();

		@Override
		public int getCount() {
			return recomlist.size();
		}

		@Override
		public Object getItem(int position) {
			return gameDetailModel != null ? recomlist.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.game_detail_recomand_item, null);
			}
			MobileGameModel gameModel = (MobileGameModel) getItem(position);
			// Tags each recommended model with a download position string built from this page's
			// label and a section value for the row index.
			gameModel.setDownloadPotion("游戏详情页/底部推荐" + BIStatistics.get14Section(position));
			ImageLoadView image = (ImageLoadView) convertView.findViewById(R.id.ivMustPlayItemImage);
			image.setDefBitmapResID(R.drawable.def_gray_small);
			image.loadImage(gameModel.getPic());

			TextView gameName = (TextView) convertView.findViewById(R.id.tvMustPlayName);
			gameName.setText(gameModel.getGameName());
			TextView gameSize = (TextView) convertView.findViewById(R.id.tvMustPlaySize);
			gameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(),1));
			//设置游戏评分
			TextView gameScore = (TextView) convertView.findViewById(R.id.gameScore);
			// Fills the score text by formatting the detail_score resource with the model's score.
			gameScore.setText(String.format(getString(R.string.detail_score),gameModel.getGameScore()));

			// A non-empty package URL shows the download button; otherwise the game is treated as
			// a reservation and the subscription button shows. Both branches set both buttons'
			// visibility because recycled rows may come from the other branch.
			DetailDownloadButton downloadBtn = (DetailDownloadButton) convertView.findViewById(R.id.mustPlayDownloadBtn);
			SubscriptionButton subscripBtn = (SubscriptionButton) convertView.findViewById(R.id.mustPlayGameDingyue);
			// 导入游戏数据,根据是否是预约游戏确定下载按钮还是更新按钮
			if (gameModel.getPackageUrl() != null && !gameModel.getPackageUrl().equals("")) {
				// 下载游戏
				subscripBtn.setVisibility(View.GONE);
				downloadBtn.setDefaultText(getString(R.string.free_download));
				downloadBtn.setDownloadModel(gameModel);
				downloadBtn.setVisibility(View.VISIBLE);
			} else {
				// 预约游戏
				downloadBtn.setVisibility(View.GONE);
				subscripBtn.setGameModel(gameModel);
				subscripBtn.setVisibility(View.VISIBLE);
				subscripBtn.setEventBuriedName("游戏详情页手游");
			}

			return convertView;
		}
	}

	/**
	 * 游戏开服列表服务器adapter
	 */
	private class ServerAdapter extends BaseAdapter {

		ArrayList<GameServeModel> serverList = gameDetailModel.getGameServeList();

		@Override
		public int getCount() {
			// Caps the list at 3 rows: 7 servers show 3, 2 servers show 2.
			return serverList.size() <= 3 ? serverList.size() : 3;
		}

		@Override
		public Object getItem(int position) {
			// No bound check is needed, because getCount never exceeds the list size.
			return gameDetailModel != null ? serverList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_game_server_item, null);
			}

			TextView tvDetailGameServerTime = (TextView) convertView.findViewById(R.id.tvDetailGameServerTime);
			ImageView ivDetailGameServerState = (ImageView) convertView.findViewById(R.id.ivDetailGameServerState);
			TextView tvDetailGameServerName = (TextView) convertView.findViewById(R.id.tvDetailGameServerName);

			// 导入当前类别数据
			GameServeModel serverModel = (GameServeModel) getItem(position);
			// 解析时间string
			long testTime = Long.parseLong(serverModel.getServerTime());
			// The server time is parsed as seconds and scaled to milliseconds before formatting,
			// so "1500000000" becomes 1500000000000. A time string that is not numeric makes
			// Long.parseLong throw.
			String time = StringUtils.convertSecondsToMMDDHHMMString(testTime * 1000);
			tvDetailGameServerTime.setText(time);
			// 导入当前的开服状态
			String testState = serverModel.getServerStatus();
			// Status "2" shows the open icon; every other status, unknown ones included, shows the
			// closed icon.
			if (testState.equals("2")) {
				// 开服
				ivDetailGameServerState.setImageResource(R.drawable.i_server_open);
			} else {
				// 异常
				ivDetailGameServerState.setImageResource(R.drawable.i_server_close);
			}

			String name = serverModel.getServerName();
			// An empty name is replaced with a fixed placeholder before display.
			if (ToolUtil.isEmptyString(name)) {
				name = "未知";
			}
			tvDetailGameServerName.setText(name);
			return convertView;
		}
	}

	/**
	 * 游戏测试adapter
	 */
	private class TestAdapter extends BaseAdapter {

		private ArrayList<GameTestModel> testlist = gameDetailModel.getGameTestList();

		/**
		 * Always one row: only the first test entry is shown, however many the list holds, and
		 * getItem reads index 0 for every position.
		 */
		@Override
		public int getCount() {
			// 测试结果只有一个
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return gameDetailModel != null ? testlist.get(0) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_game_test_item, null);
			}

			TextView tvDetailGameTestTime = (TextView) convertView.findViewById(R.id.tvDetailGameTestTime);
			TextView tvDetailGameTestState = (TextView) convertView.findViewById(R.id.tvDetailGameTestState);
			TextView tvDetailGameTestChk = (TextView) convertView.findViewById(R.id.tvDetailGameTestChk);

			// 导入当前类别数据
			GameTestModel testModel = (GameTestModel) getItem(position);
			// 解析时间string
			long testTime = Long.parseLong(testModel.getTestTime());
			// Same seconds-to-milliseconds conversion as the server rows.
			String time = StringUtils.convertSecondsToMMDDHHMMString(testTime * 1000);
			tvDetailGameTestTime.setText(time);
			// 导入测试当前的测试状态
			String testState = testModel.getTestStatus();
			// Maps status "1" to "5" to string resources; any other value hides the state view.
			if (testState.equals("2")) {
				// 内测
				tvDetailGameTestState.setText(getString(R.string.detail_game_package));
			} else if (testState.equals("3")) {
				// 封测
				tvDetailGameTestState.setText(getString(R.string.detail_game_closed));
			} else if (testState.equals("4")) {
				// 公测
				tvDetailGameTestState.setText(getString(R.string.detail_game_public));
			} else if (testState.equals("1")) {
				// 预测
				tvDetailGameTestState.setText(getString(R.string.detail_game_preview));
			} else if (testState.equals("5")) {
				tvDetailGameTestState.setText(getString(R.string.detail_game_business));
			} else {
				// 异常
				tvDetailGameTestState.setVisibility(View.GONE);
			}
			// 导入当前是否需要验证码
			String chk = testModel.getTestIschk();
			// "1" and "0" pick the need or no-need text; any other value leaves the text as it was
			// in the layout.
			if (chk.equals("1")) {
				tvDetailGameTestChk.setText(getString(R.string.detail_game_need));
			} else if (chk.equals("0")) {
				tvDetailGameTestChk.setText(getString(R.string.detail_game_noneed));
			}
			return convertView;
		}
	}

	/**
	 * adapter方法
	 */
	private class ScreenPicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// All screenshots are shown, with no cap, and the click handler opens the viewer at
			// the same index.
			return gameDetailModel.getScreenshots().size();
		}

		@Override
		public Object getItem(int position) {
			return gameDetailModel != null && position < gameDetailModel.getScreenshots().size() ? gameDetailModel.getScreenshots().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_game_image_item, null);
			}

			RotateableImageView imageView = (RotateableImageView) convertView.findViewById(R.id.detail_game_image);

			if (imageView != null || !(imageView instanceof ImageView)) {
				if (getItem(position) == null) {
					imageView.setImageResource(R.drawable.def_gray_normal);
				} else {
					// Loads the large image URL, with a gray placeholder shown until it arrives.
					Photo photo = (Photo) getItem(position);
					String picUrl = photo.getBigUrl();
					imageView.setDefBitmapResID(R.drawable.def_gray_normal2);
					imageView.loadImage(picUrl);
				}
			}
			return convertView;
		}
	}

}
