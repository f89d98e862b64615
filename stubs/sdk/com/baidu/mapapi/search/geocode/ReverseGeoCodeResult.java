// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String street, city, district, province, streetNumber;
	}

	LatLng location;
	String address;
	/**
	 * Only street is ever filled, with the coordinate text.
	 */
	AddressComponent detail = new AddressComponent();

	public LatLng getLocation() { return location; }
	public String getAddress() { return address; }
	public AddressComponent getAddressDetail() { return detail; }
}
