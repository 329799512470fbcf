/*
 * Hosts a NewsFragment as the news tab and forwards resume and pause to the statistics agent, with
 * a page-start event that has no extra detail. The fragment is added only on a fresh start,
 * because after recreation the fragment manager restores it.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.util.EventReporter2;

/**
 * 描述：新闻tab页
 */
public class NewsMainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main);

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_news_main_fragment,
                    Fragment.instantiate(this, NewsFragment.class.getName())
            ).commitAllowingStateLoss();
        }
        // Commits are scheduled, not run at once, so on a fresh start this lookup may not yet see
        // the new fragment; after recreation it finds the restored one and calls onTabResume.
        if(getSupportFragmentManager().findFragmentById(R.id.content_news_main_fragment)!=null){
            ((NewsFragment)getSupportFragmentManager().findFragmentById(R.id.content_news_main_fragment)).onTabResume();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        EventReporter2.onPageStart(this,"新闻列表页",null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }
}
