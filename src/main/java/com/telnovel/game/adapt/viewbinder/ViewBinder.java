package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.View;

import com.telnovel.game.adapt.AlbumListAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.adapt.TopLineEntry;

import java.util.ArrayList;

/**
 * 公用列表item绑定器总覆盖 综合类
 */
public class ViewBinder {

	/**
	 * Each binder is created on first request and then reused for every later list, so state kept
	 * in a binder is shared across screens.
	 */
	private static VideoBinder sVideoBinder;
	private static TopLineBinder sTopLineBinder;
	private static TopLineEntryBinder sTopLineEntryBinder;
	private static GameLiveBinder sGameLiveBinder;
	private static NewsBinder sNewsBinder;
	private static CommentBinder sCommentBinder;
	private static GiftBinder sGiftBinder;
	private static AlbumBinder sAlbumBinder;
	private static SearchLikeBinder sSearchLikeBinder;
	private static SearchGameBinder sSearchGameBinder;
	private static DyouListItemBinder sDyouListItemBinder;
	private static AppListItemBinder appListItemBinder;
	private static VideoEditBinder videoEditView;

	/**
	 * 获取视频item视图
	 * 
	 * @param cxt
	 * @param video
	 * @param convertView
	 * @return
	 */
	public static View getVideoView(Context cxt, Video video, View convertView, int position) {
		// One VideoBinder serves all video lists. Its played-id set is static and is shared with
		// VideoEditBinder.
		if (null == sVideoBinder) {
			sVideoBinder = new VideoBinder();
		}
		return sVideoBinder.getVideoView(cxt, video, convertView, position);

	}

	/**
	 * 获取头条item视图
	 * 
	 * @param cxt
	 * @param itemObjs
	 * @param convertView
	 * @return
	 */
	public static View getTopLineView(Context cxt, Object itemObjs, View convertView, int position) {
		if (null == sTopLineBinder) {
			sTopLineBinder = new TopLineBinder();
		}
		return sTopLineBinder.getItemView(cxt, itemObjs, convertView, position);

	}

	/**
	 * 获取头条入口视图
	 * 
	 * @param cxt
	 * @param entry
	 * @param convertView
	 * @param position
	 * @return
	 */
	public static View getTopLineEntryView(Context cxt, TopLineEntry entry, View convertView, int position) {
		if (null == sTopLineEntryBinder) {
			// Built once with the first caller's context. w and h are fixed then, and later
			// contexts only reach getItemView.
			sTopLineEntryBinder = new TopLineEntryBinder(cxt);
		}
		return sTopLineEntryBinder.getItemView(cxt, entry, convertView, position);
	}

	/**
	 * 获取游戏直播item视图
	 * 
	 * @param cxt
	 * @param liveInfo
	 * @param convertView
	 * @param position
	 * @param type
	 * @return
	 */
	public static View getGameLiveView(Context cxt, GameLiveDetailInfo liveInfo, View convertView, int position,
			int type) {
		if (null == sGameLiveBinder) {
			// Constructed with the first caller's context only. Later calls pass their context to
			// getGameLiveView alone.
			sGameLiveBinder = new GameLiveBinder(cxt);
		}
		return sGameLiveBinder.getGameLiveView(cxt, liveInfo, convertView, position, type);

	}

	/**
	 * 获取新闻item视图
	 * 
	 * @param cxt
	 * @param newsData
	 * @param convertView
	 * @return
	 */
	public static View getNewsView(Context cxt, NewsDetail newsData, View convertView, final int position, int requestType) {
		if (null == sNewsBinder) {
			sNewsBinder = new NewsBinder();
		}
		// requestType is passed through unchanged to NewsBinder.
		return sNewsBinder.getNewsView(cxt, newsData, convertView, position, requestType);

	}

	/**
	 * 获取评论item视图
	 * 
	 * @param cxt
	 * @param comment
	 * @param convertView
	 * @return
	 */
	public static View getCommentsView(Context cxt, Comment comment, View convertView) {
		if (null == sCommentBinder) {
			sCommentBinder = new CommentBinder();
		}
		return sCommentBinder.getCommentsView(cxt, comment, convertView);

	}

