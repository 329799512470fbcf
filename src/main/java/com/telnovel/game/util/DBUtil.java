/*
 * Static helpers over the app's content providers: subscribed channels, channels, videos, play
 * history, favorites, strategies, their subscriptions and menu bubbles, plus the request cache.
 * Every method works through a ContentResolver by building a selection, then querying, inserting,
 * updating or deleting rows, and some then call notifyChange so observers reload. Subscribe and
 * unsubscribe also save or drop a cached image, log a TCAgent event and send a request to the
 * server whose listener ignores the reply. The two removal methods open a confirm dialog and do
 * all their work only inside its confirm callback. The bubble refresh depends on order: strategy
 * rows are updated first, old bubbles deleted next, new ones inserted last.
 */
package com.telnovel.game.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.BubbleProvider;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.ChannelProvider;
import com.telnovel.game.db.ChannelVideoProvider;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.db.StrategyProvider;
import com.telnovel.game.db.SubscribeChannelProvider;
import com.telnovel.game.db.SubscribeProvider;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.db.SubscribeStrategyProvider;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.view.GeneralDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 此类为操作数据库和缓存数据的帮助类
 */
public class DBUtil {
	/**
	 * 删除原来的旧的订阅栏目
	 * 
	 * @param context
	 */
	public static void rmOldSubscribe(Context context) {
		// Passing a null selection deletes every row in the subscribe table, not only stale ones.
		ContentResolver cr = context.getContentResolver();
		cr.delete(SubscribeProvider.CONTENT_URI, null, null);
	}

