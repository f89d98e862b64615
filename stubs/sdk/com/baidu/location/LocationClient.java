// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
// There is no positioning device here: the fix comes from system properties (baidu.location.lat, .lng,
// .province, .city, .district, .street, .address); with none set, the listener gets null, as for a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
	public void setLocOption(LocationClientOption option) {}
	public boolean isStarted() { return started; }
	public void stop() { started = false; }

	public void start() {
		started = true;
		requestLocation();
	}

	/**
	 * Posts a single fix and returns 0 even when the client is not started. Baidu's client repeats
	 * fixes at the scan span and returns a nonzero code when it is not started.
	 */
	public int requestLocation() {
		main.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = current();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	static BDLocation current() {
		String lat = System.getProperty("baidu.location.lat"), lng = System.getProperty("baidu.location.lng");
		if (lat == null || lng == null) {
			return null;
		}
		BDLocation l = new BDLocation();
		l.latitude = Double.parseDouble(lat);
		l.longitude = Double.parseDouble(lng);
		l.radius = 30;
		l.province = System.getProperty("baidu.location.province", "");
		l.city = System.getProperty("baidu.location.city", "");
		l.district = System.getProperty("baidu.location.district", "");
		l.street = System.getProperty("baidu.location.street", "");
		l.streetNumber = "";
		l.addrStr = System.getProperty("baidu.location.address", l.province + l.city + l.district + l.street);
		return l;
	}
}
