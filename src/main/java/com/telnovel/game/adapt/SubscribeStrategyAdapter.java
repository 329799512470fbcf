/*
 * Lists subscribed strategies with an icon and a name. When the edit flag is on, each row shows a
 * delete button that removes the subscription through DBUtil, and tapping the row does nothing.
 * Otherwise a tap opens the strategy page with its sid, game code and name.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我订阅的攻略：图标和名称；点开进攻略页，编辑状态下点删除取消订阅(先确认)。
 */
public class SubscribeStrategyAdapter extends BaseAdapter {

	private final Context mContext;
	private List<Strategy> mData = new ArrayList<Strategy>();
	/**
	 * Only stored. Rows pick it up on their next getView, so the caller refreshes the list after
	 * setEdit.
	 */
	private boolean mEdit = false;

	public SubscribeStrategyAdapter(Context context) {
		mContext = context;
	}

	public void setDate(List<Strategy> data) {
		// A null list becomes empty so that getCount is 0.
		mData = data == null ? new ArrayList<Strategy>() : data;
	}

	public void setEdit(boolean edit) {
		mEdit = edit;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.views_sub_strategy_item, parent, false);
		}
		final Strategy strategy = mData.get(position);
		ImageLoadView icon = (ImageLoadView) convertView.findViewById(R.id.views_sub_strategy_icon);
		// The default image is set before loading, so a recycled row never shows the previous
		// strategy's icon while the new one loads.
		icon.setDefBitmapResID(R.drawable.def_gray_small);
		icon.loadImage(strategy.getIconUrl());
		((TextView) convertView.findViewById(R.id.views_sub_strategy_name)).setText(strategy.getName());
		View delete = convertView.findViewById(R.id.views_sub_strategy_delete);
		delete.setVisibility(mEdit ? View.VISIBLE : View.GONE);
		// Listeners are reattached on every bind because the recycled view may have belonged to
		// another strategy. The final local ties each listener to this row's item.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBUtil.rmSubscribeStrategy(mContext, strategy);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode a tap on the row is ignored, so a tap near the delete button does
				// not navigate.
				if (!mEdit) {
					PageCtrl.start2StrategyActivity(mContext, strategy.getSid(), strategy.getGamecode(),
							strategy.getName());
				}
			}
		});
		return convertView;
	}
}
