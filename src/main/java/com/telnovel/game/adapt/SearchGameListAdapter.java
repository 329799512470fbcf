/*
 * Presents one GameSearchBean as a single list with mobile games first and PC games after. The
 * count comes from the bean, and each row is drawn by ViewBinder.getSearchGameView, which receives
 * the whole bean and the position.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GameSearchBean;

/**
 * 搜索结果"游戏"页：一个 GameSearchBean 里的手游在前、端游在后(行由 SearchGameBinder 画)。
 */
public class SearchGameListAdapter extends BaseAdapter {

	private Context mContext;
	private GameSearchBean mGameSearch = new GameSearchBean();

	public SearchGameListAdapter(Context context) {
		mContext = context;
	}

	/** 显示这份结果(之后的分页直接加到同一个 bean 里，再 notifyDataSetChanged) */
	public void setData(GameSearchBean gameSearch) {
		// A null bean becomes an empty one, so getCount and getItem still have a bean to read.
		mGameSearch = gameSearch == null ? new GameSearchBean() : gameSearch;
	}

	public void clear() {
		// Clears the current bean in place rather than replacing it, then refreshes.
		mGameSearch.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGameSearch.getGameCount();
	}

	/** 手游 MobileGameModel，端游 GameDetail */
	@Override
	public Object getItem(int position) {
		// Maps the flat position onto two lists. With 3 mobile games, position 2 is mobile index 2
		// and position 4 is PC index 1.
		int mobileCount = mGameSearch.getMobileGameModels().size();
		return position < mobileCount ? mGameSearch.getMobileGameModels().get(position)
				: mGameSearch.getPcGameModels().get(position - mobileCount);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ViewBinder.getSearchGameView(mContext, mGameSearch, convertView, position);
	}
}
