package com.telnovel.game.adapt;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.shouyougame.bean.MobileGameModel;

/**
 * 搜索结果的游戏列表：先手游(MobileGameModel)后端游(GameDetail)，每行游戏名和类别。
 */
public class SearchGameListAdapter extends BaseAdapter {

	private Context mContext;
	private final List<Object> mItems = new ArrayList<Object>();

	public SearchGameListAdapter(Context context) {
		mContext = context;
	}

	public void setData(GameSearchBean data) {
		mItems.clear();
		if (data != null) {
			mItems.addAll(data.getMobileGameModels());
			mItems.addAll(data.getPcGameModels());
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		bindGame(convertView, mItems.get(position));
		return convertView;
	}

	/** 游戏行：第一行游戏名，第二行"手游"/"端游" */
	static void bindGame(View row, Object item) {
		TextView name = (TextView) row.findViewById(android.R.id.text1);
		TextView kind = (TextView) row.findViewById(android.R.id.text2);
		if (item instanceof MobileGameModel) {
			name.setText(((MobileGameModel) item).getGameName());
			kind.setText("手游");
		} else if (item instanceof GameDetail) {
			name.setText(((GameDetail) item).getGameName());
			kind.setText("端游");
		}
	}
}
