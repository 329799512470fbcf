/*
 * Checks that SystemPropertyKeeper stores the switch JSON verbatim under the preference file and
 * key that SharedPreferenceManager reads. It also checks that clear removes the value, so the read
 * falls back to the default it is given, null here.
 */
package com.telnovel.game.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telnovel.game.util.sharedpreferences.SystemPropertyKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved system-property switches: the keeper and SystemProperty.init's reader share one store. */
@RunWith(RobolectricTestRunner.class)
public class InfraSettingsTest {

	@Test
	public void switchesSavedByTheKeeperAreWhatSystemPropertyReads() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A single libao switch set to 1; the exact text has to come back unchanged.
		String json = "{\"result\":[{\"key\":\"libao\",\"value\":\"1\"}]}";
		SystemPropertyKeeper.keepSystemProperty(ctx, json);
		assertEquals(json, SharedPreferenceManager.read(ctx, "com_zenlanor_system_property_switch", "system_property", null));
		SystemPropertyKeeper.clear(ctx);
		assertEquals(null, SharedPreferenceManager.read(ctx, "com_zenlanor_system_property_switch", "system_property", null));
	}
}
