/*
 * Adds image URL helpers to the inherited newsModel ToolUtil: scaled URLs are delegated to
 * ImageUtil, and ranking list image URLs are built by editing the URL string.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

/**
 * 界面工具：尺寸、图片地址等。宽度、密度、图片尺寸等方法继承自 newsModel.ToolUtil。
 */
public class ToolUtil extends com.telnovel.game.newsModel.ToolUtil {

	/** 排行榜列表里游戏图标的宽度 */
	public static final int RankListPicSize = 120;
	/** 游戏详情头部图片的宽度 */
	public static final int RankDetailPicSize = 240;

	/** 按控件原始宽高取缩放后的图片地址 */
	public static String getAdapterPicUrl(String url, int originalWidth, int originalHeight) {
		return ImageUtil.getAdapterPicUrl(url, originalWidth, originalHeight);
	}

	/** 排行榜图片：在扩展名前加上宽度，如 a/b.jpg 取 120 宽为 a/b_120.jpg；.bmp 与无扩展名的地址不变 */
	public static String getGameRankListPicture(String url, int width) {
		if (TextUtils.isEmpty(url) || url.endsWith(".bmp")) {
			return url;
		}
		int dot = url.lastIndexOf('.');
		int slash = url.lastIndexOf('/');
		// dot <= 0 covers both a missing dot and a leading dot, and dot < slash means the dot is
		// in a directory name, so a.b/c stays a.b/c. The .bmp test is case-sensitive, so a.BMP
		// becomes a_120.BMP.
		if (dot <= 0 || dot < slash) {
			return url;
		}
		return url.substring(0, dot) + "_" + width + url.substring(dot);
	}
}
