/*
 * Shows a paged, pull-to-refresh ranking of games loaded through
 * ServerWrapper.getRankNineNineList. Each row shows a rank badge, name, category, heat degree, and
 * a download or subscription button. handleLoadNewData and handleRefreshData start the requests
 * and store them in taskOperationList, and the callbacks then set gameList, the only source
 * NineAllAdapter reads. A network result is kept only for this fragment's own mTaskMark. A header
 * refresh replaces the rows and resets paging, a footer refresh appends a page, and a cache hit
 * with status 4 fills the list. A row tap logs the first ten ranks to BIStatistics and opens the
 * game detail page.
 */
package com.telnovel.game.shouyougame.ui.rank;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * 游戏排行榜99排行
 *
 */
@SuppressLint("ValidFragment")
public class RankingNineFragment extends AListViewFragment {
    /**
     * Rows for NineAllAdapter, read through this field on every getCount and getItem. It is
     * replaced on result, cache and header refresh, and appended to on footer refresh.
     */
    private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();

    private ServerWrapper serverWrapper;
    /**
     * Prefix for each row's download position, combined in setData with the row's section code.
     * Empty until the constructor sets it.
     */
    private String form = "";

    /**
     * The context given here feeds both the superclass and the ServerWrapper used by every request
     * below.
     */
    public RankingNineFragment(Context mContext,String form) {
        super(mContext);
        this.form = form;
        serverWrapper = new ServerWrapper(mContext);
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // Assumes the framework hands over an MPageTaskMark. Its PageInfo gives the next page to
        // fetch and the page size.
        MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
        APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
        // A normal load passes the next page and a final false. handleRefreshData asks for page 1
        // with a final true.
        TaskOperationProxy operation = serverWrapper.getRankNineNineList(this, pageTaskMark,
                pageInfo.getNextPageNum(),
                pageInfo.getPageSize(), true, false);
        taskOperationList.add(operation);
    }

