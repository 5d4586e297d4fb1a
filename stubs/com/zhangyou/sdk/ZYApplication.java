/*
 * Stand-in for the login/payment SDK's application class.
 */
package com.zhangyou.sdk;

public class ZYApplication extends android.app.Application {
}
