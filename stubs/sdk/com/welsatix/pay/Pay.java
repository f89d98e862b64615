// Stand-in for the app's Alipay binding (a billing service that cannot be reached here). Every payment is
// answered unpaid, asynchronously on the main thread, and the result is shown as the payment service's own
// screen would show it; only a test's own call to answerNextWith may set another answer.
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

	private static String nextResult;
	private static int nextState;
	private final Activity activity;
	private PayResultListener listener;

	public Pay(Activity activity) {
		this.activity = activity;
	}

	/** For tests: the answer of the next payment, e.g. ("PAY_OK", 9000). */
	public static void answerNextWith(String result, int state) {
		nextResult = result;
		nextState = state;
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
		final String result = nextResult == null ? "PAY_CANCEL" : nextResult;
		final int state = nextResult == null ? 6001 : nextState;
		nextResult = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String msg = state == 9000 ? "支付成功" : "支付未完成";
				android.widget.Toast.makeText(activity, "支付宝：" + msg, android.widget.Toast.LENGTH_LONG).show();
				if (listener != null) {
					listener.PayCallBack(result, msg, state);
					listener.PayCallBack(String.valueOf(state), msg);
				}
			}
		});
	}
}
