/*
 * Starts the live-show activity and fragment directly under Robolectric, against StubServer
 * started once per class, and checks what the server's data puts on screen. waitFor polls up to
 * 300 times at 20 ms, idling the main looper so the network callbacks run, and then asserts the
 * condition, so a timeout fails the test. Both list checks wait until the adapter holds more items
 * than its header and footer views, which means at least one room row has arrived.
 */
package com.telnovel.game.show;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.db.ShowHistoryProvider;
import com.telnovel.game.fragment.ShowListFragment;
import com.telnovel.game.show.act.ShowHomePageActivity;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.view.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live-show screens, started directly, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 300 && !c.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.call());
	}

	/** The home lists the server's rooms (most viewers first) and its recommendations; a tap opens the room. */
	@Test
	public void homeListsRoomsAndOpensRoom() throws Exception {
		ShowHomePageActivity home = Robolectric.buildActivity(ShowHomePageActivity.class).setup().get();
		final XListView list = (XListView) home.findViewById(R.id.lv_show_roomlist);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.v_head_content).getVisibility());
		ListAdapter adapter = list.getAdapter();
		// Position getHeaderViewsCount is the first room row, and its left anchor name is expected
		// to be the top room's anchor.
		View row = adapter.getView(list.getHeaderViewsCount(), null, list);
		assertEquals("星海舰长", ((TextView) row.findViewById(R.id.tv_item_anchor_name1)).getText().toString());

		// Tapping the left room starts ShowRoomActivity, and the next started intent carries room
		// id 3001.
		row.findViewById(R.id.v_item_show_room_left).performClick();
		Intent in = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowRoomActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("3001", in.getStringExtra("roomid"));
		Cursor c = home.getContentResolver().query(ShowHistoryProvider.CONTENT_URI, null,
				ShowHistoryProvider.Columns.roomId + "=?", new String[] { "3001" }, null);
		// A history row for room 3001 is expected exactly when no user is logged in, so the check
		// holds in either login state.
		assertEquals(!PPUtil.isLogined(), c.getCount() == 1);
		c.close();

		// The room screen is built from the captured intent, so it gets the same room id and shows
		// that room's anchor and viewer count once they are loaded.
		final ShowRoomActivity room = Robolectric.buildActivity(ShowRoomActivity.class, in).setup().get();
		waitFor(() -> "主播：星海舰长".equals(((TextView) room.findViewById(R.id.show_room_anchor)).getText().toString()));
		assertEquals("1520人在看", ((TextView) room.findViewById(R.id.show_room_count)).getText().toString());
	}

	/** The show list's header shows the server's recommended rooms, as the home's does. */
	@Test
	public void showListHeaderShowsRecommendedRooms() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShowListFragment()).commitNow();
		final XListView list = (XListView) host.findViewById(R.id.lv_show_roomlist);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(View.VISIBLE, host.findViewById(R.id.v_head_content).getVisibility());
	}
}
