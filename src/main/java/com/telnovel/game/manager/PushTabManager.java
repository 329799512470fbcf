/*
 * Stores and queries push tab records through greenDAO, using the PushTabBeanDao taken from the
 * application's DaoSession. A single instance is created eagerly when the class loads, so
 * MainApplication.getApp() must already return the application by the first getInstance call.
 * Saves insert or replace rows, and the list query returns only rows with IsDelete = 1, ordered by
 * PushTime descending.
 */
package com.telnovel.game.manager;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.PushTabBean;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.PushTabBeanDao;

import java.util.List;

/**
 * 推送标签提示管理类
 */
public class PushTabManager {

    private DaoSession mSession;
    private PushTabBeanDao mDao;

    private static PushTabManager INSTANCE = new PushTabManager();

    public static PushTabManager getInstance() {
        return INSTANCE;
    }

    private PushTabManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getPushTabBeanDao();
    }

    /**
     * 保存推送的标签信息
     */
    public void savePushTabList(List<PushTabBean> pushTabBeenList) {
        // Runs in one transaction; rows whose key already exists are overwritten rather than
        // duplicated.
        mDao.insertOrReplaceInTx(pushTabBeenList);
    }

    /**
     * 保存推送的标签信息
     */
    public void savePushTab(PushTabBean pushTabBeen) {
        mDao.insertOrReplaceInTx(pushTabBeen);
    }

    /**
     * 根据推送时间查询数据库中的推送标签
     */
    public PushTabBean queryPushTab(String pushTime) {
        //查询
        return mDao.queryBuilder().where(PushTabBeanDao.Properties.PushTime.eq(pushTime))
                .build().unique();
    }

    /**
     * 查询满足条件的数据
     */
    public List<PushTabBean> queryPushTabList() {
        //查询
        return mDao.queryBuilder().where(PushTabBeanDao.Properties.IsDelete.eq(1))
                .orderDesc(PushTabBeanDao.Properties.PushTime).build().list();
    }

    /**
     * 删除一组推送
     */
    public void deletePushTabList(List<PushTabBean> pushTabList) {
        mDao.deleteInTx(pushTabList);
    }

    /**
     * 删除所有推送
     */
    public void deleteAllPushTab() {
        // Clears the whole table, whatever each row's IsDelete value.
        mDao.deleteAll();
    }
}
