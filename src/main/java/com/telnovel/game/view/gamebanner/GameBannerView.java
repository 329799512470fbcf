/*
 * Shows a horizontal banner of games that may or may not auto-slide. For a list of game codes it
 * sends three independent network requests: game content (live flag, recommendation flag, PC game
 * details, strategy, first activity), gift lists, and mobile-game info. It merges each response
 * into a per-code wrapper in mGameDatas. Each response sets one bit in dataFlag and calls
 * updateUI. updateUI stays hidden until all three bits are set, then filters the games and shows
 * either one full-width item or a looping pager. mRequestSeq drops responses from an older round,
 * and mSubGameCodes remembers games subscribed from this banner so later re-filtering keeps them.
 */
package com.telnovel.game.view.gamebanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告条。
 */
public class GameBannerView extends AutoSlippingViewPager {

    /**
     * Each handler ORs its bit at the very start of handle, even for empty or failed content. A
     * set bit therefore means "this response arrived", not "this response had usable data".
     */
    private static int DATA_FLAG_STRATEGY_READY = 1; // Bit 0
    private static int DATA_FLAG_GIFT_READY = 2; // Bit 1
    private static int DATA_FLAG_MOBILEGAME_READY = 4; // Bit 2

    // 0B00000111 所有bit置位
    private static int DATA_FLAG_ALL_READY = 7;

    /**
     * Codes in the order given to setGameCode, with empty ones dropped. Every handler and the
     * filter in updateUI iterate this list, and bindData may remove codes from it at bind time so
     * the next filter pass skips them.
     */
    private List<String> mGameCodes; // 游戏列表。
    /**
     * Keyed by game code. Each of the three handlers gets or creates the wrapper for a code and
     * writes only its own fields, so the order in which responses arrive does not matter.
     */
    private Map<String, GameDataWrapper> mGameDatas; // 游戏的后台数据内容。
    /**
     * Compared with BANNER_SOURCE_LIVE and BANNER_SOURCE_VIDEO to pick the statistics labels, and
     * handed to the mobile game model as its download position.
     */
    private String mBannerSource;
    /**
     * The two source values that setBannerSource callers can pass so that click statistics get a
     * page label; any other value gives a null label.
     */
    public static final String BANNER_SOURCE_LIVE = "头条/直播/直播间详情页广告/顶部1位"; // banner位置
    public static final String BANNER_SOURCE_VIDEO = "头条/视频/视频详情页广告/顶部1位"; // banner位置
    /**
     * 数据就绪标志
     */
    public int dataFlag = 0;

    /**
     * 当前请求批次，只处理最新一批请求的返回。
     */
    private int mRequestSeq = 0;

    /**
     * 记录在广告条中成功订阅的游戏的gamecode
     */
    private Set<String> mSubGameCodes;

    public GameBannerView(Context context) {
        super(context);
        init();
    }

    public GameBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the list, map and set are non-null before any setter or
     * getter runs.
     */
    private void init() {
        mGameCodes = new ArrayList<>();
        mGameDatas = new HashMap<>();
        mSubGameCodes = new HashSet<>();
    }

    /**
     * Returns the PC game name of the first code in mGameCodes, or "" when the list is empty or
     * that code has no wrapper or PC data. The first code is used even if the filter in updateUI
     * would hide it.
     */
    public String getTitle() {
        String title = "";
        if (mGameDatas != null && mGameCodes != null && mGameCodes.size() >= 1) {
            GameDataWrapper dataWrapper = mGameDatas.get(mGameCodes.get(0));
            if (dataWrapper != null) {
                if (dataWrapper.pcGame != null) {
                    title = dataWrapper.pcGame.getGameName();
                }
            }
        }
        return title;
    }

    /**
     * Same lookup as getTitle, but falls back to the mobile game name when the first code has no
     * PC game data.
     */
    public String getBannerTitle() {
        String title = "";
        if (mGameDatas != null && mGameCodes != null && mGameCodes.size() >= 1) {
            GameDataWrapper dataWrapper = mGameDatas.get(mGameCodes.get(0));
            if (dataWrapper == null) {

            } else {
                if (dataWrapper.pcGame != null) {
                    title = dataWrapper.pcGame.getGameName();
                } else if (dataWrapper.mobileGame != null) {
                    title = dataWrapper.mobileGame.getGameName();
                }
            }
        }
        return title;
    }

