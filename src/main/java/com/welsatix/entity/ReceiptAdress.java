/*
 * Holds one delivery address: region ids, district, coordinates, full address text, a full city
 * name, and a default flag.
 */
package com.welsatix.entity;

import java.io.Serializable;

/**
 * 收货地址实体
 */
public class ReceiptAdress implements Serializable {
	private static final long serialVersionUID = 4391556074598011469L;
	/**
	 * id starts at 0, which can mark an address that has not been saved yet.
	 */
	public int id = 0;// 地址id
	public int province = 0;// 省份id:如果区域修改需要存
	public int city = 0;// 城市id：如果区域修改需要存
	public int town = 0;
	/**
	 * is_default is an int flag and not a boolean, starting at 0.
	 */
	public int is_default = 0;
	public String district = null;
	/**
	 * Coordinates are strings that start null, so they must be checked and parsed before use.
	 */
	public String lng = null;
	public String lat = null;
	public String address = null;// 完整地址
	public String city_full_name = null;
}
