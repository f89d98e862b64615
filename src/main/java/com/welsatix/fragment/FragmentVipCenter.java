/*
 * Builds the user-center screen, whose entries all share one click listener that opens login or
 * account screens and sends the user to login first for most entries when the application holds no
 * user record. The profile-completion entry branches on the user's is_seller value. It either
 * offers a fixed three-option type list, opens the personal profile screen, or fetches the seller
 * list over the network and passes it to the same selection screen. The selection comes back
 * through onActivityResult, keyed by two request codes, and leads to the profile, business or
 * update screens. onResume refreshes the greeting, the logout button, the push alias and the
 * completion label each time the fragment becomes visible.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.realconvenient.PrefectBusinessInfoActivity;
import com.welsatix.realconvenient.PrefectUserInfoActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectPrefectInfoTypeActivity;
import com.welsatix.realconvenient.usercenter.AboutActivity;
import com.welsatix.realconvenient.usercenter.FeedBackActivity;
import com.welsatix.realconvenient.usercenter.FinancialManagementActivity;
import com.welsatix.realconvenient.usercenter.MyMessageActivity;
import com.welsatix.realconvenient.usercenter.UpdateBusinessInfoActivity;
import com.welsatix.realconvenient.usercenter.UserAddressManegerActivity;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentVipCenter extends BaseFragment {

	private TextView user_name = null;
	private LinearLayout prefect_info = null;
	private LinearLayout order_manager = null;
	private LinearLayout address_manager = null;
	private LinearLayout financial_manager = null;
	private LinearLayout feed_back = null;
	private LinearLayout about_us = null;
	private TextView prefect_info_text=null;
	/**
	 * Acts as a logout button: it is hidden until onResume finds a user with a uid above zero, and
	 * hidden again after logout.
	 */
	private Button login_button = null;
	/**
	 * 获取消息按钮
	 */
	private ImageView fragment_user_message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vip_center_layout, null);
		initWidget(view);
		return view;
	}

	private void initWidget(View view) {
		prefect_info = (LinearLayout) view.findViewById(R.id.prefect_info);
		prefect_info_text=(TextView)view.findViewById(R.id.prefect_info_text);
		order_manager = (LinearLayout) view.findViewById(R.id.order_manager);
		address_manager = (LinearLayout) view.findViewById(R.id.address_manager);
		financial_manager = (LinearLayout) view.findViewById(R.id.financial_manager);
		feed_back = (LinearLayout) view.findViewById(R.id.feed_back);
		about_us = (LinearLayout) view.findViewById(R.id.about_us);
		user_name = (TextView) view.findViewById(R.id.user_name);
		login_button = (Button) view.findViewById(R.id.login_button);
		fragment_user_message = (ImageView) view.findViewById(R.id.fragment_user_message);
		user_name.setOnClickListener(onClickListener);
		prefect_info.setOnClickListener(onClickListener);
		order_manager.setOnClickListener(onClickListener);
		address_manager.setOnClickListener(onClickListener);
		financial_manager.setOnClickListener(onClickListener);
		feed_back.setOnClickListener(onClickListener);
		about_us.setOnClickListener(onClickListener);
		login_button.setOnClickListener(onClickListener);
		fragment_user_message.setOnClickListener(onClickListener);
		// Starts hidden so a fresh view shows no logout action until onResume confirms a logged-in
		// user.
		login_button.setVisibility(View.INVISIBLE);
	}

	/**
	 * Dispatches on view id. Every branch that needs an account checks getUserInfo() for null
	 * first and then opens the login screen, with a toast in every such case except the name
	 * label.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the name opens login only when nobody is logged in; for a logged-in user the
			// tap does nothing.
			case R.id.user_name:
				if (applicationRealConvenient.getUserInfo() == null) {
					goActivity(UserLoginActivity.class);
				}
				break;
			case R.id.prefect_info:
				if(applicationRealConvenient.getUserInfo()==null){
					C.showToast(mActivity, ""+resources.getString(R.string.login_now));
					goActivity(UserLoginActivity.class);
					// Leaving the switch here keeps the is_seller checks below from dereferencing
					// a null user.
					break;
				}
				/** 判断资料是否完善 */
				if (applicationRealConvenient.getUserInfo().is_seller == 0) {
					Intent intent = new Intent(mActivity, SelectPrefectInfoTypeActivity.class);
					ArrayList<BusinessInfomation> businessInfomation = new ArrayList<BusinessInfomation>();
					BusinessInfomation enInfomation1 = new BusinessInfomation();
					BusinessInfomation enInfomation2 = new BusinessInfomation();
					BusinessInfomation enInfomation3 = new BusinessInfomation();
					enInfomation1.companyname = resources.getString(R.string.select_user_type_1);
					enInfomation1.id = 0;
					enInfomation1.status = 1;
					// Only the first option starts selected, so the selection screen opens with a
					// default choice.
					enInfomation1.selected = true;

					enInfomation2.companyname = resources.getString(R.string.select_user_type_2);
					enInfomation2.id = 2;
					enInfomation2.status = 1;
					enInfomation2.selected = false;

					enInfomation3.companyname = resources.getString(R.string.select_user_type_3);
					enInfomation3.id = 1;
					enInfomation3.status = 1;
					enInfomation3.selected = false;

					businessInfomation.add(enInfomation1);
					businessInfomation.add(enInfomation2);
					businessInfomation.add(enInfomation3);
					intent.putExtra("DATA", businessInfomation);
					// REQUEST_CODE_0 routes the chosen entry to the first branch of
					// onActivityResult.
					startActivityForResult(intent, SelectPrefectInfoTypeActivity.REQUEST_CODE_0);
				} else if (applicationRealConvenient.getUserInfo().is_seller == 1) {
					goActivity(PrefectUserInfoActivity.class);
				} else if ((applicationRealConvenient.getUserInfo().is_seller == 2) || (applicationRealConvenient.getUserInfo().is_seller == 3)) {
					if (BaseUtils.isNetworkAvailable(mActivity)) {
						C.openProgressDialog(mActivity, null, "正在获取商家列表...");
						// The progress dialog opened just above is closed by both onSuccess and
						// onFailure of the callback.
						ConnectManager.getInstance().getBusinessListInfo(applicationRealConvenient.getVerify_code(), "0", "10",
								perfectBusinessAjaxCallBack);
					} else {
						C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
					}
				} else {
					// Any other is_seller value, for example 4 or -1, only produces a toast
					// showing that value in brackets.
					C.showToast(mActivity, "商家资料异常![" + applicationRealConvenient.getUserInfo().is_seller + "]");
				}
				break;
			case R.id.order_manager:
				if(applicationRealConvenient.getUserInfo()==null){
					C.showToast(mActivity, ""+resources.getString(R.string.login_now));
					goActivity(UserLoginActivity.class);
					break;
				}
				goActivity(UserOrderListActivity.class);
				break;
			case R.id.address_manager:
				if(applicationRealConvenient.getUserInfo()==null){
					C.showToast(mActivity, ""+resources.getString(R.string.login_now));
					goActivity(UserLoginActivity.class);
					break;
				}
				goActivity(UserAddressManegerActivity.class);
				break;
			case R.id.financial_manager:
				if(applicationRealConvenient.getUserInfo()==null){
					C.showToast(mActivity, ""+resources.getString(R.string.login_now));
					goActivity(UserLoginActivity.class);
					break;
				}
				goActivity(FinancialManagementActivity.class);
				break;
			case R.id.feed_back:
				goActivity(FeedBackActivity.class);
				break;
			case R.id.about_us:
				goActivity(AboutActivity.class);
				break;
			case R.id.login_button:
				// An empty alias is sent before the user check, so it runs even when no user is
				// stored.
				JPushInterface.setAlias(mActivity, "", null);
				// Only a user with uid above zero is cleared. The label and button are reset here
				// because onResume does not run again until the fragment is resumed.
				if(applicationRealConvenient.getUserInfo()!=null && applicationRealConvenient.getUserInfo().uid>0){
					applicationRealConvenient.setUserInfo(null);
					user_name.setText("登录");
					login_button.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.fragment_user_message:
				if(applicationRealConvenient.getUserInfo()==null){
					C.showToast(mActivity, ""+resources.getString(R.string.login_now));
					goActivity(UserLoginActivity.class);
					break;
				}
				goActivity(MyMessageActivity.class);
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Handles the seller-list reply. A status of "1" with a non-empty seller_info array opens the
	 * selection screen with the first seller preselected; otherwise a toast is shown.
	 */
	AjaxCallBack<String> perfectBusinessAjaxCallBack = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.e(this.getClass(), t + "");
			try {
				// IsNotEmpty is checked first, so an empty reply takes the error branch instead of
				// being parsed. Exceptions from parsing are only printed, with no toast.
				if (BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")) {
					String data = JSONParser.getStringFromJsonString("data", t);
					String seller_info = JSONParser.getStringFromJsonString("seller_info", data);
					ArrayList<BusinessInfomation> businessInfomation = JSONParser.JSON2Array(seller_info, BusinessInfomation.class);
					if (businessInfomation != null && businessInfomation.size() > 0) {
						businessInfomation.get(0).selected = true;
						Intent intent = new Intent(mActivity, SelectPrefectInfoTypeActivity.class);
						intent.putExtra("DATA", businessInfomation);
						// The title goes through a static field on the selection screen instead of
						// the intent, so it is written before the launch.
						SelectPrefectInfoTypeActivity.title = "" + resources.getString(R.string.select_user_type_list);
						startActivityForResult(intent, SelectPrefectInfoTypeActivity.REQUEST_CODE_1);
					} else {
						C.showToast(mActivity, "当前用户没有商家账号");
						// With no sellers, the selection screen starts without a DATA extra or
						// request code, so no result reaches onActivityResult.
						startActivity(new Intent(mActivity, SelectPrefectInfoTypeActivity.class));
					}
				} else {
					String alert = JSONParser.getStringFromJsonString("error_desc", t) + "";
					if (BaseUtils.IsNotEmpty(alert)) {
						C.showToast(mActivity, alert + "");
					} else {
						C.showToast(mActivity, "获取详情资料失败!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			LG.e(this.getClass(), t + "-" + errorNo + "-" + strMsg);
			C.showToast(mActivity, "获取详情资料失败!");
			C.closeProgressDialog();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// A user counts as logged in only with a positive uid, matching the logout check in the
		// click listener.
		if (applicationRealConvenient.getUserInfo() != null && applicationRealConvenient.getUserInfo().uid>0) {
			user_name.setText("欢迎您:"+applicationRealConvenient.getUserInfo().username);
			login_button.setVisibility(View.VISIBLE);
			// Binds the push alias to the uid as text, so uid 42 becomes "42"; the result callback
			// ignores the outcome.
			JPushInterface.setAlias(mActivity, ""+applicationRealConvenient.getUserInfo().uid, new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {

				}
			});
			// An is_full of 1 selects the complete label; any other value shows the not-full
			// label.
			if(applicationRealConvenient.getUserInfo().is_full==1){
				prefect_info_text.setText(""+resources.getString(R.string.prefect_info));
			}else{
				prefect_info_text.setText(""+resources.getString(R.string.prefect_info_not_full));
			}
		} else {
			login_button.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match, so a selection screen that finishes with any other result code is
		// ignored.
		if (requestCode == SelectPrefectInfoTypeActivity.REQUEST_CODE_0 && resultCode == SelectPrefectInfoTypeActivity.REQUEST_CODE_RESULT) {
			try {
				BusinessInfomation businessInfomation = (BusinessInfomation) data.getSerializableExtra("DATA");
				if (businessInfomation != null) {
					// Maps the returned id to a screen: 0 opens the personal profile, 1 opens the
					// business screen with isCompany true, and 2 opens it with isCompany false.
					if (businessInfomation.id == 0) {
						goActivity(PrefectUserInfoActivity.class);
					}
					if (businessInfomation.id == 1) {
						PrefectBusinessInfoActivity.isCompany = true;
						goActivity(PrefectBusinessInfoActivity.class);
					}
					if (businessInfomation.id == 2) {
						PrefectBusinessInfoActivity.isCompany = false;
						goActivity(PrefectBusinessInfoActivity.class);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		if (requestCode == SelectPrefectInfoTypeActivity.REQUEST_CODE_1 && resultCode == SelectPrefectInfoTypeActivity.REQUEST_CODE_RESULT) {
			try {
				BusinessInfomation businessInfomation = (BusinessInfomation) data.getSerializableExtra("DATA");
				// The chosen seller is handed over through a static field just before the update
				// screen is launched; a null selection is passed on as null.
				UpdateBusinessInfoActivity.entity = businessInfomation;
				goActivity(UpdateBusinessInfoActivity.class);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