    /**
     * 设置游戏列表，从网络加载游戏数据的。加载完毕后就调用updateUI函数更新UI。
     *
     * @param gameCodes 游戏列表。
     */
    public void setGameCode(List<String> gameCodes) {
        // gameCodes must not be null, because the loop dereferences it. Empty strings are skipped,
        // so ["101", "", "202"] becomes ["101", "202"].
        mGameCodes = new ArrayList<String>();
        for (String gameCode : gameCodes) {
            if (!TextUtils.isEmpty(gameCode)) {
                mGameCodes.add(gameCode);
            }
        }
        // A fresh map means codes that appear again start with empty wrappers instead of keeping
        // fields from the previous list.
        mGameDatas = new HashMap<String, GameDataWrapper>(); // 先清空游戏数据。
        requestData(mGameCodes);
    }

    /**
     * 设置banner位置信息
     * @param source banner位置
     */
    public void setBannerSource(String source) {
        mBannerSource = source;
    }

    /**
     * 刷新广告条的数据和UI。
     */
    public void refresh() {
        // Unlike setGameCode, this keeps mGameDatas, so fields a new response does not mention
        // keep their earlier values.
        requestData(mGameCodes);
    }

    /**
     * 根据游戏列表，并获取游戏的最新状态，数据结果关联更新到mGameDatas成员变量中。
     *
     * @param gameCodes 游戏列表。
     */
    private void requestData(List<String> gameCodes) {
        // With dataFlag at 0, every updateUI call in this round hides the banner until all three
        // new responses have set their bits.
        dataFlag = 0; // 在发出列表广告条的网络请求前，清空数据标志。
        // The listeners created below copy this value when they are constructed, so all three
        // requests of one round share the same sequence number.
        mRequestSeq++;
        // An empty list still goes through updateUI, and with dataFlag at 0 that call hides the
        // banner and removes any single item view.
        if (gameCodes == null || gameCodes.size() < 1) {
            mGameDatas.clear();
            updateUI();
            return;
        }

        // 1. 游戏内容（攻略、活动等）。
        RequestManager.Request strReq = RequestBuilder.getGameContent(gameCodes, 2, 1, 2, 1, 1, 2);
        GameDataHandler strHandler = new StrategyHandler();
        GameDataLoadListener dataListener = new GameDataLoadListener(strHandler);
        // The three requests are not chained. Each listener runs its own handler and then
        // updateUI, and updateUI only shows anything once all three bits are present.
        RequestManager.getInstance(getContext()).requestData(strReq, dataListener, RequestManager.CACHE_TYPE_NOCACHE);

        // 准备请求礼包。
        StringBuilder sb = new StringBuilder();
        for (String str : gameCodes) {
            sb.append(str).append(',');
        }
        // Safe only because the early return guarantees at least one code. For ["101", "202"] the
        // builder holds "101,202," and this removes the trailing comma to give "101,202".
        sb.deleteCharAt(sb.length() - 1);
        String gameCodeList = sb.toString();

        // 2. 礼包内容。
        RequestManager.Request giftReq = RequestBuilder.getGiftByGameCode(gameCodeList, 0);

        GameDataHandler giftHandler = new GiftHandler();
        GameDataLoadListener giftDataListener = new GameDataLoadListener(giftHandler);
        // Gift counts and the single gift object come from this comma-joined list request, and
        // GiftHandler parses them.
        RequestManager.getInstance(getContext()).requestData(giftReq, giftDataListener, RequestManager.CACHE_TYPE_NOCACHE);

        // 3. 手游信息。
        RequestManager.Request gameReq = RequestBuilder.getMobileGame(gameCodeList);
        GameDataHandler gameHandler = new MobileGameHandler();
        GameDataLoadListener gameDataListener = new GameDataLoadListener(gameHandler);
        // Mobile game models come from this response, and MobileGameHandler parses them.
        RequestManager.getInstance(getContext()).requestData(gameReq, gameDataListener, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * Binds one handler to one request and discards the result if a newer round has started since
     * the request was sent.
     */
    private class GameDataLoadListener extends RequestManager.DataLoadListener {
        public GameDataHandler dataHandler;
        /**
         * A field initializer runs during construction, which is after requestData has already
         * incremented mRequestSeq, so this captures the current round's number.
         */
        private final int requestSeq = mRequestSeq;

        public GameDataLoadListener(GameDataHandler dataHandler) {

            this.dataHandler = dataHandler;
        }

        @Override
        public void onCacheLoaded(String content) {
            // 不使用缓存。
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            // A success and a failure take the same path. A failure passes null, so the handler
            // still sets its ready bit and the banner can appear with data from the other two
            // requests.
            updateData(content);
        }

        @Override
        public void onFailure(Throwable error, String errMsg) {
            updateData(null);
        }

        private void updateData(String content) {
            // Example: setGameCode sends round 1, then refresh starts round 2. A late round-1
            // response sees 1 != 2 and returns without touching data, flags or UI.
            if (requestSeq != mRequestSeq) {
                return;
            }
            // The handler has to run first so updateUI sees both the new ready bit and the merged
            // fields.
            dataHandler.handle(content);
            updateUI();
        }
    }

    /**
     * The three implementations each own one response format and one bit of dataFlag.
     */
    private interface GameDataHandler {
        void handle(String jsonContent);
    }

    /**
     * 处理游戏内容数据（攻略、活动等）。
     */
    private class StrategyHandler implements GameDataHandler {

        @Override
        public void handle(String jsonContent) {

            // Set before the empty check, so a failed content request still counts as ready.
            dataFlag |= DATA_FLAG_STRATEGY_READY;

            // With no content, the wrappers keep whatever they already had.
            if (TextUtils.isEmpty(jsonContent)) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                JSONObject resultJSON = jsonObj.optJSONObject("result");
                if (resultJSON == null) {
                    // A response without "result" drops only the content this request owns, and
                    // keeps what the gift and mobile-game handlers merged in. The three responses
                    // can arrive in any order.
                    for (GameDataWrapper gameData : mGameDatas.values()) {
                        gameData.hasLive = false;
                        gameData.isRec = false;
                        gameData.pcGame = null;
                        gameData.strategy = null;
                        gameData.activity = null;
                    }
                } else {
                    // Only codes present as keys in "result" are touched. Others keep their
                    // earlier content fields, or have no wrapper if no other response created one.
                    for (String gameCode : mGameCodes) {
                        if (resultJSON.has(gameCode)) {
                            JSONObject gameDataJson = resultJSON.optJSONObject(gameCode);
                            GameDataWrapper gameData = mGameDatas.get(gameCode);
                            // The gift or mobile-game response may already have created this
                            // wrapper, so the content fields are merged into it.
                            if (gameData == null) {
                                gameData = new GameDataWrapper(gameCode);
                            }
                            handleSingle(gameData, gameDataJson);
                            mGameDatas.put(gameCode, gameData);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each field changes only when its key is present. A present key whose value is not an
         * object or array clears the field, while an absent key leaves it as it was.
         */
        private void handleSingle(GameDataWrapper gameData, JSONObject json) {
            if (json.has("live")) {
                int live = json.optInt("live");
                // Only the value 1 counts as true. Any other number, or a value that cannot be
                // read as an int, gives false.
                gameData.hasLive = live == 1;
            }

            if (json.has("gameRec")) {
                int gameRec = json.optInt("gameRec");
                gameData.isRec = gameRec == 1;
            }

            if (json.has("popgame")) {
                JSONObject pcGameJSON = json.optJSONObject("popgame");
                if (pcGameJSON != null) {
                    gameData.pcGame = GameDetail.createFromJson(pcGameJSON);
                } else {
                    gameData.pcGame = null;
                }
            }

            if (json.has("strategy")) {
                JSONObject strategyJSON = json.optJSONObject("strategy");
                if (strategyJSON != null) {
                    try {
                        gameData.strategy = Strategy.createFromJSON(strategyJSON);
                    } catch (JSONException e) {
                        gameData.strategy = null;
                        e.printStackTrace();
                    }
                } else {
                    gameData.strategy = null;
                }
            }

            if (json.has("activity")) {
                JSONArray actArray = json.optJSONArray("activity");
                // Only the first activity in the array is kept. An empty array or a non-array
                // value clears the activity.
                if (actArray != null && actArray.length() > 0) {
                    try {
                        JSONObject actJSON = actArray.getJSONObject(0);
                        gameData.activity = new EventBean().createFromJSON(actJSON);
                    } catch (JSONException e) {
                        gameData.activity = null;
                        e.printStackTrace();
                    }
                } else {
                    gameData.activity = null;
                }
            }
        }
    }

    private class GiftHandler implements GameDataHandler {

        @Override
        public void handle(String jsonContent) {

            // Set before parsing, so a failed or empty gift response still lets the banner show.
            dataFlag |= DATA_FLAG_GIFT_READY;

            if (TextUtils.isEmpty(jsonContent)) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(jsonContent);
                JSONObject dataJson = jsonObj.optJSONObject("data");
                if (dataJson == null) {
                } else {
                    JSONObject bodyJson = dataJson.optJSONObject("list");
                    if (bodyJson == null) {
                    } else {
                        // When data.list exists, every code gets a wrapper and a giftCount, even
                        // codes the response does not mention. Those get 0.
                        for (String gameCode : mGameCodes) {
                            GameDataWrapper gameData = mGameDatas.get(gameCode);
                            if (gameData == null) {
                                gameData = new GameDataWrapper(gameCode);
                            }

                            JSONArray giftArray = bodyJson.optJSONArray(gameCode);
                            if (giftArray == null) {
                                gameData.giftCount = 0;
                            } else {
                                gameData.giftCount = giftArray.length();
                            }

                            // Only a single gift is parsed, because the click handler opens that
                            // gift directly. With two or more gifts it opens the gift list
                            // instead. Example: {"101":[g], "202":[g1, g2]} gives 101 count 1 with
                            // gift g, and 202 count 2.
                            if (gameData.giftCount == 1) {
                                JSONObject giftJSON = giftArray.getJSONObject(0);
                                GiftModel gift = new GiftModel();
                                gift.parse(giftJSON);
                                gameData.gift = gift;
                            }

                            mGameDatas.put(gameCode, gameData);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class MobileGameHandler implements GameDataHandler {

        @Override
        public void handle(String jsonContent) {
            // The bit is set whether or not the response can be parsed.
            dataFlag |= DATA_FLAG_MOBILEGAME_READY;

            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonContent);
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray listObj = dataObj.optJSONArray("list");
                        if (listObj != null) {
                            // data.list is an array of objects, each keyed by game codes. Every
                            // element is checked for every code, so if several elements carry the
                            // same code, the last one wins.
                            for (String gameCode : mGameCodes) {
                                for (int i = 0; i < listObj.length(); i++) {
                                    JSONObject game = listObj.getJSONObject(i);
                                    if (game.has(gameCode)) {
                                        MobileGameModel gameModel = new MobileGameModel();
                                        JSONObject jsonGameModel = game.optJSONObject(gameCode);
                                        gameModel.parse(jsonGameModel);

                                        GameDataWrapper gameData = mGameDatas.get(gameCode);
                                        if (gameData == null) {
                                            gameData = new GameDataWrapper(gameCode);
                                        }
                                        gameData.mobileGame = gameModel;

                                        mGameDatas.put(gameCode, gameData);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops parsing. Models already assigned before the failure stay
                    // in place, and the ready bit is already set.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * requestData请求返回或者超时后会调用这个函数。
     */
    private void updateUI() {

        /**
         * 检查所有数据是否全部就绪。
         */
        if ((dataFlag & DATA_FLAG_ALL_READY) != DATA_FLAG_ALL_READY) {// 有没有返回的请求。
            // Hides the pager, its root view and any single item view, so nothing partial shows
            // while responses are still outstanding. Example: content and gift returned gives
            // dataFlag 3, and 3 & 7 != 7.
            setVisibility(View.GONE);
            hideRootView();
            if (mSingleItemView != null) {
                mSingleItemView.setVisibility(View.GONE);
                removeView(mSingleItemView);
            }
            L.d("GameBanner", "Update ui without data ready do nothing, dataFlag: " + dataFlag);
            return;
        }

        /**
         * 筛选需要显示的游戏。
         */
        List<String> gameCodes = new ArrayList<>();
        // The filtered codes and their wrappers go into new collections, so mGameCodes and
        // mGameDatas keep every loaded game.
        Map<String, GameDataWrapper> gameDatas = new HashMap<>();
        // Each code must parse as a long here, because Long.valueOf below throws on anything else.
        for (String gameCode : mGameCodes) {
            GameDataWrapper gameData = mGameDatas.get(gameCode);

            if (gameData == null) {
                continue;
            }

            GameDetail gameDetail = gameData.pcGame;
            MobileGameModel mobileGame = gameData.mobileGame;

            // 游戏是否可以下载。
            boolean isOnline = false;
            // A game counts as online from the PC data when that data exists. Only when there is
            // no PC data does the mobile package URL decide.
            if (gameDetail != null) { // 先判断属性表上面的游戏有没有。
                isOnline = !TextUtils.isEmpty(gameDetail.getCurrTestName());
            } else {
                if (mobileGame != null) {
                    isOnline = !TextUtils.isEmpty(mobileGame.getPackageUrl());
                }
            }

            // 游戏是否订阅。
            long gameCodeTmp = Long.valueOf(gameCode);
            // Subscription state is read from the local database on every filter pass, so it
            // reflects subscriptions made anywhere in the app.
            boolean isSub = MyDBUtils.getInstance(getContext()).isSubRel(gameCodeTmp);

            boolean isInstalled = false;
            if (mobileGame != null) {
                // Installed means the mobile game's package name appears in the non-system package
                // list from PhoneUtils.
                isInstalled = PhoneUtils.getPackageNameAndRemoveSystem(getContext()).contains(
                        mobileGame.getPackageName());
            }

            // 没有活动时，不显示之前已订阅的未上线游戏和已安装的在线手游。
            if (gameData.activity == null
                    && ((!isOnline && isSub && !mSubGameCodes.contains(gameData.gameCode))
                    || (isOnline && gameData.mobileGame != null && isInstalled))) {
                // An activity always keeps the game. Without one, a game is dropped when it is
                // offline and subscribed, but not through this banner, or when it is an online
                // mobile game already installed. Example: offline, subscribed elsewhere, no
                // activity gives removed.
                gameData = null;
            }

            // 如果是其他情况，则显示
            // 有数据
            // 并且不是推荐的游戏。
            // 只要有一个游戏数据不为空就，就有效。
            if (gameData != null && !gameData.isRec) {
                // Recommended games are never shown, and a game needs PC or mobile data to be
                // kept.
                if ((gameData.mobileGame != null) || (gameData.pcGame != null)) {
                    gameCodes.add(gameCode);
                    gameDatas.put(gameCode, gameData);
                }
            }
        }

        updateUI(gameCodes, gameDatas);
    }

    /**
     * 用筛选后的游戏数据更新广告条。
     */
    private void updateUI(List<String> gameCodes, Map<String, GameDataWrapper> gameDatas) {
        // Repeats the ready check for callers that pass their own lists, and also hides the banner
        // when the filter left no games.
        if ((dataFlag & DATA_FLAG_ALL_READY) != DATA_FLAG_ALL_READY || gameDatas == null || gameDatas.size() < 1) {
            setVisibility(View.GONE);
            hideRootView();
            if (mSingleItemView != null) {
                mSingleItemView.setVisibility(View.GONE);
                removeView(mSingleItemView);
            }
            L.d("GameBanner", "Update ui without data ready or data is empty, dataFlag: " + dataFlag);
            return;
        }

        L.d("GameBanner", "Update ui, data ready, dataFlag: " + dataFlag);
        setVisibility(View.VISIBLE);
        showRootView();
        GameBannerViewCreater bannerCreater = new GameBannerViewCreater(gameCodes, gameDatas);

        // Pages are built from the map's values, so their order is the HashMap's iteration order.
        List<GameDataWrapper> bannerDatas = new ArrayList<>();
        for (GameDataWrapper gameData : gameDatas.values()) {
            bannerDatas.add(gameData);
        }

        // One game is shown as a single full-width item view. Two or more go into the auto-sliding
        // pager.
        if (gameDatas.size() == 1) {
            // getItemView adds the inflated item to this view as its container, and the item is
            // kept in mSingleItemView so later passes can hide and remove it.
            mSingleItemView = (View) bannerCreater.getItemView(GameBannerView.this, 0, bannerDatas.get(0));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSingleItemView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mSingleItemView.setLayoutParams(lp);
            mSingleItemView.setVisibility(View.VISIBLE);
            // The root view is hidden after being shown above, so only the single item is visible.
            hideRootView();
        } else {
            // Switching from one game to several removes the leftover single item before the pager
            // is filled.
            if (mSingleItemView != null) {
                mSingleItemView.setVisibility(View.GONE);
                removeView(mSingleItemView);
            }

            setItemCreater(bannerCreater);
            // Pager height is 77 dp converted to pixels for the current screen density.
            int height = PhoneUtils.dip2px(getContext(), 77);
            setViewHeight(height);
            setViews(bannerDatas);
            setCurrentPage(0);
            setAutoLooper(true);
            setAutoSlipping(true);
            // Pages advance automatically every 5000 ms and loop back from the last page to the
            // first.
            setLooperTime(5000);
            setIndicatorPadding(6);
            setTitleEnable(false);
            int[] rules = new int[1];
            rules[0] = RelativeLayout.CENTER_IN_PARENT;
            setIndicatorLocation(rules, 0, 25, 0, 0);
        }
    }

    /**
     * 游戏广告条的Item创建器。
     */
    private class GameBannerViewCreater implements PageViewCreater {
        /**
         * Stored at construction. Page content is taken from the bean passed to getItemView.
         */
        private List<String> gameCodes;
        private Map<String, GameDataWrapper> gameDatas;

        /**
         * 构造函数，保存游戏列表和数据。
         *
         * @param gameCodes 游戏列表。
         * @param gameDatas 游戏数据。
         */
        public GameBannerViewCreater(List<String> gameCodes, Map<String, GameDataWrapper> gameDatas) {
            this.gameCodes = gameCodes;
            this.gameDatas = gameDatas;
        }

        @Override
        public Object getItemView(View container, int position, HeaderImageInfo bean) {

            // Inflated without a parent. getItemView adds it to the container itself after
            // binding.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_banner, null);
            // The cast holds because updateUI gives setViews, and the single-item call,
            // GameDataWrapper instances only.
            GameDataWrapper gameData = (GameDataWrapper) bean;
            bindData(itemView, gameData);
            ((ViewGroup) container).addView(itemView);
            return itemView;
        }

        private void bindData(View itemView, final GameDataWrapper gameData) {

            CornerRectangleImageView iv_icon = (CornerRectangleImageView) itemView.findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            ImageView iv_mark_gift = (ImageView) itemView.findViewById(R.id.iv_mark_gift);
            ImageView iv_mark_live = (ImageView) itemView.findViewById(R.id.iv_mark_live);
            final Button ib_button = (Button) itemView.findViewById(R.id.ib_button);
            DetailDownloadButton ib_downloadbutton = (DetailDownloadButton) itemView
                    .findViewById(R.id.ib_downloadbutton);

            // PC data takes priority over mobile data for the icon, title and summary, the same as
            // in the online check.
            final GameDetail gameDetail = gameData.pcGame;
            final MobileGameModel mobileGame = gameData.mobileGame;

            // 游戏是否可以下载。
            boolean isOnline = false;
            if (gameDetail != null) { // 先判断属性表上面的游戏有没有。
                isOnline = !TextUtils.isEmpty(gameDetail.getCurrTestName());
            } else {
                if (mobileGame != null) {
                    isOnline = !TextUtils.isEmpty(mobileGame.getPackageUrl());
                }
            }

            // 游戏是否订阅。
            final long gameCode = Long.valueOf(gameData.gameCode);
            // Recomputed here with the same rules as the filter in updateUI, so the button chosen
            // below matches the reason the game was kept.
            boolean isSub = MyDBUtils.getInstance(getContext()).isSubRel(gameCode);

            boolean isInstalled = false;
            if (mobileGame != null) {
                isInstalled = PhoneUtils.getPackageNameAndRemoveSystem(getContext()).contains(
                        mobileGame.getPackageName());
            }

            // The gray default image shows until loadImage finishes, or if neither model is
            // present.
            iv_icon.setDefBitmapResID(R.drawable.def_gray_small);
            if (gameDetail != null) {
                iv_icon.loadImage(gameDetail.getLogoPicUrl());
                tv_title.setText(gameDetail.getGameName());
                tv_summary.setText(gameDetail.getGameIntro());

                gameDetail.getGameName();
            } else if (mobileGame != null) {
                iv_icon.loadImage(mobileGame.getPic());
                tv_title.setText(mobileGame.getGameName());
                tv_summary.setText(mobileGame.getIntroduce());

                mobileGame.getPackageUrl();
                mobileGame.getGameName();
            }

            // These defaults come first, and each branch below changes only what it needs, such as
            // text, background, listener or which button is visible.
            ib_downloadbutton.setDefaultText("免费下载");
            ib_button.setVisibility(View.VISIBLE);
            ib_downloadbutton.setVisibility(View.GONE);
            ib_button.setEnabled(true);
            ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
            ib_button.setOnClickListener(null);
            iv_mark_live.setVisibility(View.GONE);
            iv_mark_gift.setVisibility(View.GONE);
            // A click on the item itself opens the strategy when there is one, else the mobile
            // game page, else the PC game page. The mobile page needs gameCode to parse as an int.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameData.strategy != null) {
                        PageCtrl.start2StrategyActivity(getContext(), gameData.strategy.getSid(),
                                gameData.strategy.getName());
                    } else {
                        if (gameData.mobileGame != null) {
                            PageCtrl.startGameDetailPage(getContext(), Integer.valueOf(gameData.gameCode), 0);
                        } else if (gameData.pcGame != null) {
                            PageCtrl.start2DyouDetailPage(getContext(), gameData.gameCode, gameData.pcGame.getGameName());
                        }
                    }
                }
            });

            // Prefix for statistics event names, chosen from the banner source given through
            // setBannerSource.
            final String bannerSource;
            if (BANNER_SOURCE_LIVE.equals(mBannerSource)) {
                bannerSource = "特殊推荐位点击-直播间详情页";
            } else if (BANNER_SOURCE_VIDEO.equals(mBannerSource)) {
                bannerSource = "特殊推荐位点击-视频详情页";
            } else {
                bannerSource = null;
            }

            // The button is chosen by priority: activity, then offline (subscribe, subscribed, or
            // hide), then online mobile not installed (download), then strategy, then gifts, then
            // installed mobile (hide), and finally PC details.
            if (gameData.activity != null) {
                ib_button.setText("有奖活动");
                ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageCtrl
                                .start2WebViewActivity(getContext(), gameData.activity.getHtmlUrl(), "CATE_APPOINT_ACTIVITY", gameData.activity.getName());
                        BIStatistics.setEvent(bannerSource + "-有奖活动", "具体活动名称", gameData.activity.getName());
                    }
                });
            } else if (!isOnline) {
                if (!isSub) {
                    ib_button.setText("订阅游戏");
                    ib_button.setBackgroundResource(R.drawable.selector_bg_red);
                    ib_button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SubscribeRel sub = new SubscribeRel();

                            // This local string shadows the long gameCode of bindData, and within
                            // the click it may hold the mobile game id instead of the wrapper's
                            // code.
                            String gameCode;
                            int gameKind;
                            SyncUserRequestData.GameType gameType;
                            String gameName;

                            // Mobile data wins here, unlike in display. Mobile gives kind 1 with
                            // the game id, and PC gives kind 2 with its game code.
                            if (mobileGame != null) {
                                gameCode = String.valueOf(mobileGame.getGameId());
                                sub.setGameCode(gameCode);
                                gameKind = 1;
                                gameType = SyncUserRequestData.GameType.MOBILE_GAME;
                                gameName = mobileGame.getGameName();
                            } else if (gameDetail != null) {
                                gameCode = String.valueOf(gameDetail.getGameCode());
                                sub.setGameCode(gameCode);
                                gameKind = 2;
                                gameType = SyncUserRequestData.GameType.DUAN_GAME;
                                gameName = gameDetail.getGameName();
                            } else {
                                L.d("Subscribe clicked, no game associate with the gamecode, do nothing");
                                return;
                            }

                            // 提交订阅。
                            SyncUserRequestData requestData = new SyncUserRequestData(GameBannerView.this.getContext());
                            requestData.updateSubscribeGame(GameBannerView.this.getContext(), gameType, gameCode,
                                    gameName, gameKind, true);

                            // 已订阅时更新按钮状态。
                            if (MyDBUtils.getInstance(getContext()).isSubRel(Long.valueOf(gameCode))) {
                                ib_button.setText("已订阅");
                                ib_button.setBackgroundResource(R.drawable.selector_bg_gray);
                                ib_button.setEnabled(false);

                                // Recording the code keeps this game visible in later filter
                                // passes, which otherwise drop offline games that are already
                                // subscribed.
                                mSubGameCodes.add(gameCode);
                            }

                            if (BANNER_SOURCE_LIVE.equals(mBannerSource)) {
                                BIStatistics.setMoudleSub(gameCode, gameName, "直播间详情页", BIBaseStatistics.SubAction.submit);
                            } else if (BANNER_SOURCE_VIDEO.equals(mBannerSource)) {
                                BIStatistics.setMoudleSub(gameCode, gameName, "视频详情页", BIBaseStatistics.SubAction.submit);
                            }
                            BIStatistics.setEvent(bannerSource + "-订阅游戏", null);
                        }
                    });
                } else {
                    // Subscribed through this banner shows a disabled "已订阅" button. A game
                    // subscribed elsewhere is hidden instead.
                    if (mSubGameCodes.contains(gameData.gameCode)) {
                        ib_button.setText("已订阅");
                        ib_button.setBackgroundResource(R.drawable.selector_bg_gray);
                        ib_button.setEnabled(false);
                    } else {
                        // Removing the code from mGameCodes makes the next filter pass skip it,
                        // and the hidden view avoids a visible gap until then.
                        itemView.setVisibility(View.GONE);
                        mGameCodes.remove(String.valueOf(gameCode));
                        // Posting runs the rebuild on a later turn of the message queue, after
                        // this item's creation has returned, instead of rebuilding the pager while
                        // it is still creating a page.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });
                    }
                }
            } else if (!isInstalled && mobileGame != null) {
                // For downloadable mobile games, the summary becomes file size and formatted
                // download count, for example "12.5M | 3万次".
                String size = PhoneUtils.convertFileSize(mobileGame.getGameSize());
                String downloadCount = StringUtils.getFormatedPnum((int) mobileGame.getDownloadCount());
                tv_summary.setText(size + " | " + downloadCount + "次");

                ib_button.setVisibility(View.GONE);
                ib_downloadbutton.setVisibility(View.VISIBLE);
                // The mobile model carries the banner source into the download button, which takes
                // the place of the plain button.
                mobileGame.setDownloadPotion(mBannerSource);
                ib_downloadbutton.setDownloadModel(mobileGame);

            } else if (gameData.strategy != null) {
                // Live and gift marks are shown only in this strategy branch, based on hasLive and
                // giftCount.
                ib_button.setText("进入攻略");
                ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
                L.d("GameBanner", "Bind data, gamecode: " + gameCode + ", hasLive: " + gameData.hasLive + ", giftCount: "
                        + gameData.giftCount);
                if (gameData.hasLive) {
                    iv_mark_live.setVisibility(VISIBLE);
                }
                if (gameData.giftCount > 0) {
                    iv_mark_gift.setVisibility(View.VISIBLE);
                }
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageCtrl.start2StrategyActivity(getContext(), gameData.strategy.getSid(),
                                gameData.strategy.getName());
                        BIStatistics.setEvent(bannerSource + "-进入攻略", null);
                    }
                });
            } else if (gameData.giftCount > 0) {
                // Reached only with no activity and no strategy, when the game is online and
                // either installed or not a mobile game.
                ib_button.setText("领取礼包");
                ib_button.setBackgroundResource(R.drawable.selector_bg_red);
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Several gifts open the gift list. Exactly one opens its detail page
                        // using the gift parsed by GiftHandler.
                        if (gameData.giftCount > 1) {
                            PageCtrl.start2GiftListPage(getContext(), gameData.gameCode, 7);
                            if (mobileGame != null) {
                                BIStatistics.setEvent(bannerSource + "-领取礼包", "具体礼包_手游", "礼包列表_" + mobileGame.getGameName());
                            } else if (gameDetail != null) {
                                BIStatistics.setEvent(bannerSource + "-领取礼包", "具体礼包_端游", "礼包列表_" + gameDetail.getGameName());
                            }
                        } else {
                            if (gameData.gift != null) {
                                PageCtrl.start2GiftDetail(getContext(), gameData.gift.getGiftId(),
                                        gameData.gift.getGiftName());
                                if (mobileGame != null) {
                                    BIStatistics.setEvent(bannerSource + "-领取礼包", "具体礼包_手游", gameData.gift.getGiftName() + "_" + mobileGame.getGameName());
                                } else if (gameDetail != null) {
                                    BIStatistics.setEvent(bannerSource + "-领取礼包", "具体礼包_端游", gameData.gift.getGiftName() + "_" +  gameDetail.getGameName());
                                }
                            }
                        }
                    }
                });
            } else if (gameData.mobileGame != null) {
                // An installed online mobile game with no activity, strategy or gift is hidden and
                // its code removed, the same way as in the subscribed-elsewhere case.
                itemView.setVisibility(View.GONE);
                mGameCodes.remove(String.valueOf(gameCode));
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            } else {
                // In this branch mobileGame is null, so the PC detail page is what the click
                // opens.
                ib_button.setText("了解详情");
                ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameData.mobileGame != null) {
                            PageCtrl.startGameDetailPage(getContext(), Integer.valueOf(gameData.gameCode),
                                    0);
                        } else if (gameData.pcGame != null) {
                            PageCtrl.start2DyouDetailPage(getContext(), gameData.gameCode,
                                    gameData.pcGame.getGameName());
                        }
                        BIStatistics.setEvent(bannerSource + "-了解详情", null);
                    }
                });
            }
        }
    }

    /**
     * The full-width view used when only one game passes the filter. It is hidden and removed
     * whenever the banner hides or switches to the pager.
     */
    private View mSingleItemView;

    /**
     * 游戏广告条存储的数据。
     */
    private static class GameDataWrapper extends HeaderImageInfo {
        /**
         * Extends HeaderImageInfo so the pager's setViews and getItemView can carry it as their
         * bean type. Each field is written by one handler, and giftCount and gift are written
         * together.
         */
        public String gameCode;
        public GameDetail pcGame;
        public MobileGameModel mobileGame;
        public Strategy strategy;
        public GiftModel gift;
        public EventBean activity;
        public boolean isRec;
        public boolean hasLive;
        public int giftCount;

        /**
         * Other fields start at Java defaults (null, false, 0) until a handler fills them.
         */
        public GameDataWrapper(String gameCode) {
            super();

            this.gameCode = gameCode;
        }
    }
}
