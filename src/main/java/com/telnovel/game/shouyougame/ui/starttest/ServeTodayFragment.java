/*
 * Shows a sticky-header list of game server openings built from two separately paged requests: a
 * "today" list fetched under its own task mark and a "tomorrow" list fetched under the base
 * class's task mark. receiveResult tells the two results apart by their mark. It keeps today rows
 * in todaylist and hands tomorrow results to the base class. The handleReceiveResult and
 * handle...RefreshComplete overrides then build gameList as today rows followed by tomorrow rows.
 * todayNum marks where the today rows end, and the adapter uses it for header grouping, click
 * statistics and download positions. A handler registered with the framework redraws the list on
 * every message until the fragment is destroyed.
 */
package com.telnovel.game.shouyougame.ui.starttest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.APageTaskMark.PageInfo;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.ServeWarnButton;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.stickylistheaders.StickyListHeadersAdapter;
import com.telnovel.game.view.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ServeTodayFragment extends AListViewFragment {

	private static final String TAG = "ServeTodayFragment";

	/**
	 * Issues every today and tomorrow list request; each call passes this fragment as the receiver
	 * of the result.
	 */
	private ServerWrapper serverWrapper;
	private DownloadMsgHandler mDownloadMsgHandler;
	private SYFramework mSyFramework;

	/**
	 * Backing data of the adapter: the todayNum today rows come first, then every tomorrow row
	 * loaded so far across pages.
	 */
	private ArrayList<GameServeModel> gameList = new ArrayList<GameServeModel>();
	/**
	 * Prefix joined with a row section in setData to form the download position of today rows.
	 */
	private String form = "";
	/**
	 * Separate mark for today requests, so receiveResult can route results by comparing identity
	 * with super.mTaskMark.
	 */
	private MPageTaskMark todayTask = new MPageTaskMark();
	/**
	 * Number of today rows at the head of gameList. The adapter reads it for header ids, header
	 * counts, click statistics and download positions.
	 */
	private int todayNum = 0;
	/**
	 * Last successful today count; the fall-through branch of receiveResult restores todayNum from
	 * it after handleRefreshData has reset it to 0.
	 */
	private int tempNum = 0;
	/**
	 * Running total of tomorrow rows; every merged tomorrow page adds its size, and only
	 * handleRefreshData resets it. The "upcoming" header shows it.
	 */
	private int yesterdayNum = 0;

	/**
	 * Most recent today page; kept apart so it can be put at the head of gameList whichever
	 * request finishes first.
	 */
	private ArrayList<GameServeModel> todaylist = new ArrayList<GameServeModel>();

	public ServeTodayFragment(Context context, String form) {
		super(context);
		Log.e(TAG, "ServeTodayFragment 构造");
		this.form = form;
		serverWrapper = new ServerWrapper(context);

		// 初始化下载管理
		mSyFramework = ((SYFrameworkApplication) context
				.getApplicationContext()).getSYFramework();
		mDownloadMsgHandler = new DownloadMsgHandler();
		// The handler stays registered with the application-wide framework until onDestroy
		// unregisters it.
		mSyFramework.registerHandler(mDownloadMsgHandler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "ServeTodayFragment onCreate");
	}

	@Override
	protected void handleLoadNewData(ATaskMark mTaskMark) {
		Log.e(TAG, "ServeTodayFragment handleLoadNewData");
		if (gameList.size() == 0) {
			Log.e(TAG, "ServeTodayFragment today");
			MPageTaskMark mpageTaskMark = todayTask;
			PageInfo pageInfo = mpageTaskMark.getPageInfo();
			TaskOperationProxy taskOperation = serverWrapper.getServeList(
					this, mpageTaskMark, pageInfo.getNextPageNum(),
					pageInfo.getPageSize(), false, true, "today");
			// Today is fetched only while nothing is shown yet; later load-more calls page through
			// the tomorrow list alone.
			taskOperationList.add(taskOperation);
		}

		Log.e(TAG, "ServeTodayFragment tomorrow");
		MPageTaskMark mpageTaskMark = (MPageTaskMark) mTaskMark;
		PageInfo pageInfo = mpageTaskMark.getPageInfo();
		TaskOperationProxy taskOperation = serverWrapper.getServeList(this,
				mpageTaskMark, pageInfo.getNextPageNum(), pageInfo.getPageSize(),
				false, true, "tomorrow");
		// Tomorrow uses the mark the base class passes in, which is super.mTaskMark, so its result
		// goes to the base class in receiveResult.
		taskOperationList.add(taskOperation);
	}

	@Override
	protected ListView createListView(Context context) {
		Log.e(TAG, "ServeTodayFragment createListView");
		StickyListHeadersListView listView = new StickyListHeadersListView(
				context);
		listView.setOnHeaderRefreshListener(this);
		listView.setOnFooterRefreshListener(this);
		return listView;
	}

	@Override
	protected void setListViewParameter(ListView abstractListView) {
		super.setListViewParameter(abstractListView);
		Log.e(TAG, "ServeTodayFragment setListViewParameter");
		abstractListView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout loadLayout, View contentView) {
		Log.e(TAG, "ServeTodayFragment SYLoadviewHelper");
		return new SYLoadviewHelper(context, loadLayout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		Log.e(TAG, "ServeTodayFragment createItemAdapter");
		return new TodayAdapter(getActivity());
	}

	@Override
	protected void handleReceiveResult(ATaskMark mTaskMark, Object result,
			Exception exception) {
		Log.e(TAG, "ServeTodayFragment handleReceiveResult");
		if (mTaskMark == super.mTaskMark
				&& mTaskMark.getTaskStatus() == 0) {
			if (result != null) {
				ArrayList<GameServeModel> list = (ArrayList<GameServeModel>) result;
				if (list != null) {
					yesterdayNum = list.size() + yesterdayNum;
					if (gameList.isEmpty()) {
						gameList.addAll(todaylist);
					}
					gameList.addAll(list);
				}
				
				for (int i=0; i<list.size(); i++) {
					Log.e(TAG, list.get(i).getGameName() );
				}
				
			}
		}
	}

	@Override
	protected void handleReceiveCache(ATaskMark mTaskMark, Object result,
			long time) {
		Log.e(TAG, "ServeTodayFragment handleReceiveCache");
	}

	@Override
	protected void handleRefreshData(ATaskMark mTaskMark) {
		Log.e(TAG, "ServeTodayFragment handleRefreshData 加载2个接口");
		// Counts restart from zero because the headers show totals that would otherwise keep
		// growing with each refresh. Both requests below ask for page 1 instead of the next page.
		todayNum = 0;
		yesterdayNum = 0;
		MPageTaskMark mpageTaskMark = todayTask;
		PageInfo pageInfo = mpageTaskMark.getPageInfo();
		TaskOperationProxy top = serverWrapper.getServeList(this, mpageTaskMark,
				1, pageInfo.getPageSize(), false, true, "today");
		taskOperationList.add(top);

		mpageTaskMark = (MPageTaskMark) mTaskMark;
		pageInfo = mpageTaskMark.getPageInfo();
		TaskOperationProxy taskOperation = serverWrapper.getServeList(this,
				mpageTaskMark, 1, pageInfo.getPageSize(), false, true,
				"tomorrow");
		// Both proxies are added to taskOperationList, the list the base class keeps of running
		// requests.
		taskOperationList.add(taskOperation);

	}
	

	@Override
	public void receiveResult(ATaskMark mTaskMark, Object result,
			Response response, Exception exception) {
		Log.e(TAG, "ServeTodayFragment receiveResult === receiveResult  === receiveResult");
		if (mTaskMark == super.mTaskMark
				&& mTaskMark.getTaskStatus() == 0 && result != null) {
			Log.e(TAG, "明天的信息");
			super.receiveResult(mTaskMark, result, response, exception);
		} else if (mTaskMark == todayTask
				&& mTaskMark.getTaskStatus() == 0 && result != null) {
			Log.e(TAG, "今天的信息");
			// The today list is only stored here and not passed to the base class. It reaches
			// gameList when a tomorrow result is merged, or just below when that merge came first.
			List<GameServeModel> oldToday = todaylist;
			// The new today page replaces the old one instead of being appended, so todayNum
			// always equals the size of the latest today page.
			todaylist = (ArrayList<GameServeModel>) result;
			todayNum = todaylist.size();
			tempNum = todayNum;
			// 明天的列表先到时今天的行还没排进去：放到已显示的行前面（换掉上一次的今天行）
			if (!gameList.isEmpty()) {
				// When tomorrow rows are already shown, the previous today rows are removed only
				// if the head of gameList still equals them. Example: old today [t1,t2] and
				// gameList [t1,t2,x1,x2] become [x1,x2], and then the new today page is put in
				// front.
				if (gameList.size() >= oldToday.size() && gameList.subList(0, oldToday.size()).equals(oldToday)) {
					gameList.subList(0, oldToday.size()).clear();
				}
				gameList.addAll(0, todaylist);
				// The base class is skipped for today results, so the list must be redrawn here
				// after the prepend.
				notifyDataSetChanged();
			}
			for (int i=0; i<todaylist.size(); i++) {
				Log.e(TAG, todaylist.get(i).getGameName() );
			}
		} else {
			// Failed or null results, and results for other marks, end up here. todayNum falls
			// back to the last good today count before the base class handles the result.
			todayNum = tempNum;
			super.receiveResult(mTaskMark, result, response, exception);
		}

	}

	@Override
	protected String getToastInfo(int toastType) {
		// Maps the toast codes 300 to 306 to string resources; any other code gives an empty
		// string.
		String toastStr = "";
		switch (toastType) {
		case 300:
			toastStr = getString(R.string.refresh_succ);
			break;
		case 301:
			toastStr = getString(R.string.refresh_fail2);
			break;
		case 302:
			toastStr = getString(R.string.load_fail);
			break;
		case 303:
			toastStr = getString(R.string.load_end);
			break;
		case 304:
			toastStr = getString(R.string.refresh_fail_404);
			break;
		case 305:
			toastStr = getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			toastStr = getString(R.string.no_net);
			break;
		default:
			break;
		}
		return toastStr;
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark mTaskMark,
			Object result) {
		Log.e(TAG, "ServeTodayFragment handleHeaderRefreshComplete");
		// Runs only for a successful, non-null result; on failure gameList keeps its old rows.
		if (mTaskMark.getTaskStatus() == 0) {	
			if (result != null) {
				PageInfo pageInfo = ((APageTaskMark) mTaskMark).getPageInfo();
				// After a pull-to-refresh the tomorrow mark is set back to page 1, so the next
				// footer load asks for page 2.
				pageInfo.setPageNum(1);
				// The whole list is rebuilt as the current today rows followed by the fresh
				// tomorrow page. Any today page that arrives later is prepended by receiveResult.
				gameList.clear();		
					ArrayList<GameServeModel> list = (ArrayList<GameServeModel>) result;
					if (list != null) {
						yesterdayNum = list.size() + yesterdayNum;
						gameList.addAll(todaylist);
						gameList.addAll(list);
					}
					for (int i=0; i<list.size(); i++) {
						Log.e(TAG, list.get(i).getGameName() );
					}
				
			}
		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark mTaskMark,
			Object result) {
		Log.e(TAG, "ServeTodayFragment handleFooterRefreshComplete");
		
		// No status check here: any non-null tomorrow page is appended after the rows already
		// shown and added to the tomorrow count.
		ArrayList<GameServeModel> list = (ArrayList<GameServeModel>) result;
		if (list != null) {
			yesterdayNum = list.size() + yesterdayNum;
			gameList.addAll(list);
			for (int i=0; i<list.size(); i++) {
				Log.e(TAG, list.get(i).getGameName() );
			}
		}
		Log.e(TAG, "ServeTodayFragment handleFooterRefreshComplete end" );
	
	}

	/**
	 * Redraws the list on every message the framework sends to it, whatever the message content
	 * is.
	 */
	private class DownloadMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (this != null) {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown so the framework stops posting redraws to this
		// fragment.
		if (mSyFramework != null && mDownloadMsgHandler != null) {
			mSyFramework.unregisterHandler(mDownloadMsgHandler);
		}
		super.onDestroy();
	}
	
	private class ItemHolder {
		@ViewInject(R.id.testGameIcon)
		public CornerRectangleImageView gameIcon;

		@ViewInject(R.id.testTime)
		public TextView tvTime;

		@ViewInject(R.id.testDay)
		public TextView tvDay;

		@ViewInject(R.id.serverName)
		public TextView serverName;

		@ViewInject(R.id.testGameName)
		public TextView gameName;

		@ViewInject(R.id.testHaveGift)
		public ImageView testHaveGift;

		@ViewInject(R.id.testGameType)
		public TextView gameType;

		@ViewInject(R.id.testGameCompany)
		public TextView gameCompany;

		@ViewInject(R.id.serveWarn)
		public ServeWarnButton serveWarn;

		@ViewInject(R.id.testGameDingyue)
		public SubscriptionButton testGameDingyue;

		@ViewInject(R.id.testGameDownloadBtn)
		public SimpleDownloadButton downloadButton;

		@ViewInject(R.id.relativeTestItem)
		public RelativeLayout relativeTestItem;

		/**
		 * 每个Item的点击事件 打开详情页
		 * 
		 */
		@OnClick(R.id.relativeTestItem)
		public void onOneItemClick(View view) {
			ImageLoadView im = (ImageLoadView) view
					.findViewById(R.id.testGameIcon);
			// setData stores the adapter position as the icon's tag, so the click can be mapped
			// back to a row.
			int position = (Integer) im.getTag();

			// Rows below todayNum are today rows. Only the first 10 of each section report an
			// event, with a 1-based rank: position 3 gives "第4位".
			if (position < todayNum) {
				if (position < 10) {
					int topPosition = position + 1;
					String AtopPosition = String.valueOf(topPosition);
					Map<String, String> map = new HashMap<String, String>();
					map.put("具体位置", "第" + AtopPosition + "位");
					BIStatistics.setEvent("Top10-开服开测表今日开服", map);
				}
			} else {
				// Tomorrow rank counts from the first row after the today rows. Example: with
				// todayNum 5, position 7 is tomorrow index 2 and reports "第3位".
				if (position - todayNum < 10) {
					int tomorrowPosition = position - todayNum;
					String ctomorrowPosition = String
							.valueOf(tomorrowPosition + 1);
					Map<String, String> map = new HashMap<String, String>();
					map.put("具体位置", "第" + ctomorrowPosition + "位");
					BIStatistics.setEvent("Top10-开服开测表即将开服", map);
				}
			}
			// The clicked view is relativeTestItem, whose tag setData sets to the row's model.
			GameServeModel gameItem = (GameServeModel) view.getTag();
			PageCtrl.startGameDetailPage(getActivity(), gameItem.getGameId());
		}
	}

	private class HeaderViewHolder {
		TextView tvStickyHeaderLeft;
		TextView tvStickyHeaderDay;
		TextView tvStickyHeaderRight;
		TextView tvStickyHeaderNum;
	}

	private class TodayAdapter extends AAdapterFragment.ABaseAdapter implements
			StickyListHeadersAdapter {

		public TodayAdapter(Context mContext) {
			super();
		}

		@Override
		public int getCount() {
			// Size and items come straight from gameList, so every change to that list needs
			// notifyDataSetChanged to show.
			return gameList.size();
		}

		@Override
		public Object getItem(int position) {
			return gameList.get(position);
		}

		@Override
		protected int getContainerLayoutRes() {
			return R.layout.game_today_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ItemHolder();
		}

		@Override
		protected void setData(int position, Object viewHolderObj, Object data) {
			ItemHolder holder = (ItemHolder) viewHolderObj;
			GameServeModel gameModel = (GameServeModel) data;

			if (gameModel != null) {
				// Only today rows get a download position. Example: with todayNum 3, positions 0
				// to 2 qualify and position 3 does not.
				if ((position + 1) <= todayNum) {
					gameModel.setDownloadPotion(form
							+ BIStatistics.get14Section(position));
				}
			}

			holder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			holder.gameIcon.loadImage(gameModel.getPic());

			// 时间
			long serveTime = Long.parseLong(gameModel.getServerTime());
			// The server time is stored in seconds and is multiplied by 1000 to get milliseconds
			// for the formatters.
			String time = StringUtils.convertSecondsToHHMMString(serveTime
					* 1000);
			String day = StringUtils.convertSecondsToMMDD2String(serveTime
					* 1000);

			holder.tvTime.setText(time);
			holder.tvDay.setText(day);

			// 服务器名称
			String serverName = gameModel.getServerName();
			holder.serverName.setVisibility(View.VISIBLE);
			// Names longer than 5 characters are cut to 4 plus an ellipsis: "ABCDEF" is shown as
			// "ABCD...".
			if (serverName.length() > 5) {
				String cutServerName = serverName.substring(0, 4) + "...";
				holder.serverName.setText(cutServerName);
			} else {
				holder.serverName.setText(serverName);
			}

			String gamename = gameModel.getGameName();
			// 是否有礼包,控制长度
			if (gameModel.isExistGift()) {
				// A gift icon takes up room in the row, so names are cut after 5 characters when a
				// gift exists and after 7 otherwise.
				if (gamename.length() > 5) {
					String cutGamename = gamename.substring(0, 5) + "...";
					holder.gameName.setText(cutGamename);
				} else {
					holder.gameName.setText(gamename);
				}
			} else {
				if (gamename.length() > 7) {
					String cutGamename = gamename.substring(0, 7) + "...";
					holder.gameName.setText(cutGamename);
				} else {
					holder.gameName.setText(gamename);
				}
			}

			if (gameModel.isExistGift()) {
				holder.testHaveGift.setVisibility(View.VISIBLE);
			} else {
				holder.testHaveGift.setVisibility(View.GONE);
			}

			String type = gameModel.getCategoryName();
			holder.gameType.setText(type);

			String company = gameModel.getDeveloperCompany();
			holder.gameCompany.setText(company);

			// 设置信息
			holder.serveWarn.setVisibility(View.VISIBLE);
			holder.serveWarn.setGameModel(gameModel);

			// 下载和订阅的控制显示
			if (gameModel.getPackageUrl() != null
					&& !gameModel.getPackageUrl().equals("")) {
				// A non-empty package URL shows the download button; otherwise the subscription
				// button is shown in its place.
				holder.testGameDingyue.setVisibility(View.GONE);
				holder.downloadButton.setVisibility(View.VISIBLE);
				holder.downloadButton.setDownloadModel(gameModel);
			} else {
				holder.downloadButton.setVisibility(View.GONE);
				holder.testGameDingyue.setVisibility(View.VISIBLE);
				holder.testGameDingyue
						.setGameModel(gameModel, true);
				holder.testGameDingyue.setEventBuriedName("开服开测表");
			}

			// These tags are read back by onOneItemClick, so they must be set every time a
			// recycled row is bound.
			holder.gameIcon.setTag(position);
			holder.relativeTestItem.setTag(gameModel);
		}

		/**
		 * Inflates sticky_header2 once per recycled view and keeps its text views in a
		 * HeaderViewHolder stored as the view's tag.
		 */
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {

			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.sticky_header2, null);

				holder.tvStickyHeaderLeft = (TextView) convertView
						.findViewById(R.id.tvStickyHeaderLeft);
				holder.tvStickyHeaderDay = (TextView) convertView
						.findViewById(R.id.tvStickyHeaderDay);
				holder.tvStickyHeaderRight = (TextView) convertView
						.findViewById(R.id.tvStickyHeaderRight);
				holder.tvStickyHeaderNum = (TextView) convertView
						.findViewById(R.id.tvStickyHeaderNum);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			long time = Long.parseLong(gameList.get(position).getServerTime());
			String mmdd = StringUtils.convertSecondsToMMDDString(time * 1000);
			// The label depends on whether this row's date matches the current date, not on
			// todayNum. Both values are passed in milliseconds.
			String nowmmdd = StringUtils.convertSecondsToMMDDString(System
					.currentTimeMillis());

			// 初始化头部
			if (mmdd.equals(nowmmdd)) {// 今日开服
				holder.tvStickyHeaderLeft.setText("今日开服");
				holder.tvStickyHeaderRight.setVisibility(View.VISIBLE);
				holder.tvStickyHeaderRight.setText("款手游今日开服");
				holder.tvStickyHeaderNum.setVisibility(View.VISIBLE);
				holder.tvStickyHeaderNum.setText(todayNum + "");
				holder.tvStickyHeaderDay.setVisibility(View.VISIBLE);

			} else {// 即将开服
				holder.tvStickyHeaderLeft.setText("即将开服");
				holder.tvStickyHeaderRight.setVisibility(View.VISIBLE);
				holder.tvStickyHeaderRight.setText("款手游即将开服");
				holder.tvStickyHeaderNum.setVisibility(View.VISIBLE);
				// The upcoming header shows the running tomorrow total and hides the date view.
				holder.tvStickyHeaderNum.setText(yesterdayNum + "");
				holder.tvStickyHeaderDay.setVisibility(View.GONE);
			}

			// 设置日期
			holder.tvStickyHeaderDay.setText(mmdd);

			return convertView;
		}

		/**
		 * All today rows share the id todayNum and all other rows share gameList.size(), which
		 * gives two header groups. Example: todayNum 3 and 8 rows give id 3 for positions 0 to 2
		 * and id 8 for positions 3 to 7. When todayNum is 0, every row falls into one group.
		 */
		@Override
		public long getHeaderId(int position) {	
			if(todayNum == 0 || todayNum <= position)
				return gameList.size();
			else
				return todayNum;
		}
	}

}
