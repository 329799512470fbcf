/*
 * Shows a sticky-header list of game test entries where today's entries come first under one
 * header and the entries from the paged "tomorrow" query follow under another. Two page marks
 * drive loading: todayTask fetches the "today" list, and the fragment's own task mark fetches the
 * "tomorrow" pages, both through ServerWrapper.getTestList with this fragment as receiver.
 * receiveResult routes each reply: today's rows are kept in todaylist and spliced onto the front
 * of gameList, while main-list replies go to the superclass, and the handle overrides append their
 * pages. The todayNum and yesterdayNum counters are shared by the adapter, the headers and the
 * click tracking; they mark where the first group ends and what each header shows. A handler
 * registered with the framework in the constructor and removed in onDestroy redraws the list on
 * download messages.
 */
package com.telnovel.game.shouyougame.ui.starttest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.zenlanor.fz.syframework.net.Response;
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
import com.telnovel.game.shouyougame.view.TestWarnButton;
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

/**
 * Takes a Context and a source tag in its constructor instead of a no-argument one; the annotation
 * silences the lint check that flags such fragments.
 */
@SuppressLint("ValidFragment")
public class TestTodayFragment extends AListViewFragment {
    private static final String TAG = "TestTodayFragment";
    private ServerWrapper serverWrapper;
    /**
     * Rows the adapter shows, in display order: the first todayNum entries are today's, and the
     * rest come from the main paged query.
     */
    private ArrayList<GameTestModel> gameList = new ArrayList<GameTestModel>();
    private SYFramework mSyFramework;// 下载
    private DownloadMsgHandler mDownloadMsgHandler;
    /**
     * Prefix joined with BIStatistics.get14Section(position) to set each today row's download
     * position.
     */
    private String form = "";

    /**
     * The context's application must be an SYFrameworkApplication, or the cast throws
     * ClassCastException; the download handler is registered here, at construction, not in a
     * lifecycle callback.
     */
    public TestTodayFragment(Context context, String form) {
        super(context);
        this.form = form;
        serverWrapper = new ServerWrapper(context);
        mSyFramework = ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
        mDownloadMsgHandler = new DownloadMsgHandler();
        mSyFramework.registerHandler(mDownloadMsgHandler);
    }

    /**
     * Separate page mark for the "today" query, kept apart from the main task mark so
     * receiveResult can tell the two replies apart by identity.
     */
    private MPageTaskMark todayTask = new MPageTaskMark();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleLoadNewData(ATaskMark task) {
        // Today's list is requested only while nothing is shown yet, so later page loads fetch
        // only the next "tomorrow" page.
        if (gameList.size() == 0) {
            APageTaskMark.PageInfo pageData = todayTask.getPageInfo();
            TaskOperationProxy op = serverWrapper.getTestList(this, todayTask, pageData.getNextPageNum(), pageData.getPageSize(),
                    false, true, "today");
            taskOperationList.add(op);
        }
        // The given task is the fragment's paged mark; its next page number and page size select
        // which "tomorrow" page is fetched.
        MPageTaskMark m2 = (MPageTaskMark) task;
        APageTaskMark.PageInfo pageData = m2.getPageInfo();
        TaskOperationProxy op = serverWrapper.getTestList(this, m2, pageData.getNextPageNum(), pageData.getPageSize(), false,
                true, "tomorrow");
        taskOperationList.add(op);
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
        listView.setDivider(null); // 永久无分割线
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
        return new SYLoadviewHelper(context, containerLayout, contentView, this);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new TodayAdapter(getActivity());
    }

    /**
     * Count of today's rows at the head of gameList; the adapter, headers and click tracking all
     * treat positions below it as today.
     */
    private int todayNum = 0;
    /**
     * Last successful today count, copied back into todayNum when another reply arrives after a
     * refresh has zeroed it.
     */
    private int tempNum = 0;
    /**
     * Running total of main-list rows received, shown as the count in the upcoming header; reset
     * on refresh and grown by each page.
     */
    private int yesterdayNum = 0;
    /**
     * Latest today reply; it starts empty, so the first splice in receiveResult removes nothing.
     */
    private ArrayList<GameTestModel> todaylist = new ArrayList<GameTestModel>();

