/*
 * Lets the user pay a reservation order, either the deposit or the remaining amount, through
 * Alipay or from the account balance. onCreate reads the order from the intent, builds a
 * verification string and first fetches the user's current balance and points. Only when that
 * request finishes, on success or failure, is initWidget called to bind the views, so the balance
 * shown and whether the balance option is enabled come from fresh data. Pressing pay sends one of
 * four requests chosen by payType and isSubscribe. The callbacks update the cached user, notify
 * the static OrderChangeCallBack and close the screen, and the static isSubscribe flag is reset to
 * true after payment outcomes.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.UserInfo;
import com.welsatix.pay.Pay;
import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.AppManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * @Description 预定订单支付界面
 */
public class OrderPaymentActivity extends BaseHaveTopBackActivity
{
    /**
     * Static, so it is shared by every instance and set from outside through setOrderCallBack;
     * true selects the deposit, false the remaining amount.
     */
    private static boolean isSubscribe = true;//是否定金支付  否 则为支付剩余款

    /**
     * Static listener told after a successful balance payment or any Alipay result, so the caller
     * can refresh its orders; it may be null, which every use checks.
     */
    private static OrderChangeCallBack mOrderCallBack = null;

    private TextView order_business_name = null;

    private TextView order_appointment_type = null;

    private TextView order_appointment_money = null;

    private TextView order_appointment_money_total = null;

    private Button order_sure_to_pay = null;

    private RadioGroup shopping_select_payment_type_group = null;

    private RadioButton payment_my = null;

    /**
     * 0 means Alipay and 1 means account balance, changed only by the radio group listener;
     * starting at 0 makes Alipay the choice when nothing is touched.
     */
    private int payType = 0;

    private boolean canPaymentMyTypePay = false;

    private BusinessInfomation businessInfomation = null;

    private String pay_type_str = "预约支付";

    /**
     * Encrypted "uid#username" string sent with the finance info request.
     */
    private String verify_code = null;

    /**
     * Must be called before the activity starts, since onCreate, initWidget and the pay button all
     * read these statics; b picks deposit (true) or remaining payment (false).
     */
    public static void setOrderCallBack(OrderChangeCallBack ordercallback, boolean b)
    {
        mOrderCallBack = ordercallback;
        isSubscribe = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_payment_view);
        // The order to pay arrives as a Serializable extra under the key "DATA".
        businessInfomation = (BusinessInfomation) getIntent().getSerializableExtra("DATA");
        verify_code = C.getDesStr(applicationRealConvenient.getUserInfo().uid + "#" + applicationRealConvenient.getUserInfo().username, "DES_KEY_PLACEHOLDER");

