/*
 * Renders any drawable it is given into a bitmap and copies the pixels into a new bitmap. If the
 * image is wider than tall, it rotates that bitmap 90 degrees before handing it to ImageLoadView.
 * getDrawable returns the drawable as given, not the one displayed.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

/**
 * 自定义一个imageview用于显示旋转后的drawable
 * 
 */
public class RotateableImageView extends ImageLoadView {
	private Drawable mDrawable;

	public RotateableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotateableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateableImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// A null drawable, or one without a positive intrinsic width and height, is ignored, so
		// the previous image stays.
		if (drawable != null && drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
			mDrawable = drawable;
			Bitmap bmp;
			Bitmap.Config config = null;
			// Translucent images keep an alpha channel in ARGB_8888; opaque ones use the smaller
			// RGB_565.
			if (drawable.getOpacity() != PixelFormat.OPAQUE) {
				config = Bitmap.Config.ARGB_8888;
			} else {
				config = Bitmap.Config.RGB_565;
			}
			try {
				bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), config);
				if (bmp == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			Canvas canvas = new Canvas(bmp);

			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			if (drawable instanceof TransitionDrawable) {
				// 其实也只是取其中一帧
				Drawable d = ((TransitionDrawable) drawable).getDrawable(1);
				d.draw(canvas);
			} else {
				drawable.draw(canvas);
			}
			int wid = bmp.getWidth();
			int hei = bmp.getHeight();
			int[] inPixels = new int[wid * hei];
			int[] outPixels = new int[wid * hei];
			Bitmap argbBitmap = Bitmap.createBitmap(wid, hei, config);
			bmp.getPixels(inPixels, 0, wid, 0, 0, wid, hei);
			argbBitmap.setPixels(inPixels, 0, wid, 0, 0, wid, hei);
			Drawable d = new BitmapDrawable(argbBitmap);
			// 横向图片旋转90度后显示
			if (d.getIntrinsicHeight() < d.getIntrinsicWidth()) {
				Matrix matrix = new Matrix();
				matrix.setRotate(90);
				argbBitmap = Bitmap.createBitmap(argbBitmap, 0, 0,
						argbBitmap.getWidth(), argbBitmap.getHeight(), matrix, true);
				d = new BitmapDrawable(argbBitmap);
			}

			super.setImageDrawable(d);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public Drawable getDrawable() {
		// Returns the source drawable, so callers never receive the converted or rotated bitmap.
		return mDrawable;
	}
}
