/*
 * Hosts FragmentParentNewsDetail full-screen and turns both its back button and the hardware back
 * key into finishing the activity. On first creation it adds a new fragment under
 * FragmentParentNewsDetail.TAG with the intent extras as arguments; on recreation it finds the
 * retained instance by that tag and only attaches the click listener again, because the old
 * listener belongs to the previous activity object.
 */
package com.telnovel.game.newsDetail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;

/**
 * 新闻详情页
 *
 */
public class NewsDetailFragmentActivity extends BaseFragmentActivity {
    private static final String TAG = "newsdev";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        FragmentParentNewsDetail existing = (FragmentParentNewsDetail) getSupportFragmentManager()
                .findFragmentByTag(FragmentParentNewsDetail.TAG);
        if (existing != null) {
            existing.setClickListener(clickListener);
        } else {
            FragmentParentNewsDetail fragmentParentNewsDetail = new FragmentParentNewsDetail();
            fragmentParentNewsDetail.setClickListener(clickListener);
            // The fragment also reads these same extras from getActivity().getIntent().
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fragmentParentNewsDetail.setArguments(bundle);
            } else {
                UIHelper.toast(this, "没数据就别瞎点了啊！！！");
                L.d("newsdev", " NewsDetailActivity  the bundle can not be null");
            }
            getSupportFragmentManager().beginTransaction().
                    add(android.R.id.content, fragmentParentNewsDetail, FragmentParentNewsDetail.TAG).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // finish() runs first, then the event still goes on to super.onKeyDown.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }


    private void back() {
        finish();
    }

    /**
     * Field initializer runs at construction, so the listener exists before onCreate passes it on.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    back();
                    break;
                default:
                    break;
            }
        }
    };


}
