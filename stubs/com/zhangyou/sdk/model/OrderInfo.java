/*
 * Stand-in for the login/payment SDK's order.
 */
package com.zhangyou.sdk.model;

public class OrderInfo {
	public final String orderId;
	final Integer money, balance;
	final String productName, productDesc, roleId, roleName, roleGrade, extension;

	public OrderInfo(Integer money, String productName, String productDesc, String orderId, String roleId,
			String roleName, String roleGrade, String extension, Integer balance) {
		this.money = money;
		this.productName = productName;
		this.productDesc = productDesc;
		this.orderId = orderId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleGrade = roleGrade;
		this.extension = extension;
		this.balance = balance;
	}

	@Override
	public String toString() {
		return orderId + "|" + money + "|" + productName + "|" + productDesc + "|" + roleId + "|" + roleName + "|"
				+ roleGrade + "|" + extension + "|" + balance;
	}
}
