// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
// It draws nothing; it keeps the info window that the app shows, and hands taps to its listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	android.view.View owner;
	private OnMapClickListener clickListener;
	private InfoWindow infoWindow;

	public void setBuildingsEnabled(boolean b) {}
	public void setMyLocationEnabled(boolean b) {}
	public void setMyLocationData(MyLocationData d) {}
	public void setMyLocationConfigeration(MyLocationConfiguration c) {}
	public void showInfoWindow(InfoWindow w) { infoWindow = w; if (owner != null) owner.invalidate(); }
	public void hideInfoWindow() { infoWindow = null; }
	public InfoWindow getInfoWindow() { return infoWindow; }

	public Overlay addOverlay(OverlayOptions options) {
		return options.create();
	}

	public void animateMapStatus(MapStatusUpdate update) {}

	/** The map is ready at once: there is nothing to draw. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		// Calls back inside the setter, before it returns, whereas Baidu's map calls back later,
		// once it has loaded.
		callback.onMapLoaded();
	}

	public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

	/** A tap on the map at a point, as the user would make it. */
	public void performClick(LatLng point) {
		if (clickListener != null) clickListener.onMapClick(point);
	}
}
