/*
 * Checks two gift rules against StubServer by using the app's singletons directly. The hint test
 * swaps ShouyouDataManager's static instance for one that answers the gift list at once, runs
 * GiftHintManager.init, then restores the instance. The detail test opens GiftDetailActivity with
 * and without the no-strategy extra and waits for the layout loaded from the server.
 */
package com.telnovel.game.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SystemProperty;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The gift rules that were slips. */
@RunWith(RobolectricTestRunner.class)
public class GiftsRulesTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/**
	 * Each round sleeps 50 ms of real time so loopj's background threads can finish, then runs 100
	 * ms worth of the main-looper tasks they posted.
	 */
	private static void settle(int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Only the id and the game code are set, the two fields the hint rule is checked on here.
	 */
	private static GiftModel gift(int giftId, int gameCode) {
		GiftModel g = new GiftModel();
		g.setGiftId(giftId);
		g.setGameCode(gameCode);
		return g;
	}

	/** A new gift of game 8123 is no hint for a user who subscribed to game 98123 only. */
	@Test
	public void giftHintMatchesWholeGameCodes() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		SubscribeRel sub = new SubscribeRel();
		// "8123" is a substring of "98123", so matching by containment would also accept gift
		// 9001.
		sub.setGameCode("98123");
		MyDBUtils.getInstance(ctx).addSubRel(sub);
		final ArrayList<GiftModel> answer = new ArrayList<GiftModel>();
		answer.add(gift(9001, 8123));
		answer.add(gift(9002, 98123));
		// the gift list the server answers, handed to the hint as its request callback does
		ShouyouDataManager answering = new ShouyouDataManager(ctx) {
			@Override
			public RequestTask requestGiftlist(DataLoadListener l, String codes, int tag, int type, int page, int size,
					int cache) {
				// The list is delivered synchronously inside the request call, so hints is filled
				// by the time init returns and can be asserted at once.
				l.onSuccess(null, null, answer);
				return null;
			}
		};
		// The singleton field is private, so reflection replaces it. The finally block puts the
		// old value back even if init throws.
		Field instance = ShouyouDataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object was = instance.get(null);
		instance.set(null, answering);
		final ArrayList<UserGiftModel> hints = new ArrayList<UserGiftModel>();
		try {
			GiftHintManager.init(ctx, new GiftHintManager.GiftHintListener() {
				@Override
				public void onGetHintResult(ArrayList<UserGiftModel> hintGifts) {
					hints.addAll(hintGifts);
				}
			});
		} finally {
			instance.set(null, was);
		}
		// Only gift 9002, whose game code equals the subscribed 98123, becomes a hint.
		assertEquals(1, hints.size());
		assertEquals(9002, hints.get(0).getGiftId());
	}

	/** A gift opened with no_strategy=true (as StrategyUtil opens it from a guide) has no guide button. */
	@Test
	public void noStrategyHidesTheGuideButton() throws Exception {
		// Waits up to 100 rounds for the server's switches to set SC_strategy, so both runs below
		// start with the strategy switch already on.
		for (int i = 0; i < 100 && !SystemProperty.SC_strategy; i++) {
			settle(1);
		}
		Intent in = new Intent().putExtra(GiftDetailActivity.REQUEST_GIFT_ID, 7002)
				.putExtra(GiftDetailActivity.REQUEST_NONEED_STRATEGY, true);
		GiftDetailActivity d = Robolectric.buildActivity(GiftDetailActivity.class, in).setup().get();
		// The zone button is absent until the detail loaded from the server is on screen.
		for (int i = 0; i < 200 && d.findViewById(R.id.btn_giftdetail_zone) == null; i++) {
			settle(1);
		}
		assertEquals(View.GONE, d.findViewById(R.id.btn_giftdetail_zone).getVisibility());

		// The same intent is reused, and putExtra replaces the earlier true with false.
		d = Robolectric.buildActivity(GiftDetailActivity.class, in.putExtra(GiftDetailActivity.REQUEST_NONEED_STRATEGY,
				false)).setup().get();
		for (int i = 0; i < 200 && d.findViewById(R.id.btn_giftdetail_zone) == null; i++) {
			settle(1);
		}
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_giftdetail_zone).getVisibility());
	}
}
