/*
 * Shows a paged list of games fetched with the "yesterday" filter, grouped under sticky headers
 * built from each game's test time. handleLoadNewData and handleRefreshData request pages through
 * ServerWrapper, and the result, cache and header-refresh callbacks replace gameList while footer
 * loads append to it. StickyListAdapter reads gameList directly for counts, header ids and row
 * binding, so gameList is the state shared between the task callbacks and the list. A handler
 * registered with the framework in the constructor redraws the list on every message it receives
 * and is unregistered in onDestroy.
 */
package com.telnovel.game.shouyougame.ui.starttest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.zenlanor.fz.syframework.task.APageTaskMark;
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
import com.telnovel.game.shouyougame.bean.GameTestModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.stickylistheaders.StickyListHeadersAdapter;
import com.telnovel.game.view.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint check is silenced because the fragment's only constructor takes arguments, so there is
 * no no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class TestYesterdayFragment extends AListViewFragment {

	private ServerWrapper serverWrapper;
	private SYFramework mSyFramework;
	private DownloadMsgHandler mDownloadMsgHandler;
	private ArrayList<GameTestModel> gameList = new ArrayList<GameTestModel>();
	/**
	 * Prefix placed before each row's section label when setData fills in the game's download
	 * position.
	 */
	private String form = "";

	/**
	 * The application context must be an SYFrameworkApplication or the cast throws; the handler
	 * registered here stays registered until onDestroy.
	 */
	public TestYesterdayFragment(Context context, String form) {
		super(context);
		this.form = form;
		serverWrapper = new ServerWrapper(context);
		mSyFramework = ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
		mDownloadMsgHandler = new DownloadMsgHandler();
		mSyFramework.registerHandler(mDownloadMsgHandler);
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
		// Asks for the page after the last one loaded, with the page size kept in the task mark's
		// PageInfo.
		TaskOperationProxy taskOperation = serverWrapper.getTestList(this, pageTaskMark, pageInfo.getNextPageNum(),
				pageInfo.getPageSize(), true, false, "yesterday");
		taskOperationList.add(taskOperation);
	}

	@Override
	protected ListView createListView(Context context) {
		StickyListHeadersListView listView = new StickyListHeadersListView(context);
		listView.setOnHeaderRefreshListener(this);
		listView.setOnFooterRefreshListener(this);
		return listView;
	}

	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
		return new SYLoadviewHelper(context, containerLayout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		StickyListAdapter adaptr = new StickyListAdapter(getActivity());
		return adaptr;
	}

	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		// A refresh always asks for page 1, so the list restarts from the first page.
		TaskOperationProxy taskOperation = serverWrapper.getTestList(this, pageTaskMark, 1, pageTaskMark.getPageInfo()
				.getPageSize(), true, true, "yesterday");
		taskOperationList.add(taskOperation);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
		// status 0: task succeeded
		if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0 && result != null) {
			// Results for any task mark other than this fragment's own mTaskMark are ignored, and
			// a failed or empty result leaves the current list in place.
			gameList = (ArrayList<GameTestModel>) result;
		}
	}

	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cache, long cacheTime) {
		// The base class handles the cache first; the list is replaced only afterwards.
		super.handleReceiveCache(taskMark, cache, cacheTime);
		// status 4: result served from cache
		if (taskMark.getTaskStatus() == 4 && cache != null) {
			gameList = (ArrayList<GameTestModel>) cache;
		}
	}

	@Override
	protected String getToastInfo(int toastType) {
		String string;

		// Codes 300 to 306 each map to a string resource; any other code returns an empty string.
		switch (toastType) {
		case 300:
			string = getString(R.string.refresh_succ);
			break;
		case 301:
			string = getString(R.string.refresh_fail2);
			break;
		case 302:
			string = getString(R.string.load_fail);
			break;
		case 303:
			string = getString(R.string.load_end);
			break;
		case 304:
			string = getString(R.string.refresh_fail_404);
			break;
		case 305:
			string = getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			string = getString(R.string.no_net);
			break;
		default:
			string = "";
			break;
		}
		return string;
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {

		if (taskMark.getTaskStatus() == 0 && result != null) {
			((APageTaskMark) taskMark).getPageInfo().setPageNum(1);
			if (result != null) {
				gameList = (ArrayList<GameTestModel>) result;
			}
		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
		// Footer results are appended with no check for duplicates; a null result leaves the list
		// unchanged.
		ArrayList<GameTestModel> resultList = (ArrayList<GameTestModel>) result;
		if (resultList != null) {
			gameList.addAll(resultList);
		}
	}

	/**
	 * Fields are filled from the game_today_item row layout through the ViewInject ids, and the
	 * click method is bound through OnClick.
	 */
	private class ItemHolder {
		@ViewInject(R.id.testGameIcon)
		public CornerRectangleImageView gameIcon;

		@ViewInject(R.id.testGameDownloadBtn)
		public SimpleDownloadButton downloadButton;

		@ViewInject(R.id.testGameName)
		public TextView gameName;

		@ViewInject(R.id.testGameType)
		public TextView gameType;

		@ViewInject(R.id.testGameCompany)
		public TextView gameCompany;

		@ViewInject(R.id.testGameDingyue)
		public SubscriptionButton testGameDingyue;

		@ViewInject(R.id.testDay)
		public TextView tvDay;

		@ViewInject(R.id.testTime)
		public TextView tvTime;

		@ViewInject(R.id.testHaveGift)
		public ImageView testHaveGift;

		@ViewInject(R.id.testTestState)
		public ImageView testTestState;

		@ViewInject(R.id.relativeTestItem)
		public RelativeLayout relativeTestItem;

		@OnClick(R.id.relativeTestItem)
		public void onOneItemClick(View view) {
			// The position comes from the icon tag and the model from the row tag, both set at the
			// end of setData. Position 0 is logged as place 1, and positions 10 and above send no
			// event.
			ImageLoadView im = (ImageLoadView) view.findViewById(R.id.testGameIcon);
			int position = (Integer) im.getTag();
			if (position < 10) {
				String topPosition = String.valueOf(position + 1);
				Map<String, String> params = new HashMap<String, String>();
				params.put("具体位置", "第" + topPosition + "位");
				BIStatistics.setEvent("Top10-开服开测表已经开测", params);
			}
			GameTestModel model = (GameTestModel) view.getTag();
			PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
		}
	}

	public class StickyListAdapter extends AAdapterFragment.ABaseAdapter implements StickyListHeadersAdapter {

		/**
		 * The context argument is not used.
		 */
		public StickyListAdapter(Context mContext) {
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
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {

			HeaderViewHolder hvh;

			if (convertView == null) {
				hvh = new HeaderViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sticky_header, null);
				hvh.tvHeader = (TextView) convertView.findViewById(R.id.tvStickyHeaderDay);
				hvh.tvStickyHeaderState = (TextView) convertView.findViewById(R.id.tvStickyHeaderState);
				convertView.setTag(hvh);
			} else {
				hvh = (HeaderViewHolder) convertView.getTag();
			}

			// The test time is a string of seconds and is multiplied by 1000 for the millisecond
			// formatter; a non-numeric value throws NumberFormatException.
			long testTime = Long.parseLong(gameList.get(position).getTestTime());
			String time = StringUtils.convertSecondsToYYMMString(testTime * 1000);
			hvh.tvHeader.setText(time);

			hvh.tvStickyHeaderState.setText(getString(R.string.game_test_state));

			return convertView;
		}

		// Header ids must be stable: the same position always returns the same id.
		@Override
		public long getHeaderId(int position) {
			long testTime = Long.parseLong(gameList.get(position).getTestTime());
			String time = StringUtils.convertSecondsToYYMMString(testTime * 1000);
			// The time is formatted and then converted back to a number, so every game whose time
			// formats to the same string gets the same id and shares one header.
			return StringUtils.convertYYMMtoSeconds(time);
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
		protected void setData(int position, Object viewHolder, Object data) {
			ItemHolder itemHolder = (ItemHolder) viewHolder;
			GameTestModel gameModel = (GameTestModel) data;
			if (gameModel != null) {
				// For example, a form value followed by the label BIStatistics.get14Section
				// returns for this position.
				gameModel.setDownloadPotion(form + BIStatistics.get14Section(position));
			}

			itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			itemHolder.gameIcon.loadImage(gameModel.getPic());
			// Seconds are turned into milliseconds before both the time and the day text are
			// formatted.
			long testTime = Long.parseLong(gameModel.getTestTime());
			String time = StringUtils.convertSecondsToHHMMString(testTime * 1000);
			String day = StringUtils.convertSecondsToMMDD2String(testTime * 1000);
			itemHolder.tvTime.setText(time);
			itemHolder.tvDay.setText(day);

			// Set visible first because a recycled row may still be hidden from an earlier game
			// with an unknown status.
			itemHolder.testTestState.setVisibility(View.VISIBLE);
			String testState = gameModel.getTestStatus();
			// Status strings "1" to "5" each choose a badge drawable; any other value hides the
			// badge, and a null status throws.
			if (testState.equals("2")) {
				itemHolder.testTestState.setBackgroundResource(R.drawable.game_package_test);
			} else if (testState.equals("3")) {
				itemHolder.testTestState.setBackgroundResource(R.drawable.game_closed_test);
			} else if (testState.equals("4")) {
				itemHolder.testTestState.setBackgroundResource(R.drawable.game_public_test);
			} else if (testState.equals("1")) {
				itemHolder.testTestState.setBackgroundResource(R.drawable.game_priview);
			} else if (testState.equals("5")) {
				itemHolder.testTestState.setBackgroundResource(R.drawable.game_bussiness_test);
			} else {
				itemHolder.testTestState.setVisibility(View.GONE);
			}

			// Shorter name when the gift icon takes up space in the row
			String name = gameModel.getGameName();
			if (gameModel.isExistGift()) {
				// For example, a 9-character name is shown as its first 5 characters plus "..."
				// when there is a gift, or its first 7 plus "..." when there is none; a
				// 6-character name without a gift is shown whole.
				if (name.length() > 5) {
					itemHolder.gameName.setText(name.substring(0, 5) + "...");
				} else {
					itemHolder.gameName.setText(name);
				}
			} else {
				if (name.length() > 7) {
					itemHolder.gameName.setText(name.substring(0, 7) + "...");
				} else {
					itemHolder.gameName.setText(name);
				}
			}

			if (gameModel.isExistGift()) {
				itemHolder.testHaveGift.setVisibility(View.VISIBLE);
			} else {
				itemHolder.testHaveGift.setVisibility(View.GONE);
			}

			String categoryName = gameModel.getCategoryName();
			itemHolder.gameType.setText(categoryName);

			String company = gameModel.getDeveloperCompany();
			itemHolder.gameCompany.setText(company);

			// Exactly one of the two buttons is visible: a non-empty package URL shows the
			// download button, otherwise the subscription button is shown and bound.
			if (gameModel.getPackageUrl() != null && !gameModel.getPackageUrl().equals("")) {
				itemHolder.testGameDingyue.setVisibility(View.GONE);
				itemHolder.downloadButton.setVisibility(View.VISIBLE);
				itemHolder.downloadButton.setDownloadModel(gameModel);
			} else {
				itemHolder.downloadButton.setVisibility(View.GONE);
				itemHolder.testGameDingyue.setVisibility(View.VISIBLE);
				itemHolder.testGameDingyue.setGameModel(gameModel, true);
				itemHolder.testGameDingyue.setEventBuriedName("开服开测表");
			}
			// onOneItemClick reads both tags, so they must be set on every bind, including for
			// recycled rows.
			itemHolder.gameIcon.setTag(position);
			itemHolder.relativeTestItem.setTag(gameModel);
		}
	}

	private class HeaderViewHolder {
		TextView tvHeader;
		TextView tvStickyHeaderState;
	}

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that built the
	 * fragment; every message it receives redraws the whole list.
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
		// The handler is unregistered before the base teardown so the framework no longer delivers
		// messages to this fragment.
		if (mSyFramework != null && mDownloadMsgHandler != null) {
			mSyFramework.unregisterHandler(mDownloadMsgHandler);
		}
		super.onDestroy();
	}

}
