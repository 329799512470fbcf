/*
 * Fills the sub-channel grid inside one child row of the channel tree, one cell per Channel with
 * an image and a name. Tapping a cell asks the activity to show that channel's video list.
 */
package com.telnovel.game.adapt;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

public class TreeGridAdapter extends BaseAdapter {

	/**
	 * Supplied through setDef_bitmap after construction; it is null until then.
	 */
	private Bitmap def_bitmap;
	/**
	 * Empty unless the constructor gets a non-null list; the given list is kept by reference, not
	 * copied.
	 */
	private List<Channel> channelList = new ArrayList<Channel>();
	private ChannelVideoListActivity context;
	private LayoutInflater mInflater;

	public TreeGridAdapter(ChannelVideoListActivity context, List<Channel> channelList) {
		super();

		if (channelList != null) {
			this.channelList = channelList;
		}
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDef_bitmap(Bitmap def_bitmap) {
		this.def_bitmap = def_bitmap;
	}

	@Override
	public final int getCount() {
		return channelList.size();
	}

	@Override
	public final Object getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_sub_channel, parent, false);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Views are looked up on every call and stored in the holder, so the holder saves only the
		// tag lookup.
		holder.iv_pic = (ImageLoadView) convertView.findViewById(R.id.iv_pic);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

		final Channel channel = channelList.get(position);
		String imageUrl = channel.getImg();
		String title = channel.getName();
		
		// The default bitmap is set on each bind before either load, for new and recycled cells
		// alike.
		holder.iv_pic.setDefaultBitmap(def_bitmap);
		// Image choice: a channel with no image of its own but at least one video uses the first
		// video's image. Otherwise the channel image is loaded, even with an empty URL when the
		// channel has no videos either.
		if(TextUtils.isEmpty(imageUrl) && channel.getVideos() != null && channel.getVideos().size()>0 ){
			// 子栏目显示第一个视频图片
			holder.iv_pic.loadImage(((Video) channel.getVideos().get(0)).getImg());
		}else{
			// 自动缩放子栏目图标
			holder.iv_pic.loadChannelImage(imageUrl, 130, 130); 
		}
		holder.tv_title.setText(title);

		// A new listener on each bind captures this position's channel, so a recycled cell never
		// opens the channel it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.refreshChildChannelVideoList(channel);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageLoadView iv_pic;
		public TextView tv_title;
	}

}
