/*
 * Draws a vertical column of section labels and turns touches into a selected section. By default
 * the labels are two property labels followed by A to Z. The y position of a touch picks a cell,
 * which updates the shared choose index, redraws the bar, shows a large centered popup of the
 * label and reports the section to a SectionListener. Callers replace the labels with
 * setSection(List, boolean) and can move the selection from outside with setSection(int) or
 * setSectionNormal(int). In property mode the first two cells act as one section and show no
 * popup, so indexes shift by one between cells and the listener.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;

import java.util.List;

public class FastScrollBar extends View
{

	private static final int MSG_POPUP_DISMISS = 1;

	private Paint mBgPaint;

	private String[] mSections;
	/**
	 * Index of the highlighted cell in mSections; touch handling compares new cells against it so
	 * the listener fires only when the cell changes.
	 */
	private int choose = 0;
	private TextPaint mTextPaint;
	private PopupWindow mPopup;
	private Handler mHandler;

	/**
	 * When true, cells 0 and 1 hold the two fixed property labels and together stand for reported
	 * section 0.
	 */
	private boolean mHasProperty;

	private Paint mBgSelectedPaint;

	private SectionListener mSectionListener;

	public interface SectionListener
	{

		void onSectionChanged(int index);
	}

	public FastScrollBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public FastScrollBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public FastScrollBar(Context context)
	{
		this(context, null, -1);
	}

	private void init()
	{
		mSections =
			new String[] { "推", "荐", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
				"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", };

		mTextPaint = new TextPaint();
		mTextPaint.setColor(getContext().getResources().getColor(R.color.sub_fast_txt));
		mTextPaint.setAntiAlias(true);
		float textSize =
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources()
				.getDisplayMetrics());
		mTextPaint.setTextSize(textSize);

		mBgPaint = new Paint();
		mBgPaint.setColor(getResources().getColor(R.color.sub_fast_divider));
		mBgSelectedPaint = new Paint();
		mBgSelectedPaint.setColor(getResources().getColor(R.color.sub_fast_divider));

		// Dismisses the popup when the delayed message posted by showPopup arrives; the handler is
		// bound to the looper of the thread that builds the view.
		mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				if (MSG_POPUP_DISMISS == msg.what)
				{
					mPopup.dismiss();
				}
			}
		};
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Drops any pending dismiss so the handler does not reach the popup after the view has
		// left the window.
		mHandler.removeMessages(MSG_POPUP_DISMISS);
		if (mPopup != null)
		{
			mPopup.dismiss();
		}
		super.onDetachedFromWindow();
	}

	/**
	 *
	 * @param hasProperty 第0个、第1个元素的值是否以属性字段，而不再是首字符，目前定义0="推" 1="荐"
	 */
	public void setSection(List<Character> sections, boolean hasProperty)
	{
		// In property mode the list's element 0 is not copied; the two fixed labels take its
		// place. A list of 27 therefore gives 28 cells, and list element i lands in cell i + 1.
		int oSize = sections.size();
		if (hasProperty)
		{
			mSections = new String[oSize + 1];
			mSections[0] = "推";
			mSections[1] = "荐";
			for (int i = 1; i < oSize; i++)
			{
				mSections[i + 1] = String.valueOf(sections.get(i));
			}
		}
		else
		{
			mSections = new String[oSize];
			for (int i = 0; i < oSize; i++)
			{
				mSections[i] = String.valueOf(sections.get(i));
			}
		}

		mHasProperty = hasProperty;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();

		// 每个单元格的高度
		float singleHeight = ((float)height) / mSections.length;
		float ascent = mTextPaint.ascent();
		float descent = mTextPaint.descent();
		float f = (singleHeight + ascent - descent) / 2;

		for (int i = 0; i < mSections.length; i++)
		{
			//居中显示
			float xTextPos = width / 2 - mTextPaint.measureText(mSections[i]) / 2;
			// Centers the baseline in the cell: ascent is negative, so subtracting (descent +
			// ascent) / 2 moves the baseline down by half the drawn text height.
			float yTextPos = singleHeight * i + singleHeight / 2 - (descent + ascent) / 2;

			float yPosStart = singleHeight * i;
			// Ending the rectangle 2 px early leaves a gap between neighbouring cells.
			float yPosEnd = singleHeight * (i + 1) - 2;
			// Normal mode fills every cell. Property mode fills only the chosen cell and treats
			// cells 0 and 1 as one, so choosing either highlights both.
			if (!mHasProperty)
			{
				if (i == choose)
				{
					canvas.drawRect(0, yPosStart, width, yPosEnd, mBgSelectedPaint);
				}
				else
				{
					canvas.drawRect(0, yPosStart, width, yPosEnd, mBgPaint);
				}
			}
			else if (i == choose || (choose == 0 && i == 1) || (choose == 1 && i == 0))
			{
				canvas.drawRect(0, yPosStart, width, yPosEnd, mBgPaint);
			}

			//画字
			canvas.drawText(mSections[i], xTextPos, yTextPos, mTextPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final SectionListener listener = mSectionListener;
		// The cell height is integer-divided before use. For example, height 560 with 28 cells
		// gives 20 px, so y = 45 maps to cell 2; touches above or below the view are clamped to
		// the end cells.
		int i = (int)(y / (getHeight() / mSections.length));
		if (i >= mSections.length)
		{
			i = mSections.length - 1;
		}
		else if (i < 0)
		{
			i = 0;
		}

		final int index = i;
		L.d("Silder bar touch event: " + event.getAction());

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN falls through into the move handling, so a first touch also selects
				// the cell and notifies the listener.
				showPopup(index);
			case MotionEvent.ACTION_MOVE:
				showPopup(index);
				if (oldChoose != index)
				{
					choose = index;
					invalidate();
					if (listener != null)
					{
						if (mHasProperty)
						{
							// Maps the cell back to the list position: cells 0 and 1 both report
							// 0, and cell 5 reports 4.
							listener.onSectionChanged(index <= 1 ? 0 : index - 1);
						}
						else
						{
							listener.onSectionChanged(index);
						}
					}
				}
				break;
			default:
				break;
		}

		// Consumes every event, so the whole touch stream stays with this view.
		return true;
	}

	public void showPopup(int index)
	{
		// The property cells never show a popup.
		if (mHasProperty && (index == 0 || index == 1))
		{
			return;
		}

		String str = mSections[index];
		L.d("Show popup window: " + str);
		// The popup and its 80 dp text view are built once on first use and reused for later
		// labels.
		if (mPopup == null)
		{
			TextView tv = new TextView(getContext());
			tv.setWidth(PhoneUtils.dip2px(getContext(), 80));
			tv.setHeight(PhoneUtils.dip2px(getContext(), 80));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getContext().getResources().getColor(R.color.cyou_txt_title));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
			tv.setBackgroundResource(R.drawable.bg_azpop);
			mPopup = new PopupWindow(tv);
			mPopup.setAnimationStyle(R.style.azpopup_anim);
			mPopup.setWidth(LayoutParams.WRAP_CONTENT);
			mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		}
		TextView tv = (TextView)mPopup.getContentView();
		tv.setText(str);
		mPopup.showAtLocation(this, Gravity.CENTER, 0, 0);

		//延时隐藏
		mHandler.removeMessages(MSG_POPUP_DISMISS);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_POPUP_DISMISS), 1000);
	}

	public void dismissPopup()
	{
		if (mPopup != null)
		{
			mPopup.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	public void setSection(int sectionIndex)
	{
		int curIndex = sectionIndex;
		if (mHasProperty)
		{
			// Inverse of the listener mapping: section 0 selects cell 1, which is drawn
			// highlighted together with cell 0, and section 4 selects cell 5.
			curIndex = sectionIndex + 1;
		}
		if (choose != curIndex)
		{
			choose = curIndex;
			invalidate();
			showPopup(choose);
		}
	}

	/**
	 * 普通方式显示指定条目，即不区分推、荐
	 */
	public void setSectionNormal(int sectionIndex)
	{
		// In property mode showPopup still skips cells 0 and 1, even though no index shift is
		// applied here.
		int curIndex = sectionIndex;
		if (choose != curIndex)
		{
			choose = curIndex;
			invalidate();
			showPopup(choose);
		}
	}

	public void setSectionListener(SectionListener sectionListener)
	{
		this.mSectionListener = sectionListener;
	}
}
