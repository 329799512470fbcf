/*
 * Wraps the DAO for feedback messages in a single eagerly created instance. The constructor reads
 * the DAO session from MainApplication, so that session must exist when this class is first
 * loaded. Saves replace rows with the same key, and queries return rows ordered by creation date,
 * oldest first.
 */
package com.telnovel.game.manager;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.FeedbackMessageBean;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.FeedbackMessageBeanDao;

import java.util.List;

public class FeedbackManager {
    private static FeedbackManager INSTANCE = new FeedbackManager();
    private DaoSession mSession;
    private FeedbackMessageBeanDao mDao;

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    private FeedbackManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getFeedbackMessageBeanDao();
    }


    /**
     * insert some history messages into the database table
     */
    public void saveFeedbackMessageList(List<FeedbackMessageBean> feedbackMessageBeenList) {
        // Written in one transaction, replacing any rows that share a key.
        mDao.insertOrReplaceInTx(feedbackMessageBeenList);
    }

    /**
     * 添加新消息
     */
    public void saveFeedbackMessage(FeedbackMessageBean feedbackMessageBean) {
        mDao.insertOrReplaceInTx(feedbackMessageBean);
    }

    /**
     * 获取所有未删除问题反馈信息
     */
    public List<FeedbackMessageBean> queryFeedbackMessageList() {
        // Only rows whose Deleted column is 0; rows marked otherwise stay in the table and still
        // appear in queryAllFeedbackMessageList.
        return  mDao.queryBuilder().where(FeedbackMessageBeanDao.Properties.Deleted.eq(0))
                 .orderAsc(FeedbackMessageBeanDao.Properties.CreateDate).build().list();
    }

    /**
     * 获取数据库所有问题反馈信息
     */
    public List<FeedbackMessageBean> queryAllFeedbackMessageList() {
        return mDao.queryBuilder()
                .orderAsc(FeedbackMessageBeanDao.Properties.CreateDate).build().list();
    }


    public void deletePushTabList(List<FeedbackMessageBean> feedbackMessageList) {
        mDao.deleteInTx(feedbackMessageList);
    }

    public void deleteFeedbackMessage(FeedbackMessageBean feedbackMessage) {
        mDao.deleteInTx(feedbackMessage);
    }

    public  void deleteAllPushTab() {
         // Empties the whole feedback table, including rows not marked deleted.
         mDao.deleteAll();
    }

}
