/*
 * A five-star rating row inflated from global_star, whose two weighted children, left and right,
 * split the width in proportions set by setRate. init can replace the empty and full star images
 * with drawables from the StarView styled attributes. setRate maps a score out of 100 to a bucket
 * weight, giving left that weight and right the remainder of 100.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.platformsdk.utils.LOG;
import com.telnovel.game.R;

/**
 * 
 * 5星评分
 *
 */

public class StarView extends LinearLayout{

	private Context mContext;
	private View left ;
	private View right;
	
	/**
	 * This constructor inflates the layout without styled attributes, so the layout's own images
	 * are used.
	 */
	public StarView(Context context) {
		super(context);
		mContext = context;
		init(null);
	}
	
	public StarView(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.global_star, this);
		left = (View) this.findViewById(R.id.global_star_left);
		right = (View) this.findViewById(R.id.global_star_right);
		/**获取自定义属性**/
		ImageView empty = (ImageView)this.findViewById(R.id.global_star_empty);
		ImageView full = (ImageView)this.findViewById(R.id.global_star_full);
		
		if (attrs != null) {
			// Indexes 0 and 1 of the StarView styleable hold the empty and full drawables. The
			// array is recycled only after both are read. A missing attribute yields null and
			// keeps the layout's image.
			TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.StarView);
			Drawable white = typedArray.getDrawable(0);
			Drawable yellow = typedArray.getDrawable(1);
			typedArray.recycle();
			if (white != null) {
				empty.setImageDrawable(white);
			}
			if (yellow != null) {
				full.setImageDrawable(yellow);
			}
		}
	}
	
	/**
	 * 
	 * 设置评分
	 * 
	 * @param rate 评分满100
	 * 
	 */
	public void setRate(int rate){
		
		// Each bucket excludes its lower bound and includes its upper bound. For example, 85 and
		// 90 give 92, while 91 gives 100. Scores of 10 or less, including negatives, give 8;
		// scores above 100 give 100.
		int weight = 0;
		/*
		 * 根据分数来评定星级
		 */
		if(rate>90){
			weight = 100;
		}else if(rate>80 && rate<=90){
			weight = 92 ;
		}else if(rate>70 && rate<=80){
			weight = 78;
		}else if(rate>60 && rate<=70){
			weight = 71;
		}else if(rate>50 && rate<=60){
			weight = 58;
		}else if(rate>40 && rate<=50){
			weight = 50;
		}else if(rate>30 && rate<=40){
			weight = 38;
		}else if(rate>20 && rate<=30){
			weight = 29;
		}else if(rate>10 && rate<=20){
			weight = 18;
		}else {
			weight = 8;
		}

		
		// Both children must carry LinearLayout params from the inflated layout. Their weights
		// always sum to 100; for example, weight 58 splits the row 58:42.
		LinearLayout.LayoutParams paramsleft = (LinearLayout.LayoutParams)left.getLayoutParams();
        LinearLayout.LayoutParams paramsright = (LinearLayout.LayoutParams)right.getLayoutParams();
        LOG.e("rate:  " + weight );
        paramsleft.weight = weight;
        paramsright.weight = 100-weight;
        left.setLayoutParams(paramsleft);
        right.setLayoutParams(paramsright);
		
	}
	
	
	
	
	
	
	
}
