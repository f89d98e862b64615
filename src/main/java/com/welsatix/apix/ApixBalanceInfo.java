/*
 * Serializable holder for one balance record with account name, balance, contract number and
 * payment day, all stored as strings behind plain getters and setters with no checks.
 */
package com.welsatix.apix;

import java.io.Serializable;

public class ApixBalanceInfo implements Serializable {

	String AccountName;
	/**
	 * Kept as text, so callers must parse it before doing any arithmetic.
	 */
	String Balance;
	String ContractNo;
	String PayMentDay;

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public String getContractNo() {
		return ContractNo;
	}

	public void setContractNo(String contractNo) {
		ContractNo = contractNo;
	}

	public String getPayMentDay() {
		return PayMentDay;
	}

	public void setPayMentDay(String payMentDay) {
		PayMentDay = payMentDay;
	}
}
