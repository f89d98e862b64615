/*
 * The screen shows one NoticeMessage passed in the intent extra "DATA". onCreate reads the
 * message, and initWidget binds the views and then calls refreshData, which fills the labels from
 * it or shows a toast when it is missing. Tapping the phone number opens a confirmation dialog
 * before dialing through BaseUtils.callTelephone, and the OK button closes the screen. The field
 * nm is read both when the views are filled and later, when the dialog's confirm button runs.
 */
package com.welsatix.realconvenient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.NoticeMessage;
import com.solnotor.android.utils.BaseUtils;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView orderid,telephone,call_phone,msg,business,cat_name,order_type;
	
	private Button ok ;
	
	NoticeMessage nm ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_detail_view);
		// Null when the extra is absent; refreshData and callphone both check for this.
		nm = (NoticeMessage)getIntent().getSerializableExtra("DATA") ;
		initWidget() ;
	}
	
	private void initWidget() {
		orderid = (TextView)findViewById(R.id.notice_detail_order_id);
		telephone = (TextView)findViewById(R.id.notice_detail_telephone) ;
		call_phone = (TextView)findViewById(R.id.notice_detail_call_phone) ;
		msg = (TextView)findViewById(R.id.notice_detail_msg) ;
		business = (TextView)findViewById(R.id.notice_detail_business) ;
		cat_name = (TextView)findViewById(R.id.notice_detail_cat_name) ;
		order_type = (TextView)findViewById(R.id.notice_detail_order_type) ;
		
		ok = (Button)findViewById(R.id.notice_detail_ok) ;
		ok.setOnClickListener(this) ;
		
		// Must run after every findViewById above, because refreshData writes into those views.
		refreshData() ;
	}
	
	private void refreshData() {
		if(BaseUtils.IsNotEmpty(nm)) {
			
			orderid.setText(resources.getString(R.string.notice_order_id)+nm.order_id) ;
			msg.setText(resources.getString(R.string.notice_msg)+nm.msg) ;
			business.setText(resources.getString(R.string.notice_business)+nm.company_name) ;
			cat_name.setText(resources.getString(R.string.notice_cat_name)+nm.name) ;
			call_phone.setText(nm.telephone+"");
			
			// The click listener is attached only for a non-empty number other than "0", so
			// tapping any other value does nothing.
			if(BaseUtils.IsNotEmpty(nm.telephone) && !nm.telephone.equals("0")) {
				call_phone.setOnClickListener(this);
			}
			

			// Type 1 shows the company and category with the plain telephone label, and type 2
			// hides both and uses the customer telephone label. Type 0 only sets the order-type
			// text, and any other type leaves these views as the layout defines them.
			if(nm.type==1) {
				order_type.setText(resources.getString(R.string.notice_order_type)+"用户订单") ;
				telephone.setText(resources.getString(R.string.notice_telephone)) ;
				cat_name.setVisibility(View.VISIBLE) ;
				business.setVisibility(View.VISIBLE) ;
			}
			else if(nm.type==2) {
				order_type.setText(resources.getString(R.string.notice_order_type)+"商家订单") ;
				telephone.setText(resources.getString(R.string.notice_customer_telephone)) ;
				cat_name.setVisibility(View.GONE) ;
				business.setVisibility(View.GONE) ;
			}else if(nm.type==0) {
				order_type.setText(resources.getString(R.string.notice_order_type)+"无类型") ;
			}
		}
		else {
			C.showToast(mActivity, "获取信息失败") ;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.notice_detail_call_phone://拨打电话
			callphone() ;
			break ;
		case R.id.notice_detail_ok:
			finish() ;
			break ;
		}
	}
	
	/**
	 * The dialog appears only when a message was loaded.
	 */
	private void callphone() {
		if(nm != null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(mActivity) ;
			alert.setTitle("提示") ;
			alert.setMessage("你确定要拨打此号码吗?") ;
			
			alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss() ;
				}
				
			}) ;
			
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The number is checked again when confirm is tapped, so an empty number is
					// never dialed.
					if(BaseUtils.IsNotEmpty(nm.telephone)) {
						BaseUtils.callTelephone(nm.telephone+"", mActivity) ;
					}
					dialog.dismiss() ;
				}
				
			}) ;
			alert.create().show();
		}
	}
}
