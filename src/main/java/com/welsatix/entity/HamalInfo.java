/*
 * Describes one hamal (搬运工) as shown in listings. It holds an id, name, phone, ID card number,
 * addresses, coordinates, avatar, join time, view count, and a distance value. Each field has a
 * plain getter and setter, and nothing is computed here.
 */
package com.welsatix.entity;

/**
 * 搬运工实体
 */
public class HamalInfo {
	/**
	 * The view count is the only numeric field, and it defaults to 0 when absent.
	 */
	public int ca_hits;// 浏览次数
	public String ca_workplace;// 工作地点
	public String ca_address;// 家庭住址
	public String ca_id;// 搬运工ID
	public String ca_idcard;// 身份证
	/**
	 * Latitude and longitude are strings, unlike the doubles in LatLngInfo, so any map or distance
	 * code has to parse them first and should expect a failure on empty or malformed values.
	 */
	public String ca_lat;// 纬度
	public String ca_lng;// 经度
	public String ca_logo;// 头像
	public String ca_ctime;// 加入时间
	/**
	 * distance is a ready-made string rather than a number, so it is shown as given and cannot be
	 * sorted numerically without parsing.
	 */
	public String distance;// 距离多远
	public String ca_name;// 姓名
	/**
	 * ca_desc is the only text field here without a note, and it may be null when never set.
	 */
	public String ca_desc;
	public String ca_telephone;// 电话

	/**
	 * The coordinate accessors pass the strings through unchanged, with no parsing or validation.
	 */
	public String getCa_lat() {
		return ca_lat;
	}

	public void setCa_lat(String ca_lat) {
		this.ca_lat = ca_lat;
	}

	public String getCa_lng() {
		return ca_lng;
	}

	public void setCa_lng(String ca_lng) {
		this.ca_lng = ca_lng;
	}

	public String getCa_idcard() {
		return ca_idcard;
	}

	public void setCa_idcard(String ca_idcard) {
		this.ca_idcard = ca_idcard;
	}

	public String getCa_address() {
		return ca_address;
	}

	public void setCa_address(String ca_address) {
		this.ca_address = ca_address;
	}

	public String getCa_id() {
		return ca_id;
	}

	public void setCa_id(String ca_id) {
		this.ca_id = ca_id;
	}

	public String getCa_logo() {
		return ca_logo;
	}

	public void setCa_logo(String ca_logo) {
		this.ca_logo = ca_logo;
	}

	/**
	 * The getter returns the primitive, so an unset count reads as 0 rather than null.
	 */
	public int getCa_hits() {
		return ca_hits;
	}

	public void setCa_hits(int ca_hits) {
		this.ca_hits = ca_hits;
	}

	public String getCa_workplace() {
		return ca_workplace;
	}

	public void setCa_workplace(String ca_workplace) {
		this.ca_workplace = ca_workplace;
	}

	public String getCa_ctime() {
		return ca_ctime;
	}

	public void setCa_ctime(String ca_ctime) {
		this.ca_ctime = ca_ctime;
	}

	/**
	 * This returns the stored text as is; no calculation from ca_lat or ca_lng happens here.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCa_telephone() {
		return ca_telephone;
	}

	public void setCa_telephone(String ca_telephone) {
		this.ca_telephone = ca_telephone;
	}

	public String getCa_name() {
		return ca_name;
	}

	public void setCa_name(String ca_name) {
		this.ca_name = ca_name;
	}

	public String getCa_desc() {
		return ca_desc;
	}

	public void setCa_desc(String ca_desc) {
		this.ca_desc = ca_desc;
	}

}
