/*
 * Fills a gift list row from a GiftModel, reusing a ViewHolder kept in the recycled view's tag.
 * Shared binding runs first: names, a cost line built from points and a pay flag, tag icons from
 * bits of the gift tag, and a status icon chosen from send time and stock. A final switch on
 * listType then hides or adjusts views for particular lists, and the user's stored gift record
 * decides the new marker on type 2 lists. listType 0 is treated as 7, which reaches the switch's
 * default branch and leaves the shared binding unchanged.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.gift.GiftHintManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.view.CornerRectangleImageView;

public class GiftBinder {



    /**
     * position matters only with listType 9, where it decides whether the divider is hidden.
     */
    public View getGiftView(Context cxt, GiftModel gift, View convertView, int position, int listType){
        if (listType == 0){
            listType = 7;
        }
        ViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(cxt, R.layout.item_giftlist, null);
            // create view holder
            holder = new ViewHolder();
            holder.icon = (CornerRectangleImageView)convertView.findViewById(R.id.iv_gift_logo);
            holder.qualityTag = (ImageView) convertView.findViewById(R.id.iv_gift_tag_quality);
            holder.hotTag = (ImageView) convertView.findViewById(R.id.iv_gift_tag_hot);
            holder.uniqueTag = (ImageView) convertView.findViewById(R.id.iv_gift_tag_unique);
            holder.gameName = (TextView)convertView.findViewById(R.id.tv_game_name);
            holder.giftName = (TextView)convertView.findViewById(R.id.tv_gift_name);
            holder.deadline = (TextView)convertView.findViewById(R.id.tv_deadline);
            holder.residue = (TextView)convertView.findViewById(R.id.tv_residue);
            holder.recommend = (ImageView)convertView.findViewById(R.id.iv_gift_recommend);
            holder.padding = (ImageView)convertView.findViewById(R.id.iv_gift_padding);
            holder.tagView = (ImageView) convertView.findViewById(R.id.iv_gift_tag);
            holder.newTag = (ImageView) convertView.findViewById(R.id.iv_gift_new);
            holder.gameType = (ImageView)convertView.findViewById(R.id.iv_gift_game_type);
            holder.divider = (ImageView)convertView.findViewById(R.id.iv_gift_divider);

            convertView.setTag(holder);
        }else{
            // The cast assumes any non-null convertView was inflated by this method, since the tag
            // is cast to ViewHolder without a check.
            holder = (ViewHolder)convertView.getTag();
        }

        //Data bind
        holder.gameName.setText(gift.getGameName());
        holder.giftName.setText(gift.getGiftName());
        // A point value of "0" or empty means no point cost, so the line holds only the pay label
        // or nothing. Otherwise it is the points followed by the points suffix, with the pay label
        // appended after a separator when isPayFlag is set.
        if(gift.getPoint().equals("0") || gift.getPoint().equals("")) {
            String deadLine = "";
            if(gift.isPayFlag()) {
                deadLine="1分钱验证";
            }
            if(deadLine.equals("")) {
                holder.deadline.setText("");
            } else {
                holder.deadline.setText(deadLine);
            }
        }else{
            String deadLine = gift.getPoint()+"积分";
            if(gift.isPayFlag()) {
                deadLine=deadLine+"、1分钱验证";
            }
            holder.deadline.setText(deadLine);
        }

        holder.icon.setDefBitmapResID(R.drawable.def_gray_small);
        holder.icon.loadImage(gift.getGiftImg());
        // getGiftTag is a bit set: 1 shows the unique tag, 2 hot, 4 quality and 8 recommend. A
        // value of 6 therefore shows hot and quality and hides the other two.
        if((gift.getGiftTag() & 1) != 0) {
            holder.uniqueTag.setVisibility(View.VISIBLE);
        } else {
            holder.uniqueTag.setVisibility(View.GONE);
        }
        if((gift.getGiftTag() & 2) != 0) {
            holder.hotTag.setVisibility(View.VISIBLE);
        } else {
            holder.hotTag.setVisibility(View.GONE);
        }
        if((gift.getGiftTag() & 4) != 0) {
            holder.qualityTag.setVisibility(View.VISIBLE);
        } else {
            holder.qualityTag.setVisibility(View.GONE);
        }
        // The recommend bit is ignored on listType 1. When the icon shows, the game name turns a
        // fixed red; otherwise it takes the search gift colour resource.
        if((gift.getGiftTag() & 8) != 0 && listType!=1) {
            holder.recommend.setVisibility(View.VISIBLE);
            holder.gameName.setTextColor(Color.parseColor("#e85043"));
        } else {
            holder.recommend.setVisibility(View.GONE);
            holder.gameName.setTextColor(cxt.getResources().getColor(R.color.search_gift_game_name));
        }

        holder.residue.setText(Html.fromHtml("剩余:" + gift.getQiangResidue()));
        holder.tagView.setVisibility(View.VISIBLE);
        // The first matching branch sets the status icon. sendTime is compared with the current
        // time in seconds, so a send time still ahead gives the follow icon, except on listType 4.
        // Next, a claimable gift with stock gets the lottery icon if its rate is above 1, else the
        // get icon. Tao comes next, then rate alone, and otherwise get.
        if(gift.getSendTime() > System.currentTimeMillis() / 1000L && listType != 4) {
            holder.tagView.setImageResource(R.drawable.giftlist_tag_follow);
        } else if(gift.isCanQiang() && gift.getRate() > 1 && gift.getQiangResidue() > 0) {
            holder.tagView.setImageResource(R.drawable.giftlist_tag_lottery);
        } else if(gift.isCanQiang() && gift.getQiangResidue() > 0) {
            holder.tagView.setImageResource(R.drawable.giftlist_tag_get);
        } else if(gift.isCanTao()) {
            holder.tagView.setImageResource(R.drawable.giftlist_tag_tao);
            // Tao gifts clear the cost line and show the total stock in place of the remaining
            // count written above.
            holder.deadline.setText("");
            holder.residue.setText(Html.fromHtml("总量:" + gift.getTaoStockAll()));
        } else if(gift.getRate() > 1) {
            holder.tagView.setImageResource((R.drawable.giftlist_tag_lottery));
        } else {
            holder.tagView.setImageResource(R.drawable.giftlist_tag_get);
        }

        holder.icon.setRound(true);

        // Loaded for every row, but read only by the type 2 branch of the switch.
        UserGiftModel model = GiftHintManager.getUserGift(cxt,gift.getGiftId());

        // Hidden before the switch so recycled rows start without the marker; only type 2 can show
        // it again.
        holder.newTag.setVisibility(View.GONE);

        // On listType 9 the row at position 5 hides its divider; every other row shows it.
        if(listType == 9 && position == 5) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Each case only adjusts views already bound above. Types not listed, including 7, keep
        // the shared binding.
        switch (listType){
            case 1:
                holder.residue.setVisibility(View.GONE);
                holder.tagView.setVisibility(View.GONE);
                holder.recommend.setVisibility(View.GONE);
                holder.newTag.setVisibility(View.GONE);
                break;
            case 2:
                // The new marker appears only when a stored record exists for this gift id and has
                // not been read.
                if(model != null) {
                    if(!model.hasReaded()) {
                        holder.newTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.newTag.setVisibility(View.GONE);
                    }
                } else {
                    holder.newTag.setVisibility(View.GONE);
                }
                break;
            case 6:
                holder.residue.setGravity(Gravity.RIGHT);
                break;
            case 5:
                holder.tagView.setVisibility(View.GONE);
                break;
            case 9:
                // gameType 1 gets the dyou badge and any other value the syou badge; this view's
                // visibility is set only inside this case.
                holder.gameType.setVisibility(View.VISIBLE);
                if(gift.getGameType() == 1) {
                    holder.gameType.setBackgroundResource(R.drawable.giftlist_tag_dyou);
                } else {
                    holder.gameType.setBackgroundResource(R.drawable.giftlist_tag_syou);
                }
                break;
            case 10:
                holder.tagView.setVisibility(View.GONE);
                break;
            default:
        }

        return convertView;
    }

    public class ViewHolder{
        TextView gameName; //游戏名称
        TextView giftName; //礼包名称
        TextView deadline;
        CornerRectangleImageView icon;
        ImageView uniqueTag;
        ImageView qualityTag;
        ImageView hotTag;
        TextView residue; //剩余量
        ImageView recommend; //推荐
        ImageView padding;
        ImageView tagView;
        ImageView newTag;
        ImageView gameType;
        ImageView divider;
    }
}
