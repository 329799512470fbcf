/*
 * Second-level category page: it reads the GameClassifyModel that ClassifyFragment sends under
 * "classity_select" and hosts a GameFilter2Fragment for it in global_page_contain, below a title
 * bar with back and search buttons.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.os.Bundle;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.task.GameFilterTaskMark;
import com.telnovel.game.view.GlobalTitleView;

public class GameClassify2Activity extends AFragmentActivity {
    private GameClassifyModel gameClassifyModel;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.game_classify_activity);
        initTitle();

    }

    private void initTitle() {
        GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.game_global_title);
        titleView.setTitle(getString(R.string.game_classify));
        titleView.setSearchVisible(true);
        titleView.setBackVisible(true);
        titleView.setSearchEventId("\u641c\u7d22\u70b9\u51fb-\u6e38\u620f\u5206\u7c7b");
    }

    @Override
    protected ACommonFragment createContainFragment() {
        // Expects the intent to carry this extra. The fragment gets a label made of a fixed
        // prefix, the type name and a trailing slash, plus a GameFilterTaskMark keyed by the type
        // id, set through initLoadaleData before the fragment is returned.
        gameClassifyModel = (GameClassifyModel) getIntent().getSerializableExtra("classity_select");
        GameFilter2Fragment gameFilter2Fragment = new GameFilter2Fragment(this, gameClassifyModel,
                "\u6e38\u620f/\u6e38\u620f\u5206\u7c7b/" + gameClassifyModel.getTypeName() + "/");
        GameFilterTaskMark filterTaskMark = new GameFilterTaskMark();
        filterTaskMark.setId(gameClassifyModel.getTypeId());
        gameFilter2Fragment.initLoadaleData(filterTaskMark);
        return gameFilter2Fragment;
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }


}
