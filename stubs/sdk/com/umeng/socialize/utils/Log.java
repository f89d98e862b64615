// Stand-in for the Umeng share SDK (a social-network service): a plain replacement that lets the app run.
package com.umeng.socialize.utils;

public class Log {
	public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
}
