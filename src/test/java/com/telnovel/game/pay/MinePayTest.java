package com.telnovel.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.telnovel.game.GlobleConstant;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * J36 (pay to verify the account) as PayActivity reads it: the server makes an Alipay order, the payment
 * stand-in answers that nothing was paid, and the verify flags stay unset.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePayTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	private static String get(String url) throws Exception {
		return new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", "ppinf17173=pay-test").build())
				.execute().body().string();
	}

	@Test
	public void orderIsMadeButNotPaid() throws Exception {
		PayAlipayContent order = PayParser.createAlipayFromJSON(get(GlobleConstant.URL_PAY_ALIPAY));
		assertEquals(0, order.getErrno());
		assertFalse(order.getPayInfo().isEmpty());

		String raw = new PayTask(Robolectric.buildActivity(Activity.class).get()).pay(order.getPayInfo(), true);
		// not "9000": PayActivity shows "支付失败" and starts no flag polling
		assertEquals("6001", new PayResult(raw).getResultStatus());

		PayFlagContent flag = PayParser.createFlagFromJSON(get(GlobleConstant.URL_PAY_FLAG));
		assertEquals(0, flag.getErrno());
		assertEquals(0, flag.getTradeStatus());
		assertEquals(0, flag.getAlipay());
	}
}
