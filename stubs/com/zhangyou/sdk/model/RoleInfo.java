/*
 * Stand-in for the login/payment SDK's role report data.
 */
package com.zhangyou.sdk.model;

public class RoleInfo {
	final String roleId, roleName, zoneId, zoneName;
	final int level;

	public RoleInfo(String roleId, String roleName, int level, String zoneId, String zoneName) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.level = level;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
	}

	@Override
	public String toString() {
		return roleId + "|" + roleName + "|" + level + "|" + zoneId + "|" + zoneName;
	}
}
