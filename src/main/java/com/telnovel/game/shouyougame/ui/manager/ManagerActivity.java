/*
 * Hosts one of three manager pages, chosen by an int extra in the launching Intent: downloads in
 * progress, available updates, or installed games, with the download page as the default. onCreate
 * reads that type first, then sets the title, shows the all-update bar only for the update page,
 * and fills the title badge from the shared framework's cache lists. createContainFragment builds
 * the matching list fragment with a new task mark, and every message handled by subHandleMessage
 * recounts the badge. Resume and pause report page time to the statistics services, and the back
 * key takes a separate path for push launches.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.GlobalTitleView;

import java.util.List;

/**
 * 下载安装 游戏更新 游戏管理 的页面容器
 * 
 */
public class ManagerActivity extends AFragmentActivity implements View.OnClickListener {

    /**
     * Intent参数KEY - 请求的页面类型
     */
    public static final String REQUESRT_MANAGER_TYPE = "manager_type";
    /**
     * 下载安装
     */
    public static final int TYPE_MANAGER_DOWNLOAD = 1;
    /**
     * 游戏更新
     */
    public static final int TYPE_MANAGER_UPDATE = 2;
    /**
     * 游戏管理
     */
    public static final int TYPE_MANAGER_MANAGE = 3;

    /**
     * 打开该Activity时请求的类型
     */
    private int currentType;

    /**
     * Application-wide framework, fetched in onCreate. It supplies the cache lists counted for the
     * badge and the update-all action.
     */
    private CyouSYFramework mFramework;

    @ViewInject(R.id.global_title)
    private GlobalTitleView titleView;

    /**
     * 全部更新的底部菜单
     */
    private RelativeLayout allUpdateLayout;
    /**
     * 全部更新按钮
     */
    private Button allUpdateButton;

