/*
 * Runs a fixed-line recharge screen on top of BaseFeatureRechargeFragment: the user picks an
 * operator, enters a number and taps an amount, which triggers a price query, and then pays.
 * Switching operators rebuilds the amount buttons from one of two label arrays and clears the
 * quoted price. Tapping an amount sends a query, and a successful reply stores the quoted price in
 * rechargeMoney and enables the pay button. Paying creates an order, and its reply hands the order
 * number, both amounts and the operator to createPayEntity. A quote must be received before
 * paying, because rechargeMoney must be above zero.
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

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Reuses the inherited recharge layout and widgets, such as et_tel, btn_rechargeNow, grid and
 * rbList, and hides the parts this screen does not use.
 */
public class FragmentGuha extends BaseFeatureRechargeFragment {
    private LinearLayout headview;

    private LinearLayout first_level_layout;
    private TextView tv_select_operator;
    private RadioButton liantong;
    private RadioButton dianxin;
    private RadioGroup feature_base_yunying;

    /**
     * Sent unchanged as the remark of every order created here.
     */
    private String remark = "固话充值备注";
    /**
     * Price quoted by the last successful query, which is what is charged; 0 means there is no
     * usable quote, and the pay handler refuses it.
     */
    private float rechargeMoney = 0;
    /**
     * Face value of the tapped amount, parsed from its label, for example "50元" gives 50.
     */
    private float rechargeJuheMoney = 0;
    /**
     * Starts as telecom to match the dianxin button being checked and the telecom amounts being
     * built in onCreateView.
     */
    private int currentOprater = OPRATER_TELECOM;

    private ArrayList<RadioButton> firstBtnList;

    /**
     * Amount labels for the first operator; each must be an integer followed by 元, because
     * queryMoney strips 元 and calls Integer.parseInt on the rest.
     */
    private String[] moneyLink ={"50元","100元"};
    private String[] moneyTalecom ={"10元","20元","30元","50元","100元","300元"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view's root layout parameters come only from
        // the layout file.
        View view = inflater.inflate(R.layout.featrue_base_recharge_view, null);
        initWidget(view);

        first_level_layout = (LinearLayout) view.findViewById(R.id.featrue_base_firstlevel_layout);
        headview = (LinearLayout) view.findViewById(R.id.feature_base_recharge_headview);
        tv_select_operator = (TextView) view.findViewById(R.id.featrue_base_recharge_select_operator);
        liantong = (RadioButton) view.findViewById(R.id.featrue_base_liantong);
        dianxin = (RadioButton) view.findViewById(R.id.featrue_base_dianxin);
        feature_base_yunying = (RadioGroup) view.findViewById(R.id.feature_base_yunying);

        // Shows the operator choice and hides the shared layout's operator label and header, which
        // this screen does not use.
        feature_base_yunying.setVisibility(View.VISIBLE);
        tv_select_operator.setVisibility(View.GONE);
        et_tel.setHint(resources.getString(R.string.featrue_guhu_recharge_hint));
        headview.setVisibility(View.GONE);

        liantong.setOnClickListener(myclick);
        dianxin.setOnClickListener(myclick);
        btn_rechargeNow.setOnClickListener(myclick);
        dianxin.setChecked(true);
        createButton(moneyTalecom, grid, rbClickListener);
        return view;
    }

