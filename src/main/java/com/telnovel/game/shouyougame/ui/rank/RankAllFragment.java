/*
 * Shows one ranked game list, either the overall ranking or the awaited-games ranking, inside a
 * pull-down/pull-up list and keeps the rows in gameList. Data arrives through the framework
 * callbacks: a first load or cache read replaces the list, a header refresh reloads page 1 and
 * replaces it, and a footer refresh appends the next page. The inner adapter renders each
 * GameRankModel with rank number, badges, a shortened name and either a download or a subscription
 * button. Row clicks read tags that the adapter sets, report top-ten clicks to statistics and open
 * the game detail page.
 */
package com.telnovel.game.shouyougame.ui.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint check for fragments built through argument-taking constructors is suppressed; both
 * constructors here need a Context and a source string.
 */
@SuppressLint("ValidFragment")
public class RankAllFragment extends AListViewFragment {
	
	public static final String RANK_TYPE = "rank_type" ;
	/**
	 * The two type values pick which server list handleLoadNewData and handleRefreshData request.
	 */
	public static final int TYPE_ALL = 1 ;
	public static final int TYPE_AWAIT = 2 ;
	/**
	 * The constructor always overwrites this default.
	 */
	private int mCurrentType = TYPE_AWAIT ;
	
	/**
	 * Backs RankAllAdapter; results and cache replace the whole list, while footer refreshes
	 * append to it.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>() ;
	private ServerWrapper serverWrapper ;
	/**
	 * Prefix for each row's download position; setData appends a section computed from the row
	 * index.
	 */
	private String form = "";
	public RankAllFragment(Context context , String form , int rankType) {
		super(context);
		this.form = form;
		serverWrapper = new ServerWrapper(context) ;
		mCurrentType = rankType ;
		
	}
	
