/*
 * Lays out a gift search result as gift rows followed by game rows. It uses two view types so that
 * a recycled view of one kind is never handed to the other kind's binder. Gift rows go to
 * ViewBinder.getGiftView. Game rows go to getSearchLikeView with the whole bean and a position
 * counted from the first game row.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.bean.GiftSearchBean;

/**
 * 搜索结果"礼包"页：先是礼包(行类型 0)，后面是同名游戏(行类型 1，手游在前、端游在后)。
 */
public class SearchGiftListAdapter extends BaseAdapter {

	private static final int TYPE_GIFT = 0;
	private static final int TYPE_GAME = 1;

	private Context mContext;
	private GiftSearchBean mGiftSearch = new GiftSearchBean();

	public SearchGiftListAdapter(Context context) {
		mContext = context;
	}

	public void setData(GiftSearchBean giftSearch) {
		mGiftSearch = giftSearch == null ? new GiftSearchBean() : giftSearch;
	}

	public void clear() {
		// Null lists are skipped, so clear also works on a bean that was never filled.
		if (mGiftSearch.getGiftModels() != null) {
			mGiftSearch.getGiftModels().clear();
		}
		if (mGiftSearch.getmGameSearch() != null) {
			mGiftSearch.getmGameSearch().clear();
		}
		notifyDataSetChanged();
	}

	private int giftCount() {
		// A missing gift list counts as 0 gifts.
		return mGiftSearch.getGiftModels() == null ? 0 : mGiftSearch.getGiftModels().size();
	}

	@Override
	public int getCount() {
		return giftCount() + mGiftSearch.getGameCount();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < giftCount() ? TYPE_GIFT : TYPE_GAME;
	}

	/** 礼包 GiftModel；游戏 MobileGameModel 或 GameDetail */
	@Override
	public Object getItem(int position) {
		if (position < giftCount()) {
			return mGiftSearch.getGiftModels().get(position);
		}
		GameSearchBean games = mGiftSearch.getmGameSearch();
		// With 2 gifts and 3 mobile games, position 4 becomes game index 2 (mobile) and position 6
		// becomes index 4, which is PC index 1.
		int index = position - giftCount();
		int mobileCount = games.getMobileGameModels().size();
		return index < mobileCount ? games.getMobileGameModels().get(index)
				: games.getPcGameModels().get(index - mobileCount);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < giftCount()) {
			return ViewBinder.getGiftView(mContext, mGiftSearch.getGiftModels().get(position), convertView, position, 0);
		}
		// Subtracts the gift rows so the game binder sees positions that start at 0.
		return ViewBinder.getSearchLikeView(mContext, mGiftSearch, convertView, position - giftCount());
	}
}
