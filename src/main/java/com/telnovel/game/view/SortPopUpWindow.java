/*
 * Shows the first-level category list as a full-screen drop-down under an anchor view, with one
 * SortItemView per entry in MainApplication.passData. create must run first: it inflates the
 * content, builds both slide animations and the rows, and wires a click on the anchor to toggle
 * the popup and a click on the popup background to close it. Closing happens in two phases:
 * closePopup calls the overridden dismiss, which fires onSortDismissListener to play the upward
 * slide. Only the end of that animation calls superDismiss to remove the window. Rows call back
 * into refresh, getMenuId and doFinish.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.StrategyMenu;

import java.util.ArrayList;

public class SortPopUpWindow
{
	private Activity context;
	/**
	 * Id of the first-level menu this popup was opened for; doIntent compares it with a chosen
	 * menu to close the popup instead of navigating.
	 */
	private String menuId;// 用户点击的一级菜单

	private LinearLayout mContentLayout;
	private SortPopupWindow popupWindow;
	private View parentView, popupView;
	private TranslateAnimation animDown;// 下移动画
	private TranslateAnimation animUp;// 上移动画
	/**
	 * Becomes true once at least one row has been added; while it is false, each open retries
	 * initFirstMenu.
	 */
	private boolean isInit = false;
	private String title = "";

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public View getParentView()
	{
		return parentView;
	}

	public void setParentView(View parentView)
	{
		this.parentView = parentView;
	}

	public SortPopUpWindow(Activity context)
	{
		this.context = context;
	}

	public void create(String menuId, View parentView)
	{
		this.menuId = menuId;
		this.parentView = parentView;
		// Registers the host activity in the list that doFinish(true) clears through removeAllAct.
		MainApplication.addAct(context);
		popupView = LayoutInflater.from(context).inflate(R.layout.activity_sort, null);

		/*** 初始化动画 **/
		initAnim();

		mContentLayout = (LinearLayout) popupView.findViewById(R.id.content_layout);
		/*** 初始化第一级Menu **/
		initFirstMenu();

		// Both sizes are MATCH_PARENT, so the popup fills the space below the anchor, and a click
		// on its own background closes it.
		popupWindow = new SortPopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true,
				onSortDismissListener);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 展开
		parentView.setOnClickListener(new ShowPopupWindowListener());
		// 展开后，在点击空白处会触发这个，来关闭
		popupView.setOnClickListener(new PopupWindowListener());
	}

	/**
	 * 与create(String, View)相同，但由clickView触发展开
	 */
	public void create(String menuId, View parentView, View clickView)
	{
		// Same steps as the two-argument create, except that the toggle listener goes on clickView
		// while the popup still drops down under parentView.
		this.menuId = menuId;
		this.parentView = parentView;
		MainApplication.addAct(context);
		popupView = LayoutInflater.from(context).inflate(R.layout.activity_sort, null);

		/*** 初始化动画 **/
		initAnim();

		mContentLayout = (LinearLayout) popupView.findViewById(R.id.content_layout);
		/*** 初始化第一级Menu **/
		initFirstMenu();
		popupWindow = new SortPopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true,
				onSortDismissListener);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 展开
		clickView.setOnClickListener(new ShowPopupWindowListener());
		// 展开后，在点击空白处会触发这个，来关闭
		popupView.setOnClickListener(new PopupWindowListener());
	}

	/**
	 * 初始化动画
	 */
	private void initAnim()
	{
		// Both slides last 200 ms and accelerate: animDown moves the content in from one screen
		// height above, and animUp moves it out by the same distance.
		final long ANIMDURATION = 200;
		// 下移动画
		animDown = new TranslateAnimation(0, 0, -MainApplication.screenHight, 0);
		animDown.setDuration(ANIMDURATION);
		animDown.setInterpolator(new AccelerateInterpolator());
		animDown.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});

		// 上移动画
		animUp = new TranslateAnimation(0, 0, 0, -MainApplication.screenHight);
		animUp.setDuration(ANIMDURATION);
		animUp.setInterpolator(new AccelerateInterpolator());
		animUp.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The window is actually removed only here, after the slide-up finishes; this also
				// resets isAnimFinish so the next close is accepted.
				popupWindow.superDismiss();
			}
		});
		//动画结束，popu消失 （这里不再调用popu的dimmis，重写dimmis方法并且在里面调用popu的真正的dimmis）
	}

	/**
	 * 初始化一级菜单
	 */
	private void initFirstMenu()
	{
		// Does nothing when there is no shared data or no content layout, leaving isInit false.
		if (MainApplication.passData != null && mContentLayout != null)
		{
			try
			{
				ArrayList<StrategyMenu> passData = MainApplication.passData;
				for (StrategyMenu data : passData)
				{
					SortItemView itemView = new SortItemView(context, this);
					itemView.setData(data);
					mContentLayout.addView(itemView);
					// Set inside the loop, so an empty list leaves it false and the next open
					// tries again.
					isInit = true;
				}
			}
			catch (Exception e)// 数据异常时关闭
			{
				// Any exception while building the items closes the popup. Items already added
				// are removed so the next open rebuilds the whole list.
				mContentLayout.removeAllViews();
				isInit = false;
				closePopup();
			}
		}
	}

	/**
	 * 
	 * @return 点击一级菜单时候传进来的menuId
	 */
	public String getMenuId()
	{
		return menuId;
	}

	/**
	 * 
	 * @param isCloseAllAct 是否关闭所有记录的Activity
	 */
	public void doFinish(boolean isCloseAllAct)
	{
		if (isCloseAllAct)
		{
			// true clears every activity recorded through addAct; the popup closes in either case.
			MainApplication.removeAllAct();
		}
		closePopup();
	}

	/**
	 * 刷新整个分类，展开或收起menuId对应的项目
	 * @param menuId 主分类ID
	 */
	public void refresh(String menuId)
	{
		// Every child must be a SortItemView, since each one is cast before refresh is called on
		// it.
		int count = mContentLayout.getChildCount();
		if (count != 0)
		{
			for (int i = 0; i < count; i++)
			{
				// 刷新各级item View中的箭头
				((SortItemView) mContentLayout.getChildAt(i)).refresh(menuId);
				
				// When the toggled id belongs to the last first-level entry, the enclosing
				// ScrollView scrolls to the bottom so the opened grid is in view; the parent of
				// mContentLayout must therefore be a ScrollView.
				if (isLastRow(menuId))
				{
					((ScrollView) mContentLayout.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		}
	}

	/**
	 * 如果选中item为当前的最后一级菜单
	 * 
	 * @param menuId
	 * @return
	 */
	private boolean isLastRow(String menuId)
	{
		// Any failure, such as null or empty passData or an entry without an id, counts as not
		// last.
		try
		{
			ArrayList<StrategyMenu> passData = MainApplication.passData;
			if (passData.get(passData.size() - 1).getMenuId().equals(menuId))
			{
				return true;
			}
		}
		catch (Exception e)
		{

		}
		return false;
	}

	/**
	 * 一级列表是否显示中
	 * @return 
	 */
	public boolean isShowing()
	{
		// Requires create to have run, since popupWindow is built only there.
		return popupWindow.isShowing();
	}

	/**
	 * 收起popu的真正接口
	 */
	public void closePopup()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * popu消失
	 */
	private void startAnimUp()
	{
		// Plays the slide-up only on a showing popup; the animation's end listener then removes
		// the window.
		if (popupWindow != null && popupWindow.isShowing())
		{
			// 隐藏一级分类（播放动画，结束后隐藏）
			popupView.startAnimation(animUp);
		}
	}

	/** 全部分类的点击展开动作 */
	private class ShowPopupWindowListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Toggles the popup: a showing popup starts its animated close, while a hidden one is
			// built if needed, shown under parentView and slid down.
			if (popupWindow.isShowing())
			{
				// 展开状态，点击关闭
				closePopup();
			}
			else
			{
				// 收起状态，点击展开
				if (!isInit)
				{
					// 没有初始化过，就初始化
					initFirstMenu();
				}
				// 在parentView下方显示
				popupWindow.showAsDropDown(parentView, 0, 0);
				popupWindow.update();
				// 一级列表下移动画
				popupView.startAnimation(animDown);
			}
		}
	}

	/**
	 * popu收起（监听收起事件）
	 */
	private class PopupWindowListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			closePopup();
		}
	}

	/**
	 * popu的隐藏接口，播放动画，结束后隐藏popu
	 *
	 */
	public class SortPopupWindow extends PopupWindow
	{
		OnSortDismissListener linstener;
		/**
		 * Blocks repeated dismiss calls: it is false from the first call until superDismiss runs,
		 * so calls made during the slide-up are ignored.
		 */
		boolean isAnimFinish = true;

		public SortPopupWindow(View contentView, int width, int height, boolean focusable, OnSortDismissListener linstener)
		{
			super(contentView, height, width, focusable);
			this.linstener = linstener;
		}

		/**
		 * 重写dimmis，这里不是真正的消失，还要调用动画；动画未结束时重复调用无效
		 */
		@Override
		public void dismiss()
		{
			if (isAnimFinish)
			{
				// Starts the slide-up through the listener instead of removing the window.
				linstener.onDismiss();
				isAnimFinish = false;
			}
		}

		/**
		 * 动画结束后式的视图隐藏
		 */
		public void superDismiss()
		{
			isAnimFinish = true;
			super.dismiss();
		}
	}

	/**
	 * Connects the overridden dismiss back to startAnimUp in the outer class.
	 */
	OnSortDismissListener onSortDismissListener = new OnSortDismissListener()
	{
		@Override
		public void onDismiss()
		{
			startAnimUp();
		}
	};

	/**
	 * 监听消失动画
	 *
	 */
	interface OnSortDismissListener
	{
		public void onDismiss();
	}

}
