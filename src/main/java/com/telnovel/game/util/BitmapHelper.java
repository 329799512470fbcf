/*
 * Checks that a file decodes as an image by reading only its bounds, and picks a power-of-two
 * sample size for decoding an image close to screen size.
 */
package com.telnovel.game.util;

import android.graphics.BitmapFactory;

/**
 * 图片文件检查与缩放比例。
 */
public class BitmapHelper {

	/** 文件能否解码为图片（只读尺寸） */
	public static boolean verifyBitmap(String path) {
		if (path == null) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// With inJustDecodeBounds set, the decoder fills in only the sizes; a file that cannot be
		// decoded leaves them not positive.
		return options.outWidth > 0 && options.outHeight > 0;
	}

	/** 使图片不超过屏幕的采样率（2 的幂） */
	public static int getSampleSizeAutoFitToScreen(int screenWidth, int screenHeight, int bitmapWidth,
			int bitmapHeight) {
		int sample = 1;
		// Doubles while either halved side still reaches the screen size. A 4000x3000 image on a
		// 1080x1920 screen gives 2: at sample 1, 2000 >= 1080, so it doubles; at sample 2, 1000
		// and 750 are both below the screen sides. A screen size that is not positive gives 1.
		while (screenWidth > 0 && screenHeight > 0
				&& (bitmapWidth / (sample * 2) >= screenWidth || bitmapHeight / (sample * 2) >= screenHeight)) {
			sample *= 2;
		}
		return sample;
	}
}
