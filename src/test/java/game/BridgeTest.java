/*
 * Robolectric tests of the calls the script makes through H5NativeBridge. Each test starts through
 * startGame, so the engine is up and MainActivity's statics are set. They cover the loading
 * dialog, clipboard, device facts, app version, cache file deletion, opening a browser, and values
 * the script stores and reads back. Device facts are planted on Robolectric shadows before
 * sdk_init, then some are changed one by one to reach each getter's fallback branch.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ytbx.tt.mb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends ShellTest {

	@Test
	public void loadingShowsSpinningIconAndSwallowsBack() throws Exception {
		startGame();
		H5NativeBridge.showLoading();
		idle();
		LoadingDialog loading = MainActivity.loadingDialog;
		assertTrue(loading.isShowing());
		assertNotNull(((ImageView) loading.findViewById(R.id.lodingIcon)).getDrawable());
		// dispatchKeyEvent returns true and the dialog stays up, which shows that the back key is
		// consumed rather than closing the loading dialog.
		assertTrue(loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(loading.isShowing());
		H5NativeBridge.hideLoading();
		idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void clipboardRoundTrips() throws Exception {
		startGame();
		// A fresh clipboard is expected to read back as an empty string, not null.
		assertEquals("", H5NativeBridge.getClipBoardText());
		H5NativeBridge.setClipBoardText("invite 42");
		assertEquals("invite 42", H5NativeBridge.getClipBoardText());
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void deviceFactsComeFromTheDevice() throws Exception {
		startGame();
		ShadowBuild.setModel("Phone X");
		ShadowBuild.setVersionRelease("15");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("imei7");
		shadowOf(telephony).setSimOperator("46000");
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:00:00:01");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4096L << 20 is 4096 MiB in bytes, 4294967296. The long shift matters, since the same
		// shift on an int overflows to 0.
		memory.totalMem = 4096L << 20;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, so the network kind should be 1 before any subtype is looked
		// at.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// The unique id is only read after sdk_init and idle, which the test expects to have
		// filled it.
		H5NativeBridge.sdk_init();
		idle();
		String uniqueId = H5NativeBridge.getUniqueId();
		assertNotNull(uniqueId);
		assertEquals("Phone X", H5NativeBridge.getModel());
		assertEquals("15", H5NativeBridge.getOsVersion());
		assertEquals("a1b2", H5NativeBridge.getAndroid_ID());
		assertEquals("imei7", H5NativeBridge.getDeviceId());
		assertEquals("02:00:00:00:00:01", H5NativeBridge.getMacAddrress());
		assertEquals("400x700", H5NativeBridge.getResolution());
		assertEquals(46000, H5NativeBridge.getMCCAndMNC());
		assertEquals(String.valueOf(4096L << 20), H5NativeBridge.getMemorySize());
		assertEquals(1, H5NativeBridge.getAPNType());
		assertFalse(H5NativeBridge.isVirtual());

		// A mobile LTE network reaches the subtype switch and should give 4.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertEquals(4, H5NativeBridge.getAPNType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, H5NativeBridge.getAPNType());
		// An empty SIM operator takes the early return of 0 instead of being parsed.
		shadowOf(telephony).setSimOperator("");
		assertEquals(0, H5NativeBridge.getMCCAndMNC());
		// Without the phone-state permission, the shadow's getDeviceId throws SecurityException,
		// which the getter turns into an empty string.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals("", H5NativeBridge.getDeviceId());
		// A fingerprint starting with generic is enough for the emulator check on its own.
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
		assertTrue(H5NativeBridge.isVirtual());

		// A second init in the same process must read the stored id back rather than generate a
		// new one.
		Device.init(activity);
		assertEquals(uniqueId, H5NativeBridge.getUniqueId());
	}

	@Test
	public void appVersionIsTheManifests() throws Exception {
		startGame();
		// Expects the version info as two values joined by a bar.
		assertEquals("1|1.0", H5NativeBridge.getAppVersionInfo());
	}

	@Test
	public void cacheFilesAreDeleted() throws Exception {
		startGame();
		// A fresh temporary folder, so only the files created here are present.
		File dir = Files.createTempDirectory("cache").toFile();
		File sub = new File(dir, "sub");
		sub.mkdir();
		new File(dir, "a.zip").createNewFile();
		new File(dir, "b.txt").createNewFile();
		new File(sub, "c.zip").createNewFile();

		// Only .zip files directly inside the folder are expected to go. b.txt stays, and
		// sub/c.zip survives because the call does not descend into subfolders.
		H5NativeBridge.deleteZipFiles(dir.getPath());
		assertFalse(new File(dir, "a.zip").exists());
		assertTrue(new File(dir, "b.txt").exists());
		assertTrue(new File(sub, "c.zip").exists());

		// deleteFile must remove a non-empty folder together with its subfolder, so it is expected
		// to delete recursively.
		H5NativeBridge.deleteFile(dir.getPath());
		assertFalse(dir.exists());
	}

	@Test
	public void openBrowserOffersAChooserOrAsksForABrowser() throws Exception {
		startGame();
		// With nothing resolving the view intent, the call is expected to show a toast instead of
		// starting an activity.
		H5NativeBridge.openBrowser("http://127.0.0.1/news");
		assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/news"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		// Registering one resolver for this exact view intent makes a browser available. The next
		// call should then start a chooser that wraps that intent with the given title.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
		H5NativeBridge.openBrowser("http://127.0.0.1/news");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择浏览器", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals("http://127.0.0.1/news", target.getDataString());
	}

	@Test
	public void scriptValuesAreKept() throws Exception {
		startGame();
		// The login state starts as "1" before the script sets anything; the set calls below
		// overwrite it.
		assertEquals("1", H5NativeBridge.getServiceLoginState());
		H5NativeBridge.setServiceLoginState("0");
		H5NativeBridge.setServiceInfo("s1|Zone1");
		H5NativeBridge.setAount("player7");
		assertEquals("0", H5NativeBridge.getServiceLoginState());
		assertEquals("s1|Zone1", H5NativeBridge.getServiceInfo());
		assertEquals("player7", H5NativeBridge.getAount());
		// Fixed answers: not a shell build, platform 2, channel "1", and the SDK name string as it
		// stands.
		assertFalse(H5NativeBridge.isShell());
		assertEquals(Integer.valueOf(2), H5NativeBridge.sdk_getPlatformID());
		assertEquals("1", H5NativeBridge.sdk_getChannelID());
		assertEquals("zy_andriod", H5NativeBridge.sdkName());
	}
}
