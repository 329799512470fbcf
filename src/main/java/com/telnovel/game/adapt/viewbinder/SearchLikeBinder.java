/*
 * Builds rows for a game list inside a gift search result, with mobile games first and PC games
 * after them. Each row has a subscribe label, and mobile rows may also have a download button.
 * getSearchLikeView inflates or reuses a row, resets its widgets, then reads the game's
 * subscription state from MyDBUtils on every bind. The label's click listener asks
 * SyncUserRequestData to update the subscription, then checks the database again to decide whether
 * to switch the label to its subscribed, disabled state.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.SyncUserRequestData.GameType;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.view.CornerRectangleImageView;

public class SearchLikeBinder {
    public View getSearchLikeView(final Context cxt, GiftSearchBean model, View convertView, int position) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(cxt, R.layout.item_giftsearchlist, null);
            viewHolder = new ViewHolder();
            viewHolder.ivGamePic = (CornerRectangleImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.tvGameName = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.reserveTv = (TextView) convertView.findViewById(R.id.reserveTv);
            viewHolder.notiTv = (TextView) convertView.findViewById(R.id.notiTv);
            viewHolder.iv_game_tag = (ImageView) convertView.findViewById(R.id.iv_game_tag);
            viewHolder.downloadButton = (SimpleDownloadButton) convertView
                    .findViewById(R.id.searchGameDownloadBtn);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row is expected to carry the ViewHolder that was stored when it was
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The notice text shows only on the first row.
        if (position == 0) {
            viewHolder.notiTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notiTv.setVisibility(View.GONE);
        }
        // Recycled rows have their tag, subscribe label, enabled state and default image reset. The
        // label is then set from the stored subscription state of the bound game.
        viewHolder.iv_game_tag.setVisibility(View.GONE);
        viewHolder.reserveTv.setText("订阅");
        viewHolder.reserveTv.setEnabled(true);
        viewHolder.ivGamePic.setDefBitmapResID(R.drawable.def_gray_small);
        // Positions are split as in one joined list: with 4 mobile games, positions 0–3 are mobile
        // and position 5 is the PC game at index 1.
        if (position < model.getmGameSearch().getMobileGameModels().size()) {
            final MobileGameModel mobileDetail = model.getmGameSearch().getMobileGameModels().get(position);
            // The download position label is written onto the model object before the object is
            // handed to the download button.
            mobileDetail.setDownloadPotion("搜索结果页/礼包");
            viewHolder.ivGamePic.loadImage(mobileDetail.getPic());
            viewHolder.tvGameName.setText(mobileDetail.getGameName());
            final String gameName = mobileDetail.getGameName();
             final int gameId = mobileDetail.getGameId();
            // A game already recorded as subscribed gets the subscribed label and is disabled, so
            // taps on it do not run the click listener.
            if (MyDBUtils.getInstance(cxt).isSubRel(gameId)) {
                viewHolder.reserveTv.setText("已订阅");
                viewHolder.reserveTv.setEnabled(false);
            }
            final String logoPic = mobileDetail.getPic();
            if (((MobileGameModel)mobileDetail).getStrategyId() != 0)
                viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
            // The holder is copied into a final local so the anonymous listener can reach it. The
            // listener is replaced on every bind, so a recycled row never acts on the previous
            // game.
            final ViewHolder holder = viewHolder;
            viewHolder.reserveTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The request passes GameType.DUAN_GAME with 1 for mobile rows and 2 in the PC
                    // branch. The label changes only if isSubRel reports the subscription right
                    // after the call; otherwise it stays until the row is bound again.
                    long id = Long.valueOf(gameId);
                    MyDBUtils dbUtils = MyDBUtils.getInstance(cxt);
                    SyncUserRequestData request = new SyncUserRequestData(cxt);
                    request.updateSubscribeGame(cxt, GameType.DUAN_GAME, id + "", gameName, 1, true);
                    if (dbUtils.isSubRel(id)) {
                        holder.reserveTv.setText("已订阅");
                        holder.reserveTv.setEnabled(false);
                    }

                }
            });
            // The download button needs both a non-empty package URL and a non-empty package name.
            if (mobileDetail.getPackageUrl() == null || mobileDetail.getPackageUrl().equals("") || mobileDetail.getPackageName() == null || mobileDetail.getPackageName().equals("")) {
                viewHolder.downloadButton.setVisibility(View.GONE);
            } else {
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                viewHolder.downloadButton.setDownloadModel(mobileDetail);
            }
        } else {
            final GameDetail pcDetail = model.getmGameSearch().getPcGameModels()
                    .get(position - model.getmGameSearch().getMobileGameModels().size());
            viewHolder.ivGamePic.loadImage(pcDetail.getLogoPicUrl());
            viewHolder.tvGameName.setText(pcDetail.getGameName());
            final String gameName = pcDetail.getGameName();
            // The PC game code must be a decimal integer, or Integer.valueOf throws
            // NumberFormatException. The parsed value serves both the subscription lookup and the
            // request id.
            final int gameId = Integer.valueOf(pcDetail.getGameCode());
            if (MyDBUtils.getInstance(cxt).isSubRel(gameId)) {
                viewHolder.reserveTv.setText("已订阅");
                viewHolder.reserveTv.setEnabled(false);
            }
            final String logoPic = pcDetail.getLogoPicUrl();
            if (((GameDetail)pcDetail).getStrategyId() != 0)
                viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
            final ViewHolder holder = viewHolder;
            viewHolder.reserveTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    long id = Long.valueOf(gameId);
                    MyDBUtils dbUtils = MyDBUtils.getInstance(cxt);
                    SyncUserRequestData request = new SyncUserRequestData(cxt);
                    request.updateSubscribeGame(cxt, GameType.DUAN_GAME, id + "", gameName, 2, true);
                    if (dbUtils.isSubRel(id)) {
                        holder.reserveTv.setText("已订阅");
                        holder.reserveTv.setEnabled(false);
                    }
                }
            });
            // PC rows never show the download button, which clears any button a recycled mobile
            // row showed.
            viewHolder.downloadButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The enclosing binder accesses these private fields directly, which Java permits between a
     * class and its inner classes.
     */
    public class ViewHolder {
        private LinearLayout gameLl;
        private RelativeLayout giftRl;
        private CornerRectangleImageView ivGamePic;
        private TextView tvGameName;
        private TextView reserveTv;
        private TextView notiTv;
        private SimpleDownloadButton downloadButton;
        private ImageView iv_game_tag;
    }
}
