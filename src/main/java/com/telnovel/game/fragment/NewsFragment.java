/*
 * Fetches the news channel tree (REQ_TYPE_ALL_NEWS) and builds one tab button and one
 * NewsListFragment page per channel. Parsing flattens platforms into channels. Three parallel
 * lists keep, for each pager position, the channel, its platform title and its platform id.
 * Whether the user swipes or taps a tab, the selection ends in selectChannel, which publishes the
 * selected platform and channel in static fields and recolours the tabs. An empty view covers the
 * pager while loading, and tapping it reloads.
 */
package com.telnovel.game.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.L;
import com.telnovel.game.view.NormalEmptyView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 新闻tab：频道条 + 每个频道一页 NewsListFragment。
 * 频道来自 newsInfo 接口(请求类型 21)：result.column 中每项是一个平台(手游/端游...)，
 * 它的 column 子项是平台下的频道；没有子项时该项本身就是一个频道。
 */
public class NewsFragment extends TabContentFragment {

	private static final String TAG = "NewsFragment";

	/** 当前选中的频道所属平台标题、平台id、频道标题(列表页和评论统计读取) */
	private static String sPlatformTitle = "";
	private static String sPlatform = "";
	private static String sChannelTitle = "";

	private LinearLayout mTabs;
	private ViewPager mPager;
	private NormalEmptyView mEmptyView;
	/**
	 * These three lists are always the same length and filled together; index i belongs to pager
	 * position i.
	 */
	private final ArrayList<NewsPlatformInfo> mChannels = new ArrayList<NewsPlatformInfo>();
	private final ArrayList<String> mPlatformTitles = new ArrayList<String>();
	private final ArrayList<String> mPlatformIds = new ArrayList<String>();

	public static String getCurrentPlatformTitle() {
		return sPlatformTitle;
	}

	public static String getCurrentPlatform() {
		return sPlatform;
	}

	public static String getCurrentChannelTitle() {
		return sChannelTitle;
	}

	public int getCurPageIndex() {
		// Returns 0 before the view exists.
		return mPager == null ? 0 : mPager.getCurrentItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from XML are not applied
		// against a parent.
		View view = inflater.inflate(R.layout.fragment_news_main, null);
		mTabs = (LinearLayout) view.findViewById(R.id.ll_news_tabs);
		mPager = (ViewPager) view.findViewById(R.id.vp_news_pager);
		mEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view retries the load.
				loadChannels();
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectChannel(position);
			}
		});
		loadChannels();
		return view;
	}

	@Override
	public void onTabResume() {
		// Retries when the tab comes back with nothing loaded; mPager is null before the view
		// exists.
		if (mChannels.isEmpty() && mPager != null) {
			loadChannels();
		}
	}

	private void loadChannels() {
		mEmptyView.setVisibility(View.VISIBLE);
		// Type 1 is set whenever a load starts, and type 2 when a load fails with no channels
		// shown.
		mEmptyView.setEmptyType(1);
		// Cached and network content both go to showChannels, so the tabs can be built twice for
		// one request.
		RequestManager.getInstance(mContext).requestData(DataManagerImpl.REQ_TYPE_ALL_NEWS, "{}",
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						showChannels(content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (mChannels.isEmpty()) {
							mEmptyView.setEmptyType(2);
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						showChannels(content);
					}
				}, RequestManager.CACHE_TYPE_NORMAL);
	}

	private void showChannels(String content) {
		// The answer can arrive after the fragment is detached or before its view exists.
		if (!isAdded() || mPager == null) {
			return;
		}
		// Results are parsed into temporary lists so that a failed parse keeps the current
		// channels.
		ArrayList<NewsPlatformInfo> channels = new ArrayList<NewsPlatformInfo>();
		ArrayList<String> platformTitles = new ArrayList<String>();
		ArrayList<String> platformIds = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(content);
			JSONObject result = json.optJSONObject("result");
			// Accepts the column array either under "result" or at the top level.
			JSONArray platforms = (result != null ? result : json).optJSONArray("column");
			for (int i = 0; platforms != null && i < platforms.length(); i++) {
				JSONObject platform = platforms.getJSONObject(i);
				JSONArray children = platform.optJSONArray("column");
				// A platform without children becomes its own channel. E.g.
				// {id:1,name:"手游",column:[{id:11,name:"A"},{id:12,name:"B"}]} yields channels A
				// and B, both with platform title "手游" and platform id "1".
				if (children == null || children.length() == 0) {
					children = new JSONArray().put(platform);
				}
				for (int j = 0; j < children.length(); j++) {
					JSONObject c = children.getJSONObject(j);
					NewsPlatformInfo info = new NewsPlatformInfo();
					info.setId(c.optLong("id"));
					info.setName(c.optString("name"));
					channels.add(info);
					platformTitles.add(platform.optString("name"));
					platformIds.add(platform.optString("id"));
				}
			}
		} catch (Exception e) {
			L.e(TAG, "newsInfo parse error: " + e);
		}
		// With nothing parsed, the current tabs stay; type 2 is shown only when there are none.
		if (channels.isEmpty()) {
			if (mChannels.isEmpty()) {
				mEmptyView.setEmptyType(2);
			}
			return;
		}
		mChannels.clear();
		mChannels.addAll(channels);
		mPlatformTitles.clear();
		mPlatformTitles.addAll(platformTitles);
		mPlatformIds.clear();
		mPlatformIds.addAll(platformIds);
		mEmptyView.setVisibility(View.GONE);

		mTabs.removeAllViews();
		for (int i = 0; i < mChannels.size(); i++) {
			final int index = i;
			TextView tab = new TextView(mContext);
			tab.setText(mChannels.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Remembered before the new adapter is set, so the user's channel is kept across reloads.
		int currentItem = mPager.getCurrentItem();
		// A new adapter is set on each load; pages are created from the lists as they are at
		// creation time.
		mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle args = new Bundle();
				args.putSerializable(NewsListFragment.FGMT_ARG_HEADER_OBJECT, mChannels.get(position));
				// Every channel page is given request type 0.
				args.putInt(NewsListFragment.FGMT_ARG_REQUEST_TYPE, 0);
				args.putString(NewsListFragment.FGMT_ARG_PLATFORM_TITLE, mPlatformTitles.get(position));
				args.putInt(NewsListFragment.FGMT_ARG_PLATFORM_POSITION, position);
				return Fragment.instantiate(mContext, NewsListFragment.class.getName(), args);
			}

			@Override
			public int getCount() {
				return mChannels.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mChannels.get(position).getName();
			}
		});
		// Clamped to the new channel count, e.g. position 7 with 5 channels becomes 4; mChannels
		// is non-empty here, so the upper bound is at least 0.
		mPager.setCurrentItem(Math.min(currentItem, mChannels.size() - 1), false);
		// Called directly because setting the same position again does not fire onPageSelected.
		selectChannel(mPager.getCurrentItem());
	}

	private void selectChannel(int position) {
		// Guards against positions outside the current channel list.
		if (position < 0 || position >= mChannels.size()) {
			return;
		}
		sPlatformTitle = mPlatformTitles.get(position);
		sPlatform = mPlatformIds.get(position);
		sChannelTitle = mChannels.get(position).getName();
		// Every child of mTabs is a TextView added by showChannels in channel order, so child i
		// matches position i.
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? Color.rgb(0xf0, 0x62, 0x39) : Color.DKGRAY);
		}
	}
}
