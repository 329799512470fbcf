/*
 * Reports download lifecycle events in two ways: StatisticsUtil.statsDownload with an action and a
 * numeric code, and sendShouyouStats, which sends the game code and a type through
 * DownloadHitPresenter. Codes chosen here: click 0, cancel dlfail 6, dlsucc 1 on first success
 * else 0, dlfail 1 without network else 5, install 1 on first install else 0. Enqueue, success,
 * install and update also send types 1, 2, 3 and 4; statsUninstall does nothing.
 */
package com.telnovel.game.download;

import android.support.annotation.Nullable;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.mvp.presenter.DownloadHitPresenter;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.StatisticsUtil;
import com.telnovel.game.util.StatusUtil;

import java.util.List;

public class DownloadStatsHelper {

    private DownloadHitPresenter mPresenter;

    public DownloadStatsHelper() {
        // Each helper owns its own presenter.
        mPresenter = new DownloadHitPresenter();
    }

    public void statsDownloadEnqueue(AppBean bean) {
        // (1) 壳游戏点击下载量
        sendShouyouStats(bean.getGameCode(), 1);
        StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.click, 0);
    }

    public void statsDownloadCanceled(AppBean bean) {
        StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.dlfail, 6);
    }

    public void statsDownloadSuccess(AppBean bean, boolean firstSucc) {
        // (2) 壳游戏下载成功量
        sendShouyouStats(bean.getGameCode(), 2);
        if (firstSucc) {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.dlsucc, 1);
        } else {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.dlsucc, 0);
        }
    }

    public void statsDownloadFaild(AppBean bean) {
        // Network availability is checked when the failure is reported, not when it happened.
        if (!StatusUtil.isNetworkAvailable(MainApplication.getApp())) {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.dlfail, 1);
        } else {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.dlfail, 5);
        }
    }

    public void statsInstalled(AppBean bean, boolean firstInstall, boolean isUpdate) {
        if (firstInstall) {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.install, 1);
        } else {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.install, 0);
        }

        // An update sends both the update event and type 4; a plain install sends only type 3.
        if (isUpdate) {
            StatisticsUtil.statsDownload(bean, StatisticsUtil.DisAction.update, 0);
            // (4) 壳游戏更新量
            sendShouyouStats(bean.getGameCode(), 4);
        } else {
            // (3) 壳游戏安装量
            sendShouyouStats(bean.getGameCode(), 3);
        }
    }

    public void statsUninstall(AppBean bean) {

    }

    private void sendShouyouStats(long gameCd, int tp) {
        // All callbacks are empty, so the result and any error are ignored.
        mPresenter.doLoading(new LoadView<Boolean>() {
            @Override
            public void onSuccess(@Nullable List<Boolean> data) {

            }

            @Override
            public void onCache(long cacheTime, List<Boolean> data) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        }, gameCd, tp);
    }
}
