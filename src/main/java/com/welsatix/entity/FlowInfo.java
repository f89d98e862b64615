/*
 * Plain data holder for one flow entry, kept in FlowCityInfo's flows list.
 */
package com.welsatix.entity;

public class FlowInfo {
	public String p;
	public float inprice;
	public float v;
	public String id;
}
