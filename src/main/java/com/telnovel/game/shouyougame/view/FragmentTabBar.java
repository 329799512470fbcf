/*
 * Draws a row of equal-width text tabs as a single custom View and turns taps into page-change
 * requests. One of the initViewPagerBar methods fills tabList once. onLayout then calls
 * initTabInfoPosition to cache each TabInfo's cell, text origin and indicator position for the
 * current size, and onDraw paints from those cached values. A tap stores the tab under ACTION_DOWN
 * in hitChildIndex and reports it through FragmentChangeListener on ACTION_UP. curChildIndex,
 * which drives the selected color and the indicator, changes only through onTrackMotionSelected.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 左右滑动多个Fragment的导航条
 */
public class FragmentTabBar extends View {
	private Context mContext;
	/**
	 * 标签显示内容集合
	 */
	private List<TabInfo> tabList = new ArrayList<TabInfo>();

	/**
	 * Keyed by an index the caller chooses, but onDraw hands every drawer every tab, so the key
	 * only decides lookup and replacement; drawing follows the order in which keys were first
	 * inserted.
	 */
	private LinkedHashMap<Integer, IDrawCustomView> drawCustomViewMap = new LinkedHashMap<Integer, IDrawCustomView>();

	/**
	 * 选中字体颜色
	 */
	private int selectColor;

	/**
	 * 非选中字体颜色
	 */
	private int unselectColor;
	/**
	 * 手指点中后的背景
	 */
	private Drawable pressBgDrawable;
	/**
	 * 底边横线的颜色
	 */
	private int bottomLineColor;
	/**
	 * 底边横线的Drawable
	 */
	private Drawable bottomDrawable;
	/**
	 * 底边光标移动游标的颜色
	 */
	private int scrollLineColor;
	/**
	 * 标签分割竖线的颜色
	 */
	private int dividerColor;
	/**
	 * 横线高度
	 */
	private int bottomLineHeight;
	/**
	 * 游标的高度
	 */
	private int scrollLineHeight;
	/**
	 * 分割竖线的高度
	 */
	private int dividerHeight;
	/**
	 * 控件背景
	 */
	private Drawable barBgDrawable;

	/**
	 * 是否显示底边的线
	 */
	private boolean isButtomLineVisible = true;

	/**
	 * 是否显示底边的光标移动游标
	 */
	private boolean isButtomPressLineVisible = true;

	/**
	 * Delegates to the two-argument constructor with no attributes, so only the built-in default
	 * colors and sizes apply.
	 */
	public FragmentTabBar(Context context) {
		this(context, null);
		mContext = context;
	}

	public FragmentTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Defaults in pixels for the current density are 16dp text, a 1dp bottom line, a 4dp
		// indicator and a 20dp divider; the styled attributes below override only the colors,
		// drawables and visibility flags.
		int textSize = DimensionUtil.dipToPx(context, 16);
		selectColor = getResources().getColor(android.R.color.black);
		unselectColor = getResources().getColor(android.R.color.darker_gray);
		bottomLineColor = getResources().getColor(android.R.color.black);
		scrollLineColor = getResources().getColor(android.R.color.black);
		dividerColor = getResources().getColor(android.R.color.darker_gray);
		bottomLineHeight = DimensionUtil.dipToPx(getContext(), 1);
		scrollLineHeight = DimensionUtil.dipToPx(getContext(), 4);
		dividerHeight = DimensionUtil.dipToPx(getContext(), 20);

