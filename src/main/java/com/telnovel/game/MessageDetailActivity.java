/*
 * Shows a message's text, taken from the MESSAGE_DETAIL_STRING intent extra, with a back button
 * that closes the screen. The overrides supply the layout, views and data for the hooks
 * BaseActivity declares, and onResume and onPause report page statistics in pairs.
 */
package com.telnovel.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.util.EventReporter2;

public class MessageDetailActivity extends BaseActivity{

	/**
	 * If the extra is missing, getStringExtra returns null and the TextView shows nothing.
	 */
	public static final String MESSAGE_DETAIL_STRING = "message_detail_string"; 
	private ImageView ivBack;
	private TextView tvMsgDetail;
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	void setContentView() {
		setContentView(R.layout.activity_message_detail);
	}

	@Override
	void initViews() {
		ivBack = (ImageView)findViews(R.id.btn_back);
		tvMsgDetail= (TextView)findViews(R.id.msg_detail);
		// The activity itself is the click listener; only btn_back is handled.
		ivBack.setOnClickListener(this);
	}

	@Override
	void initData() {
		
		String pushDetail = getIntent().getStringExtra(MESSAGE_DETAIL_STRING);
			tvMsgDetail.setText(pushDetail);
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		//统计消息详情
		EventReporter2.onPageStart(this, "消息详情页", null);
			
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		
	}
	
}