        // With no order data no request is made, so initWidget is never reached and the layout
        // stays unbound.
        if (null != businessInfomation)
        {
            C.openProgressDialog(mActivity, null, "初始化财务信息...");
            // The response is handled by balanceInfoAjax, which ends by calling initWidget.
            ConnectManager.getInstance().getFinanceInfo(verify_code, balanceInfoAjax);
        }
    }

    /**
     * Called only from the finance info callbacks, after the cached user's money has been
     * refreshed or set to "0".
     */
    private void initWidget()
    {
        initBack();
        titleView.setText("" + resources.getText(R.string.order_payment));
        order_business_name = (TextView) findViewById(R.id.order_business_name);
        order_appointment_type = (TextView) findViewById(R.id.order_appointment_type);
        order_appointment_money = (TextView) findViewById(R.id.order_appointment_money);
        order_appointment_money_total = (TextView) findViewById(R.id.order_appointment_at_last_money_total);
        payment_my = (RadioButton) findViewById(R.id.shopping_select_payment_my);
        order_sure_to_pay = (Button) findViewById(R.id.order_sure_to_pay);
        shopping_select_payment_type_group = (RadioGroup) findViewById(R.id.shopping_select_payment_type_group);

        order_sure_to_pay.setOnClickListener(onClickListener);
        shopping_select_payment_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Checked IDs other than these two leave payType unchanged.
                switch (checkedId)
                {
                    case R.id.shopping_select_payment_zfb:
                        payType = 0;
                        break;

                    case R.id.shopping_select_payment_my:
                        payType = 1;
                        break;
                }
            }
        });

        // Compares the order price with the cached balance string parsed as a float; price 50
        // against balance "30.5" disables the balance option and appends the insufficient notice,
        // while balance "50" keeps it enabled because the test is strictly greater. After a failed
        // finance fetch money is "0", so any positive price disables it.
        if (businessInfomation.subscribe_price > Float.parseFloat(applicationRealConvenient.getUserInfo().money))
        {
            payment_my.setText(resources.getString(R.string.order_pay_type_my) + applicationRealConvenient.getUserInfo().money + "(余额不足)");
            payment_my.setEnabled(false);
        }
        else
        {
            payment_my.setText(resources.getString(R.string.order_pay_type_my) + applicationRealConvenient.getUserInfo().money);
            payment_my.setEnabled(true);
        }

        // The line title follows isSubscribe: the deposit order title, or the supplement payment
        // title.
        order_appointment_type.setText(isSubscribe ? resources.getString(R.string.subscribe_order_title) : resources.getString(R.string.user_order_supp_money));

        if (null != businessInfomation)
        {
            order_business_name.setText("" + businessInfomation.companyname);
            // Both the line amount and the total show subscribe_price, whichever payment mode is
            // active.
            order_appointment_money.setText("￥" + businessInfomation.subscribe_price);
            order_appointment_money_total.setText("总计：￥" + businessInfomation.subscribe_price);
        }
    }

    /**
     * 点击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Rebuilt from the current user on each click, in the same format as in onCreate.
            String verify_code = C.getDesStr(applicationRealConvenient.getUserInfo().uid + "#" + applicationRealConvenient.getUserInfo().username, "DES_KEY_PLACEHOLDER");

            LG.i(getClass(), "BUSINESSINFOMATION == >" + businessInfomation);

            switch (v.getId())
            {
                case R.id.order_sure_to_pay:
                    C.openProgressDialog(mActivity, null, "正在支付");
                    // Four combinations are possible: a deposit puts the amount in the third
                    // argument and an empty string in the fourth, a remaining payment does the
                    // reverse; a deposit of 20.0 sends "20.0","" and a remaining payment of 20.0
                    // sends "","20.0".
                    if (payType == 0)
                    {
                        //支付宝支付
                        if (isSubscribe)
                        {
                            ConnectManager.getInstance().getAlipayOrder(verify_code, businessInfomation.pay_order_id, "" + businessInfomation.subscribe_price, "", alipayAjax);
                        }
                        else
                        {
                            ConnectManager.getInstance().getAlipayOrder(verify_code, businessInfomation.pay_order_id, "", "" + businessInfomation.subscribe_price, alipayAjax);
                        }
                    }
                    else if (payType == 1)
                    {
                        //余额支付
                        if (isSubscribe)
                        {
                            // Balance payment is settled by the server directly and the result
                            // lands in balancePayAjax.
                            ConnectManager.getInstance().getBalancePay(verify_code, businessInfomation.pay_order_id, "" + businessInfomation.subscribe_price, "", balancePayAjax);
                        }
                        else
                        {
                            ConnectManager.getInstance().getBalancePay(verify_code, businessInfomation.pay_order_id, "", "" + businessInfomation.subscribe_price, balancePayAjax);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 余额支付回调
     */
    AjaxCallBack<String> balancePayAjax = new AjaxCallBack<String>()
    {
        @Override
        public void onSuccess(String t)
        {
            super.onSuccess(t);
            LG.i(getClass(), "余额支付回调===>" + t);

            // Expected shape: status "1" with a data object holding msg and user_money; otherwise
            // error_desc is read from the top level.
            if (JSONParser.getStringFromJsonString("status", t).equals("1"))
            {
                String data = JSONParser.getStringFromJsonString("data", t);
                String msg = JSONParser.getStringFromJsonString("msg", data);
                UserInfo user = applicationRealConvenient.getUserInfo();
                String mmoney = JSONParser.getStringFromJsonString("user_money", data);//手动加入服务器传输过来的用户最新的余额信息
                Log.i("devlog", "返回金额＝＝＝＝＝＝＝＝＝＝＝>" + mmoney);
                // The cached balance is overwritten only when user_money is non-empty; otherwise
                // the previously cached amount stays.
                if (BaseUtils.IsNotEmpty(mmoney))
                {
                    user.money = mmoney;
                    applicationRealConvenient.setUserInfo(user);
                }

                C.showToast(mActivity, msg);

                //回调通知更新界面
                if (null != mOrderCallBack)
                {
                    // Fired only on a status "1" reply, not on server errors or network failures.
                    mOrderCallBack.onOrderChange();
                }
            }
            else
            {
                C.showToast(mActivity, JSONParser.getStringFromJsonString("error_desc", t));
            }

            // Runs after both success and a server-reported error, so the screen closes in either
            // case.
            C.closeProgressDialog();
            AppManager.getAppManager().finishActivity(OrderPaymentActivity.this);
            isSubscribe = true;//恢复参数 下一次不确定是否是定金预约支付
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            super.onFailure(t, errorNo, strMsg);
            C.showToast(mActivity, "支付失败");
            C.closeProgressDialog();
            // A network failure also closes the screen, but without notifying mOrderCallBack.
            AppManager.getAppManager().finishActivity(OrderPaymentActivity.this);
            isSubscribe = true;//恢复参数 下一次不确定是否是定金预约支付
        }
    };

    /**
     * 从服务器获取的支付宝支付的订单回调
     */
    AjaxCallBack<String> alipayAjax = new AjaxCallBack<String>()
    {
        @Override
        public void onSuccess(String t)
        {
            super.onSuccess(t);
            LG.i(getClass(), "获取支付宝支付订单===>" + t);

            if (JSONParser.getStringFromJsonString("status", t).equals("1"))
            {
                String data = JSONParser.getStringFromJsonString("data", t);
                // The order_id returned by the server, not pay_order_id, is handed to Pay; the
                // payment outcome arrives later in mListener.
                String order_id = JSONParser.getStringFromJsonString("order_id", data);
                Pay pay = new Pay(mActivity);
                pay.setPayResultListener(mListener);
                pay.pay("付款", "真方便付款", "" + businessInfomation.subscribe_price, order_id, 1);
                // Reset once the Alipay payment is launched; on a server error or network failure
                // the activity stays open and isSubscribe keeps its value, so a retry uses the
                // same mode.
                isSubscribe = true;//恢复参数 下一次不确定是否是定金预约支付
            }
            else
            {
                C.showToast(mActivity, JSONParser.getStringFromJsonString("error_desc", t));
            }
            C.closeProgressDialog();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            super.onFailure(t, errorNo, strMsg);
            C.showToast(mActivity, "支付失败");
            // Unlike the balance callback, the screen stays open here so the user can press pay
            // again.
            C.closeProgressDialog();
        }
    };

    /**
     * 获取当前用户的账户余额和积分
     */
    AjaxCallBack<String> balanceInfoAjax = new AjaxCallBack<String>()
    {
        @Override
        public void onSuccess(String t)
        {
            super.onSuccess(t);
            LG.i(getClass(), "balance info --- >" + t);
            UserInfo mUser = applicationRealConvenient.getUserInfo();
            if (JSONParser.getStringFromJsonString("status", t).equals("1"))
            {
                String data = JSONParser.getStringFromJsonString("data", t);

                // data is mapped onto a UserInfo, but only money and integral are copied onto the
                // cached user, so its other fields are kept.
                UserInfo user = JSONParser.JSON2Object(data, UserInfo.class);

                if (BaseUtils.IsNotEmpty(user))
                {
                    mUser.money = user.money;
                    mUser.integral = user.integral;
                    applicationRealConvenient.setUserInfo(mUser);

                }
            }
            else
            {
                String msg = JSONParser.getStringFromJsonString("error", t);
                if (BaseUtils.IsNotEmpty(msg))
                {
                    C.showToast(mActivity, msg);
                }
                else
                {
                    C.showToast(mActivity, "财务信息初始化失败");
                }

                // On a server error balance and points become "0", which makes initWidget disable
                // the balance option for any positive price.
                mUser.money = "0";
                mUser.integral = "0";
                applicationRealConvenient.setUserInfo(mUser);

            }
            C.closeProgressDialog();
            // initWidget runs on every outcome of this request, so the views are bound only once
            // the balance is settled.
            initWidget();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            super.onFailure(t, errorNo, strMsg);
            C.closeProgressDialog();
            UserInfo mUser = applicationRealConvenient.getUserInfo();
            mUser.money = "0";
            mUser.integral = "0";
            applicationRealConvenient.setUserInfo(mUser);
            C.showToast(mActivity, "初始化财务信息失败");
            // Same fallback as a server error: zero balance, then the views are bound.
            initWidget();
        }
    };

    /**
     * 支付宝支付回调
     */
    Pay.PayResultListener mListener = new Pay.PayResultListener()
    {
        @Override
        public void PayCallBack(String state, String msg)
        {
            // state is not read, so the toast, closing the screen and the order callback happen
            // for every result Alipay reports.
            C.showToast(mActivity, msg);
            AppManager.getAppManager().finishActivity(OrderPaymentActivity.this);
            //回调通知更新界面
            if (null != mOrderCallBack)
            {
                mOrderCallBack.onOrderChange();
            }
            isSubscribe = true;//恢复参数 下一次不确定是否是定金预约支付
        }
    };
}
