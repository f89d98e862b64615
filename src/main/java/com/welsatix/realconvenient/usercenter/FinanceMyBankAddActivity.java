/*
 * Collects a new bank card (bank chosen from a bottom menu built from C.BANK_TABLE, card number
 * and holder name typed in) and sends it with FinanceAddBank. Fields are checked in order (bank
 * text, card number, name) and the first empty one stops the submit with a toast. A progress
 * dialog covers the request, and addajax closes it in both outcomes, finishes the screen on status
 * "1" and otherwise shows the server's error_desc or a default message.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.common.ButtomSelectCallback;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

//添加银行卡
public class FinanceMyBankAddActivity extends BaseHaveTopBackActivity{
	private TextView finance_bank_add_tv;
	private LinearLayout  finance_bank_add_layout;
	/**
	 * Rebuilt from C.BANK_TABLE each time the menu opens, so its positions match the menu items.
	 */
	ArrayList<String> bank=new ArrayList<String>();
	private EditText finance_bank_add_card_et;
	private EditText finance_bank_add_name_et;
	private Button finance_bank_add_btnok;
	/**
	 * One-based position of the chosen bank in the table, sent as the card type; it starts at 1.
	 */
	private int currentType=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_bank_add_new_bank_view);
		initWidget();
	}
	private void initWidget(){
		initBack();
		titleView.setText(resources.getString(R.string.bankcardaddcard));
		finance_bank_add_tv=(TextView) findViewById(R.id.finance_bank_add_tv);
		finance_bank_add_layout=(LinearLayout) findViewById(R.id.finance_bank_add_layout);
		finance_bank_add_card_et=(EditText) findViewById(R.id.finance_bank_add_card_et);
		finance_bank_add_name_et=(EditText) findViewById(R.id.finance_bank_add_name_et);
		finance_bank_add_btnok=(Button) findViewById(R.id.finance_bank_add_btnok);
		finance_bank_add_btnok.setOnClickListener(myclick);
		finance_bank_add_layout.setOnClickListener(myclick);
	}
	
	
	View.OnClickListener myclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			    case R.id.finance_bank_add_layout://弹出底部菜单
			    	// Cleared first so that opening the menu again does not add the banks twice.
			    	bank.clear();
			    	for(int i=0;i<C.BANK_TABLE.length;i++){
			    		bank.add(C.BANK_TABLE[i]);
			    	}
			    	C.openButtomSelectView(mActivity, bank, new ButtomSelectCallback() {
						
						@Override
						public void onSelectBack(int item) {
							finance_bank_add_tv.setText(bank.get(item));
							// Menu positions start at 0, so item 0 gives type 1 and item 2 gives
							// type 3.
							currentType=item+1;
						}
					}, titleView);
			    	break;
			    case R.id.finance_bank_add_btnok://添加
			    	String name = finance_bank_add_name_et.getText().toString().trim();
			    	String account = finance_bank_add_card_et.getText().toString().trim();
			    	String type = finance_bank_add_tv.getText().toString().trim();
			    	// The bank text is checked, not currentType, so the bank field only passes if
			    	// it holds text.
			    	if(!BaseUtils.IsNotEmpty(type)){
			    		C.showToast(mActivity, resources.getString(R.string.bankcardtypehint));
			    		break;
			    	}
			    	if(!BaseUtils.IsNotEmpty(account)){
			    		C.showToast(mActivity, resources.getString(R.string.bankcardnumhint));
			    		break;
			    	}
			    	if(!BaseUtils.IsNotEmpty(name)){
			    		C.showToast(mActivity, resources.getString(R.string.bankcardnamehint));
			    		break;
			    	}
			    	if(BaseUtils.isNetworkAvailable(mActivity)){
			    		C.openProgressDialog(mActivity, null, "正在加载...");
			    		// The type goes as a string, for example "3" for the third bank.
			    		ConnectManager.getInstance().FinanceAddBank(applicationRealConvenient.getVerify_code(), account, currentType+"", name, addajax);
			    	}else{
			    		C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
			    	}
			    	break;
			}			
		}
	};
	AjaxCallBack<String> addajax= new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "添加银行卡信息===>" + t);
			C.closeProgressDialog();
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				// On success the optional message is nested inside "data"; when it is empty a
				// default success text is shown.
				String msg = JSONParser.getStringFromJsonString("msg", data);
				// The screen closes before the toast, which is still shown through mActivity.
				finish();
				if (BaseUtils.IsNotEmpty(msg)) {
					C.showToast(mActivity, msg);
				} else {
					C.showToast(mActivity, resources.getString(R.string.bankcardaddsucceed));
				}

			} else {
				String desc = JSONParser.getStringFromJsonString("error_desc",
						t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity,
							resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
		}
	};


	/**
	 * For request 301 with result 302, shows the bank at the "DATA" index (default 0) in the list
	 * last filled by the menu.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==302&&requestCode==301){
			finance_bank_add_tv.setText(bank.get(data.getIntExtra("DATA", 0)));
		}
	};
}
