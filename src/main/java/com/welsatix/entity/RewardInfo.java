/*
 * Holds one reward (赏金) record: its id, amount, validity length, expiry time and claim time, with
 * a getter and setter for each.
 */
package com.welsatix.entity;

import java.io.Serializable;

/**
 * 赏金表，（激活一个业务的人才是用户）
 */
public class RewardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String ur_id;// ID

	/**
	 * The amount is a float in yuan, so two-decimal values such as 0.1 are not exact and need
	 * rounding before display or comparison.
	 */
	float ur_money;// 充值金额，以元为单位，两位小数

	/**
	 * The validity length is a string counting months, so it must be parsed before any arithmetic.
	 */
	String ur_lasting;// 赏金有效期（多长时间），单位：月

	/**
	 * The expiry time is stored as text; comparing it with the current time requires parsing.
	 */
	String ur_endtime;// 赏金到期时间

	String ur_ctime;// 领取赏金的时间

	public String getUr_id() {
		return ur_id;
	}

	public void setUr_id(String ur_id) {
		this.ur_id = ur_id;
	}

	/**
	 * This returns the raw float, with no rounding to two decimals.
	 */
	public float getUr_money() {
		return ur_money;
	}

	public void setUr_money(float ur_money) {
		this.ur_money = ur_money;
	}

	public String getUr_lasting() {
		return ur_lasting;
	}

	public void setUr_lasting(String ur_lasting) {
		this.ur_lasting = ur_lasting;
	}

	public String getUr_endtime() {
		return ur_endtime;
	}

	public void setUr_endtime(String ur_endtime) {
		this.ur_endtime = ur_endtime;
	}

	public String getUr_ctime() {
		return ur_ctime;
	}

	public void setUr_ctime(String ur_ctime) {
		this.ur_ctime = ur_ctime;
	}

}
