/*
 * Base for the shell's Robolectric tests. Before each test it resets the statics that
 * H5NativeBridge, ZY_SDK and ZYSDK keep across tests in the same JVM. It then runs a local
 * PlatformServer, whose URL reaches the shell through the platform.url system property, and builds
 * MainActivity through full setup. The helpers build on each other: startLoggedIn calls startGame,
 * which calls start. waitFor and idle run the main looper so that work posted from background
 * threads and SDK callbacks happens inside the test.
 */
package game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhangyou.sdk.ZYSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import platform.PlatformServer;

/**
 * Starts the shell as the launcher does, against the platform stand-in on 127.0.0.1.
 */
abstract class ShellTest {
	static final String CDN = "http://127.0.0.1/cdn/game/";
	PlatformServer platform;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void resetStatics() {
		H5NativeBridge.CDNPath = null;
		ZY_SDK.target = null;
		ZY_SDK.loginModel = null;
		ZY_SDK.sdkInitStarted = false;
		ZYSDK.nextInitFailure = null;
		ZYSDK.User.nextLoginFailure = null;
		ZYSDK.Pay.paid = false;
	}

	@After
	public void stopPlatform() {
		if (platform != null) {
			platform.stop();
		}
	}

	/** Starts the activity against a platform stand-in holding these CDN paths, or none there when null. */
	void start(Map<String, String> cdnPaths) throws IOException {
		platform = new PlatformServer(cdnPaths == null ? Map.of() : cdnPaths);
		// Set before the activity is built below, so the start sees this server's URL.
		System.setProperty("platform.url", platform.url());
		// With null, the server is started and stopped at once, so the URL points at a closed port
		// and the request fails as if the platform were down.
		if (cdnPaths == null) {
			platform.stop();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** A good start: the platform answers the CDN path for platform 2 and the engine is loaded. */
	void startGame() throws IOException {
		start(Map.of("2", CDN));
		// The tests treat a non-null ZY_SDK.target as the engine being loaded.
		waitFor(() -> ZY_SDK.target != null);
	}

	/** A good start, then the script's sdk_init: the SDK answers and the login starts by itself. */
	void startLoggedIn() throws IOException {
		startGame();
		H5NativeBridge.sdk_init();
		idle();
	}

	static void waitFor(BooleanSupplier done) {
		// Polls every 10 ms for up to 15 seconds, running the main looper each time so that
		// results posted from background threads are handled. A timeout fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Interruption fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
			idle();
		}
	}

	static void idle() {
		// Runs every task queued on the main looper now; needed after any call that posts to the
		// UI thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> logs(String tag) {
		// Only the messages, in logging order, so they compare directly with expected lists.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}
}
