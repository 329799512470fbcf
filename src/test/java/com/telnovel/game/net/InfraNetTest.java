package com.telnovel.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

/** The loopj clients of WebService against the stub server: requests side by side, answers waiting through a GC. */
@RunWith(RobolectricTestRunner.class)
public class InfraNetTest {

	private static final String CMS = "http://api.gamehub.example/cms/rest/cont/daysNews";
	private static final String CYAN = "http://changyan.sohu.com/api/2/topic/count?client_id=x&topic_source_id=news_3001";

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** Answers are only noted (url -> body); no handler is kept by the test, so only the client can keep them. */
	private static void send(final String url, boolean shared, final List<String> answers) {
		AsyncHttpResponseHandler h = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, String content) {
				answers.add(url + " -> " + content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				answers.add(url + " -> " + error);
			}
		};
		if (shared) {
			WebService.requestGet(url, null, h);
		} else {
			WebService.requestGet(url, h);
		}
	}

	private static void await(List<String> answers, int n) throws Exception {
		for (int i = 0; i < 1500 && answers.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(answers.toString(), n, answers.size());
	}

	/** One client's requests to two hosts at once: each answer comes from the host it asked (loopj shared one context). */
	@Test
	public void requestsSideBySideKeepTheirHosts() throws Exception {
		List<String> answers = new CopyOnWriteArrayList<>();
		for (int i = 0; i < 200; i++) {
			send(i % 2 == 0 ? CMS : CYAN, true, answers);
		}
		await(answers, 200);
		for (String a : answers) {
			assertTrue(a, a.startsWith(CMS) ? a.contains("\"success\":true") : a.contains("{\"result\":{\"news_3001\""));
		}
	}

	/** Answers already in and waiting for the main looper survive a GC (loopj holds a handler only weakly). */
	@Test
	public void waitingAnswersSurviveAGc() throws Exception {
		List<String> answers = new CopyOnWriteArrayList<>();
		for (int i = 0; i < 6; i++) {
			send(CMS, i % 2 == 0, answers);
		}
		Thread.sleep(1500);
		System.gc();
		Thread.sleep(100);
		System.gc();
		await(answers, 6);
	}
}
