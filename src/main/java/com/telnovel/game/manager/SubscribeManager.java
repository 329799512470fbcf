/*
 * Keeps the user's game subscriptions in an in-memory map backed by a local table, one row per
 * game code, and reconciles them with the server. Each record has an add flag (1 subscribed, -1
 * unsubscribed) and a sync flag. Unsubscribing is a soft delete that keeps the row with add -1,
 * which get, getAll and getAllCodes hide. Add and delete methods mark a record unsynced, store it
 * through put, then call syncSubscribe, which sends pending adds and deletes when a user is logged
 * in and marks them synced once the server accepts them.
 */
package com.telnovel.game.manager;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.SubscribeBean;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.SubscribeBeanDao;
import com.telnovel.game.mvp.presenter.SubscribeListPresenter;
import com.telnovel.game.mvp.presenter.SubscribePresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.SharePreferenceUtil;
import com.telnovel.game.util.StatisticsUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.xinge.push.PushInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户订阅的SubscribeBean管理类
 */
public class SubscribeManager {

    /**
     * subPresenter sends batches of pending adds and deletes to the server; subLisrPresenter
     * fetches the logged-in user's subscription list for mergeLocal.
     */
    private SubscribePresenter subPresenter = new SubscribePresenter();
    private SubscribeListPresenter subLisrPresenter = new SubscribeListPresenter();
    private DaoSession mSession;
    /**
     * mDao's table and mCache hold the same records keyed by code, soft-deleted ones included;
     * writes go through put, clear and delete, which change both together.
     */
    private SubscribeBeanDao mDao;
    //<GameCode,SubscribeBean>
    private HashMap<Long, SubscribeBean> mCache;

    /**
     * The instance is stored in MainApplication.sSubscribeManager, so the first call creates it
     * and later calls return that stored object.
     */
    public static SubscribeManager getInstance() {
        if (MainApplication.sSubscribeManager == null) {
            MainApplication.sSubscribeManager = new SubscribeManager();
        }
        return MainApplication.sSubscribeManager;
    }

