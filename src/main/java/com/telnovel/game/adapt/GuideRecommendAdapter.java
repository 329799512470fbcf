/*
 * Lists recommended channels, each with a mark that a tap turns off and on. The adapter is its own
 * item click listener, so it must be registered with the AdapterView's setOnItemClickListener for
 * taps to work. Unmarked channels are kept in mCanceled, and getView hides the mark for any
 * channel in that list. changeData swaps the channel list and clears the cancellations, and
 * getCanceledChannels returns the live list, not a copy.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.util.L;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

public class GuideRecommendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    private List<Channel> mData;
    private List<Channel> mCanceled;
    private Bitmap mDefaultBitmap;

    public GuideRecommendAdapter(Context context, List<Channel> data) {
        mInflater = LayoutInflater.from(context);
        // Stored as given, without copying. A null list is allowed and gives a count of zero.
        mData = data;
        mCanceled = new ArrayList<Channel>();
        mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_channel_square);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the channel's own ID, which is what onItemClick receives as id.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_guide_recommend, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageLoadView) convertView.findViewById(R.id.iv_image);
            viewHolder.markButton = (ImageView) convertView.findViewById(R.id.iv_mark);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Channel channel = mData.get(position);
        // Membership uses List.contains, so it depends on how Channel defines equals.
        viewHolder.markButton.setVisibility(mCanceled.contains(channel) ? View.GONE : View.VISIBLE);
        viewHolder.titleText.setText(channel.getName());
        viewHolder.image.setDefaultBitmap(mDefaultBitmap);
        // A square 130x130 image, matching the square placeholder decoded in the constructor.
        viewHolder.image.loadChannelImage(channel.getImg(), 130, 130);
        return convertView;
    }

    /**
     * The given list itself becomes mCanceled, so later taps and changeData modify the caller's
     * list.
     */
    public void setItemsCanceled(List<Channel> channels) {
        mCanceled = channels;
        notifyDataSetChanged();
    }

    public List<Channel> getCanceledChannels() {
        return mCanceled;
    }

    public void changeData(List<Channel> data) {
        mData = data;
        mCanceled.clear();
        notifyDataSetChanged();
    }

    public List<Channel> getData() {
        return mData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.d("Click item to subscribe, position: " + position + ", id: " + id);
        Channel channel = (Channel) getItem(position);
        // Tapping a canceled channel restores its mark and tapping a marked one cancels it; the
        // list then redraws.
        if (mCanceled.contains(channel)) {
            mCanceled.remove(channel);
        } else {
            mCanceled.add(channel);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView titleText;
        ImageView markButton;
        ImageLoadView image;
    }

}
