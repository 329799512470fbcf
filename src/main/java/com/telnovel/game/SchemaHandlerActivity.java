/*
 * Routes an incoming deep-link Intent to a page of the app. The URI path is looked up exactly in a
 * static path-to-class table, and onCreate picks a branch by the class it finds. Most branches
 * read query parameters and hand off to PageCtrl starters; a few start the class directly.
 * getSchemaClazz stores the URI in mData as a side effect, and the branches then read it. Before
 * routing, optional "log" and "packageName" extras adjust the global log level and the shared
 * static packageName. A missing URI or an unknown path falls back to the main screen, and the
 * activity finishes itself unless a passport login is pending.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.ui.classify.GameClassify2Activity;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.SystemProperty;

import java.util.HashMap;

public class SchemaHandlerActivity extends Activity {
    private static final String TAG = "SchemaHandlerActivity";
    private static final String NEWS = "/news";
    private static final String NEWS_ENTRY = "/newsentry";
    private static final String VIDEO = "/video";
    private static final String VIDEO_ENTRY = "/videoentry";
    private static final String WEB_SHARE = "/share";

    private static final String RANK_ENTRY = "/rankentry";
    private static final String GAMETEST_ENTRY = "/gametestentry";
    private static final String GIFT_ENTRY = "/giftentry";
    private static final String JIONG_ENTRY = "/jiongentry";
    private static final String GAMELIBRARY_ENTRY = "/gamelibraryentry";
    private static final String ACTIVIT_ENTRY = "/activityentry";

    private static final String LIVESHOW = "/liveshow";
    private static final String GAMELIVE = "/gamelive";

    private static final String KEY_STRATEGY = "/strategy";
    private static final String KEY_GIF_LIST = "/giftlist";
    private static final String KEY_GIF_DETIAL = "/gift";
    private static final String KEY_WYBB = "/wybb";

    private static final String GAME = "/game";
    private static final String JPIC = "/jpic";

    private static final String PASSPORT = "/passport";
    private static final String ACTIVITY = "/activity";
    private static final String PURCHASE = "/purchase";
    private static final String POJIE_ENTRY = "/pojie";
    private static final String JIAOYI_ENTRY = "/jiaoyi";

    /**
     * Keyed by the exact value of Uri.getPath(), so "/gift" and "/giftlist" are distinct keys, and
     * a path with a trailing slash or different case finds nothing. Several keys share a target:
     * "/rankentry" and "/gamelibraryentry" both give GameLibraryActivity, and "/strategy" and
     * "/wybb" both give StrategyDetailActivity. Some values (PPUtil, GiftListFragment) are only
     * matched in onCreate and routed through helper calls rather than started directly.
     */
    private static HashMap<String, Class<?>> mSchemaMap = new HashMap<String, Class<?>>();
    private String urlAddress;

    /**
     * URI of the current launch intent, set by getSchemaClazz; it is null when the intent carried
     * no data, which sends onCreate to the main-screen fallback.
     */
    private Uri mData;

    /**
     * Process-wide value shared through the static field. It starts at the default set in the
     * static block and is replaced by changePackageName whenever a launch intent carries a
     * non-empty "packageName" extra.
     */
    public static String packageName;

    /**
     * Set only when a passport login is started; it stops onCreate from finishing the activity so
     * that the login callback can do it.
     */
    private boolean isPPUtil = false;



    static {
        mSchemaMap.put(NEWS_ENTRY, NewsMainActivity.class);
        mSchemaMap.put(VIDEO_ENTRY, VideoMianActivity.class);
        mSchemaMap.put(RANK_ENTRY, GameLibraryActivity.class);
        mSchemaMap.put(GAMETEST_ENTRY, GameTestServeActivity.class);
        mSchemaMap.put(GIFT_ENTRY, GiftCentreActivity.class);
        mSchemaMap.put(JIONG_ENTRY, JiongPicActivity.class);

        mSchemaMap.put(GAMELIBRARY_ENTRY, GameLibraryActivity.class);
        mSchemaMap.put(ACTIVIT_ENTRY, EventsListActivity.class);

        mSchemaMap.put(KEY_STRATEGY, StrategyDetailActivity.class);
        mSchemaMap.put(KEY_GIF_LIST, GiftListFragment.class);
        mSchemaMap.put(KEY_GIF_DETIAL, GiftDetailActivity.class);

        mSchemaMap.put(KEY_WYBB, StrategyDetailActivity.class);
        mSchemaMap.put(GAME, GameRankDetailActivity.class);
        mSchemaMap.put(NEWS, NewsDetailActivity.class);
        mSchemaMap.put(VIDEO, VideoPlayActivity.class);
        mSchemaMap.put(GAMELIVE, LivePlayActivity.class);
        mSchemaMap.put(JPIC, AlbumGalleryActivity.class);

        mSchemaMap.put(ACTIVITY, WebViewActivity.class);
        mSchemaMap.put(PASSPORT, PPUtil.class);
        mSchemaMap.put(WEB_SHARE, WeiboShareActivity.class);

        mSchemaMap.put(JIAOYI_ENTRY, MWebViewActivity.class);
        mSchemaMap.put(POJIE_ENTRY, GameClassify2Activity.class);

        // Default package name, kept until an intent overrides it.
        packageName = "com.UCMobile";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adjustments run before routing, so they take effect even when the link is unknown
        // and the main screen opens.
        changeLogLevel();
        changePackageName();
        Intent mIntent;
        // getSchemaClazz also fills mData, so the null check on mData below must come after this
        // call.
        final Class<?> clazz = getSchemaClazz(getIntent());
        if (null != clazz && null != mData) {
            // This intent is started only by the branches that call startActivity; the branches
            // that delegate to PageCtrl open their pages themselves.
            mIntent = new Intent();
            mIntent.setClass(this, clazz);
            if (clazz.equals(StrategyDetailActivity.class)) {
                String id = mData.getQueryParameter("id");
                String name = mData.getQueryParameter("name");
                PageCtrl.start2StrategyActivity(this, id, name);
            } else if (clazz.equals(GiftListFragment.class)) {
                String gameCode = mData.getQueryParameter("gamecode");
                PageCtrl.start2GiftListPage(this, gameCode, 7);

            } else if (clazz.equals(GiftDetailActivity.class)) {
                String giftId = mData.getQueryParameter("id");
                String name = mData.getQueryParameter("name");
                try {
                    // A missing or non-numeric id makes Integer.valueOf throw
                    // NumberFormatException, so no page opens but the activity still finishes. For
                    // example, "?id=abc" only logs a warning.
                    PageCtrl.start2GiftDetail(this, Integer.valueOf(giftId), name);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "invalid gift id: " + giftId);
                }
            } else if (clazz.equals(GameRankDetailActivity.class)) {
                String gameCode = mData.getQueryParameter("gamecode");
                try {
                    // gamecode is passed through unchecked, but gametype must parse as an int; if
                    // it is absent or not a number, no detail page opens.
                    int gameType = Integer.parseInt(mData.getQueryParameter("gametype"));
                    PageCtrl.start2GameDetilPage(this, gameCode, "", gameType);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "invalid gametype for game: " + gameCode);
                }
            } else if (clazz.equals(VideoPlayActivity.class)) {
                String id = mData.getQueryParameter("id");
                String source = mData.getQueryParameter("source");
                Channel channel = null;
                // The skip_type extra comes from the launching intent, not from the URI. It picks
                // the channel type: 2 for the strategy-detail value, 4 for the other known value,
                // and otherwise null.
                String skip_type = getIntent().getStringExtra("skip_type");

                if ("from_skip_strategyDetial_type".equals(skip_type)) {
                    channel = new Channel();
                    channel.setChannelType(2);

                } else if ("from_skip_dyouDetial_type".equals(skip_type)) {
                    channel = new Channel();
                    channel.setChannelType(4);
                }


                PageCtrl.startVideoPlayPage(this, id, source, channel);

            } else if (clazz.equals(NewsDetailActivity.class)) {
                String id = mData.getQueryParameter("id");
                String source = mData.getQueryParameter("source");

                // Uses the same skip_type selection as the video branch: channel ID 5 by default,
                // and 2 or 7 for the two known values.
                int channelId = 5;
                String skip_type = getIntent().getStringExtra("skip_type");
                if ("from_skip_strategyDetial_type".equals(skip_type))
                    channelId = 2;
                else if ("from_skip_dyouDetial_type".equals(skip_type))
                    channelId = 7;

                PageCtrl.startNewsDetailActivity(this, "活动", "", id, source, channelId);
            } else if (clazz.equals(LivePlayActivity.class)) {
                String liveroomId = mData.getQueryParameter("liveroomid");

                // The default live channel ID is 10; the skip_type extra overrides it with 2 or 7,
                // as in the news branch.
                int channelId = 10;
                String skip_type = getIntent().getStringExtra("skip_type");
                if ("from_skip_strategyDetial_type".equals(skip_type))
                    channelId = 2;
                else if ("from_skip_dyouDetial_type".equals(skip_type))
                    channelId = 7;
                PageCtrl.startGameLivePage(this, liveroomId, channelId);
            } else if (clazz.equals(AlbumGalleryActivity.class)) {
                Album album = new Album();
                String id = mData.getQueryParameter("id");
                String name = mData.getQueryParameter("name");
                try {
                    // Long.parseLong throws for a null or non-numeric id before the title is set,
                    // so the album page opens only when the id is valid.
                    album.setId(Long.parseLong(id));
                    album.setTitle(name);
                    PageCtrl.startAlbumDetailPage(this, album);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "invalid album id: " + id);
                }

            } else if (clazz.equals(WebViewActivity.class)) {
                String url = mData.getQueryParameter("url");
                PageCtrl.start2WebViewActivity(this, url, "CATE_APPOINT_ACTIVITY", "活动");
            } else if (clazz.equals(PPUtil.class)) {
                // When the user is already logged in, nothing is opened and isPPUtil stays false,
                // so the activity just finishes below.
                if (!PPUtil.isLogined()) {
                    isPPUtil = true;
                    // Each outcome of the login (success, failure or cancel) closes this activity,
                    // since nothing else finishes it on this path.
                    PPUtil.passportAuth(this, new PPUtil.LoginCallback() {
                        @Override
                        public void onLoginSuccess(PPUserBean ppUserBean) {
                            SchemaHandlerActivity.this.finish();
                        }

                        @Override
                        public void onLoginFail(String msg) {
                            SchemaHandlerActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                            SchemaHandlerActivity.this.finish();
                        }
                    });
                }
            } else if (clazz.equals(WeiboShareActivity.class)) {
                String title = mData.getQueryParameter("title");
                String content = mData.getQueryParameter("content");
                String webUrl = mData.getQueryParameter("url");
                String imageUrl = mData.getQueryParameter("pic");
                PageCtrl.start2WeiboMoreSharePage(this, "", title, content, imageUrl, webUrl, false);
            } else if (clazz.equals(NewsMainActivity.class) || clazz.equals(VideoMianActivity.class) || clazz.equals(GameTestServeActivity.class)
                    || clazz.equals(GiftCentreActivity.class) || clazz.equals(JiongPicActivity.class)) {
                // These entry pages take no parameters, so the bare intent is enough.
                startActivity(mIntent);

            } else if (clazz.equals(GameLibraryActivity.class)) {
                // The extra is added only for "/gamelibraryentry"; "/rankentry" maps to the same
                // class but opens without it.
                if (GAMELIBRARY_ENTRY.equals(mData.getPath()))
                    mIntent.putExtra("syou_init_position", 1);
                startActivity(mIntent);

            } else if (clazz.equals(EventsListActivity.class)) {
                mIntent.putExtra("status", 1);
                startActivity(mIntent);
            } else if (clazz.equals(MWebViewActivity.class)) {
                // The URI's parameters are ignored here; the page opens the configured trading
                // address instead.
                String url = SystemProperty.tradingTabProperty.tradingAddress;
                PageCtrl.start2JiaoyiActivity(this, url);
            } else if (clazz.equals(GameClassify2Activity.class)) {
                PageCtrl.start2BreakGameActivity(this);
            } else {
                mIntent.setData(mData);
                startActivity(mIntent);
            }
            // the passport flow finishes this activity from its login callback
            if (!isPPUtil)
                finish();
        } else {

            // Reached when the intent has no URI or its path is not in mSchemaMap; the main screen
            // opens in place of a routed page.
            Intent intent = new Intent();
            intent.setClass(this, MainActivityNew.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns null for a null intent, a missing URI or an unmapped path. It also reads the "url"
     * extra into urlAddress.
     */
    private Class<?> getSchemaClazz(Intent intent) {
        Class<?> clazz = null;
        if (intent != null) {
            mData = intent.getData();
            urlAddress = intent.getStringExtra("url");
            if (null != mData) {
                String path = mData.getPath();
                clazz = mSchemaMap.get(path);
            }
        }
        return clazz;
    }

    public void changeLogLevel() {
        String log_level = getIntent().getStringExtra("log");
        Log.d(TAG, "changeLogLevel log_level = " + log_level + ", cur level = " + L.getLOG_LEVEL());
        // An empty or non-numeric value leaves the level unchanged. For example, "3" sets level 3,
        // while "debug" is ignored.
        if (TextUtils.isEmpty(log_level) || !MathTool.isNumeric(log_level)) {
            return;
        }
        L.setLOG_LEVEL(Integer.valueOf(log_level));

    }

    public void changePackageName() {
        String packageName = getIntent().getStringExtra("packageName");
        Log.d(TAG, "changePackageName packageName = " + packageName);
        // An empty or absent extra keeps the previous value, which may come from an earlier launch
        // because the field is static.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        SchemaHandlerActivity.packageName = packageName;

    }
}
