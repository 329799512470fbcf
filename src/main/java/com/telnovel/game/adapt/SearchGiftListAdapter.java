package com.telnovel.game.adapt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.shouyounet.bean.GiftModel;

/**
 * 搜索结果的礼包列表：礼包行(类型 0，礼包名和游戏名)，其后是搜到的游戏(类型 1，同游戏页)。
 */
public class SearchGiftListAdapter extends BaseAdapter {

	private static final int TYPE_GIFT = 0;
	private static final int TYPE_GAME = 1;

	private Context mContext;
	private final List<Object> mItems = new ArrayList<Object>();

	public SearchGiftListAdapter(Context context) {
		mContext = context;
	}

	public void setData(GiftSearchBean data) {
		mItems.clear();
		if (data != null) {
			mItems.addAll(data.getGiftModels());
			GameSearchBean games = data.getmGameSearch();
			if (games != null) {
				mItems.addAll(games.getMobileGameModels());
				mItems.addAll(games.getPcGameModels());
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position) instanceof GiftModel ? TYPE_GIFT : TYPE_GAME;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Object item = mItems.get(position);
		if (item instanceof GiftModel) {
			GiftModel gift = (GiftModel) item;
			((TextView) convertView.findViewById(android.R.id.text1)).setText(gift.getGiftName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(gift.getGameName());
		} else {
			SearchGameListAdapter.bindGame(convertView, item);
		}
		return convertView;
	}
}
