/*
 * Shows a horizontally scrolling row of tabs tied to a ViewPager. setViewPager installs an
 * internal page-change listener, builds one tab per adapter page into the inner TabStrip and
 * styles them. While the pager scrolls, that listener passes the position and fraction to
 * TabStrip, which redraws an indicator sliding between adjacent tabs, and scrolls this view so the
 * current tab stays in sight. onPageSelected records the selected index and restyles every tab.
 * setType and setTabCreater must be called before setViewPager, because they decide how tabs are
 * built. The caller's own page listener goes through setOnPageChangeListener, because setViewPager
 * replaces the pager's listener.
 */
package com.telnovel.game.view.SlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的可横向滚动的标签栏。
 * 选中的标签用 选中颜色/字号 显示，下面画指示线(或 setSelectBitmap 给的图)，标签之间画分隔线。
 * setType(1) 时各标签平分宽度；setTabCreater 可由调用者自己生成和刷新标签视图。
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/** 调用者自定义标签 */
	public interface TabCreater {
		/**
		 * Called once per page while tabs are built. The returned view then gets a click listener
		 * that replaces any listener the creator set.
		 */
		View getTabView(int position);

		/**
		 * Called for every tab whenever styles are refreshed, including on each page selection,
		 * with isSelect true only for the selected index. It takes the place of the built-in
		 * colour and size styling.
		 */
		void setTabView(View view, int position, boolean isSelect);
	}

	/**
	 * Space in dp left to the left of the current tab when scrolling to it, so part of the
	 * previous tab stays visible.
	 */
	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_PADDING_DIPS = 14;

	private final TabStrip mTabStrip;
	/**
	 * Pixels are 24 × density; for example, density 3 gives 72 px.
	 */
	private final int mTitleOffset;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	private TabCreater mTabCreater;

	private int mType = 0;
	private int mSelectedColor = Color.parseColor("#FF6600");
	private int mUnSelectedColor = Color.parseColor("#666666");
	/**
	 * Sizes are in sp. Both default to 15, so by default only the colour marks the selected tab.
	 */
	private int mTextSize = 15;
	private int mSelectedTextSize = 15;
	/**
	 * Index of the tab styled as selected, set in setViewPager and onPageSelected. It is separate
	 * from TabStrip's own position, which follows the scroll for the indicator.
	 */
	private int mSelectedPosition = 0;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the strip to the full width, which the equal-width mode (weight
		// 1) needs when the tabs are narrower than the screen.
		setFillViewport(true);
		mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Colours are picked by tab index modulo their count, so a single colour applies to every tab.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		mTabStrip.setSelectedIndicatorColors(colors);
	}

	public void setDividerColors(int... colors) {
		mTabStrip.setDividerColors(colors);
	}

	/** 选中标签下面画的图(代替指示线) */
	public void setSelectBitmap(int resId) {
		// The drawable is stretched over the full strip height between the indicator's left and
		// right edges and replaces the line.
		mTabStrip.setSelectDrawable(getResources().getDrawable(resId));
	}

	public void setSelectedColor(int color) {
		mSelectedColor = color;
		updateTabStyles();
	}

	public void setUnSelectedColor(int color) {
		mUnSelectedColor = color;
		updateTabStyles();
	}

	public void setTextSize(int sp) {
		mTextSize = sp;
		updateTabStyles();
	}

	public void setSelectedTextsize(int sp) {
		mSelectedTextSize = sp;
		updateTabStyles();
	}

	/** 1：标签平分宽度 */
	public void setType(int type) {
		mType = type;
	}

	public void setTabCreater(TabCreater tabCreater) {
		mTabCreater = tabCreater;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	/**
	 * Old tabs are cleared first, so a second call rebuilds them from the new pager. A null pager
	 * leaves the strip empty.
	 */
	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			mSelectedPosition = viewPager.getCurrentItem();
			populateTabStrip();
		}
	}

	/**
	 * Nothing is built when the adapter is null. Tabs are built only here, so a change in page
	 * count needs another setViewPager call.
	 */
	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		// 14 dp of horizontal padding; at density 2 that is 28 px on each side.
		int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView;
			if (mTabCreater != null) {
				tabView = mTabCreater.getTabView(i);
			} else {
				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setSingleLine();
				tv.setPadding(padding, 0, padding, 0);
				CharSequence title = adapter.getPageTitle(i);
				// A page with no title gets an empty label rather than null text.
				tv.setText(title == null ? "" : title);
				tabView = tv;
			}
			LinearLayout.LayoutParams lp;
			if (mType == 1) {
				// Width 0 with weight 1 gives each tab an equal share. For example, 3 tabs on a
				// 1080 px strip get 360 px each, and the dividers are drawn over them without
				// taking space.
				lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
			} else {
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click only asks the pager to change page. Selection and styling then
					// follow through the internal page listener.
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tabView, lp);
		}
		updateTabStyles();
	}

	/**
	 * Restyles all tabs from mSelectedPosition, either through the TabCreater or by colour and
	 * size on the default TextViews. Views of any other type are left alone.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			View child = mTabStrip.getChildAt(i);
			boolean selected = i == mSelectedPosition;
			if (mTabCreater != null) {
				mTabCreater.setTabView(child, i, selected);
			} else if (child instanceof TextView) {
				TextView tv = (TextView) child;
				tv.setSelected(selected);
				tv.setTextColor(selected ? mSelectedColor : mUnSelectedColor);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedTextSize : mTextSize);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Brings the pager's current tab into view once the layout is attached.
		if (mViewPager != null) {
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = mTabStrip.getChildCount();
		// An empty strip or an out-of-range index is ignored.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}
		View selectedChild = mTabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// Example: tab left edge 300 px, offset 0, mTitleOffset 72 gives a scroll to 228. The
			// first tab at rest skips the subtraction, so the scroll stays at its left edge.
			int targetScrollX = selectedChild.getLeft() + positionOffset;
			if (tabIndex > 0 || positionOffset > 0) {
				targetScrollX -= mTitleOffset;
			}
			scrollTo(targetScrollX, 0);
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabStripChildCount = mTabStrip.getChildCount();
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
				return;
			}
			mTabStrip.onViewPagerPageChanged(position, positionOffset);
			View selectedTitle = mTabStrip.getChildAt(position);
			// The fraction times the tab width: halfway (0.5) across a 200 px tab adds 100 px, so
			// the strip follows the finger.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Remembered so onPageSelected can tell whether a drag or settle is still running.
			mScrollState = state;
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mSelectedPosition = position;
			// While scrolling, onPageScrolled already moves the indicator and the strip, so they
			// are moved here only when the pager is idle.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			updateTabStyles();
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}
	}

	/** 标签容器：画指示线和分隔线 */
	private static class TabStrip extends LinearLayout {
		/**
		 * Indicator 2 dp thick; divider 1 dp but never below 1 px.
		 */
		private final int mIndicatorThickness;
		private final int mDividerThickness;
		private final Paint mPaint = new Paint();
		private int[] mIndicatorColors = { Color.parseColor("#FF6600") };
		private int[] mDividerColors = { Color.parseColor("#20000000") };
		private Drawable mSelectDrawable;
		private int mSelectedPosition;
		/**
		 * Fraction from 0 to 1 of the way from mSelectedPosition toward the next tab.
		 */
		private float mSelectionOffset;

		TabStrip(Context context) {
			super(context);
			// A ViewGroup skips onDraw by default. Without this line neither the indicator nor the
			// dividers would be drawn.
			setWillNotDraw(false);
			float density = getResources().getDisplayMetrics().density;
			mIndicatorThickness = (int) (2 * density);
			mDividerThickness = Math.max(1, (int) (1 * density));
		}

		void setSelectedIndicatorColors(int... colors) {
			mIndicatorColors = colors;
			invalidate();
		}

		void setDividerColors(int... colors) {
			mDividerColors = colors;
			invalidate();
		}

		void setSelectDrawable(Drawable d) {
			mSelectDrawable = d;
			invalidate();
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			mSelectedPosition = position;
			mSelectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			final int height = getHeight();
			final int childCount = getChildCount();
			if (childCount > 0 && mSelectedPosition < childCount) {
				View selectedTitle = getChildAt(mSelectedPosition);
				int left = selectedTitle.getLeft();
				int right = selectedTitle.getRight();
				// Interpolation example: tab 0 spans 0–100 and tab 1 spans 100–250. At offset 0.4,
				// left = 0.4×100 + 0.6×0 = 40 and right = 0.4×250 + 0.6×100 = 160.
				if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
					View nextTitle = getChildAt(mSelectedPosition + 1);
					left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
					right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
				}
				if (mSelectDrawable != null) {
					mSelectDrawable.setBounds(left, 0, right, height);
					mSelectDrawable.draw(canvas);
				} else {
					mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
					canvas.drawRect(left, height - mIndicatorThickness, right, height, mPaint);
				}
			}
			// Dividers are half the strip height and centred; a 48 px strip draws them from 12 to
			// 36. Each is drawn at a tab's right edge, except after the last tab.
			int dividerHeightPx = height / 2;
			for (int i = 0; i < childCount - 1; i++) {
				View child = getChildAt(i);
				mPaint.setColor(mDividerColors[i % mDividerColors.length]);
				canvas.drawRect(child.getRight(), (height - dividerHeightPx) / 2, child.getRight() + mDividerThickness,
						(height + dividerHeightPx) / 2, mPaint);
			}
		}
	}
}
