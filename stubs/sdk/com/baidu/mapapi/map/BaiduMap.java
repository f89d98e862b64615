// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
// It draws nothing; it keeps the markers, the centre and the info window, and hands taps to its listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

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

	MapStatus status;
	android.view.View owner;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMapClickListener clickListener;
	private InfoWindow infoWindow;
	private MyLocationData myLocation;

	public void setBuildingsEnabled(boolean b) {}
	public void setMyLocationEnabled(boolean b) {}
	public void setMyLocationData(MyLocationData d) { myLocation = d; }
	public MyLocationData getLocationData() { return myLocation; }
	public void setMyLocationConfigeration(MyLocationConfiguration c) {}
	public void showInfoWindow(InfoWindow w) { infoWindow = w; if (owner != null) owner.invalidate(); }
	public void hideInfoWindow() { infoWindow = null; }
	public InfoWindow getInfoWindow() { return infoWindow; }
	public List<Overlay> getOverlays() { return overlays; }
	public MapStatus getMapStatus() { return status; }

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		overlays.add(o);
		return o;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		MapStatus s = new MapStatus();
		s.target = update.target;
		s.zoom = status == null ? 18 : status.zoom;
		status = s;
	}

	/** The map is ready at once: there is nothing to draw. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		callback.onMapLoaded();
	}

	public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

	/** A tap on the map at a point, as the user would make it. */
	public void performClick(LatLng point) {
		if (clickListener != null) clickListener.onMapClick(point);
	}
}
