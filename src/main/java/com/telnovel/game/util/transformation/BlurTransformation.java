/*
 * A Glide transformation that blurs by drawing the source at a quarter of its size into a pooled
 * bitmap. It then runs three passes of horizontal and vertical box blur over that bitmap's pixel
 * array, and the repeated box blurs approximate a Gaussian. The returned bitmap keeps the reduced
 * size rather than outWidth by outHeight.
 */
package com.telnovel.game.util.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片变换：模糊。先缩小到 1/4，再做三遍水平、竖直方向的均值模糊（近似高斯模糊）。
 */
public class BlurTransformation extends BitmapTransformation {

	private static final int SAMPLING = 4;
	private static final int RADIUS = 6;

	public BlurTransformation(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
		// Math.max with 1 stops a source under 4 px in either dimension from producing a zero-size
		// bitmap; 3x10 becomes 1x2.
		int w = Math.max(1, source.getWidth() / SAMPLING);
		int h = Math.max(1, source.getHeight() / SAMPLING);
		Bitmap bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888);
		// Glide's pool may return null, and a new bitmap is then allocated.
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		// Scaling the canvas by 1/4 makes the whole source fit the small bitmap, and the filter
		// flag smooths the downscale.
		canvas.scale(1f / SAMPLING, 1f / SAMPLING);
		canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Each pass blurs rows from pixels into tmp and columns from tmp back into pixels, so
		// pixels holds the result after every pass.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, w, h, RADIUS, true);
			boxBlur(tmp, pixels, w, h, RADIUS, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 一个方向的均值模糊：horizontal 为 true 时按行，否则按列 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts only in-range pixels, so edge
				// pixels average fewer samples; i = 0 with radius 6 averages 7 values.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = in[horizontal ? line * w + k : k * w + line];
					// The unsigned shift keeps alpha non-negative for pixels whose top bit is set,
					// such as fully opaque ones.
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}

	@Override
	public String getId() {
		// Glide uses this id in cache keys, so it must change whenever RADIUS or SAMPLING changes.
		return "BlurTransformation(radius=" + RADIUS + ", sampling=" + SAMPLING + ")";
	}
}
