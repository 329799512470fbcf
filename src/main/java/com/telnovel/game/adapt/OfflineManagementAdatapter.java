/*
 * Lists offline download tasks. Each DownloadTask is turned into a Video by querying VideoProvider
 * on its vid, then drawn by ViewBinder and overlaid with a status mark: waiting, progress bar with
 * a percentage, paused, or play. The public editState flag replaces the status marks with
 * selection ticks. imageWidth starts at 0 until the first layout reports the thumbnail width and
 * calls notifyDataSetChanged, so the progress bar widths are computed again from the real width.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.view.ImageLoadView;

import java.util.List;

public class OfflineManagementAdatapter extends BaseAdapter {
	/**
	 * Stays 0 until the first layout pass, so progress bars drawn before then have width 0.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Every element must be a DownloadTask, because getView casts without a check.
	 */
	public List<Object> list ;
    public boolean editState = false;
    public Context context;
	public LayoutInflater inflater;
	public OfflineManagementAdatapter(Context context,List<Object> list){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.list=list;
	}	
	
	/**
	 * Replaces the list without calling notifyDataSetChanged.
	 */
	public void setData(List<Object> downloadList){
		this.list=downloadList;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask downloadTask = (DownloadTask) list.get(position);
		Video video = taskToVideo(downloadTask);
		View view = ViewBinder.getVideoEditView(context, video, convertView,position,editState,false);
	    
	    // The holder is rebuilt on each call by looking up views in the row ViewBinder returned;
	    // it is never stored as a tag.
	    final HoldView tempHoldView = new HoldView();
	    tempHoldView.imageView = (ImageLoadView)view.findViewById(R.id.iv_pic);
	    tempHoldView.mask = (ImageView) view.findViewById(R.id.mask);
	    tempHoldView.state_icon = (ImageView) view.findViewById(R.id.state_icon);
	    tempHoldView.progress_text = (TextView) view.findViewById(R.id.progress_text);
	    tempHoldView.title = (TextView) view.findViewById(R.id.tv_title);
	    tempHoldView.gameName = (TextView) view.findViewById(R.id.tv_gamename);	    
	    tempHoldView.progress_bottom_bg = (TextView) view.findViewById(R.id.progress_bottom_bg);
	    tempHoldView.progress_bottom_bg_ll = (LinearLayout) view.findViewById(R.id.progress_bottom_bg_ll);
	    //首次布局后记录图片宽度,用于计算下载进度条宽度
	    if(imageWidth == 0){
	    	// Each row bound while imageWidth is still 0 registers its own listener, and each
	    	// listener removes itself after it first fires.
	    	final ViewTreeObserver vto = tempHoldView.imageView.getViewTreeObserver(); 
	    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	            @Override  
	            public void onGlobalLayout() {  
	            	imageWidth = tempHoldView.imageView.getWidth() ;
	            	tempHoldView.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            	// Refreshes the list so status-1 rows recompute their bar width from the
	            	// measured imageWidth.
	            	notifyDataSetChanged() ;
	            }  
	        });  
	    }
	    
	    tempHoldView.imageView.setDefBitmapResID(R.drawable.def_gray_normal);
		tempHoldView.imageView.setTargetWH(280, 157);
		// Tags the thumbnail with the row position, which loadImage's image view can compare when
		// a recycled row's load finishes.
		tempHoldView.imageView.setTag(position);
		tempHoldView.imageView.loadImage(video.getImg(),new Handler());
		tempHoldView.title.setText(video.getName());
		tempHoldView.gameName.setText(video.gameName);
		// Hidden by default and shown only for status 1, so a recycled row never keeps a stale
		// bar.
		tempHoldView.progress_bottom_bg_ll.setVisibility(View.GONE);
		// In edit state both branches show the state icon and hide the percentage, differing only
		// in the selected or unselected tick.
		if (this.editState) {
            //编辑状态，判断是否被选中
            if (video.isSelectedState()) {
                tempHoldView.state_icon.setVisibility(View.VISIBLE);
                tempHoldView.progress_text.setVisibility(View.GONE);
                tempHoldView.state_icon.setImageResource(R.drawable.edit_selected);
            } else {
            	tempHoldView.state_icon.setVisibility(View.VISIBLE);
            	tempHoldView.progress_text.setVisibility(View.GONE);
            	tempHoldView.state_icon.setImageResource(R.drawable.edit_tick);
            }
		}else {
		    switch (downloadTask.getStatus()) {
	        case 0:
	        	tempHoldView.progress_text.setVisibility(View.GONE);
	        	tempHoldView.state_icon.setVisibility(View.VISIBLE);
	        	tempHoldView.mask.setVisibility(View.VISIBLE);
	        	tempHoldView.state_icon.setImageResource(R.drawable.download_wait);
	            break;
	        case 1:
	        	tempHoldView.progress_bottom_bg_ll.setVisibility(View.VISIBLE);
	            // The cast applies to Math.ceil of the product, then integer division truncates:
	            // imageWidth 300 and progressNumber 45 give 13500 / 100 = 135 pixels.
	            int width = (int) Math.ceil(imageWidth * downloadTask.progressNumber)/100;
	            tempHoldView.progress_bottom_bg.setWidth(width);
	            tempHoldView.mask.setVisibility(View.VISIBLE);
	            tempHoldView.state_icon.setVisibility(View.GONE);
	            tempHoldView.progress_text.setVisibility(View.VISIBLE);
	            tempHoldView.progress_text.setText(downloadTask.progressNumber + "%");
	            break;
	        case 2:
	        	tempHoldView.progress_text.setVisibility(View.GONE);
	        	tempHoldView.mask.setVisibility(View.VISIBLE);
	        	tempHoldView.state_icon.setVisibility(View.VISIBLE);
	        	tempHoldView.state_icon.setImageResource(R.drawable.download_pause);
	            break;
	        case 3:
	        	tempHoldView.progress_text.setVisibility(View.GONE);
	        	tempHoldView.mask.setVisibility(View.GONE);
	        	// Status 3 shows state_icon as a play icon whatever the previous bind left.
	        	tempHoldView.state_icon.setVisibility(View.VISIBLE);
	        	tempHoldView.state_icon.setImageResource(R.drawable.watch_history_play);
	            break;
	        default:
	            break;
	        }
		}
	    return view;
	}


	/**
	 * Builds a Video from the first provider row whose vid matches the task. If the query returns
	 * null or throws, a blank Video is used, and either way the listed fields are overwritten
	 * afterwards.
	 */
	private Video taskToVideo(DownloadTask down){
	    Video video = new Video();
	    Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(VideoProvider.CONTENT_URI, null, "vid = " + down.videoId, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                video= Video.createFromCursor(cursor);
            }                
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
	        // Closes the cursor in finally, so it is released even when createFromCursor throws.
	        if(cursor!=null){
	            cursor.close();
	        }
	    }
	    video.channel = null;
	    video.isInHistory = false;
	    // Selection comes from the task, so checkbox state survives the fresh Video built on each
	    // bind.
	    video.setSelectedState(down.isSelectedState());
	    video.setHaveTime(-1L);
	    return video;
	}
	
	/**
	 * View references for one row, filled by findViewById on every getView call.
	 */
	class HoldView {
		private  ImageLoadView imageView;
		private ImageView mask;
		private ImageView state_icon;
        private TextView  progress_text;
		private TextView title;
		private TextView gameName;
		private TextView  progress_bottom_bg;
		private LinearLayout progress_bottom_bg_ll;
	}    

}
