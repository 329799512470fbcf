/*
 * News tab of the collection page. It takes rows from the MyDBUtils news table keyed by news id
 * and opens a tapped row in the news detail page through PageCtrl, with its stored kind parsed as
 * the type.
 */
package com.telnovel.game.fragment;

import com.telnovel.game.R;
import com.telnovel.game.adapt.MyCollectBaseAdapter;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.MyDBUtils;

import java.util.List;

/**
 * 我的收藏-资讯：新闻详情页收藏的文章（MyDBUtils 的新闻表）。点开回到新闻详情。
 */
public class MyNewsCollectFragment extends MyCollectListFragment<NewsTab> {

	@Override
	int emptyText() {
		return R.string.video_collect_empty_news;
	}

	@Override
	List<NewsTab> loadAll() {
		return MyDBUtils.getInstance(getActivity()).getNewsAll();
	}

	@Override
	String idOf(NewsTab n) {
		return n.getNewsId();
	}

	@Override
	String titleOf(NewsTab n) {
		return n.getName();
	}

	@Override
	String picOf(NewsTab n) {
		return n.getPicURL();
	}

	@Override
	MyCollectBaseAdapter.TYPE_TAB tab() {
		return MyCollectBaseAdapter.TYPE_TAB.NEWS_TAB;
	}

	@Override
	void open(NewsTab n) {
		int type = 0;
		try {
			// A kind that is null or not numeric leaves type at 0, e.g. "3" gives 3 and "abc"
			// gives 0.
			type = Integer.parseInt(n.getTypeKind());
		} catch (NumberFormatException e) {
		}
		PageCtrl.startNewsDetailActivity(getActivity(), n.getName(), null, n.getNewsId(), null, type);
	}

	@Override
	void delete(String id) {
		MyDBUtils.getInstance(getActivity()).deleteNews(id);
	}
}
