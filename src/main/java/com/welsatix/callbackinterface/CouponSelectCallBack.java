/*
 * Callback through which a chosen CouponInfo is handed back to the caller.
 */
package com.welsatix.callbackinterface;

import com.welsatix.entity.CouponInfo;

public interface CouponSelectCallBack
{
    public void callback(CouponInfo coupon);
}
