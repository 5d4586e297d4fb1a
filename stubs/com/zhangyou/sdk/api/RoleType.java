/*
 * Stand-in for the login/payment SDK's kinds of role report.
 */
package com.zhangyou.sdk.api;

public enum RoleType {
	CREATE_ROLE, ENTER_GAME, ROLE_LEVEL_UP
}
