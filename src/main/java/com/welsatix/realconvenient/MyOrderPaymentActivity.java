/*
 * Runs a checkout screen for one order that arrives as a serialized PayEntity. It shows the order
 * amounts, then asynchronously counts the user's usable coupons and loads the account balance, and
 * lets the user choose Alipay or balance payment. Pressing pay routes by payWay and the entity's
 * payType to a server request or a direct Pay call, and each response lands in one of the
 * AjaxCallBack fields. A successful payment goes through juhePaydetail, which either notifies the
 * static mCallBack and closes, or sends a follow-up request built from the entity's params. The
 * chosen coupon in mCoupon feeds calPayMoney, whose result drives both the shown total and which
 * payment options are enabled.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.constant.C;
import com.welsatix.entity.CouponInfo;
import com.welsatix.entity.PayEntity;
import com.welsatix.entity.UserInfo;
import com.welsatix.pay.Pay;
import com.welsatix.realconvenient.usercenter.FinanceCouponActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Needs a PayEntity under the intent extra "DATA". Callers may set the static mCallBack before
 * launching so they are told when the order changes.
 */
public class MyOrderPaymentActivity extends BaseHaveTopBackActivity {
	private PayEntity mPayEntity;
	/**
	 * Static, so it is shared across instances. onDestroy clears it, so it must be set again
	 * before each launch.
	 */
	public static OrderChangeCallBack mCallBack = null;
	// 红包的现金
	private float couponMoney = 0.0F;
	/**
	 * Starts at 0, which is Alipay. The radio listener switches it between the two constants, and
	 * payDetail reads it.
	 */
	private int payWay = payWayZfb;
	private static final int payWayYuE = 1;
	private static final int payWayZfb = 0;

	/**
	 * Null means no coupon is selected. Only onActivityResult sets it, from the coupon picker's
	 * result.
	 */
	private CouponInfo mCoupon = null;
	/**
	 * Filled by balanceInfoAjax. It is null when the balance request failed or returned a status
	 * other than "1", and setPayWay treats null as an unknown balance.
	 */
	private UserInfo mUserInfo = null;

