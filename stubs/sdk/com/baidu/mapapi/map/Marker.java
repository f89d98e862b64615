// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private LatLng position;
	private String title;

	public LatLng getPosition() { return position; }
	public void setPosition(LatLng p) { position = p; }
	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
}
