/*
 * Abstract TabActivity shell in which every bottom tab hosts an activity. onCreate first calls
 * prepare(), then builds one tab per index from 0 to getTabItemCount() - 1. For each tab it
 * inflates an indicator view, lets the subclass style its text, and adds it with the subclass's id
 * and Intent. The activity registers itself as the tab-change listener, and the subclass must
 * implement onTabChanged.
 */
package com.telnovel.game;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 底部标签页的外壳：每个标签是一个 Activity。子类在 prepare() 中准备标签数据，
 * 并给出标签数、每个标签的 id（标题）、Intent 与标签文字的样式。
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_activity);
		// This must run before the loop, because the count, id, intent and text callbacks read the
		// data that prepare() sets up.
		prepare();
		TabHost tabHost = getTabHost();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < getTabItemCount(); i++) {
			// attachToRoot is false: the tab widget only supplies layout params, and addTab
			// attaches the indicator itself.
			View indicator = inflater.inflate(R.layout.tab_item_view, getTabWidget(), false);
			setTabItemTextView((TextView) indicator.findViewById(R.id.tab_item_tv), i);
			// The id becomes the tab's tag, and the tab's content is the activity started from the
			// given Intent.
			tabHost.addTab(tabHost.newTabSpec(getTabItemId(i)).setIndicator(indicator)
					.setContent(getTabItemIntent(i)));
		}
		// The listener is registered only after every tab has been added.
		tabHost.setOnTabChangedListener(this);
	}

	/** 准备标签数据，在添加标签之前调用 */
	protected abstract void prepare();

	protected abstract void setTabItemTextView(TextView textView, int position);

	protected abstract String getTabItemId(int position);

	protected abstract Intent getTabItemIntent(int position);

	protected abstract int getTabItemCount();

	public int getCurrentTab() {
		return getTabHost().getCurrentTab();
	}

	public void setCurrentTab(int index) {
		getTabHost().setCurrentTab(index);
	}

	public int getTabCount() {
		return getTabWidget().getTabCount();
	}
}
