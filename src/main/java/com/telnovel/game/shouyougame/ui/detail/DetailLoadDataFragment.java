/*
 * Loads one game's introduction as the activity's first fragment and passes the result on.
 * handleLoadNewData requests it through ServerWrapper for a GameTaskMark. A successful result is
 * stored and given to the hosting DetailActivity as title and share data. A DetailTableFragment2
 * opened on the starting tab is then added into the activity's page container. Until the model
 * arrives, isLoadableEmptyData reports the data as empty.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;

/**
 * 详情界面的数据加载Fragment。
 */
@SuppressLint("ValidFragment")
public class DetailLoadDataFragment extends ALoadableFragment<View> {

    private ServerWrapper serverWrapper;

    private GameDetailModel gameDetailModel;

    private int tabMark;

    private Context context;

    /**
     * Sets neither tabMark, context nor serverWrapper; only the two-argument constructor does.
     */
    public DetailLoadDataFragment(Context context) {
        super(context);
    }


    public DetailLoadDataFragment(Context context, int tabMark) {
        super(context);
        this.tabMark = tabMark;
        this.context = context;
        serverWrapper = new ServerWrapper(context);
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_load_fragment, null);
        return view;
    }

    @Override
    protected void handleLoadNewData(ATaskMark mTaskMark) {
        // Marks of any other type start no request.
        if (mTaskMark instanceof GameTaskMark) {
            GameTaskMark detailTaskMark = (GameTaskMark) mTaskMark;
            TaskOperationProxy taskOperetionProxy = serverWrapper.getGameIntroduce(this, detailTaskMark);
            taskOperationList.add(taskOperetionProxy);
        }
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception e) {
        if (taskMark == this.mTaskMark && taskMark.getTaskStatus() == 0) {
            // Only this fragment's own mark with status 0 is accepted, and the host must be a
            // DetailActivity because getActivity is cast to it.
            gameDetailModel = (GameDetailModel) result;
            ((DetailActivity) getActivity()).setGameName(gameDetailModel.getGameName());
            ((DetailActivity) getActivity()).setGameInfo(gameDetailModel);
            loadTableFragment();
        }
    }

    // 新数据是否为空
    @Override
    protected boolean isLoadableEmptyData() {
        // Stays true until a successful result has been stored.
        return gameDetailModel == null;
    }

    /**
     * Empty, since the loaded content is shown by the added tab fragment.
     */
    @Override
    protected void notifyDataSetChanged() {

    }

    private void loadTableFragment() {

        DetailTableFragment2 tableFragment = new DetailTableFragment2(getActivity(), gameDetailModel, tabMark);

        FragmentManager manager = ((DetailActivity) getActivity())
                .getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // add, not replace, so this fragment stays in the same container that
        // DetailActivity.getContainerId names.
        transaction.add(R.id.global_page_contain, tableFragment);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // in which case the added fragment can be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout layout, View content) {
        return new SYLoadviewHelper(context, layout, content, this);
    }

    @Override
    protected String getToastInfo(int toastType) {
        String tips = "";
        switch (toastType) {
            case 300:
                // 刷新ok
                tips = getString(R.string.refresh_succ);
                break;
            case 301:
                // 刷新失败
                tips = getString(R.string.refresh_fail2);
                break;
            case 302:
                // 加载失败
                tips = getString(R.string.load_fail);
                break;
            case 303:
                // 加载结束
                tips = getString(R.string.load_end);
                break;
            case 304:
                // 游戏404
                tips = getString(R.string.refresh_fail_404);
                break;
            case 305:
                // 服务器访问失败
                tips = getString(R.string.video_player_error_server_access_fail);
                break;

            case 306:
                // 没有网络
                tips = getString(R.string.no_net);
                break;
        }
        return tips;
    }
}
