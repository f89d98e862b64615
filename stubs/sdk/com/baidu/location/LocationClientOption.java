// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.location;

/**
 * Every setting is dropped here, whereas Baidu's client acts on them.
 */
public class LocationClientOption {
	public void setOpenGps(boolean open) {}
	public void setCoorType(String type) {}
	public void setScanSpan(int span) {}
	public void setIsNeedAddress(boolean need) {}
	public void setIsNeedLocationDescribe(boolean need) {}
	public void setIgnoreKillProcess(boolean ignore) {}
}
