/*
 * Exercises the Changyan comment client against the stub server: the SDK is set up with an access
 * token, a topic is loaded, a comment is posted to it and the comment list is read back, and a
 * blank comment is checked to fail. Each request answers through a listener callback, which Result
 * records and await waits for while pumping the main looper.
 */
package com.sohu.changyan;

import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;
import com.sohu.changyan.model.response.CYCommentsResponse;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.sohu.changyan.model.response.CYPostCommentResponse;
import com.sohu.changyan.oauthapi.CYOAuthApi;
import com.sohu.changyan.shareapi.CYShareApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A comment posted through the Changyan client reaches the comment server and is read back. */
@RunWith(RobolectricTestRunner.class)
public class VendorsJobsTest {
	private CYOAuthApi mAuth;
	private CYShareApi mShare;

	/** Collects one request's answer. */
	static class Result<T> implements CYRequestListener<T> {
		/**
		 * Holds whichever callback arrived; both callbacks set done, so await stops on success and
		 * failure alike.
		 */
		T value;
		CYException error;
		boolean done;

		public void onCYRequestSucceeded(T t) {
			value = t;
			done = true;
		}

		public void onCYRequestFailed(CYException e) {
			error = e;
			done = true;
		}

		/**
		 * Polls up to 400 times, 25 ms apart, idling the main looper each time so callbacks posted
		 * to it can run; fails with no answer after about ten seconds.
		 */
		Result<T> await() throws InterruptedException {
			for (int i = 0; i < 400 && !done; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(25);
			}
			assertTrue("no answer", done);
			return this;
		}
	}

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void setUp() {
		// as CommentListActivity.initCYanApi does
		Changyan cyan = Changyan.getInstance();
		cyan.initInstance("client", "secret", null);
		mAuth = cyan.getOAuthApi();
		mAuth.setCYAccessToken("token", 9999999, "android");
		mShare = cyan.getShareApi();
	}

	@Test
	public void postedCommentIsReadBack() throws Exception {
		Result<CYLoadInfoResponse> topic = new Result<>();
		mShare.getTopicInfo("vendors-9001_7", "vendors-9001_7", "CyouGame", null, null, "time", null, 20, topic);
		assertNull(topic.await().error);
		// The count before posting lets the list check expect exactly one more comment.
		int before = topic.value.cmt_sum;

		Result<CYPostCommentResponse> post = new Result<>();
		mAuth.postComment(topic.value.topic_id, "攻略写得很清楚", null, -1L, null, null, post);
		assertNull(post.await().error);
		assertTrue(post.value.id > 0);

		Result<CYCommentsResponse> page = new Result<>();
		mShare.getCommentList(topic.value.topic_id, "time", null, 20, 1, page);
		assertNull(page.await().error);
		assertEquals(before + 1, page.value.comments.size());
		// With the list sorted by time, the newly posted comment is expected to come first.
		CYComment first = page.value.comments.get(0);
		assertEquals("攻略写得很清楚", first.content);
		assertNotNull(first.passport.nickname);
	}

	@Test
	public void emptyCommentIsRefusedAsHttpFailure() throws Exception {
		Result<CYPostCommentResponse> post = new Result<>();
		// A single space as content is expected to fail as an HTTP failure, leaving value null.
		mAuth.postComment(100001, " ", null, -1L, null, null, post);
		assertNull(post.await().value);
		assertEquals(CYException.CE_HTTP_FAILED, post.error.error_code);
	}
}
