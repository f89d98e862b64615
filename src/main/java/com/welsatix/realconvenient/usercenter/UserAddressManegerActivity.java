/*
 * Hosts the delivery address list. onCreate registers itself in the static instance, picks the
 * title from isSelectAddress and calls updataDataList. updataDataList fetches the addresses
 * through ConnectManager and switches the maneger_address_layout area between loading, list, empty
 * and failure views. The add and detail screens reload the list through instance after saving or
 * deleting an address. onDestroy clears instance and resets isSelectAddress.
 */
package com.welsatix.realconvenient.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welsatix.common.JSONParser;
import com.welsatix.entity.ReceiptAdress;
import com.welsatix.fragment.FragmentUserManagerAddress;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class UserAddressManegerActivity extends BaseHaveTopBackActivity {
	public static final int REQUEST_RESULT_CODE=1717;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points here, so destroying an
	 * older instance does not clear a newer one.
	 */
	public static UserAddressManegerActivity instance=null;
	private Button shipping_maneger_address_btn;
	private MyOnclick myOnclick=new MyOnclick();
	/**
	 * Read once in onCreate to choose the title. It is reset to false in onDestroy, so it does not
	 * carry over to the next opening.
	 */
	public static boolean isSelectAddress=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address_list_layout);
		initBack();
		shipping_maneger_address_btn=(Button) findViewById(R.id.shipping_maneger_address_btn);
		shipping_maneger_address_btn.setOnClickListener(new MyOnclick());
		shipping_maneger_address_btn.setText(getResources().getString(R.string.shipping_select_adress_add));
		instance = this;
		if(isSelectAddress)titleView.setText(getResources().getString(R.string.select_this_manage_adress));
		else titleView.setText(getResources().getString(R.string.shipping_manage_adress_hint));
		updataDataList();
	}
	AjaxCallBack<String> ajaxCallBack=new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.e(getClass(),t);
			try {
				// An empty body changes nothing, so the loading view stays on screen.
				if(BaseUtils.IsNotEmpty(t)){
					String status=JSONParser.getStringFromJsonString("status",t);
					// With status "1", the user_address array inside data is parsed into
					// ReceiptAdress items, and a fresh fragment is built for each non-empty load.
					if(status.equals("1")){
						String jsonData=JSONParser.getStringFromJsonString("data",t);
						String receipt_info=JSONParser.getStringFromJsonString("user_address",jsonData);
						List<ReceiptAdress> dataList=JSONParser.JSON2Array(receipt_info, ReceiptAdress.class);
						if (dataList !=null && dataList.size()>0) {
							FragmentUserManagerAddress fragmentUserManagerAddress=
									new FragmentUserManagerAddress();
							fragmentUserManagerAddress.setDataList(dataList);
							showSuccessData(R.id.maneger_address_layout,
									fragmentUserManagerAddress);
						}else{
							
							showNotHaveData(R.id.maneger_address_layout,"你还没有常用地址噢,赶紧新增一个吧!");
						}
						
					}else{
						showUpdateFail(R.id.maneger_address_layout, myOnclick);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showUpdateFail(R.id.maneger_address_layout, myOnclick);
			}
			
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			showUpdateFail(R.id.maneger_address_layout, myOnclick);
		}
		
	};
	/**
	 * 刷新数据或新增地址
	 * */
	class MyOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The updateView id is handled as a retry that reloads the list.
				case R.id.updateView:
					updataDataList();
					break;
				case R.id.shipping_maneger_address_btn:
					goActivity(UserAddAddressActivity.class);
					break;

				default:
					break;
			}
			
		}
		
	}
	public void updataDataList(){
		// With no network, the request is skipped and the failure view is shown at once.
		if (BaseUtils.isNetworkAvailable(mActivity)) {
			showUpdateing(R.id.maneger_address_layout);
			ConnectManager.getInstance().getUserAddressList(
					applicationRealConvenient.getVerify_code(), "0","10",ajaxCallBack);
		}else {
			showUpdateFail(R.id.maneger_address_layout,myOnclick);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isSelectAddress = false;
		if (instance == this) {
			instance = null;
		}
	}
}
