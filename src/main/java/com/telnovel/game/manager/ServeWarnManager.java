/*
 * Saves, checks and deletes server warning messages through greenDAO's ServeWarnMessageBeanDao,
 * taken from the application's DaoSession when the eagerly created single instance is built.
 */
package com.telnovel.game.manager;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.ServeWarnMessageBean;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.ServeWarnMessageBeanDao;

/**
 * 服务警报管理
 */
public class ServeWarnManager {

    private DaoSession mSession;
    private ServeWarnMessageBeanDao mDao;

    private static ServeWarnManager INSTANCE = new ServeWarnManager();

    public static ServeWarnManager getInstance() {
        return INSTANCE;
    }

    private ServeWarnManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getServeWarnMessageBeanDao();
    }

    /**
     * 保存服务器警告消息
     */
    public void saveServeWarn(ServeWarnMessageBean serveWarnMessageBean) {
        // Replaces any stored message with the same key instead of adding a duplicate.
        mDao.insertOrReplaceInTx(serveWarnMessageBean);
    }
    /**
     * 是否存在服务器警告消息
     */
    public boolean isHaveServeWarn(Long id) {
        // Looks up by _id; unique returns null when no row matches, which yields false.
        ServeWarnMessageBean bean = mDao.queryBuilder()
                .where(ServeWarnMessageBeanDao.Properties._id.eq(id))
                .build().unique();
        return bean != null;

    }

    // 删除对象
    public void deleteServeWarn(ServeWarnMessageBean serveWarnMessageBeen) {
        mDao.deleteInTx(serveWarnMessageBeen);
    }
}
