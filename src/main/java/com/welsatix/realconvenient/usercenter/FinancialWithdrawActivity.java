/*
 * Collects a withdrawal amount and a bank card, then submits a withdrawal request and reports the
 * server's answer. The amount field starts with the user's money from the application object.
 * Tapping the account label opens the bank card screen, and onActivityResult stores the returned
 * card and shows its bank name. Confirming checks that the amount and the label text are non-empty
 * and that the network is up, then shows a progress dialog and sends the verify code, amount and
 * the card's ub_id through ConnectManager. withdrawajax closes the dialog and either toasts and
 * finishes on status "1" or toasts an error.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.BankCardInfo;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 描述：提现界面
 */
public class FinancialWithdrawActivity extends BaseHaveTopBackActivity {
    private EditText finance_withdraw_et_money;
    private Button finance_withdraw_btnok;
    private TextView finance_withdraw_select_account;
    /**
     * Card picked on the bank card screen; it stays null until a pick returns one, and its ub_id
     * is what confirm sends as the account.
     */
    private BankCardInfo currentBankcard = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_withdraw_view);
        initWidget();
    }

    private void initWidget() {
        initBack();
        titleView.setText(resources.getString(R.string.withdraw_title));
        finance_withdraw_et_money = (EditText) findViewById(R.id.finance_withdraw_et_money);
        finance_withdraw_btnok = (Button) findViewById(R.id.finance_withdraw_btnok);
        finance_withdraw_select_account = (TextView) findViewById(R.id.finance_withdraw_select_account);
        finance_withdraw_btnok.setOnClickListener(myclick);
        finance_withdraw_select_account.setOnClickListener(myclick);
        // Prefills the amount with the user's money string, so the whole balance is requested
        // unless the user edits it.
        finance_withdraw_et_money.setText(applicationRealConvenient.getUserInfo().money);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with this screen's request code and the card screen's select-result code
        // is used; any other pair leaves the previous card and label as they were.
        if (requestCode == FinancialMyBankcardActivity.OPEN_SELECT_BANK && resultCode == FinancialMyBankcardActivity.CLOSE_SELECT_BANK) {
            // The card comes back as a Serializable extra under "DATA", the same key this screen
            // uses for its own extra when launching.
            currentBankcard = (BankCardInfo) data.getSerializableExtra("DATA");
            // A pick with no card clears the label, so confirming asks for an account again.
            if (currentBankcard != null) {
                finance_withdraw_select_account.setText(currentBankcard.getBank_type_name());
            } else {
                finance_withdraw_select_account.setText("");
            }
        }
    }

    View.OnClickListener myclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.finance_withdraw_select_account://账户
                    Intent it = new Intent(mActivity, FinancialMyBankcardActivity.class);
                    // The boolean under "DATA" is read by FinancialMyBankcardActivity, and the
                    // chosen card is expected back through onActivityResult with OPEN_SELECT_BANK
                    // as the request code.
                    it.putExtra("DATA",true);
                    startActivityForResult(it, FinancialMyBankcardActivity.OPEN_SELECT_BANK);
                    break;
                case R.id.finance_withdraw_btnok://确定
                    String money = finance_withdraw_et_money.getText().toString().trim();
                    String account = finance_withdraw_select_account.getText().toString().trim();
                    // The amount is only checked for being non-empty after trimming; no numeric or
                    // range check is made here.
                    if(!BaseUtils.IsNotEmpty(money)){
                        C.showToast(mActivity,resources.getString(R.string.select_withdraw_money_hint));
                        return;
                    }
                    // The account is checked through the label text rather than currentBankcard;
                    // the label is only filled when a card comes back.
                    if(!BaseUtils.IsNotEmpty(account)){
                        C.showToast(mActivity,resources.getString(R.string.select_withdraw_account_hint));
                        return;
                    }

                    //在这里发起网络请求，申请提现
                    if(BaseUtils.isNetworkAvailable(mActivity)){
                        // The dialog stays up until withdrawajax closes it in onSuccess or
                        // onFailure.
                        C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
                        ConnectManager.getInstance().FinanceWithdraw(
                                applicationRealConvenient.getVerify_code(),
                                money,
                                currentBankcard. ub_id,
                                withdrawajax//回调接口
                        );
                    }else{
                        C.showToast(mActivity,resources.getString(R.string.hint_networkuseless));
                    }
                    break;
            }
        }
    };
    //提现的异步回调对象
    AjaxCallBack<String> withdrawajax=new AjaxCallBack<String>(){
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            LG.i(getClass(),"提现信息===>"+t);
            C.closeProgressDialog();

            // Success is a top-level status of "1", and the message is read from the nested data
            // object. For example, {"status":"1","data":{"msg":"ok"}} toasts "ok", while an empty
            // msg shows the stock success text before the screen closes.
            if(JSONParser.getStringFromJsonString("status", t).equals("1")){//成功
                String data=JSONParser.getStringFromJsonString("data",t);
                String msg=JSONParser.getStringFromJsonString("msg",data);
                if(BaseUtils.IsNotEmpty(msg)){
                    C.showToast(mActivity,msg);
                }else{
                    C.showToast(mActivity,resources.getString(R.string.withdraw_application_success));
                }
                finish();
            }else{//失败
                // On failure the screen stays open so the input can be changed; the server's
                // error_desc is shown when present, otherwise a generic error text.
                String desc=JSONParser.getStringFromJsonString("error_desc",t);
                if(BaseUtils.IsNotEmpty(desc)){
                    C.showToast(mActivity,desc);
                }else{
                    C.showToast(mActivity,resources.getString(R.string.error_error_desc));
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // A transport failure also closes the dialog and keeps the screen, showing only a
            // generic failure text.
            C.closeProgressDialog();
            C.showToast(mActivity, resources.getString(R.string.error_onfailed));
        }
    };
}
