/*
 * Shows the detail page of one ranked game, identified by the game id in the intent, with buttons
 * that open its related news, videos, pictures and gifts. onCreate binds views and listeners,
 * starts a gift-list request when SystemProperty.SC_QITA is set, then requests the game detail
 * network-first. Detail callbacks parse the JSON and post messages to a handler, which either
 * fills the views through updateInfo or switches the empty view to its no-data or failure type.
 * The gift and detail results are kept in fields that onClick reads later, so each related button
 * acts only once its data has arrived.
 */
package com.telnovel.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.GameRankParser;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;

public class GameRankDetailActivity extends ScrollBaseActivity implements View.OnClickListener {

	private static final String TAG = "GameRankDetailActivity";
	public static final String Game_ID = "game_id";
	public static final String Game_TITLE = "game_title";
	public static final String FGMT_ARG_REQUEST_TYPE = "fgmt_arg_type";
	/**
	 * Message codes handled by handler: a parsed detail, a failed request, and a response that
	 * parsed to nothing.
	 */
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 3;

	private RelativeLayout gameTitleLayout;
	private RelativeLayout gameInfoLayout;
	private BlurImageView bgView; // 背景模糊ImageView
	private ImageView ivBack;
	private ImageLoadView ivGameInfoImg;
	private TextView gameTitle, tvGameType, tvGameOperator, tvDescription;
	private ImageView gameRelatedNews, gameRelatedVideo, gameRelatedPic,
			gameRelatedGift;
	private LinearLayout enterZoneLayout, gameRelatedLayout;
	private TextView tvGameEnterZone;
	public String game_id;
	/**
	 * Defaults to 3 when the intent carries no request type; it is only forwarded as the "type"
	 * extra to the news list.
	 */
	private int requestType;
	private Bitmap bg_bitmap;
	private Bitmap def_bitmap;
	private NormalEmptyView vEmptyView;

