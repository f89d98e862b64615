/*
 * Holds one withdrawal record for reward money: its id, amount, target card and holder, status,
 * refusal reason, and request date, with a getter and setter for each.
 */
package com.welsatix.entity;

import java.io.Serializable;

/**
 * 提现记录，赏金提现
 */
public class WithdrawInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	String uw_id;// 提现id
	/**
	 * The amount is a float, so display code should round it to two decimals.
	 */
	float uw_money;// 提现金额
	String ub_bank_account;// 银行卡号
	String ub_bank_username;// 持卡人
	/**
	 * Status is a string, so checks must compare against text such as "2" rather than an int.
	 */
	String uw_status;// 提现状态，0已申请，1审核中，2提现完成
	/**
	 * The refusal reason is filled only for refused requests and is otherwise an empty string, so
	 * an empty value means there is nothing to show.
	 */
	String uw_refuse_reason;// 拒绝原因，提现状态为拒绝的时候才有值，其他时候为“”
	String uw_ctime;// 提现日期
	
	public String getUw_id() {
		return uw_id;
	}
	public void setUw_id(String uw_id) {
		this.uw_id = uw_id;
	}
	public float getUw_money() {
		return uw_money;
	}
	public void setUw_money(float uw_money) {
		this.uw_money = uw_money;
	}
	/**
	 * The card number and holder are copied into the record, so the record keeps them even if the
	 * card changes later.
	 */
	public String getUb_bank_account() {
		return ub_bank_account;
	}
	public void setUb_bank_account(String ub_bank_account) {
		this.ub_bank_account = ub_bank_account;
	}
	public String getUb_bank_username() {
		return ub_bank_username;
	}
	public void setUb_bank_username(String ub_bank_username) {
		this.ub_bank_username = ub_bank_username;
	}
	/**
	 * Returns the status text exactly as stored, with no mapping to a label.
	 */
	public String getUw_status() {
		return uw_status;
	}
	public void setUw_status(String uw_status) {
		this.uw_status = uw_status;
	}
	public String getUw_refuse_reason() {
		return uw_refuse_reason;
	}
	public void setUw_refuse_reason(String uw_refuse_reason) {
		this.uw_refuse_reason = uw_refuse_reason;
	}
	public String getUw_ctime() {
		return uw_ctime;
	}
	public void setUw_ctime(String uw_ctime) {
		this.uw_ctime = uw_ctime;
	}
	
}