    View.OnClickListener rbClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears any old price from the pay button and disables it before the query, so it
            // stays off until a new quote arrives.
            btn_rechargeNow.setEnabled(false);
            btn_rechargeNow.setText("立即支付:￥");
            queryMoney(v);
        }
    };

    View.OnClickListener myclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.featrue_base_liantong:
                    // Each operator switch rebuilds the amount buttons and resets rechargeMoney to
                    // 0, so a price quoted for the other operator's amounts cannot be paid.
                    createButton(moneyLink, grid, rbClickListener);
                    currentOprater = OPRATER_LINK;
                    rechargeMoney = 0;
                    btn_rechargeNow.setEnabled(false);
                    break;
                case R.id.featrue_base_dianxin:
                    createButton(moneyTalecom, grid, rbClickListener);
                    currentOprater = OPRATER_TELECOM;
                    rechargeMoney = 0;
                    btn_rechargeNow.setEnabled(false);
                    break;
                case R.id.featrue_base_recharge_rechargenow:
                    if (rechargeMoney <= 0) {
                        C.showToast(mActivity, "请选择金额");
                    } else {
                        if (BaseUtils.isNetworkAvailable(mActivity)) {
                            String phone = et_tel.getText().toString().trim();
                            C.openProgressDialog(mActivity, null, "正在加载...");
                            // Sends the quoted price as text (for example 98.5f becomes "98.5"),
                            // along with the trimmed number and the remark; the reply goes to
                            // createorderajax.
                            ConnectManager.getInstance().getUserFeatrueOrderCreate(applicationRealConvenient.getVerify_code(), rechargeMoney+"", 4, phone, remark, createorderajax);
                        } else {
                            C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
                        }
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Walks rbList and unchecks every button except the tapped one, so only one amount stays
     * selected. The query runs only for the tapped button, and only when a number has been entered
     * and the network is up.
     */
    private void queryMoney(View v) {
        for (int i = 0; i < rbList.size(); i++) {
            if (v == rbList.get(i)) {
                final String phone = et_tel.getText().toString().trim();

                final String money = rbList.get(i).getText().toString().trim().replace("元", "");
                if (BaseUtils.IsNotEmpty(et_tel.getText())) {
                    if (BaseUtils.isNetworkAvailable(mActivity)) {
                        C.openProgressDialog(mActivity, null, "正在查询...");
                        // Records the face value before the request is sent, so createorderajax
                        // can later pass it to createPayEntity.
                        rechargeJuheMoney = Integer.parseInt(money);
                        ConnectManager.getInstance().JUHEBroadBandQuery(currentOprater, phone, money,RECHARGE_GUHU, ajax);
                    } else {
                        C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
                    }
                } else {
                    C.showToast(mActivity, "请输入固话号码");
                }
            } else {
                rbList.get(i).setChecked(false);
            }
        }

    }

    AjaxCallBack<String> ajax = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            LG.i(getClass(), "查询固话充值＝＝＝" + t);
            C.closeProgressDialog();
            // A reply with error_code "0" carries result.inprice. For example, inprice "98.5" sets
            // the button text to "立即支付:￥98.5", enables the button and sets rechargeMoney to 98.5.
            if (JSONParser.getStringFromJsonString("error_code", t).equals("0")) {
                String result = JSONParser.getStringFromJsonString("result", t);
                String inprice = JSONParser.getStringFromJsonString("inprice", result);
                btn_rechargeNow.setText("立即支付:￥" + inprice);
                btn_rechargeNow.setEnabled(true);
                rechargeMoney = Float.parseFloat(inprice);
            } else {
                btn_rechargeNow.setText("立即支付:￥");
                btn_rechargeNow.setEnabled(false);
                String desc = JSONParser.getStringFromJsonString("reason", t);
                if (BaseUtils.IsNotEmpty(desc)) {
                    C.showToast(mActivity, desc);
                } else {
                    C.showToast(mActivity, resources.getString(R.string.error_error_desc));
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // A failed request leaves the pay button disabled with no price, just like an error
            // reply.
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
            if (JSONParser.getStringFromJsonString("error_code", t).equals("0")) {

            } else {
                // On a non-zero error_code, shows the reason field, or a fixed failure text when
                // it is empty.
                String desc = JSONParser.getStringFromJsonString("reason", t);
                if (BaseUtils.IsNotEmpty(desc)) {
                    C.showToast(mActivity, desc);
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
            LG.i(getClass(), "创建手机充值订单===>" + t);
            // Success here is signalled by status "1" rather than error_code, and the order fields
            // are read from the nested data object.
            if (JSONParser.getStringFromJsonString("status", t).equals("1")) {

                String data = JSONParser.getStringFromJsonString("data", t);
                String order_id = JSONParser.getStringFromJsonString("order_id", data);
                // The order number is read with the com.welsatix.common JSONParser rather than the
                // imported one, from the so_order_sn key.
                String so_order_id = com.welsatix.common.JSONParser.getStringFromJsonString("so_order_sn", data);
                String msg = JSONParser.getStringFromJsonString("msg", data);
                C.showToast(mActivity, msg);
                // Passes the order number, the face value, the quoted price, the operator code and
                // RECHARGE_GUHU (both as strings), and a resource title to the inherited payment
                // step.
                createPayEntity(so_order_id,rechargeJuheMoney,rechargeMoney,currentOprater+"",RECHARGE_GUHU+"",resources.getString(R.string.feature_recharge_broadband));
            } else {
                // A failed order reports error_desc, not the reason key used by the query replies.
                String desc = JSONParser.getStringFromJsonString("error_desc", t);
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
}