    @Override
    protected ListView createListView(Context context) {
        // This fragment is the listener for both pull-down (header) and pull-up (footer) refresh
        // on the list.
        DropDownUpListView serveListView = new DropDownUpListView(context);
        serveListView.setOnHeaderRefreshListener(this);
        serveListView.setOnFooterRefreshListener(this);
        
        return serveListView;    
    }
    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        // Called after super so any divider it configured is removed.
        listView.setDivider(null);
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context mContext, LinearLayout containerLayout,
            View child) {
        return new SYLoadviewHelper(mContext, containerLayout, child, this);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new NineAllAdapter(getActivity());
    }

    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        // A refresh restarts at page 1 regardless of how far paging went. The stored page number
        // is reset only when handleHeaderRefreshComplete sees a successful result.
        MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
        TaskOperationProxy operation = serverWrapper.getRankNineNineList(this, pageTaskMark, 1,
                pageTaskMark.getPageInfo().getPageSize(), true, true);
        taskOperationList.add(operation);
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object data, Exception e) {
        // Unlike the cache path, a result is kept only when it belongs to mTaskMark, has status 0
        // and carries data. Results for any other mark, or with another status, leave gameList as
        // it is.
        if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0 && data != null) {
            gameList = (ArrayList<GameRankModel>) data;
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark taskMark, Object data, long cacheTime) {
        // The superclass sees the cache first. gameList is replaced only for status 4 with
        // non-null data.
        super.handleReceiveCache(taskMark, data, cacheTime);
        if (taskMark.getTaskStatus() == 4 && data != null) {
            gameList = (ArrayList<GameRankModel>) data;
        }
    }

    @Override
    protected String getToastInfo(int type) {
        // Codes 300 to 306 each pick a string resource; for example, 300 gives refresh_succ and
        // 304 gives refresh_fail_404. Unknown codes return the empty string.
        String info = "";
        switch (type) {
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
        default:
            break;
        }
        return info;
    }

    @Override
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object data) {
        // After a successful pull-down the page number is set back to 1 and the fetched page
        // becomes the whole list. Without the reset, the next load-more would continue from the
        // old page count.
        if (taskMark.getTaskStatus() == 0 && data != null) {
            ((APageTaskMark) taskMark).getPageInfo().setPageNum(1);
            if (null != data) {
                gameList = (ArrayList<GameRankModel>) data;
            }
        }
    }

    @Override
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object data) {
        // The page is added after the existing rows whatever the task status. A null payload is
        // ignored, and repeated games are kept.
        ArrayList<GameRankModel> cgm = (ArrayList<GameRankModel>) data;
        if (null != cgm) {
            gameList.addAll(cgm);
        }
    }

    /**
     * Adapter for R.layout.game_rank_item rows, holding its views in ItemHolder. Its Context
     * parameter is ignored.
     */
    private class NineAllAdapter extends AAdapterFragment.ABaseAdapter {
        public NineAllAdapter(Context mContext) {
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
            return R.layout.game_rank_item;
        }
        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }
        @SuppressLint("DefaultLocale")
        @Override
        protected void setData(int position, Object viewHolder, Object data) {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            GameRankModel gameModel = (GameRankModel) data;

            if (gameModel != null) {
                // Each bind rewrites the model's download position as form plus the section code
                // for the current position.
                gameModel.setDownloadPotion(form+BIStatistics.get14Section(position));
            }
            itemHolder.rankGameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));
            // The heat label is the game_rank_item_heat_count string with the heat degree appended
            // directly, with nothing added between them.
            itemHolder.rankGameExpect.setText(getString(R.string.game_rank_item_heat_count)
                    + gameModel.getHeatDegree());
            itemHolder.rankGameType.setText(gameModel.getCategoryName());
            itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            itemHolder.gameIcon.loadImage(gameModel.getPic());
            // Positions 0 to 2 (ranks one to three) get white digits on the orange oval. Later
            // positions get orange digits and no background, set explicitly so a re-bound row
            // loses the top-three styling.
            if (position < 3) {
                itemHolder.rankNum.setTextColor(getFragmentResources().getColor(
                        R.color.white));
                itemHolder.relativeRankBg.setBackgroundResource(R.drawable.shape_orange_oval);
            } else {
                itemHolder.rankNum.setTextColor(getFragmentResources().getColor(R.color.orange_game_text));
                itemHolder.relativeRankBg.setBackgroundDrawable(null);
            }

            // Two-digit padding turns position 0 into 01 and position 9 into 10. Positions 99 and
            // above show no number.
            DecimalFormat formatter = new DecimalFormat("00");
            String rankPos = formatter.format(position + 1);
            if (position < 99) {
                itemHolder.rankNum.setText(rankPos);
            } else {
                itemHolder.rankNum.setText("");
            }

            // Set before trimming the name, since the trimming checks this badge's visibility.
            if (gameModel.getIsBindGift() == 1) {
                itemHolder.rankHaveGift.setVisibility(View.VISIBLE);
            } else {
                itemHolder.rankHaveGift.setVisibility(View.GONE);
            }
            // The name limit depends on the visible badges: 10 characters with neither gift nor
            // live, 7 with both, and 8 with exactly one, each followed by three dots when cut.
            // With only the gift badge, a 9-character name shows its first 8 characters and the
            // dots. rankHaveLive is not set in this method.
            String gamename = gameModel.getGameName();
            if (itemHolder.rankHaveGift.getVisibility() != View.VISIBLE
                    && itemHolder.rankHaveLive.getVisibility() != View.VISIBLE) {
                if (gamename.length() > 10) {
                    itemHolder.gameName.setText(gamename.substring(0, 10) + "...");
                } else {
                    itemHolder.gameName.setText(gamename);
                }
            } else if (itemHolder.rankHaveGift.getVisibility() == View.VISIBLE
                    && itemHolder.rankHaveLive.getVisibility() == View.VISIBLE) {
                if (gamename.length() > 7) {
                    itemHolder.gameName.setText(gamename.substring(0, 7) + "...");
                } else {
                    itemHolder.gameName.setText(gamename);
                }
            } else {
                if (gamename.length() > 8) {
                    itemHolder.gameName.setText(gamename.substring(0, 8) + "...");
                } else {
                    itemHolder.gameName.setText(gamename);
                }

            }

            // A recommended game shows its icon and a dark orange name; otherwise the icon is
            // hidden and the name is black.
            if (gameModel.getIsBindRecommend() == 1) {
                itemHolder.rankIsRecommand.setVisibility(View.VISIBLE);
                itemHolder.gameName.setTextColor(getResources().getColor(
                        R.color.dark_orange_game_text));
            } else {
                itemHolder.rankIsRecommand.setVisibility(View.GONE);
                itemHolder.gameName.setTextColor(getResources().getColor(
                        R.color.black_game_text));
            }
            // A non-empty package URL shows the download button and size. Otherwise the
            // subscription button is shown with the model and this ranking's event name, and the
            // size is hidden.
            if (gameModel.getPackageUrl() != null && !gameModel.getPackageUrl().equals("")) {
                itemHolder.rankGameDingyue.setVisibility(View.GONE);
                itemHolder.downloadButton.setVisibility(View.VISIBLE);
                itemHolder.downloadButton.setDownloadModel(gameModel);
                itemHolder.rankGameSize.setVisibility(View.VISIBLE);
            } else {
                itemHolder.downloadButton.setVisibility(View.GONE); 
                itemHolder.rankGameDingyue.setVisibility(View.VISIBLE);
                itemHolder.rankGameDingyue.setGameModel(gameModel);
                itemHolder.rankGameDingyue.setEventBuriedName("游戏/排行榜/99排行");
                itemHolder.rankGameSize.setVisibility(View.GONE);
            }
            // onOneItemClick reads the position from the icon's tag and the model from the
            // container's tag.
            itemHolder.gameIcon.setTag(position);
            itemHolder.relativeRankItem.setTag(gameModel);
        }
    }

    private class ItemHolder {
        @ViewInject(R.id.rankGameIcon)
        public CornerRectangleImageView gameIcon;
        @ViewInject(R.id.rankNum)
        public TextView rankNum;
        @ViewInject(R.id.rankGameName)
        public TextView gameName;
        @ViewInject(R.id.rankGameType)
        public TextView rankGameType;
        @ViewInject(R.id.rankGameExpect)
        public TextView rankGameExpect;

        @ViewInject(R.id.rankGameSize)
        public TextView rankGameSize;
        @ViewInject(R.id.rankHaveGift)
        public ImageView rankHaveGift;
        @ViewInject(R.id.rankHaveLive)
        public ImageView rankHaveLive;

        @ViewInject(R.id.rankIsRecommand)
        public ImageView rankIsRecommand;

        @ViewInject(R.id.relativeRankItem)
        public RelativeLayout relativeRankItem;
        @ViewInject(R.id.relativeRankBg)
        public RelativeLayout relativeRankBg;
        @ViewInject(R.id.rankGameDingyue)
        public SubscriptionButton rankGameDingyue;
        
        @ViewInject(R.id.rankGameDownloadBtn)
        public SimpleDownloadButton downloadButton;
        
        @OnClick(R.id.relativeRankItem)
        public void onOneItemClick(View view) {
            
            // The clicked view is relativeRankItem. Its icon child carries the position tag set in
            // setData.
            ImageLoadView im = (ImageLoadView) view.findViewById(R.id.rankGameIcon);
            int position = (Integer) im.getTag();
            // Logs only ranks one to ten; for example, position 0 is recorded as 第1位 under this
            // list's event name.
            if (position < 10) {                
                String positon = String.valueOf(position+1);
                
                Map<String, String> map = new HashMap<String, String>();
                map.put("具体位置", "第" + positon + "位");
                
                BIStatistics.setEvent("Top10-排行榜手游99精品", map);
            }
            
            // The model tagged on the container supplies the game id for the detail page, whether
            // or not the click was logged.
            GameRankModel model = (GameRankModel) view.getTag();
            PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
        }
            
    }
}
