/*
 * Lets the user request a refund for one order by entering a contact and a reason. The order
 * arrives as the serializable "DATA" extra, and the OK button validates the input and calls
 * ConnectManager.getRefoundOrderResult, whose reply is handled by refoundAjax. A static
 * OrderChangeCallBack supplied by the caller is told when the server accepts the refund. Because
 * it is cleared on destroy, it must be set before each launch.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.constant.C;
import com.welsatix.entity.UserOrder;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;

public class RefoundOrderResonActivity extends BaseActivity {

	/**
	 * Static, so it stays set from the caller's setter call until this activity is destroyed.
	 */
	private static OrderChangeCallBack mCallBack = null;

	public static void setOrderCallBack(OrderChangeCallBack callBack) {
		mCallBack = callBack;
	}

	EditText refound_order_connect;
	EditText refound_order_reason;
	Button ok;
	Button cancle;
	UserOrder mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refound_order_reason_view);
		Intent getFrom = getIntent();
		mOrder = (UserOrder) getFrom.getSerializableExtra("DATA");
		// Without an order no listener is attached, so the buttons do nothing and only the toast
		// appears.
		if (mOrder != null) {
			initWidget();
		} else {
			C.showToast(mActivity, "初始化失败");
		}
	}

	private void initWidget() {
		refound_order_connect = (EditText) findViewById(R.id.refound_order_reason_connect);
		refound_order_reason = (EditText) findViewById(R.id.refound_order_reason_edittext);
		ok = (Button) findViewById(R.id.refound_order_ok);
		cancle = (Button) findViewById(R.id.refound_order_cancle);

		ok.setOnClickListener(myclick);
		cancle.setOnClickListener(myclick);
	}

	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.refound_order_ok:
				checkInput();
				break;

			case R.id.refound_order_cancle:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * describe: 申请退款，联系方式与退款原因均不为空时提交退款请求
	 * 
	 */
	private void checkInput() {

		// Both values are trimmed, so input made only of spaces counts as empty.
		String tel = refound_order_connect.getText().toString().trim();
		String why_to_refound_order = refound_order_reason.getText().toString()
				.trim();
		String mine_id = applicationRealConvenient.getVerify_code();
		// The amount sent is the order's subscription money, not a value the user enters.
		String money = mOrder.getSubscription_money() + "";
		String orderId = mOrder.getId() + "";
		if (BaseUtils.IsNotEmpty(tel)
				&& BaseUtils.IsNotEmpty(why_to_refound_order)) {
			C.openProgressDialog(mActivity, null, "正在退款...");
			ConnectManager.getInstance().getRefoundOrderResult(mine_id, orderId,
					why_to_refound_order, tel, money, refoundAjax);
		} else {
			C.showToast(mActivity, "退款原因与联系方式不能为空,请重新输入");
		}
	}

	AjaxCallBack<String> refoundAjax = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(this.getClass(), "退款信息回调===>" + t);
			C.closeProgressDialog();
			// Success means status "1"; the message shown is the "msg" field nested inside "data".
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String msg = JSONParser.getStringFromJsonString("msg", data);
				C.showToast(mActivity, msg);
				if (mCallBack != null) {
					mCallBack.onOrderChange();
				}
			} else {
				// For any other status the server's error_desc is shown, or a fixed text when it
				// is empty.
				String errorDesc = JSONParser.getStringFromJsonString(
						"error_desc", t);
				if (BaseUtils.IsNotEmpty(errorDesc)) {
					C.showToast(mActivity, errorDesc);
				} else {
					C.showToast(mActivity, "申请退款失败!JsonError");
				}
			}
			// The screen closes after every reply, whether the refund was accepted or not.
			finish();
		};

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "申请退款失败!onFailure");
			C.closeProgressDialog();
			finish();
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing it here means a callback from an earlier launch is not called by a later one.
		mCallBack = null;
	}
}
