/*
 * Builds and fills album list rows. getAlbumView inflates the row layout only when no view is
 * passed in and caches its three child views in a tag holder, then bindData writes title, read
 * state, count and cover image. Read state comes from shared preferences, and bindData also copies
 * it into the Album object.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.AlbumListAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.ImageLoadView;

import java.lang.ref.SoftReference;

public class AlbumBinder {

    private SoftReference<Bitmap> defBmpRef;
    
    public View getAlbumView(final Context context,final Album album,View item_conVer,final int position,final AlbumListAdapter albumListAdapter) {
        // A passed-in view must have been built here, since its tag is cast to ViewHolder.
        if (item_conVer == null) {
            item_conVer = View.inflate(context, R.layout.item_album_listview_topline, null);
            ViewHolder holder = new ViewHolder();

            holder.iv_pic = (ImageLoadView) item_conVer.findViewById(R.id.iv_item_album_pic);
            holder.tv_title = (TextView) item_conVer.findViewById(R.id.tv_item_album_title);
            holder.tv_count = (TextView) item_conVer.findViewById(R.id.tv_item_album_count);

            item_conVer.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) item_conVer.getTag();
        bindData(context,holder,album,albumListAdapter);
        return item_conVer;
    }
    
    private class ViewHolder {
        ImageLoadView iv_pic;
        TextView tv_title;
        TextView tv_count;
    }


    @SuppressWarnings("deprecation")
    private void bindData(final Context context,final ViewHolder holder, final Album album,AlbumListAdapter albumListAdapter) {

        // 标题
        holder.tv_title.setText(album.getTitle());                
        // The key is per album id. Any stored value other than the -1 default marks the album as
        // read.
        long aid = SharedPreferenceManager.read(context, "sp_name_albums_item_click", "pref_key_albums_item_click" + album.getId(), -1L);
        if(aid!=-1L){
            album.setHaveRead(true);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.album_title_have_read));
        }else{
            album.setHaveRead(false);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.album_title_not_read));
        }

        // Concatenating with an empty string turns the count into text; an int passed straight to
        // setText would be taken as a resource id.
        holder.tv_count.setText(album.getCount()+"");

        String img = album.getMiddleCover();
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);
        holder.iv_pic.setTargetWH(720, 310);
        // The cover is loaded only when the URL is non-empty and not the literal text null;
        // otherwise loadImage is not called for this bind.
        if (!TextUtils.isEmpty(img) && !img.equalsIgnoreCase("null")) {
            holder.iv_pic.loadImage(img);
        }
    }
}
