/*
 * Builds navigation intents for strategy menus by menu type, lays menu items out in rows of three,
 * and looks up installed packages. In readyMyIntent, types 1, 3 and 12 gain shared strategy extras
 * at the end, while every other handled type returns its own intent at once, which may be null.
 * buildMenuPage creates one CYouMenuItem per menu and pads the last row with empty cells.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.MWebViewActivity;
import com.telnovel.game.NewsListActivity;
import com.telnovel.game.StrategyGroupActivity;
import com.telnovel.game.StrategyPicListActivity;
import com.telnovel.game.VideoLiveListActivity;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.view.CYouMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略菜单：菜单按类型打开的页面，攻略详情页的菜单格子，已安装应用查询。
 */
public class CommonUtils {

	/** 每行菜单数 */
	private static final int MENU_COLUMNS = 3;

	/**
	 * 菜单对应的页面：1 资讯、2 视频（菜单的视频列表）、3 帖子、4/16 网页、5/7 图片、10 礼包（多个礼包时是游戏的礼包列表）、
	 * 11 下载链接、12 直播；其他类型（8 扩展包、13 游戏下载等）由调用方处理，返回 null。
	 */
	public static Intent readyMyIntent(Context context, StrategyMenu menu) {
		// Types are matched as strings, so a menu without a type cannot match any branch and
		// yields null.
		if (menu == null || menu.getMenuType() == null) {
			return null;
		}
		String type = menu.getMenuType();
		Intent intent = null;
		// Types 1, 3 and 12 leave this chain with a non-null intent and receive the shared extras
		// at the end; every other branch returns directly.
		if ("1".equals(type)) {
			intent = new Intent(context, NewsListActivity.class);
			intent.putExtra(NewsListActivity.ID, menu.getMenuId());
			intent.putExtra(NewsListActivity.TITLE, menu.getMenuName());
			intent.putExtra(NewsListActivity.TYPE, 2);
		} else if ("2".equals(type)) {
			Channel channel = new Channel();
			// The menu id must parse as a long here; non-numeric text makes Long.parseLong throw
			// NumberFormatException.
			channel.setId(Long.parseLong(menu.getMenuId()));
			channel.setStrategyId(menu.getStrategyId());
			channel.setGameCode(menu.getGameCode());
			channel.setName(menu.getMenuName());
			channel.setChannelType(2);
			// Returns early with the channel as its only extra, skipping the shared strategy
			// extras.
			return new Intent(context, ChannelVideoListActivity.class).putExtra(ChannelVideoListActivity.EXTRARS_CHANNEL,
					channel);
		} else if ("12".equals(type)) {
			intent = new Intent(context, VideoLiveListActivity.class);
			intent.putExtra(VideoLiveListActivity.TITLE, menu.getMenuName());
			intent.putExtra(VideoLiveListActivity.TYPE, 2);
			intent.putExtra("game_code", menu.getGameCode());
		} else if ("3".equals(type)) {
			intent = new Intent(context, StrategyGroupActivity.class);
			intent.putExtra("title", menu.getMenuName());
		} else if ("4".equals(type) || "16".equals(type)) {
			// Without a page URL the result is null, so an empty link opens nothing.
			if (!TextUtils.isEmpty(menu.getPageUrl())) {
				intent = new Intent(context, MWebViewActivity.class);
				intent.putExtra(MWebViewActivity.URL, menu.getPageUrl());
				intent.putExtra(MWebViewActivity.CATEGORY, "CATE_COMMON_PAGE");
			}
			return intent;
		} else if ("5".equals(type) || "7".equals(type)) {
			intent = new Intent(context, StrategyPicListActivity.class);
			// These two types carry only gameId and channelId, not the shared strategy extras.
			intent.putExtra("gameId", menu.getStrategyId());
			intent.putExtra("channelId", menu.getMenuId());
			return intent;
		} else if ("10".equals(type)) {
			// A specific gift id takes priority over the list flag; with neither, null is
			// returned.
			if (menu.getGiftId() != 0) {
				intent = new Intent(context, GiftDetailActivity.class);
				intent.putExtra(GiftDetailActivity.REQUEST_GIFT_ID, menu.getGiftId());
				intent.putExtra(GiftDetailActivity.REQUEST_GIFT_NAME, menu.getGiftName());
				intent.putExtra(GiftDetailActivity.REQUEST_NONEED_STRATEGY, true);
			} else if (menu.isList()) {
				intent = new Intent(context, GiftListActivity.class);
				intent.putExtra("game_code", menu.getGameCode());
			}
			return intent;
		} else if ("11".equals(type)) {
			if (!TextUtils.isEmpty(menu.getApkUrl())) {
				// Handed to the system as an ACTION_VIEW on the parsed link.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.getApkUrl()));
			}
			return intent;
		} else {
			return null;
		}
		// 列表类页面：攻略、菜单，及“全部分类”排序入口
		intent.putExtra("strategy_id", menu.getStrategyId());
		intent.putExtra("strategy_menu_id", menu.getMenuId());
		intent.putExtra("addsort", true);
		return intent;
	}

	/**
	 * 在 container 中按每行 3 个排出菜单格子，返回各格子（点击由调用方设置）。
	 *
	 * @param pageSize 一页的菜单数（此处全部排出，按行换行）
	 */
	public static List<CYouMenuItem> buildMenuPage(List<StrategyMenu> menus, String pageSize, Context context,
			LinearLayout container, MobileGameModel game) {
		List<CYouMenuItem> items = new ArrayList<CYouMenuItem>();
		// Existing children are removed first, so a repeated call replaces the grid; null menus
		// leave the container empty.
		container.removeAllViews();
		if (menus == null) {
			return items;
		}
		LinearLayout row = null;
		for (int i = 0; i < menus.size(); i++) {
			// A new horizontal row starts at every third item, so indexes 0, 3 and 6 each open a
			// row and row is never null when an item is added.
			if (i % MENU_COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			CYouMenuItem item = new CYouMenuItem(context, menus.get(i));
			// Zero width with weight 1 splits the row equally among its three cells.
			row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			items.add(item);
		}
		// 末行补空位，保持每格等宽
		int rest = menus.size() % MENU_COLUMNS;
		// With 7 menus, rest is 1, so the last row gets two empty weighted cells and its one item
		// stays one third wide.
		if (rest != 0 && row != null) {
			for (int i = rest; i < MENU_COLUMNS; i++) {
				row.addView(new LinearLayout(context),
						new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		return items;
	}

	/** 已安装时返回包信息，否则 null */
	public static PackageInfo isInstalledApk(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		try {
			// Flags 0 asks only for basic package info; a package that is not installed throws
			// NameNotFoundException, which becomes null.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
