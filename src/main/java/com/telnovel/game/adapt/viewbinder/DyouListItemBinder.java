/*
 * Builds game library list rows using the view-holder pattern. getDyouListItemView either reuses
 * the holder stored in convertView's tag or inflates game_library_dyou_item and caches its child
 * views. bindData then fills the name, test info, heat, logo, gift, live and recommend marks. It
 * shows a rank only when listOrMoreFragment is 0.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.view.CornerRectangleImageView;

import java.text.DecimalFormat;

public class DyouListItemBinder {
    public View getDyouListItemView(Context cxt, GameDetail gameDetail, View convertView, int position, int listOrMoreFragment) {

        ViewHolder holder = null;
        // A new view gets its holder stored as a tag, so later calls with the same view skip all
        // findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(cxt, R.layout.game_library_dyou_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(cxt, holder, gameDetail, position, listOrMoreFragment);
        return convertView;
    }

    private void bindData(Context cxt, ViewHolder holder, GameDetail gameDetail, int position, int listOrMoreFragment) {
        holder.tvGameName.setText(gameDetail.getGameName());
        // Null parts become empty strings before joining. When both test time and test name are
        // missing, the placeholder "敬请期待" is shown.
        String temp = "" + (gameDetail.getCurrTestTime() == null ? "" : gameDetail.getCurrTestTime())
                + (gameDetail.getCurrTestName() == null ? "" : gameDetail.getCurrTestName());
        if (temp == null || TextUtils.isEmpty(temp)) {
            temp = "敬请期待";
        }
        holder.tvMessage1.setText(temp);

        holder.tvMessage2.setText(String.valueOf(gameDetail.getHeats()));

        //图片
        String logoPicUrl = gameDetail.getLogoPicUrl();
        // Logo URLs that contain any of three fixed markers are rewritten by ImageUtils with 280
        // and 210 as the scale. The logo URL must be non-null, because contains() is called on it.
        if (logoPicUrl.contains("gdthue") || logoPicUrl.contains("z0og4j") || logoPicUrl.contains("i7mz64")) {
            logoPicUrl = ImageUtils.getImageScaleUrl(logoPicUrl, "280", "210");
        }
        holder.ivGamePic.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.ivGamePic.setDefBitmapResID(R.drawable.def_gray_small);
        holder.ivGamePic.loadImage(logoPicUrl);

        //gameDetail中isExistGift是"0"标识无礼包

        if (gameDetail.getIsExistGift() > 0) {
            holder.ivPackage.setVisibility(View.VISIBLE);
        } else {
            holder.ivPackage.setVisibility(View.GONE);
        }
        if (gameDetail.getLive() > 0) {
            holder.ivLive.setVisibility(View.VISIBLE);
        } else {
            holder.ivLive.setVisibility(View.GONE);
        }

        // Recommended games get the badge and a red name. Other games get the badge hidden and the
        // name set back to dark gray, so reused rows do not stay red.
        if (gameDetail.getGameRec() > 0) {
            holder.ivRecommend.setVisibility(View.VISIBLE);
            holder.tvGameName.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.ivRecommend.setVisibility(View.GONE);
            holder.tvGameName.setTextColor(Color.parseColor("#383838"));
        }

        if (listOrMoreFragment == 0) {
            // 根据position显示排名
            if (position < 3) {
                holder.tvRank.setTextColor(cxt.getResources().getColor(R.color.white));
                holder.ivRank.setBackgroundResource(R.drawable.shape_orange_oval);
            } else {
                holder.tvRank.setTextColor(cxt.getResources().getColor(R.color.orange_game_text));
                holder.ivRank.setBackgroundDrawable(null);
            }
            DecimalFormat df = new DecimalFormat("00");
            // The rank is the position plus one, padded to two digits: position 0 shows "01" and
            // position 98 shows "99". From position 99 on, the rank text is empty.
            String rankPos = df.format(position + 1);
            if (position < 99) {
                holder.tvRank.setText(rankPos);
            } else {
                holder.tvRank.setText("");
            }
        } else {
            // Outside ranking mode, both the rank background and the text are cleared, since the
            // row may have been used for a ranked item before.
            holder.ivRank.setBackgroundDrawable(null);
            holder.tvRank.setText("");
        }
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ivRecommend = (ImageView) convertView.findViewById(R.id.ivRecommend);
        holder.ivRank = (RelativeLayout) convertView.findViewById(R.id.ivRank);
        holder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
        holder.ivGamePic = (CornerRectangleImageView) convertView.findViewById(R.id.ivImage);
        holder.tvGameName = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.ivPackage = (ImageView) convertView.findViewById(R.id.ivPackage);
        holder.ivLive = (ImageView) convertView.findViewById(R.id.ivLive);
        holder.tvMessage1 = (TextView) convertView.findViewById(R.id.message1);
        holder.tvMessage2 = (TextView) convertView.findViewById(R.id.message2);
        return holder;
    }

    /**
     * Holds the child views found once in createViewHolder and reused on every bind of the same
     * row view.
     */
    public class ViewHolder {
        private ImageView ivRecommend;// 推荐
        private RelativeLayout ivRank;// 排名图片底部背景色
        private TextView tvRank;// 排名
        private CornerRectangleImageView ivGamePic;// 游戏图片
        private TextView tvGameName;
        private ImageView ivPackage;// 礼包图标
        private ImageView ivLive;// 直播图标
        private TextView tvMessage1;
        private TextView tvMessage2;
    }
}
