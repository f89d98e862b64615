/*
 * Serializable holder for the selections made while setting up a utility payment. Province, city,
 * payment item, payment unit, payment mode and product are each kept as an id and name pair,
 * alongside the user code and the account. Every field is a string, and nothing checks it or ties
 * one level to the next: a city id is not checked against the stored province. Setters assign the
 * field directly, and because the fields are package-private, code in the same package can also
 * write them without the setters.
 */
package com.welsatix.apix;

import java.io.Serializable;

public class ApixEntityInfo implements Serializable{

	/**
	 * Each id field is paired with a name field below it; when one is set, callers should set the
	 * other too, because this class never keeps them in sync.
	 */
	String ProvinceId;
	String ProvinceName;
	String CityId;
	String CityName;
	String PayProjectId;
	String PayProjectName;
	String PayUnitId;
	String PayUnitName;

	String PayModeId;
	String PayModeName;

	String ProductId;
	String ProductName;

	/**
	 * User code and account stand alone, with no matching name field.
	 */
	String UserCode;

	String Account;

	public String getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getPayProjectId() {
		return PayProjectId;
	}

	public void setPayProjectId(String payProjectId) {
		PayProjectId = payProjectId;
	}

	public String getPayProjectName() {
		return PayProjectName;
	}

	public void setPayProjectName(String payProjectName) {
		PayProjectName = payProjectName;
	}

	public String getPayUnitId() {
		return PayUnitId;
	}

	public void setPayUnitId(String payUnitId) {
		PayUnitId = payUnitId;
	}

	public String getPayUnitName() {
		return PayUnitName;
	}

	public void setPayUnitName(String payUnitName) {
		PayUnitName = payUnitName;
	}

	public String getPayModeId() {
		return PayModeId;
	}

	public void setPayModeId(String payModeId) {
		PayModeId = payModeId;
	}

	public String getPayModeName() {
		return PayModeName;
	}

	public void setPayModeName(String payModeName) {
		PayModeName = payModeName;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	@Override
	public String toString() {
		// Prints every field twice, once directly and once through its getter, then the runtime
		// class and the identity hash, because hashCode is not overridden. It calls
		// super.toString(), which is Object's class name and hex hash, so the output does not
		// recurse into itself. If a getter is changed to return something other than its field,
		// the two halves will disagree, which shows up in this output.
		return "ApixEntityInfo [ProvinceId=" + ProvinceId + ", ProvinceName="
				+ ProvinceName + ", CityId=" + CityId + ", CityName="
				+ CityName + ", PayProjectId=" + PayProjectId
				+ ", PayProjectName=" + PayProjectName + ", PayUnitId="
				+ PayUnitId + ", PayUnitName=" + PayUnitName + ", PayModeId="
				+ PayModeId + ", PayModeName=" + PayModeName + ", ProductId="
				+ ProductId + ", ProductName=" + ProductName + ", UserCode="
				+ UserCode + ", Account=" + Account + ", getProvinceId()="
				+ getProvinceId() + ", getProvinceName()=" + getProvinceName()
				+ ", getCityId()=" + getCityId() + ", getCityName()="
				+ getCityName() + ", getPayProjectId()=" + getPayProjectId()
				+ ", getPayProjectName()=" + getPayProjectName()
				+ ", getPayUnitId()=" + getPayUnitId() + ", getPayUnitName()="
				+ getPayUnitName() + ", getPayModeId()=" + getPayModeId()
				+ ", getPayModeName()=" + getPayModeName() + ", getProductId()="
				+ getProductId() + ", getProductName()=" + getProductName()
				+ ", getUserCode()=" + getUserCode() + ", getAccount()="
				+ getAccount() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
}
