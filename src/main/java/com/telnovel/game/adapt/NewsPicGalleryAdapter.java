/*
 * Feeds a Gallery from a list of image URLs, using two view types so that URLs ending in ".gif"
 * (in any case) get a GifView and all others get a MyImageView. New views carry a Holder tag and
 * recycled ones reuse it, and each bind sets a default bitmap and starts loading the URL.
 * touchView holds the image view bound most recently.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.view.GifView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.MyImageView;

import java.util.ArrayList;

public class NewsPicGalleryAdapter extends BaseAdapter {

    private ArrayList<String> list = new ArrayList<String>();
    private Activity act;
    public ImageView touchView;

    public NewsPicGalleryAdapter(Activity act) {
        this.act = act;
    }

    public void setUrls(ArrayList<String> urls) {
        // Copies the given list, so later changes to urls have no effect here; a null argument
        // throws. No notifyDataSetChanged is called.
        this.list = new ArrayList<String>(urls);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is plain and type 2 is GIF; "a.GIF" gives 2, "a.jpg" gives 1, and any exception,
        // such as an index out of range, falls back to 1.
        int type = 1;
        try {
            String url = list.get(position);
            if (url.toLowerCase().endsWith(".gif")) {
                type = 2;
            }
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * gallery中单个图片加载时候,如果是GIF用GifView显示,如果是普通图片就用MyImageView显示
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = list.get(position);
        url.toLowerCase();
        Holder holder;
        // convertView reuse depends on the view type, so a recycled view matches the class picked
        // for this position.
        if (null == convertView) {
            holder = new Holder();
            if (getItemViewType(position) == 2) {
                holder.galleryImg = new GifView(act);
                convertView = holder.galleryImg;
            } else {
                holder.galleryImg = new MyImageView(act);
                convertView = holder.galleryImg;
            }
            holder.galleryImg.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every bind, so it refers to the last row built, which is not necessarily the one
        // on screen.
        touchView = holder.galleryImg;
        holder.galleryImg.setDefBitmapResID(R.drawable.def_jiongtu);
        // GIF views receive the URL through setImageUrl before loadImage runs.
        if (getItemViewType(position) == 2) {
            ((GifView) holder.galleryImg).setImageUrl(url);
        }
        holder.galleryImg.loadImage(url);
        return convertView;
    }

    static final class Holder {
        ImageLoadView galleryImg;
    }

}
