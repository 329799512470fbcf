package com.telnovel.game.ui.activity;

/**
 * 新版页面（攻略菜单、轮播图）打开的网页：与 com.telnovel.game.WebViewActivity 相同
 * （extras url_address、title、CATEGORY）。
 */
public class WebViewActivity extends com.telnovel.game.WebViewActivity {
}
