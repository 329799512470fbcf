/*
 * Category page that hosts a GameFilterFragment for the GameClassifyModel passed under
 * "classity_select", loading it with a GameListTaskMark keyed by the type id. The right button on
 * the title bar toggles the fragment's filter through isExpand. The public changeTopFilterIcon
 * switches that button's icon to match the expand state. CYAgent is told of each resume and pause.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.os.Bundle;
import android.view.View;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.view.GlobalTitleView;

public class GameClassifyAcitivity extends AFragmentActivity {
    private GameClassifyModel gameClassifyModel;
    /**
     * Kept after initTitle so changeTopFilterIcon can change the right button later; it stays null
     * until onCreate has run.
     */
    private GlobalTitleView titleView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.game_classify_activity);
        initTitle();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause calls to CYAgent are paired so the statistics agent sees each visit
        // to the page.
        CYAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    private void initTitle() {
        titleView = (GlobalTitleView) findViewById(R.id.game_global_title);
        titleView.setTitle(getString(R.string.game_classify));
        titleView.setSearchVisible(true);
        titleView.setRightDiyBtnVisible(true);
        // Starts with the global_filter_s icon, the same icon changeTopFilterIcon shows for the
        // expanded state.
        titleView.setRightDiyBtnIcon(R.drawable.global_filter_s);
        titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childFragmentExpand();
            }
        });
        titleView.setBackVisible(true);
        titleView.setSearchEventId("\u641c\u7d22\u70b9\u51fb-\u6e38\u620f\u5206\u7c7b");
    }

    @Override
    protected ACommonFragment createContainFragment() {
        // Expects the intent to carry this extra; its type id keys the GameListTaskMark that is
        // set on the fragment before the fragment is returned.
        gameClassifyModel = (GameClassifyModel) getIntent().getSerializableExtra("classity_select");
        GameFilterFragment gameFilterFragment = new GameFilterFragment(this, gameClassifyModel);
        GameListTaskMark gListTaskMark = new GameListTaskMark();
        gListTaskMark.setId(gameClassifyModel.getTypeId());
        gameFilterFragment.initLoadaleData(gListTaskMark);
        return gameFilterFragment;
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }


    private void childFragmentExpand() {
        // Does nothing while the container holds no fragment; otherwise casts the fragment to
        // GameFilterFragment, the type that createContainFragment builds.
        if (getSupportFragmentManager().findFragmentById(R.id.global_page_contain) != null) {
            ((GameFilterFragment) getSupportFragmentManager().findFragmentById(R.id.global_page_contain)).isExpand();
        }
    }

    public void changeTopFilterIcon(boolean isExpand) {
        if (isExpand) {
            titleView.setRightDiyBtnIcon(R.drawable.global_filter_s);
        } else {
            titleView.setRightDiyBtnIcon(R.drawable.global_filter_u);
        }
    }
}
