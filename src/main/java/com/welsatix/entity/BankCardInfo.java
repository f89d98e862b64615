/*
 * Holds one saved bank card: its id, account number, bank type code and name, cardholder name, and
 * creation time. It also has a getter and setter for each field.
 */
package com.welsatix.entity;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized cards readable as long as the field layout is
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String ub_id;// 银行卡ID
	public String ub_bank_account;// 银行卡账号
	public int ub_bank_type;// 银行类型
	public String ub_bank_type_name;//银行类型名称
	public String ub_bank_username;// 持卡人姓名
	/**
	 * Creation time is kept as the raw string, so any date handling parses it elsewhere.
	 */
	public String ub_ctime;

	public String getUb_id() {
		return ub_id;
	}

	public void setUb_id(String ub_id) {
		this.ub_id = ub_id;
	}

	public String getUb_bank_account() {
		return ub_bank_account;
	}

	public void setUb_bank_account(String ub_bank_account) {
		this.ub_bank_account = ub_bank_account;
	}

	public int getUb_bank_type() {
		return ub_bank_type;
	}

	public void setUb_bank_type(int ub_bank_type) {
		this.ub_bank_type = ub_bank_type;
	}
	
	/**
	 * Unlike the other accessors, this pair drops the ub_ prefix but still reads and writes
	 * ub_bank_type_name, so property lookups by name must use bank_type_name.
	 */
	public String getBank_type_name() {
		return ub_bank_type_name;
	}
	
	public void setBank_type_name(String bank_type_name) {
		this.ub_bank_type_name = bank_type_name;
	}

	public String getUb_bank_username() {
		return ub_bank_username;
	}

	public void setUb_bank_username(String ub_bank_username) {
		this.ub_bank_username = ub_bank_username;
	}

	public String getUb_ctime() {
		return ub_ctime;
	}

	public void setUb_ctime(String ub_ctime) {
		this.ub_ctime = ub_ctime;
	}

}
