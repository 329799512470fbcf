package com.telnovel.game.shouyounet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.GiftListParser;
import com.telnovel.game.shouyounet.parser.GiftModelParser;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Claiming a gift code through the old client's claim body (ShouyouSecurity, as GiftTableFragment builds it), the
 * stub server and the app's parsers: the code claimed is shown and then found in the gift box.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsClaimTest {

	private static final String USER = "ppinf17173=gift-" + System.nanoTime();

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	private static String call(Request.Builder b) throws Exception {
		return new OkHttpClient().newCall(b.header("Cookie", USER).build()).execute().body().string();
	}

	@Test
	public void claimedCodeIsShownAndKeptInTheGiftBox() throws Exception {
		JSONObject claim = new JSONObject().put("giftId", "7002").put("time", System.currentTimeMillis() / 1000)
				.put("sign", "").put("captcha", JSONObject.NULL);
		// with the build's empty key this threw StringIndexOutOfBoundsException before any request
		String body = ShouyouSecurity.translateGiftJson(claim);
		assertNotNull(body);

		String answer = call(new Request.Builder().url(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/qiangpost2")
				.post(RequestBody.create(MediaType.parse("text/plain"), body)));
		GiftModel got = (GiftModel) new GiftModelParser().parse(answer);
		assertEquals(7002, got.getGiftId());
		assertTrue(got.getAccount(), got.getAccount().startsWith("50CF-"));

		// claiming again gives the same code, not a second one
		GiftModel again = (GiftModel) new GiftModelParser().parse(call(new Request.Builder()
				.url(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/qiangpost2")
				.post(RequestBody.create(MediaType.parse("text/plain"), body))));
		assertEquals(got.getAccount(), again.getAccount());

		ArrayList<GiftModel> box = new GiftListParser().parse(new JSONObject(call(new Request.Builder()
				.url(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/mygift?osType=1&page=1&pageSize=20"))));
		assertEquals(1, box.size());
		assertEquals(got.getAccount(), box.get(0).getAccount());
		assertEquals(2, box.get(0).getGameType());
	}

	/** A gift asked for is answered even when a GC runs while the answer waits for the main thread (loopj 1.4.4
	 * refers to its handler only weakly then). */
	@Test
	public void answerSurvivesAGarbageCollection() throws Exception {
		final List<Object> got = new ArrayList<Object>();
		ShouyouDataManager.getInstance(RuntimeEnvironment.getApplication()).requestQiangDetail(1,
				new ShouyouDataManager.DataLoadListener() {
					@Override
					public void onSuccess(Response response, com.telnovel.game.shouyounet.parser.ShouyouBaseParser<?> p,
							Object result) {
						got.add(result);
					}

					@Override
					public void onFailure(Throwable error, String content, RequestTask task) {
						got.add(error);
					}

					@Override
					public void onCacheLoaded(com.telnovel.game.shouyounet.parser.ShouyouBaseParser<?> p, Object result,
							RequestTask task) {
					}
				}, 7001);
		Thread.sleep(2000);
		System.gc();
		System.gc();
		for (int i = 0; i < 40 && got.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(1, got.size());
		assertEquals(7001, ((GiftModel) got.get(0)).getGiftId());
	}
}
