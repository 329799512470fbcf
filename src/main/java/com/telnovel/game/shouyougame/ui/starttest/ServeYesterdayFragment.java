/*
 * Shows a paged list of game servers fetched with the "yesterday" key, grouped under sticky
 * headers by the month of each server's open time. The framework calls the load and refresh hooks,
 * which ask ServerWrapper for a page; the result callbacks then replace or extend gameList, and
 * the inner adapter reads that list to build every row and header. The constructor registers a
 * Handler with the SYFramework, and any message it gets redraws the list; onDestroy unregisters
 * that Handler, so the two must stay paired.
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
import com.telnovel.game.shouyougame.bean.GameServeModel;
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
 * The lint check is silenced because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class ServeYesterdayFragment extends AListViewFragment {

    /**
     * Shared by the result callbacks and the adapter: refresh and result callbacks replace it,
     * footer loads append to it, and it starts empty so the adapter shows no rows before the first
     * load.
     */
    private ArrayList<GameServeModel> gameList = new ArrayList<GameServeModel>();
    private ServerWrapper serverWrapper;
    private DownloadMsgHandler mDownloadMsgHandler;
    private SYFramework mSyFramework;
    /**
     * Prefix joined with a position section in setData to build each game's download position
     * string.
     */
    private String form = "";

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // Assumes the framework hands this fragment an MPageTaskMark; any other mark type throws
        // ClassCastException here.
        MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
        APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
        // Asks for the page after the last one loaded, keeping the current page size; only the
        // page number and the fifth flag differ from the refresh call below.
        TaskOperationProxy taskOperation = serverWrapper.getServeList(ServeYesterdayFragment.this, pageTaskMark,
                pageInfo.getNextPageNum(), pageInfo.getPageSize(), true, false, "yesterday");
        // Recorded in the inherited operation list along with every other request this fragment
        // starts.
        taskOperationList.add(taskOperation);
    }

    @Override
    protected ListView createListView(Context context) {
        // The sticky-header list reports pull-down and pull-up gestures back to this fragment,
        // which drive handleRefreshData and the footer load path.
        StickyListHeadersListView listView = new StickyListHeadersListView(context);
        listView.setOnHeaderRefreshListener(this);
        listView.setOnFooterRefreshListener(this);
        return listView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        // Removes the line drawn between rows.
        listView.setDivider(null);
    }

    public ServeYesterdayFragment(Context pContext, String form) {
        super(pContext);
        this.form = form;
        // Created before any load can start, because both request hooks call it.
        serverWrapper = new ServerWrapper(pContext);
        // The application context must be a SYFrameworkApplication, or this cast throws
        // ClassCastException.
        mSyFramework = ((SYFrameworkApplication) pContext.getApplicationContext()).getSYFramework();
        mDownloadMsgHandler = new DownloadMsgHandler();
        // Registered for the fragment's whole life; onDestroy removes it.
        mSyFramework.registerHandler(mDownloadMsgHandler);
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context pContext, LinearLayout loadContainerLayout, View contentView) {
        return new SYLoadviewHelper(pContext, loadContainerLayout, contentView, this);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        StickyListAdapter adaptr = new StickyListAdapter(getActivity());
        return adaptr;
    }

    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
        // A refresh always restarts at page 1 with the same page size, and sets the fifth flag to
        // true where the page load sets false.
        TaskOperationProxy taskOperation = serverWrapper.getServeList(ServeYesterdayFragment.this, pageTaskMark, 1, pageTaskMark.getPageInfo().getPageSize(), true, true,
                "yesterday");
        taskOperationList.add(taskOperation);
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // Only results for this fragment's own task mark with status 0 are taken; a null result
        // leaves the old list in place.
        if (taskMark == mTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                if (result != null) {
                    gameList = (ArrayList<GameServeModel>) result;
                }
            }
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark taskMark, Object cache, long sampleTime) {
        super.handleReceiveCache(taskMark, cache, sampleTime);
        // Cached data is used only when the mark's status is 4, after the superclass has handled
        // the cache first.
        if (taskMark.getTaskStatus() == 4) {
            if (cache != null) {
                gameList = (ArrayList<GameServeModel>) cache;
            }

        }
    }

    @Override
    protected String getToastInfo(int failTyle) {
        // Maps the framework's fail codes 300 to 306 to string resources, so 303 gives load_end
        // and 306 gives no_net; any other code returns an empty string.
        String hint = "";
        switch (failTyle) {
            case 301:
                hint = this.getString(R.string.refresh_fail2);
                break;
            case 302:
                hint = this.getString(R.string.load_fail);
                break;
            case 306:
                hint = this.getString(R.string.no_net);
                break;
            case 303:
                hint = this.getString(R.string.load_end);
                break;
            case 304:
                hint = this.getString(R.string.refresh_fail_404);
                break;
            case 305:
                hint = this.getString(R.string.video_player_error_server_access_fail);
                break;
            case 300:
                hint = this.getString(R.string.refresh_succ);
                break;
            default:
                break;
        }
        return hint;
    }

    @Override
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
        // The page number is set back to 1 only when the refresh succeeded with data, so the next
        // footer load follows on from the first page.
        if (taskMark.getTaskStatus() == 0 && result != null) {
            APageTaskMark mPageTaskMark = (APageTaskMark) taskMark;
            mPageTaskMark.getPageInfo().setPageNum(1);
            if (result != null) {
                gameList = (ArrayList<GameServeModel>) result;
            }
        }
    }

    @Override
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
        // No status check here: any non-null page is appended to what is already shown, and a null
        // result leaves the list unchanged.
        ArrayList<GameServeModel> resultList = (ArrayList<GameServeModel>) result;
        if (resultList != null) {
            gameList.addAll(resultList);
        }
    }

    public class StickyListAdapter extends AAdapterFragment.ABaseAdapter implements StickyListHeadersAdapter {
        public StickyListAdapter(Context mContext) {
            super();
        }

        @Override
        public int getCount() {
            // Reads the field on every call, so a list that was swapped in shows up at the next
            // notifyDataSetChanged.
            return gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        /**
         * Reuses the holder kept in the view's tag, so a recycled header only has its two texts
         * reset.
         */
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
            // Server time is a string of seconds; it is scaled to milliseconds for formatting, and
            // a non-numeric value throws NumberFormatException.
            long serveTime = Long.parseLong(gameList.get(position).getServerTime());
            String time = StringUtils.convertSecondsToYYMMString(1000 * serveTime);
            hvh.tvHeader.setText(time);// 显示年月份
            hvh.tvStickyHeaderState.setText(getString(R.string.game_serve_state));
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose times format to the same year-month string get the same id, which is how
            // the list decides they share one header: servers on the 3rd and the 20th of the same
            // month fall under one header.
            long serveTime = Long.parseLong(gameList.get(position).getServerTime());
            String time = StringUtils.convertSecondsToYYMMString(1000 * serveTime);
            return StringUtils.convertYYMMtoSeconds(time);// 把这个月份的时候转换成秒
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
            GameServeModel gameModel = (GameServeModel) data;
            if (gameModel != null) {
                // Position section is computed from the row's position, so the same game gets a
                // different download position if it moves in the list.
                gameModel.setDownloadPotion((form + BIStatistics.get14Section(position)));
            }
            itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            itemHolder.gameIcon.loadImage(gameModel.getPic());
            // Each row shows the hour and minute and the month and day of the same second count,
            // turned into milliseconds.
            long serveTime = Long.parseLong(gameModel.getServerTime());
            String time = StringUtils.convertSecondsToHHMMString(1000 * serveTime);
            String day = StringUtils.convertSecondsToMMDD2String(1000 * serveTime);
            itemHolder.tvTime.setText(time);
            itemHolder.tvDay.setText(day);
            itemHolder.testTestState.setVisibility(View.GONE);
            String serveName = gameModel.getServerName();
            itemHolder.serverName.setVisibility(View.VISIBLE);
            // Names over five characters keep only the first four plus "...", so a six-character
            // name shows four characters and the ellipsis, while a five-character name is shown
            // whole.
            if (serveName.length() > 5) {
                itemHolder.serverName.setText(serveName.substring(0, 4) + "...");
            } else {
                itemHolder.serverName.setText(serveName);
            }
            String name = gameModel.getGameName();
            // the gift icon takes room, so the name is cut shorter when it is shown
            if (gameModel.isExistGift()) {
                // With the gift icon, a six-character name becomes its first five characters plus
                // "..."; without it, the cut only starts past seven characters.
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
            // A null or empty package URL shows the subscription button instead of the download
            // button, so exactly one of the two is visible on each row.
            if (gameModel.getPackageUrl() == null || gameModel.getPackageUrl().equals("")) {
                itemHolder.downloadButton.setVisibility(View.GONE);
                itemHolder.testGameDingyue.setVisibility(View.VISIBLE);
                itemHolder.testGameDingyue.setGameModel(gameModel, true);
                itemHolder.testGameDingyue.setEventBuriedName("开服开测表");
            } else {
                itemHolder.testGameDingyue.setVisibility(View.GONE);
                itemHolder.downloadButton.setVisibility(View.VISIBLE);
                itemHolder.downloadButton.setDownloadModel(gameModel);
            }
            // The click handler reads both tags back: the position from the icon and the model
            // from the row layout.
            itemHolder.gameIcon.setTag(position);
            itemHolder.relativeTestItem.setTag(gameModel);
        }
    }

    private class HeaderViewHolder {
        TextView tvHeader;
        TextView tvStickyHeaderState;
    }

    /**
     * The holder is created fresh by getViewHolder for each row inflated from game_today_item, and
     * its fields are bound to the view ids named in the annotations.
     */
    private class ItemHolder {
        @ViewInject(R.id.testHaveGift)
        public ImageView testHaveGift;

        @ViewInject(R.id.testTestState)
        public ImageView testTestState;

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

        @ViewInject(R.id.testGameType)
        public TextView gameType;

        @ViewInject(R.id.testGameCompany)
        public TextView gameCompany;

        @ViewInject(R.id.testGameDingyue)
        public SubscriptionButton testGameDingyue;

        @ViewInject(R.id.testGameDownloadBtn)
        public SimpleDownloadButton downloadButton;

        @ViewInject(R.id.relativeTestItem)
        public RelativeLayout relativeTestItem;

        @OnClick(R.id.relativeTestItem)
        public void onOneItemClick(View v) {
            // Finds the icon inside the clicked row to get back the position stored in setData.
            ImageLoadView im = (ImageLoadView) v.findViewById(R.id.testGameIcon);
            int position = (Integer) im.getTag();
            // Only positions 0 to 9 are reported, as places 1 to 10, so position 0 is logged as
            // place "1".
            if (position < 10) {
                String topPosition = String.valueOf(position + 1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("具体位置", "第" + topPosition + "位");
                BIStatistics.setEvent("Top10-开服开测表已经开服", params);
            }

            GameServeModel model = (GameServeModel) v.getTag();
            // Opens the detail page for the game whose model was stored in the row's tag.
            PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
        }
    }

    /**
     * Ignores what each message holds: every message, whatever its content, causes a full redraw
     * of the list.
     */
    private class DownloadMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this != null) {
                ServeYesterdayFragment.this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the handler first, so the framework stops sending it messages once the
        // fragment is torn down.
        if (mSyFramework != null && mDownloadMsgHandler != null) {
            mSyFramework.unregisterHandler(mDownloadMsgHandler);
        }
        super.onDestroy();
    }
}
