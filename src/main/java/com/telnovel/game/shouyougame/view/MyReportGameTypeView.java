/*
 * Builds a decorative layout of circles on a RelativeLayout. The constructor adds five fixed
 * background circles, and loadData adds one centred text bubble per category, using the table row
 * at the same position for its background, offset, edge gap, text size and color. Every view is
 * pinned to the top-left corner and placed by margins, so horizontal offsets are measured from the
 * middle of the app width.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.MyreportMyGameTypeModel;

import java.util.ArrayList;

public class MyReportGameTypeView extends RelativeLayout{
	private Context mContext;
	
	/**
	 * 游戏类型圆圈
	 * [0]背景图片，[1]相对屏幕中心的水平偏移，[2]顶部偏移，[3]贴边时的留白，[4]字体大小，[5]字体颜色
	 */
	private int[][] gameTypeViewIndexs = {
    		{R.drawable.myreport_type_top1, -480, 54,  21, 18, 0xFFFFFFFF},
    		{R.drawable.myreport_type_top2, -228, 374,  0, 17, 0xFFFFFFFF},
    		{R.drawable.myreport_type_top3, 176, 400,  -1, 17, 0xFFFFFFFF},
    		{R.drawable.myreport_type_top4, -136, 154,  10, 17, 0xFFFFFFFF},
    		{R.drawable.myreport_type_top5, -346, 616,  75, 13, 0xFF9D6F00},
    		{R.drawable.myreport_type_top6, 100, 102,  10, 15, 0xFF8A7800},
    		{R.drawable.myreport_type_top7, 132, 306,  34, 14, 0xFF00A166},
    		{R.drawable.myreport_type_top8, -40, 592,   11, 11, 0xFF058977},
    		{R.drawable.myreport_type_top9, -376, 408,  50, 10, 0xFFFFFFFF},
    		{R.drawable.myreport_type_top10, 346, 706,  30, 7, 0xFFFFFFFF},
    };
    
    /**
     * Each row holds a background image, a horizontal offset from centre, a top offset and an edge
     * gap, read the same way as in gameTypeViewIndexs.
     */
    private int[][] backgroundCircleIndexs = {
    		{R.drawable.myreport_circle_bg1, -194, 26,  67},
    		{R.drawable.myreport_circle_bg2,  246, 780, 34},
    		{R.drawable.myreport_circle_bg3,  -348, 650, 23},
    		{R.drawable.myreport_circle_bg4,  360, 192,  29},
    		{R.drawable.myreport_circle_bg5, -472, 488, 11},
    };
    
    private int mAppWidth;
	public MyReportGameTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAppWidth = ToolUtil.getAppWidth(context);
		addBgCircleView();
	}
	
	public void loadData(ArrayList<MyreportMyGameTypeModel> myGameTypeList) {
		// Each category takes the row at its own position, so at most 10 categories fit before
		// indexing past the table; repeated calls add new bubbles beside the existing ones.
		for(int i=0; i<myGameTypeList.size(); i++) {
			MyreportMyGameTypeModel myGameTypeModel = myGameTypeList.get(i);
			addGameTypeView(gameTypeViewIndexs[i], myGameTypeModel.getCategoryName(), myGameTypeModel.getTypeColor());
		}
	}
	
	private void addBgCircleView() {
		for(int i=0; i< backgroundCircleIndexs.length; i++) {
			// Table values are divided by 3 in integer arithmetic before density scaling. At
			// density 3, row 0 gives -194/3 = -64, so -192px; a top of 26/3 = 8, so 24px; and a
			// gap of 67/3 = 22, so 66px. With an app width of 1080, the left margin is 540 - 192 =
			// 348.
			int relative_left = (int) (backgroundCircleIndexs[i][1]/3 * ToolUtil.getDensity(mContext));
			int margin_top = (int) (backgroundCircleIndexs[i][2]/3 * ToolUtil.getDensity(mContext));
			int height = (int) (backgroundCircleIndexs[i][3]/3 * ToolUtil.getDensity(mContext));
			int margin_left = mAppWidth / 2 + relative_left;
			// Clamps positions that fall past an edge back inside by the row's gap: a rightward
			// offset reaching the right edge starts gap pixels before it, and a leftward one at or
			// past the left edge starts gap pixels in.
			if(relative_left > 0 && margin_left >= mAppWidth) {
				margin_left = mAppWidth - height;
			}else if(relative_left <= 0 && margin_left <= 0) {
				margin_left = height;
			}else if(relative_left > 0 && margin_left > mAppWidth) {
				margin_left = height;
			}
			ImageView circleView = new ImageView(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.setMargins(margin_left, margin_top, 0, 0);
            circleView.setLayoutParams(params);
            circleView.setImageResource(backgroundCircleIndexs[i][0]);
            addView(circleView);
		}
	}
	
	public void addGameTypeView(int[] gameTypeViewIndexs, String text, int viewColor) {
		int relative_left = (int) (gameTypeViewIndexs[1]/3 * ToolUtil.getDensity(mContext));
		int margin_top = (int) (gameTypeViewIndexs[2]/3 * ToolUtil.getDensity(mContext));
		int height = (int) (gameTypeViewIndexs[3]/3 * ToolUtil.getDensity(mContext));	//贴边留白
		int fontSize = gameTypeViewIndexs[4];
		int fontColor = gameTypeViewIndexs[5];
		int margin_left = mAppWidth / 2 + relative_left;
		// Uses the same clamp as the background circles: row 0 at density 3 on a 720px app width
		// gives 360 - 480 = -120, so the bubble starts 21px from the left.
		if(relative_left > 0 && margin_left >= mAppWidth) {
			margin_left = mAppWidth - height;
		}else if(relative_left <= 0 && margin_left <= 0) {
			margin_left = height;
		}
		TextView circleView = new TextView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(margin_left, margin_top, 0, 0);
        circleView.setLayoutParams(params);
        circleView.setBackgroundResource(gameTypeViewIndexs[0]);
        circleView.setText(text);
        // TextView.setTextSize(float) treats the row's font size as sp.
        circleView.setTextSize(fontSize);
        circleView.setTextColor(fontColor);
        circleView.setGravity(Gravity.CENTER);
        addView(circleView);
	}
	
}
