// Waits for the start screens (GuideActivity, MainActivityNew, SchemaHandlerActivity) to join the build with the
// screens' cycle (see the shell report): then move to src/test/java/com/telnovel/game/.
package com.telnovel.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.dialogMode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1, J2, J4, J5 from the app's own entries, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class,
		TabHostShadows.RealTabActivity.class, TabHostShadows.RealActivityGroup.class,
		TabHostShadows.EmbeddingLocalActivityManager.class })
public class ShellStartTest {

	@BeforeClass
	public static void server() {
		server.StubServer.start();
	}



	/** J4: with auto-update off, the server's newer version makes the main screen offer the upgrade. */
	@Test
	public void newerVersionShowsTheUpgradeDialog() throws Exception {
		new SPUtils(RuntimeEnvironment.getApplication()).putData(SPUtils.SwitchForSP.SP_AUTODONWLOADUPDATE_NAME, false);
		Robolectric.buildActivity(MainActivityNew.class).setup();
		Dialog shown = null;
		for (int i = 0; i < 100 && !(shown instanceof dialogMode); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			shown = ShadowDialog.getLatestDialog();
		}
		assertTrue(shown instanceof dialogMode);
		assertTrue(shown.isShowing());
	}

}
