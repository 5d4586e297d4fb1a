/*
 * Robolectric tests of the shell's start. They check the splash and fullscreen window while the
 * CDN path is fetched from the local platform server, and the engine being started with that path.
 * They also cover the network dialog when no path comes back or the server is down, and which
 * lifecycle calls reach the engine and the SDK. Both log under their own tags, so what reached
 * them is read from those logs.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShellTest {

	@Test
	public void startsEngineOnServedCdnPath() throws Exception {
		start(Map.of("2", CDN));
		assertTrue(MainActivity.mSplashDialog.isShowing());
		// Checked right after setup, before the engine has been started.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		waitFor(() -> ZY_SDK.target == activity);
		// Expects one engine init with thread mode 3, the fetched CDN path as gameUrl, and
		// localize false.
		assertEquals(List.of("init 3 gameUrl=" + CDN + " localize=false"), logs("GameEngine"));
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The content's first child must be exactly a plain View, which is what the engine's view
		// is, so the engine view replaced the layout.
		assertEquals(View.class, content.getClass());
		assertNotNull(MainActivity.loadingDialog);
		System.out.println("engine started: " + logs("GameEngine").get(0));
	}

	@Test
	public void gameHidesSplash() throws Exception {
		startGame();
		assertTrue(MainActivity.mSplashDialog.isShowing());
		JSBridge.hideSplash();
		idle();
		assertFalse(MainActivity.mSplashDialog.isShowing());
	}

	@Test
	public void noCdnPathOffersNetworkSettings() throws Exception {
		// The test expects the server to read this map on each request, so adding the path below
		// changes its later answer.
		Map<String, String> cdnPaths = new HashMap<>();
		start(cdnPaths);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The splash is expected to close before the network dialog shows.
		assertFalse(MainActivity.mSplashDialog.isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		// Request code 1 is the one replayed below to make the shell fetch the path again.
		assertEquals(1, settings.requestCode);

		// back from the settings with the network mended: config.ini says the shell doesn't update itself,
		// so the CDN path is asked for again and the engine starts
		cdnPaths.put("2", CDN);
		// Replays the return from the settings screen with request code 1, which should fetch the
		// path again and start the engine.
		activity.onActivityResult(1, 0, null);
		waitFor(() -> ZY_SDK.target == activity);
		assertEquals(List.of("init 3 gameUrl=" + CDN + " localize=false"), logs("GameEngine"));
	}

	@Test
	public void platformDownOffersNetworkSettingsAndEngineIsLeftAlone() throws Exception {
		start(null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button is expected to finish the activity without ever starting the engine.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// No engine log at all: neither init nor the lifecycle calls reached the engine, while the
		// SDK still received them.
		assertEquals(List.of(), logs("GameEngine"));
		assertTrue(logs("ZYSDK").containsAll(List.of("onPause", "onStop", "onDestroy")));
	}

	@Test
	public void lifecycleReachesEngineOnceLoadedAndSdkAlways() throws Exception {
		startGame();
		// Drives pause, stop, restart and resume, then save and restore, a new intent, a
		// configuration change, permission and activity results, and final teardown.
		controller.pause().stop().restart().resume();
		Bundle state = new Bundle();
		controller.saveInstanceState(state).restoreInstanceState(state).newIntent(new Intent());
		activity.onConfigurationChanged(new Configuration());
		activity.onRequestPermissionsResult(5, new String[0], new int[0]);
		activity.onActivityResult(2, 0, null);
		controller.pause().stop().destroy();
		// subList(1, 5) skips the init line. The engine sees only pause, resume, pause and
		// onDestory (its own name), while the SDK receives every callback.
		assertEquals(List.of("onPause", "onResume", "onPause", "onDestory"), logs("GameEngine").subList(1, 5));
		assertTrue(logs("ZYSDK").containsAll(List.of("onStart", "onResume", "onPause", "onStop", "onRestart",
				"onSaveInstanceState", "onRestoreInstanceState", "onNewIntent", "onConfigurationChanged",
				"onRequestPermissionsResult 5", "onActivityResult 2", "onDestroy")));
	}
}
