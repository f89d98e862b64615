// Stand-in for the JPush SDK (a push service): a plain replacement; NoticeActivity is started with the extras a push would carry.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	private static String alias = "";

	/** Keeps the alias that pushes would be addressed to; answers success (0) at once. */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias == null ? "" : newAlias;
		// The callback runs at once with 0, whereas JPush calls back later, after its server
		// answers.
		if (callback != null) callback.gotResult(0, alias, null);
	}
}
