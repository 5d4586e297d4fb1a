/*
 * Stand-in for the login/payment SDK: no sign-in or billing service stands behind it. It answers
 * the game's callback at once with the SDK's codes (273 init, 546 login, 547 logout, 550 exit,
 * 551 role report, 819 pay) and logs what it is given. A payment is never made: it answers
 * unpaid unless a test's own call sets Pay.paid.
 */
package com.zhangyou.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zhangyou.sdk.api.RoleType;
import com.zhangyou.sdk.api.ZYCallback;
import com.zhangyou.sdk.model.LoginModel;
import com.zhangyou.sdk.model.OrderInfo;
import com.zhangyou.sdk.model.RoleInfo;

import java.util.HashMap;
import java.util.UUID;

public class ZYSDK {
	private static final String TAG = "ZYSDK";
	private static ZYCallback callback;
	private static final User user = new User();
	private static final Pay pay = new Pay();
	private static final Event event = new Event();
	private static final Lifecycle lifecycle = new Lifecycle();

	/** A test's own call sets this: the next init fails with it as the message. */
	public static String nextInitFailure;

	public static void init(Activity activity, ZYCallback callback) {
		ZYSDK.callback = callback;
		String failure = nextInitFailure;
		nextInitFailure = null;
		callback.onResult(273, failure == null, failure);
	}

	public static User getUser() {
		return user;
	}

	public static Pay getPay() {
		return pay;
	}

	public static Event getEvent() {
		return event;
	}

	public static Lifecycle getLifecycle() {
		return lifecycle;
	}

	public static class User {
		/** A test's own call sets this: the next login fails with it as the message. */
		public static String nextLoginFailure;
		private int logins;

		public void login(Activity activity) {
			if (nextLoginFailure != null) {
				String msg = nextLoginFailure;
				nextLoginFailure = null;
				callback.onResult(546, false, msg);
				return;
			}
			logins++;
			callback.onResult(546, true, new LoginModel("open" + logins, UUID.randomUUID().toString()));
		}

		public void changeUser(Activity activity) {
			callback.onResult(547, true, null);
			login(activity);
		}

		public void exit(Activity activity) {
			callback.onResult(550, true, null);
		}

		public void reportRole(Activity activity, RoleType type, RoleInfo role) {
			Log.i(TAG, "reportRole " + type + " " + role);
			callback.onResult(551, true, null);
		}
	}

	public static class Pay {
		/** Unpaid unless a test's own call sets it. */
		public static boolean paid;

		public void pay(Activity activity, OrderInfo order, String extra) {
			Log.i(TAG, "pay " + order);
			callback.onResult(819, paid, order.orderId);
		}
	}

	public static class Event {
		public void pushEvent(String type, String name, HashMap<String, Object> data) {
			Log.i(TAG, "pushEvent " + type + " " + name + " " + data);
		}
	}

	public static class Lifecycle {
		private void log(String call) {
			Log.d(TAG, call);
		}

		public void onResume(Activity activity) {
			log("onResume");
		}

		public void onStart(Activity activity) {
			log("onStart");
		}

		public void onRestart(Activity activity) {
			log("onRestart");
		}

		public void onPause(Activity activity) {
			log("onPause");
		}

		public void onStop(Activity activity) {
			log("onStop");
		}

		public void onDestroy(Activity activity) {
			log("onDestroy");
		}

		public void onSaveInstanceState(Activity activity, Bundle state) {
			log("onSaveInstanceState");
		}

		public void onRestoreInstanceState(Activity activity, Bundle state) {
			log("onRestoreInstanceState");
		}

		public void onConfigurationChanged(Activity activity, Configuration config) {
			log("onConfigurationChanged");
		}

		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
			log("onActivityResult " + requestCode);
		}

		public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
			log("onRequestPermissionsResult " + requestCode);
		}

		public void onNewIntent(Activity activity, Intent intent) {
			log("onNewIntent");
		}
	}
}
