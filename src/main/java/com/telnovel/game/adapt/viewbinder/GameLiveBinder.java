/*
 * Builds list rows for live-stream entries. Rows of type NORMALITEM are inflated and filled here,
 * and every other type is handed to a GameLiveRelatedBinder kept in a static field, so all
 * GameLiveBinder instances share one related binder. Rows follow the adapter recycling pattern: a
 * LiveHolder is cached in the view tag, so findViewById runs only when a row is first built.
 * Binding writes every field on each call, because a recycled view still holds the previous
 * entry's values.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class GameLiveBinder {
    /**
     * Row types passed as liveType. Only NORMALITEM is laid out here; DOUBLEITEM and
     * DOUBLEITEM_VIDEO go to the related binder, which treats the value 3 specially.
     */
    public static final int NORMALITEM = 1;
    public static final int DOUBLEITEM = 2;
    public static final int DOUBLEITEM_VIDEO = 3;

    /**
     * Created lazily on the first non-normal row, using that row's Context, and then reused by
     * every instance. Its image width is therefore measured once, from the first Context seen.
     */
    public static GameLiveRelatedBinder mGameLiveRelatedBinder;
    public GameLiveBinder(Context cxt){

    }

    public View getGameLiveView(Context cxt, GameLiveDetailInfo liveInfo, View convertView, int position,int liveType){
        View itemView = convertView;
        LayoutInflater inflater = LayoutInflater.from(cxt);
        if (liveType==NORMALITEM){
            LiveHolder liveholder=null;
            if (convertView==null){
                itemView=inflater.inflate(R.layout.item_video_live_listview,null);
                liveholder=createLiveHolder(itemView);
                itemView.setTag(liveholder);

            }else{
                Object obj=convertView.getTag();
                // A recycled view whose tag is missing or is not this class's LiveHolder gets a
                // fresh holder looked up from that view.
                if (obj==null || !(obj instanceof LiveHolder)){
                    liveholder=createLiveHolder(itemView);
                }else{
                    liveholder=(LiveHolder)convertView.getTag();
                }
            }
            // binding data
            bindData(liveholder,liveInfo);
        }else{
            if(null==mGameLiveRelatedBinder)
            {
                mGameLiveRelatedBinder = new GameLiveRelatedBinder(cxt);
            }
            itemView = mGameLiveRelatedBinder.getGameLiveRelatedView(cxt,liveInfo,convertView,position,liveType);
        }
        return itemView;
    }
    /**
     * Title, count and anchor name are always written, and cleared when empty.
     */
    private void bindData(LiveHolder holder, GameLiveDetailInfo liveInfo){
        String title = liveInfo.getLiveTitle();
        String count = liveInfo.getViewSum();
        String anchorName = liveInfo.getUserName();
        String liveType = liveInfo.getLiveType();
        String coveUrl = liveInfo.getNormalImg();
        boolean isAD = liveInfo.isAD();

        if(!TextUtils.isEmpty(title)){
            holder.tv_title.setText(title);
        }else{
            holder.tv_title.setText("");
        }

        // The view count must be a decimal integer string, since Integer.valueOf parses it before
        // it is formatted.
        if(!TextUtils.isEmpty(count)) {
            holder.tv_count.setText(StringUtils.getFormatedPnum(Integer.valueOf(count)));
        }else{
            holder.tv_count.setText("");
        }
        if(!TextUtils.isEmpty(anchorName)) {
            holder.tv_anchor_name.setText(anchorName);
        }else{
            holder.tv_anchor_name.setText("");
        }
        // Only the exact string "1" shows the live-type badge; null or any other value hides it.
        if ("1".equals(liveType)){
            holder.live_type_img.setVisibility(View.VISIBLE);
        }else{
            holder.live_type_img.setVisibility(View.GONE);
        }

        // Ad rows replace the info block with the right-hand tag. The ad display is logged only
        // when a channel title is present, because that title forms part of the statistics path.
        if (isAD) {
            holder.ll_live_info.setVisibility(View.GONE);
            holder.tv_live_right_type.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(liveInfo.getChannelTitle())) {
                BIStatistics.setMoudleAD(liveInfo.getGoodYe().getOriginalityId(), liveInfo.getGoodYe().getCustom().getAd_title(), "头条/" + "直播" + "/" + liveInfo.getChannelTitle()+"/列表广告2位", BIBaseStatistics.ADAction.display);
            }
        } else {
            holder.ll_live_info.setVisibility(View.VISIBLE);
            holder.tv_live_right_type.setVisibility(View.GONE);
        }

        // The grey placeholder is set before each load. 280 and 0 are passed to getAdapterPicUrl
        // as the size arguments for the cover URL.
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);
        holder.iv_pic.loadImage(ToolUtil.getAdapterPicUrl(coveUrl, 280, 0));
    }

    /**
     * Looks up each child by id once per inflated row. The casts assume item_video_live_listview
     * holds views of these exact types.
     */
    private LiveHolder createLiveHolder(View view){
        LiveHolder liveHolder=new LiveHolder();
        liveHolder.live_type_img =(ImageView)view.findViewById(R.id.live_type_img);
        liveHolder.iv_pic=(ImageLoadView)view.findViewById(R.id.iv_item_live_pic);
        liveHolder.tv_title=(TextView)view.findViewById(R.id.tv_item_live_title);
        liveHolder.tv_count=(TextView)view.findViewById(R.id.tv_item_live_viewsum);
        liveHolder.tv_anchor_name=(TextView)view.findViewById(R.id.tv_item_live_anchor_name);
        liveHolder.tv_live_right_type=(TextView)view.findViewById(R.id.live_right_type);
        liveHolder.ll_live_info=(LinearLayout)view.findViewById(R.id.live_info_layout);
        return liveHolder;
    }

    private class LiveHolder{
        ImageLoadView iv_pic;
        TextView tv_title;
        TextView tv_count;
        TextView tv_anchor_name;
        TextView tv_live_right_type;
        ImageView live_type_img;
        LinearLayout ll_live_info;
    }

}
