/*
 * Shows a two-level channel tree in the activity's expandable list. Each top-level Channel is a
 * group row, and its sub-channels appear as a grid in that group's single child row. setData
 * replaces the group list, and groups are read from that copy by position. Tapping a group row
 * either rotates its arrow and then expands or collapses the group through the activity's el_tree,
 * or, when the channel has no sub-channels, asks the activity to load that channel's videos. The
 * default channel bitmap is decoded once here and passed to every grid adapter built for a child
 * row.
 */
package com.telnovel.game.adapt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.view.TreeGridView;

import java.util.ArrayList;
import java.util.List;

public class TreeExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts empty, so the group count is zero before setData; the list is only read by position
	 * here, and setData replaces it as a whole.
	 */
	private List<Channel> channelList = new ArrayList<Channel>();
	private ChannelVideoListActivity context;
	private LayoutInflater mInflater;
	/**
	 * Decoded once in the constructor and shared by every TreeGridAdapter built in
	 * data2ChildHolder, so the image is not decoded again for each cell.
	 */
	private Bitmap def_bitmap;

	public TreeExpandableListAdapter(ChannelVideoListActivity context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_channel_square);
	}

	/**
	 * Copies the list so later changes to the caller's list don't alter the groups; a null
	 * argument keeps the current list. No notify call is made here.
	 */
	public void setData(List<Channel> channelList) {
		if (channelList != null) {
			this.channelList = new ArrayList<Channel>(channelList);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are not modelled as items: callers get null, and the grid row is built from the
		// group itself in getChildView.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return channelList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return channelList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled child rows keep their ViewHolder in the tag. The grid adapter is cleared and
		// then replaced only if the group has sub-channels, so a row reused from another group
		// never keeps that group's grid.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_tree, parent, false);
			holder.gv_channels = (TreeGridView) convertView.findViewById(R.id.gv_tree);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 先清空复用视图中的旧适配器
		holder.gv_channels.setAdapter(null);

		// 填充数据
		data2ChildHolder(groupPosition, holder);

		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

		View view;
		if (convertView == null) {
			// The inflated row is stored as its own tag, and on reuse the row is read back from
			// the recycled view's tag.
			view = mInflater.inflate(R.layout.item_group_channel, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final View v_exp_select = view.findViewById(R.id.v_exp_parent_select);
		final ImageView iv_mark = (ImageView) view.findViewById(R.id.iv_mark);

		final Channel parentChannel = channelList.get(groupPosition);
		tv_title.setText(parentChannel.getName());

		final List<Channel> getChannels = parentChannel.getChannels();

		// Arrow state: expanded shows exp_up and the selection strip; collapsed shows exp_down
		// when there are sub-channels to reveal, and exp_right when a tap will open the channel's
		// videos instead.
		if (isExpanded) {
			v_exp_select.setVisibility(View.VISIBLE);
			iv_mark.setImageResource(R.drawable.exp_up);
		} else {
			v_exp_select.setVisibility(View.GONE);
			if (getChannels != null && getChannels.size() > 0) {
				iv_mark.setImageResource(R.drawable.exp_down);
			} else {
				iv_mark.setImageResource(R.drawable.exp_right);
			}
		}

		// isExpanded and the channel are captured at bind time, so a tap acts on the state from
		// the last bind; the expand or collapse itself happens only after the arrow animation
		// ends.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getChannels != null && getChannels.size() > 0) {
					if (isExpanded) {
						animClose(v_exp_select, iv_mark, groupPosition);
					} else {
						animOpen(v_exp_select, iv_mark, groupPosition);
					}
				} else {
					context.refreshChildChannelVideoList(parentChannel);
				}
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 第二层数据填充
	private void data2ChildHolder(int position, ViewHolder holder) {
		// Builds a new TreeGridAdapter on each bind over the group's own sub-channel list; with no
		// sub-channels, the grid keeps the null adapter set by getChildView.
		List<Channel> child_channelList = channelList.get(position).getChannels();
		if (child_channelList != null && child_channelList.size() > 0) {
			TreeGridAdapter treeGridAdapter = new TreeGridAdapter(context, child_channelList);
			treeGridAdapter.setDef_bitmap(def_bitmap);
			holder.gv_channels.setAdapter(treeGridAdapter);
		}
	}

	/**
	 * fillAfter keeps the arrow at its rotated end until onAnimationEnd swaps in exp_up, expands
	 * the group and clears the animation, so the new icon is drawn without the rotation applied.
	 */
	public void animOpen(final View v_exp_select, final ImageView iv_mark, final int groupPosition) {
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.fenlei_rotate);
		ani.setFillAfter(true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_mark.setImageResource(R.drawable.exp_up);
				context.el_tree.expandGroup(groupPosition);
				v_exp_select.setVisibility(View.VISIBLE);
				iv_mark.clearAnimation();
			}
		});
		iv_mark.startAnimation(ani);
	}

	/**
	 * Mirror of animOpen: rotates the arrow back, then sets exp_down, collapses the group and
	 * hides the selection strip.
	 */
	public void animClose(final View v_exp_select, final ImageView iv_mark, final int groupPosition) {
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.fenlei_rotate_back);
		ani.setFillAfter(true);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_mark.setImageResource(R.drawable.exp_down);
				context.el_tree.collapseGroup(groupPosition);
				v_exp_select.setVisibility(View.GONE);
				iv_mark.clearAnimation();
			}
		});
		iv_mark.startAnimation(ani);
	}

	private class ViewHolder {
		public TreeGridView gv_channels;
	}

}
