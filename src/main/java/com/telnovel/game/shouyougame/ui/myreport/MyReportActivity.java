/*
 * Shows the "my report" screen. onCreate sets the layout and a title bar with search enabled. The
 * framework fills the container from getContainerId with MyReportFragment, primed with a
 * MyReportTaskMark. Unlike the must-play screen, the page start is reported on every onResume
 * rather than once in onCreate. setShareContent lets other code store a text and picture URL for
 * sharing.
 */
package com.telnovel.game.shouyougame.ui.myreport;

import android.os.Bundle;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.MyReportTaskMark;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class MyReportActivity extends AFragmentActivity {

	// 分享需要的内容
	private String shareContent;
	private String sharePicUrl;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.myreport_frame);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// Runs on every resume, so each return to this screen is reported again as a page start.
		EventReporter2.onPageStart(this, "我的报告", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	private void initView() {
		GlobalTitleView titleView = (GlobalTitleView) findViewById(R.id.global_title);
		titleView.setTitle(getString(R.string.myreport));
		titleView.setSearchVisible(true);
		// The search event id comes from a string resource here instead of a literal.
		titleView.setSearchEventId(getString(R.string.event_search_click_MY_REPORT));
	}

	/**
	 * 为当前Activity创建一个内容Fragment
	 * 
	 * @return 当前Activity的内容Fragment
	 */
	@Override
	protected ACommonFragment createContainFragment() {

		MyReportFragment reportFragment = new MyReportFragment(this);
		// A MyReportTaskMark, not an MPageTaskMark, is handed to the fragment as the mark for its
		// first load.
		MyReportTaskMark mobileGameTaskMark = new MyReportTaskMark();
		reportFragment.initLoadaleData(mobileGameTaskMark);
		return reportFragment;
	}

	/**
	 * Overwrites both values together; a later call replaces the earlier pair.
	 */
	public void setShareContent(String content, String picUrl) {
		shareContent = content;
		sharePicUrl = picUrl;
	}

	@Override
	protected int getContainerId() {
		return R.id.global_page_contain;
	}

}
