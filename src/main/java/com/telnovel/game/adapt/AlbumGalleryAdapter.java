/*
 * Gallery adapter that shows one full-size image per page. For each Photo, urlOf picks the best
 * URL. The URL's ending decides between two view types: GIF pages use GifView and all others use
 * MyImageView. Declaring two types means a recycled view is always of the matching class.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.telnovel.game.R;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.view.GifView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集浏览：每页一张图集里的图片(大图)，GIF 用 GifView，其余用 MyImageView，同 NewsPicGalleryAdapter。
 */
public class AlbumGalleryAdapter extends BaseAdapter {

    private List<Photo> list = new ArrayList<Photo>();
    private Activity act;

    public AlbumGalleryAdapter(Activity act) {
        this.act = act;
    }

    public void setList(List<Photo> photos) {
        // The given list is kept by reference, and no refresh is triggered here, so the caller
        // must notify the gallery after changing data.
        this.list = photos == null ? new ArrayList<Photo>() : photos;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /** 大图地址，没有时依次用原图、中图 */
    static String urlOf(Photo photo) {
        // Order of preference: the big URL, then the original, then the middle URL. An empty
        // string counts as missing, but the middle URL is returned even when it is null or empty.
        if (photo.getBigUrl() != null && photo.getBigUrl().length() > 0) {
            return photo.getBigUrl();
        }
        if (photo.getOriginalUrl() != null && photo.getOriginalUrl().length() > 0) {
            return photo.getOriginalUrl();
        }
        return photo.getMiddleUrl();
    }

    @Override
    public int getItemViewType(int position) {
        String url = urlOf(list.get(position));
        // The check ignores case, so ".GIF" counts as a GIF. A null URL gives type 0.
        return url != null && url.toLowerCase().endsWith(".gif") ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two values getItemViewType returns (0 and 1).
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        String url = urlOf(list.get(position));
        ImageLoadView img = (ImageLoadView) convertView;
        if (img == null) {
            // New views are created only when there is nothing to recycle. The type check picks
            // the class, and full-size Gallery params make each image fill the page.
            img = getItemViewType(position) == 1 ? new GifView(act) : new MyImageView(act);
            img.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The placeholder is set on every bind, because a recycled view may carry state from the
        // previous page.
        img.setDefBitmapResID(R.drawable.def_jiongtu);
        if (img instanceof GifView) {
            ((GifView) img).setImageUrl(url);
        }
        // A GifView gets the URL through setImageUrl before the common loadImage call that every
        // image view receives.
        img.loadImage(url);
        return img;
    }
}
