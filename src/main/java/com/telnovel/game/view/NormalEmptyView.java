/*
 * Fills an empty list with one of several states: a spinner with text, an icon with text, or
 * nothing at all. updateView maps the current type to what is shown and which string and icon are
 * used, and every setter calls it at once. The click listener from callers is stored apart; an
 * internal listener on the view forwards clicks to it only in the error and no-content states.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 列表无数据时显示的视图：加载中、加载失败(点击重试)、无内容。
 * 类型：1 加载中，2 加载失败，3 无内容(直播列表传 5，同 3)，4 有缓存正在读取(什么都不显示)。
 * 点击监听只在失败和无内容两种状态下回调，加载中重复点击不会重复请求。
 */
public class NormalEmptyView extends LinearLayout {

	/**
	 * The default state, so a new view shows its loading text at once.
	 */
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_ERROR = 2;
	public static final int TYPE_EMPTY = 3;
	/**
	 * Any type not handled by updateView, this one included, shows nothing.
	 */
	public static final int TYPE_CACHE = 4;

	private ProgressBar mProgress;
	private ImageView mIcon;
	private TextView mText;

	/**
	 * Holds the state after mapping, so 5 is never stored.
	 */
	private int mEmptyType = TYPE_LOADING;
	private int mLoadingRes = R.string.views_empty_loading;
	private int mErrorRes = R.string.views_empty_error;
	private int mEmptyRes = R.string.views_empty_content;

	/**
	 * Caller's listener, called only through the internal filter set up in init.
	 */
	private OnClickListener mClickListener;

	public NormalEmptyView(Context context) {
		super(context);
		init(context);
	}

	public NormalEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Shared by both constructors; the finds must run before updateView, which uses all three
	 * child views.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.view_normal_empty, this, true);
		mProgress = (ProgressBar) findViewById(R.id.views_empty_progress);
		mIcon = (ImageView) findViewById(R.id.views_empty_icon);
		mText = (TextView) findViewById(R.id.views_empty_text);
		// Goes to the base class directly, because this class's own setOnClickListener only stores
		// the listener.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有失败和无内容时才交给调用者(重试/去订阅等)
				if (mClickListener != null && (mEmptyType == TYPE_ERROR || mEmptyType == TYPE_EMPTY)) {
					mClickListener.onClick(v);
				}
			}
		});
		// Shows the loading state at once, before any type is set.
		updateView();
	}

	/**
	 * Replaces only the caller's listener; the filtering listener stays attached.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mClickListener = l;
	}

	public void setEmptyType(int type) {
		// Any value is accepted; 5 is folded into no-content, and other unknown values fall to the
		// hide-all branch.
		mEmptyType = type == 5 ? TYPE_EMPTY : type;
		updateView();
	}

	public int getEmptyType() {
		return mEmptyType;
	}

	public void setEmptyRes(int resId) {
		mEmptyRes = resId;
		updateView();
	}

	/** 离线缓存页以此给无内容时的文字(再设类型 3)，故加载中、无内容两种状态都用它 */
	public void setLoadingRes(int resId) {
		// A later setEmptyRes can still give the no-content state its own text.
		mLoadingRes = mEmptyRes = resId;
		updateView();
	}

	public void setErrorRes(int resId) {
		mErrorRes = resId;
		updateView();
	}

	/** 当前显示的文字 */
	public CharSequence getText() {
		return mText.getText();
	}

	/**
	 * Always rewrites the visibility of all three child views, so a change of state leaves nothing
	 * from the previous one.
	 */
	private void updateView() {
		switch (mEmptyType) {
		case TYPE_LOADING:
			mProgress.setVisibility(View.VISIBLE);
			mIcon.setVisibility(View.GONE);
			mText.setVisibility(View.VISIBLE);
			mText.setText(mLoadingRes);
			break;
		case TYPE_ERROR:
			mProgress.setVisibility(View.GONE);
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.views_empty_error);
			mText.setVisibility(View.VISIBLE);
			mText.setText(mErrorRes);
			break;
		case TYPE_EMPTY:
			mProgress.setVisibility(View.GONE);
			mIcon.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.views_empty_nodata);
			mText.setVisibility(View.VISIBLE);
			mText.setText(mEmptyRes);
			break;
		default:
			// 读取缓存很快，不闪加载提示
			mProgress.setVisibility(View.GONE);
			mIcon.setVisibility(View.GONE);
			mText.setVisibility(View.GONE);
			// Clears the text so getText returns an empty string in this state.
			mText.setText("");
			break;
		}
	}
}
