/*
 * Turns strategy menu entries and carousel images into navigation targets for a game's strategy
 * pages. getIntent and getFragment switch on the menu type code to choose a screen and pack the
 * extras that screen reads. getCarouselIntent does the same keyed on the image's link type.
 * filterMenus, getTabMenus and getMoreMenus split a menu list into supported entries, up to three
 * tab entries, and the remainder, using isSupportedMenu and isTabMenu. Some menu types start a
 * download or show a confirmation dialog as a side effect and return null instead of an Intent.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.download.AppDownloadManager;
import com.telnovel.game.download.DownloadClickHelper;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.mvp.model.ChannelBean;
import com.telnovel.game.mvp.model.GiftModel;
import com.telnovel.game.mvp.model.StrategyFocusImg;
import com.telnovel.game.mvp.model.StrategyInfo;
import com.telnovel.game.mvp.model.StrategyMenu;
import com.telnovel.game.ui.activity.GiftDetailActivity;
import com.telnovel.game.ui.activity.GiftListActivity;
import com.telnovel.game.ui.activity.NewsDetailActivity;
import com.telnovel.game.ui.activity.StrategyGroupActivity;
import com.telnovel.game.ui.activity.StrategyGroupListActivity;
import com.telnovel.game.ui.activity.StrategyNewsListActivity;
import com.telnovel.game.ui.activity.VideoListActivity;
import com.telnovel.game.ui.activity.VideoPlayActivity;
import com.telnovel.game.ui.activity.WebViewActivity;
import com.telnovel.game.ui.fragment.StrategyGroupListFragment;
import com.telnovel.game.ui.fragment.StrategyNewsListFragment;
import com.telnovel.game.ui.fragment.VideoListFragment;
import com.telnovel.game.ui.fragment.WebviewFragment;

import java.util.ArrayList;
import java.util.List;

public class StrategyUtil {
    /**
     * 获取Intent对象
     * 
     * @param context ---
     *            Context
     * @param strategy ---
     *            StrategyInfo
     * @param strategyMenu ---
     *            StrategyMenu
     * @return ---
     *         Intent
     */
    public static Intent getIntent(Context context, StrategyInfo strategy, StrategyMenu strategyMenu,
            boolean isFromTab) {
        // A missing menu or a menu id of 0 returns null before strategy is read. Past this check,
        // strategy must be non-null.
        if (null == strategyMenu || 0 == strategyMenu.getId()) {
            return null;
        }
        int type = strategyMenu.getType();
        int menuId = strategyMenu.getId();
        String menuName = strategyMenu.getName();
        // The strategy's id, code and name are read up front for every type, even those that
        // ignore them.
        int strategyId = strategy.getId();
        int gameCode = strategy.getGameCode();
        String gameName = strategy.getName();
        // Opened from a tab, the screen is titled with the game name; otherwise it uses the menu
        // name.
        String title = isFromTab ? gameName : menuName;
        Intent intent;

        // null is returned for unlisted types, for types that act directly (8 and 13), and for
        // cases missing their data.
        switch (type) {
            case 1:
                // 攻略资讯
                intent = new Intent();
                intent.setClass(context, StrategyNewsListActivity.class);
                intent.putExtra("strategy_name", title);
                intent.putExtra("strategy_info", strategy);
                intent.putExtra("strategy_menu_id", menuId);
                intent.putExtra("strategy_menu_name", menuName);
                intent.putExtra("strategy_id", strategyId);
                break;
            case 2:
                // 攻略视频
                intent = new Intent();
                intent.setClass(context, VideoListActivity.class);
                // The video list receives a ChannelBean of channel type 2 built from the menu id
                // and the strategy's id and code, not the individual fields.
                ChannelBean channel = new ChannelBean();
                channel.setId(strategyMenu.getId());
                channel.setStrategyId(strategyId);
                channel.setGameCode(gameCode);
                channel.setName(menuName);
                channel.setChannelType(2);
                intent.putExtra("channel", channel);
                intent.putExtra("TITLE", title);
                break;
            case 3:
                // 攻略帖子
                intent = new Intent();
                // Entered from a tab, the group screen gets the whole info and menu objects.
                // Otherwise the list screen gets the ids and names as separate extras.
                if (isFromTab) {
                    intent.setClass(context, StrategyGroupActivity.class);
                    intent.putExtra("request_info", strategy);
                    intent.putExtra("request_menu", strategyMenu);
                } else {
                    intent.setClass(context, StrategyGroupListActivity.class);
                    intent.putExtra("strategy_name", title);
                    intent.putExtra("strategy_id", strategyId);
                    intent.putExtra("strategy_info", strategy);
                    intent.putExtra("strategy_menu_id", menuId);
                    intent.putExtra("strategy_menu_name", menuName);
                }
                break;

            case 4:
            // Types 4 and 16 share this handling. Without a page URL, no Intent is built.
            case 16:
                // 攻略H5
                intent = null;
                String urlAddress = strategyMenu.getPageUrl();
                if (!TextUtils.isEmpty(urlAddress)) {
                    intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url_address", urlAddress);
                    intent.putExtra("title", title);
                    intent.putExtra("CATEGORY", "CATE_COMMON_PAGE");
                }
                break;
            case 8:
                // 需要安装游戏应用的菜单
                AppBean strategyApp = strategy.createApp();
                intent = null;
                // Without a package name there is no lookup and no dialog, and null is returned.
                if (strategyApp != null && !TextUtils.isEmpty(strategyApp.getPackageName())) {
                    AppBean appbean = AppManager.getInstance().get(strategyApp.getPackageName());
                    if (appbean != null && appbean.getDownloadState().intValue() == 32) {
                        if (TextUtils.isEmpty(strategyMenu.getApkUrlZq())) {
                            intent = null;
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(strategyMenu.getApkUrlZq()));
                        }
                    } else if (appbean != null && (appbean.getDownloadState().intValue() != 0)) {
                        DownloadClickHelper.getInstance().handleClick(strategyApp);
                    } else {
                        showDownloadDialog(context, strategyApp);
                    }
                }
                break;
            case 10:
                // 礼包
                if (null != strategy.getGiftList() && strategy.getGiftList().size() != 0) {
                    // More than one gift opens the gift list for the game code with GIFT_TYPE 3.
                    // Exactly one gift opens its detail page directly with no_strategy set. A null
                    // or empty list gives null.
                    if (strategy.getGiftList().size() > 1) {
                        // 如果该游戏有多个礼包
                        intent = new Intent();
                        intent.setClass(context, GiftListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", gameName);
                        // gameCode is an int widened to long here, so the receiver must read
                        // GIFT_GAME_CODE as a long.
                        bundle.putLong("GIFT_GAME_CODE", gameCode);
                        bundle.putInt("GIFT_TYPE", 3);
                        intent.putExtras(bundle);
                    } else {
                        // 如果该游戏只有一个礼包
                        GiftModel giftModel = strategy.getGiftList().get(0);
                        intent = new Intent();
                        intent.setClass(context, GiftDetailActivity.class);
                        intent.putExtra("no_strategy", true);
                        intent.putExtra("gift_id", giftModel.getGiftId());
                        intent.putExtra("gift_name", giftModel.getGiftName());
                    }
                } else {
                    intent = null;
                }
                break;
            case 11:
                // 下载地址链接
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strategyMenu.getApkUrl()));
                // Here strategy_id carries the menu id, not the strategy's id as in types 1 and 3.
                intent.putExtra("strategy_id", menuId);
                intent.putExtra("game_code", gameCode);

                PackageManager packageManager = context.getPackageManager();
                // 查询能处理该Intent的Activity
                List<ResolveInfo> app = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (app.size() == 0) {
                    ToastUtil.showToast("没有找到相关的处理模块");
                    intent = null;
                }
                break;

            case 13:
                // 应用下载
                intent = null;
                // The game's app is handed to DownloadClickHelper and null is returned, so the
                // caller starts nothing.
                DownloadClickHelper.getInstance().handleClick(strategy.getGameApp());
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
    /**
     * 获取Fragment
     * 
     * @param context ---
     *            Context
     * @param strategy ---
     *            StrategyInfo
     * @param strategyMenu ---
     *            StrategyMenu
     * @return ---
     *         Fragment
     */
    public static Fragment getFragment(Context context, StrategyInfo strategy, StrategyMenu strategyMenu) {
        // Unlike getIntent, there is no null or zero-id check, so strategyMenu and strategy must
        // be non-null. strategyId here comes from the menu rather than from the strategy.
        int type = strategyMenu.getType();
        int menuId = strategyMenu.getId();
        String menuName = strategyMenu.getName();
        int strategyId = strategyMenu.getStrategyId();
        int gameCode = strategy.getGameCode();
        Bundle bundle;

        Fragment fragment = null;

        // Only types 1, 2, 3, 4 and 16 produce a fragment. With no default branch, any other type
        // leaves fragment null.
        switch (type) {
            case 1:
                // 攻略资讯
                bundle = new Bundle();
                // Type 1 uses strategy.getId(), while types 2 and 3 use the menu's strategyId.
                bundle.putInt("strategy_id", strategy.getId());
                bundle.putInt("menu_id", strategyMenu.getId());
                bundle.putString("topname", strategyMenu.getName());
                fragment = new StrategyNewsListFragment();
                fragment.setArguments(bundle);
                break;
            case 2:
                // 攻略视频
                bundle = new Bundle();
                ChannelBean channel = new ChannelBean();
                channel.setId(strategyMenu.getId());
                channel.setStrategyId(strategyId);
                channel.setGameCode(gameCode);
                channel.setName(menuName);
                channel.setChannelType(2);
                bundle.putSerializable("channel", channel);
                bundle.putString("channel_name", menuName);
                fragment = new VideoListFragment();
                fragment.setArguments(bundle);
                break;
            case 3:
                // 攻略帖子
                bundle = new Bundle();
                bundle.putString("menu_name", menuName);
                bundle.putInt("strategy_id", strategyId);
                bundle.putInt("menu_id", menuId);
                bundle.putSerializable("strategy_info", strategy);
                fragment = new StrategyGroupListFragment();
                fragment.setArguments(bundle);
                break;
            case 4:
            case 16:
                // 攻略H5
                String pageUrl = strategyMenu.getPageUrl();
                // An empty or null page URL yields no fragment rather than an empty web view.
                if (TextUtils.isEmpty(pageUrl)) {
                    fragment = null;
                } else {
                    bundle = new Bundle();
                    // The web fragment is titled with the menu name. getIntent may use the game
                    // name instead.
                    bundle.putString("title", menuName);
                    bundle.putString("url_address", strategyMenu.getPageUrl());
                    fragment = new WebviewFragment();
                    fragment.setArguments(bundle);
                }
                break;
        }
        return fragment;
    }

    /**
     * 获取攻略轮播图Intent
     * 
     * @param context ---
     *            Context
     * @param bean ---
     *            StrategyFocusImg
     * @return ---
     *         Intent
     */
    public static Intent getCarouselIntent(Context context, StrategyFocusImg bean) {
        // The Intent starts empty and is filled per link type. Type 4 and unknown types replace it
        // with null.
        Intent intent = new Intent();
        String strLinkData = bean.getLinkData();
        String description = bean.getDescription();
        switch (bean.getLinkType()) {
            case 1:
                // h5
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("url_address", strLinkData);
                intent.putExtra("title", description);
                intent.putExtra("CATEGORY", "CATE_COMMON_PAGE");
                break;

            case 2:
                // 文章
                intent.setClass(context, NewsDetailActivity.class);
                // The article ids pass through as the raw link string, with request_type 2.
                intent.putExtra("NEWS_IDS", strLinkData);
                intent.putExtra("request_type", 2);
                break;

            case 3:
                // 视频
                intent.setClass(context, VideoPlayActivity.class);
                // For videos the link data must be a numeric string; anything else makes
                // Long.parseLong throw NumberFormatException.
                intent.putExtra("VIDEO_ID", Long.parseLong(strLinkData));
                intent.putExtra("VIDEO_SOURCE_URI", "/cont/strategy/video/");
                break;

            case 4:
                // Type 4 is listed explicitly but ends the same way as an unknown type.
                intent = null;
                break;

            default:
                intent = null;
                break;
        }
        return intent;
    }

    /**
     * 过滤需要显示的菜单
     * 
     * @param allMenu ---
     *            全部菜单
     * @return ---
     *         支持的菜单
     */
    public static List<StrategyMenu> filterMenus(List<StrategyMenu> allMenu) {
        List<StrategyMenu> filteredMenu = new ArrayList<StrategyMenu>();
        // Input order is kept, and allMenu must be non-null.
        for (StrategyMenu menu : allMenu) {
            if (isSupportedMenu(menu)) {
                filteredMenu.add(menu);
            }
        }
        return filteredMenu;
    }

    /**
     * 获取需要显示的Tab数据
     * 
     * @param allmenu ---
     *            全部菜单
     * @return ---
     *         最多3个Tab菜单
     */
    public static List<StrategyMenu> getTabMenus(List<StrategyMenu> allmenu) {
        List<StrategyMenu> tabMenu = new ArrayList<StrategyMenu>();
        for (StrategyMenu item : allmenu) {
            // The first three tab-type entries in list order win. For example, types 5, 1, 2, 3, 4
            // give tabs 1, 2, 3, and type 4 falls into the more list.
            if (tabMenu.size() < 3 && isTabMenu(item)) {
                tabMenu.add(item);
            }
        }
        return tabMenu;
    }

    /**
     * 获取更多Tab中的数据
     * 
     * @param allMenu ---
     *            全部菜单
     * @return ---
     *         除Tab菜单外的菜单
     */
    public static List<StrategyMenu> getMoreMenus(List<StrategyMenu> allMenu) {
        List<StrategyMenu> moreMenu = new ArrayList<StrategyMenu>();
        moreMenu.addAll(allMenu);
        // The removal works on a copy, so allMenu is unchanged. removeAll matches by equals, so
        // every entry equal to a tab entry is removed, duplicates included.
        moreMenu.removeAll(getTabMenus(allMenu));
        return moreMenu;
    }

    /**
     * 判断菜单类型是否是支持的类型
     * 
     * @param menu ---
     *            菜单
     * @return ---
     *         是否支持
     */
    public static boolean isSupportedMenu(StrategyMenu menu) {
        boolean supported;
        // Types 1 to 5, 7, 10, 13, 16 and 17 are always shown, and any unlisted type is hidden.
        switch (menu.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 10:
            case 13:
            case 16:
            case 17:
                supported = true;
                break;
            case 8:
                // Type 8 is shown only while the SystemProperty.stratege_database flag is on.
                supported = SystemProperty.stratege_database;
                break;
            default:
                supported = false;
                break;
        }
        return supported;
    }

    /**
     * 判断是否是Tab类型
     * 
     * @param menu ---
     *            菜单
     * @return ---
     *         是否是Tab类型
     */
    public static boolean isTabMenu(StrategyMenu menu) {
        boolean tabMenu;
        // Types 5, 8, 10, 13 and 17 can pass isSupportedMenu but are never tabs, so they always
        // land in the more list.
        switch (menu.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 16:
                tabMenu = true;
                break;
            default:
                tabMenu = false;
                break;
        }
        return tabMenu;
    }

    public static List<StrategyFocusImg> getFocus(StrategyInfo mEntity) {
        // Returns null when the info has no images; otherwise returns a new list of the images
        // with showType 0.
        if (mEntity.getFocusImages() == null) {
            return null;
        } else {
            List<StrategyFocusImg> list = new ArrayList<StrategyFocusImg>();
            for (StrategyFocusImg img : mEntity.getFocusImages()) {
                // Every image, kept or not, gets the game name set on it, because the loop works
                // on the objects held by mEntity.
                img.setGameName(mEntity.getName());
                if (img.getShowType() == 0) {
                    list.add(img);
                }
            }
            return list;
        }
    }

    public static List<StrategyFocusImg> getHot(StrategyInfo mEntity) {
        // Same as getFocus but keeps showType 1. Either call sets the game name on all images.
        if (mEntity.getFocusImages() == null) {
            return null;
        } else {
            List<StrategyFocusImg> list = new ArrayList<StrategyFocusImg>();
            for (StrategyFocusImg img : mEntity.getFocusImages()) {
                img.setGameName(mEntity.getName());
                if (img.getShowType() == 1) {
                    list.add(img);
                }
            }
            return list;
        }
    }

    /**
     * 下载确认弹窗
     * 
     * 
     */
    private static void showDownloadDialog(Context context, final AppBean app) {
        String title = "";
        String content = "该功能需要下载，是否立即下载？";
        String positive = "";
        String negative = "";
        // Only the positive button queues the app with AppDownloadManager.
        DialogUtil.showCommonDialog(context, title, content, positive, (DialogInterface dialog, int which) -> {
            AppDownloadManager.getInstance().enqueue(app);
        }, negative, null);
    }
}
