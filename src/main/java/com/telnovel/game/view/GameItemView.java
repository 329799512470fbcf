/*
 * A compound view that inflates a title and an icon into itself and exposes setters that forward
 * to them. Clicks reach only the icon, titles are cut to maxTitleLength, and an empty image URL
 * falls back to defaultImage.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;

public class GameItemView extends RelativeLayout
{
	private TextView tv_title;
	private ImageLoadView iv_icon;
	/**
	 * Public settings read by setText and setImageUrl. defaultImage is also applied once during
	 * construction, so later changes to it affect only setImageUrl.
	 */
	public int maxTitleLength = 12;
	public boolean end = true;
	public int defaultImage = R.drawable.def_gray_small;
	
	public GameItemView(Context context)
	{
		super(context);
		init(context);
	}

	public GameItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_game_item, this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_icon = (ImageLoadView)findViewById(R.id.iv_icon);
		iv_icon.setDefBitmapResID(defaultImage);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		// Registers the listener on the icon, not on this layout, so taps on the title are not
		// delivered to it.
		iv_icon.setOnClickListener(l);
	} 
	
	public void setText(String text)
	{
		// text must not be null. For example, a 15-character title with the limit of 12 becomes
		// its first 12 characters plus the ellipsis.
		if (text.length() > maxTitleLength)
		{
			text = text.substring(0, maxTitleLength);
			text += "……";
		}
		tv_title.setText(text);
	}
	
	public void setTextSize(float size)
	{
		tv_title.setTextSize(size);
	}
	
	public void setImageUrl(String url)
	{
		if (!TextUtils.isEmpty(url))
			iv_icon.loadImage(url);
		else
			iv_icon.setImageResource(defaultImage);
	}

	public void setImageSize(int width, int height)
	{
		// Edits the icon's existing layout params in place, so the icon must already have params
		// from the inflated layout.
		iv_icon.getLayoutParams().width = width;
		iv_icon.getLayoutParams().height = height;
	}
}
