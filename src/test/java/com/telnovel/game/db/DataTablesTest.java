/*
 * Exercises the app's content providers and greenDAO tables on Robolectric's application context.
 * Rows are written through the ContentResolver or the beans' own DB helpers and read back through
 * joined or plain provider URIs. Each test builds its own rows and checks what a reader sees:
 * favourites and history joined to video rows, an offline part's progress, feedback and reminder
 * rows moved between states, a subscribed strategy's bubble total, and DAO subscriptions and push
 * messages.
 */
package com.telnovel.game.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.bean.ServeWarnMessage;
import com.telnovel.game.bean.ServeYetWarnMessage;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.SubscribeBean;
import com.telnovel.game.bean.TSFile;
import com.telnovel.game.bean.PushTabBean;
import com.telnovel.game.dao.DaoMaster;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.dao.PushTabBeanDao;
import com.telnovel.game.dao.SubscribeBeanDao;
import com.telnovel.game.parse.api.BubbleParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The local tables the jobs store into: favourites, history, offline video parts, feedback, reminders, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class DataTablesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = ctx.getContentResolver();

	/**
	 * Only vid and name are set, and the join queries below read nothing else from the video row.
	 */
	private void putVideo(long vid, String name) {
		ContentValues v = new ContentValues();
		v.put(VideoProvider.Columns.vid, vid);
		v.put(VideoProvider.Columns.name, name);
		cr.insert(VideoProvider.CONTENT_URI, v);
	}

	@Test
	public void favouriteAndHistoryJoinTheirVideoRow() {
		putVideo(7, "boss guide");
		putVideo(8, "other");
		ContentValues fav = new ContentValues();
		fav.put(FavoriteProvider.Columns.video_id, 7);
		fav.put(FavoriteProvider.Columns.addTime, 1000L);
		cr.insert(FavoriteProvider.CONTENT_URI, fav);
		ContentValues his = new ContentValues();
		his.put("video_id", 8);
		his.put("playedPosition", 4200L);
		his.put("playedTime", 2000L);
		cr.insert(HistoryProvider.CONTENT_URI, his);

		// The count of 1 shows the join yields only video 7, which has a favourite row. Video 8
		// has only a history row.
		Cursor c = cr.query(FavoriteVideoProvider.CONTENT_URI, new String[] { "vid", "name" }, null, null, null);
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals(7, c.getLong(0));
		assertEquals("boss guide", c.getString(1));
		c.close();

		// Sorted by playedTime descending, so the most recently played video comes first.
		c = cr.query(HistoryVideoProvider.CONTENT_URI, new String[] { "vid", "playedPosition" }, null, null, "playedTime desc");
		assertTrue(c.moveToFirst());
		assertEquals(8, c.getLong(0));
		assertEquals(4200L, c.getLong(1));
		c.close();
		// one row by _id (code 2 of the matcher)
		assertEquals(1, cr.delete(android.content.ContentUris.withAppendedId(FavoriteProvider.CONTENT_URI, 1), null, null));
	}

	@Test
	public void offlinePartKeepsItsProgress() {
		TSFile part = new TSFile(3, 10, "http://v.example/a.ts", "/sdcard/v/a.ts");
		// The row must exist before the update below, which addresses it through the part's own
		// download URI.
		part.insertIntoDB(ctx);
		part.downloadedSize = 512;
		part.totalSize = 2048;
		part.status = TSFile.STATUS_FINISHED;
		// Progress and status go in as one update built from the whole part.
		cr.update(part.getMyDownloadUri(), TSFile.buildContentValues(part), null, null);

		// Found by pid 3, the first constructor argument.
		Cursor c = cr.query(SubDownloadProvider.CONTENT_URI, null, "pid=?", new String[] { "3" }, null);
		assertTrue(c.moveToFirst());
		TSFile back = TSFile.createFromCursor(c);
		c.close();
		assertEquals(2048, back.totalSize);
		assertEquals(512, back.downloadedSize);
		assertEquals(TSFile.STATUS_FINISHED, back.status);
		// delete reports true, and the query after it shows the table left empty.
		assertTrue(back.delete(ctx));
		c = cr.query(SubDownloadProvider.CONTENT_URI, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void feedbackSentAfterAFailureIsStoredOnceUnderItsServerId() {
		// The welcome row goes in first, so it sorts ahead of the user's message by create_date.
		FeedbackMessage welcome = FeedbackMessage.createDefaultWelcomeMessage(ctx);
		welcome.insertOrUpdateDB(ctx);
		FeedbackMessage msg = FeedbackMessage.createUserMessage("game crashes", -1);
		// FeedBackActivity: a failed send is kept under a temporary id
		msg.setStatusAsSendFail();
		// The clock in milliseconds supplies the temporary id of the failed row.
		msg.setId(System.currentTimeMillis());
		msg.insertOrUpdateDB(ctx);
		assertFalse(msg.isAvaliableForMakingPreId());
		// resend succeeds: the temporary row goes, the server id is stored
		msg.removeFromDBIfExist(ctx);
		// With exactly two rows expected below, the temporary-id row must be gone and only the row
		// under 42 remain.
		msg.setId(42);
		msg.setStatusAsSendSucc();
		msg.insertOrUpdateDB(ctx);

		// Only rows with deleted=0 are read, ordered by create_date, so index 0 is the welcome
		// message.
		Cursor c = cr.query(FeedbackProvider.CONTENT_URI, null, "deleted=0", null, "create_date");
		ArrayList<FeedbackMessage> rows = new ArrayList<FeedbackMessage>();
		while (c.moveToNext()) {
			rows.add(FeedbackMessage.createFromCursor(c));
		}
		c.close();
		assertEquals(2, rows.size());
		FeedbackMessage last = rows.get(1);
		assertEquals(42, last.getId());
		assertEquals("game crashes", last.getContent());
		assertTrue(last.isAvaliableForMakingPreId());
		// The welcome row does not qualify as a previous id, and neither did the failed send; only
		// the sent message does.
		assertFalse(rows.get(0).isAvaliableForMakingPreId());
	}

	@Test
	public void serveReminderMovesToRemindedTable() {
		// ServeAlarmReceiver: the pending reminder is removed, the reminded one stored
		ServeWarnMessage m = ServeWarnMessage.createServeMessage("901");
		m.insertOrUpdateDB(ctx);
		// The second call takes the update path of insertOrUpdateDB on a row that already exists.
		m.insertOrUpdateDB(ctx);
		assertTrue(m.isExist(ctx));
		m.removeFromDBIfExist(ctx);
		ServeYetWarnMessage.createServeMessage("901").insertOrUpdateDB(ctx);
		// A fresh message with the same "901" reports no row, so the removal matched on that
		// value.
		assertFalse(ServeWarnMessage.createServeMessage("901").isExist(ctx));
		Cursor c = cr.query(ServeYetWarnProvider.CONTENT_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void subscribedStrategyShowsTopMenuBubbles() {
		// Strategy 12 has count 5. Its top menus 1 and 2 have counts 3 and 4, and menu 1 holds a
		// nested menu 11 with count 2.
		BubbleParse parse = new BubbleParse("{\"result\":{\"strategy\":[{\"id\":\"12\",\"count\":\"5\",\"ts\":\"9\","
				+ "\"menu\":[{\"id\":\"1\",\"count\":\"3\",\"menu\":[{\"id\":\"11\",\"count\":\"2\"}]},{\"id\":\"2\",\"count\":\"4\"}]}]}}");
		Strategy s = parse.getStrategys().get(0);
		s.setName("dota");
		cr.insert(StrategyProvider.CONTENT_URI, Strategy.buildContentValues(s));
		for (Bubble b : s.getBubbleList()) {
			cr.insert(BubbleProvider.CONTENT_URI, Bubble.buildContentValues(b));
		}
		ContentValues sub = new ContentValues();
		sub.put("sid", "12");
		sub.put("sTime", 1L);
		// sid "12" ties the subscription to the strategy inserted above, which the joined query
		// needs.
		cr.insert(SubscribeProvider2X.CONTENT_URI, sub);

		Cursor c = cr.query(SubscribeStrategyProvider.CONTENT_URI, new String[] { "name", "bCount" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("dota", c.getString(0));
		// bCount 7 is 3 + 4, the two top menus only. Adding nested menu 11 would give 9, and the
		// strategy's own 5 is not counted.
		assertEquals(7, c.getInt(1));
		c.close();
	}

	@Test
	public void subscriptionsAndPushMessagesInTheDaoTables() {
		// A null database name gives an in-memory SQLite database, separate from the app's own
		// database file.
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(ctx, null, null).getWritableDatabase();
		DaoSession session = new DaoMaster(db).newSession();
		SubscribeBeanDao subs = session.getSubscribeBeanDao();
		SubscribeBean b = new SubscribeBean();
		b.setCode(1001);
		b.setName("dota");
		b.setAdd(1);
		subs.insert(b);
		// Code is compared as a long, and unique() returns the single match.
		SubscribeBean found = subs.queryBuilder().where(SubscribeBeanDao.Properties.Code.eq(1001L)).build().unique();
		assertEquals("dota", found.getName());
		found.setSync(true);
		subs.update(found);
		assertTrue(subs.load(b.get_id()).getSync());
		// No subscription has code 7, so unique() gives null.
		assertNull(subs.queryBuilder().where(SubscribeBeanDao.Properties.Code.eq(7L)).build().unique());

		PushTabBeanDao push = session.getPushTabBeanDao();
		// "300" comes twice, and both copies are marked deleted.
		for (String t : new String[] { "100", "300", "200", "300" }) {
			PushTabBean p = new PushTabBean();
			p.setPushTime(t);
			p.setIsDelete("300".equals(t) ? "1" : "0");
			push.insertOrReplaceInTx(p);
		}
		// Four inserts leave three rows, so the second "300" replaced the first instead of adding
		// a row.
		assertEquals(3, push.loadAll().size());
		// IsDelete is matched against 1 and sorted by pushTime descending, so a deleted row with
		// the highest time comes first.
		assertEquals("300", push.queryBuilder().where(PushTabBeanDao.Properties.IsDelete.eq(1))
				.orderDesc(PushTabBeanDao.Properties.PushTime).build().list().get(0).getPushTime());
	}
}
