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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lets a TabActivity host its tabs' activities under Robolectric, which by itself cannot: its own TabHost and
 * TabActivity shadows keep tabs in a list without showing them, and on SDK 35 LocalActivityManager cannot
 * launch an embedded activity (ActivityThread has no system context in the host). With these shadows in
 * {@code @Config(shadows = ...)} TabHost, its TabSpec, TabActivity and ActivityGroup run their real code, and
 * LocalActivityManager launches each tab's activity through Robolectric (created, started and resumed, not
 * attached to a window of its own, as on a device), handing its window to the TabHost; the tab shown pauses, stops
 * and resumes with the group.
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
		private final Set<Activity> stopped = new HashSet<>();
		private Activity current;
		/** the group paused: the tab shown is paused with it */
		private boolean paused;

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
				c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
				started.put(id, c);
			}
			if (current != c.get()) {
				// the tab left pauses; the one shown resumes with its group (restarted if it stopped, a new one started)
				if (current != null && !paused) {
					controller(current).pause();
				}
				current = c.get();
				if (stopped.remove(current)) {
					c.restart();
				}
				if (!paused) {
					c.resume();
				}
			}
			return current.getWindow();
		}

		/** As on a device, the tab shown pauses with its group (the others were paused when left). */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && !paused) {
				controller(current).pause();
			}
			paused = true;
		}

		/** The tabs stop with their group. */
		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> c : started.values()) {
				if (stopped.add(c.get())) {
					c.stop();
				}
			}
		}

		/** The tab shown resumes with its group, restarted if it stopped. */
		@Implementation
		protected void dispatchResume() {
			if (current != null && stopped.remove(current)) {
				controller(current).restart();
			}
			if (current != null && paused) {
				controller(current).resume();
			}
			paused = false;
		}

		/** The tabs' activities end with their group (paused and stopped first if still shown). */
		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			dispatchPause(finishing);
			dispatchStop();
			started.values().forEach(ActivityController::destroy);
		}

		private ActivityController<? extends Activity> controller(Activity a) {
			return started.values().stream().filter(x -> x.get() == a).findFirst().get();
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
