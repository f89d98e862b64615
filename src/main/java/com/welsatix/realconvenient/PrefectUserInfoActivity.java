/*
 * Shows a form where the logged-in user adds a real name and an ID card number, then sends them to
 * the server. initWidget fills the form from the application's stored UserInfo. The OK click
 * checks that both fields are filled, builds a verify code and calls
 * ConnectManager.prefectUserInfo with a callback. On success the same UserInfo object is updated
 * and stored back, so later screens see the completed profile. The static instance points at the
 * live activity between onCreate and onDestroy.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.entity.UserInfo;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

public class PrefectUserInfoActivity extends DataBaseActivity {

	private EditText prefect_user_info_account = null;
	private TextView prefect_user_info_real_name = null;
	private EditText prefect_user_info_id_card = null;
	
	private Button prefect_user_info_ok = null;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no form is alive.
	 */
	public static PrefectUserInfoActivity instance = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.prefect_user_info_view);
		super.onCreate(savedInstanceState);
		instance = this;
		initWidget();
		
	}

	private void initWidget() {
		initBack();
		titleView.setText("完善用户资料");
		prefect_user_info_account = (EditText) findViewById(R.id.prefect_user_info_account);
		prefect_user_info_real_name = (TextView) findViewById(R.id.prefect_user_info_real_name);
		prefect_user_info_id_card = (EditText) findViewById(R.id.prefect_user_info_id_card);

		prefect_user_info_ok = (Button) findViewById(R.id.prefect_user_info_ok);
		prefect_user_info_ok.setOnClickListener(onClickListener);
		prefect_user_info_real_name.setOnClickListener(onClickListener);
		// With no key listener, the account box shows the username but accepts no typing.
		prefect_user_info_account.setKeyListener(null);
		prefect_user_info_account.setText(""
				+ applicationRealConvenient.getUserInfo().username);
		// Real name and ID card are prefilled only when a value is already stored; otherwise they
		// keep what the layout gives them.
		if (BaseUtils.IsNotEmpty(applicationRealConvenient.getUserInfo().realname)) {
			prefect_user_info_real_name.setText(""
					+ applicationRealConvenient.getUserInfo().realname);
		}
		
		if (BaseUtils.IsNotEmpty(applicationRealConvenient.getUserInfo().idcard)) {
			prefect_user_info_id_card.setText(""
					+ applicationRealConvenient.getUserInfo().idcard);
		}
		
	}

	/**
	 * Both are captured on the OK click and read again in the success callback, so a second click
	 * before the reply changes what the callback stores.
	 */
	private String idcard;// 身份证号码
	private String realname;// 真实姓名
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prefect_user_info_ok:
				idcard = prefect_user_info_id_card.getText().toString();
				realname = prefect_user_info_real_name.getText().toString();
				if (BaseUtils.IsNotEmpty(idcard)
						&& BaseUtils.IsNotEmpty(realname)) {
					// The verify code is the string C.getDesStr builds from "uid#username"; for
					// example, uid 42 and username "amy" give the input "42#amy".
					String verify_code = C.getDesStr(applicationRealConvenient
							.getUserInfo().uid
							+ "#"
							+ applicationRealConvenient.getUserInfo().username,
							"CHANGEME");
					// Both callbacks close this dialog: the failure path after its toast, the
					// success path before updating the profile.
					C.openProgressDialog(mActivity, null, "正在完善资料，请稍等...");
					SingleResultCallBack singleResultCallBack = new SingleResultCallBack(
							mActivity, "", true, "msg");
					singleResultCallBack
							.setFailedAjax(new SingleResultCallBack.FailedAjax() {

								@Override
								public void excuteFailed() {
									C.showToast(mActivity, "完善用户资料失败");
									C.closeProgressDialog();
								}
							});
					singleResultCallBack
							.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {

								@Override
								public void excuteSuccess() {
									C.closeProgressDialog();
									UserInfo userInfo = applicationRealConvenient
											.getUserInfo();
									// Both flags are set to 1 locally along with the entered
									// values, and setUserInfo then stores the updated object.
									userInfo.is_full = 1;
									userInfo.idcard = idcard;
									userInfo.is_seller =1;
									userInfo.realname = realname;
									applicationRealConvenient.setUserInfo(userInfo);
								}
							});
					ConnectManager.getInstance().prefectUserInfo(verify_code,
							realname, idcard, singleResultCallBack);
				} else {
					C.showToast(mActivity, "完善资料必填项不能为空!");
				}
				break;

			// Taps on the real-name view also reach this listener and end here, doing nothing.
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
