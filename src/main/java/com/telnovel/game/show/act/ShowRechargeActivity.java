/*
 * Hosts the recharge screen by inflating a layout with a fragment container and, on first creation
 * only, adding a ShowShopRechargeFragment to it. Resume and pause are forwarded to the statistics
 * agent. startPage is the entry point other screens use to open this activity through PageCtrl.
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
import com.telnovel.game.show.fragment.ShowShopRechargeFragment;

public class ShowRechargeActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = ShowRechargeActivity.class.getSimpleName();
    
    /**
     * Message codes 1 to 4 are the cases of the handler that bindHandler builds; each code must
     * stay distinct for the switch to tell them apart.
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
        
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fr = ShowShopRechargeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, fr).commit();
        }     
    }

    void getExtras() {
    }

    void findViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the agent sees each visible stretch of this page
        // as one start and stop.
        CYAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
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
            // The login button opens ShowDologinActivity, passing finish as false.
            case R.id.bt_dologin:

                ShowDologinActivity.startPage(mContext, false);

                break;

            default:
                break;
        }
    }
    
    /**
     * Passes the finish flag straight to PageCtrl.start along with this class; both trailing
     * arguments are null.
     */
    public static void startPage(Context from, boolean finish) {
        PageCtrl.start(from, ShowRechargeActivity.class, finish, null, null);
    }
}
