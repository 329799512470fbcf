/*
 * Pull-to-refresh header whose inner container is resized by the owning list to reveal it, and
 * which switches between a pull animation and a loading animation as the list moves it through the
 * STATE_ constants. setState is the only method that changes mState. It first picks which image is
 * visible, then runs per-state work that compares against the previous state, and only then stores
 * the new state. Both animation drawables are created lazily and released on finishing states, so
 * the next pull or refresh rebuilds them.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.util.L;

/**
 * 下拉刷新头部
 */
public class XListViewHeaderNew extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	public static final int STATE_SUCC = 3;
	public static final int STATE_FAIL = 4;
	public static final int STATE_DONE = 5;

	private LinearLayout mContainer;
	/**
	 * Starts at STATE_DONE, so any first setState call other than STATE_DONE passes the same-state
	 * check.
	 */
	private int mState = STATE_DONE;
	private ImageView mArrowImageView;
	private ImageView mProgressBar;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	private final int ROTATE_ANIM_DURATION = 180;
	public String str_succ;
	public String str_ing;

	public XListViewHeaderNew(Context context) {
		super(context);
		initView(context, false);
	}

	public XListViewHeaderNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, false);
	}

	public XListViewHeaderNew(Context context, boolean useFixedHeight) {
		super(context);
		initView(context, useFixedHeight);
	}

	private void initView(Context context, boolean useFixedHeight) {
		LinearLayout.LayoutParams lp;
		if (!useFixedHeight) {
			// Without a fixed height the container starts at zero height, so the header stays
			// hidden until setVisiableHeight grows it.
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		} else {
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header_new,
				null);
		addView(mContainer, lp);
		// Bottom gravity keeps the content pinned to the lower edge while only part of the height
		// is revealed.
		setGravity(Gravity.BOTTOM);
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ImageView)findViewById(R.id.xlistview_header_progressbar);
		pullAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.xlist_header_pull);
		mArrowImageView.setBackgroundDrawable(pullAnimation);
		mArrowImageView.setVisibility(View.VISIBLE);
		// The pull animation plays once on creation; setState replays it when a new pull begins.
		pullAnimation.setOneShot(true);
		pullAnimation.start();
	}

	public void setState(int state) {
		// Repeating the current state is ignored, so restarting animations or posting the delayed
		// release happens only on a change.
		if (state == mState)
			return;
		L.i("setState", "state="+state);
		if (state == STATE_REFRESHING) { // 显示进度
			mProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.setVisibility(View.INVISIBLE);
			// The loading drawable is created only when it is absent, that is on the first refresh
			// or after a finishing state released it.
			if(progressAnimation==null)
			{
				progressAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.xlist_header_loading);
				mProgressBar.setBackgroundDrawable(progressAnimation);
				progressAnimation.start();
			}
		} else if(state == STATE_SUCC){
			// 成功状态保持当前显示
		}else { // 显示箭头图片
			// Every other state (normal, ready, fail, done or an unknown value) shows the arrow
			// image and recreates the pull drawable if it was released.
			mProgressBar.setVisibility(View.INVISIBLE);
			mArrowImageView.setVisibility(View.VISIBLE);
			if(pullAnimation==null)
			{
				pullAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.xlist_header_pull);
				mArrowImageView.setBackgroundDrawable(pullAnimation);
				pullAnimation.setOneShot(true);
				pullAnimation.start();
			}
		}

		switch (state) {
		case STATE_NORMAL:
		{
			// mState still holds the previous state here, so the arrow animation replays only when
			// NORMAL follows a finished state, e.g. DONE to NORMAL, and not when a drag falls back
			// from READY.
			if(mState!=STATE_READY && mState!=STATE_REFRESHING)//不为刷新中或准备刷新时
			{
				if(pullAnimation!=null)
				{
					pullAnimation.stop();
					pullAnimation.start();
				}
			}
			break;
		}
		case STATE_READY:
			if (mState != STATE_READY) {
			}
			break;
		
		case STATE_REFRESHING:
			break;
		case STATE_SUCC:
			// Success keeps the current images for 800 ms, then releases both drawables only if
			// mState is still a finishing state by then; if a new pull has moved it to NORMAL,
			// READY or REFRESHING, the images in use are kept.
			postDelayed(new Runnable() {
				public void run() {
					if(mState==STATE_SUCC || mState==STATE_FAIL || mState==STATE_DONE)
					{
						mArrowImageView.setBackgroundDrawable(null);
						pullAnimation = null;
						mProgressBar.setBackgroundDrawable(null);
						progressAnimation = null;
					}
				}
			}, 800);
			break;
		case STATE_FAIL:
			// Fail releases both drawables at once; the next change to another state recreates
			// them.
			mArrowImageView.setBackgroundDrawable(null);
			pullAnimation = null;
			mProgressBar.setBackgroundDrawable(null);
			progressAnimation = null;
			break;
		case STATE_DONE:
			mArrowImageView.setBackgroundDrawable(null);
			pullAnimation = null;
			mProgressBar.setBackgroundDrawable(null);
			progressAnimation = null;
			break;
		default:
		}
		// Assigned last so that the checks above compare against the previous state.
		mState = state;
		L.i("xlistview", "" + state);

	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, which hides the header completely.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which catches up with setVisiableHeight only after the next
		// layout pass.
		return mContainer.getHeight();
	}
	
	private AnimationDrawable pullAnimation;
	private AnimationDrawable progressAnimation;
	
	public int getState() {
		return mState;
	}

}
