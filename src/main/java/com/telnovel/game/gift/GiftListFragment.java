/*
 * Shows one paged gift list in a pull-to-refresh list; the arguments choose the list type and the
 * game type. loadPage picks the request that matches the list type and stores it in mCurrentTask.
 * onSuccess, onCacheLoaded and onFailure ignore answers from any other task. onData puts each
 * answered page into mGifts at that page's offset, so the cached and network answers for one page
 * replace each other. Load-more is enabled only when the parser reports more pages. The account
 * box needs a login: without one it shows a hint, and the empty view opens the login dialog.
 */
package com.telnovel.game.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.GiftBinder;
import com.telnovel.game.binding.GiftBinding;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.shouyounet.parser.ShouyouListParser;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表（礼包中心的各个列表、账号箱、某个游戏的礼包）。
 * 参数 gift_list_type：1 账号箱，2 推荐，4 最新，5 预告，7 某个游戏（game_code），10 淘号；
 * game_type：1 端游，2 手游（默认）。
 */
public class GiftListFragment extends Fragment implements ShouyouDataManager.DataLoadListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String ARG_LIST_TYPE = "gift_list_type";
	public static final String ARG_GAME_TYPE = "game_type";
	public static final String ARG_GAME_CODE = "game_code";

	public static final int TYPE_MY_BOX = 1;
	public static final int TYPE_RECOMMEND = 2;
	public static final int TYPE_LATEST = 4;
	public static final int TYPE_FORECAST = 5;
	public static final int TYPE_GAME = 7;
	public static final int TYPE_TAO = 10;

	/**
	 * Used both as the request size and to work out each page's offset in mGifts.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int CACHE_TYPE = RequestTask.CACHE_TYPE_NOCACHE;

	private int mListType = TYPE_RECOMMEND;
	private int mGameType = 2;
	private String mGameCode;

	private XListView mListView;
	private NormalEmptyView mEmptyView;
	private GiftAdapter mAdapter;
	private final ArrayList<GiftModel> mGifts = new ArrayList<GiftModel>();
	private final GiftBinder mBinder = new GiftBinder();

	/**
	 * The 1-based page last requested. onData uses it to place results, and onFailure steps it
	 * back.
	 */
	private int mPageIndex = 1;
	/** 当前请求；列表切换后旧请求的回答不再处理 */
	private RequestTask mCurrentTask;
	/**
	 * Login state at the last account-box check, compared in onTabResume.
	 */
	private boolean mWasLogined;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mListType = args.getInt(ARG_LIST_TYPE, TYPE_RECOMMEND);
			mGameType = args.getInt(ARG_GAME_TYPE, 2);
			mGameCode = args.getString(ARG_GAME_CODE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gift_list, container, false);
		mListView = (XListView) rootView.findViewById(R.id.gift_listview);
		mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.mobile_empty_view);
		mEmptyView.setOnClickListener(this);
		mAdapter = new GiftAdapter();
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a list parser reports more pages.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		mWasLogined = GiftBinding.isLogined(getActivity());
		loadPage(1);
		return rootView;
	}

	/** 宿主页面回到前台：账号箱在登录状态变化后、其他列表在还没有数据时重新加载 */
	public void onTabResume() {
		if (mListView == null || !isAdded()) {
			return;
		}
		boolean logined = GiftBinding.isLogined(getActivity());
		// The account box reloads when the login state changed, or while logged in. Other lists
		// reload only while empty. Logged out before and still logged out means no reload.
		if (mListType == TYPE_MY_BOX ? (logined != mWasLogined || logined) : mGifts.isEmpty()) {
			mWasLogined = logined;
			loadPage(1);
		}
	}

	/** 切换端游/手游或列表类型 */
	public void reloadData(int gameType, int listType) {
		mGameType = gameType;
		mListType = listType;
		// Without a view, the new types go into the arguments. Otherwise a later onCreate would
		// overwrite the fields with the old argument values.
		if (mListView == null) {
			Bundle args = getArguments();
			if (args != null) {
				args.putInt(ARG_GAME_TYPE, gameType);
				args.putInt(ARG_LIST_TYPE, listType);
			}
			return;
		}
		// Cleared at once so that the old list's rows do not show under the new type.
		mGifts.clear();
		mAdapter.notifyDataSetChanged();
		loadPage(1);
	}

	public int getListType() {
		return mListType;
	}

	private void loadPage(int page) {
		mPageIndex = page;
		// The loading state appears only when there is nothing to show, so a refresh keeps the
		// current rows visible.
		if (mGifts.isEmpty()) {
			showEmpty(NormalEmptyView.TYPE_LOADING);
		}
		ShouyouDataManager dm = ShouyouDataManager.getInstance(getActivity());
		switch (mListType) {
		case TYPE_MY_BOX:
			if (!GiftBinding.isLogined(getActivity())) {
				// 没有登录：账号箱是空的，点空白处登录；还没回来的旧请求不再回调
				if (mCurrentTask != null) {
					mCurrentTask.setLoadListener(null);
				}
				mCurrentTask = null;
				mGifts.clear();
				mAdapter.notifyDataSetChanged();
				mListView.stopRefresh();
				mEmptyView.setEmptyRes(R.string.gift_box_login_hint);
				showEmpty(NormalEmptyView.TYPE_EMPTY);
				return;
			}
			mEmptyView.setEmptyRes(R.string.gift_box_empty);
			mCurrentTask = dm.requestMyGiftList(this, page, PAGE_SIZE);
			break;
		case TYPE_TAO:
			mCurrentTask = dm.requestTaolist(this, mListType, mGameType, page, PAGE_SIZE, CACHE_TYPE);
			break;
		case TYPE_GAME:
			mCurrentTask = dm.requestGiftlist(this, mGameCode, 1, mGameType, page, PAGE_SIZE, CACHE_TYPE);
			break;
		default:
			// Recommended, latest, forecast and any other type share this request, with the type
			// passed on.
			mCurrentTask = dm.requestQianglist(this, mListType, mGameType, page, PAGE_SIZE, CACHE_TYPE);
			break;
		}
	}

	private void showEmpty(int type) {
		if (mEmptyView == null) {
			return;
		}
		// 0 hides the empty view. Any other value shows it with that type.
		if (type == 0) {
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyType(type);
		}
	}

	@SuppressWarnings("unchecked")
	private void onData(ShouyouBaseParser<?> parser, Object result, RequestTask task) {
		// Drops answers after detach, and answers from a task that has been replaced. A null task
		// on either side is accepted.
		if (!isAdded() || mListView == null || (task != null && mCurrentTask != null && task != mCurrentTask)) {
			return;
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// A result that is not a list counts as an empty page.
		List<GiftModel> page = result instanceof List ? (List<GiftModel>) result : null;
		// 缓存和网络的回答可能都来：这一页的位置上先删后插，同一页不会重复
		int start = Math.min(Math.max(mPageIndex - 1, 0) * PAGE_SIZE, mGifts.size());
		// Example with 45 rows: page 3 gives start 40 and end min(60, 45) = 45, so rows 40–44 are
		// replaced. Page 1 gives 0 to 45, so a refresh also removes the later pages.
		int end = mPageIndex <= 1 ? mGifts.size() : Math.min(start + PAGE_SIZE, mGifts.size());
		mGifts.subList(start, end).clear();
		if (page != null) {
			// Inserting at start keeps the pages in order. With a null page the slot is only
			// emptied.
			mGifts.addAll(start, page);
		}
		boolean more = false;
		if (parser instanceof ShouyouListParser) {
			ShouyouListParser lp = (ShouyouListParser) parser;
			// Page 2 of 3 leaves load-more on, page 3 of 3 turns it off, and any other parser
			// turns it off.
			more = lp.getPage() < lp.getPageCount();
		}
		mListView.setPullLoadEnable(more);
		mAdapter.notifyDataSetChanged();
		showEmpty(mGifts.isEmpty() ? NormalEmptyView.TYPE_EMPTY : 0);
	}

	@Override
	public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object result) {
		// A null response gives a null task, which the filter in onData lets through.
		onData(parser, result, response == null ? null : response.getRequestTask());
		if (isAdded() && mListView != null && response != null) {
			// The refresh time is set only for network answers that arrive while the list is still
			// attached.
			mListView.setSuccRefreshTime(System.currentTimeMillis());
		}
	}

	@Override
	public void onCacheLoaded(ShouyouBaseParser<?> parser, Object result, RequestTask requestTask) {
		onData(parser, result, requestTask);
	}

	@Override
	public void onFailure(Throwable error, String content, RequestTask requestTask) {
		if (!isAdded() || mListView == null || (requestTask != null && mCurrentTask != null && requestTask != mCurrentTask)) {
			return;
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Undoes the step taken for load-more, so a failed page 3 sets mPageIndex back to 2 and
		// the next load-more asks for page 3 again.
		if (mPageIndex > 1) {
			mPageIndex--;
		}
		// Rows already shown stay. The error state appears only for an empty list.
		if (mGifts.isEmpty()) {
			showEmpty(NormalEmptyView.TYPE_ERROR);
		}
	}

	@Override
	public void onRefresh(XListView listView) {
		loadPage(1);
	}

	@Override
	public void onLoadMore(XListView listView) {
		// loadPage sets mPageIndex to the new page before its answer arrives.
		loadPage(mPageIndex + 1);
	}

	@Override
	public void onClick(View v) {
		if (v == mEmptyView) {
			// In the logged-out account box the empty view leads to login. Everywhere else it
			// reloads page 1.
			if (mListType == TYPE_MY_BOX && !GiftBinding.isLogined(getActivity())) {
				PPUtil.showLoginDialog(getActivity());
			} else {
				loadPage(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView 有刷新头，position 要减去头部数量
		int index = position - mListView.getHeaderViewsCount();
		if (index < 0 || index >= mGifts.size()) {
			return;
		}
		GiftModel gift = mGifts.get(index);
		// TYPE_TAO gifts open the detail screen with the tao-list flag. All other gifts go through
		// PageCtrl.
		if (mListType == TYPE_TAO) {
			android.content.Intent intent = new android.content.Intent(getActivity(), GiftDetailActivity.class);
			intent.putExtra(GiftDetailActivity.REQUEST_GIFT_ID, gift.getGiftId());
			intent.putExtra(GiftDetailActivity.REQUEST_GIFT_NAME, gift.getGiftName());
			intent.putExtra(GiftDetailActivity.REQUEST_FORM_TAOLIST, true);
			startActivity(intent);
		} else {
			PageCtrl.start2GiftDetail(getActivity(), gift.getGiftId(), gift.getGiftName());
		}
	}

	private class GiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGifts.size();
		}

		@Override
		public Object getItem(int position) {
			return mGifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Passes the list type to the binder along with each gift.
			return mBinder.getGiftView(getActivity(), mGifts.get(position), convertView, position, mListType);
		}
	}
}
