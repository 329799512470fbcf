/*
 * Shows one of two switchable tables, a server-opening list and a test list, inside one container,
 * driven by the tab buttons and the "select" intent extra. Every tab change goes through
 * addFragment, which highlights the tab, hides whatever is already attached and then adds or
 * re-shows the fragment for that index. Fragments are created once per index and found again by
 * their tag in the shared FragmentManager, so later switches reuse the same instances. Pause and
 * resume are also reported to CYAgent.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.ServerPageFragment;
import com.telnovel.game.fragment.TestPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;

/**
 * 开服
 * 
 */
public class GameTestServeActivity extends FragmentActivity implements
        View.OnClickListener {
    // 游戏开服表
    public static final int ServerPosition = 0;
    // 游戏开测表
    public static final int TestPosition = 1;
    private static final String TAG = "GameTestServeActivity";

    private ImageView mBackBtn;
    private ImageView mSearchBtn;
    private Button btnServer;
    private Button btnTest;

    /**
     * Indexes that hideFragment walks; each must have a tag in getFragmentTagByIndex for its
     * fragment to be found and hidden.
     */
    private int[] fragmentIndexs = { ServerPosition, TestPosition };

    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // saved state is never restored; fragments are rebuilt from scratch
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        setContentView(R.layout.game_server_test);
        initViews();
        initFragment();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
    }

    private void initViews() {
        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mSearchBtn = (ImageView) findViewById(R.id.iv_search);
        btnServer = (Button) findViewById(R.id.btnServer);
        btnTest = (Button) findViewById(R.id.btnTest);

        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        btnServer.setOnClickListener(this);
        btnTest.setOnClickListener(this);

        btnServer.setVisibility(View.VISIBLE);
        btnTest.setVisibility(View.VISIBLE);
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to true, so the server table opens unless the caller passes
            // false.
            if (intent.getBooleanExtra("select", true)) {
                addFragment(ServerPosition);
            } else {
                addFragment(TestPosition);
            }
        }

    }

    private void initFragment() {
        fm = getSupportFragmentManager();

    }

    /**
     * Callers pass ServerPosition or TestPosition only; any other index makes createFragment and
     * getFragmentTagByIndex return null.
     */
    private void addFragment(int index) {
        choiceTitle(index);
        if (fm == null) {
            initFragment();
        }

        String tag = getFragmentTagByIndex(index);
        Fragment fragment = fm.findFragmentByTag(tag);

        FragmentTransaction ft = fm.beginTransaction();
        // hideFragment commits its own transaction before ft is committed, so the hide is queued
        // first and the add or show below wins for the chosen fragment.
        hideFragment();

        if (fragment == null) {
            fragment = createFragment(index);

            ft.add(R.id.content_pager_game_library, fragment, tag)
                    .commitAllowingStateLoss();
            // Runs the add at once so the new fragment is attached and can be found by its tag on
            // the next switch.
            fm.executePendingTransactions();

        } else {
            ft.show(fragment).commitAllowingStateLoss();

            // Only a reused fragment gets this call; a newly created one does not. The casts hold
            // because each tag is only ever given to the fragment class createFragment builds for
            // the same index.
            switch (index) {
            case ServerPosition:

                ((ServerPageFragment) fragment).getHeaderSelectionObject();

                break;
            case TestPosition:
                ((TestPageFragment) fragment).getHeaderSelectionObject();
                break;

            default:
                break;
            }
        }

    }

    /**
     * Highlights the tab button for the given position.
     */
    private void choiceTitle(int index) {
        switch (index) {
        case ServerPosition:
            btnServer.setTextColor(getResources().getColor(R.color.white));
            btnServer.setBackgroundResource(R.drawable.selector_btn_syou_selected);
            btnTest.setTextColor(getResources().getColor(
                    R.color.head_title_normal_color));
            btnTest.setBackgroundResource(R.drawable.selector_btn_dyou_normal);
            break;

        case TestPosition:
            btnServer.setBackgroundResource(R.drawable.selector_btn_syou_normal);
            btnServer.setTextColor(getResources().getColor(
                    R.color.head_title_normal_color));
            btnTest.setBackgroundResource(R.drawable.selector_btn_dyou_selected);
            btnTest.setTextColor(getResources().getColor(R.color.white));
            break;

        default:
            break;
        }

    }

    /**
     * Hides every attached tab fragment, including the one about to be shown; addFragment shows
     * that one again right after.
     */
    private void hideFragment() {

        if (fm == null) {

            initFragment();
        }

        FragmentTransaction ft = fm.beginTransaction();

        for (int index : fragmentIndexs) {
            String tmpTag = getFragmentTagByIndex(index);
            if (fm.findFragmentByTag(tmpTag) != null) {
                ft.hide(fm.findFragmentByTag(tmpTag));
            }
        }
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
        case R.id.btn_back:
            finish();
            break;

        // Opens the search page with the "game" category and logs the click under this page's
        // event name.
        case R.id.iv_search:
            PageCtrl.start2SearchPage(this, "game");
            BIStatistics.setEvent("搜索点击-开服开测", null);
            break;
        case R.id.btnServer: // 手游开服表
            addFragment(ServerPosition);
            break;
        case R.id.btnTest: // 手游测试表
            addFragment(TestPosition);
            break;


        default:
            break;
        }

    }

    /**
     * Returns null for an index other than the two positions; addFragment would then add a null
     * fragment.
     */
    private Fragment createFragment(int fragmentIndex) {
        Log.i(TAG, "createfragment position = " + fragmentIndex);

        Fragment fragment = null;
        switch (fragmentIndex) {

        case ServerPosition:

            fragment = new ServerPageFragment();

            break;

        case TestPosition:
            fragment = new TestPageFragment();
            break;

        default:
            break;
        }
        return fragment;
    }

    /**
     * The tags bind each index to its fragment in the FragmentManager; renaming one orphans
     * fragments already added under the old tag.
     */
    private String getFragmentTagByIndex(int index) {

        String tag = null;
        switch (index) {

        case ServerPosition:
            tag = "GLSyou";
            break;

        case TestPosition:
            tag = "GLDyou";
            break;

        default:
            break;
        }
        return tag;
    }
}
