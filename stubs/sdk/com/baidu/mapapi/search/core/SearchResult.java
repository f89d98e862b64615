// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
