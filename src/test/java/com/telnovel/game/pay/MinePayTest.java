/*
 * Drives account verification by payment against the stub server at two levels. The first test
 * makes the raw calls PayActivity relies on: an OkHttp client with a session cookie, the pay
 * parsers and the Alipay SDK's PayTask. The second test works the screen itself, from tapping a
 * row through sign-in to the failure toast. The server is started once for the class, and both
 * tests expect the payment to come back unpaid.
 */
package com.telnovel.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.R;
import com.zenlanor.platformsdk.PassportActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Paying to verify the account, as PayActivity reads it: the server makes an Alipay order, the payment
 * stand-in answers that nothing was paid, and the verify flags stay unset.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePayTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	private static String get(String url) throws Exception {
		// Every request sends a ppinf17173 cookie, so the server sees a session on both the order
		// call and the flag call.
		return new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", "ppinf17173=pay-test").build())
				.execute().body().string();
	}

	@Test
	public void orderIsMadeButNotPaid() throws Exception {
		// errno 0 and a non-empty payInfo mark an order that can be handed to PayTask.
		PayAlipayContent order = PayParser.createAlipayFromJSON(get(GlobleConstant.URL_PAY_ALIPAY));
		assertEquals(0, order.getErrno());
		assertFalse(order.getPayInfo().isEmpty());

		String raw = new PayTask(Robolectric.buildActivity(Activity.class).get()).pay(order.getPayInfo(), true);
		// not "9000": PayActivity shows "支付失败" and starts no flag polling
		assertEquals("6001", new PayResult(raw).getResultStatus());

		// Because nothing was paid, the flag query reports errno 0 but leaves tradeStatus and
		// alipay both at 0.
		PayFlagContent flag = PayParser.createFlagFromJSON(get(GlobleConstant.URL_PAY_FLAG));
		assertEquals(0, flag.getErrno());
		assertEquals(0, flag.getTradeStatus());
		assertEquals(0, flag.getAlipay());
	}

	private static void tapAndConfirm(Activity page, int row) {
		page.findViewById(row).performClick();
		// Each row tap opens a confirmation dialog, and its positive button starts the action.
		// Idling the main looper then runs whatever the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(String text) throws Exception {
		// Polls up to 1000 times at 20 ms each, about 20 s in all, idling the main looper so that
		// replies posted there can turn into toasts.
		for (int i = 0; i < 1000 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** On the screen: a signed-out user signs in first; Alipay then answers unpaid, WeChat gets no order. */
	@Test
	public void payScreenTellsTheUserItIsUnpaid() throws Exception {
		PayActivity page = Robolectric.buildActivity(PayActivity.class).setup().get();
		assertEquals("未验证", ((TextView) page.findViewById(R.id.pay_alipay_type)).getText().toString());
		// This first tap comes while signed out, so it starts the sign-in screen instead of
		// paying. That started intent is taken from the page and used to build PassportActivity.
		tapAndConfirm(page, R.id.pay_alipay);
		Activity login = Robolectric.buildActivity(PassportActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(android.R.id.text1)).setText("reader01");
		((EditText) login.findViewById(android.R.id.text2)).setText("123456");
		login.findViewById(android.R.id.button1).performClick();
		waitForToast("登录成功");

		tapAndConfirm(page, R.id.pay_alipay);
		waitForToast("支付失败");
		assertEquals("未验证", ((TextView) page.findViewById(R.id.pay_alipay_type)).getText().toString());

		// Clearing the toast record makes the next wait look for a new failure toast, not the one
		// left over from the Alipay attempt.
		ShadowToast.reset();
		tapAndConfirm(page, R.id.pay_wechat); // slip: the WeChat button's message had no case, so nothing happened
		waitForToast("支付失败");
		// The WeChat row's label also keeps its initial text.
		assertEquals("未验证", ((TextView) page.findViewById(R.id.pay_wechat_type)).getText().toString());
	}
}
