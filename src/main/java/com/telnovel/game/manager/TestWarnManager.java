/*
 * Saves, looks up by _id and deletes test-warning message records in their local table through the
 * app's DaoSession.
 */
package com.telnovel.game.manager;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.TestWarnMessageBean;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.TestWarnMessageBeanDao;

/**
 * 测试预警的消息管理类
 */
public class TestWarnManager {

    /**
     * Created when the class loads, so MainApplication.getApp() must already return an app with a
     * DaoSession by then.
     */
    private static TestWarnManager INSTANCE = new TestWarnManager();
    private DaoSession mSession;

    private TestWarnMessageBeanDao mDao;

    public static TestWarnManager getInstance() {
        return INSTANCE;
    }

    private TestWarnManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getTestWarnMessageBeanDao();
    }


    public void saveTestWarn(TestWarnMessageBean testWarnMessageBean) {
        // A record whose key already has a row replaces that row instead of adding another.
        mDao.insertOrReplaceInTx(testWarnMessageBean);
    }

    public boolean isHaveTestWarn(Long id) {
        // unique() gives null when no row has that id, which makes the result false.
        TestWarnMessageBean testWarnMessageBean = mDao.queryBuilder().where(TestWarnMessageBeanDao.Properties._id.eq(id)).build().unique();
        return testWarnMessageBean != null;
    }

    public void deleteTestWarn(TestWarnMessageBean testWarnMessageBeen) {
        mDao.deleteInTx(testWarnMessageBeen);
    }

}
