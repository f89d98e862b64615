/*
 * Holds the logged-in user. setUserInfo serializes the whole object into the preferences, so a
 * class change that breaks serialization makes restoreUser drop the kept login. The amounts are
 * strings that default to "0".
 */
package com.welsatix.entity;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int uid;
	public String username = "";
	public String money = "0";
	public String integral = "0";
	public String uw_money = "0";// 冻结金额
	public int is_seller;// 0 无 1 个人 2/3 商家
	public int is_full;// 1 资料已完善
	public String realname = "";
	public String idcard = "";

	public String getMoney() {
		return money;
	}

	public String getUsername() {
		return username;
	}

	public String getIntegral() {
		return integral;
	}

	public String getUw_money() {
		return uw_money;
	}
}
