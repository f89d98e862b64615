/*
 * Runs the two-step phone top-up screen: tapping a denomination button gets a price quote, and the
 * pay button then creates an order and opens the payment screen. The denomination buttons and the
 * pay button share one click listener, which tells them apart by view id. A quote sets the face
 * value, remark and payable price in fields. Order creation reads those fields, and the
 * order-created callback reads them again to build a signed PayEntity. The pay button stays
 * disabled after a denomination tap until a quote succeeds, so an order always follows a
 * successful quote for the current choice.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsatix.common.MD5Util;
import com.welsatix.constant.C;
import com.welsatix.entity.PayEntity;
import com.welsatix.service.ConnectManager;
import com.umeng.socialize.utils.Log;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FeaturePhoneRechargeActivity extends BaseFeatrueHaveBackRechargeActivity{
	//面额:5,10,20,30,50,100,300
	private String [] money = {"5元","10元","20元","30元","50元","100元","300元"};
	/**
	 * Payable price from the last successful quote. It is reset to 0 when a quote fails. It is
	 * sent as the order amount and used as both payment amounts.
	 */
	private float rechargeMoney = 0;
	/**
	 * Face value of the chosen denomination, parsed from its label. It goes into the cardnum
	 * parameter and the signature, while rechargeMoney is what the user pays.
	 */
	private int rechargeJuheMoney = 0;
	/**
	 * Order remark built in queryMoney from the username and face value. It stays empty until a
	 * denomination has been tapped.
	 */
	private String remark = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featrue_base_recharge_view);
		initWidget();
		titleView.setText(resources.getString(R.string.feature_recharge_phone));
		btn_rechargeNow.setOnClickListener(myclick);
		// queryMoney matches the tapped view against rbList by index and reads money[i], so the
		// buttons must be created in the same order as the money array.
		createButton(money, grid, myclick);
	}
	
	
	View.OnClickListener	myclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the pay button has this id, so every other click is treated as a denomination
			// button from the grid.
			if(v.getId() == R.id.featrue_base_recharge_rechargenow)
			{
				String phone=	et_tel.getText().toString().trim();
				if(BaseUtils.isNetworkAvailable(mActivity))
				{
					C.openProgressDialog(mActivity, null, "正在加载...");
					// rechargeMoney is converted with float string concatenation, so a quoted
					// 29.85 is sent as "29.85" and 30 as "30.0". The value 1 is the order type
					// used by this screen.
					ConnectManager.getInstance().getUserFeatrueOrderCreate(applicationRealConvenient.getVerify_code(),
							rechargeMoney+"",1,phone,remark,createorderajax);
				}
				else {
					C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				}
			}
			else {
				// Disabling the button here means a new choice can't be paid at an older price.
				// The success branch of the quote callback is the only place that enables it
				// again.
				btn_rechargeNow.setEnabled(false);
				btn_rechargeNow.setText("立即支付");
				queryMoney(v);
			}
		}
	};
	
	private void queryMoney(View v){
		// One pass handles the tapped button and unchecks every other one, so the grid acts as a
		// single-choice group.
		for(int i = 0; i < rbList.size(); i++){
			if(v == rbList.get(i)){
				String phone= et_tel.getText().toString().trim();
				// Strips the unit from the label, so tapping the fourth button gives "30元" → "30".
				String paymoney=money[i].replace("元", "");
				if(BaseUtils.IsNotEmpty(et_tel.getText())){
					if(BaseUtils.isNetworkAvailable(mActivity))
					{
						C.openProgressDialog(mActivity, null, "正在查询...");
						ConnectManager.getInstance().JUHEQueryProduct(phone, paymoney+"",ajax);
						// Set as soon as the quote is sent, so it holds the new choice even if
						// that quote later fails.
						rechargeJuheMoney = Integer.parseInt(paymoney);
						remark = applicationRealConvenient.getUserInfo().username
								+"充值了"+paymoney+"元";
					}else {
						C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
					}
				}
				else {
					C.showToast(mActivity, "请输入手机号");
				}
			}else{
				rbList.get(i).setChecked(false);
			}
		}
	}
	
	AjaxCallBack<String> ajax = new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "检查是否可充值=="+t);
			C.closeProgressDialog();
			// An error_code of "0" is the only value counted as a usable quote. Any other value,
			// including a missing field, goes to the error branch.
			if(JSONParser.getStringFromJsonString("error_code", t).equals("0")){
				String result=JSONParser.getStringFromJsonString("result", t);
				String inprice=JSONParser.getStringFromJsonString("inprice", result);
				// The button shows the quoted inprice rather than the face value, because that is
				// the amount the order will charge.
				btn_rechargeNow.setText("立即支付:￥"+inprice);
				btn_rechargeNow.setEnabled(true);
				rechargeMoney = Float.parseFloat(inprice);
			}else{
				String desc=JSONParser.getStringFromJsonString("reason", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
				// Clearing the price keeps a rejected quote from leaving an earlier price in
				// place. The button is left disabled.
				rechargeMoney = 0;
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
			rechargeMoney = 0;
		}
		
	};
	
	AjaxCallBack<String> rechargeajax = new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "充值结果=="+t);
			C.closeProgressDialog();
			if(JSONParser.getStringFromJsonString("error_code", t).equals("0")){
				String result=JSONParser.getStringFromJsonString("result", t);
				C.showToast(mActivity, result);
				finish();
			}else{
				String desc=JSONParser.getStringFromJsonString("reason", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, "充值失败");
				}
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "充值失败");
			C.closeProgressDialog();
		}
	};
	
	
	
	AjaxCallBack<String> createorderajax = new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "创建手机充值订单===>"+t);
			// Order creation counts as successful only when status is "1".
			if(JSONParser.getStringFromJsonString("status", t).equals("1")){
				String data=JSONParser.getStringFromJsonString("data", t);
				JSONParser.getStringFromJsonString("order_id", data);
				// The so_order_sn value becomes the payment order id. The order_id read on the
				// line above is not kept.
				String so_order_sn=com.welsatix.common.JSONParser.getStringFromJsonString("so_order_sn", data);
				String msg=JSONParser.getStringFromJsonString("msg", data);
				C.showToast(mActivity, msg);
				createPayEntity(so_order_sn);  //创建订单成功,跳转支付
			}else{
				String desc=JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, "创建订单失败error_desc");
				}
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "创建订单失败Onfailure");
			C.closeProgressDialog();
		}
	};
	
	
	/**
	 * Builds the payment request for the created order and opens MyOrderPaymentActivity. The phone
	 * number is read again from the input at this point, so editing it after the quote changes
	 * what is sent.
	 */
	private void createPayEntity(String orderid){
		String phone= et_tel.getText().toString().trim();
		Intent it = new Intent(mActivity,MyOrderPaymentActivity.class);
		PayEntity pe = new PayEntity();
		pe.businessName = resources.getString(R.string.feature_recharge_phone);
		pe.canUseCoupon = true;
		// Both amounts equal the quoted price, and coupons are allowed for this business.
		pe.paymoney = rechargeMoney;
		pe.payOrderId = orderid;
		pe.finalPaymoney = rechargeMoney;
		pe.payType = 3;
		pe.payUrl = "http://op.juhe.cn/ofpay/mobile/onlineorder";
		AjaxParams params = new AjaxParams();
		params.put("phoneno",phone);
		params.put("cardnum",rechargeJuheMoney+"");
		params.put("orderid",orderid);
		params.put("key","YOUR_JUHE_MOBILE_KEY");
		// The signature input is openid, key, phone, face value and order id joined with no
		// separators. For a 50 yuan card the face-value part is "50".
		String sign = "YOUR_JUHE_OPENID"
				+"YOUR_JUHE_MOBILE_KEY"+
				phone+rechargeJuheMoney+orderid;
		Log.i("recharge", "sign = "+MD5Util.MD5(sign));
		// The MD5 hex is lowercased before it is sent.
		params.put("sign",MD5Util.MD5(sign).toLowerCase());
		pe.params = params;
		// MyOrderPaymentActivity receives the entity under the "DATA" key.
		it.putExtra("DATA", pe);
		startActivity(it);
	}
}
