/*
 * Binds a news item to a reusable list row showing a title, a comment count, a property badge and
 * an optional thumbnail. getNewsView inflates or reuses the row and keeps its child views in a
 * ViewHolder stored as the view's tag. It then calls bindData, which resets and refills every
 * widget from the NewsDetail. The thumbnail width is computed once in the constructor and reused
 * for every image request. The static getImage picks the picture used when an item has no video
 * frame.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class NewsSingleImgBinder {
    
    /**
     * Width passed to ToolUtil.getAdapterPicUrl for non-ad thumbnails; it is set once and stays
     * fixed for the binder's lifetime.
     */
    private Integer width;
    
    public NewsSingleImgBinder(Context context) {
        // The app width minus 20 is divided by the display density, and the result is passed to
        // ToolUtil.getNeighbourWidth with false.
        width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(context) - 20) / ToolUtil.getDensity(context), false);
    }

    public View getNewsView(Context cxt, NewsDetail newsData, View convertView, int position, int requestType) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        ViewHolder holder;
        View view = convertView;
        // A new row is inflated only when there is none to recycle, and its holder goes into the
        // tag so later reuses skip the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_news, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            Object obj = convertView.getTag();
            // A recycled view whose tag is not a ViewHolder gets a fresh holder built from its
            // children. That holder is not stored as the tag, so the lookup runs again the next
            // time this view is reused.
            if (obj != null && obj instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = createViewHolder(view);
            }
        }

        // The divider is hidden on the first row only, so no separator appears above the top item.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        bindData(cxt, holder, newsData, requestType);
        return view;
    }

    private class ViewHolder{
        ImageLoadView ivImage;
        TextView tvTitle;
        TextView commentNumTv;
        ImageView commentIv;
        ImageView icoVideoPlay;
        ImageView propertyIv;
        ImageView gameTypeIv;
        ImageView divider;
    }
    /**
     * Each widget an earlier item may have changed is reset or set here, because the row can be a
     * recycled view still showing another item.
     */
    private void bindData(Context cxt, ViewHolder viewHolder, NewsDetail newsData, int requestType) {
        // Clearing the game type badge first means rows outside request type 9, or with a game
        // type other than "1" or "2", show no badge.
        viewHolder.gameTypeIv.setImageResource(0);
        // The comment icon (hidden for ads) and the game type badge are set only for request type
        // 9; for other types the comment icon keeps the visibility the row already had.
        if (requestType == 9) {
            if (newsData.yeAd != null) {
                viewHolder.commentIv.setVisibility(View.GONE);
            } else {
                viewHolder.commentIv.setVisibility(View.VISIBLE);
            }
            
            if ("1".equals(newsData.getGameType())) {
                viewHolder.gameTypeIv.setImageResource(R.drawable.giftlist_tag_syou);
            } else if ("2".equals(newsData.getGameType())) {
                viewHolder.gameTypeIv.setImageResource(R.drawable.giftlist_tag_dyou);
            }
        }
        String topicUrl = newsData.getTopicUrl();

        // Badge priority: the badge is cleared, then set to the topic icon if a topic URL exists,
        // or to the ad icon for ads. A property of "1", "2" or "3" then overwrites either of
        // these.
        viewHolder.propertyIv.setImageResource(0);
        if (!TextUtils.isEmpty(topicUrl)) {
            viewHolder.propertyIv.setImageResource(R.drawable.icon_topic);
        } else if (newsData.yeAd != null) {
            viewHolder.propertyIv.setImageResource(R.drawable.icon_ad);
        }
        String property = newsData.getProperty();
        if (!TextUtils.isEmpty(property)) {
            if (property.equals("1")) {
                viewHolder.propertyIv.setImageResource(R.drawable.icon_dujia);
            } else if (property.equals("2")) {
                viewHolder.propertyIv.setImageResource(R.drawable.icon_yuanchuang);
            } else if (property.equals("3")) {
                viewHolder.propertyIv.setImageResource(R.drawable.icon_reping);
            }
        }
        
        // The click marker for this item id is read from shared preferences. Any non-empty value
        // turns the title grey (0xff888888) instead of opaque black.
        String isClicked = SharedPreferenceManager.read(cxt, "sp_name_news_item_click", "pref_key_news_item_click" + newsData.getId(),null);

        // Topic items show the topic name in place of the article title.
        if (!TextUtils.isEmpty(topicUrl)) {
            viewHolder.tvTitle.setText(newsData.getTopicName());
        }else{
            viewHolder.tvTitle.setText(newsData.getTitle());
        }

        if (TextUtils.isEmpty(isClicked)) {
            viewHolder.tvTitle.setTextColor(0xff000000);
        }else{
            viewHolder.tvTitle.setTextColor(0xff888888);
        }
        // An empty count stays 0 and hides the counter, and counts over 999 are capped: 1500 shows
        // "999+" while 42 shows "42". A non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        int commentsNum = 0;
        if (!TextUtils.isEmpty(newsData.getCommentNumber())) {
            commentsNum = Integer.parseInt(newsData.getCommentNumber());
        }
        if (commentsNum == 0) {
            viewHolder.commentNumTv.setVisibility(View.GONE);
        } else {
            viewHolder.commentNumTv.setText(new StringBuilder(commentsNum > 999 ? "999+" : String.valueOf(commentsNum)));
            viewHolder.commentNumTv.setVisibility(View.VISIBLE);
        }
        
        // The image is the first video frame, shown with the play icon, or else getImage's
        // picture. For topic items the big picture URL overrides both. A null or empty result
        // hides the image and the play icon.
        String imageUrl = null;
        if (newsData.getContentVpicList() != null && newsData.getContentVpicList().size() > 0) {
            imageUrl = newsData.getContentVpicList().get(0);
            viewHolder.icoVideoPlay.setVisibility(View.VISIBLE);
        } else {
            String url = getImage(newsData);
            
            if (url != null) {
                imageUrl = url;
                viewHolder.icoVideoPlay.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(topicUrl)) {
            imageUrl = newsData.getBigPicUrl();
        }
        if (imageUrl == null || imageUrl.equals("")) {
            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.icoVideoPlay.setVisibility(View.GONE);
        } else {
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            viewHolder.ivImage.setDefBitmapResID(R.drawable.def_gray_small);
            // Ads load their URL unchanged. Other items request a URL built by getAdapterPicUrl
            // from the binder's width, and the unmodified URL is also passed to loadImageRetry.
            if(newsData.yeAd != null){
                viewHolder.ivImage.loadImage(imageUrl);
            }else{
            viewHolder.ivImage.loadImageRetry(ToolUtil.getAdapterPicUrl(imageUrl, width, 0), imageUrl);
           }
        }
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivImage = (ImageLoadView) convertView.findViewById(R.id.ivImage_right);
        viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

        viewHolder.commentNumTv = (TextView) convertView.findViewById(R.id.commentNumTv);
        viewHolder.commentIv = (ImageView) convertView.findViewById(R.id.commentIv);
        viewHolder.icoVideoPlay = (ImageView) convertView.findViewById(R.id.video_play);
        viewHolder.propertyIv = (ImageView) convertView.findViewById(R.id.propertyIv);
        viewHolder.gameTypeIv = (ImageView) convertView.findViewById(R.id.gameTypeIv);
        viewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_gift_divider);

        return viewHolder;
    }

    /**
     * Returns the big picture URL if it is non-empty, else the plain picture URL if that is
     * non-empty, else the first content picture, else null. For example, an empty big URL, picUrl
     * "p" and content list ["a"] give "p"; with picUrl also empty the result is "a".
     */
    public static String getImage(NewsDetail newsData) {
        String url = null;
        if (newsData.getContentPicList() != null && newsData.getContentPicList().size() > 0) {
            url = newsData.getContentPicList().get(0);
        }
        if (TextUtils.isEmpty(newsData.getBigPicUrl())) {
            if (!TextUtils.isEmpty(newsData.getPicUrl())) {
                url = newsData.getPicUrl();
            }
        } else {
            url = newsData.getBigPicUrl();
        }
        return url;
    }
}