	/**
	 * Falls back to the awaited-games ranking.
	 */
	public RankAllFragment(Context context , String form){
		this(context , form , TYPE_AWAIT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// Requests the page after the one already loaded, with the page size held by the task
		// mark; the created operation is kept in the inherited taskOperationList.
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
		TaskOperationProxy taskOperation ;
		if(mCurrentType == TYPE_ALL){
			taskOperation = serverWrapper.getRankAllList(this, pageTaskMark, pageInfo.getNextPageNum(), pageInfo.getPageSize(), true, false);
		}else{
			taskOperation = serverWrapper.getRankAwaitList(this, pageTaskMark, pageInfo.getNextPageNum(), pageInfo.getPageSize(), true, false);
		}
		taskOperationList.add(taskOperation) ;
	}
	
	@Override
	protected ListView createListView(Context context) {
		// The fragment itself handles both pull-down (header) and pull-up (footer) refresh.
		DropDownUpListView serveListView = new DropDownUpListView(context);
		serveListView.setOnHeaderRefreshListener(this);
		serveListView.setOnFooterRefreshListener(this);
		return serveListView;
	}
	
	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		listView.setDivider(null);
	}
	

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout containerLayout, View contentView) {
		// The helper receives this fragment as its last argument.
		return new SYLoadviewHelper(context, containerLayout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new RankAllAdapter(getActivity());
	}

	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		TaskOperationProxy taskOperation ;
		if(mCurrentType == TYPE_ALL){
			// Same request as handleLoadNewData, but it always asks for page 1 and passes true as
			// the last argument.
			taskOperation = serverWrapper.getRankAllList(this, pageTaskMark, 1, pageTaskMark.getPageInfo().getPageSize(), true, true);
		}else{
			taskOperation = serverWrapper.getRankAwaitList(this, pageTaskMark, 1, pageTaskMark.getPageInfo().getPageSize(), true, true);
		}
		taskOperationList.add(taskOperation) ;
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result,
			Exception exception) {
		// The list is replaced only for task status 0 with a non-null result; otherwise the
		// previous rows stay.
		if(taskMark.getTaskStatus() == 0){
			if(result != null){
				gameList = (ArrayList<GameRankModel>) result ;
			}
		}
	}

	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cache,
			long cacheTime) {
		super.handleReceiveCache(taskMark, cache, cacheTime);
		// Cache is applied only for task status 4; the cast to DropDownUpListView holds because
		// createListView builds that type.
		if(taskMark.getTaskStatus() == 4){
			if(cache != null){
				gameList = (ArrayList<GameRankModel>) cache ; 
				DropDownUpListView  listView = (DropDownUpListView)getContainView();
	            if(listView != null){
	                // Shows the cache time as the list's last refresh time.
	                listView.setRefreshTime(cacheTime);
	            }
			}
		}
		
	}

	@Override
	protected String getToastInfo(int toastType) {
		// Maps the framework's toast codes 300 to 306 to string resources; any other code yields
		// an empty string.
		String string = "";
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
		}

		return string;
	}
	

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
		// After a successful header refresh the page number goes back to 1, so the next footer
		// load continues from the refreshed first page.
		if (taskMark.getTaskStatus() == 0 && result != null) {
			((APageTaskMark) taskMark).getPageInfo().setPageNum(1);
			if(result != null){
				gameList = (ArrayList<GameRankModel>) result ; 
			}
		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark,
			Object result) {
		// A null page leaves gameList unchanged; a non-null page is appended after the existing
		// rows.
		ArrayList<GameRankModel> resultList = (ArrayList<GameRankModel>)result ;
		if (resultList != null) {
			gameList.addAll(resultList) ;
		}
	}
	/**
	 * Fields are bound by ViewInject to views in R.layout.game_rank_item, which the adapter
	 * inflates for each row.
	 */
	private class ItemHolder{
		//游戏图标
		@ViewInject(R.id.rankGameIcon)
		public CornerRectangleImageView gameIcon ;
		  //游戏名字
		@ViewInject(R.id.rankGameName)
		public TextView gameName ;
		//游戏大小
		@ViewInject(R.id.rankGameSize)
		public TextView rankGameSize ;
		//游戏期待值
		@ViewInject(R.id.rankGameExpect)
		public TextView rankGameExpect ;
		//游戏类型  
		@ViewInject(R.id.rankGameType)
		public TextView rankGameType ;
		//下载按钮
		@ViewInject(R.id.rankGameDownloadBtn)
		public SimpleDownloadButton downloadButton ;
		
		@ViewInject(R.id.rankHaveGift)
		public ImageView rankHaveGift ;
		
		@ViewInject(R.id.rankHaveLive)
		public ImageView rankHaveLive ;  
		
		@ViewInject(R.id.relativeRankItem)
		public RelativeLayout relativeRankItem ;

		@ViewInject(R.id.rankNum)
		public TextView rankNum ;  
		
		@ViewInject(R.id.relativeRankBg)
		public RelativeLayout relativeRankBg ;

		@ViewInject(R.id.rankIsRecommand)
		public ImageView rankIsRecommand ;
		@ViewInject(R.id.rankGameDingyue)
		public SubscriptionButton rankGameDingyue ;
		
		@OnClick(R.id.relativeRankItem)
		public void onOneItemClick(View view){
			//标识为前十的位数
			String topPosition ;
			
			//游戏图标
			ImageLoadView im = (ImageLoadView) view.findViewById(R.id.rankGameIcon);
			//下标
			int position = (Integer)im.getTag() ;
			// Only rows 0 to 9 are reported; the position read from the icon tag is converted to a
			// 1-based rank, so position 0 is reported as rank 1.
			if(position < 10){
				topPosition = String.valueOf(position + 1);
				Map<String,String> params = new HashMap<String,String>();
				params.put("具体位置", "第"+topPosition+"位");
				if(mCurrentType == TYPE_ALL){
					BIStatistics.setEvent( "Top10-排行榜手游总排行", params);
				}else if(mCurrentType == TYPE_AWAIT){
					BIStatistics.setEvent( "Top10-排行榜手游新游期待榜", params);
				}
			}
			
			
			// The item layout's tag holds the row's GameRankModel, set at the end of setData.
			GameRankModel model = (GameRankModel)view.getTag();
			PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
		}
	}

	/**
	 * Reads gameList directly, so count and items follow every replacement or append made by the
	 * refresh callbacks.
	 */
	private class RankAllAdapter extends AAdapterFragment.ABaseAdapter{
		
		public RankAllAdapter(Context mContext) {
		}
		
		@Override
		public int getCount() {
			return gameList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return gameList.get(position) ;
		}

		@Override
		protected int getContainerLayoutRes() {
			return R.layout.game_rank_item ;
		}

		@Override
		protected Object getViewHolder() {
			return new ItemHolder() ;
		}

		@Override
		protected void setData(int position, Object viewHolder, Object data) {
			ItemHolder itemHolder = (ItemHolder) viewHolder ;
			GameRankModel gameModel = (GameRankModel)data;
			if(gameModel!=null){
				// For example, row 5 gets form followed by BIStatistics.get14Section(5).
				gameModel.setDownloadPotion(form + BIStatistics.get14Section(position));
			}
			// The size is formatted as KB or MB, with 1 passed as the second argument.
			itemHolder.rankGameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize() , 1));
			itemHolder.rankGameExpect.setText(getString(R.string.game_rank_item_expect_count)+gameModel.getExpectScore());
			itemHolder.rankGameType.setText(gameModel.getCategoryName());
			itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			itemHolder.gameIcon.loadImage(gameModel.getPic()); 

			//前三
			if(position < 3){
				// Ranks 1 to 3 get white text on an orange oval, later ranks get orange text with
				// no background; both branches set every property so a recycled row loses its
				// previous style.
				itemHolder.rankNum.setTextColor(getFragmentResources().getColor(R.color.white));
				itemHolder.relativeRankBg.setBackgroundResource(R.drawable.shape_orange_oval);
			}else{
				itemHolder.rankNum.setTextColor(getFragmentResources().getColor(R.color.orange_game_text));
				itemHolder.relativeRankBg.setBackgroundDrawable(null);
			}
			
			 // Pads to two digits: position 0 shows "01" and position 9 shows "10".
			 DecimalFormat df = new DecimalFormat( "00" ) ;
			 String rankPos = df.format(position + 1);
			 // From the 100th row on, position + 1 is at least 100 (position 99 gives 100), so the
			 // rank label is blank.
			 if (position + 1 <100)
			 {
			     itemHolder.rankNum.setText(rankPos );
			 }  else
			 {
			     itemHolder.rankNum.setText( "");
			 }
			
			
			//设置礼包
			if(gameModel.getIsBindGift() == 1){
				// The gift badge is shown when getIsBindGift() returns 1.
				itemHolder.rankHaveGift.setVisibility(View.VISIBLE);
			}else{
				itemHolder.rankHaveGift.setVisibility(View.GONE);
			}
			
			//设置游戏名称的长度
			String name = gameModel.getGameName();
			// The name limit depends on the badges: 7 characters when gift and live badges both
			// show, 8 when one shows, 10 when neither does. rankHaveLive is read in whatever
			// visibility state its view currently has. With only the gift badge, a 12-character
			// name becomes its first 8 characters plus "...".
			if(itemHolder.rankHaveGift.getVisibility() == View.VISIBLE || itemHolder.rankHaveLive.getVisibility() == View.VISIBLE){
				if(itemHolder.rankHaveGift.getVisibility() == View.VISIBLE && itemHolder.rankHaveLive.getVisibility() == View.VISIBLE){
					if(name.length() > 7){
						itemHolder.gameName.setText(name.substring(0 , 7)+"...");
					}else{
						itemHolder.gameName.setText(name);
					}
				}else{
					if(name.length() > 8){
						itemHolder.gameName.setText(name.substring(0 , 8)+"...");
					}else{
						itemHolder.gameName.setText(name);
					}
				}
			}else{
				if(name.length() > 10){
					itemHolder.gameName.setText(name.substring(0 , 10)+"...");
				}else{
					itemHolder.gameName.setText(name);
				}
			}
			//设置推荐
			if(gameModel.getIsBindRecommend() == 1){
				// Recommended games get the recommend badge and dark orange name text; all others
				// get black text, which also resets recycled rows.
				itemHolder.rankIsRecommand.setVisibility(View.VISIBLE);
				itemHolder.gameName.setTextColor(getResources().getColor(R.color.dark_orange_game_text));
			}else{
				itemHolder.rankIsRecommand.setVisibility(View.GONE);
				itemHolder.gameName.setTextColor(getResources().getColor(R.color.black_game_text));
			}
			
			//判断下载还是订阅
			if(gameModel.getPackageUrl() == null || gameModel.getPackageUrl().equals("")){
				// A row with a null or empty package URL gets the subscription button and hides
				// the size. The subscription button gets an event name that matches the current
				// ranking type.
				itemHolder.downloadButton.setVisibility(View.GONE);
				itemHolder.rankGameDingyue.setVisibility(View.VISIBLE);
				itemHolder.rankGameDingyue.setGameModel(gameModel);
				itemHolder.rankGameDingyue.setEventBuriedName(mCurrentType == TYPE_ALL ? "游戏/排行榜/总排行" : "游戏/排行榜/新游期待榜");
				itemHolder.rankGameSize.setVisibility(View.GONE);
			}else{
				// A row with a package URL gets the download button and shows the size again.
				itemHolder.rankGameDingyue.setVisibility(View.GONE);
				itemHolder.downloadButton.setVisibility(View.VISIBLE);
				itemHolder.downloadButton.setDownloadModel(gameModel);
				itemHolder.rankGameSize.setVisibility(View.VISIBLE);
			}
			// Both tags are read back in ItemHolder.onOneItemClick: the icon holds the row index,
			// and the item layout holds the model.
			itemHolder.gameIcon.setTag(position);
			itemHolder.relativeRankItem.setTag(gameModel);
		}
	}

}
