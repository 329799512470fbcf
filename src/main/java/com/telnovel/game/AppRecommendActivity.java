/*
 * Shows a grid of recommended apps fetched through RequestManager and gives the adapter the
 * device's installed non-system package names alongside the list. initData builds the adapter,
 * starts the request and registers DownloadMsgHandler with SYFramework so that download events
 * redraw the grid; onDestroy unregisters it. Each onResume rescans installed packages on a worker
 * thread and posts MSG_DATA_CHANGE to refresh the cells. Tapping the empty view repeats the
 * request.
 */
package com.telnovel.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AppListParser;
import com.telnovel.game.shouyougame.view.StaticDownloadButton;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRecommendActivity extends BaseActivity {

	/**
	 * Codes for the handler below; MSG_INIT_DATA has no break, so it continues into
	 * MSG_DATA_CHANGE.
	 */
	private static final int MSG_DATA_LOAD_SUCCESS = 1;
	private static final int MSG_DATA_LOAD_FAIL = 2;
	private static final int MSG_INIT_DATA = 3;
	private static final int MSG_DATA_CHANGE = 4;
	private GridView gvApps;
	private ArrayList<App> appList;
	private ArrayList<String> appInfo;
	
	private AppListAdapter adapterAppList;
	private SYFramework mSyFramework;
	private DownloadMsgHandler mDownloadMsgHandler;

	private NormalEmptyView not_app;
	@Override
	void setContentView() {

		setContentView(R.layout.activity_apprecommend);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DATA_LOAD_SUCCESS:

				adapterAppList.notifyDataSetChanged();
				break;
			case MSG_INIT_DATA:
				adapterAppList.setPackagesData(appInfo);

				gvApps.setAdapter(adapterAppList);// 设置适配器
			// Reapplies both the package list and the app list before notifying, so cells reflect
			// the latest scan.
			case MSG_DATA_CHANGE:
				adapterAppList.setPackagesData(appInfo);
				adapterAppList.setDataList(appList);
				adapterAppList.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_FAIL:
				break;

			default:
				break;
			}
		}
	};
	@Override
	void initViews() {
		gvApps = (GridView) findViewById(R.id.gv_apps);
		not_app = (NormalEmptyView)findViewById(R.id.mobile_empty_view);
		not_app.setOnClickListener(this);
	    gvApps.setEmptyView(not_app);
		TextView title = (TextView) findViewById(R.id.title);
		View right_button = (View)findViewById(R.id.right_button);
		right_button.setVisibility(View.INVISIBLE);
		title.setText("应用推荐");
	}
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "个人/精选应用", null);
		TCAgent.onPageStart(this, "应用推荐");
		// Posts a refresh with whatever appInfo currently holds, which may still be null before
		// the first scan finishes, then starts a new scan that posts another refresh.
		handler.sendEmptyMessage(MSG_DATA_CHANGE);
		changeAppData();
	}

	
	private void changeAppData() {
		// 子线程加载
				new Thread(new Runnable() {
					public void run() {
						// The package scan runs off the main thread; only the handler message
						// touches the adapter.
						appInfo = PhoneUtils.getPackageNameAndRemoveSystem(mContext);
						handler.sendEmptyMessage(MSG_DATA_CHANGE);
					}
				}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this,"应用推荐");
		CYAgent.onPause(this);
	}
	@Override
	void initData() {

		appList = new ArrayList<App>();
		adapterAppList = new AppListAdapter(mContext, appList);
		gvApps.setAdapter(adapterAppList);
		gvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				StaticDownloadButton btn_downloadApp = (StaticDownloadButton) view
						.findViewById(R.id.btn_downloadApp);
				// A tap anywhere in a cell is forwarded to that cell's download button's own click
				// handling.
				btn_downloadApp.onClick(btn_downloadApp);
			}
		});
		getAppInfo();
		// Visibility is first set by network availability; successChangeData later sets it again
		// from the size of the parsed list.
		if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			gvApps.setVisibility(View.VISIBLE);
			not_app.setVisibility(View.GONE);
		} else {
			gvApps.setVisibility(View.GONE);
			not_app.setVisibility(View.VISIBLE);
		}
		// The cast requires the application object to be a SYFrameworkApplication.
		mSyFramework = ((SYFrameworkApplication) getApplicationContext())
				.getSYFramework();
		mDownloadMsgHandler = new DownloadMsgHandler();
		mSyFramework.registerHandler(mDownloadMsgHandler);

	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSyFramework.unregisterHandler(mDownloadMsgHandler);
	}
	private void getAppInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("ts", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Empty-view type 1 is set while loading, 2 on failure and 3 when the parsed list is
		// empty.
		not_app.setEmptyType(1);
		RequestManager.Request request = RequestBuilder.requestGetApp(json.toString());
		RequestManager rm = RequestManager.getInstance(mContext);
		// With CACHE_TYPE_NETWORK_FIRST, both cached and network results go through
		// successChangeData, so the grid can be filled twice.
		rm.requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				successChangeData(content);
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(mContext, error);
				not_app.setEmptyType(2);
			}

			@Override
			
			public void onCacheLoaded(String content) {
				successChangeData(content);
			}
		}, RequestManager.CACHE_TYPE_NETWORK_FIRST);

	}
	
	private void successChangeData(final String content){
		// The Runnable is posted to the looper of the thread calling successChangeData.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				appList.clear();
				// The parser's list replaces the field reference, and the adapter receives it
				// through setDataList.
				appList = AppListParser.parseToAppList(content);
				appInfo = PhoneUtils.getPackageNameAndRemoveSystem(mContext);
				adapterAppList.setPackagesData(appInfo);

				adapterAppList.setDataList(appList);
				adapterAppList.notifyDataSetChanged(); 
				if (appList.size() > 0) {
					gvApps.setVisibility(View.VISIBLE);
					not_app.setVisibility(View.GONE);
				} else {
					gvApps.setVisibility(View.GONE);
					not_app.setEmptyType(3);
					not_app.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private class DownloadMsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Download events that arrive while the activity is finishing do not redraw the grid.
			if (!AppRecommendActivity.this.isFinishing()) {
				adapterAppList.notifyDataSetChanged();
			}
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.goBack:
			finish();
			break;
		// Tapping the empty view repeats the app-list request.
		case R.id.mobile_empty_view:
		    getAppInfo();
			break;
		}
	}
}
