/*
 * Shows a login test page with two buttons. Login opens the passport login dialog, or toasts
 * instead when a user is already logged in; logout calls PPUtil.logout and toasts. onCreate runs
 * its setup steps in a fixed order: handler, extras, findViews, bindEvent, bindData. bindEvent
 * must come after findViews, because it uses the buttons that findViews looks up.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.UIHelper;

/**
 * 登录页
 */
public class ShowDologinActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ShowDologinActivity";
	protected Context mContext = null;
	public Handler mHandler = null;
	
	private TextView tv_userinfo;
	private Button bt_dologin;
	private Button bt_dologout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity_login);
		mContext = this;
        mHandler = bindHandler();
        getExtras();
        findViews();
        bindEvent();
        bindData();
	}
	
    void getExtras() {
    }
    
    void findViews() {
    	tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
    	bt_dologin = (Button) findViewById(R.id.bt_dologin);
    	bt_dologout = (Button) findViewById(R.id.bt_dologout);
    }
    
    void bindData() {
    }
    
    void bindEvent() {
        bt_dologin.setOnClickListener(this);
        bt_dologout.setOnClickListener(this);
    }
    
    Handler bindHandler() {
        return mHandler;
    }

	@Override
	public void onClick(View v) {
		// Dispatches by view id; a click from any other view falls to default and does nothing.
		switch (v.getId()) {
		case R.id.bt_dologin:
			if (PPUtil.isLogined()) {
				UIHelper.toast(mContext, "已经登录过了");
			} else {
				PPUtil.showLoginDialog(mContext);
			}
			break;
		case R.id.bt_dologout:
			// The success toast is shown right after logout without checking whether a user was
			// logged in.
			PPUtil.logout();
			UIHelper.toast(mContext, "注销成功");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}
	/**
	 * 创建显示登录页
	 * @param from
	 * @param finish
	 */
	public static void startPage(Context from, boolean finish) {
		// The finish flag is passed unchanged to PageCtrl.start, with no extras.
		PageCtrl.start(from, ShowDologinActivity.class, finish, null, null);
	}
}
