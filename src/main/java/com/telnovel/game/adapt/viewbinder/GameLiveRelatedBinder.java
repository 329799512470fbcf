/*
 * Binds the rows that GameLiveBinder delegates for its non-normal types, using the
 * item_live_related_view layout and a holder cached in each view's tag. The cover width is
 * computed once in the constructor and reused for every row. bindData fills the same text fields
 * as the normal row. It then picks the title colour and the right-hand tag from the row type and
 * the ad flag, reading a stored list of clicked live ids for type 3 rows.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class GameLiveRelatedBinder {
    /**
     * Cover width: the app width minus 20, divided by screen density, then passed through
     * getNeighbourWidth.
     */
    private Integer width;
    public GameLiveRelatedBinder(Context cxt){
        width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(cxt)-20)/ToolUtil.getDensity(cxt), false);
    }
    public View getGameLiveRelatedView(Context cxt,GameLiveDetailInfo liveInfo,View convertView,int position,int liveType){
        View itemView = convertView;
        LayoutInflater inflater = LayoutInflater.from(cxt);

        LiveHolder liveholder=null;
        if (convertView==null){
            itemView=inflater.inflate(R.layout.item_live_related_view,null);
            liveholder=createLiveHolder(itemView);
            itemView.setTag(liveholder);

        }else{
            Object obj=convertView.getTag();
            // A tag that is not this class's LiveHolder means the view was built elsewhere, so a
            // new holder is looked up from it.
            if (obj==null || !(obj instanceof LiveHolder)){
                liveholder=createLiveHolder(itemView);
            }else{
                liveholder=(LiveHolder)convertView.getTag();
            }

        }
        // binding data
        bindData(cxt,liveholder,liveInfo,liveType);
        return itemView;
    }
    private void bindData(Context cxt, LiveHolder holder, GameLiveDetailInfo liveInfo,int type){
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

        // count is parsed with Integer.valueOf, so it must hold a decimal integer.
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
        if ("1".equals(liveType)){
            holder.live_type_img.setVisibility(View.VISIBLE);
        }else{
            holder.live_type_img.setVisibility(View.GONE);
        }

        // Type 3 non-ad rows mark entries already clicked by searching the stored string for the
        // id wrapped in braces. With "{12}{34}" stored, id 12 turns gray while id 1 stays black,
        // because "{1}" is not a substring.
        if(type==3 && !isAD){
            holder.tv_live_right_type.setVisibility(View.VISIBLE);
            String liveIds = SharedPreferenceManager.read(cxt,"sp_name_live_click","pref_key_topline_live_click", "");
            if (liveIds.contains("{"+ liveInfo.getLiveId()+"}")){
                holder.tv_title.setTextColor(Color.GRAY);
            }else{
                holder.tv_title.setTextColor(Color.BLACK);
            }
        }else{
            // All other rows reset the title to the colours captured when the holder was built,
            // undoing any gray or black left from an earlier type 3 bind of this view.
            holder.tv_live_right_type.setVisibility(View.GONE);
            holder.tv_title.setTextColor(holder.defTitleColors);
        }

        // This block runs after the type check and sets the right-hand tag's visibility again. Ads
        // show the promotion label on the rank_icon3 background; for non-ads the tag ends hidden.
        if (isAD) {
            holder.rl_live_info.setVisibility(View.GONE);
            holder.tv_live_right_type.setVisibility(View.VISIBLE);
            holder.tv_live_right_type.setBackgroundResource(R.drawable.rank_icon3);
            holder.tv_live_right_type.setText("推广");
        } else {
            holder.rl_live_info.setVisibility(View.VISIBLE);
            holder.tv_live_right_type.setVisibility(View.GONE);
        }

        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_normal);
        // The adapted URL uses the width measured in the constructor, and the raw cover URL is
        // passed as loadImageRetry's second argument.
        holder.iv_pic.loadImageRetry(ToolUtil.getAdapterPicUrl(coveUrl, width, 0),coveUrl);
    }
    private LiveHolder createLiveHolder(View view){
        LiveHolder liveHolder=new LiveHolder();
        liveHolder.live_type_img =(ImageView)view.findViewById(R.id.live_type_img);
        liveHolder.iv_pic=(ImageLoadView)view.findViewById(R.id.iv_item_live_pic);
        liveHolder.tv_title=(TextView)view.findViewById(R.id.tv_item_live_title);
        // The title's default colours are captured here, before any bind changes them, so
        // non-type-3 rows can restore them later.
        liveHolder.defTitleColors=liveHolder.tv_title.getTextColors();
        liveHolder.tv_count=(TextView)view.findViewById(R.id.tv_item_live_viewsum);
        liveHolder.tv_anchor_name=(TextView)view.findViewById(R.id.tv_item_live_anchor_name);
        liveHolder.tv_live_right_type=(TextView)view.findViewById(R.id.live_right_type);
        liveHolder.rl_live_info=(RelativeLayout)view.findViewById(R.id.live_info_layout);
        return liveHolder;
    }

    private class LiveHolder{
        ImageLoadView iv_pic;
        TextView tv_title;
        ColorStateList defTitleColors;
        TextView tv_count;
        TextView tv_anchor_name;
        TextView tv_live_right_type;
        ImageView live_type_img;
        RelativeLayout rl_live_info;

    }

}
