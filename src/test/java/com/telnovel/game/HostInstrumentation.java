package com.telnovel.game;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowInstrumentation;

import java.nio.ByteBuffer;

/**
 * The host's Instrumentation for every test and the start (robolectric.properties names this shadow):
 * <ul>
 * <li>With native graphics, Robolectric's native library is used once on the main thread when each test's
 * Instrumentation is made, before the Application. The library fills its JNI class table (libnativehelper's
 * JniConstants) at its first use with the JNIEnv of the thread that called last; when two threads made that first
 * use at once (pictures decoded on the image loaders' worker threads), one ran its look-ups with the other's JNIEnv
 * and the JVM aborted ("JniConstants: Class not found: java/nio/ShortBuffer").</li>
 * </ul>
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {

	/** Instrumentation.onCreate does nothing of its own. */
	@Implementation
	protected void onCreate(Bundle arguments) {
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		}
	}
}
