/*
 * Groups the flow entries offered for one city and company, holding them as a list of FlowInfo
 * along with type codes.
 */
package com.welsatix.entity;

import java.util.ArrayList;

public class FlowCityInfo {
	public String city;
	public String company;
	public int companytype;
	public String name;
	public int type;
	public ArrayList<FlowInfo> flows;
	@Override
	public String toString() {
		// flows is printed through the list's toString, and FlowInfo defines none of its own, so
		// each item appears as a class name and hash code.
		return "FlowCityInfo [city=" + city + ", company=" + company
				+ ", companytype=" + companytype + ", name=" + name + ", type="
				+ type + ", flows=" + flows + "]";
	}
	
}
