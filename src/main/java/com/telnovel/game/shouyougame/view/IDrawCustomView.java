package com.telnovel.game.shouyougame.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * FragmentTabBar 画完每个标签后调用的附加绘制（如评论数角标）
 */
public interface IDrawCustomView {

	/**
	 * @param index 正在画的标签序号
	 * @param paint 标签栏的画笔（用后须还原）
	 * @param canvas 画布
	 * @param rect 标签的区域
	 * @param textEndX 标签文字结束处的 x
	 */
	void drawCustomView(int index, Paint paint, Canvas canvas, Rect rect, float textEndX);
}
