package com.telnovel.game.fragment;

import android.support.v4.app.Fragment;

/**
 * 我的收藏(视频/资讯/图集)各页的基类：标题栏的“编辑”进入和退出编辑模式时通知每一页。
 */
public abstract class MyCollectBaseFragment extends Fragment {

	/** 进入编辑模式(显示勾选和删除) */
	public abstract void onEnterEditMode();

	/** 退出编辑模式 */
	public abstract void onExitEditMode();
}
