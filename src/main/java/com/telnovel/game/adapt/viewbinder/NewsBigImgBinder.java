/*
 * Binds big-picture news rows. It reuses or builds a ViewHolder, hides the divider on the first
 * row, sets the title with a colour showing whether the item was clicked before, loads the big
 * image, and for some request types logs an ad display to BIStatistics. The click record lives in
 * shared preferences under a key ending with the news id. The platform title comes from
 * NewsFragment's static getter, so the logged path depends on the current tab.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.ImageLoadView;

public class NewsBigImgBinder {

    public NewsBigImgBinder(Context cxt) {

    }

    public View getNewsView(Context cxt, NewsDetail newsData, View convertView, int position, int requestNewType) {
        View itemView = convertView;
        LayoutInflater inflater = LayoutInflater.from(cxt);
        ViewHolder holder;

        if (convertView==null){
            itemView = inflater.inflate(R.layout.item_news_big_pic,null);
            holder = createViewHolder(itemView);
            itemView.setTag(holder);

        }else{
            Object obj=convertView.getTag();
            // A tag that is missing or of another holder type means the view was built elsewhere,
            // so the children are looked up again.
            if (obj==null || !(obj instanceof ViewHolder)){
                holder=createViewHolder(itemView);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
        }

        // Position 0 has no divider above it; every later row shows one.
        if(position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        bindData(cxt, holder, newsData, requestNewType);

        return itemView;
    }

    private void bindData(Context cxt,ViewHolder viewHolder ,NewsDetail newsData,int requestNewType) {
        // A non-empty stored value under the id-suffixed key marks the item as clicked. With the
        // null default, an item that was never clicked reads as empty.
        String id = SharedPreferenceManager.read(cxt, "sp_name_news_item_click","pref_key_news_item_click"+newsData.getId(), null);
        if(TextUtils.isEmpty(newsData.getTitle())) {
            // An empty title is still written, so no stale text remains, and the view is then
            // hidden.
            viewHolder.tvTitle.setText(newsData.getTitle());
            viewHolder.tvTitle.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle.setText(newsData.getTitle());
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            // Clicked items get a gray title and others black, so a recycled row never keeps the
            // previous item's colour.
            if(TextUtils.isEmpty(id)) {
                viewHolder.tvTitle.setTextColor(Color.BLACK);
            } else {
                viewHolder.tvTitle.setTextColor(Color.GRAY);
            }
        }
        viewHolder.ivImage.setVisibility(View.VISIBLE);
        viewHolder.ivImage.setDefBitmapResID(R.drawable.def_gray_big);
        viewHolder.ivImage.loadImage(newsData.getBigPicUrl());

        // For requestNewType 0 and 1 the current platform tab goes into the path. For 2 and 3 the
        // news game type picks the platform: "2" gives one path and anything else the other. Other
        // values log nothing.
        switch (requestNewType) {
            case 0:
            case 1:
                // Any exception from building or sending the statistics, such as a
                // NullPointerException from a null yeAd, is caught, so a failed log never stops
                // the row from binding.
                try{
                    // When the platform title matches neither value, no display is logged.
                    if("手游".equals(NewsFragment.getCurrentPlatformTitle())){
                        BIStatistics.setMoudleAD(newsData.yeAd.getOriginalityId(),
                                newsData.yeAd.getCustom().getAd_title(),
                                "头条/"+"新闻"+"/手游/"+newsData.getChannelTitle()+"/列表广告8位",
                                BIBaseStatistics.ADAction.display);
                    }else if("端游".equals(NewsFragment.getCurrentPlatformTitle())){
                        BIStatistics.setMoudleAD(newsData.yeAd.getOriginalityId(),
                                newsData.yeAd.getCustom().getAd_title(),
                                "头条/"+"新闻"+"/端游/"+newsData.getChannelTitle()+"/列表广告8位",
                                BIBaseStatistics.ADAction.display);
                    }
                }catch(Exception e){
                    // statistics failures are ignored
                }
                break;
            case 2:
            case 3:
                try{
                    if("2".equals(newsData.getGameType())){
                        BIStatistics.setMoudleAD(newsData.yeAd.getOriginalityId(),
                                newsData.yeAd.getCustom().getAd_title(),
                                "头条/"+"游戏"+"/端游/新闻资讯/列表广告2位",
                                BIBaseStatistics.ADAction.display);
                    }else{
                        BIStatistics.setMoudleAD(newsData.yeAd.getOriginalityId(),
                                newsData.yeAd.getCustom().getAd_title(),
                                "头条/"+"游戏"+"/手游/新闻资讯/列表广告2位",
                                BIBaseStatistics.ADAction.display);
                    }
                }catch(Exception e){
                    // statistics failures are ignored
                }
                break;
            default:
        }


    }
    /**
     * The casts assume item_news_big_pic holds views of these types under these ids.
     */
    private ViewHolder createViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivImage = (ImageLoadView) view.findViewById(R.id.iv_big_img);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        viewHolder.ivTypeIcon = (ImageView) view.findViewById(R.id.iv_news_type_icon);
        viewHolder.divider = (ImageView)view.findViewById(R.id.iv_gift_divider);
        return viewHolder;
    }

    private class ViewHolder {
        ImageLoadView ivImage;
        ImageView ivTypeIcon;
        TextView tvTitle;
        ImageView divider;
    }
}
