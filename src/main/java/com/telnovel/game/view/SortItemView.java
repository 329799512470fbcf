/*
 * Builds one row of the game category list: a name header that either opens its target directly or
 * expands a grid of sub-menus. Clicking the header of a row with sub-menus sends its menu id to
 * refresh. With an owning SortPopUpWindow, the popup passes the id to every row, so the clicked
 * row toggles and the others collapse; with no popup, only this row is refreshed. Leaf clicks,
 * from the header or the grid, go through doIntent, which starts the target and then closes the
 * popup or finishes the activity. setData must run before any click, since the handlers read
 * menuData.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.SortGridListAdapter;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.ToastUtil;

import java.util.List;

/**
 * 全部游戏分类的Item（即单个分类的条目）View (点击子项跳入文章或列表，无子项则直接跳转)
 * 
 */
public class SortItemView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener
{

	/**
	 * Tracks whether the sub-menu grid is open; only updataArrow flips it, once per toggle.
	 */
	private boolean isExpand = false;// 是否展开
	/**
	 * Set true by setData when the menu has at least one sub-menu; it decides whether a header
	 * click expands the row or navigates.
	 */
	private boolean isList = false;// 是否多级列表

	private LinearLayout itemLayout;
	private TextView mNameTv;// 菜单名字
	private ImageView mArrowIv;// 如果只有一级菜单就设置为不可见
	private View mdivideView;// 分隔线
	private GridView mGridView;
	private SortGridListAdapter mAdapter;
	private ImageView itemSelectIv;

	/**
	 * Null when built by the one-argument constructor; that choice decides how onClick, refresh
	 * and finishSort behave.
	 */
	private SortPopUpWindow mSortPopUpWindow;// 这是一级菜单的分类列表

	private StrategyMenu menuData = null;// 大类数据
	private List<StrategyMenu> menuDatas = null;// 子项数据

	private Activity mContext;

	/** 分类页(SortActivity)里用：没有弹出窗口，多级项自己展开，跳转后关掉分类页 */
	public SortItemView(Activity context)
	{
		this(context, null);
	}

	public SortItemView(Activity context, SortPopUpWindow sortPopUpWindow)
	{
		super(context);
		mContext = context;
		mSortPopUpWindow = sortPopUpWindow;
		initView();
	}

	/** **** 初始化UI **** */
	private void initView()
	{
		// Inflated with no parent and then added with addView, so this row wraps the inflated
		// layout in one more level.
		View view = LayoutInflater.from(mContext).inflate(R.layout.sort_item, null);

		// 初始化
		itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
		mNameTv = (TextView) view.findViewById(R.id.name);
		mArrowIv = (ImageView) view.findViewById(R.id.arrow);
		mdivideView = (View) view.findViewById(R.id.mdivideView);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		itemSelectIv = (ImageView) view.findViewById(R.id.item_select);

		addView(view);

		// 添加监听器
		itemLayout.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		// The adapter starts empty; updateGroupView fills it only when the row is expanded.
		mAdapter = new SortGridListAdapter(mContext);
		mGridView.setAdapter(mAdapter);

	}

	/** 添加数据，gameCode 是这个分类所属游戏 */
	public void setData(StrategyMenu data, String gameCode)
	{
		// The game code is written onto the passed menu object itself before it is stored.
		data.setGameCode(gameCode);
		setData(data);
	}

	/** 跳转后退出分类：弹出窗口时关窗口，否则关掉分类页 */
	private void finishSort()
	{
		if (mSortPopUpWindow != null)
		{
			// true also clears every activity recorded through MainApplication.addAct before the
			// popup closes.
			mSortPopUpWindow.doFinish(true);
		}
		else
		{
			mContext.finish();
		}
	}

	/** **** 添加数据 **** */
	public void setData(StrategyMenu data)
	{
		menuData = data;
		mNameTv.setText(menuData.getMenuName());
		menuDatas = data.getSubMenus();
		// Any non-empty sub-menu list marks the row as expandable and shows the arrow.
		if (menuDatas != null && !menuDatas.isEmpty())
		{
			isList = true;
		}
		if (isList)
		{
			mArrowIv.setVisibility(View.VISIBLE);
		}
		else
		{
			mArrowIv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.item_layout:
			// With a popup, every row receives the id so other open rows collapse; without one,
			// only this row toggles.
			if (isList)
			{
				// 多级列表
				// menuData.getMenuId() 分类id
				if (mSortPopUpWindow != null) mSortPopUpWindow.refresh(menuData.getMenuId()); else refresh(menuData.getMenuId());
			}
			else
			{
				// 单级列表
				doIntent(menuData);
			}
			break;
		}
	}

	/**
	 * 刷新本Item，其menuId为参数menuId或者是参数menuId下的子类时
	 * @param menuId 主分类id
	 */
	public void refresh(String menuId)
	{
		// A call with an empty id, or on a row whose menu has no id, does nothing.
		if (!TextUtils.isEmpty(menuId) && !TextUtils.isEmpty(menuData.getMenuId()))// menuData.getMenuId()分类id ,menuId主分类ID
		{
			// Another row was clicked: this row closes if it is open, and a closed row stays as it
			// is.
			if (!menuId.equals(menuData.getMenuId()))
			{// 不相等,即点击的是其他分类
				if (isExpand) // 不选中，关闭分类
				{
					mGridView.setVisibility(View.GONE);
					updataArrow();
				}
			}
			else// 选中状态取反，这里的分类ID跟当前点击的ID相等
			{
				// Same row: an open grid is hidden, a closed one is refilled and shown, and then
				// the arrow animates and isExpand flips.
				if (isExpand)
				{
					mGridView.setVisibility(View.GONE);
				}
				else
				{
					updateGroupView(); // 选中，加载分类子项更新数据
				}
				updataArrow();
			}
		}
	}

