package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mine jobs through the screens a user reaches from the mine tab and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/** J38: a message opened from the message centre shows its whole text; back closes it. */
	@Test
	public void messageDetailShowsTheMessage() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
				.putExtra(MessageDetailActivity.MESSAGE_DETAIL_STRING, "星海远征新版本上线，舰队副本来了");
		MessageDetailActivity a = Robolectric.buildActivity(MessageDetailActivity.class, in).setup().get();
		assertEquals("星海远征新版本上线，舰队副本来了", ((TextView) a.findViewById(R.id.msg_detail)).getText().toString());
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	/** J32: the settings' about rows open one page each; only "about us" shows the version. */
	@Test
	public void aboutPagesShowTheirCategory() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AboutMeActivity.class)
				.putExtra(AboutMeActivity.ABOUT_ME_CATEGORY, AboutMeActivity.ABOUT_ME_DISCLAIMER);
		AboutMeActivity a = Robolectric.buildActivity(AboutMeActivity.class, in).setup().get();
		assertEquals("免责声明", ((TextView) a.findViewById(R.id.about_me_title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.about_me_version).getVisibility());

		in = new Intent(RuntimeEnvironment.getApplication(), AboutMeActivity.class)
				.putExtra(AboutMeActivity.ABOUT_ME_CATEGORY, AboutMeActivity.ABOUT_ME);
		a = Robolectric.buildActivity(AboutMeActivity.class, in).setup().get();
		assertEquals("关于我们", ((TextView) a.findViewById(R.id.about_me_title)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.about_me_version)).getText().toString().startsWith("当前版本："));
	}
}
