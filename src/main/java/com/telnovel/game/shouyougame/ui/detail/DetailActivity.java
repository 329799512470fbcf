/*
 * Shows one game's detail screen. onCreate reads the game id and starting tab from the Intent, and
 * the container fragment built in createContainFragment loads that game through a GameTaskMark.
 * When the data arrives, the loading fragment calls setGameName and setGameInfo back on this
 * activity. Those calls set the page title and store the model that the share button reads.
 * Statistics pause and resume hooks and the page-start event follow the activity lifecycle, and a
 * back press from a push notification first runs PhoneUtils.goBackOperate.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.view.GlobalTitleView;

/**
 * 游戏详情页面<br>
 */
public class DetailActivity extends AFragmentActivity implements GlobalTitleView.TitleViewListener {

    private int gameId; // 当前游戏详情ID
    private int tabMark = TAB_MARK_GAME; // 默认选中游戏选项卡

    private GameDetailModel gameDetailModel;

    private Bitmap bgBitmap;

    private ShareUtil shareUtil;

    // 数据显示框架
    @ViewInject(R.id.global_page_contain)
    FrameLayout pageContain;

    // 全局控件标题
    @ViewInject(R.id.global_title)
    GlobalTitleView titleView;

    private Dialog shareDialog;

    private String gamePic;

    private String gameSummary;

    private String gameUrl;

    // 简介选项卡，默认
    public static final int TAB_MARK_GAME = 0;

    // 评论选项卡
    public static final int TAB_MARK_COMMENT = 1;

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Intent intent = getIntent();
        // Without an Intent or without these extras, gameId stays 0 and tabMark stays
        // TAB_MARK_GAME, which also equals the extra's default of 0.
        if (intent != null) {
            gameId = intent.getIntExtra("game_detail_id", 0);
            tabMark = intent.getIntExtra("game_info_page", 0);
        }

        setContentView(R.layout.detail_frame);

        // Activity --> ContentView
        ViewUtils.inject(this);
        // initView has to run after ViewUtils.inject, because titleView is assigned only by the
        // injection.
        initView();
    }

    @Override
    protected int getContainerId() {
        // This is the same frame that DetailLoadDataFragment later adds the tab fragment into.
        return R.id.global_page_contain;
    }

    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);

    }

    /**
     * Each resume, not only the first, reports the page-start event again with a fixed page name.
     */
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);

        // 上报页面进入
        EventReporter2.onPageStart(this, "\u6e38\u620f\u8be6\u60c5\u9875/\u624b\u6e38", null);
    }

    private void initView() {
        titleView.setRightDiyBtnIcon(R.drawable.global_share_btn2);
        // The share click reads gameDetailModel, which is assigned only in setGameInfo; that
        // method is also where the button is made visible.
        titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PageCtrl.start2WeiboMoreSharePage(DetailActivity.this, WeiboShareActivity.MOBILE_GAME_FLAG, gameDetailModel.getGameName(), gameDetailModel.getGameIntro(), gameDetailModel.getPic(), ShareUtil.getMobileGameShareAdd(String.valueOf(gameDetailModel.getGameId()), ""), false);
            }

        });
    }

    public void setGameInfo(GameDetailModel gameDetailModel) {
        titleView.setRightDiyBtnVisible(true);
        this.gameDetailModel = gameDetailModel;
    }

    protected ACommonFragment createContainFragment() {
        // tabMark is passed down so the tab fragment opens on the tab the Intent asked for, and
        // the GameTaskMark carries gameId to choose which game is fetched.
        DetailLoadDataFragment detailFragment = new DetailLoadDataFragment(this, tabMark);
        detailFragment.initLoadaleData(new GameTaskMark(gameId));

        Log.e("DetailLoadDataFragment id is ", "gameId is " + gameId);
        return detailFragment;
    }

    public void onBackPressed() {

        // 是否是来自消息推送的通知
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        // Only an extra whose value is exactly "PUSH_TYPE" adds the extra back step; normal back
        // handling follows in both cases.
        if (pushType != null && "PUSH_TYPE".equals(pushType)) {
            PhoneUtils.goBackOperate(this);
        }

        super.onBackPressed();
    }

    @Override
    public void setOnBackBtn() {
        // The title-bar back button goes through the same push-notification check as the system
        // back key.
        onBackPressed();
    }

    /**
     * 添加游戏名标题
     *
     * @param gameName 游戏名
     */
    public void setGameName(String gameName) {
        titleView.setTitle(gameName);
    }


}
