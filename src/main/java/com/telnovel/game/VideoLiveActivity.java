/*
 * Live-streaming screen that hosts a VideoLiveHeaderPageFragment in its content container beneath
 * a title bar titled 直播. The title's right custom button opens the subscription/history page
 * through PageCtrl. Resume and pause are reported to CYAgent, and resume also starts an
 * EventReporter2 page record.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.headerpage.VideoLiveHeaderPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.myhistoryandsubscribe.MyGameLiveHistoryAndSubscribedActivity;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.GlobalTitleView;

public class VideoLiveActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "VideoLiveActivity";
    private GlobalTitleView mTitleView;

    private View MySubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live);

        mTitleView= (GlobalTitleView) findViewById(R.id.global_title_view_live);
        mTitleView.setRightDiyBtnVisible(true);
        mTitleView.setTitle("直播");
        // The activity itself handles clicks and routes them by view id in onClick.
        mTitleView.setRightDiyBtnOnClickListener(this);


        // The fragment is added only on first creation. After a restore the fragment manager has
        // already recreated it, and adding another would stack a second fragment in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_live_list_fragment, Fragment.instantiate(VideoLiveActivity.this, VideoLiveHeaderPageFragment.class.getName())).commitAllowingStateLoss();
        }
        // Commits run asynchronously, so this lookup sees whatever fragment the manager holds in
        // the container at this point. A fragment restored from saved state is present here.
        if (getSupportFragmentManager().findFragmentById(R.id.content_live_list_fragment) != null) {
            ((VideoLiveHeaderPageFragment) getSupportFragmentManager().findFragmentById(R.id.content_live_list_fragment)).loadHeaders();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                onBackPressed();
                break;
            case R.id.global_title_right_custom_btn:
                // 跳到预约历史页面
                PageCtrl.start(this, MyGameLiveHistoryAndSubscribedActivity.class, false, null, null);
                L.d(TAG, "onclick header subscribe");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        // The page name matches the one VideoLiveListActivity reports, so both screens are counted
        // under the same label.
        EventReporter2.onPageStart(this, "直播列表页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);

    }
}
