/*
 * Collects a quick service order and submits it to the server. The user picks a start time,
 * service categories and an address in other activities, whose results arrive in onActivityResult,
 * and types a remark. onClickListener sends every tap through a login check before it opens a
 * picker or submits. On submit it checks that all four fields are filled, caps the remark at 500
 * characters and calls ConnectManager.fastOrder with fastOrderAjaxCallBack. If the reply has
 * status "1" and an order id, the callback clears the form and opens the message screen.
 * makeAAppointmentService lets a caller preset a category and business name and shows the back
 * button.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.customview.DynamicEntity;
import com.welsatix.customview.DynamicRemoveAdapter;
import com.welsatix.customview.DynamicRemoveTextView;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.ReceiptAdress;
import com.welsatix.realconvenient.FastOrderActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectBusinessCategoryActivity;
import com.welsatix.realconvenient.SelectFDateTimeActivity;
import com.welsatix.realconvenient.usercenter.MyMessageActivity;
import com.welsatix.realconvenient.usercenter.UserAddressManegerActivity;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;
import com.solnotor.android.utils.TimeConversion;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentFastOrder extends BaseFragment {
	private TextView title_view;
	private LinearLayout backLayout = null;

	// 开始服务时间、服务地址
	private TextView service_time_start = null, service_adress = null;
	// 服务说明
	private EditText service_remark = null;
	/**
	 * Displays categoryDataList; after each change the list is passed to it again with setData.
	 */
	private DynamicRemoveTextView service_type = null;
	private ArrayList<DynamicEntity> categoryDataList = new ArrayList<DynamicEntity>();
	private Button fast_order = null;
	private ArrayList<CategoryInfo> categoryInfoList = new ArrayList<CategoryInfo>();
	private CategoryInfo categoryInfo = null;
	/**
	 * Stays 0 until an address is picked, is sent to the server as a string, and is reset to 0
	 * after a successful order.
	 */
	private int userSelectAdressID = 0; // 用户选择的地址ID
	/**
	 * Filled from the picker results, parsed from the "date_time_number" extra.
	 */
	private long start_date_time_number = 0, end_date_time_number = 0;
	/**
	 * Receives the preset category name and business name, and after a successful order the
	 * returned order id.
	 */
	private BusinessInfomation businessInfomation = new BusinessInfomation();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fast_order_view, null);
		initWidget(view);
		return view;
	}

	private void initWidget(View view) {
		title_view = (TextView) view.findViewById(R.id.fragment_fast_order_titleView);
		backLayout = (LinearLayout) view.findViewById(R.id.fragment_fast_order_backLayout);
		fast_order = (Button) view.findViewById(R.id.fast_order);
		service_time_start = (TextView) view.findViewById(R.id.service_time_start);
		service_type = (DynamicRemoveTextView) view.findViewById(R.id.service_type);
		service_adress = (TextView) view.findViewById(R.id.service_adress);
		service_remark = (EditText) view.findViewById(R.id.service_remark);

		title_view.setText(resources.getString(R.string.fast_order_title));
		backLayout.setOnClickListener(onClickListener);
		service_time_start.setOnClickListener(onClickListener);
		service_adress.setOnClickListener(onClickListener);
		fast_order.setOnClickListener(onClickListener);
		service_type.setOnClickListener(onClickListener);

		// Binds the list while it is still empty, so the view starts with no categories.
		service_type.setData(categoryDataList);
		service_type.setAddMoreListener(new DynamicRemoveAdapter.AddMoreListener() {
			@Override
			public void addMoreTextListener() {
				// The list's add-more entry reuses the service_type click path, which opens the
				// category picker with request code 217.
				service_type.performClick();
			}
		});
		// The back button starts hidden and only becomes visible through makeTheBackView(true), as
		// in makeAAppointmentService.
		makeTheBackView(false);
	}

	// 预约指定商家的服务
	public void makeAAppointmentService(CategoryInfo categoryInfo, String businessName) {
		// The category is added only when the entry found by its name has level 2. For other
		// levels the business name and remark are still set, but no category is added.
		if (applicationRealConvenient.getCategoryByName(categoryInfo.name).level == 2) {
			this.categoryInfo = categoryInfo;
			setThisServiceCategory();
			businessInfomation.property_name = categoryInfo.name;
		}
		makeTheBackView(true);
		businessInfomation.companyname = businessName;
		service_remark.setText("优先给我分配《" + businessName + "》商家");
	}

	/**
	 * INVISIBLE keeps the button's space in the layout instead of collapsing it.
	 */
	public void makeTheBackView(boolean show) {
		if (show) {
			backLayout.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The category picker uses 217 as both request and result code. A null data intent raises
		// NullPointerException, which is only printed.
		if (requestCode == 217 && resultCode == 217) {
			try {
				categoryInfo = (CategoryInfo) data.getSerializableExtra("DATA");
				setThisServiceCategory();
			} catch (NullPointerException E) {
				E.printStackTrace();
			}
		}

		// 接收日期
		if (requestCode == SelectFDateTimeActivity.REQUEST_CODE_0 && resultCode == SelectFDateTimeActivity.REQUEST_CODE_RESULT) {
			try {
				String s = (String) data.getExtras().get("date_time");
				// The numeric time comes as a String extra and is parsed to long. Only a missing
				// extra is caught, as NullPointerException.
				start_date_time_number = Long.valueOf((String) (data.getExtras().get("date_time_number")));
				service_time_start.setText("" + s);
			} catch (NullPointerException E) {
				E.printStackTrace();
			}
		}

		// 结束时间
		if (requestCode == SelectFDateTimeActivity.REQUEST_CODE_1 && resultCode == SelectFDateTimeActivity.REQUEST_CODE_RESULT) {
			try {
				String s = (String) data.getExtras().get("date_time");
				// Stores only the end time number; no text view is updated for it.
				end_date_time_number = Long.valueOf((String) (data.getExtras().get("date_time_number")));
			} catch (NullPointerException E) {
				E.printStackTrace();
			}
		}

		// 收货地址
		if (requestCode == UserAddressManegerActivity.REQUEST_RESULT_CODE && resultCode == UserAddressManegerActivity.REQUEST_RESULT_CODE) {
			try {
				ReceiptAdress receiptAdress = (ReceiptAdress) data.getExtras().getSerializable("DATA");
				if (receiptAdress != null) {
					// Shows the city full name joined directly to the street address, while the id
					// is what gets submitted.
					service_adress.setText(receiptAdress.city_full_name + receiptAdress.address);
					userSelectAdressID = receiptAdress.id;
				}
			} catch (NullPointerException E) {
				E.printStackTrace();
			}
		}

		// Passes the result on to the base class after the request codes here are handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setThisServiceCategory() {
		// categoryDataList ends with the add entry, so it holds one more than the chosen categories.
		if (categoryInfo != null && categoryDataList.size() <= C.USER_MAX_SERVICE) {
			DynamicEntity dynamicEntity = new DynamicEntity();
			dynamicEntity.id = categoryInfo.id;
			dynamicEntity.name = categoryInfo.name;
			// Matches existing entries by id. A duplicate is removed and the new entry is
			// appended, so the category moves to the end rather than appearing twice, and a toast
			// tells the user.
			ArrayList<DynamicEntity> hasDynamicList = new ArrayList<DynamicEntity>();
			for (int i = 0; i < categoryDataList.size(); i++) {
				if (categoryInfo.id == categoryDataList.get(i).id) {
					hasDynamicList.add(categoryDataList.get(i));
				}
			}
			if (hasDynamicList.size() > 0) {
				C.showToast(mActivity, "你已经选择该服务分类!");
			}
			categoryDataList.removeAll(hasDynamicList);
			categoryDataList.add(dynamicEntity);
			service_type.setData(categoryDataList);
		} else {
			C.showToast(mActivity, "您最多可选" + C.USER_MAX_SERVICE + "个服务分类!");
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every tap, back included, first requires a logged-in user; otherwise only the login
			// screen opens.
			if (applicationRealConvenient.getUserInfo() == null) {
				startActivity(new Intent(mActivity, UserLoginActivity.class));
			} else {

				switch (v.getId()) {
				case R.id.fragment_fast_order_backLayout:
					// Back finishes the host only when it is visible and
					// FastOrderActivity.instance is set; a hidden back does nothing.
					if (backLayout.getVisibility() == View.VISIBLE && FastOrderActivity.instance != null) {
						mActivity.finish();
					}
					break;
				case R.id.service_time_start:
					// 选择时间
					Intent intent = new Intent(mActivity, SelectFDateTimeActivity.class);
					startActivityForResult(intent, SelectFDateTimeActivity.REQUEST_CODE_0);
					break;
				case R.id.service_type:
					// 选择服务分类
					intent = new Intent(mActivity, SelectBusinessCategoryActivity.class);
					startActivityForResult(intent, 217);
					break;
				case R.id.service_adress:
					// 选择地址
					UserAddressManegerActivity.isSelectAddress = true;
					intent = new Intent(mActivity, UserAddressManegerActivity.class);
					startActivityForResult(intent, UserAddressManegerActivity.REQUEST_RESULT_CODE);
					break;
				case R.id.fast_order:
					if (applicationRealConvenient.getUserInfo() == null) {
						C.showToast(mActivity, resources.getString(R.string.login_now) + "");
						goActivity(UserLoginActivity.class);
					} else if (applicationRealConvenient.getUserInfo().is_full == 0) {
						C.showToast(mActivity, resources.getString(R.string.prefect_info_now) + "");
					} else {
						// 收集数据
						String service_type_str = service_type.getIDString("#");
						LG.e(getClass(), "service_type_str---->" + service_type_str);
						String service_time_start_str = service_time_start.getText().toString();
						String service_adress_str = service_adress.getText().toString();
						String service_remark_str = service_remark.getText().toString();

						// 当前时间（结果未使用）
						Long.valueOf(TimeConversion.getSystemAppNumberTime());
						// All four fields must be non-empty. The address check is on the displayed
						// text, but the id in userSelectAdressID is what is submitted.
						if (BaseUtils.IsNotEmpty(service_time_start_str) && BaseUtils.IsNotEmpty(service_type_str) && BaseUtils.IsNotEmpty(service_adress_str) && BaseUtils.IsNotEmpty(service_remark_str)) {
							// The length limit is checked only after the fields are known to be
							// non-empty; a 501-character remark is rejected before any request.
							if (service_remark_str.length() > 500) {
								C.showToast(mActivity, "您输入的服务说明过长!");
								return;
							}
							// 网络查询
							C.openProgressDialog(mActivity, null, "正在下单中...");
							String verify_code = applicationRealConvenient.getVerify_code();
							ConnectManager.getInstance().fastOrder(verify_code, service_time_start_str,
									service_type_str, userSelectAdressID + "", service_remark_str, fastOrderAjaxCallBack);
						} else {
							C.showToast(mActivity, "不允许快速下单内容为空!");
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	// <!-------------------------- NETWORK CONNECT --------------------------->
	AjaxCallBack<String> fastOrderAjaxCallBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.e(getClass(), "" + t);
			C.closeProgressDialog();
			try {
				// Status is compared as the string "1". The "data" field is itself JSON text,
				// parsed again for order_id and msg.
				if (BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")) {
					// 成功
					String data = JSONParser.getStringFromJsonString("data", t);
					String order_id = JSONParser.getStringFromJsonString("order_id", data);
					String msg = JSONParser.getStringFromJsonString("msg", data);

					if (BaseUtils.IsNotEmpty(order_id)) {
						// Resets the whole form so the next order starts empty, including the
						// category view, which is rebound to the cleared list.
						userSelectAdressID = 0;
						service_time_start.setText("");
						service_adress.setText("");
						service_remark.setText("");
						categoryDataList.clear();
						service_type.setData(categoryDataList);

						businessInfomation.pay_order_id = order_id;
						// performClick goes through onClickListener, so the host finishes only if
						// the back button is visible and FastOrderActivity.instance is set.
						backLayout.performClick();

						C.showToast(mActivity, msg + "!");
						mActivity.startActivity(new Intent(mActivity, MyMessageActivity.class));
					} else {
						C.showToast(mActivity, "下单失败!");
					}
				} else {
					// Shows the server's error_desc when it is non-empty, otherwise a generic
					// failure toast.
					String alert = JSONParser.getStringFromJsonString("error_desc", t) + "";
					if (BaseUtils.IsNotEmpty(alert)) {
						C.showToast(mActivity, "" + alert);
					} else {
						C.showToast(mActivity, "下单失败!");
					}
				}
			} catch (Exception e) {
				// Parse errors are only printed; the progress dialog has already been closed
				// above, so no toast appears.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A network failure closes the dialog and shows a failure toast; the form keeps its
			// contents.
			C.closeProgressDialog();
			C.showToast(mActivity, "下单失败");
		}

	};
}