	/**
	 * Gridview item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The parent's game code and strategy id are copied onto the child first, because doIntent
		// shows an error toast when the game code is empty, and the red-dot update uses the
		// strategy id.
		menuDatas.get(position).setGameCode(menuData.getGameCode());
		menuDatas.get(position).setStrategyId(menuData.getStrategyId());
		// 子分类跳转
		doIntent(menuDatas.get(position));
	}

	/**
	 * 更新分类下的子view
	 */
	private void updateGroupView()
	{
		// Cleared first so that reopening the row does not append the sub-menus a second time.
		mAdapter.clearAll();
		if (menuDatas != null && !menuDatas.isEmpty())
		{
			mGridView.setVisibility(View.VISIBLE);
			mAdapter.addMoreData(menuDatas);
		}
		else
		{
			mGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * 箭头图标更新函数
	 */
	private void updataArrow()
	{
		// 当前状态是否展开，决定动画方向
		if (isExpand)
		{
			// The animation is chosen from the state before the flip; for example, isExpand true
			// plays the close rotation and leaves isExpand false.
			animClose(itemSelectIv, mArrowIv); // 箭头向下动画
		}
		else
		{
			animOpen(itemSelectIv, mArrowIv); // 箭头向上动画
		}

		isExpand = !isExpand;
	}

	/** title跳转*/
	private void doIntent(StrategyMenu strategyMenu)
	{
		// 无子节点：退出分类，跳转到目标页，并隐藏小红点
		if (!TextUtils.isEmpty(strategyMenu.getGameCode()))// strategyMenu 当前分类子菜单
		{
			if (strategyMenu != null)
			{
				// When the chosen menu has the same id as the first-level menu the popup was
				// opened for, the popup closes without navigating and keeps the recorded
				// activities.
				if (mSortPopUpWindow != null && !TextUtils.isEmpty(mSortPopUpWindow.getMenuId()) && // mSortPopUpWindow.getMenuId() 一级菜单中的分类ID
						!TextUtils.isEmpty(strategyMenu.getMenuId()) &&
						mSortPopUpWindow.getMenuId().equals(strategyMenu.getMenuId()))
				{
					// 本项子项的ID和父类id相同
					mSortPopUpWindow.doFinish(false);
				}
				else
				{

					// Menu types 3, 4, 5, 10, 11 and 12 keep their red-dot flags; every other type
					// clears the bubble for this menu and its children in the database before
					// navigation.
					if (!strategyMenu.getMenuType().equals("4") && !strategyMenu.getMenuType().equals("5") &&
							!strategyMenu.getMenuType().equals("3") && !strategyMenu.getMenuType().equals("12") &&
							!strategyMenu.getMenuType().equals("10") && !strategyMenu.getMenuType().equals("11"))
					{
						// 隐藏当前的小红点
						DBUtil.updateStrategyMenuAndChildrenBubble(mContext.getContentResolver(), strategyMenu
								.getStrategyId(),
								strategyMenu.getMenuId());
					}

					// 有返回intent则跳转，返回为null时按菜单类型决定是否退出分类页
					Intent intent = CommonUtils.readyMyIntent(mContext, strategyMenu);
					// A null intent opens nothing; only type 12 still closes the category screen,
					// and other types leave it open.
					if (intent == null)
					{
						// intent为空，菜单类型为12时直接退出本页
						if (strategyMenu.getMenuType().equals("12"))
						{
							finishSort();
						}

					}
					else
					{
						// The target is started before finishSort, so the new screen opens from
						// the current activity before that activity or the recorded activities are
						// finished.
						mContext.startActivity(intent);// 跳转到目标页
						finishSort();// 退出分类页
					}

				}
			}
		}
		else
		{
			// Reached when the menu has no game code, including grid children of a parent without
			// one.
			ToastUtil.showMessageText(mContext, mContext.getString(R.string.strategy_data_error));
		}
	}

	/**
	 * 箭头展开动画
	 * @param itemSelect
	 */
	private void animOpen(final View itemSelect, final ImageView arrow)
	{
		// 箭头向上动画
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.fenlei_rotate);
		// Fill-after holds the rotated pose until onAnimationEnd swaps in the up-arrow image and
		// clears the animation, so afterwards the drawable itself carries the final state.
		ani.setFillAfter(true);
		ani.setAnimationListener(new Animation.AnimationListener()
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
				arrow.setImageResource(R.drawable.detail_text_up_btn);
				// The divider appears only once the open rotation ends.
				mdivideView.setVisibility(View.VISIBLE);
				// 清除动画效果
				arrow.clearAnimation();
			}
		});
		arrow.startAnimation(ani);
	}

	/**
	 * 箭头收回动画
	 * @param itemSelect
	 */
	private void animClose(final View itemSelect, final ImageView arrow)
	{
		// 箭头向下动画
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.fenlei_rotate_back);
		ani.setFillAfter(true);
		ani.setAnimationListener(new Animation.AnimationListener()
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
				arrow.setImageResource(R.drawable.detail_text_down_btn);
				// INVISIBLE rather than GONE keeps the divider's space, so the row height does not
				// change on close.
				mdivideView.setVisibility(View.INVISIBLE);
				// 清除动画效果
				arrow.clearAnimation();
			}
		});
		arrow.startAnimation(ani);
	}

}