    @Override
    protected void handleReceiveResult(ATaskMark task, Object result, Exception e) {
        // Only a successful main-list reply is merged; when gameList is still empty, today's rows
        // go in first, e.g. a todaylist of 3 and a page of 20 give 23 rows with today at positions
        // 0 to 2.
        if (task == mTaskMark && task.getTaskStatus() == 0 && result != null) {
            @SuppressWarnings("unchecked")
            ArrayList<GameTestModel> m2 = (ArrayList<GameTestModel>) result;
            if (m2 != null) {
                yesterdayNum = m2.size() + yesterdayNum;
                if (gameList.isEmpty()) {
                    gameList.addAll(todaylist);
                }
                gameList.addAll(m2);
            }
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark task, Object result, long cacheTime) {

    }

    /**
     * Zeroes both counters and asks for page 1 of both queries; the old rows are replaced only
     * later, in handleHeaderRefreshComplete.
     */
    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        todayNum = 0;
        yesterdayNum = 0;
        APageTaskMark.PageInfo pageData = todayTask.getPageInfo();
        TaskOperationProxy op1 = serverWrapper.getTestList(this, todayTask, 1, pageData.getPageSize(), false,
                true, "today");
        taskOperationList.add(op1);
        MPageTaskMark m2 = (MPageTaskMark) taskMark;
        APageTaskMark.PageInfo yesterdaypageData = m2.getPageInfo();
        TaskOperationProxy op2 = serverWrapper.getTestList(this, m2, 1, yesterdaypageData.getPageSize(),
                false, true, "tomorrow");
        taskOperationList.add(op2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void receiveResult(ATaskMark task, Object result, Response httpResponse, Exception e) {

        if (task == mTaskMark && task.getTaskStatus() == 0 && result != null) {
            super.receiveResult(task, result, httpResponse, e);
        } else {
            // A successful "today" result is only stored here and never passed to super; it is
            // merged into gameList when the main list result arrives (or just below, when that
            // came first), so today's games always come first and indexes below todayNum are today's.
            if (task == todayTask && task.getTaskStatus() == 0 && result != null) {
                List<GameTestModel> oldToday = todaylist;
                todaylist = (ArrayList<GameTestModel>) result;
                todayNum = todaylist.size();
                tempNum = todayNum;
                // 明天的列表先到时今天的行还没排进去：放到已显示的行前面（换掉上一次的今天行）
                if (!gameList.isEmpty()) {
                    // Strips the previous today rows only when the list still starts with exactly
                    // them, so a list holding only main-list rows is not cut; e.g. [T1,T2,U1] with
                    // old [T1,T2] and new [T3] becomes [T3,U1].
                    if (gameList.size() >= oldToday.size() && gameList.subList(0, oldToday.size()).equals(oldToday)) {
                        gameList.subList(0, oldToday.size()).clear();
                    }
                    gameList.addAll(0, todaylist);
                    notifyDataSetChanged();
                }
            } else {
                // Any other reply, failures of either query included, restores the last today
                // count, so a refresh that zeroed it still leaves the today group sized as before.
                todayNum = tempNum;
                super.receiveResult(task, result, httpResponse, e);
            }
        }
    }

    @Override
    protected String getToastInfo(int type) {
        // Each known toast type maps to a string resource; an unknown type gives an empty string.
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
        }
        return info;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleHeaderRefreshComplete(ATaskMark task, Object result) {
        // On success the page counter goes back to 1 and the list is rebuilt as today's rows
        // followed by the new first page; on failure the old rows stay.
        if (task.getTaskStatus() == 0 && result != null) {
            ((APageTaskMark) task).getPageInfo().setPageNum(1);
            gameList.clear();
            ArrayList<GameTestModel> nextGameList = (ArrayList<GameTestModel>) result;
            if (nextGameList != null) {
                // yesterdayNum was zeroed in handleRefreshData, so after this it equals the new
                // page's size.
                yesterdayNum = nextGameList.size() + yesterdayNum;
                gameList.addAll(todaylist);
                gameList.addAll(nextGameList);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleFooterRefreshComplete(ATaskMark task, Object result) {
        ArrayList<GameTestModel> nextGameList = (ArrayList<GameTestModel>) result;
        if (nextGameList != null) {
            yesterdayNum = nextGameList.size() + yesterdayNum;
            gameList.addAll(nextGameList);
        }
    }

    /**
     * Reads gameList directly, so every change to that list needs notifyDataSetChanged before the
     * view shows it.
     */
    private class TodayAdapter extends AAdapterFragment.ABaseAdapter implements StickyListHeadersAdapter {
        public TodayAdapter(Context mContext) {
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
            return R.layout.game_today_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        protected void setData(int position, Object holder, Object data) {
            ItemHolder gameHoder = (ItemHolder) holder;
            GameTestModel gm = (GameTestModel) data;
            // Only today's rows get a download position, e.g. with todayNum 3, positions 0 to 2
            // qualify and position 3 does not.
            if (gm != null && position + 1 <= todayNum) {// 判断是否为今天
                gm.setDownloadPotion(form + BIStatistics.get14Section(position));
            }
            gameHoder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            gameHoder.gameIcon.loadImage(gm.getPic());
            // Test time arrives as seconds in a string; multiplying by 1000 gives the milliseconds
            // the formatters take, and a non-numeric value throws NumberFormatException.
            long time = Long.parseLong(gm.getTestTime());
            String testTime = StringUtils.convertSecondsToHHMMString(time * 1000);
            String testDay = StringUtils.convertSecondsToMMDD2String(time * 1000);
            gameHoder.tvTime.setText(testTime);
            gameHoder.tvDay.setText(testDay);
            gameHoder.testTestState.setVisibility(View.VISIBLE);
            // Each of the five listed status codes picks its own badge; any other value hides the
            // badge view.
            String testState = gm.getTestStatus();
            if (testState.equals("2")) {
                gameHoder.testTestState.setBackgroundResource(R.drawable.game_package_test);
            } else if (testState.equals("3")) {
                gameHoder.testTestState.setBackgroundResource(R.drawable.game_closed_test);
            } else if (testState.equals("4")) {
                gameHoder.testTestState.setBackgroundResource(R.drawable.game_public_test);
            } else if (testState.equals("1")) {
                gameHoder.testTestState.setBackgroundResource(R.drawable.game_priview);
            } else if (testState.equals("5")) {
                gameHoder.testTestState.setBackgroundResource(R.drawable.game_bussiness_test);
            } else {
                gameHoder.testTestState.setVisibility(View.GONE);
            }
            String name = gm.getGameName();
            // Names are cut shorter when the gift icon is shown: with a gift, a 7-character name
            // becomes its first 5 characters plus "...", while without one it is kept whole.
            if (gm.isExistGift()) {
                if (name.length() > 5) {
                    gameHoder.gameName.setText(name.substring(0, 5) + "...");
                } else {
                    gameHoder.gameName.setText(name);
                }
            } else {
                if (name.length() > 7) {
                    gameHoder.gameName.setText(name.substring(0, 7) + "...");
                } else {
                    gameHoder.gameName.setText(name);
                }
            }

            if (gm.isExistGift()) {
                gameHoder.testHaveGift.setVisibility(View.VISIBLE);
            } else {
                gameHoder.testHaveGift.setVisibility(View.GONE);
            }
            String category = gm.getCategoryName();
            gameHoder.gameType.setText(category);
            String company = gm.getDeveloperCompany();
            gameHoder.gameCompany.setText(company);
            gameHoder.testWarn.setVisibility(View.VISIBLE);
            gameHoder.testWarn.setGameModel(gm);
            // A game with no package URL gets the subscribe button in place of the download
            // button; exactly one of the two is visible.
            if (gm.getPackageUrl() == null || gm.getPackageUrl().equals("")) {// 没地址，订阅
                gameHoder.downloadButton.setVisibility(View.GONE);
                // 加订阅功能
                gameHoder.testGameDingyue.setVisibility(View.VISIBLE);
                gameHoder.testGameDingyue.setGameModel(gm, true);
                gameHoder.testGameDingyue.setEventBuriedName("开服开测表");
            } else {// 有地址，下载
                gameHoder.testGameDingyue.setVisibility(View.GONE);
                gameHoder.downloadButton.setVisibility(View.VISIBLE);
                gameHoder.downloadButton.setDownloadModel(gm);
            }
            // onOneItemClick reads back the position tag on the icon and the model tag on the row.
            gameHoder.gameIcon.setTag(position);
            gameHoder.relativeTestItem.setTag(gm);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sticky_header2, null);
                holder.tvStickyHeaderLeft = (TextView) convertView.findViewById(R.id.tvStickyHeaderLeft);
                holder.tvStickyHeaderDay = (TextView) convertView.findViewById(R.id.tvStickyHeaderDay);
                holder.tvStickyHeaderRight = (TextView) convertView.findViewById(R.id.tvStickyHeaderRight);
                holder.tvStickyHeaderNum = (TextView) convertView.findViewById(R.id.tvStickyHeaderNum);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The label follows the row's date, not its index: if the test day formats to the same
            // month and day as the current time, the header shows today's label and todayNum;
            // otherwise it shows the upcoming label and yesterdayNum, with the date hidden.
            GameTestModel gameTestModel = gameList.get(position);
            long time = Long.parseLong(gameTestModel.getTestTime());
            String testTime = StringUtils.convertSecondsToMMDDString(time * 1000);
            String todayString = StringUtils.convertSecondsToMMDDString(System.currentTimeMillis());
            if (testTime.equals(todayString)) {
                holder.tvStickyHeaderLeft.setText("今日开测");
                holder.tvStickyHeaderRight.setVisibility(View.VISIBLE);
                holder.tvStickyHeaderRight.setText("款手游今日开测");
                holder.tvStickyHeaderNum.setVisibility(View.VISIBLE);
                holder.tvStickyHeaderNum.setText(todayNum + "");
                holder.tvStickyHeaderDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvStickyHeaderLeft.setText("即将开测");
                holder.tvStickyHeaderRight.setVisibility(View.VISIBLE);
                holder.tvStickyHeaderRight.setText("款手游即将开测");
                holder.tvStickyHeaderNum.setVisibility(View.VISIBLE);
                holder.tvStickyHeaderNum.setText(yesterdayNum + "");
                holder.tvStickyHeaderDay.setVisibility(View.GONE);
            }
            holder.tvStickyHeaderDay.setText(testTime);
            return convertView;
        }

        /**
         * Example: with todayNum 3 and 10 rows, positions 0 to 2 get id 3 and positions 3 to 9 get
         * id 10; with todayNum 0, every row gets the list size.
         */
        @Override
        public long getHeaderId(int position) {
            // 今日开测的条目共用一个头，其余条目共用另一个头
            return todayNum != 0 && todayNum > position ? todayNum : gameList.size();
        }

    }

    /**
     * The framework binds the annotated fields to views in the item layout and binds
     * onOneItemClick to a click on the row.
     */
    private class ItemHolder {
        @ViewInject(R.id.testGameIcon)
        public CornerRectangleImageView gameIcon;

        @ViewInject(R.id.testDay)
        public TextView tvDay;

        @ViewInject(R.id.testTime)
        public TextView tvTime;

        @ViewInject(R.id.testGameName)
        public TextView gameName;

        @ViewInject(R.id.testHaveGift)
        public ImageView testHaveGift;

        @ViewInject(R.id.testGameType)
        public TextView gameType;

        @ViewInject(R.id.testGameCompany)
        public TextView gameCompany;

        @ViewInject(R.id.testGameDownloadBtn)
        public SimpleDownloadButton downloadButton;

        @ViewInject(R.id.testGameDingyue)
        public SubscriptionButton testGameDingyue;

        @ViewInject(R.id.testTestState)
        public ImageView testTestState;

        @ViewInject(R.id.testWarn)
        public TestWarnButton testWarn;

        @ViewInject(R.id.relativeTestItem)
        public RelativeLayout relativeTestItem;

        @OnClick(R.id.relativeTestItem)
        public void onOneItemClick(View view) {
            ImageLoadView item = (ImageLoadView) view.findViewById(R.id.testGameIcon);
            int position = (Integer) item.getTag();
            // Slots are counted within each group, and only the first ten of each group are
            // logged: with todayNum 4, position 2 logs today slot 3 and position 6 logs upcoming
            // slot 3.
            if (position < todayNum) {
                if (position < 10) {
                    String position2 = String.valueOf(position + 1);
                    // 假如是今日开测
                    Map<String, String> slotMap = new HashMap<String, String>();
                    slotMap.put("具体位置", "第" + position2 + "位");
                    BIStatistics.setEvent("Top10-开服开测表今日开测", slotMap);
                }

            } else {
                if (position - todayNum < 10) {
                    String position2 = String.valueOf(position - todayNum + 1);
                    Map<String, String> slotMap = new HashMap<String, String>();
                    slotMap.put("具体位置", "第" + position2 + "位");
                    BIStatistics.setEvent("Top10-开服开测表即将开测", slotMap);
                }
            }
            // Opens the detail page for the model that setData stored on the row.
            GameTestModel game = (GameTestModel) view.getTag();
            PageCtrl.startGameDetailPage(getActivity(), game.getGameId());
        }
    }

    private class HeaderViewHolder {
        TextView tvStickyHeaderLeft;
        TextView tvStickyHeaderDay;
        TextView tvStickyHeaderRight;
        TextView tvStickyHeaderNum;
    }

    /**
     * Any message sent to it redraws the whole list, so every visible row is bound again.
     */
    private class DownloadMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this == null) {
                return;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so the framework no longer delivers messages to this
        // fragment's handler.
        if (mSyFramework != null && mDownloadMsgHandler != null) {
            mSyFramework.unregisterHandler(mDownloadMsgHandler);
        }
        super.onDestroy();
    }
}
