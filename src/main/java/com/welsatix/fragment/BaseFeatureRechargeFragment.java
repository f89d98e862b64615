/*
 * Gives the fixed-line and broadband recharge screens their common parts. initWidget binds the
 * number field, the amount grid and the pay button from the shared layout; createButton fills the
 * grid with amount buttons; createPayEntity packs a recharge order for the payment screen.
 * initWidget must run before createPayEntity, which reads the number from et_tel.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;

import com.solnotor.android.utils.BaseUtils;
import com.welsatix.common.MD5Util;
import com.welsatix.entity.PayEntity;
import com.welsatix.juhedata.JuheConstant;
import com.welsatix.realconvenient.MyOrderPaymentActivity;
import com.welsatix.realconvenient.R;

import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;

/**
 * Fixed-line and broadband recharge pages: the shared widgets of featrue_base_recharge_view, the
 * amount buttons, and the payment of a recharge order.
 */
public class BaseFeatureRechargeFragment extends BaseFragment {
	/** 运营商: 电信, 联通 */
	public static final int OPRATER_TELECOM = 1;
	public static final int OPRATER_LINK = 2;
	/** 充值类型: 固话, 宽带 */
	public static final int RECHARGE_GUHU = 1;
	public static final int RECHARGE_BROADBAND = 2;

	protected GridLayout grid = null;
	protected Button btn_rechargeNow = null;
	protected EditText et_tel = null;
	/**
	 * Rebuilt by each createButton call, in the same order as the amounts given.
	 */
	protected ArrayList<RadioButton> rbList = null;

	public void initWidget(View view) {
		grid = (GridLayout) view.findViewById(R.id.featrue_base_recharge_gridlayout);
		btn_rechargeNow = (Button) view.findViewById(R.id.featrue_base_recharge_rechargenow);
		et_tel = (EditText) view.findViewById(R.id.featrue_base_recharge_et);
	}

	/** 创建充值面值按钮, three to a row, in place of the operator's earlier ones. */
	protected void createButton(String[] money, GridLayout grid, View.OnClickListener myclick) {
		// Clears the previous buttons so amounts never pile up when the operator changes.
		grid.removeAllViews();
		rbList = new ArrayList<RadioButton>();
		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		int margin = BaseUtils.dipToPx(mActivity, 10);
		for (String text : money) {
			RadioButton cb = new RadioButton(mActivity);
			cb.setText(text);
			cb.setTextSize(15);
			cb.setTextColor(resources.getColor(R.color.black));
			cb.setPadding(margin, margin, margin, margin);
			cb.setGravity(Gravity.CENTER);
			cb.setBackgroundDrawable(resources.getDrawable(R.drawable.featrue_button_orange_selector));
			// A transparent button drawable hides the radio circle, so only the orange background
			// shows the state.
			cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			// Three buttons fit a row because each has a margin on both sides, six margins per
			// row: a 1080 px screen with 30 px margins gives (1080 - 180) / 3 = 300 px per button.
			params.width = (int) ((width - 6.0 * margin) / 3);
			params.height = LayoutParams.WRAP_CONTENT;
			params.setMargins(margin, margin, margin, margin);
			cb.setLayoutParams(params);
			cb.setOnClickListener(myclick);
			rbList.add(cb);
			grid.addView(cb);
		}
	}

	/**
	 * Opens the cashier for a recharge order; once paid, the JUHE order is placed with these params.
	 */
	public void createPayEntity(String orderId, float juheMoney, float money, String operator, String rechargeType, String businessName) {
		String phone = et_tel.getText().toString().trim();
		// The face value goes out as a whole number, so 50.0 becomes "50" and 49.9 becomes "49".
		String pervalue = (int) juheMoney + "";
		PayEntity pe = new PayEntity();
		pe.businessName = businessName;
		pe.canUseCoupon = true;
		// money is the amount to pay; juheMoney only feeds pervalue.
		pe.paymoney = money;
		pe.finalPaymoney = money;
		pe.payOrderId = orderId;
		pe.payType = 5;
		pe.payUrl = JuheConstant.BROADBAND_ONLINEORDER;
		AjaxParams params = new AjaxParams();
		params.put("teltype", operator);
		params.put("phoneno", phone);
		params.put("pervalue", pervalue);
		params.put("chargetype", rechargeType);
		params.put("orderid", orderId);
		params.put("key", JuheConstant.KUANDAIAPPKEY);
		// The sign joins the same phone, pervalue and orderid that go in the params, so all three
		// must stay in step with the values sent.
		params.put("sign", MD5Util.GetMD5Code(JuheConstant.JUHEOPENID + JuheConstant.KUANDAIAPPKEY + phone + pervalue + orderId));
		pe.params = params;
		Intent it = new Intent(mActivity, MyOrderPaymentActivity.class);
		// The PayEntity goes out under "DATA", the same key that goActivity uses.
		it.putExtra("DATA", pe);
		startActivity(it);
	}
}
