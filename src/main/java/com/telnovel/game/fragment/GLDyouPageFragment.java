/*
 * Shows a title, a collapsible filter panel and a container into which it adds a
 * GameLibraryListFragment for the single ranking, whose header id "0" is passed as the list's
 * category. onHeaderViewState shows or hides the panel and passes the new state on to the host
 * activity when it implements OnUpdateHeadView. The container gets a generated view id that is
 * saved and restored, so that after recreation the restored list fragment finds its container
 * again.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 游戏库的端游页：标题"端游排行榜"、可收起的筛选面板和排行列表(GameLibraryListFragment，
 * 以 "GameLibraryListFragment" 加在宿主的 FragmentManager 里，宿主按这个 tag 找它)。
 */
public class GLDyouPageFragment extends Fragment {

	/** 筛选面板开关变了，宿主据此更新列表上的按钮 */
	public interface OnUpdateHeadView {
		void onUpdateHead(boolean isScreeningOpen);
	}

	/** 端游页只有一个排行：综合排行(operStatus 0) */
	private static final ScrollableHeader.HeaderObject RANK_HEADER = new ScrollableHeader.HeaderObject() {
		@Override
		public String getHeaderId() {
			return "0";
		}

		@Override
		public String getHeaderTitle() {
			return "综合";
		}
	};

	/**
	 * Set only when the host activity implements the interface; otherwise panel changes are not
	 * reported.
	 */
	private OnUpdateHeadView mListener;
	private TextView mScreeningPanel;
	private int mListContainerId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnUpdateHeadView) {
			mListener = (OnUpdateHeadView) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(getActivity());
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 16, 0, 16);
		title.setText("端游排行榜 · " + RANK_HEADER.getHeaderTitle());
		root.addView(title);

		mScreeningPanel = new TextView(getActivity());
		mScreeningPanel.setPadding(20, 16, 20, 16);
		mScreeningPanel.setText("按综合热度排序");
		mScreeningPanel.setVisibility(View.GONE);
		root.addView(mScreeningPanel);

		FrameLayout listContainer = new FrameLayout(getActivity());
		// A saved value of 0 means there was no earlier id, so a new one is generated.
		int savedId = savedInstanceState != null ? savedInstanceState.getInt("listContainerId") : 0;
		// The same id must survive recreation, because the FragmentManager reattaches the restored
		// list fragment to the container with the id it was added under.
		mListContainerId = savedId != 0 ? savedId : View.generateViewId();
		listContainer.setId(mListContainerId);
		root.addView(listContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tag lookup keeps a second list from being added after recreation, when the manager
		// has already restored the first. The host's FragmentManager is used, so the tag is shared
		// with anything else that host holds.
		if (getFragmentManager().findFragmentByTag("GameLibraryListFragment") == null) {
			GameLibraryListFragment list = new GameLibraryListFragment();
			Bundle args = new Bundle();
			args.putString(GameLibraryListFragment.ARG_TOP_CATE_ID, RANK_HEADER.getHeaderId());
			list.setArguments(args);
			// commitAllowingStateLoss lets the add proceed even after state was saved, at the cost
			// of it not being part of that saved state.
			getFragmentManager().beginTransaction().add(mListContainerId, list, "GameLibraryListFragment")
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("listContainerId", mListContainerId);
	}

	public ScrollableHeader.HeaderObject getHeaderSelectionObject() {
		return RANK_HEADER;
	}

	/** 列表上的"筛选"被点了(isAuto=false)或要自动收起：开/关筛选面板，再告诉宿主 */
	public void onHeaderViewState(boolean isAuto, boolean isScreeningOpen) {
		// Null before onCreateView; the host is still told in that case.
		if (mScreeningPanel != null) {
			mScreeningPanel.setVisibility(isScreeningOpen ? View.VISIBLE : View.GONE);
		}
		if (mListener != null) {
			mListener.onUpdateHead(isScreeningOpen);
		}
	}
}
