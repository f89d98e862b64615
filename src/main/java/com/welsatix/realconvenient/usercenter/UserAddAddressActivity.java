/*
 * Lets the user create a new delivery address. Tapping the region row opens
 * SelectRegionCategoryActivity for a result, and the returned name and city id fill the region
 * label and city_Id. The save button sends city_Id, the street text and the stored coordinates
 * through ConnectManager.addUserAddress. ajaxCallBack handles the reply: on success it asks the
 * live address list screen to reload and then closes this screen.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectRegionCategoryActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import net.tsz.afinal.http.AjaxCallBack;

public class UserAddAddressActivity extends BaseHaveTopBackActivity{
	private EditText left_name_editview,left_phone_editview,left_zipcode_editview,left_street_editview;
	private TextView left_address_editview;
	private Button save_addressinfo_btn;
	private MyOnclick mtOnclick=new MyOnclick();
	private RelativeLayout address_layout;
	/**
	 * Region id from the last region pick. It stays 0 if the user never picks a region, and is
	 * then sent as "0".
	 */
	private int city_Id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address_detail_info);
		initBack();
		initView();
	}
	private void initView(){
		titleView.setText(""+resources.getString(R.string.address_manage_info));
		left_address_editview=(TextView) findViewById(R.id.left_address_editview);
		left_street_editview=(EditText) findViewById(R.id.left_street_editview);
		left_name_editview=(EditText) findViewById(R.id.left_name_editview);
		left_phone_editview=(EditText) findViewById(R.id.left_phone_editview);
		left_zipcode_editview=(EditText) findViewById(R.id.left_zipcode_editview);
		save_addressinfo_btn=(Button) findViewById(R.id.save_addressinfo_btn);
		address_layout=(RelativeLayout) findViewById(R.id.address_layout);
		address_layout.setOnClickListener(mtOnclick);
		
		save_addressinfo_btn.setOnClickListener(mtOnclick);
	}
	/**
	 * 获取结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode--------requestCode",resultCode+"---------"+requestCode);
		// Only replies to the region request (code 218) that also come back with result 218 are
		// read. Any other result leaves the label and city_Id unchanged.
		if (requestCode==218
				&& resultCode==218) {
			// A null intent, null extras or a missing "cid" (unboxing a null Integer) throws a
			// NullPointerException, which is caught. The id is assigned before the label is set,
			// so a missing id leaves both unchanged.
			try {
				String name=(String)data.getExtras().get("name");
				city_Id=(Integer)data.getExtras().get("cid");
				// An empty name keeps the old label, even though city_Id has already been updated.
				if(BaseUtils.IsNotEmpty(name)){
					left_address_editview.setText(""+name);
				}
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class MyOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.address_layout:
					Intent intent=new Intent(mActivity, SelectRegionCategoryActivity.class);
					startActivityForResult(intent, 218);
					break;
				case R.id.save_addressinfo_btn:
					String leftAddressvalue=left_address_editview.getText().toString().trim();
					String leftStreetValue=left_street_editview.getText().toString().trim();
					String leftNameValue=left_name_editview.getText().toString().trim();
					String leftPhoneValue=left_phone_editview.getText().toString().trim();
					String leftZipcodeValue=left_zipcode_editview.getText().toString().trim();
					// Save goes ahead when either the region label or the street text is
					// non-empty. With both blank, a toast is shown and nothing is sent.
					boolean value=BaseUtils.IsNotEmpty(leftAddressvalue) || 
							BaseUtils.IsNotEmpty(leftStreetValue);	
					if( value){
						// Coordinates come from the shared fields on C and are sent as strings.
						String lng=C.longitude+"";
						String lat=C.latitude+"";
							ConnectManager.getInstance().addUserAddress(applicationRealConvenient.getVerify_code(),
									city_Id+"", leftStreetValue, lng, lat, ajaxCallBack);
						
					}else{
						
						C.showToast(mActivity, "所填内容不能为空!", 3000);
					}
					break;

				default:
					break;
			}
			
		}

	}
	AjaxCallBack<String> ajaxCallBack=new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// An empty body shows nothing and keeps the screen open.
			if(BaseUtils.IsNotEmpty(t)){
				String status=JSONParser.getStringFromJsonString("status",t);
				// Status "1" means the server accepted the request. The message and new
				// user_address_id are read from the nested data object, and only a non-empty id
				// counts as saved.
				if(status.equals("1")){
					String Jdata=JSONParser.getStringFromJsonString("data",t);
					String Msg=JSONParser.getStringFromJsonString("msg",Jdata);
					String User_address_id=JSONParser.getStringFromJsonString("user_address_id",Jdata);
					if(BaseUtils.IsNotEmpty(User_address_id)){
						C.showToast(mActivity,Msg+"");
						// The list screen is reached through its static instance, which is null
						// when that screen is not alive; the refresh is then skipped.
						if(UserAddressManegerActivity.instance != null){
							UserAddressManegerActivity.instance.updataDataList();
						}
						finish();
					}else{
						C.showToast(mActivity, "保存失败");
					}
				}else{
					C.showToast(mActivity, "保存失败");
					String error_desc=JSONParser.getStringFromJsonString("error_desc",t);
					C.showToast(mActivity,error_desc+"");
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Network or HTTP failures only show a toast, and the form stays filled so the user
			// can save again.
			C.showToast(mActivity, "保存失败");
		}
		
	};
}
