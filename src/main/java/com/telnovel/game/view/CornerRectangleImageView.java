/*
 * Clips a network image view to a rounded rectangle or a circle, and can also cut it to the shape
 * of a mask drawable. onDraw rebuilds the clip path from the current size on each draw and lets
 * the base class draw the image inside it. With a mask it draws in an offscreen layer, lays the
 * mask over the image with DST_IN so only the mask's opaque areas keep image pixels, then merges
 * the layer back. The setters only change state and invalidate.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 圆角矩形的网络图片(游戏图标等)；setRound(true) 时裁成圆形；
 * setIconMask 给出图标的形状遮罩(默认图标)：图片只显示在遮罩不透明处。
 */
public class CornerRectangleImageView extends ImageLoadView {

	/**
	 * Corner radius in dp; at density 2.0 it becomes 16px.
	 */
	private static final float CORNER_DP = 8f;

	/**
	 * Reused between draws and reset each time, so no Path or RectF is allocated per frame.
	 */
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private boolean mRound = false;
	private Drawable mIconMask;

	public CornerRectangleImageView(Context context) {
		super(context);
	}

	public CornerRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerRectangleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 遮罩图，0 表示不要遮罩 */
	public void setIconMask(int resId) {
		// mutate() gives this view its own drawable state, so the xfermode set next does not
		// spread to other users of the same resource.
		mIconMask = resId == 0 ? null : getResources().getDrawable(resId).mutate();
		// Only a bitmap drawable gets the DST_IN mode; any other mask drawable is drawn on top as
		// an ordinary image.
		if (mIconMask instanceof BitmapDrawable) {
			((BitmapDrawable) mIconMask).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		invalidate();
	}

	public void setRound(boolean round) {
		mRound = round;
		invalidate();
	}

	public boolean isRound() {
		return mRound;
	}

	/**
	 * Skips clipping while the view has no size, because the clip rectangle would be empty.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A zero width or height means layout has not given the view a size yet.
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		mRect.set(0, 0, w, h);
		mClipPath.reset();
		if (mRound) {
			// The circle uses the shorter side; a 100x60 view gets a circle of radius 30 centred
			// at (50,30).
			float r = Math.min(w, h) / 2f;
			mClipPath.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
		} else {
			// The radius is recomputed from the current density on each draw.
			float r = CORNER_DP * getResources().getDisplayMetrics().density;
			mClipPath.addRoundRect(mRect, r, r, Path.Direction.CW);
		}
		// With a mask, a separate layer makes DST_IN act only on the image drawn into it, not on
		// whatever is already behind the view.
		int save = mIconMask == null ? canvas.save() : canvas.saveLayer(mRect, null);
		// The clip must be set after the save so restoreToCount below removes it.
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		if (mIconMask != null) {
			// The mask is stretched to the whole view, whatever its own size.
			mIconMask.setBounds(0, 0, w, h);
			mIconMask.draw(canvas);
		}
		// Restoring a saveLayer also composites the masked layer back onto the canvas.
		canvas.restoreToCount(save);
	}
}
