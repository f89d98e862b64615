/*
 * Runs the fuel-card top-up screen: the user enters card number, phone, holder name and amount,
 * and picks one of two card companies. The pay button validates the inputs and creates an order
 * through ConnectManager. The order-created callback reads the same inputs again and builds a
 * signed PayEntity for MyOrderPaymentActivity. The company choice is kept in currentProid by the
 * radio listener and decides both the proid and chargeType parameters.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welsatix.common.MD5Util;
import com.welsatix.constant.C;
import com.welsatix.customview.PageIndicatorEntity;
import com.welsatix.entity.PayEntity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FeatureRefuelRechargeActivity extends BaseHaveTopBackActivity {
	
	private EditText et_card = null,et_phone = null,et_name=null,et_money = null;
	private TextView btn_recharge_now = null;
	
	private ArrayList<PageIndicatorEntity> dataList;
	
	private RadioButton featrue_refuel_recharge_radio_zsy,
	featrue_refuel_recharge_radio_zsh;
	
	int index = 0;
	/**
	 * Product ids sent as proid. They also decide chargeType in createPayEntity.
	 */
	private int REFUEL_PROID_SINOPEC = 10007;//中石化
	private int REFUEL_PROID_CNPC = 10008;//中石油
	
	/**
	 * Starts at the SINOPEC id before any radio is touched, so that id is used if the user never
	 * changes the selection.
	 */
	private int currentProid= REFUEL_PROID_SINOPEC;
	
	
	/**
	 * Fixed remark sent with every order from this screen.
	 */
	private String remark = "充值加油卡备注"; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feature_refuel_recharge_view);
		initWidget();
	}
	

	/** 加载控件 */
	private void initWidget() {
		initBack();
		titleView.setText(resources.getString(R.string.feature_recharge_fuelcard));
		et_card=(EditText)findViewById(R.id.featrue_refuel_recharge_card);
		et_money=(EditText) findViewById(R.id.featrue_refuel_recharge_money);
		et_name=(EditText) findViewById(R.id.featrue_refuel_recharge_name);
		et_phone=(EditText) findViewById(R.id.featrue_refuel_recharge_phone);
		btn_recharge_now=(TextView) findViewById(R.id.featrue_refuel_recharge_rechargenow);
		featrue_refuel_recharge_radio_zsy=(RadioButton) findViewById(R.id.featrue_refuel_recharge_radio_zsy);
		featrue_refuel_recharge_radio_zsh=(RadioButton) findViewById(R.id.featrue_refuel_recharge_radio_zsh);
		
		btn_recharge_now.setOnClickListener(myclick);
		featrue_refuel_recharge_radio_zsy.setOnCheckedChangeListener(mycheckchange);
		featrue_refuel_recharge_radio_zsh.setOnCheckedChangeListener(mycheckchange);
		
		// The button is always enabled. recharge checks the inputs when it is clicked instead.
		btn_recharge_now.setEnabled(true);
		initWidgetData();
	}
	
	

	
	View.OnClickListener	myclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.featrue_refuel_recharge_rechargenow:
				recharge();
				break;			
			default:
				break;
			}
		}
	};
	
	
	
	CompoundButton.OnCheckedChangeListener mycheckchange = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView==featrue_refuel_recharge_radio_zsy){
				if (isChecked) {
					currentProid = REFUEL_PROID_CNPC;
				}
			}else if(buttonView==featrue_refuel_recharge_radio_zsh){
				if (isChecked) {
					currentProid = REFUEL_PROID_SINOPEC;
				}
			}
		}
	};
	
	
	
	AjaxCallBack<String> ajax = new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "充值加油卡==="+t);
			C.closeProgressDialog();
			if(JSONParser.getStringFromJsonString("error_code", t).equals("0")){
				String result=JSONParser.getStringFromJsonString("result", t);
				String state=JSONParser.getStringFromJsonString("game_state", result);
				if (state.equals("1")) {
					C.showToast(mActivity, "充值成功,等待系统处理中...", 1);
				}else if (state.equals("9")) {
					C.showToast(mActivity, "撤销", 1);
				}else if (state.equals("0")) {
					C.showToast(mActivity, "充值中...", 1);
				}
			}else{
				String desc=JSONParser.getStringFromJsonString("reason", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc,1);
				} else {
					C.showToast(mActivity, "充值失败error_desc",1);
				}
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "充值失败onFailure",1);
		}
	};
	
	
	AjaxCallBack<String> createorderajax = new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "创建手机充值订单===>"+t);
			// Order creation counts as successful only when status is "1". The so_order_sn value,
			// not order_id, is passed on as the payment order id.
			if(JSONParser.getStringFromJsonString("status", t).equals("1")){
				String data=JSONParser.getStringFromJsonString("data", t);
				JSONParser.getStringFromJsonString("order_id", data);
				String so_order_sn=com.welsatix.common.JSONParser.getStringFromJsonString("so_order_sn", data);
				JSONParser.getStringFromJsonString("msg", data);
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
	
	/** 加载数据 */
	private void initWidgetData() {
		
		dataList = new ArrayList<PageIndicatorEntity>();
		dataList.add(new PageIndicatorEntity("中石化"));
		dataList.add(new PageIndicatorEntity("中石油"));
	}
	
	/**
	 * Reads every input again at the time the order is created rather than when it was submitted.
	 * The amount must parse as a float, but recharge only checks that it is non-empty.
	 */
	private void createPayEntity(String orderid){
		String card=et_card.getText().toString().trim();
		String phone=et_phone.getText().toString().trim();
		String name=et_name.getText().toString().trim();
		String money=et_money.getText().toString().trim();
		Intent it = new Intent(mActivity,MyOrderPaymentActivity.class);
		PayEntity pe = new PayEntity();
		pe.businessName = resources.getString(R.string.feature_recharge_fuelcard);
		// Coupons are turned off for fuel cards, and both amounts equal the entered amount.
		pe.canUseCoupon = false;
		pe.paymoney = Float.parseFloat(money);
		pe.payOrderId = orderid;
		pe.finalPaymoney = Float.parseFloat(money);
		pe.payType = 6;
		pe.payUrl = "http://v.juhe.cn/flow/recharge";
		AjaxParams params = new AjaxParams();
		params.put("proid",currentProid+"");
		params.put("cardnum",money+"");
		params.put("orderid",orderid+"");
		params.put("game_userid",card+"");
		params.put("gasCardTel",phone+"");
		params.put("gasCardName",name+"");
		// chargeType follows the selected company: 2 for the CNPC id and 1 for any other value.
		if (currentProid==REFUEL_PROID_CNPC) {
			params.put("chargeType", 2+"");
		}else {
			params.put("chargeType", 1+"");
		}
		params.put("key","YOUR_JUHE_GASCARD_KEY");
		// The signature input is openid, key, proid, amount, card number and order id joined with
		// no separators. For proid 10008, amount "100" and card "123", the middle part is
		// "10008100123". Unlike the phone screen, the digest is not lowercased here.
		String sign = "YOUR_JUHE_OPENID"
				+"YOUR_JUHE_GASCARD_KEY"+
				currentProid+money+card+orderid;
		params.put("sign",MD5Util.GetMD5Code(sign));
		pe.params = params;
		it.putExtra("DATA", pe);
		startActivity(it);
	}
	
	
	/**
	 * The card, phone and amount fields are required. The holder name is not checked, and an empty
	 * name is sent as an empty gasCardName.
	 */
	private void recharge(){
		String card=et_card.getText().toString().trim();
		String phone=et_phone.getText().toString().trim();
		et_name.getText().toString().trim();
		String money=et_money.getText().toString().trim();
		if (BaseUtils.IsNotEmpty(card)&&BaseUtils.IsNotEmpty(phone)
				&&BaseUtils.IsNotEmpty(money)) {
			if(BaseUtils.isNetworkAvailable(mActivity)){
				C.openProgressDialog(mActivity, null, "正在加载...");
				// The amount is sent exactly as typed, with order type 2. The later success
				// callback builds the payment from the fields, not from this request.
				ConnectManager.getInstance().getUserFeatrueOrderCreate(applicationRealConvenient.getVerify_code(),
						money+"",2,phone,remark,createorderajax);
			}
			else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
			}
		}else {
			C.showToast(mActivity, "必填项不能为空");
		}
	}
}
