package com.telnovel.game.fragment;

/**
 * 不带轮播头部的Tab页基类(搜索结果的礼包页等)。
 */
public abstract class EmptyHeaderFragment extends TabContentFragment {
}
