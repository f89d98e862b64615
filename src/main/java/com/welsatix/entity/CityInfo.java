/*
 * Holds one city entry with its province, city and town codes and its names. Its fields are
 * annotated for ORMLite, but the class has no DatabaseTable annotation.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

//城市列表
public class CityInfo implements Serializable{
	private static final long serialVersionUID = -1274851076014630942L;
	/**
	 * id is the primary key and must be set by the caller, since it is not generated.
	 */
	@DatabaseField(id = true)
	public int id = 0;
	@DatabaseField
	public int province = 0;
	@DatabaseField
	public int city = 0;
	@DatabaseField
	public int town = 0;
	@DatabaseField
	public String city_name = null;
	@DatabaseField
	public String status_name = null;
}
