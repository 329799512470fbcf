/*
 * Shows a refreshable list of show rooms, with a header holding up to three recommended rooms.
 * onResume picks between a forced network reload (the cache is 20 seconds old or more) and a cache
 * read. loadData builds the request for the current section and sends it through RequestManager.
 * onLoadDataSuccess parses the reply and refills both mShowRooms and the header, then posts a
 * message so mHandler stops the refresh spinner and redraws the adapter. Tapping a room launches
 * the installed show app, or offers a dialog whose confirm button queues its download through the
 * framework's download manager.
 */
package com.telnovel.game.fragment;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.R;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.show.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.HuoDongBean;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.show.bean.ShowSection;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SlideShow;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;

/**
 * Acts as the listener for its own empty view, grid items, pull-to-refresh and slide-show pages,
 * so each callback below runs against the fields built in initViews and initData.
 */
public class ShowListFragment extends AbsPageListFragment implements View.OnClickListener, ShowRoomGridViewAdapter.OnItemClickListener,
		XListView.IXListViewListener, SlideShow.OnPageItemClickListener {
	public static final String FGMT_ARGS = "fgmt_args";
	private static String TAG = "ShowListFragment";
	/**
	 * Cache age, in milliseconds, at or beyond which onResume reloads from the network instead of
	 * reading the cache.
	 */
	private static final int INTERVAL_TIME_LOAD_DATA = 20 * 1000;
	private static final String REQUEST_PARAM_HCT = "500";
	private static final String REQUEST_PARAM_UCT = "0";
	/**
	 * Message codes that are handled by mHandler; they are the only way load results reach the
	 * list views.
	 */
	private static final int MSG_NOTIFY_LIST_VIEW = 0;
	private static final int MSG_LOAD_FAIL = -1;

	private XListView mListView;
	private ArrayList<ShowRoomBean> mShowRooms;
	private RecommendViewHolder mRecommendViewHolder;
	private ShowRoomGridViewAdapter mAdapter;
	private NormalEmptyView mEmptyView;
	private Handler mHandler;
	private CyouSYFramework mSyFramework;
	// 是否已经有数据
	private boolean hasInited = false;
	private ShowSection showSection = null;

	/**
	 * Passed to RequestManager on every loadData call; onResume and onRefresh set it before
	 * loading.
	 */
	private int cacheType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Handler built with no arguments binds to the looper of the thread that runs onCreate,
		// so the view updates in handleMessage run there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_NOTIFY_LIST_VIEW:
					mListView.stopRefresh();
					if (mShowRooms.size() == 0) {
						mEmptyView.setEmptyType(3);
					}
					mEmptyView.setEmptyType(3);
					mAdapter.notifyDataSetChanged();
					break;
				case MSG_LOAD_FAIL:
					mListView.stopRefresh();
					// Failure switches the empty view to type 2, replacing the loading type 1 that
					// loadData set.
					mEmptyView.setEmptyType(2);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show, container, false);
		initViews(view);
		initData();
		// Fetched after initData; it is needed only later, by onItemClick and downLoad.
		mSyFramework = (CyouSYFramework) ((SYFrameworkApplication) getActivity().getApplicationContext()).getSYFramework();
		return view;
	}

	private void initViews(View view) {
		// header
		LinearLayout mHeader = (LinearLayout) view.findViewById(R.id.v_header);
		// The header is inflated inside the fragment layout, and a view that still has a parent
		// cannot be added to another one, so it is detached before addHeaderView.
		ViewParent parent = mHeader.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mHeader);
		}
		// List headers need AbsListView layout params; the params from the inflated layout are of
		// the old parent's type.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mRecommendViewHolder = new RecommendViewHolder(mHeader);
		// content
		mListView = (XListView) view.findViewById(R.id.lv_show_roomlist);
		mListView.addHeaderView(mHeader);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// empty view
		mEmptyView = (NormalEmptyView) view.findViewById(R.id.v_empty);
		// 初始化状态为正在加载
		mEmptyView.setEmptyType(1);
		mEmptyView.setOnClickListener(this);
		// While the adapter is empty the list shows mEmptyView instead, so its type tracks
		// loading, success and failure.
		mListView.setEmptyView(mEmptyView);
	}

	private void initData() {
		hasInited = false;
		// 默认主播
		showSection = new ShowSection();
		showSection.setId(-1);
		showSection.setStatus("ENABLE");
		showSection.setTagName("全部主播");
		showSection.setOrder(-1);

		// 主播分类颜色
		String color = "000000";
		// A freshly built section has no color set unless ShowSection supplies a default, so the
		// adapter normally gets "000000".
		if (showSection != null && showSection.getColor() != null) {
			color = showSection.getColor();
		}

		mShowRooms = new ArrayList<ShowRoomBean>();
		mAdapter = new ShowRoomGridViewAdapter(getActivity(), mShowRooms, color);
		mAdapter.setContextName("Top10-秀场首页列表");
		mAdapter.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean needRefresh = false;
		RequestManager requestManager = RequestManager.getInstance(getActivity());
		RequestManager.Request request;
		// Builds the same request as loadData so that getCacheTime looks up the entry that
		// loadData will read.
		if (showSection.getId() == -1) {
			request = RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT);

		} else {
			request = RequestBuilder.getShowTagMasterRequest(showSection.getId() + "", showSection.getId() + "");

		}

		long cacheTime = requestManager.getCacheTime(request);
		// With a 20000 ms interval, a cache written 15000 ms ago reads from the cache; one written
		// 25000 ms ago triggers a refresh.
		if (System.currentTimeMillis() - cacheTime >= INTERVAL_TIME_LOAD_DATA) {
			needRefresh = true;
		}

		if (needRefresh) {
			mListView.startRefresh();
		} else {
			// 读取缓存
			cacheType = 505;
			loadData();
		}
		BIStatistics.setPage(getActivity(), "秀场首页", null);
	}

	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return null;
	}

	@Override
	public void onPageResume() {

	}

	/**
	 * Each photo carries two tags: a keyed tag under R.id.iv_recommend_photo1 holding its slot
	 * number 1 to 3, set once here, and a plain tag holding the ShowRoomBean, set by fillData and
	 * reset by clear.
	 */
	private class RecommendViewHolder implements View.OnClickListener {
		public static final int DATA_NUM = 3;
		private final ImageLoadView mIvPhoto1;
		private final ImageLoadView mIvPhoto2;
		private final ImageLoadView mIvPhoto3;
		private final ImageView mBtnMore;
		private View mHeaderRecommendContent;
		public boolean hasData = false;

		private RecommendViewHolder(View parent) {
			mHeaderRecommendContent = parent.findViewById(R.id.v_head_content);
			mHeaderRecommendContent.setVisibility(View.GONE);

			mIvPhoto1 = (ImageLoadView) parent.findViewById(R.id.iv_recommend_photo1);
			mIvPhoto1.setTag(R.id.iv_recommend_photo1, 1);
			mIvPhoto2 = (ImageLoadView) parent.findViewById(R.id.iv_recommend_photo2);
			mIvPhoto2.setTag(R.id.iv_recommend_photo1, 2);
			mIvPhoto3 = (ImageLoadView) parent.findViewById(R.id.iv_recommend_photo3);
			mIvPhoto3.setTag(R.id.iv_recommend_photo1, 3);
			mBtnMore = (ImageView) parent.findViewById(R.id.btn_show_more_recommend);
			mIvPhoto1.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
			mIvPhoto2.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
			mIvPhoto3.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
			mIvPhoto1.setOnClickListener(this);
			mIvPhoto2.setOnClickListener(this);
			mIvPhoto3.setOnClickListener(this);
			mBtnMore.setOnClickListener(this);

			hasData = false;
		}

		/**
		 * Fills slots in order. For example, n = 2 fills photos 1 and 2 and leaves photo 3 as
		 * clear() left it. An empty list leaves the header hidden and hasData false. The list must
		 * not be null, since size() is called on it.
		 */
		public void fillData(ArrayList<ShowRoomBean> showRooms) {
			int n = showRooms.size();
			if (n > 0) {
				hasData = true;
				ShowRoomBean showRoom = showRooms.get(0);
				mIvPhoto1.loadImage(showRoom.picUrl);
				mIvPhoto1.setTag(showRoom);
				if (n > 1) {
					showRoom = showRooms.get(1);
					mIvPhoto2.loadImage(showRoom.picUrl);

					mIvPhoto2.setTag(showRoom);
					if (n > 2) {
						showRoom = showRooms.get(2);
						mIvPhoto3.loadImage(showRoom.picUrl);
						mIvPhoto3.setTag(showRoom);
					}
				}
				mHeaderRecommendContent.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Only the plain tags are cleared; the keyed slot numbers stay so click events can still
		 * report a position.
		 */
		public void clear() {
			mHeaderRecommendContent.setVisibility(View.GONE);
			mIvPhoto1.setTag(null);
			mIvPhoto2.setTag(null);
			mIvPhoto3.setTag(null);
			hasData = false;
		}

		@Override
		public void onClick(View v) {
			if (v == mBtnMore) {
				ShowBIHelper.addEvent("2级Tab-秀场推荐新主播");
			} else {
				ShowRoomBean showRoom = (ShowRoomBean) v.getTag();
				// Reports which slot was tapped through the keyed slot tag, for example "1" for
				// the first photo.
				ShowBIHelper.beginSetEvent("Top10-秀场首页推荐").addParam("具体位置", v.getTag(R.id.iv_recommend_photo1) + "").end();
			}
		}
	}

	@Override
	public void onPageItemClick(int position, SlideShow.SlideShowItem item) {
		HuoDongBean huoDongBean = (HuoDongBean) item.getData();
		PageCtrl.start2WebViewActivity(getActivity(), huoDongBean.url, "CATE_APPOINT_ACTIVITY", huoDongBean.title);
	}

	@Override
	public void onRefresh(XListView view) {
		// 强制请求
		cacheType = RequestManager.CACHE_TYPE_NETWORK_FIRST;
		loadData();
	}

	@Override
	public void onLoadMore(XListView view) {

	}

	@Override
	public void onItemClick(ShowRoomBean showRoom) {
		// A null PackageInfo sends the user to the download dialog; otherwise the show app is
		// launched by package name.
		PackageInfo showInfo = mSyFramework.getAppCacheManager().getLocalPackageInfo(getActivity(), SystemProperty.showEntryProperty.packageName, true);
		if (showInfo == null) {
			Dialog dialog = DialogUtil.createDownloadShowDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {

				@Override
				public void OkClick() {
					downLoad();

				}

				@Override
				public void CancelClick() {

				}
			});
			dialog.show();
		} else {
			PageCtrl.start2App(getActivity().getApplicationContext(), SystemProperty.showEntryProperty.packageName);
		}

	}

	public void onClick(View v) {
		// Tapping the empty view retries with whatever cacheType the last load used.
		if (v.getId() == R.id.v_empty) {
			loadData();
		}
	}

	private void loadData() {
		// 显示加载状态
		mEmptyView.setEmptyType(1);
		RequestManager.Request request;
		if (showSection.getId() == -1) {
			request = RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT);

		} else {
			request = RequestBuilder.getShowTagMasterRequest(showSection.getId() + "", showSection.getId() + "");

		}
		RequestManager requestManager = RequestManager.getInstance(getActivity());
		// All three callbacks go through the same success and failure paths, so a cache hit and a
		// network reply update the views in the same way.
		requestManager.requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onCacheLoaded(String content) {
				// Callbacks can arrive after the fragment is detached, when getActivity() returns
				// null; in that case the reply is dropped instead of touching views.
				if (getActivity() != null) {
					onLoadDataSuccess(content);
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (getActivity() != null) {
					onLoadDataSuccess(content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() != null) {
					UIHelper.toast(getActivity(), error);
					onLoadDataFail();
				}
			}
		}, cacheType);
	}

	private void onLoadDataSuccess(String json) {
		ShowRoomListDataParser.ResultBean resultBean = null;

		if (showSection.getId() == -1) {
			resultBean = ShowRoomListDataParser.parseShowHomePageJsonToData(json);
		} else {
			resultBean = ShowRoomListDataParser.parseShowHomePageTagJsonToData(json);
		}
		// Only code "000000" counts as success; any other code, or a reply that did not parse,
		// goes to the failure path.
		if (resultBean != null && "000000".equals(resultBean.code)) {

			if (resultBean.code.equals("300000") || resultBean.code.equals("000000")) {
				// A successful reply replaces the list and the header rather than appending to
				// them.
				mShowRooms.clear();
				mRecommendViewHolder.clear();
			}
			boolean hasData = false;
			if (resultBean.hotRoomList != null && resultBean.hotRoomList.size() > 0) {
				hasData = true;
			}

			{
				ArrayList<SlideShow.SlideShowItem> slideShowItems = new ArrayList<SlideShow.SlideShowItem>();
				if (resultBean.huoDongList != null && resultBean.huoDongList.size() > 0) {
					hasInited = true;
					// Caps the slide-show items at five. For example, 8 activities give m = 5, and
					// 3 give m = 3.
					int m = resultBean.huoDongList.size() > 5 ? 5 : resultBean.huoDongList.size();
					for (int i = 0; i < m; i++) {
						HuoDongBean huoDongBean = resultBean.huoDongList.get(i);
						slideShowItems.add(new SlideShow.SlideShowItem(huoDongBean.pic, huoDongBean));
					}
				}

			}

			if (hasData) {
				hasInited = true;
				mShowRooms.addAll(resultBean.hotRoomList);
			}
			// The header is filled even when the hot list is empty, so recommended rooms can show
			// without any list rows.
			mRecommendViewHolder.fillData(resultBean.recommendRoomList);

			mListView.setSuccRefreshTime(System.currentTimeMillis());
			// The view work is posted through mHandler rather than done inline.
			mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);
		} else {
			onLoadDataFail();
		}
	}

	private void onLoadDataFail() {
		mHandler.sendEmptyMessage(MSG_LOAD_FAIL);

	}

	public void downLoad() {

		try {

			String size = SystemProperty.showEntryProperty.size;
			final String packageName = SystemProperty.showEntryProperty.packageName;
			String apkUrl = SystemProperty.showEntryProperty.packageUrl;
			String image = SystemProperty.showEntryProperty.imageUrl;
			String appName = SystemProperty.showEntryProperty.appName;
			// A package name and an apk URL are both required; without either, only a toast is
			// shown.
			if (!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(packageName)) {

				AppModel app = new AppModel();
				app.setDownloadPostion("秀场入口下载");
				if (!TextUtils.isEmpty(size)) {
					// A size that is not numeric throws NumberFormatException, which the outer
					// catch takes, so no task is queued.
					app.setSize(Long.parseLong(size));
				}
				if (!TextUtils.isEmpty(packageName)) {
					// If the package already has a download record in one of the listed states, a
					// toast explains its status and no second task is queued; any other state, or
					// no record, falls through to a new task.
					AppModel downloadingApp = mSyFramework.getAppCacheManager().getDownloadByPackageName(packageName);
					if (downloadingApp != null) {
						switch (downloadingApp.getDownloadState()) {
						case 0:
						case 4:
							UIHelper.toast(getActivity().getApplicationContext(), "已添加任务至下载队列");
							return;
						case 2:
							UIHelper.toast(getActivity().getApplicationContext(), "任务正在下载中…");
							return;
						case 8:
							UIHelper.toast(getActivity().getApplicationContext(), "已下载");
							return;
						}
					}
				}
				app.setPackageName(packageName);
				app.setPackageUrl(apkUrl);
				app.setPic(image);
				app.setGameName(appName);
				mSyFramework.handleAcceptDownloadTask(app);
			} else {
				UIHelper.toast(getActivity().getApplicationContext(), "下载地址为空");

			}
		} catch (Exception e) {

		}
	}
}
