package com.telnovel.game.newsDetail;

import android.support.v4.app.FragmentActivity;

/**
 * 新闻详情(旧版，可左右翻的多篇新闻)页的基类：带 support 库的 FragmentManager。
 */
public class BaseFragmentActivity extends FragmentActivity {
}
