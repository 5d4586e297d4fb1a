/*
 * Static helpers that report facts about the handset: a random per-install id kept in the app's
 * "device" preferences, system ids, emulator hints from Build fields, screen size, network kind,
 * SIM operator code and total memory. init must run first, because it stores the application
 * context in mContext. Every method that reaches a system service or resource reads that field and
 * throws NullPointerException before init. isVirtual, getOsVersion and getModel read only Build
 * fields and work at any time.
 */
package game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息，SDK初始化回调时由ZY_SDK调用init
 */
public class Device {

	/**
	 * Null until init runs. After that it holds the same value on every launch of the same
	 * install, because init reads it back from preferences before generating one.
	 */
	public static String UniqueId;
	static Context mContext;

	public static void init(Context context) {
		// Keeping the application context rather than the one passed avoids holding an Activity in
		// a static field after it is destroyed.
		mContext = context.getApplicationContext();
		// 首次生成后保存，之后每次启动读取同一个id
		SharedPreferences sp = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
		// A null default means nothing was ever stored, which sends control into the generation
		// branch below.
		UniqueId = sp.getString("UniqueId", null);
		if (UniqueId == null) {
			UniqueId = UUID.randomUUID().toString();
			// apply updates the in-memory preferences at once and writes to disk later. A second
			// init in the same process therefore reads this id back and keeps it.
			sp.edit().putString("UniqueId", UniqueId).apply();
		}
	}

	public static String getAndroid_ID() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceId() {
		// getDeviceId throws SecurityException without the phone-state permission. That exception
		// and a null id both become an empty string, so callers never get null from here.
		try {
			String id = telephony().getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMacAddrress() {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// Returns whatever the connection info reports, null included.
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static boolean isVirtual() {
		// True when any one Build marker matches an emulator image. For example, a fingerprint of
		// "generic/sdk_phone/generic:15" passes the first test even with a normal model name.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getResolution() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Raw pixel sizes joined by x. For example, a 400x700dp screen at mdpi (density 1) gives
		// "400x700".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 0 无网络，1 WIFI，2 2G，3 3G，4 4G，5 5G
	 */
	public static int getAPNType() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Wi-Fi is decided by type before the subtype is read, since the subtype only describes
		// mobile networks.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Mobile subtypes: the listed 2G kinds give 2, LTE and IWLAN give 4, and NR gives 5. Every
		// other subtype, including NETWORK_TYPE_UNKNOWN (0) on a non-Wi-Fi network, falls to 3.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return 2;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				return 4;
			case TelephonyManager.NETWORK_TYPE_NR:
				return 5;
			default:
				return 3;
		}
	}

	public static int getMCCAndMNC() {
		String operator = telephony().getSimOperator();
		// A missing or empty SIM operator gives 0 without parsing.
		if (operator == null || operator.isEmpty()) {
			return 0;
		}
		// The MCC and MNC digits become one number, so "46000" gives 46000 and a leading zero
		// would be lost. A string that is not all digits throws NumberFormatException.
		return Integer.parseInt(operator);
	}

	public static String getMemorySize() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// totalMem is in bytes, returned as a decimal string. For example, 4096 MiB gives
		// "4294967296".
		return String.valueOf(info.totalMem);
	}

	/**
	 * Looked up on every call rather than cached, so it always uses the context from the latest
	 * init.
	 */
	private static TelephonyManager telephony() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

}
