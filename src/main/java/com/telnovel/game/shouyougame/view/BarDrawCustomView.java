/*
 * Draws small text to the right of one tab's label each time the tab bar calls drawCustomView for
 * a tab; text and color can change between draws.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * 标签文字右上方的小字角标（如评论数），只画在指定序号的标签上
 */
public class BarDrawCustomView implements IDrawCustomView {

	private final Context context;
	private final int tabIndex;
	private String text;
	private int fontColor = 0xFFFF6600;
	private final float textSize;

	public BarDrawCustomView(Context context, int tabIndex, String text) {
		this.context = context;
		this.tabIndex = tabIndex;
		this.text = text;
		// 10sp converted to pixels once, using the display metrics at construction.
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				context.getResources().getDisplayMetrics());
	}

	/** @param colorRes 颜色资源 id */
	public void setFontColor(int colorRes) {
		// Takes a color resource id and resolves it to a color value at once.
		fontColor = context.getResources().getColor(colorRes);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public void drawCustomView(int index, Paint paint, Canvas canvas, Rect rect, float textEndX) {
		// Other tabs, and null or empty text, draw nothing.
		if (index != tabIndex || text == null || text.length() == 0) {
			return;
		}
		// The paint belongs to the tab bar, so its color and size are saved here and restored
		// after drawing.
		int oldColor = paint.getColor();
		float oldSize = paint.getTextSize();
		paint.setColor(fontColor);
		paint.setTextSize(textSize);
		// Baseline sits half a text size above the tab's vertical center; e.g. top 0, height 40,
		// text size 30 give y = 20 - 15 = 5.
		float y = rect.top + rect.height() / 2f - textSize / 2f;
		// Starts 2 pixels right of where the label text ends.
		canvas.drawText(text, textEndX + 2, y, paint);
		paint.setColor(oldColor);
		paint.setTextSize(oldSize);
	}
}
