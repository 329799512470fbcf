package com.telnovel.game.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.MyGiftActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.SearchResultActivity;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.GiftDialogUtil;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.LoginDialog;
import com.zenlanor.platformsdk.PassportActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The gift jobs through the screens: the gift centre's lists and search, a gift's detail, the gift box. */
@RunWith(RobolectricTestRunner.class)
public class GiftsJobsTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@After
	public void signOut() {
		PPUtil.logout();
	}

	/** Lets the loopj answers (on their own threads) post back and run. */
	private static void settle(int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The texts on screen, in order. */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('|');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					sb.append(texts(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}

	/** A gift's detail once its table (loaded from the server) is on screen. */
	private static GiftDetailActivity detail(Intent in) throws Exception {
		GiftDetailActivity d = Robolectric.buildActivity(GiftDetailActivity.class, in).setup().get();
		for (int i = 0; i < 200 && d.findViewById(R.id.btn_giftdetail_get) == null; i++) {
			settle(1);
		}
		settle(2);
		return d;
	}

	private static String list(Activity a) throws Exception {
		settle(20);
		ListView lv = (ListView) a.findViewById(R.id.gift_listview);
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 4000);
		return texts(lv);
	}

	/** Signs in as a user does: the sign-in stand-in's page, a name and a password. */
	private static void signIn() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<PPUserBean> done = new ArrayList<>();
		PPUtil.passportAuth(host, new PPUtil.LoginCallback() {
			@Override
			public void onLoginSuccess(PPUserBean userBean) {
				done.add(userBean);
			}

			@Override
			public void onLoginFail(String msg) {
			}

			@Override
			public void onCancel() {
			}
		});
		Activity page = Robolectric.buildActivity(PassportActivity.class, shadowOf(host).getNextStartedActivity()).setup()
				.get();
		((EditText) page.findViewById(android.R.id.text1)).setText("gift" + System.nanoTime());
		((EditText) page.findViewById(android.R.id.text2)).setText("123456");
		page.findViewById(android.R.id.button1).performClick();
		for (int i = 0; i < 100 && done.isEmpty(); i++) {
			settle(1);
		}
		assertTrue(PPUtil.isLogined());
	}

	/** The centre opens on recommended mobile gifts; latest, forecast, tao and PC switch the list; search finds a gift. */
	@Test
	public void centreListsAndSearch() throws Exception {
		GiftCentreActivity a = Robolectric.buildActivity(GiftCentreActivity.class).setup().get();
		String shown = list(a);
		assertTrue(shown, shown.contains("星海远征新手礼包"));
		assertFalse(shown, shown.contains("剑影江湖首测预约礼包"));

		a.findViewById(R.id.gift_centre_radio_latest).performClick();
		shown = list(a);
		assertTrue(shown, shown.contains("剑影江湖首测预约礼包"));

		a.findViewById(R.id.gift_centre_radio_forecast).performClick();
		shown = list(a);
		assertTrue(shown, shown.contains("星海远征周年庆预告礼包"));
		assertFalse(shown, shown.contains("星海远征新手礼包"));

		a.findViewById(R.id.gift_centre_radio_tao).performClick();
		shown = list(a);
		assertTrue(shown, shown.contains("星海远征新手礼包"));
		assertFalse(shown, shown.contains("星海远征周年庆预告礼包"));

		a.findViewById(R.id.gift_centre_radio_recommend).performClick();
		a.findViewById(2 /* the title's PC button */).performClick();
		shown = list(a);
		assertTrue(shown, shown.contains("魔域战记端游特权礼包"));
		assertFalse(shown, shown.contains("星海远征新手礼包"));

		// the app's switches (search with its gift tab among them) come from the server at the start
		for (int i = 0; i < 100 && !SystemProperty.SC_search; i++) {
			settle(1);
		}
		a.findViewById(R.id.gift_centre_edittext).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchActivity.GIFT, search.getStringExtra(SearchActivity.SEARCH_CATEGORY));
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		((AutoCompleteTextView) s.findViewById(R.id.actv_keyword)).setText("像素");
		s.findViewById(R.id.bt_search).performClick();
		Intent results = shadowOf(s).getNextStartedActivity();
		SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
		settle(30);
		shown = texts(r.getWindow().getDecorView());
		assertTrue(shown, shown.contains("像素农场春季礼包"));
	}

	/** Signed in, from the gifts tab, "领取礼包" claims a code, the dialog shows it (and copies it), tao hands out a given code, the gift box lists the gift. */
	@Test
	public void claimShowsTheCodeAndKeepsItInTheBox() throws Exception {
		signIn();
		// the gifts tab, its latest list, the row of 剑影江湖's gift
		GiftCentreActivity centre = Robolectric.buildActivity(GiftCentreActivity.class).setup().get();
		centre.findViewById(R.id.gift_centre_radio_latest).performClick();
		list(centre);
		ListView lv = (ListView) centre.findViewById(R.id.gift_listview);
		int row = lv.getHeaderViewsCount();
		while (((GiftModel) lv.getAdapter().getItem(row)).getGiftId() != 7003) {
			row++;
		}
		lv.performItemClick(null, row, 0);
		Intent in = shadowOf(centre).getNextStartedActivity();
		GiftDetailActivity d = detail(in);
		TextView get = (TextView) d.findViewById(R.id.btn_giftdetail_get);
		assertEquals("领取礼包", get.getText().toString());
		get.performClick();
		settle(20);

		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof GiftDialogUtil);
		String code = ((TextView) shown.findViewById(R.id.tv_gift_account)).getText().toString();
		assertTrue(code, code.startsWith("5251-"));

		shown.findViewById(R.id.btn_gift_copy_account).performClick();
		assertEquals(code, ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// from the tao list the same gift hands out a code already given
		GiftDetailActivity t = detail(in.putExtra(GiftDetailActivity.REQUEST_FORM_TAOLIST, true));
		get = (TextView) t.findViewById(R.id.btn_giftdetail_get);
		assertEquals("开始淘号", get.getText().toString());
		get.performClick();
		settle(20);
		Dialog tao = ShadowDialog.getLatestDialog();
		assertEquals("继续淘号", ((TextView) tao.findViewById(R.id.btn_gift_operate)).getText().toString());
		assertTrue(((TextView) tao.findViewById(R.id.tv_gift_account)).getText().toString().startsWith("5251-"));

		MyGiftActivity box = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		String mine = list(box);
		assertTrue(mine, mine.contains("剑影江湖首测预约礼包"));
	}

	/** A gift that asks for a captcha: its picture comes, and four tiles tapped give the 32-character answer. */
	@Test
	public void captchaGivesTheTappedTiles() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GiftCaptchaDialog captcha = new GiftCaptchaDialog(host);
		final List<String> answer = new ArrayList<>();
		captcha.setListener(answer::add);
		captcha.show();
		ViewGroup grid = (ViewGroup) captcha.findViewById(R.id.gd_dialog_choose_layout);
		for (int i = 0; i < 100 && grid.getChildCount() < 3; i++) {
			settle(1);
		}
		// row 0 column 0, row 1 column 2, row 2 column 1, row 0 column 2
		int[][] taps = { { 0, 0 }, { 1, 2 }, { 2, 1 }, { 0, 2 } };
		for (int[] t : taps) {
			((ViewGroup) grid.getChildAt(t[0])).getChildAt(t[1]).performClick();
		}
		assertEquals("00000000" + "00020001" + "00010002" + "00020000", answer.get(0));
		assertFalse(captcha.isShowing());
	}

	/** Signed out, the claim button asks the user to sign in first, and the prompt's 登录 opens the sign-in. */
	@Test
	public void signedOutClaimAsksToSignIn() throws Exception {
		Intent in = new Intent().putExtra(GiftDetailActivity.REQUEST_GIFT_ID, 7001);
		GiftDetailActivity d = detail(in);
		d.findViewById(R.id.btn_giftdetail_get).performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(shown), shown instanceof LoginDialog);
		assertTrue(shown.isShowing());
		assertEquals("才能领取礼包", ((TextView) shown.findViewById(R.id.tv_logindialog_titlecontent)).getText().toString());
		// its login button, with its word, opens the sign-in page
		TextView login = (TextView) shown.findViewById(R.id.btn_logindialog_login);
		assertEquals("登录", login.getText().toString());
		login.performClick();
		assertEquals(PassportActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/** The sizes of the statistics posts (/collect) the server printed, in order. */
	private static List<Integer> collectPosts(ByteArrayOutputStream out) {
		List<Integer> sizes = new ArrayList<>();
		Matcher m = Pattern.compile("tracker: post /collect \\((\\d+) bytes\\)").matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
		while (m.find()) {
			sizes.add(Integer.parseInt(m.group(1)));
		}
		return sizes;
	}

	/** A claim's statistics post takes along the record a failed post stored before, and storage is emptied once sent. */
	@Test
	public void claimStatisticsTakeTheStoredOnesAlong() throws Exception {
		String stored = "{\"serviceName\":\"星海远征\",\"serviceId\":\"7001\",\"itemType\":\"3\",\"operatorType\":\"2\",\"operatorDate\":\"1765900000000\",\"gameCode\":\"1001\"}";
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		SharedPreferenceManager.write(app, "com_zenlanor_statistical_data", "statistical_data", "[" + stored + "]");
		GiftDetailActivity d = detail(new Intent().putExtra(GiftDetailActivity.REQUEST_GIFT_ID, 7001));
		PrintStream was = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			d.findViewById(R.id.btn_giftdetail_get).performClick();
			for (int i = 0; i < 100 && collectPosts(out).size() < 1; i++) {
				settle(1);
			}
			d.findViewById(R.id.btn_giftdetail_get).performClick();
			for (int i = 0; i < 100 && collectPosts(out).size() < 2; i++) {
				settle(1);
			}
			settle(4);
		} finally {
			System.setOut(was);
		}
		List<Integer> posts = collectPosts(out);
		// the first claim's post holds the stored record too (and a comma), the second only its own
		assertEquals(String.valueOf(posts), stored.getBytes(StandardCharsets.UTF_8).length + 1, posts.get(0) - posts.get(1));
		assertEquals("", SharedPreferenceManager.read(app, "com_zenlanor_statistical_data", "statistical_data", ""));
	}
}