    /**
     * currentType is set before the switch statements below read it. A value other than 1, 2 or 3
     * matches no case, so no title is set, the bar keeps its layout visibility and
     * createContainFragment returns null.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // 获得请求的类型
        currentType = getIntent().getIntExtra(REQUESRT_MANAGER_TYPE, TYPE_MANAGER_DOWNLOAD);
        // 设置全局内容
        setContentView(R.layout.game_manager_activity);
        // 注入注解的View
        ViewUtils.inject(this);
        // 获得应用的控制器
        mFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplication()).getSYFramework();
        // 全部更新底部布局
        allUpdateLayout = (RelativeLayout) findViewById(R.id.manager_relative);
        // 全部更新按钮
        allUpdateButton = (Button) findViewById(R.id.manager_button_all_update);
        // The bar button is wired by hand to this activity's onClick rather than through an
        // annotation.
        allUpdateButton.setOnClickListener(this);

        // Title setup shared by all three page types, done before the switch sets the
        // type-specific title.
        titleView.setSearchVisible(true);
        titleView.setSearchEventId("搜索点击-个人中心下载安装");
        titleView.setDependenceViewBgRes(R.drawable.game_manager_title_count);
        // 根据不同的类型，设置界面不同的内容
        switch (currentType) {
        // 下载安装
            case TYPE_MANAGER_DOWNLOAD:
                titleView.setTitle("下载安装");
                allUpdateLayout.setVisibility(View.GONE);
                break;
            // 游戏更新
            case TYPE_MANAGER_UPDATE:
                titleView.setTitle("游戏更新");
                allUpdateLayout.setVisibility(View.VISIBLE);
                break;
            // 游戏管理
            case TYPE_MANAGER_MANAGE:
                titleView.setTitle("管理游戏");
                allUpdateLayout.setVisibility(View.GONE);
                break;
        }
        // 计算数量
        refreshCount();
    }

    @Override
	protected void onResume() {
		// CYAgent timing starts here for every type and stops in onPause. Only the page-start
		// event name depends on the type.
		super.onResume();
        //统计：游戏管理页面时长
        CYAgent.onResume(this);
        
		switch (currentType) {
		// 下载安装
		case TYPE_MANAGER_DOWNLOAD:
            EventReporter2.onPageStart(this,"个人/管理/下载安装",null);
			break;
			// 游戏更新
		case TYPE_MANAGER_UPDATE:
            EventReporter2.onPageStart(this,"个人/管理/更新游戏",null);
			break;
			// 游戏管理
		case TYPE_MANAGER_MANAGE:
            EventReporter2.onPageStart(this,"个人/管理/游戏管理",null);
			break;
		
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        //统计：游戏管理页面时长
        CYAgent.onPause(this);

	}
    @Override
    protected ACommonFragment createContainFragment() {
        // Each branch gives its fragment a new MTaskMark with status 0 through initLoadaleData.
        // For an unknown type, fragment stays null and null is returned.
        AListViewFragment fragment = null;
        switch (currentType) {
        case TYPE_MANAGER_DOWNLOAD:
            fragment = new DownloadingFragment(this);
            ATaskMark downloadTaskMark = new MTaskMark();
            downloadTaskMark.setTaskStatus(0);
            ((DownloadingFragment) fragment).initLoadaleData(downloadTaskMark);
            break;
        case TYPE_MANAGER_UPDATE:
            fragment = new UpdateFragment(this);
            ATaskMark updateTask = new MTaskMark();
            updateTask.setTaskStatus(0);
            ((UpdateFragment) fragment).initLoadaleData(updateTask);
            break;
        case TYPE_MANAGER_MANAGE:
            fragment = new GameManageFragment(this);
            ATaskMark gameManageTask = new MTaskMark();
            gameManageTask.setTaskStatus(0);
            ((GameManageFragment) fragment).initLoadaleData(gameManageTask);
            break;
        }
        return fragment;
    }

    /**
     * 更新标题栏的角标数量
     */
    private void refreshCount() {
        // 根据不同的类型，设置界面不同的内容
        switch (currentType) {
            // 下载安装
            case TYPE_MANAGER_DOWNLOAD:
                // The badge shows the count only when it is positive: 3 downloads show "3", and 0
                // hides the badge.
                int downloadCount = mFramework.getAppCacheManager().getDownloadingList().size();
                if (downloadCount > 0) {
                    titleView.setDependenceViewShow(true);
                    titleView.setDependenceViewText(String.valueOf(downloadCount));
                } else {
                    titleView.setDependenceViewShow(false);
                }
                break;
            // 游戏更新
            case TYPE_MANAGER_UPDATE:
                // Same rule as the download case, applied to the update list's size.
                List<AppModel> updateAppModels = mFramework.getAppCacheManager().getUpdateList();
                if (updateAppModels.size() > 0) {
                    titleView.setDependenceViewShow(true);
                    titleView.setDependenceViewText(String.valueOf(updateAppModels.size()));
                } else {
                    titleView.setDependenceViewShow(false);
                }
                break;
            // 游戏管理
            case TYPE_MANAGER_MANAGE:
                // The installed-games page never shows a badge.
                titleView.setDependenceViewShow(false);
                break;
        }
    }

    @Override
    protected void subHandleMessage(Message msg) {
        // Any message reaching this handler triggers a badge recount after the base handling.
        super.subHandleMessage(msg);
        // 重新刷新标题
        refreshCount();
    }

    @Override
    protected int getContainerId() {
        // Id of the layout view that holds the page's fragment.
        return R.id.global_page_contain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.manager_button_all_update:
            // 全部更新
            List<AppModel> updateAppModels = mFramework.getAppCacheManager().getUpdateList();
            // Update-all is requested only when the update list is non-empty; with no updates, the
            // click does nothing.
            if (updateAppModels.size() > 0) {
                mFramework.handleUpdateAll();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        String stringPush = intent.getStringExtra("PUSH_TYPE");
        // Launches whose PUSH_TYPE extra equals "PUSH_TYPE" go through PhoneUtils.goBackOperate
        // instead of the normal back handling. A missing extra gives null, which equals treats as
        // no match.
        if ("PUSH_TYPE".equals(stringPush)) {
        	PhoneUtils.goBackOperate(this);
        }else{
        super.onBackPressed();
        }
    }
}
