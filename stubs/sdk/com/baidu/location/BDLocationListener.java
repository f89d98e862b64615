// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
