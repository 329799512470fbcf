/*
 * Live list screen that reads a title, a type (2 when absent), a game code and an optional
 * sort-menu flag from the intent and configures the title bar. It then places a
 * VideoLiveListFragment, given the type and game code as arguments, in the content container. The
 * fragment can retitle the screen through a listener, which ignores updates when the type is 2.
 * initComponent must run before initFragment, because the fragment's arguments come from the
 * fields it fills.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.VideoLiveListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.SortPopUpWindow;

/**
 * 直播列表页
 */
public class VideoLiveListActivity extends ScrollBaseActivity {
    public static final String TAG = "VideoLiveListActivity";
    /**
     * 上一级传过来的title
     */
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    private String title;
    private int type;
    private String gameCode="";

    private GlobalTitleView mTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_layout_activity);
        initComponent();
        initListener();
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        EventReporter2.onPageStart(this, "直播列表页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is unconditional, although the activity is added to MainApplication only when
        // the sort menu is shown.
        MainApplication.removeAct(this);
    }
    /**
     * Callback through which the list fragment asks the activity to change its title.
     */
    public interface LiveTitleListener {
        public void updateLiveTitle(String title);
    }
    /**
     * fragment回调，更新title
     */
    LiveTitleListener mliveTitleListener = new LiveTitleListener() {

        @Override
        public void updateLiveTitle(String title) {
            L.d(TAG, "updateLiveTitle title = " + title);
            if (mTitleView != null && type != 2) {
                mTitleView.setTitle(title);
            }
        }
    };


    private void initComponent() {
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        // A missing extra yields 2, which also turns off fragment-driven title updates.
        type = intent.getIntExtra(TYPE, 2);
        // Returns null when the extra is missing, replacing the "" initial value. That null is
        // then passed into the fragment's arguments.
        gameCode = intent.getStringExtra("game_code");
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
        mTitleView.setRightDiyBtnVisible(false);
        mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setTitle(title);
        mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
        Button btn_strategy_menu = mTitleView.getRightDiyBtn();
        boolean showStrategyMenu = getIntent().getBooleanExtra("addsort",false);
        // With "addsort" true, the activity registers itself with MainApplication and shows the
        // menu button. It also builds a SortPopUpWindow keyed by "strategy_menu_id" and anchored
        // to the title and that button. Otherwise the button is hidden.
        if (showStrategyMenu){
            MainApplication.addAct(this);
            btn_strategy_menu.setVisibility(View.VISIBLE);
            String menuId = getIntent().getStringExtra("strategy_menu_id");
            new SortPopUpWindow(this).create(menuId, mTitleView, btn_strategy_menu);
        }else{
            btn_strategy_menu.setVisibility(View.GONE);
        }
    }


    /**
     * 添加直播的列表页
     */
    private void initFragment() {
        // After recreation the manager already holds the fragment. Only the listener is
        // reattached, because it belongs to this new activity instance, and returning avoids
        // adding a duplicate.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity);
        if (existing instanceof VideoLiveListFragment) {
            ((VideoLiveListFragment) existing).setLiveTitleListener(mliveTitleListener);
            return;
        }
        Bundle args = new Bundle();
        // These argument keys are read back by VideoLiveListFragment; renaming either side breaks
        // the hand-off.
        args.putInt("fgmt_arg_type", type);
        args.putString("game_code",gameCode);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        VideoLiveListFragment mVideoLiveListFragment = new VideoLiveListFragment();
        mVideoLiveListFragment.setLiveTitleListener(mliveTitleListener);
        mVideoLiveListFragment.setArguments(args);
        ft.add(R.id.content_news_list_activity, mVideoLiveListFragment).commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the finishing screen slides out to the right and the previous one
        // comes in from the left.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void initListener() {
    }

}
