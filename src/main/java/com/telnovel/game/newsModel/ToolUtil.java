/*
 * Static helpers for screen metrics, thumbnail URL sizing, reading asset text, and digit checks on
 * strings. Density and app width are cached in static fields on first use, where 0 means not yet
 * read. getFixSizePicture(String) combines both caches with getNeighbourWidth to rewrite an image
 * URL to one of the widths in PIC_WIDTH.
 */
package com.telnovel.game.newsModel;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telnovel.game.MainApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class ToolUtil {
	private static final String TAG = "ToolUtil";
	/**
	 * Must stay sorted ascending, because getNeighbourWidth scans it from either end and stops at
	 * the first match.
	 */
	private static final int[] PIC_WIDTH = { 250,280,320,480 }; // 缩略图宽度数组

	private static float mDensity = 0f;

	/**
	 * The first call's context fixes the cached value; later calls ignore their context.
	 */
	public static float getDensity(Context context) {
		float density;
		if (0f != mDensity) {
			density = mDensity;
		} else {
			mDensity = context.getResources().getDisplayMetrics().density;
			density = mDensity;
		}
		return density;
	}

	private static int mAppWidth = 0;

	/**
	 * 获取应用宽度（首次获取后缓存）
	 */
	public static int getAppWidth(Context context) {
		int appWidth;
		if (0 != mAppWidth) {
			appWidth = mAppWidth;
		} else {
			mAppWidth = getEquipmentWidth(context);
			appWidth = mAppWidth;
		}
		return appWidth;
	}

	/**
	 * 获取设备屏幕宽
	 */
	public static int getEquipmentWidth(Context context) {
		int appWidth = context.getResources().getDisplayMetrics().widthPixels;
		return appWidth;
	}

	/**
	 * 获取图片相邻宽度
	 * 
	 * @param appWidth
	 *            当前设备宽度
	 * @param isUpper
	 *            实际宽度是否偏大
	 */
	public static int getNeighbourWidth(float appWidth, boolean isUpper) {
		// Picks the nearest listed width at or above appWidth when isUpper, else at or below it.
		// For example, 300 gives 320 upward and 280 downward, and 500 upward or 200 downward find
		// no match and keep 250.
		int neighbourwidth = PIC_WIDTH[0]; // 缩略图宽度，设置一个默认值
		if (isUpper) {
			// 实际宽度偏大,取差值最小
			int len = PIC_WIDTH.length;
			for (int idx = 0; idx < len; idx++) {
				if (appWidth <= PIC_WIDTH[idx]) {
					neighbourwidth = PIC_WIDTH[idx];
					break;
				}
			}
		} else {
			// 实际宽度偏小,取差值最小
			int len = PIC_WIDTH.length;
			for (int idx = len - 1; idx > -1; idx--) {
				if (appWidth >= PIC_WIDTH[idx]) {
					neighbourwidth = PIC_WIDTH[idx];
					break;
				}
			}
		}
		return neighbourwidth;
	}


	/**
	 * 获取配置文件字符串
	 */
	public static String getAssertFileString(String str) {
		StringBuffer buffer = new StringBuffer();
		try {
			InputStream is = MainApplication.context.getAssets().open(str,
					AssetManager.ACCESS_STREAMING);
			if (is != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line + "\r\n");
				}
			}
			is.close();
		} catch (IOException e) {
			// On an IOException the text read so far is returned, which is empty if the asset
			// could not be opened.
			Log.e(TAG, e.toString());
		}
		return buffer.toString();
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 */
	public static int translateDipToPx(Activity activity, int width_dip) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int densityDPI = dm.densityDpi;
		// One dp is one pixel at 160 dpi, so 10 dp at 480 dpi gives 30 px, with fractions
		// truncated.
		float width_px = width_dip * (densityDPI / 160f);

		return (int) width_px;
	}

	/**
	 * 获取图片url对应的图片地址
	 */
	public static String getFixSizePicture(String picUrl) {
		if (!picUrl.endsWith(".bmp")) {
			// The target is the app width less 20 px, converted to dp. For example, 1080 px at
			// density 3 gives 353, which rounds down to 320, so a.jpg becomes a_320.jpg.
			int equipmentWidth = ToolUtil
					.getAppWidth(MainApplication.context);
			picUrl = ToolUtil.getFixSizePicture(picUrl,
					(int) ((equipmentWidth - 20) / ToolUtil
							.getDensity(MainApplication.context)));
		}
		return picUrl;
	}

	/**
	 * 显示图片获取固定宽度
	 */
	public static String getFixSizePicture(String picUrl, int width) {
		if (!picUrl.endsWith(".bmp")) {
			String endUrl, preUrl = null;
			int index = picUrl.lastIndexOf(".");
			// With no dot, or a dot only at position 0, the URL comes back unchanged.
			if (index > 0) {
				preUrl = picUrl.substring(0, index);
				endUrl = picUrl.substring(index + 1, picUrl.length());
			} else {
				return picUrl;
			}
			if (preUrl != null && endUrl != null) {
				int fixWidth = ToolUtil.getNeighbourWidth(width, false);
				picUrl = preUrl + "_" + fixWidth + "." + endUrl;
			}
		}
		return picUrl;
	}

	/**
	 * 判断一个字符串是否为数字 
	 * 连小数都分辨不了 
	 */
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		// Character.isDigit also accepts non-ASCII digits, and an empty string passes because the
		// loop never runs.
		for (int i = str.length(); --i >= 0;) {
			int chr = str.charAt(i);
			if (!Character.isDigit(chr)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否是数字，这是个integer，正负都包括
	 */
	public static boolean isInteger(String str) {
		if (null == str) {
			return false;
		}
		// The optional sign followed by zero or more digits lets "", "+" and "-" match.
		java.util.regex.Pattern pattern = java.util.regex.Pattern
				.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * 判断一个字符串是否为数字 
	 */
	public static boolean isNumericRegex(String str) {
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static final boolean isNumericRegex2(String s) {
		// Blank strings give false, but the match runs on the untrimmed string, so "12 " fails.
		if (s != null && s != null && !"".equals(s.trim())) {
			return s.matches("^[0-9]*$");
		} else {
			return false;
		}
	}

	/**
	 * 判断一个字符串是否为数字 
	 *  不考虑小数，指数的问题
	 */
	public static boolean isNumericAscii(String str) {
		if (str == null) {
			return false;
		}
		for (int i = str.length(); --i >= 0;) {
			int chr = str.charAt(i);
			// The codes 48 to 57 are the ASCII digits '0' to '9'; an empty string returns true.
			if (chr < 48 || chr > 57) {
				return false;
			}
		}
		return true;
	}
	
}
