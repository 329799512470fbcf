package com.telnovel.game;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a TabActivity host its tabs' activities under Robolectric, which by itself cannot: its own TabHost and
 * TabActivity shadows keep tabs in a list without showing them, and on SDK 35 LocalActivityManager cannot
 * launch an embedded activity (ActivityThread has no system context in the host). With these shadows in
 * {@code @Config(shadows = ...)} TabHost, its TabSpec, TabActivity and ActivityGroup run their real code, and
 * LocalActivityManager launches each tab's activity through Robolectric (created, started and resumed, not
 * attached to a window of its own, as on a device), handing its window to the TabHost.
 */
public final class TabHostShadows {

	private TabHostShadows() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(LocalActivityManager.class)
	public static class EmbeddingLocalActivityManager {
		@RealObject
		private LocalActivityManager realObject;
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> c = started.get(id);
			if (c == null) {
				Class<? extends Activity> cls;
				try {
					cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(intent.getComponent().getClassName() + " is not in the build", e);
				}
				c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
				started.put(id, c);
			}
			if (current != null && current != c.get()) {
				started.values().stream().filter(x -> x.get() == current).findFirst().ifPresent(ActivityController::pause);
				c.resume();
			}
			current = c.get();
			return current.getWindow();
		}

		/** The tabs' activities end with their group (the others were paused when left). */
		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : started.values()) {
				(c.get() == current ? c.pause() : c).stop().destroy();
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = started.get(id);
			return c == null ? null : c.get();
		}
	}
}
