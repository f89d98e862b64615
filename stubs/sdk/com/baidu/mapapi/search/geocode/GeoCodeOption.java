// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String city, address;

	public GeoCodeOption city(String city) { this.city = city; return this; }
	public GeoCodeOption address(String address) { this.address = address; return this; }
}
