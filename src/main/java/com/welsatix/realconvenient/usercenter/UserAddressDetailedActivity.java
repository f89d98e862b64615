/*
 * Edits an existing delivery address passed in the launching intent under "DATA", and lets the
 * user mark it as default or delete it. onCreate reads the ReceiptAdress before initView, which
 * fills the region label, street and default checkbox from it and seeds city_Id with its town.
 * Region changes come back through onActivityResult, and the checkbox writes is_default straight
 * into the ReceiptAdress object. Save sends its id, city_Id, the street, the coordinates and
 * is_default through ConnectManager.updateUserAddress. Delete asks for confirmation first, and
 * both delete and update use a SingleResultCallBack whose success hook reloads the address list
 * screen if that screen is alive.
 */
package com.welsatix.realconvenient.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.entity.ReceiptAdress;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectRegionCategoryActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

public class UserAddressDetailedActivity extends BaseHaveTopBackActivity {
	private TextView left_name_textview,left_phone_textview,
		left_zipcode_textview,left_street_textview,
		 left_address_textview;

	private EditText left_name_editview,left_phone_editview,
			left_zipcode_editview,left_street_editview;
	private TextView left_address_editview;
	private Button delete_addressinfo_btn,save_addressinfo_btn;
	private MyOnclick mtOnclick=new MyOnclick();
	/**
	 * Address being edited. Save and delete read its id, and the checkbox changes its is_default
	 * in place, so the change reaches the server only when save is pressed.
	 */
	private ReceiptAdress receiptAdress=null;
	private RelativeLayout address_layout,set_defult_adress_layout;
	public final int city_Code=1;
	private CheckBox set_defult_checked;
	/**
	 * Region id sent on save. It starts as the address's town and is replaced when the user picks
	 * a new region.
	 */
	private int city_Id;
	public static int city_id ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_address_detail_info);
		initBack();
		// Must run before initView, because setViewValues reads this object.
		receiptAdress=(ReceiptAdress)getIntent().getSerializableExtra("DATA");
		initView();
	}
	private void initView(){
		titleView.setText(R.string.address_manage_info);
		
		left_address_textview=(TextView) findViewById(R.id.left_address_textview);
		left_address_editview=(TextView) findViewById(R.id.left_address_editview);
		
		left_street_textview=(TextView) findViewById(R.id.left_street_textview);
		left_street_editview=(EditText) findViewById(R.id.left_street_editview);
		
		left_name_textview=(TextView) findViewById(R.id.left_name_textview);
		left_name_editview=(EditText) findViewById(R.id.left_name_editview);
		
		left_phone_textview=(TextView) findViewById(R.id.left_phone_textview);
		left_phone_editview=(EditText) findViewById(R.id.left_phone_editview);
		
		left_zipcode_textview=(TextView) findViewById(R.id.left_zipcode_textview);
		left_zipcode_editview=(EditText) findViewById(R.id.left_zipcode_editview);
		
		delete_addressinfo_btn=(Button) findViewById(R.id.delete_addressinfo_btn);
		save_addressinfo_btn=(Button) findViewById(R.id.save_addressinfo_btn);
		// This screen shares its layout with UserAddAddressActivity. Only this screen makes the
		// delete button and the default-address row visible.
		delete_addressinfo_btn.setVisibility(View.VISIBLE);
		
		address_layout=(RelativeLayout) findViewById(R.id.address_layout);
		set_defult_adress_layout=(RelativeLayout) findViewById(R.id.set_defult_adress_layout);
		set_defult_adress_layout.setVisibility(View.VISIBLE);
		set_defult_checked=(CheckBox) findViewById(R.id.set_defult_checked);
		
		address_layout.setOnClickListener(mtOnclick);
		save_addressinfo_btn.setOnClickListener(mtOnclick);
		set_defult_checked.setOnClickListener(mtOnclick);
		delete_addressinfo_btn.setOnClickListener(mtOnclick);
		setViewValues();
	}

	private void setViewValues(){
		// Only the region, street and default flag are filled from the record. A null record shows
		// a toast and leaves the form blank, with city_Id at 0.
		if(receiptAdress != null){
			left_address_editview.setText(receiptAdress.city_full_name);
			left_street_editview.setText(receiptAdress.address);
			// An is_default value of 1 checks the box; any other value leaves the checkbox as it
			// was.
			if(receiptAdress.is_default == 1){
				set_defult_checked.setChecked(true);
			}
			city_Id=receiptAdress.town;
			
		}else{
			C.showToast(this,"获取数据失败",3000);
		}
		
		
	}
	/**
	 * 创建删除对话框
	 * */
	private void createDelDialog(){

		// The delete request is sent only from the positive button. The negative button just
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("你确定要删除吗?");

		builder.setTitle("提示");

		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the request is sent, so the network call runs after the
				// confirmation is gone.
				dialog.dismiss();
				
				// 删除成功后刷新收货地址列表
				SingleResultCallBack singleResultCallBack=
						new SingleResultCallBack(mActivity, "", true, "msg");
				singleResultCallBack.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {
					
					@Override
					public void excuteSuccess() {
						if(UserAddressManegerActivity.instance != null){
							UserAddressManegerActivity.instance.updataDataList();
						}						
					}
				});
				
				// The record id is sent as a string together with the user's verify code.
				ConnectManager.getInstance().deleteUserAddress(applicationRealConvenient.getVerify_code(),
						receiptAdress.id+"", singleResultCallBack);
				
				
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
		
		
	}
	
	/**
	 * 获取结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode--------requestCode",resultCode+"---------"+requestCode);
		// As when adding an address, only results with both request and result code 218 are read.
		// A missing intent, missing extras or a missing "cid" is caught as a NullPointerException
		// and leaves city_Id and the label unchanged.
		if (requestCode==218
				&& resultCode==218) {
			try {
				String name=(String)data.getExtras().get("name");
				city_Id=(Integer)data.getExtras().get("cid");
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
			case R.id.delete_addressinfo_btn:
				createDelDialog();
				
				break;
			case R.id.address_layout:
				Intent intent=new Intent(mActivity, SelectRegionCategoryActivity.class);
				startActivityForResult(intent, 218);
				break;
			case R.id.set_defult_checked:
				// By the time the click listener runs, the CheckBox has already toggled, so
				// isChecked gives the new state and maps straight to 1 or 0.
				if(set_defult_checked.isChecked()){
					receiptAdress.is_default=1;//设置默认
				}else{
					receiptAdress.is_default=0;//取消默认
				}
				break;

			case R.id.save_addressinfo_btn:
				String leftAddressvalue=left_address_editview.getText().toString().trim();
				String leftStreetValue=left_street_editview.getText().toString().trim();
				String leftNameValue=left_name_editview.getText().toString().trim();
				String leftPhoneValue=left_phone_editview.getText().toString().trim();
				String leftZipcodeValue=left_zipcode_editview.getText().toString().trim();
				// Uses the same rule as adding an address: either the region label or the street
				// must be non-empty.
				boolean value=BaseUtils.IsNotEmpty(leftAddressvalue) || 
						BaseUtils.IsNotEmpty(leftStreetValue);	
				if( value){
					String lng=C.longitude+"";
					String lat=C.latitude+"";
					// 修改成功后刷新收货地址列表
					SingleResultCallBack singleResultCallBack=
							new SingleResultCallBack(mActivity, "", true, "msg");
					singleResultCallBack.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {
						
						@Override
						public void excuteSuccess() {
							if(UserAddressManegerActivity.instance != null){
								UserAddressManegerActivity.instance.updataDataList();
							}						
						}
					});
				// is_default is read from the record here, so a checkbox change takes effect only
				// through this request.
				ConnectManager.getInstance().updateUserAddress(
						applicationRealConvenient.getVerify_code(),
						receiptAdress.id+"", city_Id+"", leftStreetValue, lng,
						lat, receiptAdress.is_default+"", singleResultCallBack);
				}else{
					
					C.showToast(mActivity, "所填内容不能为空!", 3000);
				}
				break;

			default:
				break;
			}
			
		}
		
	}
}
