/*
 * Backs a settings list in which each row is a string map, and the map's category value picks one
 * of five row layouts: a blank spacer, share-binding buttons, a cache size row with a clear
 * action, an on/off switch, or an arrow row. getView inflates a row and wires its listeners only
 * when no recycled view is passed. On every call it then redraws the switch from stored state and
 * refreshes the cache size and storage-location text. Switch values live in the SPUtils store
 * passed in. Clicks go through changeView and changeSwitch, which flip the stored value, redraw
 * the button, log BIStatistics events and, for push switches, add or delete push tags. Cache
 * clearing runs on a worker thread and reports its outcome through mHandler.
 */
package com.telnovel.game.adapt;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.PushInit;
import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置界面ListView的adapter
 */
public class SettingAdatapter extends BaseAdapter {
    /**
     * Every row map must carry this key, because getView calls equals on its value.
     */
    public static final String CATEGORY = "category";
    /**
     * Key for the row's label, written into the name TextView when the row's layout has one.
     */
    public static final String ITEM_NAME = "name";

    /**
     * Category values for the CATEGORY key. SWITCH_KIND is also used as a separate map key, whose
     * value is the numeric switch id that changeView dispatches on.
     */
    public static final String EMPTY_VIEW_KIND = "empty_view_kind";
    public static final String SWITCH_KIND = "switch_Kind";
    public static final String SHARE_KIND = "share_Kind";
    public static final String CACHE_KIND = "cache_Kind";
    public static final String ARROW_KIND = "arrow_Kind";
    /**
     * Platform keys compared by refreshSharingBingdingState. That method handles only SINA and
     * QZON.
     */
    String SINA = "sina";
    String TENCENT = "tencent";
    String QZON = "qzen";

