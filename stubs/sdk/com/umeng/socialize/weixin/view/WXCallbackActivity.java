// Stand-in for the Umeng share SDK (a social-network service): a plain replacement that lets the app run.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once and handles no WeChat reply.
		finish();
	}
}
