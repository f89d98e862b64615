/*
 * Empty subclass of Umeng's WXCallbackActivity, inheriting its behaviour unchanged.
 */
package com.welsatix.share.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
