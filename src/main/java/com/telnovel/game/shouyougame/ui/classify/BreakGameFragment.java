/*
 * Shows one game category's games as a paged list with four sort tabs: new recommended, most
 * downloaded, newly added and highest score, sent as types 1 to 4. Loads and refreshes call
 * ServerWrapper.getNewGameList with a GameFilterTaskMark that carries the sort type, the category
 * id and a crack flag of 1. The receive and refresh callbacks replace or extend gameList, and
 * FilterAdapter renders that same list. A tab click writes the new type into the mark, restyles
 * the four tabs and asks the list view for a delayed refresh.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.APageTaskMark.PageInfo;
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
 * @description 游戏游戏分类的新游推荐、下载最多、最新上架、分数最高的列表，这样一个列表。都是重复的。
 */
@SuppressLint("ValidFragment")
public class BreakGameFragment extends AListViewFragment implements
		OnClickListener {
	private DropDownUpListView gameListView;
	private View headView;
	/**
	 * Shared with FilterAdapter, which reads it on every getCount and getItem, so a handler that
	 * reassigns it changes what the list shows on its next redraw.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();
	private RadioButton rbNewgame;
	private RadioButton rbDownmore;
	private RadioButton rbNewadded;
	private RadioButton rbScorehighest;
	private GameClassifyModel selectModel;
	private ServerWrapper serverWrapper;
	/**
	 * Prefix for each item's download position, combined with the row section in setData.
	 */
	private String form = "";

	public BreakGameFragment(Context context, GameClassifyModel model,
			String form) {
		super(context);
		this.form = form;
		serverWrapper = new ServerWrapper(context);
		this.selectModel = model;
	}

	/**
	 * Starts as a standalone mark and is replaced by the framework's mark on every load or
	 * refresh. Tab clicks write the sort type into whichever mark this field holds at that moment.
	 */
	private GameFilterTaskMark gFilterTaskMark = new GameFilterTaskMark();

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// Keep the framework's mark so later tab clicks change the type of the mark that is
		// actually sent.
		gFilterTaskMark = (GameFilterTaskMark) taskMark;

		// Type 0 means no tab has been chosen yet, so it falls back to 1 (new recommended), which
		// matches the tab createTopView highlights.
		if (gFilterTaskMark.getType() == 0) {
			gFilterTaskMark.setType(1);
		}

		// Without a selected category no id is set, and the request goes out with whatever id the
		// mark already holds.
		if (selectModel != null) {
			Log.e("selectModel is ", selectModel.toString());
			gFilterTaskMark.setId(selectModel.getTypeId());
		}

		PageInfo p = gFilterTaskMark.getPageInfo();

		gFilterTaskMark.setIscrack(1);

		// Asks for the page after the last one loaded; the handle is stored in taskOperationList
		// so the framework can track it.
		TaskOperationProxy tp = serverWrapper.getNewGameList(this,
				gFilterTaskMark, p.getNextPageNum(), p.getPageSize(), true,
				false);

		taskOperationList.add(tp);
	}

	@Override
	protected View createTopView() {
		// Inflates the tab header and wires all four radio buttons to this fragment's onClick.
		headView = LayoutInflater.from(context).inflate(
				R.layout.game_classify2_fragment, null);
		rbNewgame = (RadioButton) headView.findViewById(R.id.rbNewgame);
		rbNewgame.setOnClickListener(this);
		rbDownmore = (RadioButton) headView.findViewById(R.id.rbDownmore);
		rbDownmore.setOnClickListener(this);
		rbNewadded = (RadioButton) headView.findViewById(R.id.rbNewadded);
		rbNewadded.setOnClickListener(this);
		rbScorehighest = (RadioButton) headView.findViewById(R.id.rbScorehighest);
		rbScorehighest.setOnClickListener(this);

		// 初始化 默认选中新游推荐
		rbNewgame.setTextColor(getResources().getColor(R.color.top_item_select));
		rbNewgame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rbNewgame.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_newgame_pressed, 0, 0);

		// Logs the default tab's event once, the same event a later click on that tab logs.
		BIStatistics.setEvent("3级Tab-游戏游戏分类_新游推荐", null);
		return headView;

	}

	@Override
	protected ListView createListView(Context context) {
		// This fragment listens for both pulls: the header pull refreshes and the footer pull
		// loads more.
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
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout containerLayout, View contentView) {
		// Supplies the project's own loading, empty and error view helper, with this fragment
		// passed in as its owner.
		return new SYLoadviewHelper(context, containerLayout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new FilterAdapter(getActivity());
	}

	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		// The mark is reinitialised before use, and the request always asks for page 1 so the list
		// starts over. Its final flag is true here and false in handleLoadNewData.
		taskMark.reinitTaskMark();
		gFilterTaskMark = (GameFilterTaskMark) taskMark;
		PageInfo p = gFilterTaskMark.getPageInfo();

		gFilterTaskMark.setIscrack(1);
		TaskOperationProxy tp = serverWrapper.getNewGameList(this,
				gFilterTaskMark, 1, p.getPageSize(), true, true);

		taskOperationList.add(tp);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object object,
			Exception e) {
		// Only results for this fragment's own mark with status 0 are taken. A null payload or any
		// other status leaves gameList as it was.
		if (taskMark == mTaskMark) {
			switch (taskMark.getTaskStatus()) {
			case 0:
				if (object != null) {
					gameList = (ArrayList<GameRankModel>) object;
				}
				break;
			}
		}
	}

	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object object,
			long expiredTime) {
		// The superclass handles the cache first. Only status 4 replaces the list with the cached
		// data.
		super.handleReceiveCache(taskMark, object, expiredTime);
		if (taskMark.getTaskStatus() == 4) {
			if (object != null) {
				gameList = (ArrayList<GameRankModel>) object;
			}
		}
	}

	@Override
	protected String getToastInfo(int msgCode) {
		// Maps message codes 300 to 306 to toast strings; any other code returns an empty string.
		String info = "";
		switch (msgCode) {
		case 300:
			info = getString(R.string.refresh_succ);
			break;
		case 301:
			info = getString(R.string.refresh_fail2);
			break;
		case 302:
			info = getString(R.string.load_fail);
			break;
		case 303:
			info = getString(R.string.load_end);
			break;
		case 304:
			info = getString(R.string.refresh_fail_404);
			break;

		case 305:
			info = getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			info = getString(R.string.no_net);
			break;
		}
		return info;
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark taskMark,
			Object object) {
		// On status 0 with data, the page number goes back to 1 and the list is replaced, so later
		// footer loads continue from the first page.
		switch (taskMark.getTaskStatus()) {
		case 0:
			if (object != null) {
				APageTaskMark pageTaskMark = (APageTaskMark) taskMark;
				PageInfo p = pageTaskMark.getPageInfo();
				p.setPageNum(1);
				gameList = (ArrayList<GameRankModel>) object;
			}
			break;
		}
	}
		
	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark, Object object) {
		// Appends the next page to the end of the list with no status check. A null payload adds
		// nothing.
		ArrayList<GameRankModel> temp = (ArrayList<GameRankModel>) object;
		if (temp != null)
			gameList.addAll((ArrayList<GameRankModel>) temp);
	}

	@Override
	public void onClick(View v) {
		// Each tab sets its sort type from 1 to 4, clears every tab's highlight, then highlights
		// itself at 15sp with its pressed icon. It then refreshes the list and logs its own event.
		switch (v.getId()) {
		case R.id.rbNewgame:
			gFilterTaskMark.setType(1);
			resetColor();
			rbNewgame.setTextColor(getResources().getColor(R.color.top_item_select));
			rbNewgame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbNewgame.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newgame_pressed, 0,0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_新游推荐", null);
			break;
		case R.id.rbDownmore:
			gFilterTaskMark.setType(2);
			resetColor();
			rbDownmore.setTextColor(getResources().getColor(R.color.top_item_select));
			rbDownmore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbDownmore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_downmore_pressed, 0,0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_下载最多", null);
			break;
		case R.id.rbNewadded:
			gFilterTaskMark.setType(3);
			resetColor();
			rbNewadded.setTextColor(getResources().getColor(R.color.top_item_select));
			rbNewadded.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbNewadded.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newadded_pressed, 0,0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_最新上架", null);
			break;
		case R.id.rbScorehighest:
			gFilterTaskMark.setType(4);
			resetColor();
			rbScorehighest.setTextColor(getResources().getColor(R.color.top_item_select));
			rbScorehighest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			rbScorehighest.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_scorehighest_pressed, 0,0);
			loadRefreshData();
			BIStatistics.setEvent("3级Tab-游戏游戏分类_分数最高", null);
			break;
		}
	}

	/**
	 * Puts all four tabs back to the unselected colour, 13sp text and normal icons; onClick calls
	 * this before highlighting the chosen tab.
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
		rbNewgame.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newgame, 0,0);
		rbDownmore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_downmore, 0,0);
		rbNewadded.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_newadded, 0,0);
		rbScorehighest.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_scorehighest, 0,0);
	}

	public void loadRefreshData() {
		// Hands the reload to the list view and passes 500 as the delay instead of requesting data
		// directly.
		gameListView.startReFlushDelay(500);
	}

	/**
	 * Adapter over the outer gameList; the base class inflates game_filter2_item and fills the
	 * holder before setData runs.
	 */
	private class FilterAdapter extends AAdapterFragment.ABaseAdapter {

		public FilterAdapter(Context con) {
			super();
		}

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
			GameRankModel gm = (GameRankModel) data;
			if (gm != null) {
				// Tags the model with its download position, made from form plus the section the
				// base statistics helper gives for this row.
				gm.setDownloadPotion(form + BIStatistics.get14Section(position));
			}
			holder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			holder.gameIcon.loadImage(gm.getPic());
			
			// Badge visibility is set before the name is cut, because the cutting below reads
			// these visibilities.
			if (gm.getIsBindGift() == 1) {
				holder.ivHaveGift.setVisibility(View.VISIBLE);
			} else {
				holder.ivHaveGift.setVisibility(View.GONE);
			}
			if (gm.getIsBindLive() == 1) {
				holder.ivHaveLive.setVisibility(View.VISIBLE);
			} else {
				holder.ivHaveLive.setVisibility(View.GONE);
			}
			String gameName = gm.getGameName();
			// The name is cut to fit the badges: 7 characters when both show, 8 when one shows, 10
			// when none show. For example, an 11-character name with no badges becomes its first
			// 10 characters plus "...".
			if (holder.ivHaveGift.getVisibility() == View.VISIBLE
					|| holder.ivHaveLive.getVisibility() == View.VISIBLE) {
				if (holder.ivHaveGift.getVisibility() == View.VISIBLE
						&& holder.ivHaveLive.getVisibility() == View.VISIBLE) {// 两个都有
					if (gameName.length() > 7) {
						holder.gameName
								.setText(gameName.substring(0, 7) + "...");
					} else {
						holder.gameName.setText(gameName);
					}
				} else { // 只有一个
					if (gameName.length() > 8) {
						holder.gameName
								.setText(gameName.substring(0, 8) + "...");
					} else {
						holder.gameName.setText(gameName);
					}
				}
			} else if (gameName.length() > 10) {
				holder.gameName.setText(gameName.substring(0, 10) + "...");
			} else {
				holder.gameName.setText(gameName); // 游戏名称
				
			}
			// Recommended games show the recommend icon and an orange name. All other games hide
			// the icon and reset the colour, because the row view may be reused.
			if (gm.getIsBindRecommend() == 1) {
				holder.filter2IsRecommand.setVisibility(View.VISIBLE);
				holder.gameName.setTextColor(getResources().getColor(
						R.color.dark_orange_game_text));
			}else{
				holder.filter2IsRecommand.setVisibility(View.GONE);
				holder.gameName.setTextColor(getResources().getColor(
						R.color.black_game_text));
				
			}
			// A null or empty package URL shows the subscription button in place of the download
			// button. The size text is visible in both cases.
			if (gm.getPackageUrl() == null || gm.getPackageUrl().equals("")) {
				holder.downloadButton.setVisibility(View.GONE);
				holder.gameDingyue.setVisibility(View.VISIBLE);
				holder.gameDingyue.setGameModel(gm, true);

				holder.gameDingyue.setEventBuriedName("游戏/游戏分类");
				holder.gameSize.setVisibility(View.VISIBLE);

			} else {
				holder.gameDingyue.setVisibility(View.GONE);
				holder.downloadButton.setVisibility(View.VISIBLE);
				
				holder.downloadButton.setDownloadModel(gm);
				
				holder.gameSize.setVisibility(View.VISIBLE);
			}

			// 游戏分数
			holder.gameScore.setText(String.format(
					getString(R.string.classify2_score),
					gm.getGameScore()));
			// 游戏大小
			String gameSizeStr = ToolUtil.parseLongToKbOrMb(gm.getGameSize(), 1);
			
			holder.gameSize.setText(gameSizeStr);
			// 游戏订阅数
			String subCount = StringUtils.getStatisticalFormat(gm
					.getSubcriptionIndex());
			holder.gameSubCount.setText(String.format(
					getString(R.string.classify2_sub),
					subCount));

			// 游戏下载数
			holder.gameDownCount.setText(String.format(
					getString(R.string.classify2_download),
					gm.getDownloadCount()));

			// The icon carries the row position and the item layout carries the model;
			// onOneItemClick reads the model back from that tag.
			holder.gameIcon.setTag(position);
			holder.relativefilter2Item.setTag(gm);

		}

	}

	/**
	 * Views are bound to these fields through the ViewInject ids. The click handler on the whole
	 * item opens the detail page for the game stored in the item's tag.
	 */
	private class ItemHolder {
		@ViewInject(R.id.filter2GameIcon)
		public CornerRectangleImageView gameIcon; // 游戏图标
		@ViewInject(R.id.filter2GameName)
		public TextView gameName; // 游戏名称
		@ViewInject(R.id.filter2GameScore)
		public TextView gameScore; // 游戏分数
		@ViewInject(R.id.filter2GameSize)
		public TextView gameSize; // 游戏大小
		@ViewInject(R.id.filter2GameSub)
		public TextView gameSubCount; // 游戏订阅数

		@ViewInject(R.id.filter2GameDownCount)
		public TextView gameDownCount; // 游戏下载数

		@ViewInject(R.id.filter2GameDownloadBtn)
		public SimpleDownloadButton downloadButton; // 游戏下载按钮
		@ViewInject(R.id.filter2IsRecommand)
		public ImageView filter2IsRecommand; // 游戏 是否是推荐游戏
		@ViewInject(R.id.filter2HaveGift)
		public ImageView ivHaveGift; // 游戏有礼
		@ViewInject(R.id.filter2HaveLive)
		public ImageView ivHaveLive; // 游戏直播
		@ViewInject(R.id.filter2GameDingyue)
		public SubscriptionButton gameDingyue;// 游戏订阅

		@ViewInject(R.id.relativefilter2Item)
		public RelativeLayout relativefilter2Item;

		@OnClick(R.id.relativefilter2Item)
		public void onOneItemClick(View v) {

			GameRankModel gameitem = (GameRankModel) v.getTag();
			PageCtrl.startGameDetailPage(getActivity(), gameitem.getGameId());
		}

	}
}
