package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.fragment.StrategySyouFragment;
import com.telnovel.game.fragment.SubscibeGameFragment;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SharedPreferenceManager;

import java.text.MessageFormat;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The guide and search screens (J17-J19) against the stub server. Kept beside the tests until the screens compile
 * (they wait in the compiler excludes with RequestManager, PageCtrl and MainApplication); then move to src/test/java.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GuidesScreensTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	/** Lets the loopj answers and the handlers' delayed messages run. */
	private static void settle(int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static Fragment shown(StrategyMainActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	/** J17: the guides tab opens on the subscriptions, switches to mobile games (kept), and a game subscribed is stored. */
	@Test
	public void guidesTabSwitchesListsAndSubscribesAGame() throws Exception {
		StrategyMainActivity a = Robolectric.buildActivity(StrategyMainActivity.class).setup().get();
		settle(20);
		assertTrue(shown(a) instanceof SubscibeGameFragment);

		a.findViewById(R.id.syouBt).performClick();
		settle(30);
		assertTrue(shown(a) instanceof StrategySyouFragment);
		assertEquals(1, SharedPreferenceManager.read(a, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_INDEX_3_0", 0));

		new SyncUserRequestData(a).updateSubscribeGame(a, SyncUserRequestData.GameType.STRATEGY_GAME, "1001", "星海远征", 1,
				true);
		settle(10);
		assertTrue(MyDBUtils.getInstance(a).isSubRel(1001L));
	}

	/** J18: a guide opened by id shows its name, its figures and, from its menus, the menu grid. */
	@Test
	public void guideDetailShowsItsMenus() throws Exception {
		Intent in = new Intent().putExtra("t", "星海远征").putExtra("i", "2001");
		StrategyDetailActivity a = Robolectric.buildActivity(StrategyDetailActivity.class, in).setup().get();
		// the answers the screen asks for, handed to it as its request callbacks do
		a.updateAdvView(get(MessageFormat.format(GlobleConstant.URL_STRATEGY_INFO_SHOUYOU, "2001")));
		a.updateMenuView(get(MessageFormat.format(GlobleConstant.URL_STRATEGY_MENU, "2001")));
		settle(5);

		assertEquals("星海远征", ((TextView) a.findViewById(R.id.global_title_textview_title)).getText().toString());
		assertTrue(((LinearLayout) a.findViewById(R.id.contentLl)).getChildCount() > 0);
	}

	private static String get(String url) throws Exception {
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
	}

	/** J19: a typed word is kept in the history and opens the results page with it. */
	@Test
	public void searchKeepsTheWordAndOpensResults() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra(SearchActivity.SEARCH_CATEGORY, "strategy")).setup().get();
		settle(10);
		((AutoCompleteTextView) a.findViewById(R.id.actv_keyword)).setText("星海");
		a.findViewById(R.id.bt_search).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("星海", next.getStringExtra("EXTRA_KEYWORD"));
		assertTrue(SharedPreferenceManager.read(a, "cyou_pref", "history", "").contains("星海"));
	}
}
