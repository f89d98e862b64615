/*
 * Each time connectivity changes, this receiver sets whether MainActivity's image loader shows
 * images on mobile networks, based on the type that BaseUtils.getAPNType returns.
 * openNetTypeReceiver registers the shared static receiver and closeNetTypeReceiver unregisters
 * and discards it, with isReceiver recording the registration between the two calls.
 */
package com.welsatix.realconvenient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welsatix.constant.C;
import com.solnotor.android.utils.BaseUtils;

/**
 * 监听网络状态是否返回网络
 */
public class NetTypeReceiver extends BroadcastReceiver {
	
	private static NetTypeReceiver netTypeReceiver = new NetTypeReceiver() ;
	/**
	 * True only from openNetTypeReceiver until the next closeNetTypeReceiver, so close unregisters
	 * at most once per open.
	 */
	private static boolean isReceiver = false ;
	
	public void onReceive(Context context, Intent intent) {
		int NET_TYPE = BaseUtils.getAPNType(context) ;
		
		try {
			// Type 1 always turns image display on, while types 2 or 3 follow C.downLoadImage; any
			// other value leaves the loader unchanged.
			if(NET_TYPE == 1) {
				if(MainActivity.instance != null && MainActivity.instance.finalBitmap != null) {
					MainActivity.instance.finalBitmap.configShowOn2G3G(true);
				}
			}
			else if(NET_TYPE == 2 || NET_TYPE == 3) {
				if(MainActivity.instance != null && MainActivity.instance.finalBitmap != null) {
					MainActivity.instance.finalBitmap.configShowOn2G3G(C.downLoadImage);
				}
			}
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
	}

	
	
	/**
	 * 注册网络监听服务
	 * @param context
	 */
	public static void openNetTypeReceiver(Context context) {
		IntentFilter filter = new IntentFilter() ;
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE") ;
		filter.setPriority(1000) ;
		// closeNetTypeReceiver nulls the instance, so an open after a close builds a new receiver
		// here.
		if (netTypeReceiver == null) {
			netTypeReceiver = new NetTypeReceiver() ;
		}
		context.registerReceiver(netTypeReceiver, filter) ;
		isReceiver = true ;
	}
	
	/**
	 * 关闭网络监听服务
	 * @param context
	 */
	public static void closeNetTypeReceiver(Context context) {
		// Skipping when not registered keeps unregisterReceiver from being called for a receiver
		// that open never registered.
		if(isReceiver) {
			isReceiver = false ;
			if(netTypeReceiver != null) {
				context.unregisterReceiver(netTypeReceiver) ;
				netTypeReceiver = null ;
			}
		}
	}
	
}
