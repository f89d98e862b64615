// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66;

	int locType = TypeGpsLocation;
	double latitude, longitude;
	float radius;
	String addrStr, province, city, district, street, streetNumber;

	public int getLocType() { return locType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public float getRadius() { return radius; }
	public String getAddrStr() { return addrStr; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }
}
