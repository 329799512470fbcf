// Stand-in for the SYFramework of com.zenlanor (not served by any registry): extra drawing on one tab of a tab bar.
package com.zenlanor.fz.syframework.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IDrawCustomView {
    void drawCustomView(int index, Paint paint, Canvas canvas, Rect rect);
}
