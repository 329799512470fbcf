/*
 * Two-button left/right selector whose look follows a selected position of 1 (left) or 2 (right).
 * Callers set four background resources with setBackground and two text colors with setTextColors;
 * each call paints the left-selected state, and setPosition then swaps the resources and colors
 * between the buttons. Click handling is left to the listeners passed to setOnTabClickListener,
 * and the view never changes its own position on a click.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnovel.game.R;

/**
 * 左右选择器
 */
public class TabBtnView extends LinearLayout
{
	
	public static final int POS_LEFT = 1;	//默认为左
	public static final int POS_RIGHT = 2;
	
	private Button btn_left;
	private Button btn_right;
	
	private LinearLayout ll_tab;
	
	private Context context;
	
	/**
	 * Starts at 1 (left); setPosition stores only 1 or 2.
	 */
	private int position = 1;

	private int bg_left;
	private int bg_leftSelect;
	private int bg_right;
	private int bg_rightSelect;
	private String color;
	private String selectColor;
	/**
	 * Only this attribute-set constructor is defined, so the view is built through layout
	 * inflation or with an explicit AttributeSet.
	 */
	public TabBtnView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.init();
		
	}
	
	private void init()
	{
		// Inflated with this view as root, so the buttons become its children and findViewById can
		// reach them.
		LayoutInflater.from(context).inflate(R.layout.view_tab_btn, this);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
	}
	
	/**
	 * Any position other than 2 returns the left text; the cast requires the button text to be a
	 * String.
	 */
	public String getSelectTitle(int pos)
	{
		String text;
		switch(pos)
		{
		case POS_LEFT :
			text = (String) btn_left.getText();
			break;
		case POS_RIGHT :
			text = (String) btn_right.getText();
			break;
		default:
			text = (String) btn_left.getText();
			break;
		}
		return text;
	}
	
	public Button getLeftBtn()
	{
		return btn_left;
	}
	
	public Button getRightBtn()
	{
		return btn_right;
	}
	/**
	 * 选择器整体背景
	 * @param resid
	 */
	public void setTabBackground(int resid)
	{
		ll_tab.setBackgroundResource(resid);
	}
	
	private void setLeftBackground(int btnBgLeftResId)
	{
		btn_left.setBackgroundResource(btnBgLeftResId);
	}
	
	private void setRightBackground(int btnBgRightResId)
	{
		btn_right.setBackgroundResource(btnBgRightResId);
	}
	
	private void setLeftTextColor(String left)
	{
		if(!TextUtils.isEmpty(left))
		{
			String s;
			// Adds a missing '#'; for example, "ff3300" becomes "#ff3300". A value that parseColor
			// rejects throws IllegalArgumentException, while null or empty input leaves the color
			// unchanged.
			if(!left.contains("#"))
			{
				s = "#"+left;	
			}else
			{
				s = left;
			}
			btn_left.setTextColor(Color.parseColor(s));
		}
	}
	
	private void setRightTextColor(String right)
	{
		// Uses the same '#' handling and null or empty skip as setLeftTextColor.
		if(!TextUtils.isEmpty(right))
		{
			String s;
			if(!right.contains("#"))
			{
				s = "#"+right;	
			}else
			{
				s = right;
			}
			btn_right.setTextColor(Color.parseColor(s));
		}
	}
	
	public void setTextSize(float size)
	{
		btn_left.setTextSize(size);
		btn_right.setTextSize(size);
	}
	/**
	 * 左右按钮背景
	 * @param left
	 * @param leftSelect
	 * @param right
	 * @param rightSelect
	 */
	public void setBackground(int left,int leftSelect,int right,int rightSelect)
	{
		this.bg_left = left;
		this.bg_leftSelect = leftSelect;
		this.bg_right = right;
		this.bg_rightSelect = rightSelect;
		
		// Applies the left-selected state at once; setPosition reuses the stored ids later.
		setLeftBackground(leftSelect);
		setRightBackground(right);
	}
	/**
	 * 左右文字颜色
	 * @param color 未选中颜色
	 * @param selectColor 选中颜色
	 */
	public void setTextColors(String color,String selectColor)
	{
		this.color = color;
		this.selectColor = selectColor;
		// The left button gets the selected color, matching the default position 1.
		setLeftTextColor(selectColor);
		setRightTextColor(color);
	}
	
	public void setText(String left,String right)
	{
		btn_left.setText(left);
		btn_right.setText(right);
		
	}
	
	public int getPosition()
	{
		return position;
	}
	/**
	 * 设置左右按钮的位置<br>
	 * 1靠左，2靠右边
	 * @param pos
	 */
	public void setPosition(int pos)
	{
		// Called before setBackground or setTextColors, the stored ids are 0 and the colors null,
		// so setBackgroundResource(0) clears both backgrounds and the null colors are skipped.
		if(pos == 1){
			setLeftBackground(bg_leftSelect);
			setRightBackground(bg_right);
			setLeftTextColor(selectColor);
			setRightTextColor(color);
			position = pos;
		}else if(pos == 2){
			setLeftBackground(bg_left);
			setRightBackground(bg_rightSelect);
			setLeftTextColor(color);
			setRightTextColor(selectColor);
			position = pos;
		}else{
			position = 1;
			setLeftBackground(bg_leftSelect);
			setRightBackground(bg_right);
			setLeftTextColor(selectColor);
			setRightTextColor(color);
		}
	}
	
	public void setOnTabClickListener(View.OnClickListener left,View.OnClickListener right)
	{
		// The listeners are assigned as given; to move the selection, a listener must call
		// setPosition itself.
		btn_left.setOnClickListener(left);
		btn_right.setOnClickListener(right);
	}
	

}
