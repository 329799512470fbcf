package com.telnovel.game.shouyougame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.ui.classify.BreakGameActivity;
import com.telnovel.game.shouyougame.ui.classify.ClassifyAcitivity;
import com.telnovel.game.shouyougame.ui.classify.GameClassify2Activity;
import com.telnovel.game.shouyougame.ui.classify.GameClassifyAcitivity;
import com.telnovel.game.shouyougame.ui.game.DailyRecommendActivity;
import com.telnovel.game.shouyougame.ui.must.MustPlayAcitivity;
import com.telnovel.game.shouyougame.ui.myreport.MyReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 categories, J25 curated lists, J29 my report: the games section's screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamesScreensTest {

	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		return a;
	}

	/** The texts on screen, "|" after each. */
	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void aCategoryOpensItsGames() throws Exception {
		ClassifyAcitivity grid = open(ClassifyAcitivity.class, new Intent());
		assertTrue(texts(grid), texts(grid).contains("角色扮演|休闲益智|赛车竞速|端游MMO|"));
		// the cell holding the name opens the category
		View name = grid.getWindow().getDecorView().findViewById(R.id.tvClassiftName);
		((View) name.getParent().getParent()).performClick();
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(GameClassify2Activity.class.getName(), next.getComponent().getClassName());

		String games = texts(open(GameClassify2Activity.class, next));
		assertTrue(games, games.contains("星海远征|") && games.contains("剑影江湖|"));
		assertFalse(games, games.contains("像素农场"));

		// the filter page of the same category, its panel folded by the title's filter button
		GameClassifyAcitivity filter = open(GameClassifyAcitivity.class, next);
		assertTrue(texts(filter).contains("星海远征|"));
		filter.findViewById(R.id.global_title_right_custom_btn).performClick();
		assertFalse(texts(filter).contains("9分以上"));
	}

	@Test
	public void crackedGamesOfEveryCategory() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		PageCtrl.start2BreakGameActivity(from);
		String games = texts(open(BreakGameActivity.class, shadowOf(from).getNextStartedActivity()));
		assertTrue(games, games.contains("破解游戏|") && games.contains("像素农场|"));
		assertFalse(games, games.contains("星海远征"));
	}

	@Test
	public void mustPlayAndDailyPicksShowRecommendedGames() throws Exception {
		String must = texts(open(MustPlayAcitivity.class, new Intent()));
		assertTrue(must, must.startsWith("必玩游戏|") && must.contains("像素农场|"));
		String daily = texts(open(DailyRecommendActivity.class, new Intent()));
		assertTrue(daily, daily.startsWith("每日精品|") && daily.contains("像素农场|"));
		assertFalse(daily, daily.contains("疾风赛车"));
	}

	@Test
	public void myReportAnalysesTheInstalledGames() throws Exception {
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.starsea";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
		String report = texts(open(MyReportActivity.class, new Intent()));
		assertTrue(report, report.contains("你最爱玩角色扮演类游戏|"));
		assertTrue(report, report.contains("我装的游戏（1款）|星海远征|角色扮演|"));
	}
}
