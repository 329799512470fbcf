/*
 * Shows search results as a mixed list of Channel and Video objects, two per row. Row position
 * binds items 2·position and 2·position+1 and hides the right cell when it is missing.
 * data2ChildHolder first hides every optional view, then shows either the channel layout (title,
 * subscriber count, subscribe toggle) or the video layout (title, corner icon), depending on the
 * object's class. The sets mSIDs and mVIDs, loaded from DBUtil by freshIDs, say which channels are
 * subscribed and which videos were played. mSIDs is read without a null check, so freshIDs or
 * notifyDataSetChanged must run before any Channel is bound.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.SystemDisplayParams;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*搜索框列表*/
public class DoubleSearchAdapter extends BaseAdapter {
    private List<Object> objectList = new ArrayList<Object>();
    private LayoutInflater mInflater;
    /**
     * IDs of subscribed channels; stays null until freshIDs first runs.
     */
    private Set<Long> mSIDs;
    /**
     * IDs of played videos, replaced on every freshIDs call.
     */
    private Set<Long> mVIDs;
    private Bitmap def_bitmap;
    private SystemDisplayParams displayParams;
    private Activity context;

    public DoubleSearchAdapter(Activity context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        displayParams = SystemDisplayParams
                .getInstance(context);
        def_bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.def_channel);
    }

    /**
     * A null argument is ignored; otherwise the list is copied. Neither this method nor clearData
     * notifies, so the caller follows up with notifyDataSetChanged, which also refreshes the ID
     * sets.
     */
    public void setData(List<Object> objectList) {
        if(objectList != null) {
            this.objectList = new ArrayList<Object>(objectList);
        }
    }

    public void clearData() {
        objectList.clear();
    }

    @Override
    public int getCount() {
        // Rows are the result count divided by two, rounded up: 3 results give (3-1)/2+1 = 2 rows,
        // and row 1 shows result 2 alone.
        return objectList.size() == 0 ? 0 : (objectList.size() - 1) / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_double_search, parent,
                    false);
            holder.child1 = holdViews(convertView
                    .findViewById(R.id.include_item_search1));
            holder.child2 = holdViews(convertView
                    .findViewById(R.id.include_item_search2));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shown again because a recycled row may have hidden its right cell last time.
        holder.child2.view.setVisibility(View.VISIBLE);

        Object demoEntity1 = objectList
                .get(position * 2);
        data2ChildHolder(holder.child1.view, holder.child1, demoEntity1);

        if ((position * 2 + 1) < objectList.size()
                && objectList.get(position * 2 + 1) != null) {
            Object demoEntity2 = objectList
                    .get(position * 2 + 1);
            data2ChildHolder(holder.child2.view, holder.child2, demoEntity2);
        } else {
            holder.child2.view.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private ViewChildHolder holdViews(View view) {
        ViewChildHolder viewChildHolder = new ViewChildHolder();
        viewChildHolder.view = view;
        viewChildHolder.iv_pic = (ImageLoadView) view
                .findViewById(R.id.iv_pic);
        viewChildHolder.tv_channel_title = (TextView) view
                .findViewById(R.id.tv_channel_title);
        viewChildHolder.tv_sub_count = (TextView) view
                .findViewById(R.id.tv_sub_count);
        viewChildHolder.iv_add_sub = (ImageView) view
                .findViewById(R.id.iv_add_sub);
        viewChildHolder.tv_title = (TextView) view
                .findViewById(R.id.tv_title);
        viewChildHolder.iv_type_icon = (ImageView) view
                .findViewById(R.id.iv_type_icon);

        viewChildHolder.ll_pic = view.findViewById(R.id.ll_pic);
        viewChildHolder.ll_info_bg = view
                .findViewById(R.id.ll_info_bg);
        viewChildHolder.ll_video_bg = view
                .findViewById(R.id.ll_video_bg);
        return viewChildHolder;
    }

    private void data2ChildHolder(View singleview, ViewChildHolder holder,
            final Object object) {
        // Every optional view is hidden first, since a recycled cell may have shown the other
        // type. Each branch then shows only its own views, and an object of neither type leaves
        // them all hidden.
        holder.tv_channel_title.setVisibility(View.INVISIBLE);
        holder.tv_sub_count.setVisibility(View.INVISIBLE);
        holder.iv_add_sub.setVisibility(View.INVISIBLE);
        holder.tv_title.setVisibility(View.INVISIBLE);
        holder.iv_type_icon.setVisibility(View.INVISIBLE);
        holder.ll_video_bg.setVisibility(View.GONE);
        holder.ll_info_bg.setVisibility(View.GONE);
        holder.iv_pic.setDefaultBitmap(def_bitmap);
        // The 280x157 target matches the loadChannelImage calls in both branches.
        holder.iv_pic.setTargetWH(280, 157);
        if (object instanceof Channel) {
            holder.ll_info_bg.setVisibility(View.VISIBLE);
            holder.tv_channel_title.setVisibility(View.VISIBLE);
            holder.tv_sub_count.setVisibility(View.VISIBLE);
            holder.iv_add_sub.setVisibility(View.VISIBLE);
            holder.ll_pic.setBackgroundResource(R.drawable.item_channel_bg_up);
            final Channel channel = (Channel) object;
            String imageUrl = channel.getImg();
            String title = channel.getName();
            int subCount = channel.getSnum();
            holder.iv_pic.setTag(channel.getImg());
            holder.iv_pic.loadChannelImage(imageUrl, 280, 157);
            holder.tv_channel_title.setText(title.trim());
            // A subscribed channel shows its count plus one and the added-state button: snum 10
            // with the ID in mSIDs gives "已有11人订阅".
            if (mSIDs.contains(channel.getId())) {
                subCount = subCount + 1;
                holder.iv_add_sub
                        .setImageResource(R.drawable.selector_subscribe_added);
            } else {
                holder.iv_add_sub
                        .setImageResource(R.drawable.selector_subscribe_add);
            }
            holder.tv_sub_count.setText("已有" + subCount + "人订阅");
            // Both listeners are replaced on every Channel bind so the cell acts on the channel it
            // shows now.
            singleview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChannelVideoListActivity.startPage(context, false, channel);
                }
            });
            // Toggles the subscription in the database only. The button image and count on screen
            // change once notifyDataSetChanged reloads mSIDs.
            holder.iv_add_sub.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSIDs.contains(channel.getId())) {
                        DBUtil.rmSubscribe(context,
                                channel);
                    } else {
                        DBUtil.addSubscribe(context, channel);
                    }

                }
            });
        } else if (object instanceof Video) {
            holder.ll_video_bg.setVisibility(View.VISIBLE);
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_sub_count.setVisibility(View.GONE);
            holder.ll_pic.setBackgroundResource(R.drawable.bg_itemview_content);
            final Video video = (Video) object;
            String imageUrl = video.getImg();
            String title = video.getName();
            video.getPnum();

            holder.iv_pic.setTag(video.getImg());
            holder.iv_pic.loadChannelImage(imageUrl, 280, 157);
            holder.iv_pic.loadImage(imageUrl);
            holder.tv_title.setText(title.trim());
            // A null played set counts as nothing played. Played titles turn grey and the rest use
            // the item title colour.
            if (mVIDs != null && mVIDs.contains(video.getId())) {
                holder.tv_title.setTextColor(Color.GRAY);
            } else {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.cyou_txt_item_title));
            }
            holder.iv_type_icon.setImageResource(R.drawable.video_left_corner);
            holder.iv_type_icon.setVisibility(View.VISIBLE);
            // Puts the video object in a Bundle under "extra_video" and hands it, with
            // VideoPlayActivity, to PageCtrl.start.
            singleview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_video", video);
                    PageCtrl.start(context, VideoPlayActivity.class, false, null, bundle);
                }
            });
        }
    }

    /**
     * The sets are reloaded before super, so the rebinding that follows the notification sees
     * current subscriptions and played videos.
     */
    @Override
    public void notifyDataSetChanged() {
        freshIDs();
        super.notifyDataSetChanged();
    }

    /**
     * Queries both sets through the activity's content resolver. It can also be called on its own
     * to reload them without redrawing.
     */
    public void freshIDs() {
        mSIDs = DBUtil.getSubscribeIds(context
                .getContentResolver());
        mVIDs = DBUtil.getPlayedIds(context
                .getContentResolver());
    }

    /**
     * Views of one half of a row. ll_pic gets a different background for each item type.
     */
    private class ViewChildHolder {

        public View view;
        public ImageLoadView iv_pic;
        public TextView tv_channel_title;
        public TextView tv_sub_count;
        public ImageView iv_add_sub;
        public TextView tv_title;
        public ImageView iv_type_icon;
        public View ll_video_bg;
        public View ll_info_bg;
        public View ll_pic;
    }

    /**
     * Kept as the row view's tag so recycled rows reuse these lookups.
     */
    private class ViewHolder {

        ViewChildHolder child1;
        ViewChildHolder child2;
    }

}
