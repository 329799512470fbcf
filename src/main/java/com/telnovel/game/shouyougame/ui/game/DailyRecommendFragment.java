/*
 * Shows a paged, pull-to-refresh list of daily picks fetched through
 * ServerWrapper.getDailyRecommend into gameList, which the inner adapter reads. A first load
 * requests the mark's next page. A header refresh requests page 1 and replaces the list, while a
 * footer refresh appends to it. Cached data is shown together with its cache time on the list
 * view. Each row shows either a download or a subscribe control, depending on the package URL, and
 * a date label worked out from the publish time.
 */
package com.telnovel.game.shouyougame.ui.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.APageTaskMark;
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
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class DailyRecommendFragment extends AListViewFragment{

	private ServerWrapper serverWrapper;
	/**
	 * Starts as an empty list so the adapter's getCount works before any result. Load, cache and
	 * header results replace it; footer results append to it.
	 */
	private ArrayList<MobileGameModel> gameList = new ArrayList<MobileGameModel>();
	
	public DailyRecommendFragment(Context context) {
		super(context);
		this.serverWrapper = new ServerWrapper(context);
	}

	@Override
	protected ListView createListView(Context context) {
		// Builds the view from the fragment's stored context field, not from the parameter.
		DropDownUpListView view = new DropDownUpListView(this.context);
		view.setOnHeaderRefreshListener(this);
		view.setOnFooterRefreshListener(this);
		return view;
	}

	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout contentContain, View containView) {
		return new SYLoadviewHelper(context, contentContain, containView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new DailyRecommendAdapter();
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// The cast requires an MPageTaskMark, which DailyRecommendActivity supplies.
		MPageTaskMark mark = (MPageTaskMark) taskMark;
		APageTaskMark.PageInfo pageInfo = mark.getPageInfo();
		// The page number comes from getNextPageNum and the page size from the same PageInfo.
		TaskOperationProxy taskOperation = serverWrapper.
				getDailyRecommend(this, mark, pageInfo.getNextPageNum(), pageInfo.getPageSize(), false);
		taskOperationList.add(taskOperation);
	}
	

	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		// The superclass handling runs before the refresh request is issued.
		super.handleRefreshData(taskMark);
		MPageTaskMark mark = (MPageTaskMark) taskMark;
		APageTaskMark.PageInfo pageInfo = mark.getPageInfo();
		// A refresh always asks for page 1 with the current page size, however many pages have
		// been loaded.
		TaskOperationProxy taskOperation = serverWrapper.
				getDailyRecommend(this, mark, 1, pageInfo.getPageSize(), true);
		taskOperationList.add(taskOperation);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark,
			Object result, Exception exception) {
		// The list is replaced only when the status is 0 and the result is non-null.
		if(taskMark.getTaskStatus() == 0 && result != null){
			gameList = (ArrayList<MobileGameModel>) result;
		}
	}
	
	
	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cache,long cacheTime) {
		super.handleReceiveCache(taskMark, cache, cacheTime);
		// With status 4 and a non-null cache, the cached list replaces gameList. The list view is
		// then stamped with cacheTime.
		if(taskMark.getTaskStatus() == 4 && cache != null){
			gameList = (ArrayList<MobileGameModel>) cache;
			// The cast matches the DropDownUpListView built in createListView; the null check
			// covers a view that has not been created yet.
			DropDownUpListView view = (DropDownUpListView) getContainView();
			if(view != null){
				view.setRefreshTime(cacheTime);
			}
		}
	}
	
	@Override
	protected String getToastInfo(int toastType) {
		// Codes 300 to 306 map to string resources; any other code yields an empty string.
		String info = "";
		switch (toastType) {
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
	protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
		// A failed or empty header refresh keeps both the page number and the current list.
		if(taskMark.getTaskStatus() == 0 && result != null){
			APageTaskMark mark = (APageTaskMark) taskMark;
			mark.getPageInfo().setPageNum(1);
			if(result != null){
				gameList = (ArrayList<MobileGameModel>) result;
			}
		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark,
			Object result) {
		// A null result leaves the list unchanged; a non-null page is appended in order.
		ArrayList<MobileGameModel> resultList = (ArrayList<MobileGameModel>) result;
		if(resultList != null ){
			gameList.addAll(resultList);
		}
	}
	
	
	@Override
	protected void handleRealItemClick(View item, Object data, int position) {
		super.handleRealItemClick(item, data, position);
		// Positions are treated as 1-based. With 5 items, position 5 opens gameList.get(4), while
		// positions 0 and 6 are ignored.
		if(position > 0 && position <= gameList.size()){
			MobileGameModel gameModel = gameList.get(position - 1);
			PageCtrl.startGameDetailPage(getActivity(), gameModel.getGameId());
		}
	}

	private class DailyRecommendAdapter extends AAdapterFragment.ABaseAdapter{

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
			return R.layout.daily_recommend_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ItemHolder();
		}

		@Override
		protected void setData(int position, Object viewHolder, Object dataObj) {
			ItemHolder holder = (ItemHolder) viewHolder;
			MobileGameModel gameModel = (MobileGameModel)dataObj;
			// Stores a label built from the row position on the model before the download button
			// receives it.
			gameModel.setDownloadPotion("每日精品列表/" + BIStatistics.get14Section(position)+"位");	
			holder.icon.setDefBitmapResID(R.drawable.def_gray_small);
			holder.icon.loadImage(gameModel.getPic());
			holder.name.setText(gameModel.getGameName());
			holder.introduce.setText(gameModel.getIntroduce());
			holder.size.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));
			holder.downloadButton.setDefaultText("免费下载");
			holder.downloadButton.setDownloadModel(gameModel);
			holder.subscribe.setGameModel(gameModel);
			holder.subscribe.setEventBuriedName("每日精品列表");
			//处于上线状态
			if(gameModel.getPackageUrl() != null && !"".equals(gameModel.getPackageUrl())){
				// A non-empty package URL hides the subscribe button and shows the download
				// container. INVISIBLE keeps each hidden view's layout space.
				holder.subscribe.setVisibility(View.INVISIBLE);
				holder.downloadContainer.setVisibility(View.VISIBLE);
			} else {
				holder.subscribe.setVisibility(View.VISIBLE);
				holder.downloadContainer.setVisibility(View.INVISIBLE);
			}
			// Both values are whole days since the epoch, with boundaries at UTC midnight; the
			// publish time is in seconds. For example, now = 1,000,000,000 s gives day 11574 and a
			// publish time of 999,900,000 gives day 11572, so evalDay is 2.
			long nowDay = System.currentTimeMillis() / 1000 / 86400;
			long oldDay = gameModel.getPublishTime()/86400;
			long evalDay = nowDay - oldDay;
			// A zero publish time shows blank spaces and is checked before any day difference. A
			// difference of 0 or 1 shows 今日精品, 2 shows 昨日精品, and larger values show a date.
			if(gameModel.getPublishTime() == 0){//服务器没有返回，不显示日期
				holder.date.setText("       ");
			} else if(evalDay <= 1){
				holder.date.setText("今日精品");
			} else if(evalDay == 2){
				holder.date.setText("昨日精品");
			}else{
				// Seconds are multiplied by 1000 to get milliseconds for toDate, then formatted as
				// month and day.
				holder.date.setText(ToolUtil.toDate(gameModel.getPublishTime() * 1000, "MM月dd日"));
			}
		}

		/**
		 * Fields are filled through ViewInject from R.layout.daily_recommend_item.
		 */
		private class ItemHolder{
			@ViewInject(R.id.daily_recommend_linear2)
			public LinearLayout downloadContainer;
			@ViewInject(R.id.daily_recomend_button_download)
			public SimpleDownloadButton downloadButton;
			@ViewInject(R.id.daily_recomend_button_subscribe)
			public SubscriptionButton subscribe;
			@ViewInject(R.id.daily_recomend_imageview_icon)
			public CornerRectangleImageView icon;
			@ViewInject(R.id.daily_recomend_textview_date)
			public TextView date;
			@ViewInject(R.id.daily_recomend_textview_name)
			public TextView name;
			@ViewInject(R.id.daily_recommend_textview_size)
			public TextView size;
			@ViewInject(R.id.daily_recomend_textview_introduce)
			public TextView introduce;
		}
	}
}
