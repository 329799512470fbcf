/*
 * Stores download history records through the DAO from the application's DaoSession. put(AppBean)
 * converts the bean with createHistory and inserts or replaces it, so a record with an existing
 * key overwrites the old one; getAll, remove and removeAll read and delete records. The instance
 * is built at class load, so MainApplication.getApp() must already return an app with its
 * DaoSession ready.
 */
package com.telnovel.game.download;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.bean.DownloadHistoryBean;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.DownloadHistoryBeanDao;

import java.util.List;

public class DownloadHistoryManager {

    private DaoSession mSession;
    private DownloadHistoryBeanDao mDao;
    private static DownloadHistoryManager INSTANCE = new DownloadHistoryManager();

    private DownloadHistoryManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getDownloadHistoryBeanDao();
    }

    public static DownloadHistoryManager getInstance() {
        return INSTANCE;
    }

    public void put(DownloadHistoryBean bean) {
        mDao.insertOrReplace(bean);
    }

    public void put(AppBean appBean) {
        put(createHistory(appBean));
    }

    public List<DownloadHistoryBean> getAll() {
        return mDao.loadAll();
    }

    public void remove(DownloadHistoryBean bean) {
        mDao.delete(bean);
    }

    public void removeAll() {
        mDao.deleteAll();
    }

    /**
     * Static, so a record can be built without the DAO; the bean's getType value is stored as the
     * download type.
     */
    public static DownloadHistoryBean createHistory(AppBean bean) {
        DownloadHistoryBean history = new DownloadHistoryBean();
        history.setGameCode(bean.getGameCode());
        history.setGameName(bean.getGameName());
        history.setVersion(bean.getVersion());
        history.setVersionCode(bean.getVersionCode());
        history.setDownloadTime(bean.getDownloadTime());
        history.setLocalUri(bean.getLocalUri());
        history.setSize(bean.getSize());
        history.setPic(bean.getPic());
        history.setPackageName(bean.getPackageName());
        history.setPackageUrl(bean.getPackageUrl());
        history.setDownloadType(bean.getType());
        return history;
    }
}
