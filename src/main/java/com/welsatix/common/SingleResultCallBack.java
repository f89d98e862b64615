/*
 * Handles HTTP responses shaped like a status plus a data object holding one result field. Both
 * success and failure first close the shared progress dialog. A status of "1" shows a success
 * toast and runs the optional success hook, and can finish the activity. Any other status, a parse
 * error or a transport failure runs the optional failure hook instead.
 */
package com.welsatix.common;

import android.app.Activity;
import android.widget.Toast;

import com.welsatix.constant.C;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 这个是专门为了 {"status": 1 "data":{"result": 1}}这样的返回结果而设置的.
 */
public class SingleResultCallBack extends AjaxCallBack<String> {
	private Activity activity;
	// 请求结果提示
	private String alert;
	// 自定义响应的字段来判断
	private String messageFiled = "result";
	/**
	 * When true, a successful response finishes the activity; failures never do.
	 */
	private boolean isFinish = false;

	public SingleResultCallBack(Activity activity, String alert) {
		this.activity = activity;
		this.alert = alert;
	}

	public SingleResultCallBack(Activity activity, String alert, boolean isFinish) {
		this.activity = activity;
		this.alert = alert;
		this.isFinish = isFinish;
	}

	public SingleResultCallBack(Activity activity, String alert, boolean isFinish, String filed) {
		this.activity = activity;
		this.alert = alert;
		this.isFinish = isFinish;
		this.messageFiled = filed;
	}


	public interface SuccessAjax {
		void excuteSuccess();
	}

	public interface FailedAjax {
		void excuteFailed();
	}

	private SuccessAjax successAjax;
	private FailedAjax failedAjax;

	public void setSuccessAjax(SuccessAjax successAjax) {
		this.successAjax = successAjax;
	}

	public void setFailedAjax(FailedAjax failedAjax) {
		this.failedAjax = failedAjax;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		C.closeProgressDialog();
		LG.e(getClass(), "single callback--->" + t);
		try {
			if (BaseUtils.IsNotEmpty(t)) {

				// status 状态
				String status = JSONParser.getStringFromJsonString("status", t);
				// Only the exact string "1" counts as success. Any other status, including "0",
				// takes the failure branch, which runs the failed hook before choosing its toast
				// text.
				if (status.equals("1")) {
					String data = JSONParser.getStringFromJsonString("data", t);
					// The message is read from the data object under "result", unless the
					// four-argument constructor named another field.
					String msg = JSONParser.getStringFromJsonString(messageFiled, data);
					// Example: with alert "Pay", a value of "1" shows the toast "Pay成功!", while
					// any other text is shown as it is with "!" appended.
					if (msg.equals("1")) {
						msg = alert + "成功";
					}
					C.showToast(activity, msg + "!", Toast.LENGTH_LONG);

					if (successAjax != null) {
						successAjax.excuteSuccess();
					}
					// Runs after the toast and the success hook, so both act on the activity
					// before it is finished.
					if (isFinish) {
						activity.finish();
					}
				} else {
					if (failedAjax != null) {
						failedAjax.excuteFailed();
					}

					String error_desc = JSONParser.getStringFromJsonString("error_desc", t);
					if (BaseUtils.IsNotEmpty(error_desc)) {
						C.showToast(activity, error_desc + "!", Toast.LENGTH_LONG);
					} else {
						C.showToast(activity, alert + "失败", Toast.LENGTH_LONG);
					}
				}
			}
		} catch (Exception e) {
			// Any exception in the block ends here, including a null status or a throw from the
			// success hook. It shows a generic failure toast and then runs the failed hook, even
			// if a success toast was already shown. An empty response body skips everything and
			// shows nothing.
			e.printStackTrace();
			C.showToast(activity, alert + "失败!", Toast.LENGTH_LONG);
			if (failedAjax != null) {
				failedAjax.excuteFailed();
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// A transport failure shows no toast: it only closes the dialog, logs the error and runs
		// the failed hook.
		C.closeProgressDialog();
		LG.e(getClass(), "" + t + errorNo + strMsg);
		if (failedAjax != null) {
			failedAjax.excuteFailed();
		}
	}

}
