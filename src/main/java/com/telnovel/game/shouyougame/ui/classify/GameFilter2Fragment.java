/*
 * Shows a paged list of games for one chosen category, with four sort tabs in a header above the
 * list. Each tab click writes a sort type from 1 to 4 into the shared GameFilterTaskMark, restyles
 * the tabs and starts a delayed header refresh of the list view. handleLoadNewData asks the server
 * wrapper for the next page and handleRefreshData asks for page 1. Results, cache hits and header
 * or footer refreshes all land in gameList: every path replaces the list except the footer
 * refresh, which appends. FilterAdapter reads gameList to fill each row, and a row click opens
 * that game's detail page.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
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
import com.telnovel.game.shouyougame.task.GameFilterTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;

/**
 * Silences the lint check that objects to a fragment whose only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class GameFilter2Fragment extends AListViewFragment implements View.OnClickListener {

	private View headView;
	private DropDownUpListView gameListView;
	private RadioButton rbNewgame;
	private RadioButton rbDownmore;
	private RadioButton rbNewadded;
	private RadioButton rbScorehighest;
	/**
	 * Carries the sort type and category id for requests; the load and refresh hooks replace it
	 * with the mark they are given, so tab clicks write into whichever mark was used last.
	 */
	private GameFilterTaskMark gFilterTaskMark;
	/**
	 * Category whose type id is copied into every next-page request; when null, the mark's id is
	 * left as it is.
	 */
	private GameClassifyModel selectModel;
	private ServerWrapper serverWrapper;

	/**
	 * Backing data for FilterAdapter, starting empty so the list shows no rows before the first
	 * result arrives.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();
	/**
	 * Prefix for each row's download position label, joined with a section value derived from the
	 * row position in setData.
	 */
	private String form = "";

	public GameFilter2Fragment(Context contex, GameClassifyModel model,String form) {
		super(contex);
		gFilterTaskMark = new GameFilterTaskMark();
		this.form = form;
		serverWrapper = new ServerWrapper(contex);
		selectModel = model;
	}

	@Override
	protected void handleLoadNewData(ATaskMark aTaskMark) {
		// The cast requires the base class to pass a GameFilterTaskMark; any other mark type
		// throws ClassCastException here.
		gFilterTaskMark = (GameFilterTaskMark) aTaskMark;

		// Type 0 means no tab has been chosen yet, so it falls back to 1, the new-game tab that
		// createTopView highlights by default.
		if (gFilterTaskMark.getType() == 0) {
			gFilterTaskMark.setType(1);
		}
		if (selectModel != null) {
			Log.e("selectModel is ", selectModel.toString());
			gFilterTaskMark.setId(selectModel.getTypeId());
		}

		APageTaskMark.PageInfo pageInfo = gFilterTaskMark.getPageInfo();

		// Requests the page after the current one with the mark's page size; the last flag is
		// false here, while handleRefreshData passes true.
		TaskOperationProxy taskOperationProxy = serverWrapper.getNewGameList(this, gFilterTaskMark,
				pageInfo.getNextPageNum(), pageInfo.getPageSize(), true, false);
		// The proxy is kept in the base class's operation list together with those from every
		// other request.
		taskOperationList.add(taskOperationProxy);

	}

	@Override
	protected View createTopView() {
		// The header is inflated without a parent, so the list fragment decides where it is
		// placed.
		headView = LayoutInflater.from(context).inflate(R.layout.game_classify2_fragment, null);
		rbNewgame = (RadioButton) headView.findViewById(R.id.rbNewgame);
		rbNewgame.setOnClickListener(this);
		rbDownmore = (RadioButton) headView.findViewById(R.id.rbDownmore);
		rbDownmore.setOnClickListener(this);
		rbNewadded = (RadioButton) headView.findViewById(R.id.rbNewadded);
		rbNewadded.setOnClickListener(this);
		rbScorehighest = (RadioButton) headView.findViewById(R.id.rbScorehighest);
		rbScorehighest.setOnClickListener(this);
		// Starts with the new-game tab highlighted in the selected style (15sp, pressed icon) to
		// match the default type 1.
		rbNewgame.setTextColor(getResources().getColor(R.color.top_item_select));
		rbNewgame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rbNewgame.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newgame_pressed, 0, 0);
		BIStatistics.setEvent("3级Tab-游戏游戏分类_新游推荐", null);
		return headView;
	}

	@Override
	protected ListView createListView(Context context) {
		// The fragment is both the header and the footer refresh listener, so pull-down and
		// pull-up both come back through this class.
		gameListView = new DropDownUpListView(context);
		gameListView.setOnHeaderRefreshListener(this);
		gameListView.setOnFooterRefreshListener(this);
		return gameListView;
	}

	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		// Rows are drawn without dividers between them.
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
		return new SYLoadviewHelper(context, containerLayout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		// The context is passed in but the adapter's constructor ignores it.
		return new FilterAdapter(getActivity());
	}

	@Override
	protected void handleRefreshData(ATaskMark aTaskMark) {
		// The mark is reinitialised before anything is read from it, and page 1 is always
		// requested, whatever page was shown before.
		aTaskMark.reinitTaskMark();
		gFilterTaskMark = (GameFilterTaskMark) aTaskMark;
		APageTaskMark.PageInfo pageInfo = gFilterTaskMark.getPageInfo();
		TaskOperationProxy taskOperationProxy = serverWrapper.getNewGameList(this, gFilterTaskMark, 1,
				pageInfo.getPageSize(), true, true);
		taskOperationList.add(taskOperationProxy);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception excetion) {
		// Results for any mark other than the current one are dropped, so a late reply to an older
		// tab or request cannot overwrite the list.
		if (taskMark != mTaskMark) {
			return;
		}
		if (taskMark.getTaskStatus() != 0) {
			return;
		}
		// A null result keeps the previous list instead of clearing it.
		if (result != null) {
			gameList = (ArrayList<GameRankModel>) result;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cacheObj, long cacheCreateTime) {
		// The base class handles the cache first; only status 4 lets the cached list replace
		// gameList.
		super.handleReceiveCache(taskMark, cacheObj, cacheCreateTime);
		if (taskMark.getTaskStatus() != 4) {
			return;
		}
		if (cacheObj != null) {
			gameList = (ArrayList<GameRankModel>) cacheObj;
		}
	}

	private class FilterAdapter extends AAdapterFragment.ABaseAdapter {

		public FilterAdapter(Context mContext) {
			super();
		}

		@Override
		public int getCount() {
			// Reads the field on every call, so replacing gameList takes effect the next time the
			// list asks for rows.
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
			ItemHolder itemHolder = (ItemHolder) viewHolder;
			GameRankModel gameModel = (GameRankModel) data;
			if (gameModel != null) {
				// For example, with form "A", row 3 gets "A" plus the section value that
				// get14Section returns for 3.
				gameModel.setDownloadPotion(form + BIStatistics.get14Section(position));
			}
			itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			itemHolder.gameIcon.loadImage(gameModel.getPic());

			// Flags equal to 1 show the gift and live icons; any other value hides them.
			if (gameModel.getIsBindGift() == 1) {
				itemHolder.ivHaveGift.setVisibility(View.VISIBLE);
			} else {
				itemHolder.ivHaveGift.setVisibility(View.GONE);
			}

			if (gameModel.getIsBindLive() == 1) {
				itemHolder.ivHaveLive.setVisibility(View.VISIBLE);
			} else {
				itemHolder.ivHaveLive.setVisibility(View.GONE);
			}

			String name = gameModel.getGameName();

			// The visibilities set just above decide how much of the name fits: 7 characters with
			// both icons, 8 with one and 10 with none. For example, an 11-character name with one
			// icon becomes its first 8 characters plus "...". Lengths count Java chars.
			if (itemHolder.ivHaveGift.getVisibility() == View.VISIBLE || itemHolder.ivHaveLive.getVisibility() == View.VISIBLE) {
				if (itemHolder.ivHaveGift.getVisibility() == View.VISIBLE && itemHolder.ivHaveLive.getVisibility() == View.VISIBLE) {
					if (name.length() > 7) {
						name = name.substring(0, 7) + "...";
						itemHolder.gameName.setText(name);
					} else {
						itemHolder.gameName.setText(name);
					}
				} else {
					if (name.length() > 8) {
						name = name.substring(0, 8) + "...";
						itemHolder.gameName.setText(name);
					} else {
						itemHolder.gameName.setText(name);
					}
				}
			} else {
				if (name.length() > 10) {
					name = name.substring(0, 10) + "...";
					itemHolder.gameName.setText(name);
				} else {
					itemHolder.gameName.setText(name);
				}
			}
			// Recommended games show the badge and an orange name; all others get a black name.
			if (gameModel.getIsBindRecommend() == 1) {
				itemHolder.filter2IsRecommand.setVisibility(View.VISIBLE);
				itemHolder.gameName.setTextColor(getResources().getColor(R.color.dark_orange_game_text));
			} else {
				itemHolder.filter2IsRecommand.setVisibility(View.GONE);
				itemHolder.gameName.setTextColor(getResources().getColor(R.color.black_game_text));
			}
			// 有安装包地址显示“下载”，否则显示“订阅”
			if (gameModel.getPackageUrl() != null && !gameModel.getPackageUrl().equals("")) {
				itemHolder.gameDingyue.setVisibility(View.GONE);
				itemHolder.downloadButton.setVisibility(View.VISIBLE);
				itemHolder.downloadButton.setDownloadModel(gameModel);
				itemHolder.gameSize.setVisibility(View.VISIBLE);
			} else {
				itemHolder.downloadButton.setVisibility(View.GONE);
				itemHolder.gameDingyue.setVisibility(View.VISIBLE);
				itemHolder.gameDingyue.setGameModel(gameModel, true);
				itemHolder.gameDingyue.setEventBuriedName("游戏/游戏分类");
				// The size text is visible in both branches, so only the action button changes.
				itemHolder.gameSize.setVisibility(View.VISIBLE);
			}
			// 游戏评分
			itemHolder.gameScore.setText(String.format(getString(R.string.classify2_score), gameModel.getGameScore()));
			// 游戏大小
			itemHolder.gameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));
			// 订阅数
			String count = StringUtils.getStatisticalFormat(gameModel.getSubcriptionIndex());
			// The subscription count is formatted by StringUtils before it is put into the
			// template, while the download count is used as it is.
			itemHolder.gameSubCount.setText(String.format(getString(R.string.classify2_sub), count));
			// 下载数
			itemHolder.gameDownCount.setText(String.format(getString(R.string.classify2_download), gameModel.getDownloadCount()));
			// 设置标签
			itemHolder.gameIcon.setTag(position);
			itemHolder.relativefilter2Item.setTag(gameModel);

		}

	}

	/**
	 * Holds one row's views, each annotated with its id in game_filter2_item.
	 */
	private class ItemHolder {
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

		/**
		 * Reads the model stored in the row tag by setData and opens its detail page by game id.
		 */
		@OnClick(R.id.relativefilter2Item)
		public void onOneItemClick(View v) {
			GameRankModel gameRankModel = (GameRankModel) v.getTag();
			PageCtrl.startGameDetailPage(GameFilter2Fragment.this.getActivity(), gameRankModel.getGameId());
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleHeaderRefreshComplete(ATaskMark aTaskMark, Object result) {
		// Only a successful status with a non-null result replaces the list, and the page counter
		// is reset to 1 to match the first page that has just been loaded.
		if (aTaskMark.getTaskStatus() == 0 && result != null) {
			APageTaskMark.PageInfo pageInfo = ((APageTaskMark) aTaskMark).getPageInfo();
			pageInfo.setPageNum(1);
			ArrayList<GameRankModel> gameRankList = (ArrayList<GameRankModel>) result;
			if (gameRankList != null) {
				gameList = (ArrayList<GameRankModel>) result;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleFooterRefreshComplete(ATaskMark aTaskMark, Object result) {
		// Footer pages are appended to the current list; a null result is ignored, and the task
		// status is not checked here.
		ArrayList<GameRankModel> gameRankList = (ArrayList<GameRankModel>) result;
		if (gameRankList != null) {
			gameList.addAll(gameRankList);
		}
	}

	@Override
	protected String getToastInfo(int flag) {
		// Maps result codes 300 to 306 to their message strings; any other code gives an empty
		// string.
		String s;
		switch (flag) {
		case 300:
			s = this.getString(R.string.refresh_succ);
			break;
		case 301:
			s = this.getString(R.string.refresh_fail2);
			break;
		case 304:
			s = this.getString(R.string.refresh_fail_404);
			break;
		case 302:
			s = this.getString(R.string.load_fail);
			break;
		case 303:
			s = this.getString(R.string.load_end);
			break;
		case 305:
			s = this.getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			s = this.getString(R.string.no_net);
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		// Each tab sets its sort type (1 new, 2 most downloaded, 3 newly added, 4 highest score)
		// before the refresh is started, then restyles the tabs and logs its own event.
		switch (v.getId()) {
		case R.id.rbNewgame:
			gFilterTaskMark.setType(1);
			resetColor();
			rbNewgame.setTextColor(getResources().getColor(R.color.top_item_select));
			rbNewgame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbNewgame.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newgame_pressed, 0, 0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_新游推荐", null);
			break;
		case R.id.rbDownmore:
			gFilterTaskMark.setType(2);
			resetColor();
			rbDownmore.setTextColor(getResources().getColor(R.color.top_item_select));
			rbDownmore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbDownmore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_downmore_pressed, 0, 0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_下载最多", null);
			break;
		case R.id.rbNewadded:
			gFilterTaskMark.setType(3);
			resetColor();
			rbNewadded.setTextColor(getResources().getColor(R.color.top_item_select));
			rbNewadded.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbNewadded.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newadded_pressed, 0, 0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_最新上架", null);
			break;
		case R.id.rbScorehighest:
			gFilterTaskMark.setType(4);
			resetColor();
			rbScorehighest.setTextColor(getResources().getColor(R.color.top_item_select));
			rbScorehighest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbScorehighest.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_scorehighest_pressed, 0, 0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_分数最高", null);
			break;
		}
	}

	/**
	 * Puts all four tabs into the unselected style (13sp text and plain icons); the caller then
	 * raises the clicked tab to 15sp with its pressed icon.
	 */
	private void resetColor() {
		rbNewgame.setTextColor(getResources().getColor(R.color.top_item_unselect));
		rbNewgame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		rbDownmore.setTextColor(getResources().getColor(R.color.top_item_unselect));
		rbDownmore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		rbNewadded.setTextColor(getResources().getColor(R.color.top_item_unselect));
		rbNewadded.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		rbScorehighest.setTextColor(getResources().getColor(R.color.top_item_unselect));
		rbScorehighest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		rbNewgame.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newgame, 0, 0);
		rbDownmore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_downmore, 0, 0);
		rbNewadded.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newadded, 0, 0);
		rbScorehighest.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_scorehighest, 0, 0);
	}

	/**
	 * header刷新
	 */
	public void loadRefreshData() {
		// Asks the list view to run its own header refresh after a delay of 500 instead of
		// requesting data directly, so the refresh reaches the server through the header refresh
		// listener.
		gameListView.startReFlushDelay(500);
	}
}
