/*
 * Blurs every bitmap image it is given before showing it. It does this by overriding
 * setImageDrawable, so whatever the base image view loads passes through blur. The blur shrinks
 * the bitmap, runs several horizontal and vertical box passes over an ARGB int array, and returns
 * the small result; stretching it back up is left to the view's drawing. Drawables that are not
 * bitmaps pass through untouched.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 显示模糊效果的网络图片(详情页头部背景)：图片缩小后做几遍均值模糊再放大显示。
 */
public class BlurImageView extends ImageLoadView {

	/**
	 * Shrink factor; an 800x600 source is blurred at 100x75, which is 64 times fewer pixels to
	 * average.
	 */
	private static final int SCALE = 8;
	/**
	 * Each box pass averages 2*RADIUS+1 = 5 neighbours along one axis.
	 */
	private static final int RADIUS = 2;
	/**
	 * Each pass is one horizontal plus one vertical box blur, so 3 passes make 6 one-dimensional
	 * blurs.
	 */
	private static final int PASSES = 3;

	public BlurImageView(Context context) {
		super(context);
	}

	public BlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlurImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only a BitmapDrawable with a bitmap is blurred; any other drawable, or null, goes to the
	 * base class as is.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			Bitmap blurred = blur(((BitmapDrawable) drawable).getBitmap());
			super.setImageDrawable(new BitmapDrawable(getResources(), blurred));
		} else {
			super.setImageDrawable(drawable);
		}
	}

	/** 缩小后的均值模糊 */
	static Bitmap blur(Bitmap src) {
		// Clamping to at least 1 keeps a source smaller than 8 pixels from giving a zero-sized
		// bitmap; a 5x40 source becomes 1x5.
		int w = Math.max(1, src.getWidth() / SCALE);
		int h = Math.max(1, src.getHeight() / SCALE);
		// Filtered scaling already averages neighbouring pixels, which helps the blur.
		Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The buffers ping-pong: px to tmp horizontally, then tmp back to px vertically, so after
		// each pass the result is in px again.
		for (int p = 0; p < PASSES; p++) {
			boxPass(px, tmp, w, h, true);
			boxPass(tmp, px, w, h, false);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The bitmap returned stays at the reduced size; it is not scaled back up here.
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Writes the average of each pixel's window along one axis into out, channel by channel, and
	 * never writes into in.
	 */
	private static void boxPass(int[] in, int[] out, int w, int h, boolean horizontal) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = -RADIUS; k <= RADIUS; k++) {
					int xx = horizontal ? x + k : x;
					int yy = horizontal ? y : y + k;
					// Neighbours past the edge are skipped rather than clamped, so edge pixels
					// average fewer samples; at x = 0 only offsets 0, 1 and 2 count, giving n = 3.
					// Because k = 0 is always inside, n is never zero.
					if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
						continue;
					}
					int c = in[yy * w + xx];
					// The unsigned shift keeps alpha in 0..255 even though the int's top bit makes
					// it negative for opaque colours.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				// Integer division truncates each channel, and each average stays in 0..255, so
				// channels cannot spill into one another when repacked.
				out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
