/*
 * Binds one row of the play-record list by inflating my_play_record_item_layout or reusing the
 * view and its HoldView tag. It sets image, title, play count and game name, then picks the state
 * icon from the edit mode and record flag. The title colour comes from the model's isInHistory
 * flag and the played-id set shared with VideoBinder.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.Set;

public class VideoEditBinder  {

	
	public View getVideoEditItemView(Context cxt, final Video model, View convertView, int position, boolean editState, boolean isRecord){
		HoldView holdView;
		
		// The live shared set; getPlayedIds loads it from history first if needed.
		Set<Long> sPlayedIds = VideoBinder.getPlayedIds(cxt);
		
		if(convertView == null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.my_play_record_item_layout,null);
			holdView.imageView =(ImageLoadView) convertView.findViewById(R.id.iv_pic);
			holdView.state_icon = (ImageView) convertView.findViewById(R.id.state_icon);
			holdView.title = (TextView) convertView.findViewById(R.id.tv_title);
			holdView.gameName = (TextView) convertView.findViewById(R.id.tv_gamename);
			holdView.playCount = (TextView)convertView.findViewById(R.id.tv_playCount);
			convertView.setTag(holdView);
		}else{
			// A reused view is taken to carry the HoldView tag set in the branch above.
			holdView = (HoldView) convertView.getTag();
		}
		
		Channel channel = model.channel;
		holdView.imageView.setDefBitmapResID(R.drawable.def_gray_normal);
		holdView.imageView.setTargetWH(280, 157);
		holdView.imageView.setTag(model.getImg());
		holdView.imageView.loadImage(model.getImg(), new Handler());
		holdView.title.setText(model.getName());
		holdView.playCount.setText(StringUtils.getFormatedPnum(model.getPnum()));
		boolean showGameName = true;
		if(channel != null){
			// Same rule as VideoBinder: channel types 4, 2 and 6 hide the game name, and INVISIBLE
			// keeps its space.
			if(channel.getChannelType() == 4||channel.getChannelType() == 2 || channel.getChannelType() == 6 ){
				showGameName = false;
			}
		}
		ArrayList<M3u8> m3u8List = model.m3u8List;
		if (m3u8List != null) {
			for (M3u8 m3u8 : m3u8List) {
				if (m3u8.getQuality() == 4) {
					break;
				}
			}
		}
		
		if (showGameName) {
			holdView.gameName.setText(model.gameName);
			holdView.gameName.setVisibility(View.VISIBLE);
		} else {
			holdView.gameName.setText("");
			holdView.gameName.setVisibility(View.INVISIBLE);
		}
		// There are four cases. Edit plus record shows the selected or tick icon by
		// isSelectedState, and edit without record hides the icon. Record without edit, and
		// neither flag, both show replay when getHaveTime() is 0 and play otherwise. For example,
		// editState false, isRecord false and haveTime 0 give the replay icon.
		if(editState && isRecord){
			holdView.state_icon.setVisibility(View.VISIBLE);

			if(model.isSelectedState()){
				holdView.state_icon.setImageResource(R.drawable.edit_selected);
			}else{
				holdView.state_icon.setImageResource(R.drawable.edit_tick);
			}
		}else if(!editState && isRecord){
			holdView.state_icon.setVisibility(View.VISIBLE);
			if(model.getHaveTime()==0){
				holdView.state_icon.setImageResource(R.drawable.watch_history_replay);
			}else{
				holdView.state_icon.setImageResource(R.drawable.watch_history_play);
			}
		} else if(editState) {
			holdView.state_icon.setVisibility(View.GONE);
		}else {
			holdView.state_icon.setVisibility(View.VISIBLE);
			if(model.getHaveTime()==0){
				holdView.state_icon.setImageResource(R.drawable.watch_history_replay);
			}else{
				holdView.state_icon.setImageResource(R.drawable.watch_history_play);
			}
		}
		//判断是否是当前已播放的数据
		if(model.isInHistory || sPlayedIds.contains(model.getId())){
			// isInHistory is set on the model once matched, so the title stays grey on later binds
			// even after its id leaves the shared set.
			holdView.title.setTextColor(Color.GRAY);
			model.isInHistory = true;
		}else{
			holdView.title.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	class HoldView {
		private ImageLoadView imageView;
		private ImageView state_icon;
		private TextView title,gameName;
		private TextView playCount;
	}

}
