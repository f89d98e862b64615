/*
 * Broadband recharge screen: the user picks an operator, enters a broadband number and taps an
 * amount button. The tap sends a price query, and its reply shows the quoted price on the pay
 * button and enables it. Tapping pay creates a recharge order, and that reply passes the order
 * number and both amounts to createPayEntity. et_tel, btn_rechargeNow, grid, rbList and
 * createButton are inherited from BaseFeatureRechargeFragment. Switching operator rebuilds the
 * amount buttons, clears the quote and disables pay.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentBoardband extends BaseFeatureRechargeFragment {

	private RadioButton liantong;
	private RadioButton dianxin;
	private RadioGroup feature_base_yunying;

	private LinearLayout first_level_layout;
	private LinearLayout headview;
	private TextView tv_select_operator;

	/**
	 * Starts as telecom to match dianxin being checked in onCreateView, and is sent with both the
	 * price query and the order.
	 */
	private int currentOprater = OPRATER_TELECOM;
	/**
	 * Quoted price from the last successful query; 0 means no quote, and the pay click refuses any
	 * value of 0 or less.
	 */
	private float rechargeMoney = 0;
	/**
	 * Face value of the chosen amount button, parsed from its label.
	 */
	private float rechargeJuheMoney = 0;
	/**
	 * Labels must be an integer followed by "元", because queryMoney strips "元" and calls
	 * Integer.parseInt; money is used for liantong and money2 for dianxin.
	 */
	private String[] money = new String[]{"50元","100元"};
	private String[] money2 = new String[]{"10元","20元","30元","50元","100元","300元"};
	private String remark = "宽带充值";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.featrue_base_recharge_view, null);
		initWidget(view);
		first_level_layout = (LinearLayout) view.findViewById(R.id.featrue_base_firstlevel_layout);
		headview = (LinearLayout) view.findViewById(R.id.feature_base_recharge_headview);
		liantong = (RadioButton) view.findViewById(R.id.featrue_base_liantong);
		dianxin = (RadioButton) view.findViewById(R.id.featrue_base_dianxin);
		tv_select_operator = (TextView) view.findViewById(R.id.featrue_base_recharge_select_operator);
		feature_base_yunying  = (RadioGroup) view.findViewById(R.id.feature_base_yunying);
		feature_base_yunying.setVisibility(View.VISIBLE);

		liantong.setOnClickListener(myclick);
		dianxin.setOnClickListener(myclick);
		btn_rechargeNow.setOnClickListener(myclick);
		et_tel.setHint(resources.getString(R.string.featrue_boardband_recharge_hint));
		// setChecked does not fire the click listener, so the telecom amount buttons are created
		// explicitly below.
		dianxin.setChecked(true);

		tv_select_operator.setVisibility(View.GONE);
		headview.setVisibility(View.GONE);
		tv_select_operator.setOnClickListener(myclick);
		createButton(money2,grid, rbClickListener);
		return view;
	}
	
	
	
	View.OnClickListener myclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.featrue_base_dianxin:
				// Each operator gets its own amount set, and the earlier quote is cleared so pay
				// stays disabled until a new query returns.
				createButton(money2,grid, rbClickListener);
				currentOprater = OPRATER_TELECOM;
				rechargeMoney = 0;
				btn_rechargeNow.setEnabled(false);
				break;
			case R.id.featrue_base_liantong:
				createButton(money,grid, rbClickListener);
				currentOprater = OPRATER_LINK;
				rechargeMoney = 0;
				btn_rechargeNow.setEnabled(false);
				break;

			case R.id.featrue_base_recharge_rechargenow:
				if(rechargeMoney<=0){
					C.showToast(mActivity, "请选择金额");
					return;
				}
				if(!BaseUtils.isNetworkAvailable(mActivity)){
					C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
					return;
				}
				String phone = et_tel.getText().toString().trim();
				C.openProgressDialog(mActivity, null, "正在加载...");
				// The order is created with the quoted price rather than the face value, together
				// with the fixed value 4, the number and the remark.
				ConnectManager.getInstance().getUserFeatrueOrderCreate(applicationRealConvenient.getVerify_code(), rechargeMoney+"", 4, phone, remark, createorderajax);
				break;
			default:
				break;
			}
		}
	};
	
	View.OnClickListener rbClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			queryMoney(v);
		}
	
	};
	
	
	
	private void queryMoney(View v){
		// Unchecks every button except the clicked one, so only one amount stays selected, and
		// only the clicked one sends a query.
		for (int i = 0; i < rbList.size(); i++) {
			if (v == rbList.get(i)) {
				String phone = et_tel.getText().toString().trim();
				// For the label "30元" this gives "30", so rechargeJuheMoney becomes 30.0.
				String money = rbList.get(i).getText().toString().trim().replace("元", "");
				// An empty number shows a toast, and no query is sent.
				if(BaseUtils.IsNotEmpty(et_tel.getText())){
					if (BaseUtils.isNetworkAvailable(mActivity)) {
						C.openProgressDialog(mActivity, null, "正在查询...");
						rechargeJuheMoney = Integer.parseInt(money);
						ConnectManager.getInstance().JUHEBroadBandQuery(currentOprater, phone, money,RECHARGE_BROADBAND, ajax);
					}else {
						C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
					}
				}else{
					C.showToast(mActivity, "请输入宽带号码");
				}
				
			}else {
				rbList.get(i).setChecked(false);
			}
		}
	}
		
	
	AjaxCallBack<String> ajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "查询宽带充值＝＝＝" + t);
			C.closeProgressDialog();
			String result_code = JSONParser.getStringFromJsonString("error_code", t);
			// error_code "0" means success: result.inprice is the price to pay, so an inprice of
			// "29.5" shows "立即支付:￥29.5" and sets rechargeMoney to 29.5.
			if (result_code.equals("0")) {
				String result = JSONParser.getStringFromJsonString("result", t);
				String inprice = JSONParser.getStringFromJsonString("inprice", result);
				btn_rechargeNow.setText("立即支付:￥" + inprice);
				btn_rechargeNow.setEnabled(true);
				rechargeMoney = Float.parseFloat(inprice);
			} else {
				// On an error the price text is cleared and pay is disabled, and the server's
				// reason is shown when present.
				btn_rechargeNow.setText("立即支付:￥");
				btn_rechargeNow.setEnabled(false);
				String error_desc = JSONParser.getStringFromJsonString("reason",	t);
				if (BaseUtils.IsNotEmpty(error_desc)) {
					C.showToast(mActivity, error_desc);
				} else {
					C.showToast(mActivity,	resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
			btn_rechargeNow.setText("立即支付:￥");
			btn_rechargeNow.setEnabled(false);
		}
	};

	AjaxCallBack<String> rechargeAjax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "充值固话＝＝＝" + t);
			C.closeProgressDialog();
			String result_code = JSONParser.getStringFromJsonString("error_code", t);
			if (!result_code.equals("0")) {
				String error_desc = JSONParser.getStringFromJsonString(
						"reason", t);
				if (BaseUtils.IsNotEmpty(error_desc)) {
					C.showToast(mActivity, error_desc);
				} else {
					C.showToast(mActivity, "充值失败error_desc");
				}
			}

		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "充值失败onFailure");
		}
	};



	
	AjaxCallBack<String> createorderajax = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "创建宽带充值订单===>" + t);

			String status = JSONParser.getStringFromJsonString("status", t);
			// status "1" means the order was created; its so_order_sn and msg are read from data.
			if (status.equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				JSONParser.getStringFromJsonString("order_id",	data);
				String so_order_id = com.welsatix.common.JSONParser.getStringFromJsonString("so_order_sn", data);
				String msg = JSONParser.getStringFromJsonString("msg", data);
				C.showToast(mActivity, msg);

				// Hands over the order number, face value, quoted price, operator and recharge
				// type as strings, plus a display title.
				createPayEntity(so_order_id, rechargeJuheMoney, rechargeMoney,currentOprater+"", RECHARGE_BROADBAND+"",resources.getString(R.string.feature_recharge_broadband));
			} else {
				String error_desc = JSONParser.getStringFromJsonString("error_desc",t);
				if (BaseUtils.IsNotEmpty(error_desc)) {
					C.showToast(mActivity, error_desc);
				} else {
					C.showToast(mActivity, "创建订单失败error_desc");
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Only closes the dialog and shows a toast; pay stays enabled so the user can try
			// again.
			C.showToast(mActivity, "创建订单失败Onfailure");
			C.closeProgressDialog();
		}
	};
}
