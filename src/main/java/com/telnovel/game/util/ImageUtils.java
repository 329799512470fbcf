/*
 * Takes width and height as strings, parses them to int and hands them to
 * ImageUtil.getAdapterPicUrl; both public methods take the same path.
 */
package com.telnovel.game.util;

/**
 * 图片地址缩放（旧版页面用），规则同 ImageUtil.getAdapterPicUrl；宽高以字符串传入。
 */
public class ImageUtils {

	public static String getImageScaleUrl(String url, String width, String height) {
		return ImageUtil.getAdapterPicUrl(url, toInt(width), toInt(height));
	}

	/** 广告图片地址缩放 */
	public static String getGoodYeAdImageScaleUrl(String url, String width, String height) {
		return ImageUtil.getAdapterPicUrl(url, toInt(width), toInt(height));
	}

	/**
	 * Null or non-numeric text such as "120px" becomes 0 instead of throwing.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
