// Stand-in for the Umeng share SDK (a social-network service): a plain replacement that lets the app run.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onResult(SHARE_MEDIA media);

	void onError(SHARE_MEDIA media, Throwable t);

	void onCancel(SHARE_MEDIA media);
}
