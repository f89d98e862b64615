// Stand-in for the app's Alipay binding (a billing service that cannot be reached here). Every payment is
// answered unpaid, asynchronously on the main thread, and the result is shown as the payment service's own
// screen would show it.
package com.welsatix.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Pay {

	public abstract static class PayResultListener {
		public void PayCallBack(String result, String msg, int state) {
		}

		public void PayCallBack(String state, String msg) {
		}
	}

	private final Activity activity;
	private PayResultListener listener;

	public Pay(Activity activity) {
		this.activity = activity;
	}

	public void setPayResultListener(PayResultListener listener) {
		this.listener = listener;
	}

	public void pay(String subject, String body, String price, String orderId, String notifyUrl) {
		answer();
	}

	public void pay(String subject, String body, String price, String orderId, int type) {
		answer();
	}

	private void answer() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String msg = "支付未完成";
				android.widget.Toast.makeText(activity, "支付宝：" + msg, android.widget.Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.PayCallBack("PAY_CANCEL", msg, 6001);
					listener.PayCallBack("6001", msg);
				}
			}
		});
	}
}
