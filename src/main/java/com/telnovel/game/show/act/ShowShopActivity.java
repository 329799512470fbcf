/*
 * Hosts the shop list screen with the same shape as ShowRechargeActivity. It inflates
 * show_activity_shop and, on first creation only, adds a ShowShopHomeFragment to its container. On
 * resume it notifies the statistics agent and reports a page-start event, and on pause it notifies
 * the agent again. startPage opens it through PageCtrl.
 */
package com.telnovel.game.show.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.show.fragment.ShowShopHomeFragment;
import com.telnovel.game.util.EventReporter2;

public class ShowShopActivity extends FragmentActivity implements View.OnClickListener{

    private static final String TAG = ShowShopActivity.class.getSimpleName();
    
    /**
     * Message codes are the cases switched on by the handler that bindHandler returns; keep them
     * distinct.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL    = 2;
    private static final int MSG_DATA_LOAD_SUCCESS    = 3;
    private static final int MSG_DATA_LOAD_FAIL       = 4;
    
    protected Context mContext = null;
    public  Handler mHandler   = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.show_activity_shop);
        
        // When saved state exists the fragment manager brings back the earlier fragment itself,
        // and adding here as well would put two copies in the container.
        if (savedInstanceState == null) {
            Fragment fr = ShowShopHomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, fr).commit();
        }     
    }

    void getExtras() {
    }

    void findViews() {
    }

    void bindData() {

    }

    void bindEvent() {
    }

    Handler bindHandler() {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case MSG_DATA_REFRESH_SUCCESS:

                        break;
                    case MSG_DATA_REFRESH_FAIL:

                        break;
                    case MSG_DATA_LOAD_SUCCESS:

                        break;
                    case MSG_DATA_LOAD_FAIL:

                        break;
                        
                    default:
                        break;
                }
            }
        };
        return handler;
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login button opens ShowDologinActivity with finish set to false.
            case R.id.bt_dologin:

                ShowDologinActivity.startPage(mContext, false);

                break;

            default:
                break;
        }
    }
    
    /**
     * The finish flag and this class are passed to PageCtrl.start; the two trailing arguments are
     * null.
     */
    public static void startPage(Context from, boolean finish) {
        PageCtrl.start(from, ShowShopActivity.class, finish, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        // The page-start event fires on every resume, so returning to this screen reports it
        // again.
        EventReporter2.onPageStart(this, "商城列表", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }
}
