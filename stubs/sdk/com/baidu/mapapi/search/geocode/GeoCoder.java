// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
// No place database here: a search answers from what it is given. A reverse search names the point by its
// coordinates; a forward search finds only the address of the current fix (LocationClient's setting).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() { return new GeoCoder(); }
	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }
	public void destroy() { listener = null; }

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		String lat = System.getProperty("baidu.location.lat"), lng = System.getProperty("baidu.location.lng");
		String known = System.getProperty("baidu.location.address", "");
		// The city is never read here, and an address matches when the configured address contains
		// it; Baidu geocodes within the given city.
		if (lat != null && lng != null && option.address != null && known.contains(option.address)) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.location = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		if (option.location != null) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.location = option.location;
			result.address = String.format(java.util.Locale.US, "%.5f,%.5f", option.location.latitude, option.location.longitude);
			result.detail.street = result.address;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