	/**
	 * Nothing happens until the user confirms the dialog. The channel row stays in place; only its
	 * subscribe row, its cached cover and the server-side subscription are removed.
	 */
	public static void rmSubscribe(final Context context, final Channel channel) {
		final ContentResolver cr = context.getContentResolver();
		GeneralDialog dialog = new GeneralDialog(context, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {

			@Override
			public void sureButton() {
				// 删除栏目图片缓存
				String imageUrl = ImageUtils.getImageScaleUrl(channel.getImg(), "280", "157");
				MainApplication.fb.deleteImageFromDisk2(imageUrl);

				// 统计取消订阅信息
				Map<String, Object> delsubKv = new HashMap<String, Object>();
				delsubKv.put("栏目取消订阅", channel.getName());
				TCAgent.onEvent(context, "栏目操作", "取消栏目订阅", delsubKv);

				// Matches the subscribe row by cid. This is the same key isSubed and
				// getSubscribeIds read.
				String swhere = "cid = " + channel.getId();
				cr.delete(SubscribeProvider.CONTENT_URI, swhere, null);

				// 取消订阅
				String reqStr = ParamParseUtil.paramsAddSub(String.valueOf(channel.getId()), "0").toString();
				DataManager.DataLoadListener dataloadListner = new DataManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				};
				// The last argument is false here and in addSubscribe.
				DataManager.getInstance(context).requestAddSub(reqStr, dataloadListner, false);

			}
		});
		dialog.setShowText(context.getString(R.string.dialog_msg_rmsub));
		dialog.show();
	}

	/**
	 * 订阅栏目：保存栏目信息并写入订阅表（sType 200 为未置顶），缓存栏目图片，记录统计，并通知服务器（"1"）。
	 */
	public static void addSubscribe(final Context context, final Channel channel) {
		ContentResolver cr = context.getContentResolver();
		// 栏目表没有这一行时插入（同addVideoChannelToDB，已有的cid被忽略），我的订阅按栏目表join订阅表列出
		cr.insert(ChannelProvider.CONTENT_URI, Channel.buildContentValues(channel));
		// Runs after the insert so that a channel row that already existed (and was kept by the
		// insert) still gets the newest info from this Channel.
		updateChannelInfos(cr, channel);
		ContentValues values = new ContentValues();
		values.put("cid", channel.getId());
		// Starts unpinned. updateSubscribe later switches sType between 100 and 200.
		values.put("sType", 200);
		values.put("sTime", System.currentTimeMillis());
		// A topTime of 0 sorts after any pinned channel, because getSubscribeChannels orders by
		// topTime descending within each sType.
		values.put("topTime", 0);
		cr.insert(SubscribeProvider.CONTENT_URI, values);

		String imageUrl = ImageUtils.getImageScaleUrl(channel.getImg(), "280", "157");
		MainApplication.fb.saveImageToDisk2(imageUrl);

		Map<String, Object> addsubKv = new HashMap<String, Object>();
		addsubKv.put("栏目订阅", channel.getName());
		TCAgent.onEvent(context, "栏目操作", "添加栏目订阅", addsubKv);

		String reqStr = ParamParseUtil.paramsAddSub(String.valueOf(channel.getId()), "1").toString();
		// The reply is ignored, so the local subscription stands even if the server call fails.
		DataManager.getInstance(context).requestAddSub(reqStr, new DataManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		}, false);
	}

	/** 栏目是否已订阅 */
	public static boolean isSubed(ContentResolver cr, long cid) {
		// Only the row count matters. The cid is bound as an argument rather than joined into the
		// text.
		Cursor cursor = cr.query(SubscribeProvider.CONTENT_URI, new String[] { "cid" }, "cid = ?",
				new String[] { String.valueOf(cid) }, null);
		// A null cursor counts as not subscribed.
		if (cursor == null) {
			return false;
		}
		boolean subed = cursor.getCount() > 0;
		cursor.close();
		return subed;
	}

	/**
	 * sType 100 pins the channel and stamps topTime with the current time. sType 200 unpins it and
	 * resets topTime to 0. Any other value changes only sType and leaves topTime as it was.
	 */
	public static void updateSubscribe(ContentResolver cr, Channel channel, int sType) {
		ContentValues values = new ContentValues();
		values.put("sType", sType);

		switch (sType) {
		case 100:
			values.put("topTime", System.currentTimeMillis());
			break;
		case 200:
			values.put("topTime", (float) 0);
			break;
		}

		// Only the subscribe row changes. Observers get no notifyChange here, unlike the strategy
		// updates below.
		cr.update(SubscribeProvider.CONTENT_URI, values, "cid = " + channel.getId(), null);
	}

	/**
	 * Either time can be passed as -1 to leave that column as it is. For example, topTime 1700
	 * with deskToptime -1 changes topTime only.
	 */
	public static void updateSubscribeStrategy(ContentResolver cr, Strategy strategy, long topTime, long deskToptime) {
		ContentValues values = new ContentValues();

		if (topTime != -1) {
			values.put("topTime", topTime);
		}
		if (deskToptime != -1) {
			values.put("desktopTime", deskToptime);
		}
		cr.update(SubscribeProvider2X.CONTENT_URI, values, "sid = ?", new String[] { strategy.getSid() });
		cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
	}

	/**
	 * Writes each strategy's position in the list as its orderindex, which
	 * getSubscribeStrategysWithBubble sorts on. A null list or a list of one element writes
	 * nothing, but observers are still notified.
	 */
	public static void updateSubscribeStrategyOrder(ContentResolver cr, List<Strategy> strategyList) {
		if (null != strategyList && strategyList.size() - 1 > 0) {
			for (int i = 0; i < strategyList.size() - 1; i++) {
				Strategy strategy = strategyList.get(i);
				ContentValues values = new ContentValues();
				values.put("orderindex", i);

				cr.update(SubscribeProvider2X.CONTENT_URI, values, "sid = ?", new String[] { strategy.getSid() });
			}
		}
		cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);

	}

	/**
	 * Returns null, not an empty set, when the query yields no cursor, so callers must check for
	 * null. getSubscribeStrategyIds returns an empty set in that case instead.
	 */
	public static Set<Long> getSubscribeIds(final ContentResolver cr) {
		Set<Long> ids = new HashSet<Long>();

		Cursor cursor = cr.query(SubscribeProvider.CONTENT_URI, new String[] { "cid" }, null, // selection
				null, // selection args
				null // order
		);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				long cid = cursor.getLong(cursor.getColumnIndex("cid"));
				ids.add(cid);
			}
			cursor.close();
		} else {
			ids = null;
		}
		return ids;
	}

	/**
	 * Looks in the strategy table, not the subscription table. The result is true when at least
	 * one strategy row has this gameCode and false when there is none or the cursor is null.
	 */
	public static Boolean isSubStrategyByGameCode(ContentResolver cr, long gameCode) {
		Boolean isSub;
		String swhere = "gameCode = '" + gameCode + "'";
		Cursor cursor = cr.query(StrategyProvider.CONTENT_URI, null, swhere, // selection
				null, // selection args
				null // order
		);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		if (cursor == null || cursor.getCount() <= 0) {
			isSub = false;
		} else {
			isSub = true;
		}
		if (cursor != null) {
			cursor.close();
		}

		return isSub;
	}

	public static List<Channel> getSubscribeChannels(final ContentResolver cr) {
		List<Channel> channels = new ArrayList<Channel>();

		// sType ascending puts pinned channels (100) before unpinned ones (200). Within a group,
		// the latest pin comes first, then the earliest subscription. For example, pinned A
		// (topTime 9) and pinned B (topTime 5), then unpinned C (sTime 1) and D (sTime 2), come
		// out as A, B, C, D.
		String orderBy = "sType , topTime desc  , sTime asc ";
		Cursor cursor = cr.query(SubscribeChannelProvider.CONTENT_URI, null, null, // selection
				null, // selection args
				orderBy // order
				);

		if (null != cursor) {
			while (cursor.moveToNext()) {
				Channel channel = Channel.createFromCursor(cursor);
				channels.add(channel);
			}
			cursor.close();
		} else {
			// As in getSubscribeIds, a missing cursor gives null rather than an empty list.
			channels = null;
		}

		return channels;
	}

	/**
	 * Reads the same column as getPlayedIds, but this one returns an empty set when the cursor is
	 * null.
	 */
	public static Set<Long> getHisttoryId(ContentResolver cr) {
		Set<Long> ids = new HashSet<Long>();

		Cursor cursor = cr.query(HistoryProvider.CONTENT_URI, new String[] { "video_id" },
				null, // selection
				null, // selection args
				null // order
		);
		while (null != cursor && cursor.moveToNext()) {
			long videoId = cursor.getLong(cursor.getColumnIndex("video_id"));
			ids.add(videoId);
		}
		if (null != cursor) {
			cursor.close();
		}
		return ids;
	}

	/**
	 * Called only by addHistory when there is no history row yet for this video. The video and
	 * channel rows are written first, then the history row is inserted with the position and the
	 * current time.
	 */
	private static void addPlayHistoryInternal(ContentResolver cr, Video video, Channel channel, int position) {

		addVideoChannelToDB(cr, video, channel);

		// 添加到history表中
		ContentValues values = new ContentValues();
		values.put("video_id", video.getId());
		values.put("playedPosition", position);
		values.put("playedTime", System.currentTimeMillis());
		cr.insert(HistoryProvider.CONTENT_URI, values);
	}

	/**
	 * Stores or refreshes the video row only. With a null channel, no channel or channel-video
	 * link is written.
	 */
	public static void addVideoIntoDB(ContentResolver cr, Video video) {
		addVideoChannelToDB(cr, video, null);
	}

	/**
	 * Upsert keyed by the service ids: vid for videos, cid for channels, and vid alone for the
	 * link. A video therefore belongs to one channel at a time, and a later call with another
	 * channel moves the link.
	 */
	private static void addVideoChannelToDB(ContentResolver cr, Video video, Channel channel) {
		if (null != video) {
			// 把视频插入到数据库中
			String videoSelection = "vid=" + video.getId();
			Cursor videoCursor = cr.query(VideoProvider.CONTENT_URI, // url
					new String[] { "_id" }, // projection
					videoSelection, // selection
					null, // selectionArgs
					null); // order

			// An existing row is overwritten in place through its _id URI. Otherwise a new row is
			// inserted.
			if (null != videoCursor && videoCursor.moveToFirst()) {
				long id = videoCursor.getLong(0);
				cr.update(ContentUris.withAppendedId(VideoProvider.CONTENT_URI, id), // url
						Video.buildContentValues(video), // values
						null, // selection
						null); // selectionArgs
			} else {
				// 插入
				cr.insert(VideoProvider.CONTENT_URI, // url
						Video.buildContentValues(video));
			}

			if (null != videoCursor) {
				videoCursor.close();
			}

			// 插入channel
			if (null != channel) {
				String channelSelection = "cid=" + channel.getId();
				Cursor channelCursor = cr.query(ChannelProvider.CONTENT_URI, // url
						new String[] { "_id" }, // projection
						channelSelection, // selection
						null, // selectionArgs
						null); // order

				// An existing channel row is kept as it is. Only a missing one is inserted, and
				// its fields are not refreshed here.
				if (null == channelCursor || !channelCursor.moveToFirst()) {
					// 插入
					cr.insert(ChannelProvider.CONTENT_URI, // url
							Channel.buildContentValues(channel));
				}
				if (null != channelCursor) {
					channelCursor.close();
				}

				// 把视频搞到栏目中
				ContentValues videoChannelValuse = new ContentValues();
				videoChannelValuse.put("vid", video.getId());
				videoChannelValuse.put("cid", channel == null ? -1 : channel.getId());

				// The link is looked up by vid only, so re-linking a video replaces its cid
				// instead of adding a second link.
				String videoChannelSelection = "vid=" + video.getId();
				Cursor channelVideoCursor = cr.query(ChannelVideoProvider.CONTENT_URI, // url
						new String[] { "_id" }, // projection
						videoChannelSelection, // selection
						null, // selectionArgs
						null); // order

				if (null != channelVideoCursor && channelVideoCursor.moveToFirst()) {
					long id = channelVideoCursor.getLong(0);
					cr.update(ContentUris.withAppendedId(ChannelVideoProvider.CONTENT_URI, id), // url
							videoChannelValuse, // values
							null, // selection
							null); // selectionArgs
				} else {
					// 插入
					cr.insert(ChannelVideoProvider.CONTENT_URI, // url
							videoChannelValuse);
				}

				if (null != channelVideoCursor) {
					channelVideoCursor.close();
				}
			}
		}
	}

	/**
	 * 删除视频及其播放记录
	 * 
	 * @param cr
	 * @param vid
	 */
	public static void rmHistory(ContentResolver cr, long vid) {
		// Deletes the cached video row as well as its history row. A video that is also a favorite
		// loses its video row through this call.
		String swhere = "vid = " + vid;
		cr.delete(VideoProvider.CONTENT_URI, swhere, null);
		String cwhere = "video_id = " + vid;
		cr.delete(HistoryProvider.CONTENT_URI, cwhere, null);
	}

	public static void addHistory(ContentResolver cr, Video video, Channel channel, int position) {
		L.d("Update history, video id: " + video.getId() + ", position: " + position);
		// The history row is keyed by video_id, so each video has at most one history entry.
		// Repeat plays only move its position and time forward.
		String selection = "video_id = " + video.getId();
		Cursor cursor = cr.query(HistoryProvider.CONTENT_URI, // url
				new String[] { "video_id" }, // projection
				selection, // selection
				null, // selectionArgs
				null); // order

		if (null != cursor && cursor.getCount() > 0) {
			// 更新history表中
			ContentValues values = new ContentValues();
			values.put("playedPosition", position);
			values.put("playedTime", System.currentTimeMillis());
			cr.update(HistoryProvider.CONTENT_URI, values, selection, null);

			// 更新视频表中的数据
			String videoSelection = "vid = " + video.getId();
			Cursor videoCursor = cr.query(VideoProvider.CONTENT_URI, // url
					new String[] { "vts" }, // projection
					videoSelection, // selection
					null, // selectionArgs
					null); // order

			// The video row is refreshed only if it already exists. A history row whose video row
			// is gone is not recreated here.
			if (null != videoCursor && videoCursor.moveToFirst()) {
				videoCursor.getLong(videoCursor.getColumnIndex("vts"));
				// 更新
				cr.update(VideoProvider.CONTENT_URI, // url
						Video.buildContentValues(video), // values
						videoSelection, // selection
						null);
			}

			if (null != videoCursor) {
				videoCursor.close();
			}
		} else { // 本地还没有此数据
			// The first play of a video creates its video, channel and link rows along with the
			// history row.
			addPlayHistoryInternal(cr, video, channel, position);
		}

		if (null != cursor) {
			cursor.close();
		}
	}

	/**
	 * The favorite row is inserted without checking for an existing one. The video and channel
	 * rows are then stored through the same upsert that history uses, and the poster is saved
	 * using the video's raw image URL.
	 */
	public static void addFavorite(ContentResolver cr, Video video, Channel channel) {
		// 添加到favorite表中
		ContentValues values = new ContentValues();
		values.put("video_id", video.getId());
		values.put("addTime", System.currentTimeMillis());
		cr.insert(FavoriteProvider.CONTENT_URI, values);

		addVideoChannelToDB(cr, video, channel);

		// 存视频海报
		MainApplication.fb.saveImageToDisk2(video.getImg());
	}

	/**
	 * Removes only the favorite row. The video row and cached poster remain.
	 */
	public static void rmFavorite(ContentResolver cr, long videoID) {
		String where = "video_id = " + videoID;
		cr.delete(FavoriteProvider.CONTENT_URI, where, null);
	}

	/**
	 * Writes only the fields that Channel.buildContentNewsCountValues yields, for the row with
	 * this cid.
	 */
	public static void updateChannelNews(ContentResolver cr, Channel channel) {
		ContentValues values = new ContentValues();
		values = Channel.buildContentNewsCountValues(channel);

		cr.update(ChannelProvider.CONTENT_URI, values, "cid = " + channel.getId(), null);

		cr.notifyChange(ChannelProvider.CONTENT_URI, null);
	}

	/**
	 * All per-channel updates go out in one applyBatch, and observers are notified once. If the
	 * batch throws RemoteException or OperationApplicationException, the stack trace is printed,
	 * the exception is swallowed and no notification is sent.
	 */
	public static void updateChannelNewsApplyBatch(ContentResolver cr, List<Channel> news) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentValues values;

		for (Channel channel : news) {
			values = new ContentValues();
			values = Channel.buildContentNewsCountValues(channel);

			ops.add(ContentProviderOperation.newUpdate(ChannelProvider.CONTENT_URI).withSelection("cid = " + channel.getId(), null)
					.withValues(values).withYieldAllowed(true).build());
		}
		try {
			cr.applyBatch("com.telnovel.game.SubjectProvider", ops);
			cr.notifyChange(ChannelProvider.CONTENT_URI, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used by addSubscribe to refresh a channel row that already exists, with the fields from
	 * Channel.buildContentNewInfoValues.
	 */
	public static void updateChannelInfos(ContentResolver cr, Channel channel) {
		ContentValues values = new ContentValues();
		values = Channel.buildContentNewInfoValues(channel);

		cr.update(ChannelProvider.CONTENT_URI, values, "cid = " + channel.getId(), null);

		cr.notifyChange(ChannelProvider.CONTENT_URI, null);
	}

	/**
	 * 更新栏目最后更新的时间戳，并清除掉新闻数
	 * 
	 * @param cr
	 * @param cid
	 * @param vts
	 */
	public static void updateChannelVts(ContentResolver cr, long cid, long vts) {
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("vts", vts);
		values.put("unum", 0);

		cr.update(ChannelProvider.CONTENT_URI, values, "cid = " + cid, null);

		cr.notifyChange(ChannelProvider.CONTENT_URI, null);
	}

	/**
	 * Same query as getHisttoryId, but a null cursor gives null here.
	 */
	public static Set<Long> getPlayedIds(ContentResolver cr) {
		Set<Long> ids = new HashSet<Long>();

		Cursor cursor = cr.query(HistoryProvider.CONTENT_URI, new String[] { "video_id" },
				null, // selection
				null, // selection args
				null // order
		);

		if (null != cursor) {
			while (cursor.moveToNext()) {
				long cid = cursor.getLong(cursor.getColumnIndex("video_id"));
				ids.add(cid);
			}
			cursor.close();
		} else {
			ids = null;
		}

		return ids;
	}

	/**
	 * Resets the stored time to 0 for every cache row of the given request type. No rows are
	 * deleted.
	 */
	public static void updateCacheTimeByType(ContentResolver cr, int reqType) {
		ContentValues values = new ContentValues();
		values.put("time", 0);

		cr.update(CacheProvider.CONTENT_URI, values, "requestType = " + reqType, null);
	}

	/**
	 * Never returns null; a failed query gives an empty set.
	 */
	public static Set<String> getSubscribeStrategyIds(final ContentResolver cr) {
		Set<String> ids = new HashSet<String>();

		Cursor cursor = cr.query(SubscribeProvider2X.CONTENT_URI, new String[] { "sid" }, null, // selection
				null, // selection args
				null // order
		);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				String sid = cursor.getString(cursor.getColumnIndex("sid"));
				ids.add(sid);
			}
			cursor.close();
		}
		return ids;
	}

	/**
	 * Nothing happens until the user confirms. After confirmation, the icon cache, subscription
	 * row, strategy row and all its bubbles are removed, and the server is told with mode 2.
	 * deleteStrategy removes the same three tables without the dialog, toast, statistics or
	 * request.
	 */
	public static void rmSubscribeStrategy(final Context context, final Strategy strategy) {

		final ContentResolver cr = context.getContentResolver();
		GeneralDialog dialog = new GeneralDialog(context, R.style.Transparent_Dialog, new GeneralDialog.GeneralDialogCallBack() {

			@Override
			public void sureButton() {
				// 删除攻略图标缓存
				String imageUrl = strategy.getIconUrl();
				MainApplication.fb.deleteImageFromDisk2(imageUrl);

				// 统计取消订阅信息
				Map<String, Object> delsubKv = new HashMap<String, Object>();
				delsubKv.put("攻略取消订阅", strategy.getName());
				TCAgent.onEvent(context, "攻略操作", "取消攻略订阅", delsubKv);

				String swhere = "sid = ?";
				String[] swhereArgs = { strategy.getSid() };
				cr.delete(SubscribeProvider2X.CONTENT_URI, swhere, swhereArgs);

				// 删除攻略
				cr.delete(StrategyProvider.CONTENT_URI, swhere, swhereArgs);
				// 删除攻略的气泡
				rmStrategyBubble(cr, strategy.getSid());
				UIHelper.toast(context, R.string.strategy_unsub_succ);

				List<Strategy> strategys = new ArrayList<Strategy>();
				strategys.add(strategy);
				// Mode 2 is the unsubscribe counterpart of mode 1 in addSubscribeStrategyList. The
				// request is sent with no cache and its reply is ignored.
				RequestManager.Request req = RequestBuilder.getStrategySub(strategys, 2);
				RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {

					}

					@Override
					public void onFailure(Throwable error, String errMsg) {

					}

					@Override
					public void onCacheLoaded(String content) {

					}
				};
				RequestManager.getInstance(context).requestData(req, dataloadListner, RequestManager.CACHE_TYPE_NOCACHE);
			}
		});
		dialog.setShowText(context.getString(R.string.dialog_msg_rmsub));
		dialog.show();

	}

	/**
	 * Wraps the single strategy in a list and always notifies the server. The type must not be
	 * null. "1" is logged under one TalkingData label, and any other value under the second one.
	 */
	public static void addSubscribeStrategy(Context context, Strategy strategy) {
		List<Strategy> strategys = new ArrayList<Strategy>();
		strategys.add(strategy);
		addSubscribeStrategyList(context, strategys, true);

		if (strategy.getType().equals("1")) {
			StatisticalDataUtil.setTalkingData("攻略-订阅", "手游订阅数", "攻略信息", strategy.getName());
		} else {
			StatisticalDataUtil.setTalkingData("攻略-订阅", "端游订阅数", "攻略信息", strategy.getName());
		}
	}

	/**
	 * Builds two batches, one for strategy rows and one for subscription rows, and applies the
	 * strategy batch first. If it throws, the subscription batch is skipped and nothing is
	 * notified. Icons and statistics are handled in the loop, so they happen even when a batch
	 * fails.
	 */
	public static void addSubscribeStrategyList(Context context, List<Strategy> strategys, boolean isSend) {
		ContentResolver cr = context.getContentResolver();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ArrayList<ContentProviderOperation> ops2x = new ArrayList<ContentProviderOperation>();
		ContentValues values;
		ContentValues values2X;

		for (Strategy strategy : strategys) {
			values = Strategy.buildContentValues(strategy);
			values2X = new ContentValues();
			values2X.put("sid", strategy.getSid());
			// Every strategy in one call gets the same moment of the loop as its sTime, unpinned
			// topTime and desktopTime, and keeps the orderindex it already carries.
			values2X.put("sTime", System.currentTimeMillis());
			values2X.put("topTime", 0);
			values2X.put("desktopTime", 0);
			values2X.put("orderindex", strategy.getOrderIndex());

			ops.add(ContentProviderOperation.newInsert(StrategyProvider.CONTENT_URI).withValues(values).withYieldAllowed(true)
					.build());
			ops2x.add(ContentProviderOperation.newInsert(SubscribeProvider2X.CONTENT_URI).withValues(values2X).withYieldAllowed(true)
					.build());

			// 存攻略icon
			String imageUrl = strategy.getIconUrl();
			MainApplication.fb.saveImageToDisk2(imageUrl);
			// 统计订阅信息
			Map<String, Object> subKv = new HashMap<String, Object>();
			subKv.put("攻略添加订阅", strategy.getName());
			TCAgent.onEvent(context, "攻略操作", "添加攻略订阅", subKv);

		}
		try {
			cr.applyBatch("com.telnovel.game.StrategyProvider", ops);
			cr.applyBatch("com.telnovel.game.SubscribeProvider2X", ops2x);
			cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

		// Callers pass false when the rows are only being mirrored locally. With true, the whole
		// list goes to the server as mode 1 in one request.
		if (isSend) {
			RequestManager.Request req = RequestBuilder.getStrategySub(strategys, 1);
			RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {
				@Override
				public void onSuccess(int statusCode, String content) {

				}

				@Override
				public void onFailure(Throwable error, String errMsg) {

				}

				@Override
				public void onCacheLoaded(String content) {

				}
			};
			RequestManager.getInstance(context).requestData(req, dataloadListner, RequestManager.CACHE_TYPE_NOCACHE);
		}
	}

	public static int getSubscribeStrategysCount(ContentResolver cr) {
		int allcount;
		// The aggregate yields a single row. The count stays 0 if the cursor is null.
		String[] projection = { " count(sid) as allcount " };
		Cursor cursor = cr.query(SubscribeProvider2X.CONTENT_URI, projection, null, null, null);

		allcount = 0;
		if (null != cursor) {
			while (cursor.moveToNext()) {
				allcount = cursor.getInt(cursor.getColumnIndex("allcount"));
			}
			cursor.close();
		}

		return allcount;

	}

	public static List<Strategy> getSubscribeStrategys(final ContentResolver cr) {

		List<Strategy> strategys = new ArrayList<Strategy>();

		// Pinned strategies come first, newest pin first, then the rest by subscription time,
		// oldest first.
		String orderBy = "topTime desc  , sTime asc ";
		Cursor cursor = cr.query(SubscribeStrategyProvider.CONTENT_URI, null, null, // selection
				null, // selection args
				orderBy // order
				);

		if (null != cursor) {
			while (cursor.moveToNext()) {
				Strategy strategy = Strategy.createFromCursor(cursor);
				strategys.add(strategy);
			}
			cursor.close();
		} else {
			strategys = null;
		}
		return strategys;
	}

	public static List<Strategy> getSubscribeStrategysWithBubble(final ContentResolver cr) {
		List<Strategy> strategys = new ArrayList<Strategy>();

		// Sorted only by the orderindex written by addSubscribeStrategyList and
		// updateSubscribeStrategyOrder, so pinning does not affect this list.
		String orderBy = "orderindex asc";
		Cursor cursor = cr.query(SubscribeStrategyProvider.CONTENT_URI, null, null, // selection
				null, // selection args
				orderBy // order
				);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				Strategy strategy = Strategy.createFromCursor(cursor);
				strategys.add(strategy);
			}
			cursor.close();
		} else {
			strategys = null;
		}
		return strategys;
	}

	/**
	 * Returns the bts of the first strategy row with this sid. It returns null when there is no
	 * such row or no cursor.
	 */
	public static String getBubbleTs(ContentResolver cr, String sid) {
		String[] columns = { "bts" };
		String selection = "sid=?";
		String[] selectionArgs = { sid };
		String groupBy = null;
		// groupBy is null and is passed in the sort-order position, so no ordering is applied.
		Cursor cursor = cr.query(StrategyProvider.CONTENT_URI, columns, selection, selectionArgs, groupBy);
		String ts = null;

		if (null != cursor) {
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				ts = cursor.getString(cursor.getColumnIndex("bts"));
			}
			cursor.close();
		}
		return ts;
	}

	public static int getStrategyBubbleCount(ContentResolver cr, String strategyId, String parentId) {
		int allcount;

		String[] projection = { "sum(bCount) AS allcount" };

		// 借助selection拼接GROUP BY子句
		String selection = "strategyId = ? and pMenuId = ?) GROUP BY (strategyId";
		String[] selectionArgs = { strategyId, parentId };

		Cursor cursor = cr.query(BubbleProvider.CONTENT_URI, projection, selection, selectionArgs, null);
		allcount = 0;
		if (null != cursor) {
			// With both filters fixed, at most one group matches. The method returns 0 when no
			// bubble row exists.
			while (cursor.moveToNext()) {
				allcount = cursor.getInt(cursor.getColumnIndex("allcount"));
			}
			cursor.close();
		}

		return allcount;
	}

	/**
	 * Reads only the direct children of the given parent menu. A null cursor gives null instead of
	 * an empty list.
	 */
	public static List<Bubble> getStrategyBubbles(final ContentResolver cr, String strategyId, String parentId) {
		List<Bubble> bubbles = new ArrayList<Bubble>();
		Cursor cursor = cr.query(BubbleProvider.CONTENT_URI, null, "strategyId = ? and pMenuId = ?", // selection
				new String[] { strategyId, parentId }, null);

		if (null != cursor) {
			while (cursor.moveToNext()) {
				Bubble strategy = Bubble.createFromCursor(cursor);
				bubbles.add(strategy);
			}
			cursor.close();
		} else {
			bubbles = null;
		}
		return bubbles;
	}

	// 清空子菜单的气泡
	public static void updateStrategyChildrenBubble(ContentResolver cr, String strategyId, String parentId) {
		// Gets the menuIds of the direct children first, then blanks the bubble column of each one
		// within this strategy. The provider is notified once per child row.
		Cursor cursor = cr.query(BubbleProvider.CONTENT_URI, new String[] { "menuId" }, "strategyId = ? and pMenuId = ?", // selection
				new String[] { strategyId, parentId }, null);

		if (null != cursor) {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("bubble", "");
				cr.update(BubbleProvider.CONTENT_URI, values, "menuId = ? and strategyId = ?",
						new String[] { cursor.getString(cursor.getColumnIndex("menuId")), strategyId });
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}
			cursor.close();
		}
	}

	public static void updateStrategyMenuAndChildrenBubble(ContentResolver cr, String strategyId, String parentId) {
		// Sets bCount to 0 for the parent menu itself (menuId match) and for its direct children
		// (pMenuId match). It clears the count instead of the bubble text that
		// updateStrategyChildrenBubble clears.
		String swhere = "strategyId = ? and (pMenuId = ? or menuId = ?)";
		ContentValues values = new ContentValues();
		values.put("bCount", "0");
		cr.update(BubbleProvider.CONTENT_URI, values, swhere, new String[] { strategyId, parentId, parentId });
		cr.notifyChange(BubbleProvider.CONTENT_URI, null);
	}

	/**
	 * Deletes every bubble for the strategy at all menu levels.
	 */
	public static void rmStrategyBubble(ContentResolver cr, String sid) {
		String swhere = "strategyId = ?";
		cr.delete(BubbleProvider.CONTENT_URI, swhere, new String[] { sid });
	}

	/**
	 * Only the first strategy row with this gameCode is handled. The Strategy passed on carries
	 * just the sid and gamecode, which is enough because deleteStrategy reads only the sid.
	 */
	public static void deleteStrategyByGameCode(Context context, long gameCode) {
		ContentResolver cr = context.getContentResolver();
		String swhere = "gameCode = '" + gameCode + "'";
		Cursor cursor = cr.query(StrategyProvider.CONTENT_URI, null, swhere, // selection
				null, // selection args
				null // order
		);
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			String sid = cursor.getString(cursor.getColumnIndex("sid"));
			if (!TextUtils.isEmpty(sid)) {
				Strategy strategy = new Strategy();
				strategy.setSid(sid);
				strategy.setGamecode(gameCode + "");
				deleteStrategy(context, strategy);
			}
		}
		cursor.close();
	}

	/**
	 * The strategyId column of bubbles holds the same value as sid, so the one argument array
	 * serves all three deletes. No dialog, server call or notification is involved.
	 */
	public static void deleteStrategy(Context context, Strategy strategy) {
		ContentResolver cr = context.getContentResolver();
		String swhere = "sid = ?";
		String[] whereArgs = { strategy.getSid() };
		cr.delete(SubscribeProvider2X.CONTENT_URI, swhere, whereArgs);
		cr.delete(StrategyProvider.CONTENT_URI, swhere, whereArgs);
		String whereId = "strategyId = ?";
		cr.delete(BubbleProvider.CONTENT_URI, whereId, whereArgs);
	}

	/**
	 * Null selections wipe every subscription, strategy and bubble row.
	 */
	public static void clearStrategy(Context context) {
		ContentResolver cr = context.getContentResolver();
		cr.delete(SubscribeProvider2X.CONTENT_URI, null, null);
		cr.delete(StrategyProvider.CONTENT_URI, null, null);
		cr.delete(BubbleProvider.CONTENT_URI, null, null);
	}

	/**
	 * One ContentValues is reused for all rows. This works because each pass overwrites the same
	 * four keys before the insert. Each row is a separate insert with no notification.
	 */
	public static void addStrategyBubble(ContentResolver cr, List<Bubble> bubbles) {
		ContentValues values = new ContentValues();

		for (Bubble bubble : bubbles) {
			values.put("strategyId", bubble.getStrategyId());
			values.put("menuId", bubble.getMenuId());
			values.put("pMenuId", bubble.getpMenuId());
			values.put("bCount", bubble.getbCount());

			cr.insert(BubbleProvider.CONTENT_URI, values);
		}
	}

	/**
	 * Inserts every bubble in one batch through Bubble.buildContentValues and then notifies once.
	 * A failure prints the stack trace and skips the notification.
	 */
	public static void addStrategyBubbleApplyBatch(ContentResolver cr, List<Bubble> bubbles) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentValues values;

		for (Bubble bubble : bubbles) {
			values = new ContentValues();
			values = Bubble.buildContentValues(bubble);

			ops.add(ContentProviderOperation.newInsert(BubbleProvider.CONTENT_URI).withValues(values).withYieldAllowed(true)
					.build());
		}
		try {
			cr.applyBatch("com.telnovel.game.BubbleProvider", ops);
			cr.notifyChange(BubbleProvider.CONTENT_URI, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 思路：先更新strategy，再删除气泡，再增加气泡
	 * 
	 * @param cr
	 * @param strategys
	 */
	public static void updateBubblesApplyBatch(ContentResolver cr, List<Strategy> strategys) {
		// A strategy is handled only when its bubbleCount parses to a number above 0. A
		// non-numeric count throws NumberFormatException, which the catch blocks do not handle.
		try {
			// 更新strategy本身
			// 更新strategy的bts
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ContentValues values;

			for (Strategy strategy : strategys) {
				if (!TextUtils.isEmpty(strategy.getBubbleCount()) && Integer.parseInt(strategy.getBubbleCount()) > 0) {
					values = new ContentValues();
					values.put("sid", strategy.getSid());
					values.put("bts", strategy.getBts());
					// Only sid and bts are written, so other strategy columns keep their values.
					// Yield is disabled for all three batches in this method.
					ops.add(ContentProviderOperation.newUpdate(StrategyProvider.CONTENT_URI)
							.withSelection("sid = ?", new String[] { strategy.getSid() }).withValues(values).withYieldAllowed(false)
							.build());
				}
			}
			if (!ops.isEmpty()) {
				cr.applyBatch("com.telnovel.game.StrategyProvider", ops);
				cr.notifyChange(StrategyProvider.CONTENT_URI, null);
				// SubscribeProvider2X observers are also notified, presumably because its lists
				// show strategy columns such as bts.
				cr.notifyChange(SubscribeProvider2X.CONTENT_URI, null);
			}

			// 根据攻略删除气泡表
			ArrayList<ContentProviderOperation> del_ops = new ArrayList<ContentProviderOperation>();
			// Old bubbles are deleted before the new ones are inserted. Without this step, a
			// repeated refresh would leave duplicate bubble rows that getStrategyBubbleCount would
			// add together.
			for (Strategy strategy : strategys) {
				if (!TextUtils.isEmpty(strategy.getBubbleCount()) && Integer.parseInt(strategy.getBubbleCount()) > 0) {
					del_ops.add(ContentProviderOperation.newDelete(BubbleProvider.CONTENT_URI)
							.withSelection("strategyId = ?", new String[] { strategy.getSid() }).withYieldAllowed(false).build());
				}

			}
			if (!del_ops.isEmpty()) {
				cr.applyBatch("com.telnovel.game.BubbleProvider", del_ops);
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}

			// 增加气泡
			ArrayList<ContentProviderOperation> add_ops = new ArrayList<ContentProviderOperation>();
			for (Strategy strategy : strategys) {
				if (!TextUtils.isEmpty(strategy.getBubbleCount()) && Integer.parseInt(strategy.getBubbleCount()) > 0) {
					// The list is used as returned and must not be null for any strategy that
					// passed the count check.
					ArrayList<Bubble> bubbles = strategy.getBubbleList();
					for (Bubble bubble : bubbles) {
						values = new ContentValues();
						values = Bubble.buildContentValues(bubble);

						add_ops.add(ContentProviderOperation.newInsert(BubbleProvider.CONTENT_URI).withValues(values)
								.withYieldAllowed(false).build());
					}
				}
			}

			// If an earlier batch threw, the later phases are skipped. For example, a failed
			// delete batch means no new bubbles are added.
			if (!add_ops.isEmpty()) {
				cr.applyBatch("com.telnovel.game.BubbleProvider", add_ops);
				cr.notifyChange(BubbleProvider.CONTENT_URI, null);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新攻略本身的信息
	 * 
	 * @param cr
	 * @param strategys
	 */
	public static void updateStrategysApplyBatch(ContentResolver cr, List<Strategy> strategys) {
		// Overwrites each existing strategy row, matched by sid, with all fields from
		// Strategy.buildContentValues. Strategies not yet stored are not inserted, and an empty
		// list does nothing.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentValues values;

		for (Strategy strategy : strategys) {
			values = new ContentValues();
			values = Strategy.buildContentValues(strategy);

			ops.add(ContentProviderOperation.newUpdate(StrategyProvider.CONTENT_URI).withSelection("sid = ?", new String[] { strategy.getSid() })
					.withValues(values).withYieldAllowed(true).build());
		}
		try {
			if (!ops.isEmpty()) {
				cr.applyBatch("com.telnovel.game.StrategyProvider", ops);
				cr.notifyChange(StrategyProvider.CONTENT_URI, null);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

	}
}
