/*
 * Drives a cascading picker for paying a utility bill, where province, city, payment project,
 * paying unit, payment mode and product are each chosen from a bottom list filled by a server
 * query. Tapping a field opens a progress dialog and calls a ConnectManager query with the IDs
 * already saved in the shared entity. The matching AjaxCallBack parses the JSON reply and lists
 * the names, and on a pick writes the label into the TextView and the ID and name into entity.
 * Writing a label fires that field's MyTextWatch, which blanks the fields below it, so fields are
 * meant to be filled top to bottom. The recharge button sends an arrears query built from entity
 * and the text typed into et_family_name.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.apix.ApixBalanceInfo;
import com.welsatix.apix.ApixEntityInfo;
import com.welsatix.common.ButtomSelectCallback;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FeatrueUtilityRechargeActivity extends BaseHaveTopBackActivity {

	/**
	 * Tags passed to MyTextWatch to say which field it watches; the values only need to differ
	 * from each other, since afterTextChanged switches on them.
	 */
	private final int SELECT_PROVINCE = 0x01;
	private final int SELECT_CITY = 0x02;
	private final int SELECT_TYPE = 0x03;
	private final int SELECT_COMPANY = 0x04;
	private final int SELECT_WAY = 0x05;
	private final int SELECT_PRODUCT = 0x06;
	private TextView tv_city, tv_province, tv_type, tv_company, tv_way, tv_product;
	private EditText et_family_name;
	private Button recharge_now;
	/**
	 * Holds every choice made so far, IDs and names together; each selection callback writes into
	 * it and each later query reads from it, so it is the state shared between the steps of the
	 * cascade.
	 */
	private ApixEntityInfo entity = new ApixEntityInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featrue_utilities_recharge_view);
		initWidget();
	}

	/**
	 * Binds the six selector TextViews, the input and the button, then gives each selector its own
	 * MyTextWatch and every view the one shared click listener.
	 */
	private void initWidget() {
		initBack();
		titleView.setText(resources.getString(R.string.feature_recharge_utilities));
		tv_city = (TextView) findViewById(R.id.featrue_utility_recharge_city);
		tv_province = (TextView) findViewById(R.id.featrue_utility_recharge_province);
		tv_type = (TextView) findViewById(R.id.featrue_utility_recharge_type);
		tv_company = (TextView) findViewById(R.id.featrue_utility_recharge_company);
		tv_way = (TextView) findViewById(R.id.featrue_utility_recharge_way);
		tv_product = (TextView) findViewById(R.id.featrue_utility_recharge_product);
		et_family_name = (EditText) findViewById(R.id.featrue_utility_recharge_family_name);
		recharge_now = (Button) findViewById(R.id.featrue_utility_recharge_rechargenow);
		
		// Watchers are attached before any text is set by code here, so every later setText on
		// these views, including the blanks set by another watcher, runs the cascade.
		tv_province.addTextChangedListener(new MyTextWatch(SELECT_PROVINCE));
		tv_city.addTextChangedListener(new MyTextWatch(SELECT_CITY));
		tv_type.addTextChangedListener(new MyTextWatch(SELECT_TYPE));
		tv_company.addTextChangedListener(new MyTextWatch(SELECT_COMPANY));
		tv_way.addTextChangedListener(new MyTextWatch(SELECT_WAY));
		tv_product.addTextChangedListener(new MyTextWatch(SELECT_PRODUCT));
		
		// One listener serves all seven views and tells them apart by view ID in onClick.
		tv_province.setOnClickListener(myclick);
		tv_city.setOnClickListener(myclick);
		tv_type.setOnClickListener(myclick);
		tv_company.setOnClickListener(myclick);
		tv_way.setOnClickListener(myclick);
		tv_product.setOnClickListener(myclick);
		recharge_now.setOnClickListener(myclick);
				
	}

	private void refreshData(int queryType, ArrayList<?> list) {
		switch (queryType) {

		case SELECT_PROVINCE:
			break;

		default:
			break;
		}
	}

	/**
	 * Each selector case opens the loading dialog, then starts the query for its level; the dialog
	 * is closed by the matching callback in both onSuccess and onFailure.
	 */
	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.featrue_utility_recharge_province:
			C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
			ConnectManager.getInstance().APIXQueryProvince(provinceajax);
			break;
			case R.id.featrue_utility_recharge_city:
				C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
				// The city query sends the province ID saved by the province pick, so it reads
				// whatever entity holds at the moment of the tap.
				ConnectManager.getInstance().APIXQueryCity(entity.getProvinceId(), cityajax);
				break;
			case R.id.featrue_utility_recharge_type:
				C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
				// Each deeper query passes the IDs chosen above it: type sends province and city,
				// company adds the project ID, and way adds the unit ID.
				ConnectManager.getInstance().APIXQueryRechargeType(entity.getProvinceId(), entity.getCityId(), typeajax);
				break;
			case R.id.featrue_utility_recharge_company:
				C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
				ConnectManager.getInstance().APIXQueryRechargeCompany(entity.getProvinceId(), entity.getCityId(), entity.getPayProjectId(), companyajax);
				break;
			case R.id.featrue_utility_recharge_way:
				C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
				ConnectManager.getInstance().APIXQueryRechargeWay(entity.getProvinceId(), entity.getCityId(), entity.getPayProjectId(), entity.getPayUnitId(), wayajax);
				break;
			case R.id.featrue_utility_recharge_product:
				C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
				// Product takes the same four IDs as the way query.
				ConnectManager.getInstance().APIXQueryProductInfo(entity.getProvinceId(), entity.getCityId(), entity.getPayProjectId(), entity.getPayUnitId(), productajax);
				break;
			case R.id.featrue_utility_recharge_rechargenow:
				// The typed text is trimmed, so input made only of spaces counts as empty and
				// shows the hint toast instead of querying.
				String familyName = et_family_name.getText().toString().trim();
				if(BaseUtils.IsNotEmpty(familyName)){
					C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
					//查询某个账户欠费信息
					String way = "001";
					if(entity.getPayProjectName().matches(".*水.*")){
						way = "001";
					}else if(entity.getPayProjectName().matches(".*电.*")){
						way = "002";
					}else if(entity.getPayProjectName().matches(".*气.*")){
						way = "003";
					}
					// Same scheme for the pay mode name: 户 gives "2", else 条形码 gives "1", else the
					// default "2" stays; for example "条形码缴费" has no 户, matches 条形码 and sends "1".
					String type = "2";
					if(entity.getPayModeName().matches(".*户.*")){
						type = "2";
					}else if(entity.getPayModeName().matches(".*条形码.*")){
						type = "1";
					}
					// Sends province and city by name rather than ID, plus the unit's ID and name,
					// the trimmed text, the product ID and the two codes; the reply goes to
					// oweajax.
					ConnectManager.getInstance().APIXQueryOwe(entity.getProvinceName(), entity.getCityName(), way, entity.getPayUnitId(), entity.getPayUnitName(), familyName, entity.getProductId(), type, oweajax);
				}else{
					C.showToast(mActivity, resources.getString(R.string.featrue_utility_recharge_family_hint));
				}
				break;
			default:
			break;
			}
		}
	};

	/**
	 * All six picker callbacks share one shape: close the dialog, log the raw reply and read Code;
	 * on success they take Data, pull one named array out of it, parse it into ApixEntityInfo
	 * items and offer their names in a bottom list anchored on titleView.
	 */
	AjaxCallBack<String> provinceajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX查询省份接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			// Only the string "0" counts as success; any other code shows the server's Msg, or a
			// generic error text when Msg is empty.
			if (code.equals("0")) {
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String Provinces = JSONParser.getStringFromJsonString("Province", Data);
				final ArrayList<ApixEntityInfo> provinceList = JSONParser.JSON2Array(Provinces, ApixEntityInfo.class);
				// A null or empty list shows the no-data toast and opens no picker, so the field
				// keeps its old text and entity is not changed.
				if(provinceList != null && provinceList.size() > 0){
					ArrayList<String> str = new ArrayList<String>();
					// Names are added in list order, so the position the picker returns indexes
					// the same item in provinceList.
					for (int i = 0; i < provinceList.size(); i++) {
						str.add(provinceList.get(i).getProvinceName());
					}
					// The callback captures provinceList, so a pick reads from the list of this
					// very reply.
					C.openButtomSelectView(mActivity, str, new ButtomSelectCallback() {
						
						// Runs on a pick: setting the label fires this field's watcher, which
						// clears only the fields and the next ID below, so the ID and name saved
						// after it stay in entity.
						@Override
						public void onSelectBack(int position) {
							//设置省份显示名称
							tv_province.setText(provinceList.get(position).getProvinceName());
							//保存响应ID
							entity.setProvinceId(provinceList.get(position).getProvinceId());
							entity.setProvinceName(provinceList.get(position).getProvinceName());
						}
					}, titleView);
				}else{
					C.showToast(mActivity, resources.getString(R.string.no_data));
				}
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// A network failure shows a fixed error toast and closes the dialog; no field or
			// entity value changes.
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	/**
	 * City step: reads Data.City, lists city names, and on a pick saves the city ID and name; its
	 * label change blanks type, company, way and product and clears the project ID.
	 */
	AjaxCallBack<String> cityajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX查询城市接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			if (code.equals("0")) {
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String citys = JSONParser.getStringFromJsonString("City", Data);
				final ArrayList<ApixEntityInfo> cityList = JSONParser.JSON2Array(citys, ApixEntityInfo.class);
				if(cityList != null && cityList.size() > 0){
					ArrayList<String> str = new ArrayList<String>();
					for (int i = 0; i < cityList.size(); i++) {
						str.add(cityList.get(i).getCityName());
					}
					C.openButtomSelectView(mActivity, str, new ButtomSelectCallback() {
						
						@Override
						public void onSelectBack(int position) {
							//设置城市显示名称
							tv_city.setText(cityList.get(position).getCityName());
							//保存响应ID
							entity.setCityId(cityList.get(position).getCityId());
							entity.setCityName(cityList.get(position).getCityName());
						}
					}, titleView);
				}else{
					C.showToast(mActivity, resources.getString(R.string.no_data));
				}
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	/**
	 * Type step: reads Data.PayProject; the project name saved here is what the recharge button
	 * scans for 水, 电 or 气.
	 */
	AjaxCallBack<String> typeajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX查询类型接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			if (code.equals("0")) {
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String PayProject = JSONParser.getStringFromJsonString("PayProject", Data);
				final ArrayList<ApixEntityInfo> PayProjectList = JSONParser.JSON2Array(PayProject, ApixEntityInfo.class);
				if(PayProjectList != null && PayProjectList.size() > 0){
					ArrayList<String> str = new ArrayList<String>();
					for (int i = 0; i < PayProjectList.size(); i++) {
						str.add(PayProjectList.get(i).getPayProjectName());
					}
					C.openButtomSelectView(mActivity, str, new ButtomSelectCallback() {
						
						@Override
						public void onSelectBack(int position) {
							//设置类型显示名称
							tv_type.setText(PayProjectList.get(position).getPayProjectName());
							//保存响应ID
							entity.setPayProjectId(PayProjectList.get(position).getPayProjectId());
							entity.setPayProjectName(PayProjectList.get(position).getPayProjectName());
						}
					}, titleView);
				}else{
					C.showToast(mActivity, resources.getString(R.string.no_data));
				}
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	/**
	 * Company step: reads Data.PayUnit; both the unit ID and the unit name saved here are later
	 * sent with the arrears query.
	 */
	AjaxCallBack<String> companyajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX查询单位接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			if (code.equals("0")) {
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String PayUnit = JSONParser.getStringFromJsonString("PayUnit", Data);
				final ArrayList<ApixEntityInfo> PayUnitList = JSONParser.JSON2Array(PayUnit, ApixEntityInfo.class);
				if(PayUnitList != null && PayUnitList.size() > 0){
					ArrayList<String> str = new ArrayList<String>();
					for (int i = 0; i < PayUnitList.size(); i++) {
						str.add(PayUnitList.get(i).getPayUnitName());
					}
					C.openButtomSelectView(mActivity, str, new ButtomSelectCallback() {
						
						@Override
						public void onSelectBack(int position) {
							//设置单位显示名称
							tv_company.setText(PayUnitList.get(position).getPayUnitName());
							//保存响应ID
							entity.setPayUnitId(PayUnitList.get(position).getPayUnitId());
							entity.setPayUnitName(PayUnitList.get(position).getPayUnitName());
						}
					}, titleView);
				}else{
					C.showToast(mActivity, resources.getString(R.string.no_data));
				}
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	/**
	 * Way step: reads Data.PayMode; the mode name saved here is what the recharge button scans for
	 * 户 or 条形码.
	 */
	AjaxCallBack<String> wayajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX查询缴费方式接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			if (code.equals("0")) {
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String PayMode = JSONParser.getStringFromJsonString("PayMode", Data);
				final ArrayList<ApixEntityInfo> PayModeList = JSONParser.JSON2Array(PayMode, ApixEntityInfo.class);
				if(PayModeList != null && PayModeList.size() > 0){
					ArrayList<String> str = new ArrayList<String>();
					for (int i = 0; i < PayModeList.size(); i++) {
						str.add(PayModeList.get(i).getPayModeName());
					}
					C.openButtomSelectView(mActivity, str, new ButtomSelectCallback() {
						
						@Override
						public void onSelectBack(int position) {
							//设置缴费方式显示名称
							tv_way.setText(PayModeList.get(position).getPayModeName());
							//保存响应ID
							entity.setPayModeId(PayModeList.get(position).getPayModeId());
							entity.setPayModeName(PayModeList.get(position).getPayModeName());
						}
					}, titleView);
				}else{
					C.showToast(mActivity, resources.getString(R.string.no_data));
				}
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	/**
	 * Product step: reads Data.Card and lists product names; setting the product label is what
	 * enables the recharge button through its watcher.
	 */
	AjaxCallBack<String> productajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX查询商品接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			if (code.equals("0")) {
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String Card = JSONParser.getStringFromJsonString("Card", Data);
				final ArrayList<ApixEntityInfo> CardList = JSONParser.JSON2Array(Card, ApixEntityInfo.class);
				if(CardList != null && CardList.size() > 0){
					ArrayList<String> str = new ArrayList<String>();
					for (int i = 0; i < CardList.size(); i++) {
						str.add(CardList.get(i).getProductName());
					}
					C.openButtomSelectView(mActivity, str, new ButtomSelectCallback() {
						
						@Override
						public void onSelectBack(int position) {
							//设置商品显示名称
							tv_product.setText(CardList.get(position).getProductName());
							//保存响应ID
							entity.setProductId(CardList.get(position).getProductId());
							entity.setProductName(CardList.get(position).getProductName());
						}
					}, titleView);
				}else{
					C.showToast(mActivity, resources.getString(R.string.no_data));
				}
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	/**
	 * Arrears reply, with the same dialog closing, Code check and error toasts as the picker
	 * callbacks.
	 */
	AjaxCallBack<String> oweajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.i(getClass(), "APIX账户欠费接口信息===>" + t);
			String code = JSONParser.getStringFromJsonString("Code", t);
			if (code.equals("0")) {
				// Data carries UserCode and Account, and a Balances object that wraps a Balance
				// array parsed into ApixBalanceInfo items.
				String Data = JSONParser.getStringFromJsonString("Data", t);
				String UserCode = JSONParser.getStringFromJsonString("UserCode", Data);
				String Account = JSONParser.getStringFromJsonString("Account", Data);
				String Balances = JSONParser.getStringFromJsonString("Balances", Data);
				String Balance = JSONParser.getStringFromJsonString("Balance", Balances);
				final ArrayList<ApixBalanceInfo> BalanceList = JSONParser.JSON2Array(Balance, ApixBalanceInfo.class);
				
			} else {
				String msg = JSONParser.getStringFromJsonString("Msg", t);
				if(BaseUtils.IsNotEmpty(msg)){
					C.showToast(mActivity, msg);
				}else{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity,
					resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}
	};
	
	
	/**
	 * One watcher per selector; the type given at construction picks which cascade step runs when
	 * that view's text changes.
	 */
	class MyTextWatch implements TextWatcher {
		/**
		 * One of the SELECT_ constants, fixed for the life of the watcher.
		 */
		int type;
		public MyTextWatch(int t) {
			type = t;
		}

		/**
		 * Empty hooks required by TextWatcher; all the work happens in afterTextChanged, once the
		 * new text is in place.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Each case blanks only the fields that depend on the one that changed, in the order
		 * province, city, type, company, way, product. Blanking a field fires that field's own
		 * watcher in turn, so a province change also runs the city, type, company, way and product
		 * cases. Each case also clears the ID of the next field down, so no query sends an ID
		 * picked under an earlier choice.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			switch (type) {
			case SELECT_PROVINCE:
				// Every later query is keyed on province, so a province change blanks the labels
				// of all five lower fields directly, and clears cityId here.
				entity.setCityId("");
				tv_city.setText("");
				tv_company.setText("");
				tv_product.setText("");
				tv_type.setText("");
				tv_way.setText("");
				break;
				
			case SELECT_CITY:
				// A new city makes the saved project invalid, so its ID is cleared and the four
				// fields below are blanked.
				entity.setPayProjectId("");
				tv_type.setText("");
				tv_company.setText("");
				tv_product.setText("");
				tv_way.setText("");
				break;
				
			case SELECT_TYPE:
				entity.setPayUnitId("");
				tv_company.setText("");
				tv_product.setText("");
				tv_way.setText("");
				break;
				
			case SELECT_COMPANY:
				entity.setPayModeId("");
				tv_product.setText("");
				tv_way.setText("");
				break;
				
			case SELECT_WAY:
				entity.setProductId("");
				tv_product.setText("");
				break;
				
			case SELECT_PRODUCT:
				// Only the product field controls the button: a non-blank product label enables it
				// and a blank one disables it, and since each case above blanks tv_product, any
				// upstream change ends with the button disabled.
				if(BaseUtils.IsNotEmpty(s.toString().trim())){
					recharge_now.setEnabled(true);
				}else{
					recharge_now.setEnabled(false);
				}
				break;

			default:
				break;
			}
		}

	}
}
