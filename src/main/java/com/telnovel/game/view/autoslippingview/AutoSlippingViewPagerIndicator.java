/*
 * Row of equally weighted dot images that marks the current page of a sliding pager.
 * setIndacatorCount must come first: it rebuilds one unselected child per page, and until it runs
 * setCurrentPageIndicator only logs. Highlighting then gives every child either the selected or
 * the normal drawable. The icon setters take effect only at the next refresh, and the padding
 * setter reaches current children only.
 */
package com.telnovel.game.view.autoslippingview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.util.L;

public class AutoSlippingViewPagerIndicator extends LinearLayout {
	private Context mContext;
	private Drawable indicatorNor;
	private Drawable indicatorSel;
	/**
	 * -1 means no count has been set yet, which setCurrentPageIndicator checks for.
	 */
	private int indicatorsCount = -1;
	private static String TAG = "AutoSlippingViewPagerIndicator";

	public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoSlippingViewPagerIndicator(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		indicatorNor = context.getResources().getDrawable(R.drawable.icon_indicator_nor);
		indicatorSel = context.getResources().getDrawable(R.drawable.icon_indicator_sel);

	}

	/**
	 * 设置指示view的数量
	 */
	protected void setIndacatorCount(int indicatorsCount) {
		// A negative count is logged and ignored, which leaves the previous count and children
		// unchanged.
		if (indicatorsCount < 0) {
			L.d(TAG, "setIndacatorCount  the argument count can not less than 0");
		} else {
			this.indicatorsCount = indicatorsCount;
			iniIndicators(indicatorsCount);
		}
	}

	public int getIndicatorCount() {
		return indicatorsCount;
	}

	/***
	 * 初始化指示view
	 * 
	 * @param indicatorsCount 指示view的数量
	 */
	private void iniIndicators(int indicatorsCount) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		for (int i = 0; i < indicatorsCount; i++) {
			ImageView ivIndicator = new ImageView(mContext);
			// Weight 1 gives each dot an equal share of the row's width.
			ivIndicator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f));
			// One Drawable instance is shared by every dot.
			ivIndicator.setImageDrawable(indicatorNor);
			addView(ivIndicator);
		}
		// 只有一个时隐藏
		if (indicatorsCount == 1) {
			setVisibility(View.GONE);
		} else {
			// Any count other than one leaves the row visible, and a count of zero shows an empty
			// row.
			setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 高亮指示view
	 * 
	 * @param index 高亮的位置
	 */
	protected void setCurrentPageIndicator(int index) {
		if (indicatorsCount == -1) {
			L.d(TAG, "you must call setIndacatorCount() method first");
		} else {
			// Valid indices run from 0 to count-1; e.g. with 3 dots, index 3 is rejected and only
			// logged.
			if (index < 0 || index > indicatorsCount - 1) {
				L.d(TAG,
						"the argument index was out of bound,the index value must more than 0 and less than allCount value");
			} else {
				refreshIndicator(index);
			}

		}
	}

	/**
	 * 刷新
	 * 
	 * @param index 高亮的位置
	 */
	private void refreshIndicator(int index) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// The cast relies on every child being an ImageView added by iniIndicators.
			ImageView ivAd = (ImageView) getChildAt(i);
			if (i == index) {
				ivAd.setImageDrawable(indicatorSel);
			} else {
				ivAd.setImageDrawable(indicatorNor);
			}
		}
	}

	/***
	 * 修改指示view图标id
	 * 
	 * @param indicatorNorId 非选中图标资源id
	 * @param indicatorSelId 选中图标资源id
	 */
	protected void setIndicatorIcon(int indicatorNorId, int indicatorSelId) {
		// New icons apply only at the next highlight or rebuild; existing dots keep their
		// drawables until then.
		indicatorNor = mContext.getResources().getDrawable(indicatorNorId);
		indicatorSel = mContext.getResources().getDrawable(indicatorSelId);
	}

	/***
	 * 改变选中的和非选中指示view图标
	 * 
	 * @param indicatorNor 非选中图标
	 * @param indicatorSel 选中图标
	 */
	protected void setIndicatorIcon(Drawable indicatorNor, Drawable indicatorSel) {
		this.indicatorNor = indicatorNor;
		this.indicatorSel = indicatorSel;
	}

	/**
	 * 设置指示view的padding
	 * 
	 * @param padding 左右padding
	 */
	protected void setIndicatorPaddings(int padding) {
		// Only current children get padded, and a later setIndacatorCount creates new unpadded
		// dots, so call this after setting the count.
		int indicatorCount = this.getChildCount();
		for (int i = 0; i < indicatorCount; i++) {
			View view = this.getChildAt(i);
			view.setPadding(padding, 0, padding, 0);
		}
	}
}
