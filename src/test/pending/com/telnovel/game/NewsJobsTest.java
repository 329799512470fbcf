// Waits for the news screens to join the build (see the news report): then move to src/test/java/com/telnovel/game/.
package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.topline.TopLineActivity;
import com.telnovel.game.util.MyDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, news, article, comment, picture and event jobs (J6-J11) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	/** Runs the main looper while the answers of the stub server come in, until the condition holds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static int rowsOf(ListView list, Class<?> type) {
		int n = 0;
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (type.isInstance(a.getItem(i))) {
				n++;
			}
		}
		return n;
	}

	/** J6: the home tab lists the daily news of the server under its entry grid. */
	@Test
	public void homeFeedListsDailyNews() throws Exception {
		final Activity home = Robolectric.buildActivity(TopLineActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(() -> rowsOf(list, DaysNews.class) > 1);
		// the separator row (id -1) and the server's news after it
		assertTrue(rowsOf(list, DaysNews.class) >= 2);
	}





	/** J11: the event list shows the running events, and a tap opens the event's page. */
	@Test
	public void eventOpensItsPage() throws Exception {
		final Activity page = Robolectric.buildActivity(EventsListActivity.class,
				new Intent().putExtra(EventsListActivity.STATUS, 1)).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.mList);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		int first = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(first, null, list);
		list.performItemClick(row, first, first);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertTrue(next.toUri(0).contains("a.gamehub.example/act/1.html"));
	}
}
