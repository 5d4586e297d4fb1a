/*
 * Robolectric tests of login, account change, role reports, payment, events and exit between the
 * script bridge and ZYSDK, which answers every call at once. What the shell tells the game is read
 * from the ConchJNI log, and what it hands the SDK from the ZYSDK log, so the assertions compare
 * logged strings. Failures and payment outcomes are set through ZYSDK's static fields, which
 * ShellTest resets before each test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.zhangyou.sdk.ZYSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkTest extends ShellTest {
	/**
	 * The script the shell is expected to run after a login; LOGOUT is the one expected after a
	 * logout.
	 */
	static final String LOGIN = "window._onExcueJs_('sdk_loginSucess','')";
	static final String LOGOUT = "window._onExcueJs_('sdk_loginOut','')";

	@Test
	public void initLogsInByItselfOnce() throws Exception {
		startLoggedIn();
		assertTrue(H5NativeBridge.sdk_isLogin());
		assertNotNull(H5NativeBridge.getOpenId());
		assertNotNull(H5NativeBridge.getTaken());
		// A second sdk_init must not log in again, so ConchJNI still holds exactly one login
		// message.
		H5NativeBridge.sdk_init();
		idle();
		assertEquals(List.of(LOGIN), logs("ConchJNI"));
		assertNotNull(Device.UniqueId);
	}

	@Test
	public void failedInitCanBeTriedAgain() throws Exception {
		startGame();
		// ZYSDK uses this once, so only the first init fails and the retry below logs in.
		ZYSDK.nextInitFailure = "no network";
		H5NativeBridge.sdk_init();
		idle();
		assertEquals("初始化失败：no network", ShadowToast.getTextOfLatestToast());
		assertFalse(H5NativeBridge.sdk_isLogin());
		H5NativeBridge.sdk_init();
		idle();
		assertTrue(H5NativeBridge.sdk_isLogin());
	}

	@Test
	public void changeAccountLogsOutAndInAgain() throws Exception {
		startLoggedIn();
		String first = H5NativeBridge.getOpenId();
		H5NativeBridge.sdk_changeAccount();
		idle();
		// changeUser reports a logout and then logs in again. The script therefore sees login,
		// logout, login, and the open id changes.
		assertEquals(List.of(LOGIN, LOGOUT, LOGIN), logs("ConchJNI"));
		assertNotEquals(first, H5NativeBridge.getOpenId());
	}

	@Test
	public void refusedLoginLeavesLoggedOut() throws Exception {
		startLoggedIn();
		ZYSDK.User.nextLoginFailure = "denied";
		H5NativeBridge.sdk_login();
		idle();
		assertEquals("登录失败：denied", ShadowToast.getTextOfLatestToast());
		assertFalse(H5NativeBridge.sdk_isLogin());
		// A refused login should also clear the stored token rather than keep the earlier one.
		assertNull(H5NativeBridge.getTaken());
	}

	@Test
	public void rolesInOneGoReportEachTheirOwn() throws Exception {
		startLoggedIn();
		// Fields are type|roleId|name|level|zoneId|zoneName. Types 1, 2 and 3 are expected to
		// become ENTER_GAME, ROLE_LEVEL_UP and CREATE_ROLE, with the type field left out of what
		// is reported.
		H5NativeBridge.sdk_setRoleData("1|r1|Hero|10|s1|Zone1");
		H5NativeBridge.sdk_setRoleData("2|r1|Hero|11|s1|Zone1");
		H5NativeBridge.sdk_setRoleData("3|r2|Mage|1|s2|Zone2");
		idle();
		List<String> sdk = logs("ZYSDK");
		// Only the last three lines are compared, because the same tag also holds lifecycle calls
		// and earlier entries.
		assertEquals(List.of("reportRole ENTER_GAME r1|Hero|10|s1|Zone1", "reportRole ROLE_LEVEL_UP r1|Hero|11|s1|Zone1",
				"reportRole CREATE_ROLE r2|Mage|1|s2|Zone2"), sdk.subList(sdk.size() - 3, sdk.size()));
	}

	@Test
	public void payTellsTheScriptPaidOrNot() throws Exception {
		startLoggedIn();
		// The payment answer defaults to unpaid, so this order gives a failure toast and isOk 0.
		// The check uses get(1) because get(0) is the login message.
		H5NativeBridge.sdk_pay("o1|600|Gems|60 gems|r1|Hero|10|x|0");
		idle();
		assertTrue(logs("ZYSDK").contains("pay o1|600|Gems|60 gems|r1|Hero|10|x|0"));
		assertEquals("订单o1,支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("window._onExcueJs_('sdk_payCallback','{\"orderId\":\"o1\",\"isOk\":\"0\"}')", logs("ConchJNI").get(1));

		ZYSDK.Pay.paid = true;
		// An order id holding both quote kinds tests escaping. JSON turns the double quote into
		// backslash-quote, then the single quote and that backslash are escaped again for the JS
		// string.
		H5NativeBridge.sdk_pay("o'2\"|600|Gems|60 gems|r1|Hero|10|x|0");
		idle();
		assertEquals("订单o'2\",支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("window._onExcueJs_('sdk_payCallback','{\"orderId\":\"o\\'2\\\\\"\",\"isOk\":\"1\"}')", logs("ConchJNI").get(2));

		// Two orders before one idle must both reach the SDK, so a queued payment is not dropped.
		H5NativeBridge.sdk_pay("o3|600|Gems|60 gems|r1|Hero|10|x|0");
		H5NativeBridge.sdk_pay("o4|300|Gold|30 gold|r1|Hero|10|x|0");
		idle();
		assertTrue(logs("ZYSDK").containsAll(List.of("pay o3|600|Gems|60 gems|r1|Hero|10|x|0", "pay o4|300|Gold|30 gold|r1|Hero|10|x|0")));
	}

	@Test
	public void eventsPushTheirJsonKeys() throws Exception {
		startLoggedIn();
		// The JSON field may itself hold a bar, so only the first two bars split. Null values are
		// left out, and broken or missing JSON gives an empty map.
		H5NativeBridge.sdk_pushEvent("login|first|{\"note\":\"a|b\",\"gone\":null}");
		H5NativeBridge.sdk_pushEvent("login|second|{broken");
		H5NativeBridge.sdk_pushEvent("login|third");
		idle();
		List<String> sdk = logs("ZYSDK");
		assertTrue(sdk.contains("pushEvent login first {note=a|b}"));
		assertTrue(sdk.contains("pushEvent login second {}"));
		assertTrue(sdk.contains("pushEvent login third {}"));
	}

	@Test
	public void backPressedExitsThroughTheSdk() throws Exception {
		startLoggedIn();
		// Back goes through the SDK's exit, whose answer is expected to finish the activity and
		// kill the process.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
