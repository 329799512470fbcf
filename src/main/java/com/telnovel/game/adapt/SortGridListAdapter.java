/*
 * Fills a grid of strategy sub-menu cells with one menu name each, using the base adapter's item
 * list and mActivity.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.StrategyMenu;

/**
 * 攻略“全部分类”里展开后的子菜单网格：每格一个菜单名。
 */
public class SortGridListAdapter extends CYouBaseAdapter<StrategyMenu> {

	public SortGridListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.views_sort_grid_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.views_sort_grid_name);
		// getItem is typed by the base class as StrategyMenu, so no cast is needed.
		name.setText(getItem(position).getMenuName());
		return convertView;
	}
}
