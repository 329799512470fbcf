/*
 * Displays channels two per row in a list. getCount folds the channel list into rows, and getView
 * binds the channel at index 2·position to the left cell and the one at 2·position+1 to the right
 * cell, hiding the right cell when there is none. data2ChildHolder fills each cell, choosing the
 * image load mode, the type icon and whether the update count shows from the channel's sType. A
 * tap opens ChannelVideoListActivity for that channel, and a long press opens CyouSubPopBuilder's
 * popup on the picture. setDate replaces the list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.ChannelVideoListActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.util.CyouSubPopBuilder;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.L;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表适配器
 *
 */
public class DoubleChannelAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount returns 0 before setDate is ever called.
     */
    private List<Channel> subjectList = new ArrayList<Channel>();
    private Bitmap def_bitmap;
    private Context context;

    public DoubleChannelAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // Decoded once here and shared as the placeholder picture for every cell this adapter
        // binds.
        def_bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.def_channel);
    }

    /**
     * A null argument is ignored and the old list kept. Otherwise the list is copied, so later
     * edits to the caller's list are not seen until setDate runs again.
     */
    public void setDate(List<Channel> subjectList) {
        if(subjectList != null) {
            this.subjectList = new ArrayList<Channel>(subjectList);
        }
    }

    public int getCount() {
        // Rows are the channel count divided by two, rounded up: 5 channels give (5-1)/2+1 = 3
        // rows, and row 2 holds only channel 4.
        return subjectList.size() == 0 ? 0 : (subjectList.size() - 1) / 2 + 1;
    }

    public Object getItem(int position) {
        return subjectList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_double_channel, parent, false);
            holder.child1 = holdViews(convertView.findViewById(R.id.include_item_subject1));
            holder.child2 = holdViews(convertView.findViewById(R.id.include_item_subject2));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may have had its right cell hidden last time, so it is shown again before
        // binding.
        holder.child2.view.setVisibility(View.VISIBLE);

        Channel viewInfo = (Channel) subjectList
                .get(position * 2);
        data2ChildHolder(holder.child1, viewInfo);

        // The right cell is also hidden when its slot holds a null entry.
        if ((position * 2 + 1) < subjectList.size()
                && subjectList.get(position * 2 + 1) != null) {
            Channel viewInfo2 = (Channel) subjectList
                    .get(position * 2 + 1);
            data2ChildHolder(holder.child2, viewInfo2);
        } else {
            holder.child2.view.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private ViewChildHolder holdViews(View childView) {

        ViewChildHolder viewChildHolder = new ViewChildHolder();
        viewChildHolder.view = childView;
        viewChildHolder.iv_pic = (ImageLoadView) childView
                .findViewById(R.id.iv_pic);
        viewChildHolder.tv_title = (TextView) childView
                .findViewById(R.id.tv_title);
        viewChildHolder.tv_sub_count = (TextView) childView
                .findViewById(R.id.tv_sub_count);
        viewChildHolder.iv_type_icon = (ImageView) childView
                .findViewById(R.id.iv_type_icon);
        viewChildHolder.ll_info_bg = childView
                .findViewById(R.id.ll_info_bg);

        return viewChildHolder;
    }

    private void data2ChildHolder(ViewChildHolder childHolder, final Channel channel) {

        String imageUrl = channel.getImg();
        String title = channel.getName();
        // 显示更新数，超过99显示为99+
        int count = channel.getUnum();
        String subscribedUserCount = "更新 : " + String.valueOf(count);
        if (count > 99) {
            subscribedUserCount = "更新 : 99+";
        }

        // An sType of 200 hides the type icon, while 100 and every other value show it with their
        // own drawable, so the default icon_suggest is only ever set while hidden.
        final long sType = channel.getsType();

        childHolder.iv_pic.setTag(channel.getImg());

        childHolder.tv_title.setText(title);

        childHolder.tv_sub_count.setText(subscribedUserCount);

        int rid = R.drawable.icon_suggest;

        // Visibility is reset on each bind because the cell may be recycled from a channel whose
        // branch hid these views.
        childHolder.iv_type_icon.setVisibility(View.VISIBLE);
        childHolder.tv_sub_count.setVisibility(View.VISIBLE);

        // A count of zero or below hides the update text, and the final else branch below hides it
        // for any count.
        if (count <= 0){
            childHolder.tv_sub_count.setVisibility(View.INVISIBLE);
        }
        childHolder.iv_pic.setDefaultBitmap(def_bitmap);
        // The 280x157 target matches the size passed to each loadChannelImage call below.
        childHolder.iv_pic.setTargetWH(280, 157);
        if (sType == 200l) {
            childHolder.iv_type_icon.setVisibility(View.INVISIBLE);
            childHolder.iv_pic.loadChannelImage(imageUrl, 280, 157, true);
        } else if (sType == 100l) {// 置顶频道
            rid = R.drawable.icon_ding;
            childHolder.iv_pic.loadChannelImage(imageUrl, 280, 157, true);
        } else { // 是推荐频道
            rid = R.drawable.icon_jingxuan;
            childHolder.tv_sub_count.setVisibility(View.INVISIBLE);
            // The scaled URL uses the same 280x157 size as the load, and this step runs on every
            // bind of such a cell before loadChannelImage is called with false instead of true.
            String imageUrl280 = ImageUtils.getImageScaleUrl(channel.getImg(), "280", "157");
            MainApplication.fb.deleteImageFromDisk2(imageUrl280);
            childHolder.iv_pic.loadChannelImage(imageUrl, 280, 157, false);
        }

        childHolder.iv_type_icon.setImageResource(rid);

        // Listeners are set again on every bind so a recycled cell never keeps the channel it
        // showed before.
        childHolder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChannelVideoListActivity.startPage(context, false, channel);
            }
        });

        childHolder.view.setOnLongClickListener(new MyOnLongClickListener(channel, childHolder.iv_pic));

    }

    /**
     * Holds the channel and its picture view so the popup is anchored on the pressed cell.
     * Returning true consumes the long press, so the tap listener does not also fire.
     */
    class MyOnLongClickListener implements View.OnLongClickListener {
        private Channel channel;
        private View pic;

        public MyOnLongClickListener(Channel channel, View pic) {
            this.channel = channel;
            this.pic = pic;
        }
        @Override
        public boolean onLongClick(View v) {
            L.i("DoubleChannelAdapter", "onLongClick");
            CyouSubPopBuilder.showSubPop(context, channel, pic);
            return true;
        }
    }

    private class ViewChildHolder {

        public View view;
        public ImageLoadView iv_pic;
        public TextView tv_title;
        public TextView tv_sub_count;
        public ImageView iv_type_icon;
        public View ll_info_bg;
    }

    /**
     * Stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {

        ViewChildHolder child1;
        ViewChildHolder child2;
    }

}
