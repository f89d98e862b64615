/*
 * Single-method listener called with no arguments when an order changes.
 */
package com.welsatix.callbackinterface;

public interface OrderChangeCallBack {
	public void onOrderChange();
}
