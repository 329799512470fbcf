/*
 * Shows the must-play games as a list whose rows each hold three games. Initial loads and
 * pull-down refreshes both ask ServerWrapper.getMustPlayList for the list and keep the returned
 * proxy in taskOperationList. Network results, header-refresh results and cached data each replace
 * mGameModel outright. TestAdapter reads that shared list to size the rows and fill each cell.
 * Each cell gets an image, name, size and score, and either a download button or a subscribe
 * button.
 */
package com.telnovel.game.shouyougame.ui.must;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

//必玩游戏
@SuppressLint("ValidFragment")
public class MustPlayFragment extends AListViewFragment {

	private static final String TAG = "MustPlayFragment";
	/**
	 * Starts empty, so getCount gives zero rows until the first result arrives. It is swapped for
	 * the received list rather than appended to.
	 */
	private ArrayList<MobileGameModel> mGameModel;
	private ServerWrapper serverWrapper;

	public MustPlayFragment(Context context) {
		super(context);
		mGameModel = new ArrayList<MobileGameModel>();
		serverWrapper = new ServerWrapper(context);
	}

	// 获取必玩游戏信息
	@Override
	protected void handleLoadNewData(ATaskMark mark) {
		MPageTaskMark pageTaskMark = (MPageTaskMark) mark;
		// Differs from handleRefreshData only in the last boolean passed to getMustPlayList.
		TaskOperationProxy getMustPlay = serverWrapper.getMustPlayList(this, pageTaskMark, true, false);
		taskOperationList.add(getMustPlay);
	}

