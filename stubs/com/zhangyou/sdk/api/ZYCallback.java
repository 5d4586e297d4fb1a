/*
 * Stand-in for the login/payment SDK's callback: every answer comes as a code, success and data.
 */
package com.zhangyou.sdk.api;

public interface ZYCallback {
	<T> void onResult(int code, boolean success, T data);
}
