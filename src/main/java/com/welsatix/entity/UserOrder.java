/*
 * One order with its times, cancellation details and several amounts; it is Serializable, so it
 * can be stored in an Intent or Bundle.
 */
package com.welsatix.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order; status is 1..12, C.ORDER_STATUS[status - 1].
 */
public class UserOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String username = "";
	public String ctime = "";
	public String start_time = "";
	public String remark = "";
	/**
	 * Starts at 1, so C.ORDER_STATUS[status - 1] needs a value of 1 or more; status 1 reads entry
	 * 0, and the unfilled default of 0 is outside that range.
	 */
	public int status;
	public String cancel_reason = "";
	public String cancel_time = "";
	public float pay_money;
	public float subscription_money;
	public float seller_subscription_money;
	public float finish_money;
	/**
	 * Null until filled, so callers of getOrder_category_info should expect null.
	 */
	public ArrayList<CategoryInfo> order_category_info;

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public float getSubscription_money() {
		return subscription_money;
	}

	public float getSeller_subscription_money() {
		return seller_subscription_money;
	}

	public float getFinish_money() {
		return finish_money;
	}

	public ArrayList<CategoryInfo> getOrder_category_info() {
		return order_category_info;
	}
}
