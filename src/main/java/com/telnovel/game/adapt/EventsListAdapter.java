/*
 * Adapter for the events list. Each row shows the event picture, its name and a start-to-end time
 * range built from the two time strings.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

/**
 * 活动列表：活动图、名称和起止时间。
 */
public class EventsListAdapter extends BaseAdapter {

	private final Context mContext;
	private ArrayList<EventBean> mData = new ArrayList<EventBean>();

	public EventsListAdapter(Context context) {
		mContext = context;
	}

	public void setData(ArrayList<EventBean> data) {
		// Null becomes an empty list, and the list is refreshed immediately.
		mData = data == null ? new ArrayList<EventBean>() : data;
		notifyDataSetChanged();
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
		// Recycled rows are reused as they are; every field below is reset, so nothing carries
		// over from the previous event.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.views_event_item, parent, false);
		}
		EventBean event = mData.get(position);
		ImageLoadView pic = (ImageLoadView) convertView.findViewById(R.id.views_event_pic);
		// The placeholder is set before each load, so a recycled row does not briefly show the
		// previous picture.
		pic.setDefBitmapResID(R.drawable.def_news_small_bg);
		pic.loadImage(event.getPicUrl());
		((TextView) convertView.findViewById(R.id.views_event_name)).setText(event.getName());
		String start = event.getStartTime() == null ? "" : event.getStartTime();
		// A null time counts as empty. Both empty gives "", and one missing side still shows the
		// separator, for example "start ~ ".
		String end = event.getEndTime() == null ? "" : event.getEndTime();
		((TextView) convertView.findViewById(R.id.views_event_time)).setText(
				start.length() == 0 && end.length() == 0 ? "" : start + " ~ " + end);
		return convertView;
	}
}
