/*
 * Shows a game category screen: it sets the category layout and a title bar with back and search
 * buttons, and supplies a BreakGameFragment built from the category passed in the launching
 * intent, placed in the container returned by getContainerId.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.os.Bundle;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.task.GameFilterTaskMark;
import com.telnovel.game.view.GlobalTitleView;

public class BreakGameActivity extends AFragmentActivity {

    private GameClassifyModel gameClassifyModel;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.game_classify_activity);
        initTitle();
    }

    private void initTitle() {
        final GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.game_global_title);
        titleView.setTitle(this.getString(R.string.classify_breakgame));
        titleView.setSearchVisible(true);
        titleView.setBackVisible(true);
        // Fixed label handed to the title view as the search click event id.
        titleView.setSearchEventId("搜索点击-游戏分类");
    }

    @Override
    protected ACommonFragment createContainFragment() {
        // The launching intent must carry a GameClassifyModel under the "classity_select" extra,
        // since its type name and id are read below.
        gameClassifyModel = (GameClassifyModel) getIntent().getSerializableExtra("classity_select");
        // The path label is a fixed prefix plus the category's type name and a trailing slash.
        BreakGameFragment breakGameFragment = new BreakGameFragment(this, gameClassifyModel, "游戏/游戏分类/" + gameClassifyModel.getTypeName() + "/");
        GameFilterTaskMark filterTaskMark = new GameFilterTaskMark();
        // The filter mark carries the category type id and is passed to initLoadaleData before the
        // fragment is returned.
        filterTaskMark.setId(gameClassifyModel.getTypeId());
        breakGameFragment.initLoadaleData(filterTaskMark);
        return breakGameFragment;
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }
}
