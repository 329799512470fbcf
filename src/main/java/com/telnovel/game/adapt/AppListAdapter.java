/*
 * Grid adapter for recommended apps. It holds the app list and the package names of installed
 * apps, and ViewBinder builds each cell from these under a fixed download-position label.
 * AppDownloadType lists the states a download button can be in.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.App;

import java.util.ArrayList;

/**
 * 推荐应用的网格：每格由 AppListItemBinder 画出(图标、名称、下载/安装按钮)。
 */
public class AppListAdapter extends BaseAdapter {

	/** 应用的下载状态 */
	public enum AppDownloadType {
		DOWNLOAD, DOWNLOADING, INSTALL, ALREADYINSTALL
	}

	/**
	 * A constant label passed to the binder with every cell; it is tied to this screen, not to the
	 * app.
	 */
	private static final String DOWNLOAD_POSITION = "应用推荐";

	private final Context mContext;
	private ArrayList<App> mApps;
	/** 本机已装应用的包名 */
	private ArrayList<String> mPackages = new ArrayList<String>();

	public AppListAdapter(Context context, ArrayList<App> apps) {
		mContext = context;
		// Null becomes an empty list, so getCount never has to handle null.
		mApps = apps == null ? new ArrayList<App>() : apps;
	}

	public void setDataList(ArrayList<App> apps) {
		// The list is swapped by reference with no notifyDataSetChanged; the caller has to refresh
		// the grid afterwards.
		mApps = apps == null ? new ArrayList<App>() : apps;
	}

	public void setPackagesData(ArrayList<String> packages) {
		// The installed-package list is passed to the binder for every cell; it is replaced, not
		// merged, and needs the same explicit refresh.
		mPackages = packages == null ? new ArrayList<String>() : packages;
	}

	@Override
	public int getCount() {
		return mApps.size();
	}

	@Override
	public App getItem(int position) {
		return mApps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ViewBinder.getAppListItemView(mContext, mApps.get(position), convertView, position, mPackages,
				DOWNLOAD_POSITION);
	}
}
