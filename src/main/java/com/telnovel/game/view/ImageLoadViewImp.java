/*
 * Lets an image view be given, and asked for, a default bitmap.
 */
package com.telnovel.game.view;

import android.graphics.Bitmap;

/**
 * 网络图片控件的默认图接口
 */
public interface ImageLoadViewImp {
	void setDefaultBitmap(Bitmap defBitmap);

	Bitmap getDefaultBitmap();
}