    /**
     * Needs the application's DaoSession to exist already; the map stays empty until init or
     * loadLocal fills it.
     */
    private SubscribeManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getSubscribeBeanDao();
        mCache = new HashMap<>();
    }

    /**
     * The order matters: mergeLocal reads pending records from mCache and then wipes the table, so
     * records not yet loaded into the map would be lost.
     */
    public void init() {
        //加载本地缓存到内存组mCache
        loadLocal();
        //在线同步最新消息
        syncUserSub();
    }

    /**
     * 1. 同步用户订阅消息
     */
    public void syncUserSub() {
        // With nobody logged in nothing is fetched, and locally made changes stay unsynced until a
        // later call made while logged in.
        if (UserManager.instance().isLogin()) {
            String uid = UserManager.instance().currentUser().getUid();
            // On success the merge runs first so pending local changes survive, then syncSubscribe
            // sends whatever the merge left unsynced; the cache and failure callbacks do nothing,
            // leaving local data as it was.
            subLisrPresenter.loadSubList(uid, new LoadView<SubscribeBean>() {
                @Nullable
                @Override
                public void onSuccess(List<SubscribeBean> data) {
                    //与本地数据合并数据
                    mergeLocal(data);
                    //同步 client里需要同步的数据（这里包含了在不登录的情况下添加的数据，当时未和服务器同步）
                    syncSubscribe();
                    //发消息 刷新 view
                    EventManager.getInstance().postMessage(10013);
                }

                @Override
                public void onCache(long cacheTime, List<SubscribeBean> data) {
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * False both for codes never stored and for soft-deleted ones, because get hides add -1
     * records.
     */
    public boolean isSubscribed(long code) {
        return get(code) != null;
    }

    /**
     * 2. 添加订阅（单个）
     */
    public void addSubscribe(Context context, SubscribeBean bean) {
        // A null bean, code 0 or an empty name stores nothing and only shows the failure toast.
        if (bean != null && bean.getCode() != 0 && !TextUtils.isEmpty(bean.getName())) {
            addSubscribeWithoutTips(bean);
            // A non-null context that is not the Application gets the dialog, since a dialog needs
            // an activity window; null or the Application context falls back to a toast.
            if (context != null && !(context instanceof Application)) {
                showSuccessDialog(context);
            } else {
                ToastUtil.showToast("订阅成功");
            }
        } else {
            ToastUtil.showToast("订阅失败");
        }
    }

    /**
     * 2. 添加订阅（批量）
     */
    public void addSubscribe(List<SubscribeBean> list) {
        // Entries with code 0 are skipped and names are not checked here. The event, toast and
        // sync run once after the loop, and only if something was stored: for three beans with one
        // code 0, count is 2, so one success toast and one syncSubscribe follow.
        if (list == null || list.size() == 0) {
            ToastUtil.showToast("订阅失败");
        } else {
            int count = 0;
            for (SubscribeBean bean : list) {
                if (bean.getCode() != 0) {
                    bean.setSync(false);
                    bean.setAdd(1);

                    put(bean);
                    if (!TextUtils.isEmpty(bean.getSubscribePosition())) {
                        StatisticsUtil.setSubscribe(bean, StatisticsUtil.SubAction.submit);
                    }

                    //[消息推送] 根据gameCode设置  xinge 定向tag 推送
                    PushInit.setTag(7, String.valueOf(bean.getCode()));
                    count++;
                }
            }
            if (count == 0) {
                ToastUtil.showToast("订阅失败");
            } else {
                EventManager.getInstance().postMessage(10011);
                ToastUtil.showToast("订阅成功");
                //尝试同步到服务器
                syncSubscribe();
            }
        }
    }

    /**
     * 2. 添加订阅（无提示）
     */
    public void addSubscribeWithoutTips(SubscribeBean bean) {
        // No validation here. put has to come before syncSubscribe, because getAddList picks up
        // unsynced add 1 records from mCache.
        bean.setSync(false);
        bean.setAdd(1);

        put(bean);
        EventManager.getInstance().postMessage(10011);

        //[消息推送] 根据gameCode设置  xinge 定向tag 推送
        PushInit.setTag(7, String.valueOf(bean.getCode()));
        //尝试同步到服务器
        syncSubscribe();

        // The statistics event is sent only when a subscribe position has been set on the bean.
        if (!TextUtils.isEmpty(bean.getSubscribePosition())) {
            StatisticsUtil.setSubscribe(bean, StatisticsUtil.SubAction.submit);
        }
    }

    /**
     * 3. 取消订阅
     */
    public void deleteSubscribe(SubscribeBean bean) {
        // The row is kept with add -1 and sync false so getDeleteList finds it for the server,
        // while get and getAll already hide it.
        if (bean != null && bean.getCode() != 0) {
            bean.setSync(false);
            bean.setAdd(-1);

            put(bean);
            EventManager.getInstance().postMessage(10012);
            ToastUtil.showToast("取消订阅成功");
            //尝试同步到服务器
            syncSubscribe();

            if (!TextUtils.isEmpty(bean.getSubscribePosition())) {
                StatisticsUtil.setSubscribe(bean, StatisticsUtil.SubAction.cancel);
            }

            //[信鸽推送] 根据gameCode取消 xinge 定向tag 推送
            PushInit.deleteTag(7, String.valueOf(bean.getCode()));
        } else {
            ToastUtil.showToast("取消订阅失败");
        }
    }

    /**
     * Passes a null position, so no statistics event is sent for this delete.
     */
    public void deleteSubscribe(int code) {
        deleteSubscribe(code, null);
    }

    /**
     * If the code is not currently subscribed (absent, or already add -1), get returns null and
     * deleteSubscribe(null) shows the failure toast.
     */
    public void deleteSubscribe(long code, String statsPosition) {
        SubscribeBean bean = get(code);
        if (bean != null) {
            bean.setSubscribePosition(statsPosition);
        }
        deleteSubscribe(bean);
    }


    /**
     * 1. loadLocal 从本地数据加载
     */
    private void loadLocal() {
        // Cleared first so the map ends up holding exactly the rows now in the table.
        mCache.clear();
        List<SubscribeBean> list = mDao.loadAll();
        for (SubscribeBean bean : list) {
            mCache.put(bean.getCode(), bean);
        }
    }

    /**
     * 1-1. mergeLocal 与本地数据合并
     */
    private synchronized void mergeLocal(List<SubscribeBean> data) {
        //取出本地数据
        List<SubscribeBean> local = new ArrayList<>(mCache.values());

        //去掉local中已同步的数据，只保留未与服务器同步的数据（即未登录状态下添加和删除的数据）
        List<SubscribeBean> syncList = new ArrayList<>();
        for (SubscribeBean bean : local) {
            if (bean.getSync()) {
                syncList.add(bean);
            }
        }
        local.removeAll(syncList);

        if (data != null) {
            //设置从服务器取下来的记录状态 sync =true 改为已同步！
            for (SubscribeBean bean : data) {
                // Server records are marked synced so syncSubscribe does not send them back.
                bean.setSync(true);
            }
            // The server records are placed before the local ones. putList writes in order, so an
            // unsynced local record replaces a server one with the same code.
            local.addAll(0, data);
        }
        //生成list放入dao中
        clear();
        // The table and map are rebuilt from the merged list. Example: a local unsynced code 5
        // with add -1 and a server record for code 5: the server row is inserted, then updated by
        // the local record, so the unsubscription stays pending and is sent by syncSubscribe.
        putList(local);
    }

    /**
     * 2-1 同步本地需要同步的订阅 到服务器上
     */
    private void syncSubscribe() {
        // Both lists are built from mCache before either request is sent; each request goes out
        // only when its list is not empty.
        if (UserManager.instance().isLogin()) {
            List<SubscribeBean> addList = getAddList();
            List<SubscribeBean> deleteList = getDeleteList();

            syncAddSubscribe(addList);
            syncDeleteSubscribe(deleteList);
        }
    }

    private void syncAddSubscribe(List<SubscribeBean> addList) {
        String uid = UserManager.instance().currentUser().getUid();
        if (addList.size() != 0) {
            // addList holds the same instances as mCache, so setting sync changes the map entries
            // and put persists them. On failure sync stays false and the next syncSubscribe
            // resends them.
            subPresenter.addSubscribe(new LoadView<Boolean>() {
                @Nullable
                @Override
                public void onSuccess(List<Boolean> data) {
                    //更新本地
                    for (SubscribeBean bean : addList) {
                        //这里是同步成功-后
                        bean.setSync(true);
                        put(bean);
                        LogUtil.test("同步订阅:" + bean);
                    }
                }

                @Override
                public void onCache(long cacheTime, List<Boolean> data) {
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            }, addList, uid);
        }
    }

    private void syncDeleteSubscribe(List<SubscribeBean> deleteList) {
        String uid = UserManager.instance().currentUser().getUid();
        if (deleteList.size() != 0) {
            subPresenter.delSubscribe(new LoadView<Boolean>() {
                @Nullable
                @Override
                public void onSuccess(List<Boolean> data) {
                    //更新本地
                    for (SubscribeBean bean : deleteList) {
                        bean.setSync(true);
                        // The put is skipped when the table has no row for the code, for example
                        // after clear(), so a late response does not reinsert it; otherwise the
                        // row stays with add -1 and sync true.
                        if (getFromDb(bean.getCode()) != null) {
                            put(bean);
                        }
                        LogUtil.test("同步取消订阅:" + bean);
                    }
                }

                @Override
                public void onCache(long cacheTime, List<Boolean> data) {
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            }, deleteList, uid);
        }
    }

    /*********************数据接口************************/

    public SubscribeBean get(long gameCode) {
        // Returns null both for unknown codes and for soft-deleted records.
        SubscribeBean bean = mCache.get(gameCode);
        //add为-1表明是取消订阅
        if (bean != null && bean.getAdd() == -1) {
            bean = null;
        }
        return bean;
    }

    public List<SubscribeBean> getAll() {
        List<SubscribeBean> list = new ArrayList<>();
        for (SubscribeBean bean : mCache.values()) {
            // Any add value other than -1 counts as subscribed, including values on records taken
            // from the server.
            if (bean.getAdd() != -1) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 获取缓存内所有游戏的gameCode
     */
    public long[] getAllCodes() {
        // The order of the codes follows HashMap iteration, not the order of subscribing.
        List<SubscribeBean> list = getAll();
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).getCode();
        }
        return result;
    }

    /**
     * 需要同步的 添加列表
     */
    private List<SubscribeBean> getAddList() {
        List<SubscribeBean> addList = new ArrayList<>();
        for (SubscribeBean bean : mCache.values()) {
            if (!bean.getSync() && bean.getAdd() == 1)
                addList.add(bean);
        }
        return addList;
    }

    /**
     * 需要同步的 删除列表
     */
    private List<SubscribeBean> getDeleteList() {
        List<SubscribeBean> deleteList = new ArrayList<>();
        for (SubscribeBean bean : mCache.values()) {
            if (!bean.getSync() && bean.getAdd() == -1)
                deleteList.add(bean);
        }
        return deleteList;
    }

    /**
     * 添加列表 & 删除列表
     */
    private List<SubscribeBean> getUnCountList() {
        // Collects add 1 and add -1 records whatever their sync flag is.
        List<SubscribeBean> countList = new ArrayList<>();
        for (SubscribeBean bean : mCache.values()) {
            if (bean.getAdd() == 1 || bean.getAdd() == -1)
                countList.add(bean);
        }
        return countList;
    }

    /*********************db操作方法************************/

    private SubscribeBean getFromDb(long gameCode) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does;
        // put keeps at most one row per code.
        return mDao.queryBuilder().where(SubscribeBeanDao.Properties.Code.eq(gameCode)).build().unique();
    }

    private synchronized void put(SubscribeBean bean) {
        if (bean != null) {
            SubscribeBean old = getFromDb(bean.getCode());
            //没有这个bean时直接插入，已有时沿用本地_id覆盖更新
            if (old == null) {
                mDao.insert(bean);
            } else {
                // The incoming bean may be a new instance, such as a server record, without the
                // row's key; copying the stored _id makes update hit that row.
                bean.set_id(old.get_id());
                mDao.update(bean);
            }
            // The map now points at the instance just written, so later changes to it are seen by
            // get and the sync lists.
            mCache.put(bean.getCode(), bean);
        }
    }

    private void putList(List<SubscribeBean> list) {
        if (list != null) {
            for (SubscribeBean bean : list) {
                put(bean);
            }
        }
    }

    /**
     * Wipes the table as well as the map, so pending unsynced changes are discarded too.
     */
    public synchronized void clear() {
        mCache.clear();
        mDao.deleteAll();
    }

    private synchronized void delete(SubscribeBean bean) {
        if (bean != null) {
            SubscribeBean old = getFromDb(bean.getCode());
            if (old != null) {
                // A hard delete by the row's key, unlike deleteSubscribe; the map entry goes too
                // and nothing is sent to the server.
                mDao.deleteByKey(old.get_id());
            }
            mCache.remove(bean.getCode());
        }
    }

    private void showSuccessDialog(Context context) {
        // Shown only while key_subscribe_tips is false; the callback passed to showCommonDialog
        // sets it to true, after which this method shows nothing.
        if (!SharePreferenceUtil.read().getBoolean("key_subscribe_tips", false)) {
            String content = "订阅成功，登陆17173通行证后，游戏信息、礼包福利等第一时间传送给你";
            String positive = "知道了";
            String negative = "不再提醒";
            DialogUtil.showCommonDialog(context, null, content, positive, null, negative, (dialog, which) -> SharePreferenceUtil.write().putBoolean("key_subscribe_tips", true).commit(), true);
        }
    }
}
