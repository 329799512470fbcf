/*
 * Checks the comment round trip against StubServer. call() sends a request through the CyanClient
 * singleton, pumps the Robolectric main looper until the loopj handler reports back, and parses
 * the body as JSON. The test loads a topic, posts to its topic_id, then loads it again.
 */
package com.telnovel.game.cyan;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's comment client (request types 301 load, 304 post) posts a comment and reads it back. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@BeforeClass
	public static void setUp() {
		// Started once for the whole class, before any request is sent.
		StubServer.start();
	}

	/** Sends one Changyan request through CyanClient and waits for its answer on the main looper. */
	static JSONObject call(int reqType, JSONObject params) throws Exception {
		// One-element arrays let the anonymous handler hand its results to this method, which
		// reads them after the loop.
		final String[] answer = new String[1];
		final boolean[] done = new boolean[1];
		CyanClient.getInstance().requestData(reqType, params.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				answer[0] = content;
				done[0] = true;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				done[0] = true;
			}
		});
		// The handler runs on the main looper, so that looper has to be idled. 400 rounds of 20 ms
		// give up after about 8 seconds.
		for (int i = 0; i < 400 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A failure or a timeout leaves answer[0] null, so the test fails here rather than in the
		// JSON parse.
		assertNotNull("no answer to " + reqType, answer[0]);
		return new JSONObject(answer[0]);
	}

	@Test
	public void postedCommentIsReadBack() throws Exception {
		JSONObject load = new JSONObject().put(CyanClient.TOPIC_SOURCE_ID, "news-test_9").put(CyanClient.PAGE_SIZE, 20);
		JSONObject topic = call(301, load);
		int topicId = topic.getInt("topic_id");
		// optInt gives 0 when the first load reports no cmt_sum.
		int before = topic.optInt("cmt_sum");

		JSONObject posted = call(304, new JSONObject().put(CyanClient.TOPIC_ID, topicId).put(CyanClient.CONTENT, "舰队副本很好玩"));
		assertTrue(posted.optLong("id") > 0);

		JSONObject again = call(301, load);
		assertEquals(before + 1, again.getInt("cmt_sum"));
		// Expects the newest comment first in the list.
		assertEquals("舰队副本很好玩", again.getJSONArray("comments").getJSONObject(0).getString("content"));
	}
}
