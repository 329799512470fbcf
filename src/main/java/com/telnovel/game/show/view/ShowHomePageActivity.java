/*
 * Shows the live show home page; on creation it only sets the mshow_fragment_main layout as its
 * content.
 */
package com.telnovel.game.show.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telnovel.game.R;

/**
 * @功能描述：直播首页
 */
public class ShowHomePageActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mshow_fragment_main);
    }
}