	@Override
	protected ListView createListView(Context context) {
		ListView listView = new DropDownUpListView(context);
		((DropDownUpListView) listView).setOnHeaderRefreshListener(this);
		return listView;
	}

	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		// 去掉分割线
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout mExtractView, View mOutsideView) {

		SYLoadviewHelper sYViewHelper = new SYLoadviewHelper(context, mExtractView, mOutsideView, this);
		return sYViewHelper;
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		TestAdapter adapter = new TestAdapter();
		return adapter;
	}

	@Override
	protected void handleRefreshData(ATaskMark mark) {
		MPageTaskMark mPageTaskMark = (MPageTaskMark) mark;
		TaskOperationProxy refreshData = serverWrapper.getMustPlayList(this, mPageTaskMark, true, true);
		taskOperationList.add(refreshData);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object data, Exception e) {
		// Only status 0 with non-null data replaces the list; any other outcome keeps the earlier
		// rows. The unchecked cast requires the task to deliver an ArrayList of MobileGameModel.
		if (taskMark.getTaskStatus() == 0 && data != null) {
			ArrayList<MobileGameModel> gameMustList = (ArrayList<MobileGameModel>) data;
			mGameModel = gameMustList;
		}
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark mark, Object data) {

		// Same acceptance rule as handleReceiveResult: status 0 and non-null data, otherwise the
		// old list stays.
		if (mark.getTaskStatus() == 0 && data != null) {

			if (data != null) {
				ArrayList<MobileGameModel> gameMustList = (ArrayList<MobileGameModel>) data;
				mGameModel = gameMustList;
			}
		}

	}

	@Override
	protected void handleReceiveCache(ATaskMark mark, Object data, long cacheTime) {
		// The superclass handler runs first. The list is then replaced only when the mark reports
		// status 4.
		super.handleReceiveCache(mark, data, cacheTime);
		if (mark.getTaskStatus() == 4 && data != null) {
			ArrayList<MobileGameModel> gameMustList = (ArrayList<MobileGameModel>) data;
			mGameModel = gameMustList;
		}
	}

	@Override
	protected String getToastInfo(int statueCode) {
		String result = "";

		// Codes 300 to 306 each map to a string resource, for example 303 to load_end. Any other
		// code returns an empty string.
		switch (statueCode) {
		case 300:
			result = getString(R.string.refresh_succ);
			break;
		case 301:
			result = getString(R.string.refresh_fail2);
			break;
		case 302:
			result = getString(R.string.load_fail);
			break;
		case 303:
			result = getString(R.string.load_end);
			break;
		case 306:
			result = getString(R.string.no_net);
			break;
		case 304:
			result = getString(R.string.refresh_fail_404);
			break;
		case 305:
			result = getString(R.string.video_player_error_server_access_fail);
			break;
		default:
			break;
		}
		return result;
	}

	public class TestAdapter extends AAdapterFragment.AMutiAdapter {

		@Override
		public ArrayList<?> getDataSourceList() {
			return mGameModel;
		}

		@Override
		public int getColumnCount() {
			// Three games per row; getCount must divide the item count by this same value.
			return 3;
		}

		@Override
		protected int getContainerLayoutRes() {
			return R.layout.game_must_play_item;
		}

		private class ChildHolder {
			@ViewInject(R.id.ivMustPlayItemImage)
			public ImageLoadView image;
			@ViewInject(R.id.tvMustPlayName)
			public TextView gameName;
			@ViewInject(R.id.tvMustPlaySize)
			public TextView gameSize;
			@ViewInject(R.id.gameScore)
			public TextView gameScore;
			@ViewInject(R.id.mustPlayDownloadBtn)
			public SimpleDownloadButton downloadBtn;
			@ViewInject(R.id.mustPlayGameDingyue)
			public SubscriptionButton subscripBtn;
		}

		@Override
		protected Object getViewHolder() {
			return new ChildHolder();
		}
		
		@Override
		public int getCount() {
			// Rounds the row count up, so a partial last row still shows. For size 7: 7%3 is 1 and
			// 8%3 is 2, but 9%3 is 0, giving 9/3 = 3 rows. Size 6 gives 2 rows and size 8 gives
			// 9/3 = 3.
			int size = mGameModel.size();
			if (size % 3 == 0) {
				return size / 3;
			} else if ((size + 1) % 3 == 0) {
				return (size + 1) / 3;
			} else if ((size + 2) % 3 == 0) {
				return (size + 2) / 3;
			}
			return size / 3;
		}

		@Override
		protected void setData(int position, Object holderObj, Object data) {
			ChildHolder holder = (ChildHolder) holderObj;
			MobileGameModel gameModel = (MobileGameModel) data;
			// A null item leaves the holder's views as they were.
			if (gameModel != null) {

				// Writes a download-position label into the model itself, built from a fixed
				// prefix plus a section derived from position.
				gameModel.setDownloadPotion("游戏/必玩游戏" + BIStatistics.get14Section(position));

				// The gray placeholder is set before loadImage so it shows until the picture
				// arrives.
				holder.image.setDefBitmapResID(R.drawable.def_gray_small);
				holder.image.loadImage(gameModel.getPic());

				holder.gameName.setText(gameModel.getGameName());
				holder.gameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));
				holder.gameScore.setText(String.format(getString(R.string.detail_score), gameModel.getGameScore()));

				// 若游戏带有包地址则显示下载，否则显示订阅
				if (gameModel.getPackageUrl() == null || gameModel.getPackageUrl().equals("")) {// 订阅
					holder.downloadBtn.setVisibility(View.GONE);
					holder.subscripBtn.setGameModel(gameModel);
					holder.subscripBtn.setVisibility(View.VISIBLE);
					holder.subscripBtn.setEventBuriedName("游戏/必玩游戏");

				} else {// 下载
					holder.subscripBtn.setVisibility(View.GONE);
					holder.downloadBtn.setDefaultText(getString(R.string.free_download));
					holder.downloadBtn.setDownloadModel(gameModel);
					holder.downloadBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void OnItemClick(View view, int position) {
			// Opens the detail page for the gameId of the mGameModel entry at the given position.
			PageCtrl.startGameDetailPage(getActivity(), mGameModel.get(position).getGameId());
		}
	}
}
