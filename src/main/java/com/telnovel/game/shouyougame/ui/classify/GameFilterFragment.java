/*
 * "Find games" fragment: a filter panel of radio rows above a paged game list. Tapping an option
 * writes its value into the GameListTaskMark (mTaskMark) and calls handleRefreshData, which asks
 * ServerWrapper for page 1. Refresh and first results replace gameList, footer loads append to it,
 * and FilterAdapter draws from gameList. A non-null selectModel fixes the category id on every
 * load and hides the category row.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;

/**
 * 找游戏：上方是可展开的筛选面板（分类、类型、评分、资费），下方是符合条件的游戏（/classify/list）。
 * 带分类模型创建时分类固定（分类页），否则面板第一行列出全部分类（排行榜、开服、开测页里的“筛选”）。
 */
@SuppressLint("ValidFragment")
public class GameFilterFragment extends AListViewFragment {

	/**
	 * Null selects the all-categories mode. When set, its type id overrides whatever the category
	 * row would choose.
	 */
	private final GameClassifyModel selectModel;
	private ServerWrapper serverWrapper;
	private DropDownUpListView gameListView;
	private LinearLayout filterPanel;
	private RadioGroup classifyGroup;
	/**
	 * Starts true. isExpand flips it, and setExpanded stores it even if the panel is not yet
	 * built.
	 */
	private boolean expanded = true;
	/**
	 * Prefix for download-position tags. With a fixed category named "RPG" it becomes
	 * "游戏/游戏分类/RPG/".
	 */
	private String form = "游戏/找游戏/";

