/*
 * Empty subclass of Umeng's WBShareCallBackActivity, inheriting its behaviour unchanged.
 */
package com.welsatix.share.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
