// Stand-in for the JPush SDK (a push service): a plain replacement; NoticeActivity is started with the extras a push would carry.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
