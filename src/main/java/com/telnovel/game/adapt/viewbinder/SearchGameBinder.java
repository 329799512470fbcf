/*
 * Builds rows for a game search list that shows mobile games first and PC games after them, both
 * taken from one GameSearchBean. getItemViewType and getItem split positions the same way: a
 * position below the mobile list size addresses the mobile list, and higher positions address the
 * PC list at the position minus that size. getSearchGameView inflates or reuses a row, resets
 * shared widgets, then fills them by type. Mobile rows show size, downloads and a download button;
 * PC rows show test info and heat instead.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;

public class SearchGameBinder {
    
    /**
     * Type codes returned by getItemViewType: 1 for a mobile game and 2 for a PC game.
     */
    public static final int TYPE_SYOU = 1;
    public static final int TYPE_DYOU = 2;

    /**
     * With 3 mobile games, positions 0–2 give TYPE_SYOU and every later position gives TYPE_DYOU;
     * no upper bound is checked here.
     */
    public int getItemViewType(int position, GameSearchBean model) {
        if(position < model.getMobileGameModels().size()){
            return TYPE_SYOU;
        }else{
            return TYPE_DYOU;
        }
    }
    
    /**
     * With 3 mobile and 2 PC games, position 4 returns the PC game at index 1. A position past
     * both lists makes List.get throw IndexOutOfBoundsException.
     */
    public Object getItem(int position, GameSearchBean model){
        if(position < model.getMobileGameModels().size()){
            return model.getMobileGameModels().get(position);
        }else{
            return model.getPcGameModels().get(position - model.getMobileGameModels().size());
        }
    }

    public View getSearchGameView(Context cxt, GameSearchBean model, View convertView, int position) {
        ViewHolder viewHolder;
         if(convertView == null){
             convertView = View.inflate(cxt, R.layout.item_search_game, null);
             viewHolder = new ViewHolder();
             viewHolder.searchGameIcon = (CornerRectangleImageView) convertView.findViewById(R.id.searchGameIcon);
             viewHolder.searchGameName = (TextView) convertView.findViewById(R.id.searchGameName);
             viewHolder.searchGameComment = (TextView) convertView.findViewById(R.id.searchGameComment);
             viewHolder.searchGameSize = (TextView) convertView.findViewById(R.id.searchGameSize);
             viewHolder.searchGameDownloadCount = (TextView) convertView.findViewById(R.id.searchGameDownloadCount);
             viewHolder.searchGameScore = (TextView) convertView.findViewById(R.id.searchGameScore);
             viewHolder.iv_game_tag = (ImageView) convertView.findViewById(R.id.iv_game_tag);
             viewHolder.downloadButton = (SimpleDownloadButton) convertView.findViewById(R.id.searchGameDownloadBtn);
             convertView.setTag(viewHolder);
         }else{
             // A recycled row is expected to carry the ViewHolder that was set when it was
             // inflated here.
             viewHolder = (ViewHolder) convertView.getTag();
         }
         // The default icon and the hidden tag are reset before branching, so a recycled row drops
         // the previous item's tag icon. The tag reappears only when the current item's strategy
         // id is nonzero.
         viewHolder.searchGameIcon.setDefBitmapResID(R.drawable.def_gray_small);
         viewHolder.iv_game_tag.setVisibility(View.GONE);
         
        switch (getItemViewType(position, model)) {
            case TYPE_SYOU:
                MobileGameModel sItem = (MobileGameModel) getItem(position, model);
                // The download position label is written onto the model object itself before the
                // object is handed to the download button.
                sItem.setDownloadPotion("搜索结果页/游戏");
                viewHolder.searchGameDownloadCount.setVisibility(View.VISIBLE);
                viewHolder.searchGameSize.setVisibility(View.VISIBLE);
                viewHolder.searchGameIcon.loadImage(sItem.getPic());
                viewHolder.searchGameName.setText(sItem.getGameName());
                if(sItem.getStrategyId() != 0)
                    viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
                // The download button appears only when both the package URL and the package name
                // are non-empty.
                if(sItem.getPackageUrl() == null || sItem.getPackageUrl().equals("") || sItem.getPackageName() == null || sItem.getPackageName().equals("")){
                    viewHolder.downloadButton.setVisibility(View.GONE);
                }else{
                    viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setDownloadModel(sItem);
                }
                viewHolder.searchGameScore.setText(cxt.getString(R.string.game_rank_item_score) + sItem.getGameScore());
                viewHolder.searchGameComment.setText(cxt.getString(R.string.game_search_item_comment)+sItem.getCommentCount());
                viewHolder.searchGameDownloadCount.setText(cxt.getString(R.string.game_rank_item_download_count) + sItem.getDownloadCount());
                viewHolder.searchGameSize.setText(cxt.getString(R.string.game_rank_item_gamesize)+ToolUtil.parseLongToKbOrMb(sItem.getGameSize(), 1));
                break;
            // PC rows always hide the download button, download count and size, which undoes
            // anything a recycled mobile row showed.
            case TYPE_DYOU:
                String score = null;
                GameDetail dItem = (GameDetail) getItem(position, model);
                if(dItem.getStrategyId() != 0)
                    viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
                viewHolder.searchGameIcon.loadImage(dItem.getLogoPicUrl());
                viewHolder.searchGameName.setText(dItem.getGameName());
                viewHolder.downloadButton.setVisibility(View.GONE);
                // Test time and test name are concatenated. A result of exactly "0" (for example
                // time "0" and name "") or a blank result shows the fixed placeholder text.
                // Otherwise the time is read as seconds by Long.parseLong, which throws if it is
                // not a number, then formatted and followed by two spaces and the name.
                if ("0".equals(dItem.getCurrTestTime() + dItem.getCurrTestName())) {
                    score = "暂无消息，请关注官网";
                } else if (TextUtils.isEmpty((dItem.getCurrTestTime() + dItem.getCurrTestName()).trim())) {
                    score = "暂无消息，请关注官网";
                } else {
                    score = StringUtils.convertSecondsToYYMMDDString(Long.parseLong(dItem.getCurrTestTime())) + "  " + dItem.getCurrTestName();
                }
                viewHolder.searchGameScore.setText(score);
                viewHolder.searchGameComment.setText(cxt.getString(R.string.game_search_item_hot)+ dItem.getHeats());
                viewHolder.searchGameDownloadCount.setVisibility(View.GONE);
                viewHolder.searchGameSize.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * The enclosing binder reads and writes these private fields directly, which Java allows
     * between a class and its inner classes.
     */
    public class ViewHolder{
        private CornerRectangleImageView searchGameIcon;
        private TextView searchGameName;
        private TextView searchGameScore;
        private TextView searchGameSize;
        private TextView searchGameComment;
        private TextView searchGameDownloadCount;
        private SimpleDownloadButton downloadButton;
        private ImageView iv_game_tag;
    }
}
