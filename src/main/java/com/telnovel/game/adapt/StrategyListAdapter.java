/*
 * Binds a list of Strategy rows into reused item views in one of four display modes chosen by
 * mType, and acts as a SectionIndexer for an alphabetical fast-scroll bar. setPinyinDate sorts the
 * data by pinyin and builds two parallel lists: section letters and the positions where those
 * sections start. getSectionForPosition and the row binding in data2Holder both read these lists.
 * Two content observers keep rows in step with the subscription tables: one redraws the list, and
 * the other rebuilds a cached ";"-joined string of subscribed game codes. onDestroy must be called
 * to unregister both observers.
 */
package com.telnovel.game.adapt;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.StrategyMainActivity;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.db.SubscribeRelProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.StrategyDownloadButton;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.PinyinComparator;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StrategyHintManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.FastScrollBar;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类功能：游戏攻略列表的适配器
 */
public class StrategyListAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater mInflater;
    // 攻略列表数据
    private List<Strategy> mStrategyList = new ArrayList<Strategy>();
    // 控制头条样式的参数
    private int mType = 1;
    // 标志是1.0还是2.0
    private int mApiType = 1;
    // 标志游戏推荐数量
    private int mRcmdSize = 0;
    /**
     * Section letters for the fast-scroll bar, matched by index with mSectionPositions. The field
     * stays null until setPinyinDate receives a non-empty list, and mode 3 rows use a plain layout
     * while it is null.
     */
    private List<Character> mSectionChars;
    /**
     * Adapter position at which each section starts. The positions are ascending because they are
     * added in list order, and the linear scan in getSectionForPosition relies on that order.
     */
    private List<Integer> mSectionPositions;
    /**
     * Calls notifyDataSetChanged whenever SubscribeProvider2X data changes. It is registered in
     * the constructor and unregistered in onDestroy.
     */
    private SubscribeObserver mObserver;
    private MyDBUtils mUtils = null;
    /**
     * Cached subscribed game codes, each followed by ";", for example "101;205;". mOrderObserver
     * rebuilds it, and every row bind reads it.
     */
    private StringBuffer mOrderIDs = null;
    /**
     * Besides resource and resolver access, this context is cast to StrategyMainActivity on a row
     * click, so it must be that activity.
     */
    private Context context;
    /**
     * Value 1 or 2 selects the 手游 or 端游 wording in the subscription statistics and in the download
     * position name. Any other value leaves both of them unset.
     */
    private int gameType = 1;

    /**
     * 构造
     *
     * @param context the parent context
     */
    public StrategyListAdapter(Context context) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        // new Handler() binds to the calling thread's Looper, so the adapter must be built on a
        // thread that has a Looper, such as the main thread. Observer callbacks are then delivered
        // on that thread, where notifyDataSetChanged may run.
        mObserver = new SubscribeObserver(new Handler());
        context.getContentResolver().registerContentObserver(SubscribeProvider2X.CONTENT_URI, true, mObserver);
        // mOrderObserver is declared at the end of the class, but it is a field initializer. Field
        // initializers run before the constructor body, so it is already non-null when registered
        // here.
        context.getContentResolver().registerContentObserver(SubscribeRelProvider.CONTENT_URI, true, mOrderObserver);
        mUtils = MyDBUtils.getInstance(context);
        // mUtils is assigned first because getOrderIds returns an empty buffer while mUtils is
        // null.
        mOrderIDs = getOrderIds();
    }

    /**
     * 返回订阅id，以";"分隔
     */
    private StringBuffer getOrderIds() {
        // Null or empty codes are skipped, so the result never holds an empty entry: ["101", "",
        // "205"] gives "101;205;". Every code, including the last, gets a trailing ";", and the
        // whole-code lookup in data2Holder depends on that.
        StringBuffer result = new StringBuffer();
        if (mUtils != null) {
            List<String> listIds = mUtils.getGameCodeForSubRelTabNoPackage();
            if (listIds != null && listIds.size() > 0) {
                for (String id : listIds) {
                    if (!TextUtils.isEmpty(id)) {
                        result.append(id + ";");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 攻略数据设置修改
     *
     * @param strategyList 攻略数据
     */
    public void setDate(List<Strategy> strategyList) {
        // A null list keeps the current rows. Copying the list keeps later changes to the caller's
        // list out of the adapter. Nothing is notified here, so the caller must trigger the
        // redraw.
        if (strategyList != null) {
            mStrategyList = new ArrayList<Strategy>(strategyList);
        }
    }

    /**
     * Replaces the rows with a pinyin-sorted list and rebuilds the section index, then hands the
     * letters to the fast-scroll bar. A null list does nothing at all.
     */
    public void setPinyinDate(List<Strategy> strategyList, FastScrollBar mFastScrollBar) {
        // 空列表只刷新，不重建索引
        if (strategyList != null) {
            // An empty list skips the rebuild. It keeps the previous rows, sections and bar
            // contents and only notifies the view.
            if (strategyList != null && strategyList.size() > 0) {
                List<Strategy> rcmdList = new ArrayList<Strategy>();
                // 处理推荐游戏列表
                List<Strategy> finalList = new ArrayList<Strategy>();
                // 如果有推荐
                mRcmdSize = rcmdList.size();
                // Recommended rows, when present, go before the sorted rows. Letter sections
                // therefore start at offset mRcmdSize.
                if (mRcmdSize > 0) {
                    finalList.addAll(rcmdList);
                }
                // 处理右边快速滚页符
                // 初始化过滤过的拼音索引
                mSectionChars = new ArrayList<Character>();
                mSectionPositions = new ArrayList<Integer>();
                // The '#' section covers the recommended block at position 0. data2Holder labels
                // it "推荐", and setSection is told that it exists.
                if (mRcmdSize > 0) {
                    // 单独添加推荐标题索引
                    mSectionChars.add('#');
                    mSectionPositions.add(0);
                }
                // Collections.sort reorders the caller's list in place, so the caller also sees it
                // sorted.
                PinyinComparator pinyinComparator = new PinyinComparator();
                // 按拼音排序
                Collections.sort(strategyList, pinyinComparator);
                // 添加拼音List
                finalList.addAll(strategyList);
                // 保留上一次拼音索引
                char oldChar = Character.MAX_VALUE;
                // A new section starts wherever a row's uppercased first pinyin letter differs
                // from the previous row's. For example, with no recommendations, "anheng", "aoba",
                // "baidu" give letters [A, B] at positions [0, 2]. Rows with empty pinyin use ' '
                // as their letter.
                for (int i = 0; i < strategyList.size(); i++) {
                    Strategy strategy = strategyList.get(i);
                    // 当前拼音索引
                    String pyName = strategy.getNamePinyin();
                    char pyChar = ' ';
                    if (!TextUtils.isEmpty(pyName))
                        pyChar = Character.toUpperCase(pyName.charAt(0));
                    // 如果重复上一个索引则不添加
                    if (pyChar != oldChar) {
                        mSectionChars.add(pyChar);
                        // The position is offset by mRcmdSize because finalList places the
                        // recommended rows ahead of the sorted ones.
                        mSectionPositions.add(mRcmdSize + i);
                    }
                    oldChar = pyChar;
                }
                // 更新攻略列表
                mStrategyList = finalList;
                // The boolean tells the bar whether its first entry is the '#' recommendation
                // section.
                mFastScrollBar.setSection(mSectionChars, mRcmdSize > 0);
            }
            // This also runs for an empty list, so the view refreshes even when nothing was
            // rebuilt.
            notifyDataSetChanged();
        }

    }


    @Override
    public int getCount() {
        return mStrategyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStrategyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the strategy, when the
        // list is re-sorted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is offered for reuse; otherwise the holder stored in
        // its tag is reused. data2Holder must therefore reset every view state it touches.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = (ViewGroup) mInflater.inflate(R.layout.item_strategy, parent, false);
            holder = holdView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        data2Holder(holder, position);
        return convertView;
    }


    /**
     * Looks up each child view once per inflated row, so that binding does not repeat
     * findViewById.
     */
    private ViewHolder holdView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.view = view;
        holder.fl_add = (FrameLayout) view.findViewById(R.id.addFl);
        holder.iv_pic = (ImageLoadView) view.findViewById(R.id.iv_pic);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        holder.tv_sub_count = (TextView) view.findViewById(R.id.tv_sub_count);
        holder.iv_add_sub = (Button) view.findViewById(R.id.iv_add_sub);
        holder.btn_listStrategyDownload = (StrategyDownloadButton) view.findViewById(R.id.listStrategyDownloadBtn);
        holder.contentLl = (LinearLayout) view.findViewById(R.id.contentLl);
        holder.tvRank = (TextView) view.findViewById(R.id.tvRank);
        holder.divideView = view.findViewById(R.id.divideView);
        holder.recommentIv = (ImageView) view.findViewById(R.id.recommentIv);
        holder.redIv = (ImageView) view.findViewById(R.id.redIv);

        holder.tv_char_title = (TextView) view.findViewById(R.id.tv_char_title);
        holder.giftIv = (ImageView) view.findViewById(R.id.giftIv);
        holder.liveIv = (ImageView) view.findViewById(R.id.liveIv);

        return holder;
    }


    private class ViewHolder {
        public View view;
        public ImageLoadView iv_pic;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_sub_count;
        public TextView tv_char_title;
        public Button iv_add_sub;
        public FrameLayout fl_add;
        public StrategyDownloadButton btn_listStrategyDownload;
        public LinearLayout contentLl;
        public TextView tvRank;
        public View divideView;
        private ImageView recommentIv;
        private ImageView redIv;
        private ImageView giftIv;
        private ImageView liveIv;

    }

    /**
     * Binds one row and replaces all of its click listeners. Each listener captures this row's
     * strategy, position and holder, so a reused view never acts for the row it showed before. For
     * the same reason, most visibility and colour settings below are written in both branches.
     */
    private void data2Holder(final ViewHolder holder, final int position) {
        final Strategy strategy = mStrategyList.get(position);
        holder.iv_pic.setDefBitmapResID(R.drawable.my_game_sub_default_icon);
        holder.iv_pic.setTargetWH(1, 1);
        String imageUrl = strategy.getIconUrl();
        final String name = strategy.getName();
        String content = strategy.getIntroduce();
        final String count = strategy.getExternalSub();

        holder.iv_pic.setTag(imageUrl);
        holder.iv_pic.loadImage(imageUrl);

        if(!TextUtils.isEmpty(strategy.getIsHasLive())&&strategy.getIsHasLive().equals("1")){
            holder.liveIv.setVisibility(View.VISIBLE);
        }else{
            holder.liveIv.setVisibility(View.GONE);
        }

        // 礼包图标：仅在掌上游戏中且isHasGift为1时显示
        if(SystemProperty.SC_GAME&&!TextUtils.isEmpty(strategy.getIsHasGift())&&strategy.getIsHasGift().equals("1")){
            holder.giftIv.setVisibility(View.VISIBLE);
        }else{
            holder.giftIv.setVisibility(View.GONE);
        }

        holder.tv_title.setText(name);
        // A null introduction is shown as empty text instead of being passed to setText.
        holder.tv_content.setText(content == null ? "" : content);

        final String gameCode = strategy.getGamecode();
        try {
            // Both sides are wrapped in ";" so that only whole codes match. With mOrderIDs
            // "101;205;", code "05" looks for ";05;" inside ";101;205;" and misses, while "205"
            // matches.
            if (mOrderIDs != null && !TextUtils.isEmpty(mOrderIDs.toString()) && (";" + mOrderIDs.toString()).contains(";" + gameCode + ";")) {
                holder.iv_add_sub.setBackgroundResource(R.drawable.selector_dingyue_pressed);
                holder.iv_add_sub.setTextColor(Color.parseColor("#ffffff"));
                holder.iv_add_sub.setText("已订阅");
            } else {
                holder.iv_add_sub.setBackgroundResource(R.drawable.selector_dingyue);
                holder.iv_add_sub.setTextColor(Color.parseColor("#ffb108"));
                holder.iv_add_sub.setText("订阅");
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        // An empty count shows a bare "0" with no suffix, while a count of "12" shows "12人订阅".
        holder.tv_sub_count.setText(TextUtils.isEmpty(count) ? "0" : count + "人订阅");

        // A row click either drives the 最强攻略 download button or opens the strategy page, then
        // records statistics.
        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 最强攻略：点击交给下载按钮处理，不进入攻略页
                if (mType == 4 && SystemProperty.SC_zuiqiang) {
                    // In mode 4 with 最强攻略 enabled, the click never opens the strategy page. It
                    // acts on the download button according to its state and then returns early.
                    if (holder.btn_listStrategyDownload.getDownloadState() == 0) {
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("具体攻略", strategy.getName());
                        // State 0 asks for confirmation first. Answering "是" forwards the click to
                        // the download button, and either answer records an event carrying the
                        // strategy name.
                        Dialog dialog = DialogUtil.createCommonDialog(context, new DialogUtil.CustomDialogCallBack() {
                            @Override
                            public void OkClick() {
                                holder.btn_listStrategyDownload.performClick();
                                BIStatistics.setEvent("下载攻略-是", map);
                            }

                            @Override
                            public void CancelClick() {
                                BIStatistics.setEvent("下载攻略-否", map);
                            }
                        }, "提示", "需要下载最强攻略客户端，才能查看具体内容哦，是否立即下载?", "是", "否");
                        dialog.show();
                    } else if (holder.btn_listStrategyDownload.getDownloadState() == 32 &&
                            holder.btn_listStrategyDownload.getDownloadModel() != null &&
                            holder.btn_listStrategyDownload.getDownloadModel().isNeedUpdate()) {//为已安装且需要更新
                        // When the state is 32 and the model needs an update, the installed
                        // package name goes to ToolUtil.lanuchApk instead of the click being
                        // forwarded.
                        ToolUtil.lanuchApk(context, holder.btn_listStrategyDownload.getDownloadModel().getPackageName());
                    } else {
                        holder.btn_listStrategyDownload.performClick();
                    }
                    return;
                }

                ((StrategyMainActivity) context).setIsNeedRefresh(false);
                // The cast on the line above throws ClassCastException unless the context is a
                // StrategyMainActivity. The refresh flag is cleared before the strategy page is
                // started.
                PageCtrl.start2StrategyActivity(context, strategy.getSid(), strategy.getGamecode(), strategy.getName());

                // 记录已读
                if (!TextUtils.isEmpty(strategy.getIsRed())&&strategy.getIsRed().equals("1")) {
                    // Runs only for rows flagged red, and records the game as read both in
                    // preferences, keyed by game code, and in StrategyHintManager.
                    SharedPreferenceManager.write(context, "sp_name_strategy", "pref_key_news_item_click" + strategy.getGamecode(), "1");
                    StrategyHintManager.readUserStrategy(strategy.getGamecode());
                }
                //判断置顶点击，取消红点
                if(strategy.getOrderIndex() ==1){
                    // Clearing isRed on the shared Strategy object removes the red dot at the next
                    // bind. The list is then re-sorted by ascending orderIndex; Collections.sort
                    // is stable, so rows with equal orderIndex keep their relative order.
                    strategy.setIsRed("0");
                    Collections.sort(mStrategyList, new Comparator<Strategy>() {
                        @Override
                        public int compare(Strategy arg0, Strategy arg1) {
                            return arg0.getOrderIndex()>arg1.getOrderIndex()?1:arg0.getOrderIndex()==arg1.getOrderIndex()?0:-1;
                        }
                    });
                    notifyDataSetChanged();
                }

                // 统计点击查看数据
                StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(),
                        StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW, strategy.getGamecode(),
                        strategy.getType(), "", 2 == mApiType ? "5" : "", "");

                // A 1-based rank for the event labels, so position 0 is reported as "1".
                String str_position = (position + 1) + "";

                // With API type 2, only the first five rows are logged. Otherwise the first ten
                // are logged, split by type "1" or "2" and by mType 1 to 3. For those rows
                // getType() must be non-null, because equals is called on it.
                if (2 == mApiType) {
                    if (position < 5) {
                        // 攻略列表的top5
                        StatisticalDataUtil.setTalkingData("大搜索-搜索列表top位置", "大搜索-攻略列表位置top5",
                                "列表-" + "位置" + str_position,
                                "列表-" + "位置" + str_position);
                    }
                } else if (position < 10) {
                    // talking 统计游戏Top10
                    Map m = new HashMap();
                    if (strategy.getType().equals("1")) {

                        switch (mType) {
                            // 头条-手游-攻略-推荐
                            case 1:
                                m.put("头条-攻略-手游-推荐", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略手游推荐", m);
                                break;
                            // 头条-手游-攻略-热门
                            case 2:
                                m.put("头条-攻略-手游-热们", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略手游热们", m);
                                break;
                            // 头条-手游-攻略-全部
                            case 3:
                                m.put("头条-攻略-手游-全部", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略手游全部", m);
                                break;

                        }
                    } else if (strategy.getType().equals("2")) {

                        switch (mType) {
                            // 头条-端游-攻略-推荐
                            case 1:
                                m.put("头条-攻略-端游-推荐", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略端游推荐", m);
                                break;
                            // 头条-端游-攻略-热门
                            case 2:
                                m.put("头条-攻略-端游-热们", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略端游热们", m);
                                break;
                            // 头条-端游-攻略-全部
                            case 3:
                                m.put("头条-攻略-端游-全部", "第" + str_position + "位");
                                BIStatistics.setEvent("Top10-攻略端游全部", m);
                                break;

                        }
                    }

                    // TalkingData records are kept only for mType 1 and 2. For mType 3, only the
                    // BI event above is sent.
                    if (strategy.getType().equals("1")
                            && mType == 1) {
                        // 攻略-手游top位置-推荐列表位置Top10
                        StatisticalDataUtil.setTalkingData("攻略-手游top位置", "攻略-手游-推荐列表位置top10", "列表-" + "位置"
                                + str_position, "列表-" + "位置" + str_position);
                    } else if (strategy.getType().equals("1")
                            && mType == 2) {
                        // 攻略-手游top位置-排行列表位置Top10
                        StatisticalDataUtil.setTalkingData("攻略-手游top位置", "攻略-手游-排行列表位置top10", "列表-" + "位置"
                                + str_position, "列表-" + "位置" + str_position);
                    } else if (strategy.getType().equals("2")
                            && mType == 1) {
                        // 攻略-端游top位置-推荐列表位置Top10
                        StatisticalDataUtil.setTalkingData("攻略-端游top位置", "攻略-端游-推荐列表位置top10", "列表-" + "位置"
                                + str_position, "列表-" + "位置" + str_position);
                    } else if (strategy.getType().equals("2")
                            && mType == 2) {
                        // 攻略-端游top位置-排行列表位置Top10
                        StatisticalDataUtil.setTalkingData("攻略-端游top位置", "攻略-端游-排行列表位置top10", "列表-" + "位置"
                                + str_position, "列表-" + "位置" + str_position);
                    }
                }
            }
        });

        // The frame around the buttons forwards its click to whichever button is visible, checking
        // the download button first. If neither is visible, the click does nothing.
        holder.fl_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.btn_listStrategyDownload.getVisibility() == View.VISIBLE) {
                    holder.btn_listStrategyDownload.performClick();
                } else if (holder.iv_add_sub.getVisibility() == View.VISIBLE) {
                    holder.iv_add_sub.performClick();
                }
            }
        });


        // This listener only records statistics, chosen by download state. State 32 is split by
        // whether the model needs an update, and a null model at state 32 logs nothing.
        holder.btn_listStrategyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.btn_listStrategyDownload.getDownloadState() == 0) {
                    BIStatistics.setEvent("攻略推荐页4操作-下载最强攻略", null);
                } else if (holder.btn_listStrategyDownload.getDownloadState() == 8) {
                    BIStatistics.setEvent("攻略推荐页4操作-安装最强攻略", null);
                } else if (holder.btn_listStrategyDownload.getDownloadState() == 32 &&
                        holder.btn_listStrategyDownload.getDownloadModel() != null &&
                        !holder.btn_listStrategyDownload.getDownloadModel().isNeedUpdate()) {
                    BIStatistics.setEvent("攻略推荐页4操作-启动最强攻略", null);
                } else if (holder.btn_listStrategyDownload.getDownloadState() == 32 &&
                        holder.btn_listStrategyDownload.getDownloadModel() != null &&
                        holder.btn_listStrategyDownload.getDownloadModel().isNeedUpdate()) {
                    BIStatistics.setEvent("攻略推荐页4操作-更新最强攻略", null);
                }
            }
        });


        holder.iv_add_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Subscribes only when the code is non-empty, all digits, and not yet in the
                // subscription table. A click on a row that is already subscribed does nothing,
                // and no statistics are recorded.
                if (!TextUtils.isEmpty(gameCode) && TextUtils.isDigitsOnly(gameCode) && !mUtils.isSubRel(Long.valueOf(gameCode))) {
                    try {
                        long gc = Long.valueOf(gameCode);
                        if (!mUtils.isSubRel(gc)) {
                            SyncUserRequestData data = new SyncUserRequestData(context);
                            // Integer.valueOf throws NumberFormatException for a non-numeric type.
                            // The catch below then skips the dialog and the button change, but the
                            // statistics after it still run.
                            data.updateSubscribeGame(context, SyncUserRequestData.GameType.STRATEGY_GAME, gameCode, strategy.getName(), Integer.valueOf(strategy.getType()), true);

                            DialogUtil.createSubscribeDialog(context).show();
                            // The button switches to the subscribed look at once, without waiting
                            // for mOrderObserver to rebuild mOrderIDs.
                            holder.iv_add_sub.setBackgroundResource(R.drawable.selector_dingyue_pressed);
                            holder.iv_add_sub.setTextColor(Color.parseColor("#ffffff"));
                            holder.iv_add_sub.setText("已订阅");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // 统计订阅成功数据
                    StatisticalDataUtil.setV2Data(strategy.getName(), strategy.getSid(),
                            StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.SUBSCRIBE, strategy.getGamecode(),
                            strategy.getType(), "", 2 == mApiType ? "5" : "", "");
                    // Only gameType 1 or 2 combined with mType 1 to 3 sets a position name. Any
                    // other combination passes null to setMoudleSub.
                    String positionName = null;
                    switch (gameType) {
                        case 1:
                            switch (mType) {
                                // 头条-手游-攻略-推荐
                                case 1:
                                    positionName = "头条/攻略/手游/推荐/列表";
                                    break;
                                // 头条-手游-攻略-热门
                                case 2:
                                    positionName = "头条/攻略/手游/热门/列表";
                                    break;
                                // 头条-手游-攻略-全部
                                case 3:
                                    positionName = "头条/攻略/手游/全部/列表";
                                    break;

                            }
                            break;
                        case 2:
                            switch (mType) {
                                // 头条-端游-攻略-推荐
                                case 1:
                                    positionName = "头条/攻略/端游/推荐/列表";

                                    break;
                                // 头条-端游-攻略-热门
                                case 2:
                                    positionName = "头条/攻略/端游/热门/列表";

                                    break;
                                // 头条-端游-攻略-全部
                                case 3:
                                    positionName = "头条/攻略/端游/全部/列表";

                                    break;

                            }
                            break;
                    }
                    BIStatistics.setMoudleSub(strategy.getGamecode(), strategy.getName(), positionName,BIBaseStatistics.SubAction.submit);
                }
            }
        });

        // 推荐图标和颜色
        if (!TextUtils.isEmpty(strategy.getIsReco())&&strategy.getIsReco().equals("1")) {
            // Recommended rows get a red title. Other rows reset to #383838, because a reused view
            // may still carry red from an earlier row.
            holder.recommentIv.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(0xffff0000);
        } else {
            holder.recommentIv.setVisibility(View.GONE);
            holder.tv_title.setTextColor(Color.parseColor("#383838"));
        }

        // 隐藏攻略下载按钮
        holder.btn_listStrategyDownload.setVisibility(View.GONE);

        // 推荐列表
        if (mType == 1) {
            // Mode 1 hides the rank, uses a 5dp divider margin, and shows the red dot only when
            // isRed is "1".
            holder.tvRank.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.divideView
                    .getLayoutParams();
            lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
            contentLp.setMargins(0, 0, 0, 0);

            // 显示红点
            if (!TextUtils.isEmpty(strategy.getIsRed())&&strategy.getIsRed().equals("1")) {
                holder.redIv.setVisibility(View.VISIBLE);
            } else {
                holder.redIv.setVisibility(View.GONE);
            }
        }

        // 排行显示
        if (mType == 2) {
            holder.redIv.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.VISIBLE);

            // The top three positions get white text on rank_bg. The switch covers exactly
            // positions 0 to 2, so its default branch never runs.
            if (position < 3) {
                holder.tvRank.setTextColor(0xffffffff);
                switch (position) {
                    case 0:
                        holder.tvRank.setText("01");
                        holder.tvRank.setBackgroundResource(R.drawable.rank_bg);
                        break;
                    case 1:
                        holder.tvRank.setText("02");
                        holder.tvRank.setBackgroundResource(R.drawable.rank_bg);
                        break;
                    case 2:
                        holder.tvRank.setText("03");
                        holder.tvRank.setBackgroundResource(R.drawable.rank_bg);
                        break;
                    default:
                        break;
                }
            } else {
                holder.tvRank.setTextColor(context.getResources().getColor(
                        R.color.text_title_color_press));
                // Ranks are padded to two digits: position 5 shows "06" and position 20 shows
                // "21". Position 98 and later, meaning rank 99 and above, show "-".
                if (position + 1 < 10) {
                    holder.tvRank.setText("0" + String.valueOf(position + 1));
                } else if (position + 1 < 99) {

                    holder.tvRank.setText(String.valueOf(position + 1));
                } else {
                    holder.tvRank.setText("-");
                }
                // Clears any badge background left on a reused view by a top-three row.
                holder.tvRank.setBackgroundResource(0);
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.divideView
                    .getLayoutParams();
            lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);

            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
            contentLp.setMargins(0, 0, 0, 0);
        }

        if (mType == 3) {
            holder.redIv.setVisibility(View.GONE);
            //隐藏排名
            holder.tvRank.setVisibility(View.GONE);
            // Mode 3 with a section index leaves a 22dp right margin and shows a letter header on
            // the first row of each section.
            if (null != mSectionChars) {
                LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
                contentLp.setMargins(0, 0, PhoneUtils.dip2px(context, 22), 0);
                //显示字母index
                final char titleChar = mSectionChars.get(getSectionForPosition(position));
                if (position == 0) {
                    if (titleChar == '#') {
                        // When position 0 falls in the '#' section, its header reads "推荐" instead
                        // of the character.
                        holder.tv_char_title.setText("推荐");
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_char_title.setText(Character.toString(titleChar));
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    }
                } else {
                    final char lastTitleChar = mSectionChars.get(getSectionForPosition(position - 1));
                    if (titleChar == lastTitleChar) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
                        lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
                        holder.tv_char_title.setVisibility(View.GONE);
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                        holder.tv_char_title.setText(Character.toString(titleChar));
                        holder.tv_char_title.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Without a section index, the header is hidden and the margins fall back to the
                // plain mode 1 layout.
                holder.tv_char_title.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.divideView.getLayoutParams();
                lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
                LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
                contentLp.setMargins(0, 0, 0, 0);
            }
        }

        // 最强攻略
        if (mType == 4) {
            // Mode 4 replaces the title with namezq and the count with the Android version, and
            // hides the rank, red dot and subscribe button.
            holder.tv_sub_count.setText("版本号：" + strategy.getAndroidVersion());
            holder.tv_title.setText(strategy.getNamezq());
            holder.redIv.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.GONE);
            holder.iv_add_sub.setVisibility(View.GONE);
            if (SystemProperty.SC_zuiqiang) {
                holder.btn_listStrategyDownload.setVisibility(View.VISIBLE);
                // A new download model is built from this row's strategy on every bind. The
                // position is passed along for the download position label.
                holder.btn_listStrategyDownload.setDownloadModel(parseStrategyDetail(strategy, position));
            } else {
                holder.btn_listStrategyDownload.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.divideView
                    .getLayoutParams();
            lp.setMargins(0, PhoneUtils.dip2px(context, 5), 0, 0);
            LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) holder.contentLl.getLayoutParams();
            contentLp.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * 解析最强攻略数据
     *
     * @param mStrategyInfo
     * @return
     */
    private MobileGameModel parseStrategyDetail(Strategy mStrategyInfo,
                                                int position) {

        MobileGameModel model = null;
        try {
            // Copies the strategy's 最强攻略 name, package, URL, version and icon into a new model for
            // the download button.
            model = new MobileGameModel();
            // A non-numeric game code throws after the other fields are set and is caught. The
            // model is still returned, not null, without its game id and download position. A
            // gameType other than 1 or 2 leaves the download position unset.
            model.setGameName(mStrategyInfo.getNamezq());
            model.setPackageName(mStrategyInfo.getAndroidPackageName());
            model.setPackageUrl(mStrategyInfo.getAndroidUrl());
            model.setVersion(mStrategyInfo.getAndroidVersion());
            model.setPic(mStrategyInfo.getIconUrl());
            model.setGameId(Integer.parseInt(mStrategyInfo.getGamecode()));
            if (gameType == 1) {
                model.setDownloadPotion("攻略/手游/最强攻略/"
                        + BIStatistics.get14Section(position));
            } else if (gameType == 2) {
                model.setDownloadPotion("攻略/端游/最强攻略/"
                        + BIStatistics.get14Section(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Values 1 to 4 pick the row layout in data2Holder and the click behaviour. Visible rows
     * change only after the next bind, so the caller should notify the view.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * API type 2 limits click logging to the top five rows and passes "5" in the statistics
     * records.
     */
    public void setApiType(int apiType) {
        this.mApiType = apiType;
    }

    /**
     * As an inner class, this observer holds a reference to the adapter until it is unregistered
     * in onDestroy.
     */
    private class SubscribeObserver extends ContentObserver {
        public SubscribeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only redraws the rows. The cached mOrderIDs is rebuilt by mOrderObserver, not here.
            StrategyListAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public Object[] getSections() {
        // Throws NullPointerException until setPinyinDate has received a non-empty list.
        return mSectionChars.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index outside the built sections throws IndexOutOfBoundsException.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Position 0 returns section 0 without reading the lists. Other positions use a linear
        // scan over the ascending starts: with starts [0, 2, 5], position 2 gives 1 by exact
        // match, position 3 gives 1 because 5 is the first greater start, and position 7 gives 2
        // because it lies past every start.
        if (position == 0)
            return 0;
        int lastIndex = mSectionPositions.size() - 1;
        for (int index = 0; index < mSectionPositions.size(); index++) {
            if (position == mSectionPositions.get(index))
                return index;
            if (position < mSectionPositions.get(index))
                return index - 1;
        }
        return lastIndex;
    }


    /**
     * Must be called when the owning screen is destroyed. Both observers reference this adapter
     * and its context, and they stay registered with the resolver until this runs.
     */
    public void onDestroy() {
        if (mObserver != null) {
            context.getContentResolver().unregisterContentObserver(mObserver);
        }
        if (mOrderObserver != null) {
            context.getContentResolver().unregisterContentObserver(mOrderObserver);
        }
    }

    private ContentObserver mOrderObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Only rebuilds the cached code string. Rows show the new subscription state the next
            // time they are bound.
            mOrderIDs = getOrderIds();
        }
    };


    /**
     * Takes effect on later binds and clicks, in the subscription position names and the download
     * position labels.
     */
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
