/*
 * Shows the logged-in user's balance, points, frozen amount, coupon count and bank card count, and
 * starts a recharge. refreshWidgetData reads the cached UserInfo and, when there is one, sends
 * three independent requests. financeajax saves the returned finance record as the new cached user
 * and fills in the money fields, while the coupon and bank card callbacks only set their counts. A
 * recharge chains an input dialog, an order id request and a Pay call, which share the amount
 * through the num field; a PAY_OK result refreshes the screen. refreshWidgetData runs from both
 * onCreate and onResume, so the first display requests the data twice.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.BankCardInfo;
import com.welsatix.entity.CouponInfo;
import com.welsatix.entity.MyDialogCallBack;
import com.welsatix.entity.MyDialogEntity;
import com.welsatix.entity.UserInfo;
import com.welsatix.pay.Pay;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.MyDialogActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 充值与提现
 */
public class FinancialManagementActivity extends BaseHaveTopBackActivity {
	private TextView user_recharge_account = null;
	private TextView user_recharge_integral = null;
	private TextView user_recharge_balance = null;
	private Button recharge_button = null;
	private Button withdraw_button = null;

	private RelativeLayout coupon_layout = null;
	private RelativeLayout bankcard_layout = null;
	private TextView financial_coupon_num_count = null;
	private TextView financial_backcard_num_count = null;
	/**
	 * Displays uw_money from the finance response.
	 */
	private TextView financial_freeze_money = null;
	/**
	 * Cached user, read again at each refresh; when it is null no requests are made, and the
	 * recharge button asks the user to log in.
	 */
	UserInfo mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_management_view);
		initWidget();
	}

	/**
	 * Binds the views and click handlers before calling refreshWidgetData, which needs
	 * withdraw_button and the text views to exist.
	 */
	private void initWidget() {
		initBack();
		titleView.setText("" + resources.getString(R.string.financial_manager));

		user_recharge_account = (TextView) findViewById(R.id.user_recharge_account);
		user_recharge_integral = (TextView) findViewById(R.id.user_recharge_integral);
		user_recharge_balance = (TextView) findViewById(R.id.user_recharge_balance);
		coupon_layout = (RelativeLayout) findViewById(R.id.financial_coupon_layout);
		financial_coupon_num_count = (TextView) findViewById(R.id.financial_coupon_num_count);
		financial_backcard_num_count = (TextView) findViewById(R.id.financial_backcard_num_count);
		bankcard_layout = (RelativeLayout) findViewById(R.id.financial_bankcard_layout);
		financial_backcard_num_count = (TextView) findViewById(R.id.financial_backcard_num_count);
		financial_freeze_money = (TextView) findViewById(R.id.financial_freeze_money);
		recharge_button = (Button) findViewById(R.id.recharge_button);
		withdraw_button = (Button) findViewById(R.id.withdraw_button);
		withdraw_button.setOnClickListener(onClickListener);
		recharge_button.setOnClickListener(onClickListener);
		coupon_layout.setOnClickListener(onClickListener);
		bankcard_layout.setOnClickListener(onClickListener);

		refreshWidgetData();
	}

	/**
	 * Each call opens a progress dialog that only financeajax closes; the coupon and bank card
	 * counts update whenever their responses arrive, in any order.
	 */
	private void refreshWidgetData() {
		mUser = applicationRealConvenient.getUserInfo();
		if (mUser != null) {
			if (mUser.is_seller == 1) {// 商家不显示提现按钮
				withdraw_button.setVisibility(View.GONE);
			} else {
				withdraw_button.setVisibility(View.VISIBLE);
			}
			C.openProgressDialog(mActivity, null, "正在获取用户财务信息...");
			ConnectManager.getInstance().getFinanceInfo(C.getVerifycode(applicationRealConvenient), financeajax);
			// Passes "100" and "0" as the list arguments; the count shown is the size of the
			// returned list.
			ConnectManager.getInstance().getUserCouponList(C.getVerifycode(applicationRealConvenient), "100", "0", new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
						String data = JSONParser.getStringFromJsonString("data", t);
						String user_coupon = JSONParser.getStringFromJsonString("user_coupon", data);
						ArrayList<CouponInfo> coupons = JSONParser.JSON2Array(user_coupon, CouponInfo.class);
						// A status other than "1", or a null list, leaves the previous count on
						// screen.
						if (coupons != null) {
							financial_coupon_num_count.setText(coupons.size() + "个");
						}
					}
				}
			});

			// The filter arguments are blank; the count is the size of data.list.
			ConnectManager.getInstance().getFinanceBankList(applicationRealConvenient.getVerify_code(), "100", "0", "", "", "", "", new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
						String data = JSONParser.getStringFromJsonString("data", t);
						String banks = JSONParser.getStringFromJsonString("list", data);
						ArrayList<BankCardInfo> bankCards = JSONParser.JSON2Array(banks, BankCardInfo.class);
						if (bankCards != null) {
							financial_backcard_num_count.setText(bankCards.size() + "个");
						}
					}
				}
			});

		}

	}

	/**
	 * Fills in the money fields from data.user_finance and stores that object as the application's
	 * cached UserInfo, so later screens see the refreshed values.
	 */
	AjaxCallBack<String> financeajax = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// Closed first, so the dialog goes away whatever the status.
			C.closeProgressDialog();
			LG.i(getClass(), "finance === >" + t);
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_finance = com.welsatix.common.JSONParser.getStringFromJsonString("user_finance", data);
				UserInfo user = JSONParser.JSON2Object(user_finance, UserInfo.class);
				applicationRealConvenient.setUserInfo(user);
				user_recharge_balance.setText(user.getMoney() + "");
				user_recharge_account.setText(resources.getString(R.string.prefect_user_info_account) + user.getUsername());
				user_recharge_integral.setText(user.getIntegral());
				financial_freeze_money.setText(user.getUw_money() + "");
			} else {
				// Shows the server's error_desc text, or a fixed message when it is empty.
				String msg = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(msg)) {
					C.showToast(mActivity, msg);
				} else {
					C.showToast(mActivity, "财务信息获取失败!JsonError", 5);
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "财务信息获取失败!onFailure", 5);
			C.closeProgressDialog();
		}
	};

	/**
	 * Opens MyDialogActivity with a decimal-number input; the callback is handed over through the
	 * static MyDialogActivity.setCallBack rather than the intent, and it is registered before the
	 * activity starts.
	 */
	private void openInputRechargeMoneyDialog() {
		Intent it = new Intent(mActivity, MyDialogActivity.class);
		MyDialogEntity entity = new MyDialogEntity();
		entity.setContent(resources.getString(R.string.with_edit_dialog_tip_input_recharge_money));
		entity.setTitle(resources.getString(R.string.balance_recharge));
		entity.setEditHint(resources.getString(R.string.with_edit_dialog_tip_input_recharge_money));
		entity.setShowContent(true);
		entity.setShowEditText(true);
		// This later call overrides the earlier setShowContent(true), so only the title and the
		// input box are set to show.
		entity.setShowContent(false);
		entity.setEditTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		MyDialogCallBack callback = new MyDialogCallBack() {

			public void okcallback(String input) {
				// Stored in the field because ajax later passes the same num to Pay as the amount.
				FinancialManagementActivity.this.num = input;
				C.openProgressDialog(mActivity, null, "正在获取订单号...");
				ConnectManager.getInstance().getRechargeOrderId(ajax, C.getVerifycode(applicationRealConvenient), num);
			};

			public void cancelcallback() {

			};
		};
		MyDialogActivity.setCallBack(callback);
		it.putExtra("DATA", entity);
		startActivity(it);
	}

	/**
	 * Recharge amount as typed in the dialog, shared by the order request and the Pay call.
	 */
	String num = "";

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.recharge_button:
				// A null mUser means no logged-in user, so a toast asks the user to log in instead
				// of opening the dialog.
				if (mUser != null) {
					openInputRechargeMoneyDialog();
				} else {
					C.showToast(mActivity, "" + resources.getString(R.string.login_now));
				}
				break;
			case R.id.withdraw_button:
				startActivity(new Intent(mActivity, FinancialWithdrawActivity.class));
				break;
			case R.id.financial_coupon_layout:
				startActivity(new Intent(mActivity, FinanceCouponActivity.class));
				break;
			case R.id.financial_bankcard_layout:
				startActivity(new Intent(mActivity, FinancialMyBankcardActivity.class));
				break;
			default:
				break;
			}
		}
	};

	Pay.PayResultListener mListener = new Pay.PayResultListener() {

		@Override
		public void PayCallBack(String back, String msg, int state) {
			if (back.equals("PAY_OK")) {// 仅支付成功时刷新
				// Reloads the balance and the cached user after a successful recharge.
				refreshWidgetData();
			}
		}
	};

	private String order_id;
	/**
	 * Takes the order id created for the amount in num, starts the payment with the subject
	 * strings, amount, order id and server callback address, and attaches mListener to learn the
	 * outcome.
	 */
	AjaxCallBack<String> ajax = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "订单--->" + t);
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				order_id = JSONParser.getStringFromJsonString("order_id", data);
				Pay pay = new Pay(mActivity);
				pay.pay("充值", "真方便充值", num, order_id, "http://www.pay-gateway.example/app_gateway/finance/recharge_order_alipay_callback");
				pay.setPayResultListener(mListener);
			} else {
				String msg = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(msg)) {
					C.showToast(mActivity, msg + "!");
				} else {
					C.showToast(mActivity, "获取订单失败");
				}
			}

			// Closes the progress dialog opened in okcallback after either status.
			C.closeProgressDialog();
		};

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "获取订单失败");
			C.closeProgressDialog();
		};
	};

	/**
	 * Reloads the finance data whenever the screen returns, for example from the withdraw, coupon
	 * or bank card screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshWidgetData();
	}
}
