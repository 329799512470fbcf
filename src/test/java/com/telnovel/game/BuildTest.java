package com.telnovel.game;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The build joins the checked-in R classes of the state and swipe views to the resources aapt makes. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

	@Test
	public void checkedInStateViewIdsReachTheirLayouts() {
		Application app = RuntimeEnvironment.getApplication();
		View loading = LayoutInflater.from(app).inflate(com.evnolin.android.component.state.view.R.layout.sv_loading, null);
		assertNotNull(loading.findViewById(com.evnolin.android.component.state.view.R.id.progressBar));
		assertEquals(app.getString(com.evnolin.android.component.state.view.R.string.sv_loading),
				app.getString(R.string.sv_loading));
		assertTrue(LayoutInflater.from(app).inflate(com.evnolin.android.component.state.view.R.layout.sv_stub, null) instanceof ViewStub);
		// DetailTableFragment binds @OnClick(2131231051) to the game's gift entry
		assertEquals(2131231051, R.id.detail_game_gift);
	}
}
