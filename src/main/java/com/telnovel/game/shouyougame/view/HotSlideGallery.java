/*
 * Adjusts Gallery behaviour in four ways: a leftward drag is refused once the last item has moved
 * well inside the right edge, flings are dropped, taps click the item under the finger, and
 * measuring widens the gallery with negative side margins.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.telnovel.game.R;

public class HotSlideGallery extends Gallery {
	public HotSlideGallery(Context context) {
		super(context);
	}

	public HotSlideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Applies only when the adapter's last item is on screen and the finger moves left
		// (positive distanceX); returning false there skips Gallery's scroll. Example: with the
		// gallery's visible right edge at 1080 and the last child's at 1050, 1050 + 25 < 1080, so
		// the drag is refused.
		int posiont = getLastVisiblePosition();
		if (null != getAdapter() && getAdapter().getCount() == posiont + 1) {
			if (0 < distanceX) {
				View view = this.getChildAt(this.getChildCount() - 1);
				if (null != view) {
					Rect childRect = new Rect();
					Rect parentRect = new Rect();
					view.getGlobalVisibleRect(childRect);
					HotSlideGallery.this.getGlobalVisibleRect(parentRect);
					System.out.println("childRect.right  " + childRect.right + "  parentRect.right  " + parentRect.right);
					if (childRect.right + 25 < parentRect.right) {
						return false;
					}
				}
				System.out.println("distanceX  " + distanceX);

			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returns false without calling Gallery's handler, so a fling never moves the items.
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		int mDownTouchPosition;
		mDownTouchPosition = this.pointToPosition((int) e.getX(), (int) e.getY());
		// The method reports every tap as handled, even one that lands on no item.
		if ((getAdapter() != null) && ((mDownTouchPosition >= 0))) {
			if (mDownTouchPosition < getAdapter().getCount()) {
				View scrollView = null;

				int childIndex = mDownTouchPosition - getFirstVisiblePosition();
				if (childIndex >= 0 && childIndex < getChildCount()) {
					scrollView = getChildAt(childIndex);
				}
				if (scrollView != null) {
					this.performItemClick(scrollView, mDownTouchPosition, getAdapter().getItemId(mDownTouchPosition));
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int itemWidth = getResources().getDimensionPixelSize(R.dimen.hot_item_width);
		int spacing = getResources().getDimensionPixelSize(R.dimen.hot_item_spacing);
		int leftMargin = 0;
		if (width > itemWidth) {
			// Example: a width of 1080, an item width of 600 and a spacing of 20 give 540 - 300 -
			// 20 = 220, so both side margins become -220. A width no larger than one item leaves
			// the margins at 0.
			leftMargin = width / 2 - itemWidth / 2 - spacing;
		}
		MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
		if (mlp == null) {
			mlp = new MarginLayoutParams(-1, -2);
		}
		mlp.setMargins(-leftMargin, mlp.topMargin, -leftMargin, mlp.bottomMargin);
	}
}
