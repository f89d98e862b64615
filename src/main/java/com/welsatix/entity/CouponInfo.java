/*
 * A serializable cash coupon: its id, its amount, the start and end of its validity, and an
 * isSelect flag.
 */
package com.welsatix.entity;

import java.io.Serializable;

/**
 * 现金券
 */
public class CouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public float money;
	public String start_time = "";
	public String end_time = "";
	public boolean isSelect;

	public int getId() {
		return id;
	}

	public float getMoney() {
		return money;
	}
}
