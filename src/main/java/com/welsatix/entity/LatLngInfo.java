/*
 * Holds a latitude and longitude as doubles, which can be used directly in arithmetic.
 */
package com.welsatix.entity;

public class LatLngInfo {
	public double lat;
	public double lng;
}