	/**
	 * Shared between the result handlers and the adapter. Refreshes replace it and footer loads
	 * append.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();

	public GameFilterFragment(Context context) {
		// Same as the fixed-category form but with no category, so every category is selectable.
		this(context, null);
	}

	public GameFilterFragment(Context context, GameClassifyModel model) {
		super(context);
		selectModel = model;
		serverWrapper = new ServerWrapper(context);
		if (model != null) {
			form = "游戏/游戏分类/" + model.getTypeName() + "/";
		}
	}

	@Override
	protected void handleLoadNewData(ATaskMark aTaskMark) {
		GameListTaskMark mark = (GameListTaskMark) aTaskMark;
		// Reapplied on each load, so a fixed category always wins over any id already on the mark.
		if (selectModel != null) {
			mark.setId(selectModel.getTypeId());
		}
		// The page number comes from the mark's page info, so successive loads step through pages.
		APageTaskMark.PageInfo pageInfo = mark.getPageInfo();
		TaskOperationProxy proxy = serverWrapper.getGameList(this, mark, pageInfo.getNextPageNum(),
				pageInfo.getPageSize(), false);
		taskOperationList.add(proxy);
	}

	@Override
	protected void handleRefreshData(ATaskMark aTaskMark) {
		// The mark is reset before page 1 is requested, so stale paging state does not carry over.
		aTaskMark.reinitTaskMark();
		GameListTaskMark mark = (GameListTaskMark) aTaskMark;
		TaskOperationProxy proxy = serverWrapper.getGameList(this, mark, 1, mark.getPageInfo().getPageSize(), true);
		taskOperationList.add(proxy);
	}

	@Override
	protected View createTopView() {
		// Inflated without a parent; the base fragment places the returned view above the list.
		filterPanel = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.game_filter_panel, null);
		classifyGroup = (RadioGroup) filterPanel.findViewById(R.id.filter_classify_group);
		// "All" (value 0) is added and checked first. Server categories are appended after it when
		// they arrive.
		if (selectModel == null) {
			addOption(classifyGroup, getString(R.string.games_filter_all), 0, true);
			loadClassifyList();
		} else {
			// With a fixed category the category row is hidden, since its choice would be
			// overridden anyway.
			filterPanel.findViewById(R.id.filter_classify_row).setVisibility(View.GONE);
		}
		// Each of these rows gets options valued by array index, with index 0 checked by default.
		fillGroup((RadioGroup) filterPanel.findViewById(R.id.filter_type_group), R.array.games_filter_types);
		fillGroup((RadioGroup) filterPanel.findViewById(R.id.filter_level_group), R.array.games_filter_levels);
		fillGroup((RadioGroup) filterPanel.findViewById(R.id.filter_class_group), R.array.games_filter_classes);
		return filterPanel;
	}

	/** 分类行：取全部分类 */
	private void loadClassifyList() {
		// Uses a fresh MTaskMark per call. The categories are added in server order after the
		// "all" option.
		serverWrapper.getGameClassifyList(new IResultReceiver() {
			@SuppressWarnings("unchecked")
			@Override
			public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception exception) {
				// Nothing is added if the request failed or the fragment is no longer attached,
				// which avoids touching views after detach.
				if (result == null || !isAdded()) {
					return;
				}
				for (GameClassifyModel model : (ArrayList<GameClassifyModel>) result) {
					addOption(classifyGroup, model.getTypeName(), model.getTypeId(), false);
				}
			}
		}, new MTaskMark());
	}

	/** 一行选项，选项的 tag 为其取值（数组下标） */
	private void fillGroup(RadioGroup group, int arrayRes) {
		// For an array of three names this adds options tagged 0, 1 and 2, with 0 checked.
		String[] names = getResources().getStringArray(arrayRes);
		for (int i = 0; i < names.length; i++) {
			addOption(group, names[i], i, i == 0);
		}
	}

	private void addOption(final RadioGroup group, String text, final int value, boolean checked) {
		// Inflated against the group so it gets the group's layout params, but not attached until
		// addView.
		RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.game_filter_option, group, false);
		// RadioGroup.check selects by view id, so each button needs its own generated unique id.
		button.setId(View.generateViewId());
		button.setText(text);
		button.setTag(value);
		group.addView(button);
		// Checked only after the button is in the group, since check looks up the id among the
		// group's children.
		if (checked) {
			group.check(button.getId());
		}
		// Clicking refreshes the list even when the option was already selected.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFilterSelected(group.getId(), value);
			}
		});
	}

	/** 选中一个条件：写进请求标记，重新取第一页 */
	private void onFilterSelected(int groupId, int value) {
		// Does nothing until the base fragment has a task mark.
		GameListTaskMark mark = (GameListTaskMark) mTaskMark;
		if (mark == null) {
			return;
		}
		// The group id decides which field changes. For example, tapping the third level option
		// sets level to 2.
		if (groupId == R.id.filter_classify_group) {
			mark.setId(value);
		} else if (groupId == R.id.filter_type_group) {
			mark.setType(value);
		} else if (groupId == R.id.filter_level_group) {
			mark.setLevel(value);
		} else if (groupId == R.id.filter_class_group) {
			mark.setGameClass(value);
		}
		BIStatistics.setEvent("找游戏-筛选", null);
		// The panel collapses only when hosted in GameClassifyAcitivity; other hosts keep it open.
		if (getActivity() instanceof GameClassifyAcitivity) {
			setExpanded(false);
		}
		// The list restarts at page 1 under the new filter.
		handleRefreshData(mark);
	}

	/** 标题栏的筛选按钮：展开/收起筛选面板 */
	public void isExpand() {
		setExpanded(!expanded);
	}

	/** 宿主页切换筛选状态时调用 */
	public void isOpenScreening(boolean open) {
		setExpanded(open);
	}

	/**
	 * The panel may still be null before createTopView. The state is still recorded, and the host
	 * icon still updates.
	 */
	private void setExpanded(boolean expand) {
		expanded = expand;
		if (filterPanel != null) {
			filterPanel.setVisibility(expand ? View.VISIBLE : View.GONE);
		}
		if (getActivity() instanceof GameClassifyAcitivity) {
			((GameClassifyAcitivity) getActivity()).changeTopFilterIcon(expand);
		}
	}

	@Override
	protected ListView createListView(Context context) {
		// The fragment receives both pull-down and pull-up refresh callbacks from this list view.
		gameListView = new DropDownUpListView(context);
		gameListView.setOnHeaderRefreshListener(this);
		gameListView.setOnFooterRefreshListener(this);
		return gameListView;
	}

	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
		// Passes this fragment as the retry target for the load view.
		return new SYLoadviewHelper(context, containerLayout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new FilterAdapter();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
		// Results for an older mark or with a non-zero status are dropped, so a late reply cannot
		// overwrite the current filter's list.
		if (taskMark != mTaskMark || taskMark.getTaskStatus() != 0) {
			return;
		}
		if (result != null) {
			// A null result leaves the current list in place.
			gameList = (ArrayList<GameRankModel>) result;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cacheObj, long cacheCreateTime) {
		super.handleReceiveCache(taskMark, cacheObj, cacheCreateTime);
		// The base handling runs first. The cached list replaces gameList only when the status is
		// 4 and the cache is present.
		if (taskMark.getTaskStatus() == 4 && cacheObj != null) {
			gameList = (ArrayList<GameRankModel>) cacheObj;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleHeaderRefreshComplete(ATaskMark aTaskMark, Object result) {
		// On success the page number is reset to 1, so paging continues from the first page of the
		// new data.
		if (aTaskMark.getTaskStatus() == 0 && result != null) {
			((APageTaskMark) aTaskMark).getPageInfo().setPageNum(1);
			gameList = (ArrayList<GameRankModel>) result;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleFooterRefreshComplete(ATaskMark aTaskMark, Object result) {
		// Appends without checking for duplicates; a null page changes nothing.
		if (result != null) {
			gameList.addAll((ArrayList<GameRankModel>) result);
		}
	}

	@Override
	protected String getToastInfo(int flag) {
		// Flags 300 to 306 map to fixed messages; any other flag gives an empty string.
		switch (flag) {
		case 300:
			return getString(R.string.refresh_succ);
		case 301:
			return getString(R.string.refresh_fail2);
		case 302:
			return getString(R.string.load_fail);
		case 303:
			return getString(R.string.load_end);
		case 304:
			return getString(R.string.refresh_fail_404);
		case 305:
			return getString(R.string.video_player_error_server_access_fail);
		case 306:
			return getString(R.string.no_net);
		default:
			return "";
		}
	}

	/**
	 * Reads gameList on every call, so replacing or appending to it changes the rows after the
	 * list is redrawn.
	 */
	private class FilterAdapter extends AAdapterFragment.ABaseAdapter {

		@Override
		public int getCount() {
			return gameList.size();
		}

		@Override
		public Object getItem(int position) {
			return gameList.get(position);
		}

		@Override
		protected int getContainerLayoutRes() {
			return R.layout.game_filter2_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ItemHolder();
		}

		@Override
		protected void setData(int position, Object viewHolder, Object data) {
			ItemHolder holder = (ItemHolder) viewHolder;
			GameRankModel game = (GameRankModel) data;
			// Set on every bind, so the tag uses the current prefix and the row's position.
			game.setDownloadPotion(form + BIStatistics.get14Section(position));
			holder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			holder.gameIcon.loadImage(game.getPic());
			holder.ivHaveGift.setVisibility(game.getIsBindGift() == 1 ? View.VISIBLE : View.GONE);
			holder.ivHaveLive.setVisibility(game.getIsBindLive() == 1 ? View.VISIBLE : View.GONE);
			holder.filter2IsRecommand.setVisibility(game.getIsBindRecommend() == 1 ? View.VISIBLE : View.GONE);
			holder.gameName.setText(game.getGameName());
			// A non-empty package URL shows the download button. Otherwise the row shows a
			// subscribe button for the game.
			if (game.getPackageUrl() != null && game.getPackageUrl().length() > 0) {
				holder.gameDingyue.setVisibility(View.GONE);
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.downloadButton.setDownloadModel(game);
			} else {
				holder.downloadButton.setVisibility(View.GONE);
				holder.gameDingyue.setVisibility(View.VISIBLE);
				holder.gameDingyue.setGameModel(game, true);
				holder.gameDingyue.setEventBuriedName("游戏/找游戏");
			}
			holder.gameScore.setText(String.format(getString(R.string.classify2_score), game.getGameScore()));
			// The size is formatted as KB or MB with one decimal place by ToolUtil.
			holder.gameSize.setText(ToolUtil.parseLongToKbOrMb(game.getGameSize(), 1));
			holder.gameSubCount.setText(String.format(getString(R.string.classify2_sub),
					StringUtils.getStatisticalFormat(game.getSubcriptionIndex())));
			holder.gameDownCount.setText(String.format(getString(R.string.classify2_download), game.getDownloadCount()));
			// onOneItemClick reads this tag to know which game was tapped.
			holder.relativefilter2Item.setTag(game);
		}
	}

	private class ItemHolder {
		/**
		 * The fields are bound by the ViewInject annotations from the row layout's view ids.
		 */
		@ViewInject(R.id.relativefilter2Item)
		public RelativeLayout relativefilter2Item;
		@ViewInject(R.id.filter2GameIcon)
		public CornerRectangleImageView gameIcon;
		@ViewInject(R.id.filter2GameDownloadBtn)
		public SimpleDownloadButton downloadButton;
		@ViewInject(R.id.filter2GameName)
		public TextView gameName;
		@ViewInject(R.id.filter2GameScore)
		public TextView gameScore;
		@ViewInject(R.id.filter2GameDownCount)
		public TextView gameDownCount;
		@ViewInject(R.id.filter2GameDingyue)
		public SubscriptionButton gameDingyue;
		@ViewInject(R.id.filter2GameSize)
		public TextView gameSize;
		@ViewInject(R.id.filter2GameSub)
		public TextView gameSubCount;
		@ViewInject(R.id.filter2IsRecommand)
		public ImageView filter2IsRecommand;
		@ViewInject(R.id.filter2HaveGift)
		public ImageView ivHaveGift;
		@ViewInject(R.id.filter2HaveLive)
		public ImageView ivHaveLive;

		@OnClick(R.id.relativefilter2Item)
		public void onOneItemClick(View v) {
			// The tag is the GameRankModel set in setData; its id opens the detail page.
			GameRankModel game = (GameRankModel) v.getTag();
			PageCtrl.startGameDetailPage(getActivity(), game.getGameId());
		}
	}
}