	private TextView tv_businessname;
	private TextView tv_paymoney;
	private TextView tv_paytype;
	private static TextView tv_at_last_paymoney;
	private static TextView tv_coupon;
	private RadioButton rb_zfb;
	private RadioButton rb_balance;
	private Button btn_suretopay;
	private RadioGroup shopping_select_payment_type_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_payment_view);
		mPayEntity = (PayEntity) getIntent().getSerializableExtra("DATA");
		// Every later step reads mPayEntity. Without it, the screen shows a toast and closes after
		// 1000 ms instead of binding widgets.
		if (mPayEntity == null) {
			C.showToast(mActivity, "订单信息错误!");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
		} else {
			initWidget();
		}
	}

	private void initWidget() {
		initBack();
		titleView.setText("收银台");
		tv_businessname = (TextView) findViewById(R.id.order_business_name);
		tv_paymoney = (TextView) findViewById(R.id.order_appointment_money);
		tv_paytype = (TextView) findViewById(R.id.order_appointment_type);
		tv_at_last_paymoney = (TextView) findViewById(R.id.order_appointment_at_last_money_total);
		tv_coupon = (TextView) findViewById(R.id.order_appointment_coupon);
		rb_zfb = (RadioButton) findViewById(R.id.shopping_select_payment_zfb);
		rb_balance = (RadioButton) findViewById(R.id.shopping_select_payment_my);
		btn_suretopay = (Button) findViewById(R.id.order_sure_to_pay);
		shopping_select_payment_type_group = (RadioGroup) findViewById(R.id.shopping_select_payment_type_group);
		shopping_select_payment_type_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.shopping_select_payment_zfb:
							payWay = payWayZfb;
							break;
						case R.id.shopping_select_payment_my:
							payWay = payWayYuE;
							break;
						default:
							break;
						}

					}
				});
		tv_coupon.setOnClickListener(myclick);
		btn_suretopay.setOnClickListener(myclick);
		// Data loading starts only after all views are bound, because its callbacks write into
		// these views.
		initWidgetData();

	}

	/**
	 * Fills the amount fields, then starts two independent requests: the coupon count (only when
	 * canUseCoupon is set) and the balance. Their callbacks can arrive in either order.
	 */
	private void initWidgetData() {
		tv_businessname.setText(mPayEntity.businessName);
		tv_paymoney.setText(""
				+ C.formatFloat(mPayEntity.paymoney, 2));
		tv_at_last_paymoney.setText(""
				+ C.formatFloat(mPayEntity.finalPaymoney, 2));
		// payType is 1-based, so payType 1 shows payTypeStr[0]. A value of 0, or one above the
		// array length, throws an index exception.
		tv_paytype.setText(""
				+ mPayEntity.payTypeStr[mPayEntity.payType - 1]);
		if (mPayEntity.canUseCoupon) {
			// Sends the original paymoney, not finalPaymoney, along with the order id to ask which
			// coupons apply.
			ConnectManager.getInstance().getUserAvailableCoupon(
					applicationRealConvenient.getVerify_code(),
					mPayEntity.paymoney + "", mPayEntity.getPayOrderId(),
					couponajax);
		} else {
			setCoupon(0);
		}
		// 获得用户的余额信息
		if (BaseUtils.isNetworkAvailable(mActivity)) {
			C.openProgressDialog(mActivity, null, "正在加载...");
			ConnectManager.getInstance().getFinanceInfo(
					applicationRealConvenient.getVerify_code(), balanceInfoAjax);

		} else {
			C.showToast(mActivity, "网络不可用");
		}

	}

	/**
	 * Shows how many coupons are usable. The label is clickable only when the order allows coupons
	 * and count is above zero; for example, count 0 shows "0张可用" greyed out and disabled.
	 */
	private void setCoupon(int count) {
		if (mPayEntity.canUseCoupon) {
			tv_coupon.setText(count + "张可用");
			if (count > 0) {
				tv_coupon.setEnabled(true);
				tv_coupon.setTextColor(resources
						.getColor(R.color.text_orange));
			} else {
				tv_coupon.setEnabled(false);
				tv_coupon.setTextColor(resources
						.getColor(R.color.text_color_gray));
			}
		} else {
			tv_coupon.setText("不可使用");
			tv_coupon.setEnabled(false);
			tv_coupon.setTextColor(resources
					.getColor(R.color.text_color_gray));
		}
	}

	/**
	 * Decides which payment buttons are usable from calPayMoney and the balance. When nothing is
	 * due, Alipay is disabled and balance is forced on, even if the balance is unknown. Otherwise
	 * balance is enabled only when the amount due is at most user.getMoney(). For example, 25.5
	 * due against a balance of "20" disables balance and checks Alipay.
	 */
	private void setPayWay(UserInfo user) {
		if (calPayMoney() <= 0.0F) {
			rb_zfb.setEnabled(false);
			rb_zfb.setChecked(false);
			rb_zfb.setText("支付宝支付不可使用");
			rb_zfb.setTextColor(resources
					.getColor(R.color.text_color_gray));
			if (user != null) {
				rb_balance.setEnabled(true);
				rb_balance.setChecked(true);
				rb_balance.setTextColor(resources.getColor(R.color.black));
				rb_balance.setText(resources
						.getString(R.string.order_pay_type_my)
						+ user.money);
			} else {
				rb_balance.setEnabled(true);
				rb_balance.setChecked(true);
				rb_balance.setTextColor(resources.getColor(R.color.black));
				rb_balance.setText("余额信息获取失败");
			}
		} else {
			rb_zfb.setEnabled(true);
			rb_zfb.setText("支付宝不可使用");
			rb_zfb.setTextColor(resources.getColor(R.color.black));
			if (user != null) {
				// Float.parseFloat throws if the money string is null or not numeric.
				if (calPayMoney() <= Float.parseFloat(user.getMoney())) {
					rb_balance.setEnabled(true);
					rb_balance.setTextColor(resources.getColor(R.color.black));
					rb_balance.setText(resources
							.getString(R.string.order_pay_type_my)
							+ user.money);
				} else {
					rb_balance.setEnabled(false);
					rb_balance.setChecked(false);
					rb_balance.setTextColor(resources
							.getColor(R.color.text_color_gray));
					rb_balance.setText("余额不足");
					rb_zfb.setChecked(true);
				}
			} else {
				rb_balance.setEnabled(false);
				rb_balance.setChecked(false);
				rb_balance.setTextColor(resources
						.getColor(R.color.text_color_gray));
				rb_balance.setText("余额支付不可用");
				rb_zfb.setChecked(true);
			}
		}
	}

	/**
	 * Shared by the coupon label and the pay button, and dispatches on the clicked view's id.
	 */
	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_appointment_coupon:// 优惠券
				Intent it = new Intent(mActivity,
						FinanceCouponActivity.class);
				// The picker gets a true flag, the amount and the order id. Its choice comes back
				// through onActivityResult under OPEN_SELECT_COUPON.
				it.putExtra("DATA", true);
				it.putExtra("DATA_MONEY", mPayEntity.getPaymoney() + "");
				it.putExtra("DATA_ORDERID", mPayEntity.getPayOrderId() + "");
				startActivityForResult(it, FinanceCouponActivity.OPEN_SELECT_COUPON);
				break;
			case R.id.order_sure_to_pay:
				// Passes the entity's payType; payDetail reads payWay by itself.
				payDetail(mPayEntity.payType);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Counts the coupons in data.user_coupon. A status other than "1", a null list or a network
	 * failure all show zero coupons.
	 */
	AjaxCallBack<String> couponajax = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "可用现金卷===>" + t);
			if (JSONParser.getStringFromJsonString("status", t)
					.equals("1")) {
				String data = JSONParser.getStringFromJsonString(
						"data", t);
				String user_coupon = JSONParser
						.getStringFromJsonString("user_coupon",
								data);
				ArrayList<CouponInfo> coupons = JSONParser
						.JSON2Array(user_coupon, CouponInfo.class);
				if (coupons != null) {
					setCoupon(coupons.size());
				} else {
					setCoupon(0);
				}
			} else {
				setCoupon(0);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			setCoupon(0);
		}

	};
	/**
	 * On status "1", stores the parsed user both in the application and in mUserInfo, so
	 * balancePayAjax can later update the stored user. On any other outcome mUserInfo becomes
	 * null. Either way setPayWay runs, so the buttons reflect the latest balance.
	 */
	AjaxCallBack<String> balanceInfoAjax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			if (JSONParser.getStringFromJsonString("status", t)
					.equals("1")) {
				String data = JSONParser.getStringFromJsonString(
						"data", t);
				String user_finance = com.welsatix.common.JSONParser
						.getStringFromJsonString("user_finance",
								data);
				UserInfo user = JSONParser.JSON2Object(
						user_finance, UserInfo.class);
				applicationRealConvenient.setUserInfo(user);
				mUserInfo = user;
			} else {
				mUserInfo = null;
			}
			setPayWay(mUserInfo);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			mUserInfo = null;
			setPayWay(mUserInfo);
			C.closeProgressDialog();
		}
	};

	/**
	 * Handles the server step that prepares an Alipay payment. On status "1" it reads
	 * data.order_id and starts Pay with the current calPayMoney amount, and mListener receives the
	 * outcome. Otherwise it shows error_desc, or a generic message when that is empty.
	 */
	AjaxCallBack<String> alipayAjax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			if (JSONParser.getStringFromJsonString("status", t)
					.equals("1")) {
				String data = JSONParser.getStringFromJsonString(
						"data", t);
				String order_id = JSONParser
						.getStringFromJsonString("order_id", data);
				Pay pay = new Pay(mActivity);

				pay.setPayResultListener(mListener);
				calPayMoney();
				pay.pay("付款"
						, "真方便付款", calPayMoney() + "", order_id,
						"http://www.shop-gateway.example/app_gateway/alipay/order");
			} else {
				String desc = com.welsatix.common.JSONParser
						.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity,
							resources
									.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}

	};

	/**
	 * On status "1", shows data.msg, copies a non-empty data.user_money into the stored UserInfo,
	 * notifies mCallBack and closes the screen. The progress dialog is closed at the end on both
	 * branches.
	 */
	AjaxCallBack<String> balancePayAjax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "余额支付回调===>" + t);
			if (JSONParser.getStringFromJsonString("status", t)
					.equals("1")) {
				String data = JSONParser.getStringFromJsonString(
						"data", t);
				String msg = JSONParser.getStringFromJsonString("msg",
						data);
				UserInfo user = applicationRealConvenient.getUserInfo();
				String mmoney = JSONParser.getStringFromJsonString(
						"user_money", data);
				if (BaseUtils.IsNotEmpty(mmoney)) {
					user.money = mmoney;
					applicationRealConvenient.setUserInfo(user);
				}
				C.showToast(mActivity, msg);
				if (mCallBack != null) {
					mCallBack.onOrderChange();
				}
				finish();
			} else {
				String desc = JSONParser.getStringFromJsonString(
						"error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, "支付失败error_desc");
				}
			}
			C.closeProgressDialog();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "支付失败onFailure");
			C.closeProgressDialog();
		}

	};

	/**
	 * Handles balance payment for any payType other than 1 and 2. On status "1" it continues with
	 * juhePaydetail, which sends the follow-up request for that payType.
	 */
	AjaxCallBack<String> featrueBalancePayajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "余额支付特色服务信息===>" + t);
			C.closeProgressDialog();
			if (JSONParser.getStringFromJsonString("status", t)
					.equals("1")) {
				juhePaydetail();

			} else {
				String desc = JSONParser.getStringFromJsonString(
						"error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, "支付失败error_desc");
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "支付失败onFailure");
		}

	};

	/**
	 * Receives the result of the follow-up request. Success here is decided by error_code "0", not
	 * by the status field the other callbacks check, and success closes the screen.
	 */
	AjaxCallBack<String> featrueAjax = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "特色服务调用聚合信息===>" + t);
			C.showToast(mActivity, "t = " + t);
			C.closeProgressDialog();
			if (JSONParser.getStringFromJsonString("error_code", t)
					.equals("0")) {

				C.showToast(mActivity, "充值成功");
				finish();
			} else {
				C.showToast(mActivity, "充值失败juhe_error_code");
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "充值失败juhe_onFailure");
		}

	};

	/**
	 * Only state 9000 continues to juhePaydetail. Every other state is ignored, and the screen
	 * stays open.
	 */
	Pay.PayResultListener mListener = new Pay.PayResultListener() {

		@Override
		public void PayCallBack(String back, String msg, int state) {
			if (state == 9000) {
				juhePaydetail();
			}
		}
	};

	/**
	 * Routes a payment by payWay, then by payType. For payType 1 the amount goes in the first
	 * money argument with an empty coupon id. For payType 2 it goes in the second money argument
	 * with the coupon id, which is empty when no coupon is chosen. Any other payType skips the
	 * server order step: Alipay calls Pay directly with payOrderId, and balance uses
	 * featrueBalancePayResult.
	 */
	private void payDetail(int payType) {
		if (BaseUtils.isNetworkAvailable(mActivity)) {
			// Computed once, so every branch sends the same coupon-adjusted amount.
			float payMoney = calPayMoney();
			if (payWay == payWayZfb) {
				if (payType == 1) {
					C.openProgressDialog(mActivity, null,
							resources.getString(R.string.loading));
					ConnectManager.getInstance().getAlipayOrder(
							applicationRealConvenient.getVerify_code(),
							mPayEntity.payOrderId, payMoney + "", "", "",
							alipayAjax);

				} else if (payType == 2) {
					String uc_id = "";
					if (mCoupon != null) {
						uc_id = mCoupon.getId() + "";
					}

					C.openProgressDialog(mActivity, null,
							resources.getString(R.string.loading));
					ConnectManager.getInstance().getAlipayOrder(
							applicationRealConvenient.getVerify_code(),
							mPayEntity.payOrderId, "",
							payMoney + "", uc_id,
							alipayAjax);
				} else {
					Pay pay = new Pay(mActivity);

					pay.setPayResultListener(mListener);
					pay.pay("付款"
							, "真方便付款", payMoney + "",
							mPayEntity.payOrderId,
							"http://www.shop-gateway.example/app_gateway/special_service/alipay_callback");
				}

			} else if (payWay == payWayYuE) {
				if (payType == 1) {
					C.openProgressDialog(mActivity, null,
							resources.getString(R.string.loading));
					ConnectManager.getInstance().getBalancePay(
							applicationRealConvenient.getVerify_code(),
							mPayEntity.payOrderId, payMoney + "",
							"", "",
							balancePayAjax);

				} else if (payType == 2) {
					String uc_id = "";
					if (mCoupon != null) {
						uc_id = mCoupon.getId() + "";
					}
					C.openProgressDialog(mActivity, null,
							resources.getString(R.string.loading));
					ConnectManager.getInstance().getBalancePay(
							applicationRealConvenient.getVerify_code(),
							mPayEntity.payOrderId, "",
							payMoney + "",
							uc_id, balancePayAjax);
				} else {
					C.openProgressDialog(mActivity, null,
							resources.getString(R.string.loading));
					ConnectManager.getInstance().featrueBalancePayResult(
							applicationRealConvenient.getVerify_code(),
							mPayEntity.payOrderId, payMoney + "",
							featrueBalancePayajax);
				}

			} else {
				C.showToast(mActivity, "请选择支付方式");
			}

		} else {
			C.showToast(mActivity,
					resources.getString(R.string.hint_networkuseless));
		}
	}

	/**
	 * The final step after a payment succeeds. payType 1 and 2 notify mCallBack and close. Types 3
	 * to 6 send mPayEntity.params to a matching request whose result goes to featrueAjax. Any
	 * other value does nothing and leaves the screen open.
	 */
	private void juhePaydetail() {
		switch (mPayEntity.payType) {
		case 1:
			if (mCallBack != null) {
				mCallBack.onOrderChange();
			}
			finish();
			break;

		case 2:
			if (mCallBack != null) {
				mCallBack.onOrderChange();
			}
			finish();
			break;
		case 3:// 话费
			C.openProgressDialog(mActivity, null,
					resources.getString(R.string.loading));
			ConnectManager.getInstance().JUHETelOnlineOrderWithParams(
					mPayEntity.params, featrueAjax);
			break;
		case 4:// 流量
			C.openProgressDialog(mActivity, null,
					resources.getString(R.string.loading));
			ConnectManager.getInstance().JUHEFLOWRechargeWithParams(
					mPayEntity.params, featrueAjax);

			break;
		case 5:// 宽带
			C.openProgressDialog(mActivity, null,
					resources.getString(R.string.loading));
			ConnectManager.getInstance().JUHEBroadBandOnlineOrderWithParams(
					mPayEntity.params, featrueAjax);

			break;
		case 6:// 中石化
			C.openProgressDialog(mActivity, null,
					resources.getString(R.string.loading));
			ConnectManager.getInstance().JUHESinopecOnlineOrderWithParams(
					mPayEntity.params, featrueAjax);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns finalPaymoney minus the selected coupon's money, floored at zero. For example, 30.0
	 * with a 5 coupon gives 25.0, and with a 50 coupon the result of -20 becomes 0.
	 */
	private float calPayMoney() {
		float pay = mPayEntity.getFinalPaymoney();
		if (mCoupon != null) {
			pay -= mCoupon.getMoney();
		}
		if (pay <= 0f) {
			pay = 0f;
		}
		return pay;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must match. Any other result, such as a picker
		// that closed differently, leaves the current coupon and total unchanged.
		if (resultCode == FinanceCouponActivity.CLOSE_SELECT_COUPON && requestCode == FinanceCouponActivity.OPEN_SELECT_COUPON) {
			// 优惠券变更
			CouponInfo coupon = (CouponInfo) data
					.getSerializableExtra("DATA");
			// A null coupon clears the selection, so the total goes back to finalPaymoney.
			if (coupon != null) {
				tv_coupon.setText("使用" + coupon.getMoney() + "元现金券");
				mCoupon = coupon;
				tv_at_last_paymoney.setText(""
						+ C.formatFloat(calPayMoney(), 2));
			} else {
				mCoupon = null;
				tv_coupon.setText("选择现金卷");
				tv_at_last_paymoney.setText(C.formatFloat(
						calPayMoney(), 2));
			}
			// Runs again because a new coupon can drop the amount due to zero or below the
			// balance, which changes which buttons are enabled.
			setPayWay(mUserInfo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static callback keeps a later screen from notifying a listener that was set
		// for this one.
		mCallBack = null;
		mPayEntity = null;
		mCoupon = null;
	}
}
