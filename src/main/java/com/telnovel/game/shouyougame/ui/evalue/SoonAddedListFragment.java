/*
 * Shows a pull-to-refresh list of upcoming games fetched through ServerWrapper.getSoonAddedList,
 * keeping the models in mGameModels, which the inner adapter reads directly. The framework calls
 * handleLoadNewData or handleRefreshData to start a request. The matching callbacks then replace
 * the list after a first load or a header refresh, or append to it after a footer refresh. Each
 * row binds one model to its view holder and tags the row and the comment button with that model,
 * so the click handlers can read it back. Analytics events are reported when the fragment is
 * built, on clicks in the first ten positions and on comment clicks.
 */
package com.telnovel.game.shouyougame.ui.evalue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 即将上架
 */
@SuppressLint("ValidFragment")
public class SoonAddedListFragment extends AListViewFragment {

	/**
	 * Built once in the constructor from the given context; every list request in this fragment
	 * goes through it.
	 */
	private ServerWrapper serverWrapper;

	/**
	 * Null until a result arrives; replaced by a successful load or a header refresh, and extended
	 * by a footer refresh.
	 */
	private ArrayList<MobileGameModel> mGameModels;

	/**
	 * The page-view event is reported once per fragment instance, at construction rather than when
	 * the list is shown.
	 */
	public SoonAddedListFragment(Context context) {
		super(context);
		serverWrapper = new ServerWrapper(context);
		//上报事件 新游评分/即将上架列表
		BIStatistics.setEvent("新游评分/即将上架列表", null);
	}

	@Override
	protected ListView createListView(Context context) {
		// Registers this fragment as both header and footer listener, so pull-down and pull-up
		// gestures reach the framework's refresh callbacks.
		DropDownUpListView listView = new DropDownUpListView(context);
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
	protected BaseAdapter createItemAdapter() {
		return new SoonAddedAdapter();
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// The cast requires the fragment to have been given a page task mark; any other mark type
		// throws ClassCastException.
		APageTaskMark mark = (APageTaskMark) taskMark;
		// The returned proxy is kept in the shared taskOperationList along with other requests
		// this fragment has started.
		TaskOperationProxy operation = serverWrapper.getSoonAddedList(this, mark, true);
		taskOperationList.add(operation);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result,
			Exception exception) {
		// A request counts as successful when its status is 0 and the result is non-null;
		// otherwise the previous list stays in place.
		if(taskMark.getTaskStatus() == 0 && result != null){
			mGameModels = (ArrayList<MobileGameModel>) result;
		}
	}
		
	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		APageTaskMark mark = (APageTaskMark) taskMark;
		// The page counter is reset to 0 before a pull-down request, and
		// handleHeaderRefreshComplete later sets it to 1, so after a refresh the counter reflects
		// one loaded page.
		mark.getPageInfo().setPageNum(0);
		TaskOperationProxy operation = serverWrapper.getSoonAddedList(this, mark, true);
		taskOperationList.add(operation);
	}
	
	@Override
	protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
		APageTaskMark mark = (APageTaskMark) taskMark;
		// The page number is set to 1 even when the result is null.
		mark.getPageInfo().setPageNum(1);
		if(result != null){
			mGameModels = (ArrayList<MobileGameModel>) result;
		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
		// A null result leaves the list unchanged; a non-null page is appended after the existing
		// items, in order.
		ArrayList<MobileGameModel> resultList = (ArrayList<MobileGameModel>) result;
		if(resultList != null ){
			mGameModels.addAll(resultList);
		}
	}

	@Override
	protected void handleRealItemClick(View view, Object itemObj, int position) {
		MobileGameModel mobileGameModel = (MobileGameModel) itemObj;
		if(mobileGameModel != null){
			// Only positions 0 to 9 are reported, using a 1-based rank; position 4, for example,
			// is logged as "第5位". The detail page opens for any position.
			if (position < 10) {
				String topPosition = String.valueOf(position + 1);
				Map<String, String> map = new HashMap<String, String>();
				map.put("具体位置", "第" + topPosition + "位");
				BIStatistics.setEvent("Top10-游戏新游评分/即将上架列表区", map);
			}
			PageCtrl.startGameDetailPage(getActivity(), mobileGameModel.getGameId());
		}
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout contentContain, View containView) {
		return new SYLoadviewHelper(context, contentContain, containView, this);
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


	/**
	 * Reads the fragment's mGameModels field on each call, so it always sees whichever list the
	 * callbacks last stored.
	 */
	private class SoonAddedAdapter extends AAdapterFragment.ABaseAdapter {
		@Override
		public int getCount() {
			return mGameModels == null ? 0 : mGameModels.size();
		}

		@Override
		public Object getItem(int position) {
			// Assumes the position is below getCount(), which is 0 while the list is null.
			return mGameModels.get(position);
		}
		
		@Override
		protected int getContainerLayoutRes() {
			return R.layout.soon_added_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ViewHolder();
		}

		@Override
		protected void setData(int position, Object viewHolder, Object data) {
			// Holders are reused across rows, so every field is rewritten here. The tags let the
			// click handlers use this row's current model rather than one bound earlier.
			MobileGameModel mobileGameModel = (MobileGameModel) data;
			ViewHolder holder = (ViewHolder) viewHolder;
			holder.name.setText(mobileGameModel.getGameName());
			holder.company.setText(mobileGameModel.getDeveloperCompany());
			holder.subscriptionButton.setGameModel(mobileGameModel);
			holder.subscriptionButton.setEventBuriedName("游戏/新游评分/即将上架/列表");
			holder.comment.setTag(mobileGameModel);
			// The placeholder resource is set before the image request.
			holder.logo.setDefBitmapResID(R.drawable.def_gray_small);
			holder.logo.loadImage(mobileGameModel.getPic());
			holder.relatvieSoonAddedItem.setTag(mobileGameModel);
		}

		/**即将上架条目**/
		private class ViewHolder{
			/**
			 * These fields are filled through ViewInject from R.layout.soon_added_item.
			 */
			@ViewInject(R.id.relatvieSoonAddedItem)
			RelativeLayout relatvieSoonAddedItem;
			//即将上线名称
			@ViewInject(R.id.soon_add_textview_name)
			TextView name;
			//即将上线公司名称
			@ViewInject(R.id.soon_add_textview_company)
			TextView company;
			//预约按钮
			@ViewInject(R.id.soon_add_button_attention)
			SubscriptionButton subscriptionButton;
			//评论按钮
			@ViewInject(R.id.soon_add_button_comment)
			Button comment;
			//游戏LOGO
			@ViewInject(R.id.soon_add_imageview_logo)
			CornerRectangleImageView logo;
			@OnClick(R.id.relatvieSoonAddedItem)
			public void onISoonClick(View v){
				// The model comes from the row tag set in setData.
				MobileGameModel mobileGameModel = (MobileGameModel) v.getTag();
				PageCtrl.startGameDetailPage(getActivity(), mobileGameModel.getGameId());
			}
			
			@OnClick(R.id.soon_add_button_comment)
			public void onCommentClick(View v){
				//上报事件 点击评论按钮
				Map<String, String> map = new HashMap<String, String>();
				map.put("具体页面", "新游评分/即将上架");
				BIStatistics.setEvent("评论框点击-具体页面", map);
				MobileGameModel mobileGameModel = (MobileGameModel) v.getTag();
				// The comment list key is the game id followed by the suffix "_SY_90124"; an id of
				// 123, for example, gives "123_SY_90124".
				PageCtrl.startCommentListActivity(getActivity(),mobileGameModel.getGameId()+"_SY_90124");
			}			
		}
	}
}
