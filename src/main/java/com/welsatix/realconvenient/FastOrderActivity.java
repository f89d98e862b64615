/*
 * Booking form for ordering a service from the business passed in the intent extra "DATA". The
 * start time, service categories and address are picked in child activities, and their results
 * return through onActivityResult into the view fields, categoryDataList and userSelectAdressID.
 * The order button checks the user's profile and the inputs, then sends them with
 * ConnectManager.subscribeOrder. On success with an order id it opens payment when the booking
 * price is above zero, and it always closes the form. The static categoryInfo carries the pending
 * category into setThisServiceCategory.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.util.Log;
import android.view.View;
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
import com.welsatix.entity.PayEntity;
import com.welsatix.entity.ReceiptAdress;
import com.welsatix.fragment.FragmentFastOrder;
import com.welsatix.realconvenient.usercenter.UserAddressManegerActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.JSONParser;
import com.solnotor.android.utils.LG;
import com.solnotor.android.utils.TimeConversion;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FastOrderActivity extends BaseHaveTopBackActivity {
	/**
	 * Set first, from the business or from the picker result, then consumed by
	 * setThisServiceCategory.
	 */
	public static CategoryInfo categoryInfo = null;
	public static String businessName=null;
	public static FastOrderActivity instance=null;
	private LinearLayout backLayout;
	public FragmentFastOrder fastOrder;
	private Button fast_order;
	private TextView service_title;
	private TextView service_time_start;
	private TextView service_adress;
	private EditText service_remark;
	private TextView  service_money;
	private LinearLayout reservation_money_linear;
	private ArrayList<CategoryInfo> categoryInfoList = new ArrayList<CategoryInfo>();
	private DynamicRemoveTextView service_type = null;
	/**
	 * The same list instance backs service_type; it is changed in place and handed to the view
	 * again.
	 */
	private ArrayList<DynamicEntity> categoryDataList = new ArrayList<DynamicEntity>();
	private BusinessInfomation businessInfomation = new BusinessInfomation();
	private BusinessInfomation mBusiness ; //预约下单商家信息
	
	/**用户选择的收货地址ID*/
	private int userSelectAdressID = 0;
	/**开始时间(精确到分钟)转换成number*/
	private long start_date_time_number = 0;
	/**结束时间(精确到分钟)转换成number*/
	private long end_date_time_number = 0;
	

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fast_order_view);
		initWidget();
	}

	private void initWidget() {
		mBusiness =(BusinessInfomation) getIntent().getSerializableExtra("DATA"); 
		// Falls back to an empty business, so initWidgetData can read its fields when the extra is
		// absent.
		if(!BaseUtils.IsNotEmpty(mBusiness)){
			mBusiness = new BusinessInfomation();
		}
		
		service_title = (TextView) findViewById(R.id.fragment_fast_order_titleView);
		backLayout = (LinearLayout) findViewById(R.id.fragment_fast_order_backLayout);
		fast_order = (Button) findViewById(R.id.fast_order);
		service_time_start =  (TextView) findViewById(R.id.service_time_start);
		service_type = (DynamicRemoveTextView) findViewById(R.id.service_type);
		service_adress =  (TextView) findViewById(R.id.service_adress);
		service_remark =  (EditText) findViewById(R.id.service_remark);
		service_money  = (TextView) findViewById(R.id.service_reservation_money);
		reservation_money_linear = (LinearLayout) findViewById(R.id.service_reservation_money_for_book_order);
	
		service_title.setText(resources.getString(R.string.subscribe_order_title));
		reservation_money_linear.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(onClickListener);
		service_time_start.setOnClickListener(onClickListener);
		service_adress.setOnClickListener(onClickListener);
		fast_order.setOnClickListener(onClickListener);
		service_type.setOnClickListener(onClickListener);
		service_type.setData(categoryDataList);
		service_type.setAddMoreListener(new DynamicRemoveAdapter.AddMoreListener() {
			
			@Override
			public void addMoreTextListener() {
				// The add-more entry reopens the category picker by simulating a tap on
				// service_type.
				service_type.performClick();
				
			}
		});
		makeTheBackView(true);
		// Must run after the views are bound, because it writes into service_money and
		// service_remark.
		initWidgetData(mBusiness);
		
	}
	

	private void initWidgetData(BusinessInfomation bif) {
		service_money.setText(bif.subscribe_price+"");
		service_remark.setText("请《" + bif.companyname + "》商家及时服务!");
		// Seeds the selection with the business's current category; when that is null,
		// setThisServiceCategory takes its else branch and shows the maximum-count toast.
		categoryInfo = bif.currentCategory;
		setThisServiceCategory();
	}

	public void makeTheBackView(boolean show) {
		if (show)
			backLayout.setVisibility(View.VISIBLE);
		else {
			backLayout.setVisibility(View.INVISIBLE);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_fast_order_backLayout:
				FastOrderActivity.this.finish();
				break;
			case R.id.service_time_start:
				Intent intent = new Intent(mActivity,SelectFDateTimeActivity.class);
				// The chosen time returns in onActivityResult under REQUEST_CODE_0.
				startActivityForResult(intent, SelectFDateTimeActivity.REQUEST_CODE_0);
				break;
			case R.id.service_type:
				Intent intent1 = new Intent(mActivity,SelectBusinessCategoryActivity.class);
				// Request code 217 is matched in onActivityResult, where the picker must also
				// return result code 217.
				startActivityForResult(intent1, 217);
				// Limits the picker to a single category under the current category's pid; this
				// needs mBusiness.currentCategory to be set.
				SelectBusinessCategoryActivity.setIsSingleCategory(true,mBusiness.currentCategory.pid);
				break;
			case R.id.service_adress:
				// The static flag is set before launch; the chosen address returns under
				// REQUEST_RESULT_CODE.
				UserAddressManegerActivity.isSelectAddress = true;
				Intent intent2 = new Intent(mActivity,UserAddressManegerActivity.class);
				startActivityForResult(intent2, UserAddressManegerActivity.REQUEST_RESULT_CODE);
				break;
			case R.id.fast_order:
				 // A profile with is_full of 0 blocks ordering before any field is read.
				 if(applicationRealConvenient.getUserInfo().is_full == 0){
					 C.showToast(mActivity, resources.getString(R.string.prefect_info_now)+"");
					 return;
				 }
				String service_type_str = service_type.getIDString("#");
				String service_time_start_str = service_time_start.getText().toString();
				String service_adress_str = service_adress.getText().toString();
				String service_remark_str = service_remark.getText().toString();
				long currentTime = Long.valueOf(TimeConversion.getSystemAppNumberTime());
				// All four texts must be non-empty; the address text is set only when an address
				// was picked, and that also sets userSelectAdressID.
				if (BaseUtils.IsNotEmpty(service_time_start_str) && BaseUtils.IsNotEmpty(service_type_str)
						&& BaseUtils.IsNotEmpty(service_adress_str)  && BaseUtils.IsNotEmpty(service_remark_str)) {
					//判断备注信息是否过长
					if(service_remark_str.length()>500){
						C.showToast(mActivity, "您输入的服务说明过长!");
						return;
					}
					
					// The dialog is closed in both onSuccess and onFailure.
					C.openProgressDialog(mActivity, null, "正在下单中...");
					String token = applicationRealConvenient.getVerify_code();
					ConnectManager.getInstance().subscribeOrder(token, 
							service_time_start_str, service_type_str, userSelectAdressID+"", service_remark_str, mBusiness.id+"", fastOrderAjaxCallBack);
				} else {
					C.showToast(mActivity, "不允许预约下单内容为空!");
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 快速下单
	 */
	AjaxCallBack<String> fastOrderAjaxCallBack = new AjaxCallBack<String>() {

		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.e(getClass(), t+"");
			C.closeProgressDialog();
			try {
				// Success needs status "1"; "data" is itself a JSON string, from which order_id
				// and msg are read.
				if (BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")) {
					String data = JSONParser.getStringFromJsonString("data", t);
					String order_id = JSONParser.getStringFromJsonString("order_id", data);
					String msg = JSONParser.getStringFromJsonString("msg", data);
					if(BaseUtils.IsNotEmpty(order_id)){
						mBusiness.pay_order_id = order_id;
						// Payment opens only for a positive price; with a price of 0 the user gets
						// just the message, and the form closes in both cases.
						if(mBusiness.subscribe_price>0){
							Intent it = new Intent(mActivity,MyOrderPaymentActivity.class);
							PayEntity pe = new PayEntity();
							pe.setBusinessName(mBusiness.companyname);//商家名称
							pe.setCanUseCoupon(false);//是否可以使用优惠券(否)
							pe.setFinalPaymoney(mBusiness.subscribe_price);//实际付款金额
							pe.setPaymoney(mBusiness.subscribe_price);//付款金额
							pe.setPayOrderId(order_id);//支付订单号
							pe.setPayType(1);
							it.putExtra("DATA",pe);
							startActivity(it);
						}
						C.showToast(mActivity, msg+"!");
						FastOrderActivity.this.finish();
					}else{
						C.showToast(mActivity, "下单失败!");
					}
					
				}else{
					String alert = JSONParser.getStringFromJsonString("error_desc", t)+"";
					if(BaseUtils.IsNotEmpty(alert)) {
						C.showToast(mActivity, (alert+""));
					}else{
						C.showToast(mActivity, "下单失败!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "下单失败");
		}
	};
	
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		Log.e("resultCode--------requestCode", resultCode + "---------"+ requestCode);
		
		// The picker must answer with 217 as its result code too; null data throws
		// NullPointerException, which is caught and printed.
		if(requestCode == 217 && resultCode==217 ){
			try {
				categoryInfo = (CategoryInfo) data.getSerializableExtra("DATA");
				setThisServiceCategory();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		if(requestCode == SelectFDateTimeActivity.REQUEST_CODE_0 && resultCode == SelectFDateTimeActivity.REQUEST_CODE_RESULT ){
			try {
				// "date_time" is the text shown to the user, and "date_time_number" is parsed into
				// the numeric start time.
				String searchDate = (String) data.getExtras().get("date_time");
				start_date_time_number = Long.valueOf((String)data.getExtras().get("date_time_number"));
				service_time_start.setText(searchDate+"");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// The end time is kept only as a number and is not shown in any view.
		if(requestCode == SelectFDateTimeActivity.REQUEST_CODE_1 && resultCode == SelectFDateTimeActivity.REQUEST_CODE_RESULT ){
			try {
				String s = (String) data.getExtras().get("date_time");
				end_date_time_number = Long.valueOf((String)data.getExtras().get("date_time_number"));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Request and result code are the same constant.
		if(requestCode == UserAddressManegerActivity.REQUEST_RESULT_CODE && resultCode == UserAddressManegerActivity.REQUEST_RESULT_CODE ){
			try {
				ReceiptAdress receiptAdress = (ReceiptAdress)data.getExtras().getSerializable("DATA");
				if(receiptAdress!=null){
					// City name and street are joined with no separator for display, and the id is
					// kept for submission.
					service_adress.setText(receiptAdress.city_full_name+receiptAdress.address);
					userSelectAdressID = receiptAdress.id;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setThisServiceCategory(){
		// A category whose id is already selected is removed and then appended again, so the list
		// never holds duplicates. For example, picking 3 when [3, 5] is selected gives [5, 3] and
		// a warning toast.
		// categoryDataList ends with the add entry, so it holds one more than the chosen categories.
		if(categoryInfo != null && categoryDataList.size()<=C.USER_MAX_SERVICE){
			DynamicEntity dynamicEntity = new DynamicEntity();
			dynamicEntity.id = categoryInfo.id;
			dynamicEntity.name = categoryInfo.name;
			
			ArrayList<DynamicEntity> hasDynamicList = new ArrayList<DynamicEntity>();
			// Matches are collected first and removed afterwards, so the list is not changed while
			// it is being iterated.
			for(int i=0; i<categoryDataList.size(); i++){
				if(categoryInfo.id == categoryDataList.get(i).id){
					hasDynamicList.add(categoryDataList.get(i));
				}
			}
			
			if(hasDynamicList.size() > 0){
				C.showToast(mActivity, "你已经选择该服务分类!");
			}
			
			// The removed objects are the very instances taken from the list, so removal works
			// whether or not DynamicEntity overrides equals.
			categoryDataList.removeAll(hasDynamicList);
			
			categoryDataList.add(dynamicEntity);
			// Handing the list to the view again makes it show the changed selection.
			service_type.setData(categoryDataList);
			
		}else{
			C.showToast(mActivity, "您最多可选"+ C.USER_MAX_SERVICE + "个服务分类!");
		}
	}
}