	private GameRankDetail gameInfo;
	/**
	 * Number of gifts in the last gift response. onClick opens a gift detail for exactly one gift,
	 * a list for more, and nothing for zero.
	 */
	private int giftCount = 0;
	private ArrayList<GiftModel> giftList = new ArrayList<GiftModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rank_detail);
		initComponent();
		initListener();
		// When the flag is false, no gift request is made, giftCount stays 0, and the gift button
		// is hidden but still takes its layout space.
		if (SystemProperty.SC_QITA) {
			// game_id is read from the intent in initComponent, so that call must stay before this
			// one.
			requestGiftData(game_id, "0");
		} else {
			gameRelatedGift.setVisibility(View.INVISIBLE);
		}
		
		getGameDataByGameId(this.game_id);
	}
	
	/**
	 * Resets the count so onClick ignores gift taps, and greys out the gift icon.
	 */
	private void disableGift() {
		giftCount = 0;
		gameRelatedGift.setClickable(false);
		gameRelatedGift
				.setImageResource(R.drawable.icon_game_gift_unableclick);
	}

	private void initComponent() {
		L.d(TAG, "FragmentParentNewsDetail initComponent ");
		ivBack = (ImageView) findViewById(R.id.btn_back);
		gameTitle = (TextView) findViewById(R.id.game_title);
		gameTitleLayout = (RelativeLayout) findViewById(R.id.game_title_layout);
		gameInfoLayout = (RelativeLayout) findViewById(R.id.game_info_layout);

		bgView = (BlurImageView) findViewById(R.id.iv_gamedetail_bg);
		ivGameInfoImg = (ImageLoadView) findViewById(R.id.iv_game_info);
		tvGameType = (TextView) findViewById(R.id.game_type);
		tvGameOperator = (TextView) findViewById(R.id.game_operator);
		tvDescription = (TextView) findViewById(R.id.game_info);
		tvDescription.setMaxLines(3);
		// 游戏关联单元
		gameRelatedNews = (ImageView) findViewById(R.id.game_news);
		gameRelatedVideo = (ImageView) findViewById(R.id.game_video);
		gameRelatedPic = (ImageView) findViewById(R.id.game_pic);
		gameRelatedGift = (ImageView) findViewById(R.id.game_gift);
		// 进入专区单元
		enterZoneLayout = (LinearLayout) findViewById(R.id.enter_zone_layout);
		tvGameEnterZone = (TextView) findViewById(R.id.tv_game_enter_zone);

		vEmptyView = (NormalEmptyView) findViewById(R.id.mobile_empty_view);

		Intent intent = getIntent();
		game_id = intent.getStringExtra(Game_ID);
		gameTitle.setText(intent.getStringExtra(Game_TITLE));
		requestType = intent.getIntExtra(FGMT_ARG_REQUEST_TYPE, 3);

	}

	/**
	 * Called from the handler with the parsed detail; null is ignored, which leaves the empty view
	 * in whatever state the handler set. A relation count equal to the string "0" disables its
	 * button and swaps in a greyed icon; nothing here re-enables a button.
	 */
	public void updateInfo(GameRankDetail gameInfo) {
		if (gameInfo != null) {
			vEmptyView.setVisibility(View.GONE);
			
			gameTitle.setText(gameInfo.getGameName());
			
			ivGameInfoImg.setDefBitmapResID(R.drawable.def_gray_small);
			ivGameInfoImg.loadImageRetry(ToolUtil.getGameRankListPicture(
					gameInfo.getShowPicUrl(), ToolUtil.RankDetailPicSize),
					gameInfo.getShowPicUrl());
			
			bgView.setDefBitmapResID(R.drawable.gift_detail_bg);
			// The same picture URL feeds the blurred background, with gift_detail_bg set as its
			// default bitmap.
			bgView.loadImage(gameInfo.getShowPicUrl());
			
			tvGameType.setText(gameInfo.getGameTypeName());
			tvGameOperator.setText(gameInfo.getPrimarySpName());
			tvDescription.setText(gameInfo.getGameIntro());

			if (gameInfo == null || gameInfo.getNewsRelaNum().equals("0")) {
				gameRelatedNews.setClickable(false);
				gameRelatedNews
						.setImageResource(R.drawable.icon_game_news_unableclick);
			}
			if (gameInfo == null || gameInfo.getVideoRelaNum().equals("0")) {
				gameRelatedVideo.setClickable(false);
				gameRelatedVideo
						.setImageResource(R.drawable.icon_game_video_unableclick);
			}
			if (gameInfo == null || gameInfo.getPicRelaNum().equals("0")) {
				gameRelatedPic.setClickable(false);
				gameRelatedPic
						.setImageResource(R.drawable.icon_game_img_unableclick);
			}
		}
	}

	private void initListener() {
		vEmptyView.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		enterZoneLayout.setOnClickListener(this);
		gameRelatedNews.setOnClickListener(this);
		gameRelatedVideo.setOnClickListener(this);
		gameRelatedPic.setOnClickListener(this);
		gameRelatedGift.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.mobile_empty_view:
			// Tapping the empty view retries the detail request for the current game id.
			getGameDataByGameId(game_id);
			break;
		case R.id.game_news:
			L.d(TAG, "game_news ");
			// Guarded on gameInfo, so taps before the detail arrives, or taps for a game with no
			// related news, do nothing.
			if(gameInfo!=null && !gameInfo.getNewsRelaNum().equals("0")){
				StatisticalDataUtil.setV2Data("新闻", "", StatisticalDataUtil.ItemType.NEWS,
						StatisticalDataUtil.OperatorType.VIEW, gameInfo.getGameCode(), "2", "", "", "");
				Intent intent = new Intent(getBaseContext(),
						NewsListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", gameInfo.getGameCode());
				bundle.putString("title", gameInfo.getGameName());
				bundle.putInt("type", requestType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.game_video:
			L.d(TAG, "game_video ");
			if(gameInfo!=null && !gameInfo.getVideoRelaNum().equals("0")){
				StatisticalDataUtil.setV2Data("视频", "", StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW,
						gameInfo.getGameCode(), "2", "", "", "");
				Intent intent = new Intent(getBaseContext(),
						ChannelVideoListActivity.class);
				Bundle bundle = new Bundle();
				Channel channel = new Channel();
				channel.gameCode = gameInfo.getGameCode();
				channel.setName(gameInfo.getGameName());
				// The channel is built locally from the game code and name and passed serialized
				// under ChannelVideoListActivity.EXTRARS_CHANNEL.
				channel.setChannelType(4);
				bundle.putSerializable(ChannelVideoListActivity.EXTRARS_CHANNEL, channel);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.game_pic:
			L.d(TAG, "game_pic");
			if(gameInfo!=null && !gameInfo.getPicRelaNum().equals("0")){
				StatisticalDataUtil.setV2Data("图片", "", StatisticalDataUtil.ItemType.PICTURE,
						StatisticalDataUtil.OperatorType.VIEW, gameInfo.getGameCode(), "2", "", "", "");
				Intent intent = new Intent(getBaseContext(),
						PicsActivity.class);
				intent.putExtra("Game_code",gameInfo.getGameCode());
				startActivity(intent);
			}
			break;
		case R.id.game_gift:
			L.d(TAG, "game_gift");
			// 跳入礼包页面
			if (giftCount >= 1) {
				StatisticalDataUtil.setV2Data("礼包", "", StatisticalDataUtil.ItemType.GIFT, StatisticalDataUtil.OperatorType.VIEW,
						gameInfo.getGameCode(), "2", "", "", "");
			}
			if (giftCount == 1) {
				GiftModel bean = giftList.get(0);
				Intent intent = new Intent(getApplicationContext(),
						GiftDetailActivity.class);
				intent.putExtra("gift_id", bean.getGiftId());
				intent.putExtra("gift_name", bean.getGiftName());
				startActivity(intent);
			} else if (giftCount > 1) {
				Intent intent = new Intent(getApplicationContext(),
						GiftListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("game_code",
						gameInfo.getGameCode());
				bundle.putInt("type", 7);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.enter_zone_layout:
			L.d(TAG, "enter_zone_layout click");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the gift list for a game with no cache and records it for onClick. gameCode must be
	 * a decimal integer string, since Integer.parseInt throws on null or other text.
	 */
	public void requestGiftData(String gameCode, String gameType) {

		ShouyouDataManager dataManager = ShouyouDataManager
				.getInstance(getApplicationContext());
		ShouyouDataManager.DataLoadListener dataloadListener = new ShouyouDataManager.DataLoadListener() {

			@Override
			public void onSuccess(Response response,
					ShouyouBaseParser<?> parser, Object data) {
				L.d(TAG, "requestGiftData onsuccess");
				// A null list leaves giftCount and the button unchanged, an empty list disables
				// the button, and a non-empty list makes it visible.
				giftList = (ArrayList) data;
				if (giftList != null) {
					giftCount = giftList.size();
					if (giftCount < 1) {
						gameRelatedGift.setClickable(false);
						gameRelatedGift
								.setImageResource(R.drawable.icon_game_gift_unableclick);
					} else {
						gameRelatedGift.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg,
					RequestTask requestTask) {
				L.d(TAG, "requestGiftData onFailure");
				disableGift();
			}

			@Override
			public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data,
					RequestTask requestTask) {
				// Cached gift data is only logged, not stored.
				L.d(TAG, "requestGiftData onCacheLoaded");
			}

		};

		dataManager.requestGameGiftlist(dataloadListener,
				Integer.parseInt(gameCode), 1, 2, RequestTask.CACHE_TYPE_NOCACHE);

	}

	private void getGameDataByGameId(final String gameCode) {
		// The empty view is shown with type 1 before the request. It stays until updateInfo hides
		// it or the handler switches it to type 2 or 3.
		vEmptyView.setVisibility(View.VISIBLE);
		vEmptyView.setEmptyType(1);
		
		RequestManager dm = RequestManager
				.getInstance(getApplicationContext());

		RequestManager.DataLoadListener dataloadListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// Drops the result when the requested code no longer matches game_id, so a late
				// response for another id cannot fill the page.
				if(gameCode==null || gameCode.equals(game_id)){
					L.d(TAG, "getDetailNews onSuccess ");
					onSuccGetDetail(content, gameCode);
				}

			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				if (gameCode == null || gameCode.equals(game_id)) {
					L.d(TAG, "getDetailNews onFailure err = " + errMsg
							+ " error = " + error);
					handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
				}
			}

			@Override
			public void onCacheLoaded(String content) {
				if (gameCode == null || gameCode.equals(game_id)) {
					L.d(TAG, "getDetailNews onCacheLoaded ");
					// Cached content takes the same parse path as a network response.
					onSuccGetDetail(content, gameCode);
				}

			}
		};
		dm.requestData(RequestBuilder.getGameInfoRequest(gameCode),
				dataloadListener, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}
	
	/**
	 * Parses the game detail, ignoring results that belong to another game.
	 */
	private void onSuccGetDetail(final String json, final String gameCode) {

		if (gameCode == null || gameCode.equals(game_id)) {
			gameInfo = GameRankParser.newInstance()
					.parserToGameRankDetailResult(json);
			// When parsing yields null, both the no-data message and a success message carrying
			// null are sent. The handler shows empty type 3, then updateInfo ignores the null, so
			// the page ends in the no-data state.
			if (gameInfo == null) {
				handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
			}
			Message msg = handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS,
					gameInfo);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper;
	 * network callbacks reach the views only through these messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS:
				// This local shadows the field of the same name; both refer to the same parsed
				// object.
				GameRankDetail gameInfo = (GameRankDetail) msg.obj;
				updateInfo(gameInfo);
				break;
			case MSG_DATA_REFRESH_SUCC_NULL:
				vEmptyView.setVisibility(View.VISIBLE);
				vEmptyView.setEmptyType(3);
				break;
			case MSG_DATA_REFRESH_FAIL:
				vEmptyView.setVisibility(View.VISIBLE);
				vEmptyView.setEmptyType(2);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same slide-out animation as the back button.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a page start on every resume, including the first.
		EventReporter2.onPageStart(this,
				"网游排行详情页", null);
	}
}
