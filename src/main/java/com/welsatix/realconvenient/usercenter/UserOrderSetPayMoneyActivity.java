/*
 * Screen for settling an order's final payment, with two modes chosen by the "DATA_ISSELLER"
 * extra. A seller types the total, the text watcher shows the balance (total minus deposit) as it
 * is typed, and OK posts the total to the server; the ajax callback reports the result and
 * notifies the static OrderChangeCallBack. A buyer sees or types the balance, and OK builds a
 * PayEntity and opens MyOrderPaymentActivity. The callback is registered statically through
 * setCallBack before launch and cleared in onDestroy.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.PayEntity;
import com.welsatix.entity.UserOrder;
import com.welsatix.realconvenient.BaseActivity;
import com.welsatix.realconvenient.MyOrderPaymentActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 设置完款金额
 * 
 */
public class UserOrderSetPayMoneyActivity extends BaseActivity {

	/**
	 * Static so a caller can register it before the activity starts; it holds one listener shared
	 * by every instance.
	 */
	private static OrderChangeCallBack mCallback = null;

	private UserOrder mOrder = null;

	TextView orderid, paied;
	EditText et_needpay, et_total;
	Button cancel, ok;

	private boolean isSeller = false;// 是否显示为商家
	private boolean isSubPay=false;//是否是补足订金
	
	public static void setCallBack(OrderChangeCallBack callback) {
		mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_set_pay_money_view);
		initWidget();
	}

	private void initWidget() {
		// The order arrives serialized under "DATA"; without it nothing can be shown, so it shows
		// a toast and finishes before any view is bound.
		mOrder = (UserOrder) getIntent().getSerializableExtra("DATA");
		isSeller = getIntent().getBooleanExtra("DATA_ISSELLER", false);
		isSubPay=getIntent().getBooleanExtra("DATA_ISSUBPAY", false);
		if (mOrder == null) {
			C.showToast(mActivity, "订单信息有误");
			finish();
			return;
		}
		orderid = (TextView) findViewById(R.id.financial_order_pay_money_order_id);
		paied = (TextView) findViewById(R.id.financial_order_pay_money_paied);
		et_needpay = (EditText) findViewById(R.id.financial_order_pay_money_need_to_pay);
		et_total = (EditText) findViewById(R.id.financial_order_pay_money_totle);

		cancel = (Button) findViewById(R.id.financial_order_pay_money_cancel);
		ok = (Button) findViewById(R.id.financial_order_pay_money_ok);
		ok.setOnClickListener(myclick);
		cancel.setOnClickListener(myclick);

		orderid.setText(mOrder.getId() + "");

		paied.setText(mOrder.getSubscription_money() + "");
		// Seller: only the total is editable, and the watcher derives the amount owed from it.
		if (isSeller) {// 是商家
			et_needpay.setEnabled(false);
			et_total.setEnabled(true);
			et_total.requestFocus();
			et_needpay.setHint("等待支付补款...");
			et_total.setHint("请输入总价");
			et_total.addTextChangedListener(mytextwatcher);
		} else {// 是用户
			et_total.setEnabled(false);
			// Buyer with a total already set: the amount owed is fixed, e.g. total 100 and deposit
			// 30 shows 70. Otherwise the buyer types the amount.
			if (mOrder.getFinish_money() > 0) {
				et_needpay.setEnabled(false);
				et_total.setText(mOrder.getFinish_money() + "");
				et_needpay.setText(""
						+ (mOrder.getFinish_money() - mOrder
								.getSubscription_money()));
			} else {
				et_needpay.setEnabled(true);
				et_needpay.requestFocus();
				et_needpay.setText("");
				et_total.setHint("总价尚未设置");
			}

		}
	}

	TextWatcher mytextwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A lone decimal point is no number yet, and counts as empty.
			if (BaseUtils.IsNotEmpty(s.toString().trim().replace(".", ""))) {
				float totel = Float.parseFloat(s.toString().trim());
				// For example, typing 250 with a 50 deposit fills in 200.0; a total below the
				// deposit gives a negative amount.
				float needpay = totel - mOrder.getSubscription_money();
				et_needpay.setText(needpay + "");
			} else {
				et_needpay.setText("0.00");
			}
		}
	};

	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.financial_order_pay_money_cancel:
				finish();
				break;

			case R.id.financial_order_pay_money_ok:
				if (isSeller) {
					String total = et_total.getText().toString().trim();
					// The total must be a number greater than the deposit; an equal or smaller
					// total, a blank field or a lone dot shows the prompt instead of sending.
					if (BaseUtils.IsNotEmpty(total.replace(".", ""))&&Float.parseFloat(total)>mOrder.getSubscription_money()) {
						C.openProgressDialog(mActivity, null, resources
								.getString(R.string.loading));
						ConnectManager.getInstance().FinanceSetPayMoney(
								applicationRealConvenient.getVerify_code(),
								total, mOrder.getId() + "", ajax);
					}else {
						C.showToast(mActivity, "请输入总价");
					}
				} else {
					String needpay = et_needpay.getText().toString().trim();
					// Same check as the watcher: a blank field or a lone dot shows the prompt
					// toast.
					if (BaseUtils.IsNotEmpty(needpay.replace(".", ""))) {
						Intent it = new Intent(mActivity,
								MyOrderPaymentActivity.class);
						PayEntity pe = new PayEntity();
						pe.businessName = mOrder.getUsername();
						pe.canUseCoupon = true;
						pe.paymoney = Float.parseFloat(needpay);
						pe.payOrderId = mOrder.getId() + "";
						pe.finalPaymoney = Float.parseFloat(needpay);
						if (isSubPay) {
							pe.payType=1;//追加订金
						}else {
							pe.payType=2;//普通订单支付
						}
						it.putExtra("DATA", pe);
						startActivity(it);
						// Handed to the payment screen because finish() leads to onDestroy, which
						// clears this class's copy.
						if (mCallback != null) {
							MyOrderPaymentActivity.mCallBack = mCallback;
						}
						finish();
					} else {
						C.showToast(mActivity, "请输入补款金额");
					}

				}
				break;
			default:
				break;
			}
		}
	};

	AjaxCallBack<String> ajax = new AjaxCallBack<String>() {
		/**
		 * 加载成功返回加载的数据
		 * 
		 * @param t
		 */
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "设置完款金额信息===>" + t);
			C.closeProgressDialog();
			// Success requires status "1"; the toast text is the "msg" field nested inside "data".
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String msg = JSONParser.getStringFromJsonString("msg", data);
				C.showToast(mActivity, msg);
				if (UserOrderSetPayMoneyActivity.mCallback != null) {
					UserOrderSetPayMoneyActivity.mCallback.onOrderChange();
				}
				// Finishes only on success; after a server error the screen stays open so the
				// seller can retry.
				finish();
			} else {
				// A generic error string is shown when the response has no error_desc.
				String desc = JSONParser.getStringFromJsonString("error_desc",
						t);
				if (BaseUtils.IsNotEmpty(desc))
					C.showToast(mActivity, desc);
				else
					C.showToast(mActivity,
							resources.getString(R.string.error_error_desc));
			}

		};

		/**
		 * 加载失败返回错误信息
		 * 
		 * @param errorNo
		 * @param strMsg
		 */
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

			// Closes the dialog opened on OK and leaves the screen open for another attempt.
			C.closeProgressDialog();
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static listener so it is not kept after this screen ends.
		mCallback = null;
	}
}