	/**
	 * 获取礼包item视图
	 * 
	 * @param cxt
	 * @param giftModel
	 * @param convertView
	 * @return
	 */
	public static View getGiftView(Context cxt, GiftModel giftModel, View convertView, int position, int requestType) {
		if (null == sGiftBinder) {
			sGiftBinder = new GiftBinder();
		}
		// position and requestType are passed through unchanged to GiftBinder.
		return sGiftBinder.getGiftView(cxt, giftModel, convertView, position, requestType);

	}

	/**
	 * 获取专辑item视图
	 * 
	 * @param cxt
	 * @param album
	 * @param convertView
	 * @param position
	 * @param albumListAdapter
	 * @return
	 */
	public static View getAlbumView(Context cxt, Album album, View convertView, int position, AlbumListAdapter albumListAdapter) {
		if (null == sAlbumBinder) {
			sAlbumBinder = new AlbumBinder();
		}
		// The adapter is handed to AlbumBinder with each call, not kept here.
		return sAlbumBinder.getAlbumView(cxt, album, convertView, position, albumListAdapter);

	}

	/**
	 * 获取搜索类似礼包item
	 * 
	 * @param cxt
	 * @param likeModel
	 * @param convertView
	 * @param position
	 * @return
	 */
	public static View getSearchLikeView(Context cxt, GiftSearchBean likeModel, View convertView, int position) {
		if (sSearchLikeBinder == null) {
			sSearchLikeBinder = new SearchLikeBinder();
		}
		return sSearchLikeBinder.getSearchLikeView(cxt, likeModel, convertView, position);
	}

	/**
	 * 获取搜索游戏
	 * 
	 * @param cxt
	 * @param gameModel
	 * @param convertView
	 * @param position
	 * @return
	 */
	public static View getSearchGameView(Context cxt, GameSearchBean gameModel, View convertView, int position) {
		if (sSearchGameBinder == null) {
			sSearchGameBinder = new SearchGameBinder();
		}
		return sSearchGameBinder.getSearchGameView(cxt, gameModel, convertView, position);
	}

	/**
	 * 获取游戏详情list中单个列表项
	 * 
	 * @param cxt
	 * @param gameDetail
	 * @param convertView
	 * @param position
	 * @return
	 */
	public static View getDyouListItemView(Context cxt, GameDetail gameDetail, View convertView, int position,
			int listOrMoreFragment) {
		if (sDyouListItemBinder == null) {
			sDyouListItemBinder = new DyouListItemBinder();
		}
		return sDyouListItemBinder.getDyouListItemView(cxt, gameDetail, convertView, position, listOrMoreFragment);
	}

	/**
	 * 应用中心列表项
	 * 
	 * @param cxt
	 * @param app
	 * @param convertView
	 * @param position
	 * @param appInfo
	 * @param posStr
	 * @return
	 */
	public static View getAppListItemView(Context cxt, App app, View convertView, final int position,
			ArrayList<String> appInfo, String posStr) {
		if (appListItemBinder == null) {
			appListItemBinder = new AppListItemBinder();
		}
		// appInfo and posStr are passed through unchanged to AppListItemBinder.
		return appListItemBinder.getAppListItemView(cxt, app, convertView, position, appInfo, posStr);
	}

	/**
	 * 获取视频编辑item视图
	 * 
	 * @param context
	 * @param video
	 * @param convertView
	 * @param position
	 * @param editState
	 * @param isRecord
	 * @return
	 */
	public static View getVideoEditView(Context context, Video video, View convertView, int position, boolean editState, boolean isRecord) {
		if(videoEditView == null){
			videoEditView = new VideoEditBinder();
		}
		// position is accepted, but getVideoEditItemView does not read it. editState and isRecord
		// choose the state icon.
		return videoEditView.getVideoEditItemView(context, video, convertView, position, editState, isRecord);
	}

}
