/*
 * Base class for one page under the header strip. The host calls onPageResume when the page is
 * selected and onHeaderReClicked when its selected header is clicked again.
 */
package com.telnovel.game.fragment.headerpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * 分页标头下每一页列表的基类(AbsHeaderPageFragment 用 Fragment.instantiate 创建)。
 * 参数：fgmt_args / fgmt_arg_channel / fgmt_arg_channel_root_title。
 */
public abstract class AbsPageListFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so mContext is null before that point.
		mContext = getActivity();
	}

	/** 本页对应的标头 */
	public abstract ScrollableHeader.HeaderObject getHeaderObject();

	/** 本页被切换到(选中)时调用，一般在这里加载数据 */
	public abstract void onPageResume();

	/** 所在的Tab回到前台时调用 */
	public void onTabResume() {
	}

	/** 已选中的标头又被点了一次 */
	public void onHeaderReClicked(ScrollableHeader.HeaderObject headerObject) {
	}
}
