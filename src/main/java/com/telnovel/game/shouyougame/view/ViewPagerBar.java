/*
 * Draws a row of equal-width tabs itself (titles, a moving underline, dividers and a pressed
 * highlight) and keeps them in step with a ViewPager through the ITrackMotionScroll callbacks. One
 * initViewPagerBar call creates the tabs. The first layout after that splits the width into cells
 * and stores each tab's rectangle and text origin in a TabInfo. The pager reports selection,
 * scroll offset and scroll state, which move curChildIndex and the current tab's underline offset
 * hx. A tap on another tab while the pager is idle asks the pager to switch pages. onDraw paints
 * from this shared state and then hands each tab's bounds to any registered IDrawCustomView hooks.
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

import com.zenlanor.fz.syframework.ui.view.IDrawCustomView;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Bar
 */
public class ViewPagerBar extends View 
	implements ViewPager.ITrackMotionScroll,SYViewPagerBar {
	
	
	/**
	 * Set once the tab geometry has been computed. Later layouts that change the bounds compute
	 * the positions again.
	 */
	private boolean bInitInfo;
	/**
	 * Set by either initViewPagerBar overload. It blocks a second init, and the pager callbacks
	 * ignore events until it is true.
	 */
	private boolean pieceInited;
	
	private Context mContext;
	/**-- 本地定界类 --*/
	private List<TabInfo> tabList = new ArrayList<TabInfo>();
	
	/**-- 滚动状态 --*/
	private int scrollState = 0;
	/**-- 上次hitMe --*/
	private int hitChildIndex;
	/**-- 当前显示views 的所要显示的position --*/
	private int curChildIndex;
	
	/**-- 对应ViewPager --*/
	private ViewPager viewPager;
	
	/**-- 即将滚动到的CurrentItem --*/
	private int nextChildIndex;
	
	
	
	/**--drawableCustomViewList IDrawCustomView --*/
	private List<IDrawCustomView> drawCustomViewList = new ArrayList<IDrawCustomView>();
	
	
	
	/**-----------------params property---------------*/
	/**底部bar背景图*/
	private Drawable barBgDrawable;
	/**被纹理选中之后的底部图片*/
	private Drawable pressBgDrawable;
	/**底部的滑动所在位置的图片*/
	private Drawable bottomDrawable;
	
	/**默认可见闭合线*/
	private boolean isButtomLineVisible = true;
	/**默认可见选中后闭合线*/
	private boolean isButtomPressLineVisible = true;
	
	/**被选择的文字的颜色*/
	private int selectColor;
	/**未选择的文字颜色*/
	private int unselectColor;
	/**bottomLine底部线的颜色*/
	private int bottomLineColor;
	/**bottomLine底部线的高度*/
	private int bottomLineHeight;
	/**bottomLine 滑动线的颜色*/
	private int scrollLineColor;
	/**bottomLine 滑动线的高度*/
	private int scrollLineHeight;
	/**tab之间的分割颜色*/
	private int dividerColor;
	/**tab之间的分割线的大小*/
	private int dividerHeight;
	

	
	/**Paint*/
	private Paint mPaint;
	/**滑动底部Paint*/
	private Paint mScrollPaint;
	
	/**
	 * A single Rect is refilled for each tab and passed to the draw hooks, so a hook sees
	 * different bounds on each call.
	 */
	private Rect tempRect;
	
	
	/**
	 * @param context
	 * @param attrs
	 */
	public ViewPagerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// All defaults are in dp and converted to pixels. The text size stays at 16 dp because no
		// attribute overrides it.
		int textSize = (int)DimensionUtil.dipToPx(context, 16);
		selectColor = this.getResources().getColor(android.R.color.black);
		unselectColor = this.getResources().getColor(android.R.color.darker_gray);
		bottomLineColor = this.getResources().getColor(android.R.color.black);
		scrollLineColor = this.getResources().getColor(android.R.color.black);
		dividerColor = this.getResources().getColor(android.R.color.darker_gray);
		bottomLineHeight = (int)DimensionUtil.dipToPx(getContext(), 1);
		scrollLineHeight = (int)DimensionUtil.dipToPx(getContext(), 4);
		dividerHeight = (int)DimensionUtil.dipToPx(getContext(), 20);
		
		if (attrs != null) {
			// Only colors, drawables and the two visibility flags come from attributes. The line
			// heights and divider height keep their dp defaults.
			TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerBar);
            selectColor = typeArray.getColor(0, selectColor);
            unselectColor = typeArray.getColor(1, unselectColor);
            
            bottomLineColor = typeArray.getColor(5, bottomLineColor);
            scrollLineColor = typeArray.getColor(6, scrollLineColor);
            dividerColor = typeArray.getColor(7, dividerColor);
            
            barBgDrawable = typeArray.getDrawable(2);
            pressBgDrawable = typeArray.getDrawable(3);
            bottomDrawable = typeArray.getDrawable(4);
            
            isButtomLineVisible = typeArray.getBoolean(8, true);
            isButtomPressLineVisible = typeArray.getBoolean(9, true);
            
            // The TypedArray must be recycled once read; it is not used after this point.
            typeArray.recycle();
        }
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(textSize);
		
		mScrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mScrollPaint.setStyle(Paint.Style.FILL);
		
		// -1 means no selected tab and no pressed tab. Until the pager first reports a selection,
		// no underline is drawn and every title uses the unselected color.
		curChildIndex = -1;
		hitChildIndex = -1;
		
		tempRect = new Rect();
	}
	
	/**
	 * @param context
	 */
	public ViewPagerBar(Context context) {
		// Passing null attrs skips the styled-attribute block, so only the built-in defaults
		// apply.
		this(context, null);
		this.mContext = context;
	}

	/**
	 * The titles are resolved from string ids right away. The array order becomes the tab index,
	 * and a second call throws.
	 */
	public void initViewPagerBar(int[] res){
		if(pieceInited){
			throw new IllegalStateException("init FlowButtonBar twice ?");
		}
		pieceInited=true;
		for(int i=0;i<res.length;i++){
			TabInfo tabInfo=new TabInfo(i);
			tabInfo.title=getResources().getString(res[i]);
			tabList.add(tabInfo);
		}
	}
	
	/**
		 * Title of tabs
	 * @see com.zenlanor.fz.syframework.ui.view.SYViewPagerBar#initViewPagerBar(java.lang.String[])
	 */
	@Override
	public void initViewPagerBar(String[] titles) {
		if(pieceInited){
			throw new IllegalStateException("init FlowButtonBar twice ?");
		}
		pieceInited=true;
		for(int i=0;i<titles.length;i++){
			TabInfo tabInfo=new TabInfo(i);
			tabInfo.title=titles[i];
			tabList.add(tabInfo);
		}
	}
	
	/**
	 * 更新View的文本信息
	 * @param index 更新标示
	 * @param res 资源id
	 */
	public void upadteViewPagerBar(int index, int res){
		String text = this.getResources().getString(res);
		
		// This resolves the id, then defers to the String overload.
		upadteViewPagerBar(index, text);
	}
	
		/**
		 * 更新bar文本
	 */
	public void upadteViewPagerBar(int index, String text) {
		// The index must be an existing tab. fx keeps its last-layout value, so the new text
		// starts where the old text was centred.
		TabInfo tabInfo = tabList.get(index);
		
		tabInfo.title = text;
		
		this.invalidate();
	}

	@Override
	public void setDependViewPager(ViewPager vp) {
		this.viewPager = vp; 
		// Registering makes the pager drive the three onTrackMotion callbacks below.
		this.viewPager.registerTrackMotion(this);
	}

	/**
	 * Hooks run once per tab on every draw, in the order they were added. Invalidating makes a new
	 * hook show up without waiting for another redraw.
	 */
	public void addDrawCustomViewInterface(IDrawCustomView idrawCV){
		drawCustomViewList.add(idrawCV);
		this.invalidate();
	}
	public boolean haveDrawCustomViewInterface(){
		return drawCustomViewList.size()>0;
			}
	public void clearDrawCustomViewInterface(){
		drawCustomViewList.clear();
		this.invalidate();
	}
	

	
	/**
	 * 初始化所有的定界信息
	 */
	private void initTabInfoPosition(){
		// Callers ensure count > 0 (see onLayout), otherwise the division would fail. Example:
		// width 720 with 3 tabs gives cellWidth 240, and a 96 px title in tab 1 gets fx = 240 +
		// (240 - 96) / 2 = 312.
		final int count = tabList.size();
		int cellWidth = this.getWidth() / count;
		int fontHeight = mPaint.getFontMetricsInt(null);

		// This centres a block of fontHeight plus 8 dp, then adds fontHeight to reach the text
		// baseline. Example: height 132, fontHeight 48 and 8 dp = 24 px give (132 - 48 - 24) / 2 +
		// 48 = 78.
		int startPosY = (this.getHeight() - fontHeight - (int)DimensionUtil.dipToPx(mContext, 8)) / 2
				 + fontHeight;
		Log.e("initTabInfoPosition", "startPosY:  "+startPosY + "itemHeight:  "+fontHeight);
		for(int i = 0 ; i < tabList.size(); i++){
			TabInfo tabInfo = tabList.get(i);
			tabInfo.x = i * cellWidth;
			tabInfo.y= 0;
			tabInfo.fx = i * cellWidth + (cellWidth - mPaint.measureText(tabInfo.title)) / 2;
			tabInfo.fy = startPosY;
			tabInfo.width = cellWidth;
			tabInfo.height = this.getHeight();
			// Resetting hx snaps every underline back to its own cell on each relayout.
			tabInfo.hx = tabInfo.x;
		}
		
		bInitInfo = true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST caps the height at 44 dp whatever height the parent offered; the parent's width
		// spec is passed through unchanged.
		float maxHeight = DimensionUtil.dipToPx(getContext(), 44);
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec((int)maxHeight, MeasureSpec.AT_MOST));
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		super.onLayout(changed, left, top, right, bottom);
		
		// Geometry is computed on the first layout that finds tabs and again whenever the bounds
		// change. Tabs added before any layout get positions on their next layout.
		if(tabList.size() > 0 && (!bInitInfo || changed)){
			initTabInfoPosition();
		}
	}

	/**!!!!!!!核心绘制代码!!!!**/
	@Override
	protected void onDraw(Canvas canvas) {
		if(barBgDrawable != null){
			barBgDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
			barBgDrawable.draw(canvas);
		}
		
		if(isButtomLineVisible && bottomDrawable != null){
			bottomDrawable.setBounds(0, this.getHeight() - bottomDrawable.getIntrinsicHeight(), this.getWidth(), this.getHeight());
			bottomDrawable.draw(canvas);
			// With a bottom drawable, bottomLineHeight takes the drawable's intrinsic height,
			// replacing the dp default for any later line drawing.
			bottomLineHeight = bottomDrawable.getIntrinsicHeight();
		}else if(isButtomLineVisible){
			this.mPaint.setColor(bottomLineColor);
			this.mPaint.setStrokeWidth(bottomLineHeight);
			canvas.drawLine(0, this.getHeight() - bottomLineHeight / 2f, this.getWidth(), this.getHeight() - bottomLineHeight / 2f, mPaint);
		}
		

		
		for(int i = 0; i < tabList.size(); i++){
			TabInfo tabInfo = tabList.get(i);
			//绘制底部背景
			if(tabInfo.index == hitChildIndex){
				if(pressBgDrawable != null){
					// The pressed background spans the whole cell width. Its top is offset by half
					// the gap between the view height and the drawable's intrinsic height.
					pressBgDrawable.setBounds((int)tabInfo.x, (this.getHeight() - pressBgDrawable.getIntrinsicHeight())/2, 
					(int)(tabInfo.x + tabInfo.width), this.getHeight());
					pressBgDrawable.draw(canvas);
				}
			}
			
			//绘制左右ScrollTo
			if(tabInfo.index == curChildIndex && isButtomPressLineVisible){
				mScrollPaint.setColor(scrollLineColor);
				// The underline starts at hx rather than x, so it slides during a page scroll
				// while the title stays in place.
				canvas.drawRect(new Rect((int)tabInfo.hx, this.getHeight() - this.scrollLineHeight, (int)(tabInfo.hx + tabInfo.width), 
					this.getHeight()), mScrollPaint);
				
			}
			
			//绘制文字及分割线
			if(tabInfo.index == curChildIndex){
				mPaint.setColor(selectColor);
			}else {
				mPaint.setColor(unselectColor);
			}
			canvas.drawText(tabInfo.title, tabInfo.fx, tabInfo.fy, mPaint);
			
			mPaint.setColor(dividerColor);
				// A divider is drawn at the right edge of every tab, the last one included, inset
				// 1 px from top and bottom.
				canvas.drawLine(tabInfo.x + tabInfo.width, tabInfo.y + 1,  
						tabInfo.x + tabInfo.width, tabInfo.y + tabInfo.height - 1, mPaint);
			tempRect.set((int)tabInfo.x, (int)tabInfo.y, (int)(tabInfo.x + tabInfo.width), 
					(int)(tabInfo.y + tabInfo.height));
			for(IDrawCustomView idcv : drawCustomViewList){
				// Hooks share mPaint. The color is reset before the next title, but any other
				// paint setting a hook changes carries into later drawing.
				idcv.drawCustomView(tabInfo.index, mPaint, canvas, tempRect);

			}
		}
	}
	

	@Override
	public void onTrackMotionScrolled(float positionOffset, float first,
			float now) {
		// Events are ignored while the offset is zero, before any tab exists, or before init.
		if(Math.abs(positionOffset) == 0 || tabList.size() == 0 || !this.pieceInited){
			return;
		}
		
		// This relies on onTrackMotionSelected having already set curChildIndex to a real tab.
		TabInfo child = tabList.get(curChildIndex);
		int per = this.getWidth() / tabList.size();
		float shouldScrollToX;
		// After a tap, the move is scaled by how many tabs the jump spans. Example: per = 240,
		// tabs 0 to 2 and offset/now = 0.1 give 2 * 240 * 0.1 = 48 px.
		if(nextChildIndex != -1){		//点击
			shouldScrollToX = Math.abs(nextChildIndex - curChildIndex) * per * (positionOffset / Math.abs(now));
		}
		else {		//划动
			// During a swipe, the offset is taken as a fraction of first. Example: per = 240 with
			// offset 30 over first 720 gives 10 px.
			shouldScrollToX = per * (positionOffset / first);
		}
		// Offsets add up on hx until a selection resets this tab to its cell.
		child.hx += shouldScrollToX;
		
		invalidate();
	}

	/**!!!
	 * 滚到对应Index,进行绘制
	 * 初始化
	 */
	@Override
	public void onTrackMotionSelected(int position) {
		
		// Out-of-range positions, a repeat of the current tab, and calls before init all leave the
		// state unchanged.
		if(position < tabList.size() && this.pieceInited && position != curChildIndex){
			int tempIndex = curChildIndex;
			
			curChildIndex = position;
			// Clearing the tap target makes later scroll callbacks use the swipe formula until the
			// next tap.
			nextChildIndex = -1;
			if(tempIndex != -1){
				TabInfo tabInfo = tabList.get(tempIndex);
				// The tab being left gets its underline put back at its own cell.
				tabInfo.hx = tabInfo.x;
			}
			this.invalidate();
		}
	}
	

	/**
	 * 滚动状态改变
	 * @param state
	 */
	@Override
	public void onTrackMotionStateChanged(int state) {
		// onTouchEvent reads state 0 as idle.
		this.scrollState = state;
	}

	/**!!!!!!!
	 * //ViewPagerBar的时间处理, 基于TabInfo x(前),x+width(后)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The press only highlights the tab under the finger; the switch waits for the
			// release.
			hitChildIndex = getHitChildIndex(event);
			this.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Switches only for a press on another tab while the pager is idle (state 0). Cancel
			// only clears the press.
			if(action == MotionEvent.ACTION_UP && curChildIndex != hitChildIndex && hitChildIndex != -1 && scrollState == 0){
				nextChildIndex = hitChildIndex;
				if(this.viewPager != null){
					this.viewPager.setCurrentItemInternal(nextChildIndex);
				}
			}
			hitChildIndex = -1;
			this.invalidate();
		break;
		}
		
		// Returning true for every event keeps the rest of the gesture coming to this view after
		// the press.
		return true;
	}

	/**!!!
	 * 根据x,y坐标
	 * 获取在this.tabList层级的子笛卡尔级的定界点
	 * @param e
	 * @return 
	 */
	private int getHitChildIndex(MotionEvent e){
		// Rect.contains excludes the right and bottom edges, so a touch on a shared border hits
		// the right-hand tab. Before layout every rect is empty, so the result is -1.
		int x = Math.round(e.getX());
		int y = Math.round(e.getY());
		
		for(int i = 0; i <tabList.size(); i++){
			TabInfo tabInfo = tabList.get(i);
			Rect rect = new Rect((int)tabInfo.x, (int)tabInfo.y, 
									(int)tabInfo.x+(int)tabInfo.width, (int)tabInfo.y+(int)tabInfo.height);
			if(rect.contains(x, y)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Holds one tab's cell rectangle, text origin and moving underline start hx. compareTo orders
	 * tabs by index.
	 */
	private class TabInfo implements Comparable<TabInfo>{
		/**Tips**/
		public String title;
		/**原定界点**/
		public float x,y;
		/**原定界点**/
		public float width,height;
		/**定界点下的Text字符串所在位置**/
		public float fx,fy;
		/**移动时候的位置**/
		public float hx;
		/**本Index**/
		public int index;

		public TabInfo(int _index) {
			index = _index;
		}

		@Override
		public int compareTo(TabInfo another) {
			int ret =  index == another.index ? 0 : ( 
					index > another.index ? 1 : -1);
			return ret;
		}
	}




}