		if (attrs != null) {
			// Reads by position within the ViewPagerBar styleable, so reordering that styleable's
			// attributes changes which value each field receives; absent attributes fall back to
			// the defaults above, or to null for drawables.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerBar);
			selectColor = a.getColor(0, selectColor);
			unselectColor = a.getColor(1, unselectColor);
			bottomLineColor = a.getColor(5, bottomLineColor);
			scrollLineColor = a.getColor(6, scrollLineColor);
			dividerColor = a.getColor(7, dividerColor);
			barBgDrawable = a.getDrawable(2);
			pressBgDrawable = a.getDrawable(3);
			bottomDrawable = a.getDrawable(4);
			isButtomLineVisible = a.getBoolean(8, true);
			isButtomPressLineVisible = a.getBoolean(9, true);
			a.recycle();
		}
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(textSize);
		mScrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mScrollPaint.setStyle(Paint.Style.FILL);
		// -1 means no tab is selected or pressed; nothing is selected until onTrackMotionSelected
		// is first called.
		curChildIndex = -1;
		hitChildIndex = -1;
		tempRect = new Rect();
	}

	/**
	 * 初始化当前的导航条
	 * 
	 * @param titlesId
	 *            String的id形式的标题集合
	 */

	public void initViewPagerBar(int[] titlesId) {
		// Only one initialization is allowed across both overloads; a second call throws even if
		// the first supplied an empty array.
		if (pieceInited) {
			throw new IllegalStateException("init FlowButtonBar twice ?");
		}
		pieceInited = true;
		int length = titlesId.length;
		for (int i = 0; i < length; i++) {
			TabInfo info = new TabInfo(i);
			String title = this.getResources().getString(titlesId[i]);
			info.title = title;
			tabList.add(info);
		}
	}

	/**
	 * 初始化当前的导航条
	 * 
	 * @param titles
	 *            String型的标题集合
	 */

	public void initViewPagerBar(String[] titles) {
		if (pieceInited) {
			throw new IllegalStateException("init FlowButtonBar twice ?");
		}
		pieceInited = true;
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TabInfo info = new TabInfo(i);
			info.title = titles[i];
			tabList.add(info);
		}

	}

	/**
	 * 更新指定某个游标的内容
	 * 
	 * @param selected
	 *            指定游标
	 * @param id
	 *            更新标题内容的id
	 */
	public void upadteViewPagerBar(int selected, int id) {
		String title = this.getResources().getString(id);
		upadteViewPagerBar(selected, title);
	}

	/**
	 * 更新指定某个游标的内容
	 * 
	 * @param selected
	 *            指定游标
	 * @param str
	 *            更新标题内容
	 */
	public void upadteViewPagerBar(int selected, String str) {
		// An index outside tabList makes List.get throw IndexOutOfBoundsException.
		TabInfo selectedInfo = tabList.get(selected);
		selectedInfo.title = str;
		invalidate();
	}

	private FragmentChangeListener changeListener;

	/**
	 * 标签切换的回调接口
	 */
	public interface FragmentChangeListener {
		/**
		 * 点击标签切换页面的时回调的方法
		 * 
		 * @param selected
		 *            切换的页面
		 */
		public void setCurrentItemInternal(int selected);
	}

	/**
	 * 外界设置切换页面的监听
	 * 
	 * @param changeListener
	 *            FragmentChangeListener监听
	 */
	public void setFragmentChangeListener(FragmentChangeListener changeListener) {
		this.changeListener = changeListener;

	}

	/**
	 * 增加标签自定义的View接口
	 * 
	 * @param index
	 *            索引
	 * @param dc
	 *            IDrawCustomView类型的参数
	 */
	public void putDrawCustomViewInterface(int index, IDrawCustomView dc) {

		// Putting an existing index replaces that drawer, and LinkedHashMap keeps the key at its
		// original place in the drawing order.
		drawCustomViewMap.put(index, dc);
		invalidate();
	}

	/**
	 * 是否存在添加的自定义的View接口
	 * 
	 * @param selected
	 *            指定游标
	 * @return true或者false
	 */
	public boolean haveDrawCustomViewInterface(int selected) {
		return drawCustomViewMap.get(selected) != null;
	}

	/**
	 * 清除自定义的View接口
	 */
	public void clearDrawCustomViewInterface() {
		drawCustomViewMap.clear();
		invalidate();
	}

	/**
	 * 获得自定义View的接口
	 * 
	 * @param selected
	 *            索引参数
	 * @return IDrawCustomView接口
	 */
	public IDrawCustomView getDrawCustomViewInterface(int selected) {
		return drawCustomViewMap.get(Integer.valueOf(selected)) != null ? drawCustomViewMap.get(Integer.valueOf(selected)) : null;
	}

	/**
	 * 内部类，记录游标的移动位置信息的类
	 * 
	 */
	private class TabInfo implements Comparable<TabInfo> {
		/**
		 * 游标的索引
		 */
		public int index;

		/**
		 * 游标的坐标x
		 */
		public float x;
		/**
		 * 游标的坐标y
		 */
		public float y;

		/**
		 * 游标的标题
		 */
		public String title;
		/**
		 * 游标y轴坐标系
		 */
		public float fy;
		/**
		 * 游标的x轴坐标系统
		 */
		public float fx;
		/**
		 * Left edge of the indicator; initTabInfoPosition and onTrackMotionSelected set it equal
		 * to x, and onDraw draws the indicator from it.
		 */
		public float hx;
		public float width;
		public float height;

		public TabInfo(int index) {
			this.index = index;
		}

		@Override
		public int compareTo(TabInfo another) {
			// Orders tabs by ascending index; equal indexes compare as 0.
			return this.index == another.index ? 0 : (this.index > another.index ? 1 : -1);
		}
	}

	/**
	 * 初始化游标的位置信息
	 */
	private void initTabInfoPosition() {
		int size = tabList.size();
		// Integer division applies here: a 1080px bar with 3 tabs gives 360px cells at x = 0, 360
		// and 720, while a 1000px bar gives 333px cells and leaves the last pixel uncovered.
		int width = getWidth() / size;

		int fontHeight = mPaint.getFontMetricsInt(null);
		// Gives a baseline that centres the text plus an 8dp allowance vertically: with a 132px
		// height, a 56px font height and 24px for 8dp, (132 - 56 - 24) / 2 + 56 = 82.
		int startPosY = (getHeight() - fontHeight - DimensionUtil.dipToPx(mContext, 8)) / 2 + fontHeight;
		Log.e("initTabInfoPosition", "startPosY:  " + startPosY + "itemHeight:  " + fontHeight);
		for (int i = 0; i < tabList.size(); i++) {
			TabInfo info = tabList.get(i);
			info.x = i * width;
			info.y = 0;
			// Centres the title in its cell: a 360px cell and a 120px-wide title in tab 1 give fx
			// = 360 + (360 - 120) / 2 = 480.
			info.fx = i * width + (width - mPaint.measureText(info.title)) / 2.0f;
			info.fy = startPosY;
			info.width = width;
			info.height = getHeight();
			info.hx = info.x;
		}
		// Positions are recomputed on each layout change. Title updates do not recompute
		// them.
		bInitInfo = true;

	}

	private Paint mPaint;
	private Paint mScrollPaint;
	private int curChildIndex;
	private int hitChildIndex;

	private int nextChildIndex;
	private Rect tempRect;

	private boolean bInitInfo;
	private boolean pieceInited;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes the parent's width spec through but replaces the height with AT_MOST 44dp; View's
		// default sizing returns the spec size for AT_MOST, so the bar is 44dp tall whatever
		// height the parent allowed.
		float height = DimensionUtil.dipToPx(getContext(), 44F);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs on first layout and on layout changes, and only after init has supplied tabs. An empty title array never lays out.
		if (tabList.size() > 0 && (changed || !bInitInfo)) {
			initTabInfoPosition();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Paint order matters: the background comes first, then the bottom line, then for each tab
		// the press background, indicator, title, divider and custom drawers, each over what came
		// before.
		if (barBgDrawable != null) {
			barBgDrawable.setBounds(0, 0, getWidth(), getHeight());
			barBgDrawable.draw(canvas);
		}
		if (isButtomLineVisible && bottomDrawable != null) {
			bottomDrawable.setBounds(0, getHeight() - bottomDrawable.getIntrinsicHeight(), getWidth(), getHeight());
			bottomDrawable.draw(canvas);
			bottomLineHeight = bottomDrawable.getIntrinsicHeight();
		} else if (isButtomLineVisible) {
			mPaint.setColor(bottomLineColor);
			mPaint.setStrokeWidth(bottomLineHeight);
			// The line is centred half its width above the bottom, so the whole stroke stays
			// inside the view.
			canvas.drawLine(0, getHeight() - bottomLineHeight / 2f, getWidth(), getHeight() - bottomLineHeight / 2f, mPaint);
		}

		for (int k = 0; k < tabList.size(); k++) {
			TabInfo info = tabList.get(k);

			if (info.index == hitChildIndex && pressBgDrawable != null) {
				// Spans the pressed cell's width; the top is placed so the drawable's intrinsic
				// height is centred, and the bottom stretches to the view's bottom edge.
				pressBgDrawable.setBounds((int) info.x, (getHeight() - pressBgDrawable.getIntrinsicHeight()) / 2, (int) (info.x + info.width), getHeight());
				pressBgDrawable.draw(canvas);
			}

			if (info.index == curChildIndex && isButtomPressLineVisible) {
				mScrollPaint.setColor(scrollLineColor);
				// The indicator covers the bottom scrollLineHeight pixels and is one cell wide,
				// starting at hx.
				canvas.drawRect(new Rect((int) info.hx, getHeight() - scrollLineHeight, (int) (info.hx + info.width), getHeight()), mScrollPaint);

			}
			if (info.index == curChildIndex) {
				mPaint.setColor(selectColor);
			} else {
				mPaint.setColor(unselectColor);
			}
			canvas.drawText(info.title, info.fx, info.fy, mPaint);

			// The divider reuses mPaint, whose stroke width was last set for the bottom line when
			// that line is paint-drawn. It runs down the cell's right edge for the full cell
			// height less one pixel at each end.
			mPaint.setColor(dividerColor);
			canvas.drawLine(info.x + info.width, info.y + 1, info.x + info.width, info.y + info.height - 1, mPaint);

			tempRect.set((int) info.x, (int) info.y, (int) (info.x + info.width), (int) (info.y + info.height));
			// Every drawer is called for every tab with that tab's index, its cell rectangle and
			// the x where the title ends; drawers receive mPaint while it is set to the divider
			// color.
			for (Integer key : drawCustomViewMap.keySet()) {
				IDrawCustomView dc = drawCustomViewMap.get(key);
				dc.drawCustomView(info.index, mPaint, canvas, tempRect, info.fx + mPaint.measureText(info.title));
			}
		}
	}

	/**
	 * 手势滑动切换切换导航条的滑动光标
	 * 
	 * @param selected
	 *            滑动的索引参数
	 */
	public void onTrackMotionSelected(int selected) {
		// Indexes at or beyond the tab count are ignored, as are calls before initialization;
		// reselecting the current tab causes no redraw.
		if (selected < tabList.size() && pieceInited) {
			if (selected == curChildIndex) {
				return;
			}
			int temp = curChildIndex;
			curChildIndex = selected;
			nextChildIndex = -1;
			// Moves the previous tab's indicator origin back to its own cell.
			if (temp != -1) {
				TabInfo selectedInfo = tabList.get(temp);
				selectedInfo.hx = selectedInfo.x;
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Returns true for every action, so the view keeps receiving the whole gesture.
		switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Uses the tab hit on ACTION_DOWN, not where the finger lifts; CANCEL only clears
				// the press. The selection itself only moves when the caller answers with
				// onTrackMotionSelected.
				if (action == MotionEvent.ACTION_UP && curChildIndex != hitChildIndex) {
					if (hitChildIndex != -1) {
						nextChildIndex = hitChildIndex;
						if (changeListener != null) {
							changeListener.setCurrentItemInternal(nextChildIndex);
						}
					}
				}
				hitChildIndex = -1;
				invalidate();
				break;
			case MotionEvent.ACTION_DOWN:
				hitChildIndex = getHitChildIndex(ev);
				invalidate();
				break;
			// Movement is ignored, so dragging away from the pressed tab still selects it on
			// release.
			case MotionEvent.ACTION_MOVE:
				break;

		}
		return true;
	}

	private int getHitChildIndex(MotionEvent ev) {
		int x = Math.round(ev.getX());
		int y = Math.round(ev.getY());
		// Returns the first cell containing the point, or -1 outside all cells; before layout
		// every cell is empty, so every tap gives -1. Rect.contains excludes the right edge, so a
		// point on a boundary belongs to the right-hand tab.
		for (int k = 0; k < tabList.size(); k++) {
			TabInfo tabInfo = tabList.get(k);
			Rect rect = new Rect((int) tabInfo.x, (int) tabInfo.y, (int) tabInfo.x + (int) tabInfo.width, (int) tabInfo.y + (int) tabInfo.height);
			if (rect.contains(x, y)) {
				return k;
			}
		}
		return -1;

	}
}
