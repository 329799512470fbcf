/*
 * Renders video list cells and tracks played videos. A process-wide set of played ids is loaded
 * once from HistoryProvider and then changed only through addPlayedId, rmPlayedId and
 * clearPlayedId. VideoEditBinder reads the same set through getPlayedIds. getVideoView loads the
 * set, then reuses or creates a VideoHolder and binds title, image, play count, game name and ad
 * marks. It greys out played titles and sets a click handler that logs statistics and opens an ad
 * target or the play page.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.Roate45TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 视频item绑定器
 */
public class VideoBinder {

	/**
	 * Shared cache of played video ids. Null means not loaded yet, so each accessor except
	 * clearPlayedId calls initPlayedList first.
	 */
	private static Set<Long> sPlayedIds;

	protected VideoBinder() {
	}

	/**
	 * Loads only while the set is null, so later calls do nothing. It reads the video_id column of
	 * every HistoryProvider row, and duplicate ids collapse in the set. A null cursor leaves an
	 * empty set.
	 */
	public static void initPlayedList(Context cxt) {
		if (sPlayedIds == null) {
			sPlayedIds = new HashSet<Long>();
			Cursor cursor = cxt.getContentResolver().query(HistoryProvider.CONTENT_URI, 
					new String[]{"video_id"}, 
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				long videoId = cursor.getLong(cursor.getColumnIndex("video_id"));
				sPlayedIds.add(videoId);
			}
			
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Loads the set first so it is not null here. Only the in-memory set changes, not the
	 * provider.
	 */
	public static void addPlayedId(Context cxt, long videoId) {
		initPlayedList(cxt);
		sPlayedIds.add(videoId);
	}

	public static void rmPlayedId(Context cxt, long videoId) {
		initPlayedList(cxt);
		sPlayedIds.remove(videoId);
	}

	/**
	 * Drops the cache so the next accessor reloads it from HistoryProvider. The context is not
	 * used.
	 */
	public static void clearPlayedId(Context cxt) {
		sPlayedIds = null;
	}

	/**
	 * Returns the shared set itself, so callers see later additions and removals.
	 */
	public static Set<Long> getPlayedIds(Context cxt) {
		initPlayedList(cxt);
		return sPlayedIds;
	}

	private VideoHolder createVideoHolder(View view) {
		VideoHolder viewHolder = new VideoHolder();
		viewHolder.iv_pic = (ImageLoadView) view.findViewById(R.id.iv_pic);
		viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		viewHolder.tv_playCount = (TextView) view.findViewById(R.id.tv_playCount);
		viewHolder.tv_quamark = (Roate45TextView) view.findViewById(R.id.iv_quamark);
		viewHolder.tv_gameName = (TextView) view.findViewById(R.id.tv_gamename);
		viewHolder.rl_gamename = (RelativeLayout) view.findViewById(R.id.ll_gamename);
		return viewHolder;
	}

	private void bindData(Context cxt, VideoHolder holder, final Video video) {
		String imageUrl = video.getImg();
		String title = video.getName();
		int playCount = video.getPnum();
		Channel channel = video.channel;
		boolean showGameName = true;
		// Channel types 4, 2 and 6 hide the game name; a null channel shows it.
		if (channel != null) {
			if (channel.getChannelType() == 4
					|| channel.getChannelType() == 2 || channel.getChannelType() == 6) {
				showGameName = false;
			}
		}
		holder.iv_pic.setTag(video.getImg());
		holder.tv_title.setText(title);
		holder.tv_playCount.setText(StringUtils.getFormatedPnum(playCount));
		holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_normal);
		holder.iv_pic.loadImage(imageUrl);
		if (showGameName) {
			holder.tv_gameName.setText(video.gameName);
			holder.tv_gameName.setVisibility(View.VISIBLE);
			// A non-empty game name gets the bottom background; an empty or null one gets a fully
			// transparent colour.
			if (video.gameName != null && !TextUtils.isEmpty(video.gameName)) {
				holder.tv_gameName.setBackgroundResource(R.drawable.bg_video_bottom);
			} else {
				holder.tv_gameName.setBackgroundColor(Color.parseColor("#00ffffff"));
			}
		} else {
			holder.tv_gameName.setText("");
			// INVISIBLE keeps the text's space in the layout, unlike GONE.
			holder.tv_gameName.setVisibility(View.INVISIBLE);
			holder.tv_gameName.setBackgroundColor(Color.parseColor("#00ffffff"));
		}
		ArrayList<M3u8> m3u8List = video.m3u8List;
		if (m3u8List != null) {
			for (M3u8 m3u8 : m3u8List) {
				if (m3u8.getQuality() == 4) {
					break;
				}
			}
		}

		if (video.ad) { //广告视频以特殊形式显示
			holder.tv_quamark.setVisibility(View.VISIBLE);
			holder.tv_quamark.setText("推广");
			holder.tv_quamark.setBackgroundResource(R.drawable.rank_icon3);
			holder.rl_gamename.setVisibility(View.GONE);
			// The ad display event is sent on every bind of an ad cell, and only when the ad has
			// custom data.
			if (video.yeAd != null && video.yeAd.getCustom() != null) {
				BIStatistics.setMoudleAD(video.yeAd.getOriginalityId(), 
						video.yeAd.getCustom().getAd_title(),
						video.yeAd.getStatisticsId(), 
						BIBaseStatistics.ADAction.display);
			}
		} else {
			// Restores what the ad branch hides, since a recycled holder may have shown an ad
			// before.
			holder.tv_playCount.setVisibility(View.VISIBLE);
			holder.tv_quamark.setVisibility(View.GONE);
			holder.rl_gamename.setVisibility(View.VISIBLE);
		}

		// Relies on getVideoView having called initPlayedList; bindData does not load the set
		// itself.
		if (sPlayedIds.contains(video.getId())) {
			holder.tv_title.setTextColor(Color.GRAY);
		} else {
			holder.tv_title.setTextColor(Color.BLACK);
		}

	}

	public static int getItemLayoutRes() {
		return R.layout.item_video;
	}

	public View getVideoView(final Context cxt, final Video video, View convertView, final int position) {
		// Must run before bindData, which reads sPlayedIds directly.
		initPlayedList(cxt);
		LayoutInflater inflater = LayoutInflater.from(cxt);
		View itemView = convertView;
		VideoHolder holder;
		if (null == convertView) {
			itemView = inflater.inflate(R.layout.item_video, null);
			holder = createVideoHolder(itemView);
			itemView.setTag(holder);
		} else {
			Object tagObj = convertView.getTag();
			if (null != tagObj && tagObj instanceof VideoHolder) {
				holder = (VideoHolder) convertView.getTag();
			} else {
				holder = createVideoHolder(itemView);
			}
		}
		bindData(cxt, holder, video);

		final Channel channel = video.channel;

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any video carrying yeAd goes to the ad target whatever its ad flag, and the play
				// page is not opened.
				if (video.yeAd != null) {
					PageCtrl.advertisingSkip(cxt, video.yeAd);
				} else {
					if (channel != null && (channel.getChannelType() == 5
							|| channel.getChannelType() == 6)) {//当前位于搜索列表界面
						StatisticalDataUtil.setV3Data(video.getName(), String.valueOf(video.getId()),
								video.getGameCode(), StatisticalDataUtil.ItemType.VIDEO,
								StatisticalDataUtil.OperatorType.SEARCH);
						
						BIStatistics.setEvent("搜索结果点击-视频详情页", null);
					} else {
						// Only positions 0 to 9 in a channel with a header title log the Top10
						// event. A gameType of "2" picks one label, and any other value, null
						// included, picks the other. For example, position 3 in a type-1 channel
						// with header "A" logs the last branch's event with "3", then the list
						// click event, then opens the play page.
						if (position < 10 && channel != null && !TextUtils.isEmpty(channel.getHeaderTitle())) {
							String gameType;
							if ("2".equals(video.gameType)) {
								gameType = "端游";
							} else {
								gameType = "手游";
							}
							
							if (channel.getChannelType() == 4) {
								BIStatistics.setEvent("Top10-攻略加游戏内列表"+gameType+"S_" + channel.gameCode + "-列表", "攻略-" + channel.getHeaderTitle() + "-列表", position + "");
							} else if (channel.getChannelType() == 4) {
								BIStatistics.setEvent("Top10-攻略加游戏内列表"+gameType+"S_" + channel.gameCode + "-列表", "游戏-" + channel.getHeaderTitle() + "-列表", position + "");
							} else {
								BIStatistics.setEvent("Top10-视频" + channel.getHeaderTitle() + "-列表", "具体位置", position + "");
							}
						}

						BIStatistics.setEvent("视频列表视频点击-点播", "具体视频", video.name);
					}
					PageCtrl.startVideoPlayPage(cxt, video, channel);

				}
			}
		});

		return itemView;
	}

	private class VideoHolder {
		public ImageLoadView iv_pic;
		public TextView tv_title;
		public TextView tv_gameName;
		public TextView tv_playCount;
		public Roate45TextView tv_quamark;
		public RelativeLayout rl_gamename;

	}
}