    private Map<Integer, Boolean> swtichMap;
    /**
     * isSinaBinded and isQzon hold the last binding state that refreshSharingBingdingState read
     * from ShareSDK for each platform.
     */
    private boolean isSinaBinded = false;
    private boolean isTencentBinded = false;
    private boolean isQzon = false;
    private Context context;

    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private LayoutInflater inflater;
    /**
     * Message codes for the clear-cache outcome. FAIL is defined as SUCC + 1, so the two codes
     * stay distinct.
     */
    private static final int MSG_CLEAR_CACHE_DATA_SUCC = 3201;
    private static final int MSG_CLEAR_CACHE_DATA_FAIL = MSG_CLEAR_CACHE_DATA_SUCC + 1;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter; the clear-cache worker thread posts to it. Every message, known or not,
     * ends in notifyDataSetChanged. That redraws the rows, and getView then re-reads the cache
     * size.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_CACHE_DATA_SUCC: {
                    UIHelper.toast(context, R.string.clearCacheFinish);
                    break;
                }
                case MSG_CLEAR_CACHE_DATA_FAIL: {
                    UIHelper.toast(context, R.string.clearCacheDataFailPleaseRetry);
                    break;
                }
                default:
                    break;
            }
            notifyDataSetChanged();
        }
    };
    SPUtils spUtils;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to it show
     * after notifyDataSetChanged. spUtils must be non-null, since every switch redraw reads from
     * it.
     */
    public SettingAdatapter(Context context,
                            List<Map<String, String>> list, Map<Integer, Boolean> switchMap, SPUtils spUtils) {
        this.list = list;
        this.context = context;
        this.swtichMap = switchMap;
        this.spUtils = spUtils;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row map's hashCode. Two rows with equal maps therefore get the same id,
        // and a row's id changes if its entries change.
        return list.get(position).hashCode();
    }

    /**
     * Holds the child views of one row. Only the fields that fit the row's kind are set and the
     * rest stay null, which is why getView null-checks name, switchButton, saveInfo and
     * cache_size_item before using them.
     */
    public class HoldView {
        private TextView name;
        private Button sinaWeibo, qZon;
        private Button switchButton;
        private TextView cache_size_item;
        private RelativeLayout clear_data_item_layout;
        //额外的信息:例如离线缓存路径
        private TextView saveInfo;
    }

    /**
     * Each position is its own view type, so ListView only hands back a recycled view that was
     * built for that same position. That is what lets getView inflate and attach listeners only
     * when view is null. The type must stay below getViewTypeCount (50), so the list is limited to
     * 50 rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 50;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HoldView holdView;
        final Map<String, String> map = list.get(i);
        String categoryFlag = map.get(CATEGORY);
        // First draw of this position: inflate the layout for its kind and fill the holder. A
        // recycled view already carries the matching holder and listeners.
        if (view == null) {
            holdView = new HoldView();

            // Spacer rows swallow every touch by returning true, so they never react to presses.
            if (categoryFlag.equals(EMPTY_VIEW_KIND)) {
                view = inflater.inflate(R.layout.my_setting_empty_item, null);
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } else if (categoryFlag.equals(SHARE_KIND)) {
                view = inflater.inflate(R.layout.my_setting_share_item, null);
                holdView.name = (TextView) view.findViewById(R.id.name);
                holdView.sinaWeibo = (Button) view.findViewById(R.id.sinaWeibo);
                holdView.qZon = (Button) view.findViewById(R.id.qZon);
                // shareOperation and cacheOperation attach their click listeners here, once per
                // inflated row.
                shareOperation(holdView);
            } else if (categoryFlag.equals(CACHE_KIND)) {
                view = inflater.inflate(R.layout.my_setting_cache_item, null);
                holdView.cache_size_item = (TextView) view.findViewById(R.id.cache_size_item);
                holdView.clear_data_item_layout = (RelativeLayout) view.findViewById(R.id.clear_data_item_layout);
                cacheOperation(holdView);
            } else if (categoryFlag.equals(SWITCH_KIND)) {
                view = inflater.inflate(R.layout.my_setting_switch_item, null);
                holdView.switchButton = (Button) view.findViewById(R.id.switchButton);
                holdView.name = (TextView) view.findViewById(R.id.name);
            } else if (categoryFlag.equals(ARROW_KIND)) {
                view = inflater.inflate(R.layout.my_setting_arrow_item, null);
                holdView.name = (TextView) view.findViewById(R.id.name);
                holdView.saveInfo = (TextView) view.findViewById(R.id.saveInfo);
            }

            // Only the five known categories produce a view, and the getTag call after this block
            // needs one, so every row must use one of those categories.
            if (view != null) {
                view.setTag(holdView);
            }
            if (holdView.name != null) {
                holdView.name.setText(map.get(ITEM_NAME));
            }

            // The listener captures this row's map and holder. Calling changeView with isClick
            // true is what toggles the stored value.
            if (holdView.switchButton != null && categoryFlag.equals(SWITCH_KIND)) {
                final HoldView clickHolder = holdView;
                holdView.switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeView(map, clickHolder, true);
                    }
                });
            }
        }
        // Runs for new and recycled views alike. changeView with isClick false only redraws the
        // switch from the stored value, and the cache row re-reads the current size.
        holdView = (HoldView) view.getTag();
        changeView(map, holdView, false);
        if (categoryFlag.equals(CACHE_KIND) && holdView.cache_size_item != null) {
            holdView.cache_size_item.setText("共 " + getCacheTotalSize());
        }

        //显示额外的辅助信息,例如离线缓存路径
        if (holdView.saveInfo != null) {
            // Only the row with this exact label shows extra info; any other row that has a
            // saveInfo view hides it.
            final String name = map.get(ITEM_NAME);
            if ("离线缓存路径设置".equals(name)) {
                // The stored storage type defaults to 0, so an unset value hides the label. Type 1
                // shows a device-memory label and 2 an external-card label; any other value leaves
                // the view as it was.
                int type = SharedPreferenceManager.read(context,
                        "com_zenlanor_system_property_switch",
                        "INTERNAL_OR_EXTERNAL",
                        0);
                if (type == 0) {
                    holdView.saveInfo.setVisibility(View.GONE);
                } else if (type == 1) {
                    holdView.saveInfo.setVisibility(View.VISIBLE);
                    holdView.saveInfo.setText("内存设备");
                } else if (type == 2) {
                    holdView.saveInfo.setVisibility(View.VISIBLE);
                    holdView.saveInfo.setText("外置存储卡");
                }
            } else {
                holdView.saveInfo.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Parses the switch id stored under the SWITCH_KIND key and calls changeSwitch with the
     * matching SPUtils key, the same id and a name for analytics. For example, "9" selects
     * SP_VIDEOPUSH_NAME with position 9. Rows without that key, and ids not listed, do nothing.
     * Integer.valueOf throws NumberFormatException on a non-numeric value. Case 4 passes a null
     * name, so its redraws and toggles log no switch event.
     */
    private void changeView(Map<String, String> map, HoldView holdView, boolean isClick) {
        if (map.get(SWITCH_KIND) != null) {
            switch (Integer.valueOf(map.get(SWITCH_KIND))) {

                case 18:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_AUTODONWLOADUPDATE_NAME, isClick, map, 18, "自动下载更新");
                    break;
                case 2:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_NETWARING_NAME, isClick, map, 2, "3G2G提醒");
                    break;
                case 3:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_AUTOPLAY_NAME, isClick, map, 3, "自动播放");
                    break;
                case 4:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME, isClick, map, 4, null);
                    break;

                case 8:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_NEWSPUSH_NAME, isClick, map, 8, "新闻推送");
                    break;
                case 9:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME, isClick, map, 9, "视频推送");
                    break;
                case 10:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_LIVEPUSH_NAME, isClick, map, 10, "直播推送");
                    break;
                case 11:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_JIONGPUSH_NAME, isClick, map, 11, "囧图推送");
                    break;
                case 12:
                    changeSwitch(holdView, SPUtils.SwitchForSP.SP_GAMEPUSH_NAME, isClick, map, 12, "游戏相关推送");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享对应布局显示及事件触发操作
     *
     * @param holdView
     */
    private void shareOperation(HoldView holdView) {
        // Initialises ShareSDK and sets SharePopWindow.isSetting before both buttons get their
        // bound or unbound background from the current platform state.
        ShareSDK.initSDK(context);
        SharePopWindow.isSetting = true;
        refreshSharingBingdingState(SINA, holdView.sinaWeibo);
        refreshSharingBingdingState(QZON, holdView.qZon);
        // After SharePopWindow finishes a share or bind, the callback re-reads that platform's
        // binding and redraws the clicked button.
        holdView.sinaWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                SharePopWindow.sinaShare(context, new SharePopWindow.ChangeWeiboIconState() {

                    @Override
                    public void changeState() {
                        refreshSharingBingdingState(SINA, v);
                    }
                });
            }
        });
        holdView.qZon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                SharePopWindow.qZonShare(context, new SharePopWindow.ChangeWeiboIconState() {
                    @Override
                    public void changeState() {
                        refreshSharingBingdingState(QZON, v);
                    }
                });
            }
        });
    }

    /**
     * 清除缓存对应的布局显示及时间触发操作
     *
     * @param holdView
     */
    private void cacheOperation(final HoldView holdView) {
        // This event is logged each time a cache row is built, not when the row is clicked.
        BIStatistics.setEvent("应用设置-清除缓存", null);

        if (holdView.cache_size_item != null) {
            holdView.cache_size_item.setText("共 " + getCacheTotalSize());
        }

        // Clearing starts only from the dialog's OK button; cancel does nothing.
        holdView.clear_data_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dialog isClearCacheDataDialog = DialogUtil.createCommonDialog(context, new DialogUtil.CustomDialogCallBack() {
                    @Override
                    public void OkClick() {

                        clearData();
                    }

                    @Override
                    public void CancelClick() {
                    }
                }, "清除缓存", "您是否清除缓存？", "确定", "取消");
                isClearCacheDataDialog.show();
            }

        });
    }

    /**
     * 清楚所有缓存信息
     */
    private void clearData() {
        // The work runs on a background thread; the played marks and request cache times, which the
        // main thread reads, are cleared on mHandler's looper thread, where the outcome is sent too.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    //这些请求类型的缓存不清除
                    String notCleardTypes = "24,101,21";
                    // The excluded type list is pasted straight into the SQL selection, so it must
                    // stay a comma-separated list of numbers. An exception in either delete skips
                    // every later step and sends the fail message.
                    context.getContentResolver().delete(CacheProvider.CONTENT_URI, "requestType not in(" + notCleardTypes + ")", null);
                    context.getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
                    // This runnable is posted with no delay and the success message with a
                    // one-second delay, so the handler runs these two clears before the success
                    // toast.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            //清楚视频播放标记
                            VideoBinder.clearPlayedId(context);
                            //清除请求缓存时间
                            RequestManager.getInstance(context).clearCacheTime();
                        }
                    });
                    //清除专辑点击状态
                    SharedPreferenceManager.clear(context, "sp_name_albums_item_click");
                    //清除直播点击状态
                    SharedPreferenceManager.clear(context, "sp_name_live_click");
                    //清除磁盘及内存缓存
                    MainApplication.fb.clearDiskCache();
                    MainApplication.fb.resetMemoryCache();
                    //清楚新闻点击状态
                    SharedPreferenceManager.clear(context, "sp_name_news_item_click");
                    //清除头部配置缓存
                    SharedPreferenceManager.clear(context, "sp_name_header_config");

                    ToolUtil.clearSYCache(context);
                    SharedPreferenceManager.clear(context, "cyou_pref", "history");

                    // The steps run in order inside one try. A failure partway leaves the earlier
                    // steps done and the later ones undone, and the fail message is sent at once.
                    mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE_DATA_SUCC, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_DATA_FAIL);
                }
            }
        }).start();
    }

    /**
     * 刷新分享对应的按钮显示状态
     *
     * @param weiboKind 微博种类：新浪：Sina/腾讯：tencent/QZon：qzen
     * @param view      分享显示对应的View对象
     */
    private void refreshSharingBingdingState(String weiboKind, View view) {
        // Asks ShareSDK for the platform and treats it as bound only if it is non-null and isValid
        // returns true. The result is logged to BIStatistics, stored in the matching flag and
        // shown as the bound or unbound drawable on the given view. This runs on every refresh,
        // including row creation. A kind other than SINA or QZON only initialises ShareSDK.
        ShareSDK.initSDK(context);
        if (weiboKind.equals(SINA)) {
            Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            if (sinaWeibo != null && sinaWeibo.isValid()) {
                BIData(true, "\u65b0\u6d6a\u5fae\u535a");
                isSinaBinded = true;
                view.setBackgroundResource(R.drawable.my_setting_sina_bind);
            } else {
                BIData(false, "\u65b0\u6d6a\u5fae\u535a");
                isSinaBinded = false;
                view.setBackgroundResource(R.drawable.my_setting_sina_no_bind);
            }
        } else if (weiboKind.equals(QZON)) {
            Platform qZon = ShareSDK.getPlatform(context, QZone.NAME);
            if (qZon != null && qZon.isValid()) {
                BIData(true, "QQ\u7A7A\u95F4");
                isQzon = true;
                view.setBackgroundResource(R.drawable.my_setting_qzon_bind);
            } else {
                BIData(false, "QQ\u7A7A\u95F4");
                isQzon = false;
                view.setBackgroundResource(R.drawable.my_setting_qzon_no_bind);
            }
        }
    }

    /**
     * The event name is the share prefix plus a bound or successfully-bound suffix, chosen by
     * isSuccessBind. The platform name goes in as the detail value.
     */
    private void BIData(boolean isSuccessBind, String weiboName) {
        String bindThePlatform = "应用设置-分享";
        String isBind = "绑定";
        if (isSuccessBind) {
            isBind = "成功绑定";
        }
        bindThePlatform += isBind;
        BIStatistics.setEvent(bindThePlatform, "具体平台", weiboName);
    }

    /**
     * 获取缓存总大小
     */
    private String getCacheTotalSize() {
        // The size comes only from MainApplication.fb.getDiskCacheSize, formatted by
        // PhoneUtils.convertFileSize. The other data that clearData removes is not counted.
        long cacheSize = MainApplication.fb.getDiskCacheSize();
        L.i("AA", "getCacheTotalSize: " + cacheSize);
        return PhoneUtils.convertFileSize(cacheSize, true);
    }

    /**
     * 开关按钮布局事件实现操作
     *
     * @param holdView       当前ListViewItem对应的View对象
     * @param swtichForSP    开关按钮存在SP中对应的字符串实现(该类在SPUtils类中存放)
     * @param isClick        按钮是否点击
     * @param map            数据集合
     * @param switchPosition 点击的开关对应的枚举类型，请检查枚举类型中对应的是否正确
     */
    private void changeSwitch(HoldView holdView,
                              SPUtils.SwitchForSP swtichForSP, Boolean isClick,
                              Map<String, String> map, int switchPosition, String switchName) {

        // With network, a click saves the inverted value, redraws and, for push switches 8 to 12,
        // adds the push tag when turning on or deletes it when turning off. A plain redraw online
        // shows the stored value and logs nothing. Without network, only switches 2, 3 and 4 can
        // be toggled; a click on any other switch shows a needs-network toast and leaves the value
        // unchanged. Example: switch 10 stored false and clicked online is saved as true, drawn as
        // on, and calls PushInit.setTag(4, "4").
        Boolean currentState = spUtils.getData(swtichForSP);
        if (PhoneUtils.isNetworkAvailable(context)) {
            if (isClick) {
                spUtils.putData(swtichForSP, !currentState);
                changeSwitchButtonBackground(holdView, !currentState, switchName);
                //开启推送
                if (!currentState) {
                    // currentState is still the pre-click value, so false here means the switch
                    // was just turned on. Switch ids map to push tag ids 8 to 2, 9 to 3, 10 to 4,
                    // 11 to 5 and 12 to 7, and only the live switch passes "4" as the second
                    // argument. Switches 2, 3, 4 and 18 fall to default and only have their value
                    // saved.
                    switch (switchPosition) {
                        case 8://新闻推送
                            PushInit.setTag(2, null);
                            break;
                        case 9://视频推送
                            PushInit.setTag(3, null);
                            break;
                        case 11://迥图推送
                            PushInit.setTag(5, null);
                            break;
                        case 12://游戏相关推送
                            PushInit.setTag(7, null);
                            break;
                        case 10://直播推送
                            PushInit.setTag(4, String.valueOf(4));
                            break;
                        default:
                            break;
                    }
                }
                //关闭推送
                else {
                    // Uses the same id-to-tag mapping as the enable branch, so the two switches
                    // must change together.
                    switch (switchPosition) {
                        case 8://新闻推送
                            PushInit.deleteTag(2, null);
                            break;
                        case 9://视频推送
                            PushInit.deleteTag(3, null);
                            break;
                        case 10://直播推送
                            PushInit.deleteTag(4,
                                    String.valueOf(4));
                            break;
                        case 11://迥图推送
                            PushInit.deleteTag(5, null);
                            break;
                        case 12://游戏相关推送
                            PushInit.deleteTag(7, null);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                changeSwitchButtonBackground(holdView, currentState, null);
            }
        } else {
            // The id is parsed again from the map rather than taken from switchPosition, but
            // changeView passes the same number for both.
            switch (Integer.valueOf(map.get(SWITCH_KIND))) {
                case 2:
                    if (isClick) {
                        spUtils.putData(swtichForSP, !currentState);
                        changeSwitchButtonBackground(holdView, !currentState, switchName);
                    } else {
                        changeSwitchButtonBackground(holdView, currentState, null);
                    }
                    // The value is re-read only so it can be logged.
                    currentState = spUtils.getData(swtichForSP);
                    TestUtils.logI("现在状态是：" + currentState);
                    break;
                case 3:
                    if (isClick) {
                        spUtils.putData(swtichForSP, !currentState);
                        changeSwitchButtonBackground(holdView, !currentState, switchName);
                    } else {
                        changeSwitchButtonBackground(holdView, currentState, null);
                    }
                    break;
                case 4:
                    if (isClick) {
                        spUtils.putData(swtichForSP, !currentState);
                        changeSwitchButtonBackground(holdView, !currentState, switchName);
                    } else {
                        changeSwitchButtonBackground(holdView, currentState, null);
                    }
                    break;
                default:
                    if (isClick) {
                        ToastUtil.showMessageText(context, "需要网络才能操作");
                    } else {
                        // Offline, a redraw of any other switch passes its name, so it logs an
                        // on/off event every time the row is drawn.
                        changeSwitchButtonBackground(holdView, currentState, switchName);
                    }
                    break;
            }
        }
    }

    /**
     * 改变ListView开关按钮的背景
     *
     * @param holdView      当前ListViewItem对应的View对象
     * @param currentState  现在的状态(true：开/false：关)
     * @param switchPageBiName 当前开关的名称
     */
    private void changeSwitchButtonBackground(HoldView holdView, boolean currentState, String switchPageBiName) {
        // Sets the on or off drawable. When a name is given, it also logs an event built from the
        // settings prefix, the name and the on/off word, for example the prefix plus the autoplay
        // name plus the on word. holdView.switchButton must be set, so call this only for switch
        // rows.
        String switchBIStateName;
        if (currentState) {
            switchBIStateName = "开";
            holdView.switchButton.setBackgroundResource(R.drawable.my_setting_switch_true);
        } else {
            switchBIStateName = "关";
            holdView.switchButton.setBackgroundResource(R.drawable.my_setting_switch_false);
        }

        if (!TextUtils.isEmpty(switchPageBiName)) {
            String bindThePlatform = "应用设置-";
            bindThePlatform += (switchPageBiName + switchBIStateName);

            BIStatistics.setEvent(bindThePlatform, null);
        }
    }
}
