/*
 * Lists collected videos, using ViewBinder to build each row and the inherited handlerShaderView
 * to shade it by selection state for the video tab. Outside edit state, tapping a row logs a
 * statistics event and opens playback. A video whose uri equals the news-video path opens
 * VideoNewsPlayActivity with its first M3u8 stream. Any other video goes to
 * PageCtrl.startVideoPlayPage with its channel.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.VideoNewsPlayActivity;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;

import java.util.ArrayList;

public class MyVideoCollectAdapter extends MyCollectBaseAdapter
{

    private Context context;
    private ArrayList<Video> list;
    private final int ADD_IMAGE_VIEW_FOR_VIDEO_ID;

    public MyVideoCollectAdapter(Context context, ArrayList<Video> list) {
        // Both ids are set to 100; ADD_IMAGE_VIEW_FOR_ID is declared in MyCollectBaseAdapter.
        ADD_IMAGE_VIEW_FOR_VIDEO_ID = 100;
        this.context = context;
        this.list = list;
        this.ADD_IMAGE_VIEW_FOR_ID = 100;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller decides when the list
     * redraws.
     */
    public void setData(ArrayList<Video> list) {
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final Video video = this.list.get(position);
        view = ViewBinder.getVideoEditView(this.context, video, convertView, position, isEditState(), false);
        handlerShaderView(this.context, position, view, video.isSelectedState(), TYPE_TAB.VIDEO_TAB);
        // In edit state no click listener is set here, so taps are left to selection handling.
        if (!isEditState()) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BIStatistics.setEvent("我的相关-资讯收藏视频", null);
                    // Exact string match on uri; any other value, including null, takes the
                    // PageCtrl path.
                    if ("/cont/new_s/video/".equals(video.uri)) {
                        ArrayList<M3u8> list = video.getM3u8List();
                        // With a null or empty stream list the tap does nothing.
                        if (list != null && !list.isEmpty()) {
                            String url = list.get(0).getM3u8Url();
                            // Turns the first stream's quality value into a string for the intent
                            // extra.
                            String quality = new StringBuilder(String.valueOf(list.get(0).getQuality())).toString();
                            Intent in = new Intent(MyVideoCollectAdapter.this.context, VideoNewsPlayActivity.class);
                            in.putExtra("extra_url", url);
                            in.putExtra("extra_title", video.getName());
                            in.putExtra("extra_cover_img", video.img);
                            in.putExtra("extra_quality", quality);
                            MyVideoCollectAdapter.this.context.startActivity(in);
                            return;
                        }
                        return;
                    }
                    PageCtrl.startVideoPlayPage(MyVideoCollectAdapter.this.context, video, video.channel);
                }
            });
        }
        return view;
    }
}
