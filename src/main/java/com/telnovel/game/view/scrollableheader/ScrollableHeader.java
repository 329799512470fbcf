package com.telnovel.game.view.scrollableheader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的分页标头：一排标题，点中的高亮并滚到可见处；右侧可选的“更多”按钮。
 * 点标题回调 CommonHeaderListener.onHeaderClick(id)，点“更多”回调 onHeaderMoreClick()。
 * setSelection 只改变选中项，不回调监听。
 */
public class ScrollableHeader extends LinearLayout {

	/** 标头数据 */
	public interface HeaderObject {
		String getHeaderId();

		String getHeaderTitle();
	}

	/** 标头事件 */
	public static abstract class CommonHeaderListener {
		public void onHeaderClick(String headerId) {
		}

		public void onHeaderMoreClick() {
		}
	}

	private HorizontalScrollView mScrollView;
	private LinearLayout mTitleContainer;
	private ImageView mMoreView;

	private final List<HeaderObject> mHeaders = new ArrayList<HeaderObject>();
	private CommonHeaderListener mListener;
	private String mHeaderKey;
	private boolean mHeaderMore;
	private int mSelectedPosition = 0;
	private int mSelectedTextSize = 16;
	private int mTextSize = 14;
	private int mPadLeft, mPadTop, mPadRight, mPadBottom;
	private int mSelectedColor = Color.parseColor("#FF6600");
	private int mNormalColor = Color.parseColor("#666666");

	public ScrollableHeader(Context context) {
		super(context);
		init(context);
	}

	public ScrollableHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mScrollView = new HorizontalScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mTitleContainer = new LinearLayout(context);
		mTitleContainer.setOrientation(HORIZONTAL);
		mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
		mScrollView.addView(mTitleContainer, new HorizontalScrollView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mScrollView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		mMoreView = new ImageView(context);
		mMoreView.setId(R.id.views_header_more);
		mMoreView.setScaleType(ImageView.ScaleType.CENTER);
		mMoreView.setImageResource(R.drawable.views_header_more_closed);
		mMoreView.setVisibility(View.GONE);
		mMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onHeaderMoreClick();
				}
			}
		});
		int size = (int) (44 * getResources().getDisplayMetrics().density);
		addView(mMoreView, new LayoutParams(size, LayoutParams.MATCH_PARENT));
	}

	/** 分页标题请求时用的key */
	public void setHeaderKey(String key) {
		mHeaderKey = key;
	}

	public String getHeaderKey() {
		return mHeaderKey;
	}

	/** 是否显示右侧的“更多” */
	public void setHeaderMore(boolean more) {
		mHeaderMore = more;
		mMoreView.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	public boolean getHeaderMore() {
		return mHeaderMore;
	}

	public void setHeaderListener(CommonHeaderListener listener) {
		mListener = listener;
	}

	/**
	 * 设置标头数据
	 *
	 * @param selectedTextSize 选中标题字号(sp)
	 * @param textSize         其他标题字号(sp)
	 */
	public void setHeaderData(List<? extends HeaderObject> headers, int padLeft, int padTop, int padRight,
			int padBottom, int selectedTextSize, int textSize) {
		String selectedId = getSelectedId();
		mHeaders.clear();
		if (headers != null) {
			mHeaders.addAll(headers);
		}
		mPadLeft = padLeft;
		mPadTop = padTop;
		mPadRight = padRight;
		mPadBottom = padBottom;
		mSelectedTextSize = selectedTextSize;
		mTextSize = textSize;
		mTitleContainer.removeAllViews();
		for (int i = 0; i < mHeaders.size(); i++) {
			final HeaderObject ho = mHeaders.get(i);
			TextView tv = new TextView(getContext());
			tv.setText(ho.getHeaderTitle());
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine();
			tv.setPadding(mPadLeft, mPadTop, mPadRight, mPadBottom);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelection(ho.getHeaderId(), true);
					if (mListener != null) {
						mListener.onHeaderClick(ho.getHeaderId());
					}
				}
			});
			mTitleContainer.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
		// 原来选中的还在就保持，否则选第一个
		int pos = indexOf(selectedId);
		mSelectedPosition = pos >= 0 ? pos : 0;
		updateTitles(false);
	}

	public void setSelection(String headerId) {
		setSelection(headerId, true);
	}

	/**
	 * @param smooth 是否平滑滚动到该标题
	 */
	public void setSelection(String headerId, boolean smooth) {
		int pos = indexOf(headerId);
		if (pos < 0) {
			return;
		}
		mSelectedPosition = pos;
		updateTitles(smooth);
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public String getSelectedId() {
		HeaderObject ho = getSelectedHeader();
		return ho == null ? null : ho.getHeaderId();
	}

	public HeaderObject getSelectedHeader() {
		if (mSelectedPosition < 0 || mSelectedPosition >= mHeaders.size()) {
			return null;
		}
		return mHeaders.get(mSelectedPosition);
	}

	public List<HeaderObject> getHeaders() {
		return mHeaders;
	}

	/**
	 * 更新“更多”按钮
	 *
	 * @param isReset 恢复为默认样式
	 * @param isOpen  筛选展开时的样式
	 */
	public void updateMoreView(boolean isReset, boolean isOpen) {
		if (isReset || !isOpen) {
			mMoreView.setImageResource(R.drawable.views_header_more_closed);
			mMoreView.setSelected(false);
		} else {
			mMoreView.setImageResource(R.drawable.views_header_more_open);
			mMoreView.setSelected(true);
		}
	}

	private int indexOf(String headerId) {
		if (headerId == null) {
			return -1;
		}
		for (int i = 0; i < mHeaders.size(); i++) {
			if (headerId.equals(mHeaders.get(i).getHeaderId())) {
				return i;
			}
		}
		return -1;
	}

	private void updateTitles(boolean smooth) {
		for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
			TextView tv = (TextView) mTitleContainer.getChildAt(i);
			boolean selected = i == mSelectedPosition;
			tv.setSelected(selected);
			tv.setTextColor(selected ? mSelectedColor : mNormalColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedTextSize : mTextSize);
		}
		final View selected = mTitleContainer.getChildAt(mSelectedPosition);
		if (selected == null) {
			return;
		}
		final boolean anim = smooth;
		post(new Runnable() {
			@Override
			public void run() {
				int x = selected.getLeft() - (mScrollView.getWidth() - selected.getWidth()) / 2;
				if (anim) {
					mScrollView.smoothScrollTo(Math.max(0, x), 0);
				} else {
					mScrollView.scrollTo(Math.max(0, x), 0);
				}
			}
		});
	}
}
