/*
 * Recharges mobile data in three steps. A search looks up the packages available for the typed
 * number. Choosing the carrier shown fills a grid with package buttons. Choosing a package enables
 * the pay button, which creates an order and opens the payment screen with signed recharge
 * parameters. The fields phone, flows, rechargePId, rechargeMoney and remark carry the choices
 * from one step to the next, and queryProduct resets them when a new search starts.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.welsatix.common.MD5Util;
import com.welsatix.constant.C;
import com.welsatix.entity.FlowCityInfo;
import com.welsatix.entity.FlowInfo;
import com.welsatix.entity.PayEntity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 奇乐服务----手机流量充值
 */

public class FeatureFlowRechageActivity extends BaseFeatrueHaveBackRechargeActivity {

    private static final String JUHE_APP_KEY = "YOUR_JUHE_APP_KEY";
    private static final String JUHE_FLOW_KEY = "YOUR_JUHE_FLOW_KEY";

    private ArrayList<FlowInfo> flows;
    private String rechargePId="";
    private float rechargeMoney = 0f;
    private String phone = "";
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.featrue_base_recharge_view);
        initWidget();
        titleView.setText(resources.getString(R.string.feature_recharge_flow));

        btn_search.setVisibility(View.VISIBLE);

        btn_rechargeNow.setOnClickListener(myclick);
        btn_search.setOnClickListener(myclick);
    }

    View.OnClickListener myclick=new View.OnClickListener() {

        public void onClick(View v) {

            if(v.getId()==R.id.featrue_base_recharge_rechargenow){
                //立即充值：为查询过套餐的号码下单
                String phone = FeatureFlowRechageActivity.this.phone;

                if (BaseUtils.isNetworkAvailable(mActivity)) {
                    C.openProgressDialog(mActivity, null, "正在加载...");
                    ConnectManager.getInstance().getUserFeatrueOrderCreate(applicationRealConvenient.getVerify_code(), rechargeMoney+"",3, phone, remark, createorderajax);
                } else {
                    C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
                }

            }else if(v.getId()==R.id.featrue_base_search){
                //查询
                queryProduct();
            }else {
                // Any other view using this listener is a package button made by createButton, so
                // the choice is handled as a package selection.
                queryMoney(v);

            }

        }
    };

    AjaxCallBack<String> ajax = new AjaxCallBack<String>() {
        public void onSuccess(String t) {
            super.onSuccess(t);
            LG.i(getClass(), "查询支持的流量套餐==" + t);
            C.closeProgressDialog();
            // An error_code of "0" marks success, and "result" is parsed as a list of
            // FlowCityInfo. Any other code shows "reason", or a general error text if that is
            // empty.
            if (JSONParser.getStringFromJsonString("error_code", t).equals("0")) {
                String result = JSONParser.getStringFromJsonString("result", t);

                ArrayList<FlowCityInfo> fciList = JSONParser.JSON2Array(result, FlowCityInfo.class);

                refreshFlowFirstData(fciList);

            } else {
                String desc = JSONParser.getStringFromJsonString("reason", t);
                if (BaseUtils.IsNotEmpty(desc)) {
                    C.showToast(mActivity, desc);
                } else {
                    C.showToast(mActivity, resources.getString(R.string.error_error_desc));
                }
            }
        }

        ;

        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            C.showToast(mActivity, resources.getString(R.string.error_onfailed));
            C.closeProgressDialog();
        }
    };

    AjaxCallBack<String> createorderajax = new AjaxCallBack<String>() {
        public void onSuccess(String t) {
            super.onSuccess(t);
            C.closeProgressDialog();
            LG.i(getClass(), "创建流量充值订单===>" + t);
            if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
                String data = JSONParser.getStringFromJsonString("data", t);
                JSONParser.getStringFromJsonString("order_id", data);
                // The so_order_sn value is used as the order id for the payment.
                String so_order_id = com.welsatix.common.JSONParser.getStringFromJsonString("so_order_sn", data);
                String msg = JSONParser.getStringFromJsonString("msg", data);
                C.showToast(mActivity, msg);
                createPayEntity(so_order_id);

            }else{
                String desc=JSONParser.getStringFromJsonString("error_desc", t);
                if(BaseUtils.IsNotEmpty(desc)){
                    C.showToast(mActivity, desc);
                }else {
                    C.showToast(mActivity, "创建订单失败error_desc");
                }
            }


        }

        ;

        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            C.showToast(mActivity, "创建订单失败Onfailure");
            C.closeProgressDialog();
        }

        ;
    };

    private void queryProduct(){
        // Clears the carrier and package buttons and disables payment before the lookup, so no
        // earlier choice can be paid for under the new number. If the number is empty, no request
        // is sent and the screen stays cleared.
        fisrt_level_layout.removeAllViewsInLayout();
        grid.removeAllViewsInLayout();
        if(rbList !=null){
            rbList.clear();
        }
        btn_rechargeNow.setEnabled(false);
        rechargePId = "";
        phone = et_tel.getText().toString().trim();
        if(BaseUtils.IsNotEmpty(phone)){
            C.openProgressDialog(mActivity, null, "正在查询");
            ConnectManager.getInstance().JUHEFLOWTelCheck(phone, ajax);

        }
    }

    private void refreshFlowFirstData(ArrayList<FlowCityInfo> fciList){
        //第一级 运营商
        if(fciList != null && fciList.size() > 0){
            // Only the first carrier entry is used. Its flows are kept in the field so queryMoney
            // can index them.
            flows = fciList.get(0).flows;
            RadioButton r = createAButton(fciList.get(0).name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the carrier rebuilds the package grid. Payment stays disabled until
                    // a package is picked.
                    grid.removeAllViewsInLayout();
                    if(rbList !=null){
                        rbList.clear();
                    }
                    createButton(flows,grid,myclick);
                    btn_rechargeNow.setText("立即支付");
                    btn_rechargeNow.setEnabled(false);
                }
            });
            fisrt_level_layout.addView(r);
        }else{
            C.showToast(mActivity, "无支持的套餐");
        }
    }

    private void queryMoney(View v){
        // Relies on rbList holding one button for each entry of flows, in the same order, because
        // index i is used in both. For example, tapping the third button (i = 2) takes the price,
        // id and name from flows.get(2) and unchecks every other button.
        for(int i = 0;i<rbList.size();i++){
            if(v == rbList.get(i)){
                btn_rechargeNow.setText("立即支付:￥" + flows.get(i).inprice);
                rechargePId = flows.get(i).id;
                rechargeMoney = flows.get(i).inprice;
                btn_rechargeNow.setEnabled(true);

                remark = applicationRealConvenient.getUserInfo().username+"充值了"+flows.get(i).p;

            }else{
                rbList.get(i).setChecked(false);
            }
        }
    }

    private void createPayEntity(String orderid){
        String phone = this.phone;
        Intent it = new Intent(mActivity,MyOrderPaymentActivity.class);
        PayEntity pe = new PayEntity();
        pe.businessName = resources.getString(R.string.feature_recharge_flow);
        pe.canUseCoupon = true;
        // The order amount and the final amount start out the same, and canUseCoupon lets the
        // payment screen change the final amount.
        pe.paymoney = rechargeMoney;
        pe.payOrderId = orderid;
        pe.finalPaymoney = rechargeMoney;
        pe.payType = 4;
        pe.payUrl = "http://v.juhe.cn/flow/recharge";
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("pid", rechargePId);
        params.put("orderid", orderid);
        params.put("key", JUHE_FLOW_KEY);
        // The sign is the lower-case MD5 of the two keys, the phone, the package id and the order
        // id joined in that order, with no separators. The parameters travel in the PayEntity for
        // the payment screen to send.
        params.put("sign", MD5Util.MD5(JUHE_APP_KEY+JUHE_FLOW_KEY+phone+rechargePId+orderid).toLowerCase());
        pe.params = params;
        it.putExtra("DATA", pe);
        startActivity(it);
    }
}
