/*
 * Rounds the corners of a bitmap as a Glide transformation step. It draws the source through a
 * clamped shader into a same-sized ARGB_8888 bitmap, which it takes from Glide's pool when one is
 * free. The shape it draws is a rounded rectangle inset by the margin on every side, so pixels
 * outside that shape stay transparent. The radius and margin are fixed at construction and are
 * folded into the cache id.
 */
package com.telnovel.game.util.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片变换：圆角。radius 为圆角半径，margin 为四周留白（像素）。
 */
public class RoundedCornersTransformation extends BitmapTransformation {

	/**
	 * Corner radius in pixels, passed as both the x and y radius of the rounded rectangle.
	 */
	private final int mRadius;
	/**
	 * Inset in pixels on every side; a 200x100 source with margin 10 is drawn into the rectangle
	 * (10,10)-(190,90).
	 */
	private final int mMargin;

	public RoundedCornersTransformation(Context context, int radius, int margin) {
		super(context);
		mRadius = radius;
		mMargin = margin;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		int width = source.getWidth();
		int height = source.getHeight();
		// The output keeps the source's size, so outWidth and outHeight play no part in the
		// result.
		Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With no shader matrix, source pixel (x, y) lands on output pixel (x, y), so the margin
		// trims the image's edges rather than shrinking it.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), mRadius, mRadius, paint);
		return bitmap;
	}

	/**
	 * Glide uses this id as part of the cache key, so two instances with different radius or
	 * margin do not share cached results.
	 */
	@Override
	public String getId() {
		// Yields for example "RoundedCornersTransformation(radius=12, margin=0)".
		return "RoundedCornersTransformation(radius=" + mRadius + ", margin=" + mMargin + ")";
	}
}
