/*
 * Lets a seller edit their business profile, which is held in the static entity that callers set
 * before starting this screen. initWidget fills the form from entity. The pickers (category 217,
 * region 218, map address) return through onActivityResult: picks go into the two DynamicEntity
 * lists, and map coordinates are written back into entity. The next button checks the agreement
 * flag and the fields, then posts everything through ConnectManager.updateBusinessInfo. A reply
 * with status "1" and a seller_id hands the same entity on to PrefectInfoUploadImagesActivity. An
 * agreement WebView can cover the ScrollView form, and both back paths close it before they would
 * finish the activity.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.customview.DynamicEntity;
import com.welsatix.customview.DynamicRemoveAdapter;
import com.welsatix.customview.DynamicRemoveTextView;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.CityInfo;
import com.welsatix.realconvenient.DataBaseActivity;
import com.welsatix.realconvenient.PrefectInfoUploadImagesActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectAddressFromMapActivity;
import com.welsatix.realconvenient.SelectBusinessCategoryActivity;
import com.welsatix.realconvenient.SelectRegionCategoryActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class UpdateBusinessInfoActivity extends DataBaseActivity{

	/**
	 * Set from entity.property in initWidget and read again on submit to send property "1" for
	 * company or "2" for personal.
	 */
	public static boolean isCompany = false;
	/**
	 * Shared by static reference. initWidget fills the form only when it is non-null, but
	 * selectMapAdress, onActivityResult and the submit path read or write its fields directly.
	 */
	public static BusinessInfomation entity = null;
	/**
	 * Holds the live activity from onCreate until onDestroy, and null at other times.
	 */
	public static UpdateBusinessInfoActivity instance = null;
	
	private EditText perfect_business_account = null;
	private DynamicRemoveTextView perfect_business_category = null;
	/**
	 * Backs the category view; each entry's id is a CategoryInfo id, and onActivityResult removes
	 * any entry with the same id before adding a new pick.
	 */
	private ArrayList<DynamicEntity> categoryDataList = new ArrayList<DynamicEntity>();
	private EditText perfect_business_name = null;
	private EditText perfect_business_contact_person = null;
	private TextView perfect_business_license = null;
	private TextView perfect_business_license_title = null;
	private LinearLayout company_address_linearlayout = null;
	private DynamicRemoveTextView perfect_business_at_address = null;
	/**
	 * Backs the region view; id is the town id and pid is the city id, and the same-city check in
	 * onActivityResult compares pid values.
	 */
	private ArrayList<DynamicEntity> addressDataList = new ArrayList<DynamicEntity>();
	private TextView perfect_business_detail_address = null;
	private TextView perfect_business_detail_address_select = null;
	private EditText perfect_business_contact_telephone = null;
	private EditText update_business_price = null;
	private Button perfect_next = null;
	
	/**辖区ID*/
	private int city_Id = C.DEFAULT_TOWN_ID;
	/**
	 * Both strings are rebuilt on every submit from the two views' entries, with "#" passed as the
	 * separator.
	 */
	private String cat_id_str = "";
	private String city_id_str = "";

	private CategoryInfo categoryInfo = null;
	
	private CheckBox cb=null;
	private TextView tv_tk=null;
	/**
	 * Mirrors the agreement checkbox through mychecklistener; the next button submits only while
	 * this is true.
	 */
	private boolean isAgree=false;
	
	private WebView mweb=null;
	private ScrollView sv=null;
	CompoundButton.OnCheckedChangeListener mychecklistener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				isAgree=true;
			}else{
				isAgree=false;
			}
		}
	};
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_business_info);
		super.onCreate(savedInstanceState);
		instance = this;
		initWidget();
	}

	private void initWidget(){
		initBack();
		// The title follows entity.status: 1 gives the edit title, 2 the failed-review title, and
		// any other status keeps whatever title the base class set.
		if(entity != null && entity.status==1){
			titleView.setText("修改资料详情");
		}else if(entity != null && entity.status==2){
			titleView.setText("未通过审核请修改资料");
		}
		
		perfect_business_account = (EditText) findViewById(R.id.perfect_business_account);
		
		perfect_business_category = (DynamicRemoveTextView) findViewById(R.id.perfect_business_category);
		perfect_business_name = (EditText) findViewById(R.id.perfect_business_name);
		perfect_business_contact_person = (EditText) findViewById(R.id.perfect_business_contact_person);
		perfect_business_at_address = (DynamicRemoveTextView) findViewById(R.id.perfect_business_at_address);
		perfect_business_detail_address = (TextView) findViewById(R.id.perfect_business_detail_address);
		perfect_business_detail_address_select = (TextView) findViewById(R.id.perfect_business_detail_address_select);
		update_business_price = (EditText) findViewById(R.id.update_user_info_price);
		company_address_linearlayout = (LinearLayout) findViewById(R.id.company_address_linearlayout);
	

		perfect_business_license_title = (TextView) findViewById(R.id.perfect_business_license_title);
		perfect_business_license = (EditText) findViewById(R.id.perfect_business_license);
		perfect_business_contact_telephone = (EditText) findViewById(R.id.perfect_business_contact_telephone);
		perfect_next = (Button) findViewById(R.id.perfect_next);
		
		
		cb=(CheckBox) findViewById(R.id.update_business_agree_cb);
		tv_tk=(TextView) findViewById(R.id.update_business_tk);
		mweb=(WebView) findViewById(R.id.update_business_web);
		sv=(ScrollView) findViewById(R.id.update_business_sv);
		
		tv_tk.setOnClickListener(onClickListener);
		cb.setOnCheckedChangeListener(mychecklistener);
		perfect_next.setOnClickListener(onClickListener);
		perfect_business_detail_address.setOnClickListener(onClickListener);
		perfect_business_detail_address_select.setOnClickListener(onClickListener);
		perfect_business_at_address.setOnClickListener(onClickListener);
		perfect_business_category.setOnClickListener(onClickListener);
		
		// Removing the key listener keeps the account text visible but stops it from being typed
		// over.
		perfect_business_account.setKeyListener(null);
		
		
		if(entity != null){
			perfect_business_account.setText(""+applicationRealConvenient.getUserInfo().username);
			perfect_business_name.setText(""+entity.companyname);
			// Each CategoryInfo becomes a DynamicEntity with id and name. A null list is replaced
			// by an empty one so entity.category_info is non-null after this.
			if(entity.category_info != null ){
				if(entity.category_info.size()>0){
					for(CategoryInfo categoryInfo:entity.category_info){
						DynamicEntity dynamicEntity = new DynamicEntity();
						dynamicEntity.id = categoryInfo.id;
						dynamicEntity.name = categoryInfo.name;
						categoryDataList.add(dynamicEntity);
					}
				}
			}else{
				entity.category_info = new ArrayList<CategoryInfo>();
			}
			perfect_business_category.setData(categoryDataList);
			// The view's add-more item reuses the view's own click, so it opens
			// SelectBusinessCategoryActivity with request 217.
			perfect_business_category.setAddMoreListener(new DynamicRemoveAdapter.AddMoreListener() {
				
				@Override
				public void addMoreTextListener() {
					perfect_business_category.performClick();
				}
			});
	
			if(entity.city_info != null ){
				if(entity.city_info.size()>0){
					// Town maps to id and city maps to pid, so entries loaded here take part in
					// the same duplicate and same-city checks as new picks.
					for(CityInfo cityInfo:entity.city_info){
						DynamicEntity dynamicEntity = new DynamicEntity();
						dynamicEntity.id = cityInfo.town;
						dynamicEntity.name = cityInfo.city_name;
						dynamicEntity.pid = cityInfo.city;
						addressDataList.add(dynamicEntity);
					}
				}
	         }else{
	        	 entity.city_info = new ArrayList<CityInfo>();
	         }
			perfect_business_at_address.setData(addressDataList);
			// Add-more here re-fires the region view's click, which opens
			// SelectRegionCategoryActivity with request 218.
			perfect_business_at_address.setAddMoreListener(new DynamicRemoveAdapter.AddMoreListener() {
				
				@Override
				public void addMoreTextListener() {
					perfect_business_at_address.performClick();
				}
			});
			
			perfect_business_license.setText(""+entity.card_no);
			perfect_business_detail_address.setText(""+entity.address);
			perfect_business_contact_person.setText(""+entity.content);
			perfect_business_contact_telephone.setText(""+entity.telephone);
			if(BaseUtils.IsNotEmpty(entity.subscribe_price)){
				update_business_price.setText(entity.subscribe_price+"");
			}
			
			//property商家属性，1企业信息2个人信息
			
			isCompany = BaseUtils.IsNotEmpty(entity.property) && entity.property.equals("1");
			if(isCompany){
				perfect_business_license_title.setText(""+resources.getString(R.string.perfect_business_license));
				perfect_business_license.setHint(""+resources.getString(R.string.perfect_business_license_hint));
				company_address_linearlayout.setVisibility(View.VISIBLE);
			}else{
				perfect_business_license_title.setText(""+resources.getString(R.string.perfect_business_id_card));
				perfect_business_license.setHint(""+resources.getString(R.string.perfect_business_id_card_hint));
				company_address_linearlayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// The back button first closes the agreement page if it is showing and only finishes
			// when the form is already visible; onKeyDown does the same for the hardware key.
			case R.id.backLayout:
				if(mweb.getVisibility()==View.VISIBLE){
					titleView.setText("完善资料");
					mweb.setVisibility(View.GONE);
					sv.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
				
				break;
			case R.id.update_business_tk:
				// Shows the agreement: the WebView becomes visible and is brought to the front,
				// while the form's ScrollView is hidden until a back action restores it.
				titleView.setText(resources.getString(R.string.busines_prefect_agreement)+"");
				mweb.setVisibility(View.VISIBLE);
				mweb.loadUrl("http://www.portal.example/agreement_settled");
				mweb.bringToFront();
				sv.setVisibility(View.GONE);
				break;
			case R.id.perfect_business_at_address://所在区域
				Intent intent = new Intent(mActivity, SelectRegionCategoryActivity.class);
				// Request code 218 must match the 218 checked in onActivityResult, which also
				// requires the picker to return 218 as its result code.
				startActivityForResult(intent,218);
				break;
			case R.id.perfect_business_detail_address_select://详细地址-定位
				// moveToRegion is cleared before the map picker opens. Its result comes back as
				// REQUEST_SELECT_ADDRESS_CLOSE and is handled in onActivityResult.
				SelectAddressFromMapActivity.moveToRegion = "";
				startActivityForResult(new Intent(mActivity,SelectAddressFromMapActivity.class), SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_OPEN);
				break;
			case R.id.perfect_business_category://经营项目
				intent = new Intent(mActivity, SelectBusinessCategoryActivity.class);
				startActivityForResult(intent,217);
				break;
			case R.id.perfect_next://下一步
				// The checks run in a fixed order: agreement, required text fields, phone format,
				// categories, regions, price. The first failure shows a toast and returns, so no
				// request is sent.
				if(isAgree){
				// The IDs are read from the views at submit time, so removals made in the views
				// since the last pick are reflected.
				cat_id_str = perfect_business_category.getIDString("#");
				city_id_str = perfect_business_at_address.getIDString("#");
				
				LG.e(getClass(), "cat_id_str---->"+cat_id_str);
				LG.e(getClass(), "city_id_str---->"+city_id_str);
				
				String company_name = perfect_business_name.getText().toString();
				String licence = perfect_business_license.getText().toString();
				String address = perfect_business_detail_address.getText().toString();
				String content = perfect_business_contact_person.getText().toString();
				String contact_phone = perfect_business_contact_telephone.getText().toString();
				String price = update_business_price.getText().toString().trim();
				if(!BaseUtils.IsNotEmpty(company_name)||
						!BaseUtils.IsNotEmpty(licence)||
						!BaseUtils.IsNotEmpty(address)||
						!BaseUtils.IsNotEmpty(content)||
						!BaseUtils.IsNotEmpty(contact_phone)){
					C.showToast(mActivity, "完善资料必填项不能为空!");
					return;
				}
				// This accepts either 1 followed by ten digits (13812345678), or an optional area
				// code (0 plus two or three digits, with an optional hyphen or in parentheses),
				// then five to eight digits not starting with 0, then an optional hyphen and
				// extension of 1–8 digits. For example "(0755)12345" passes and "0123" fails.
				if(BaseUtils.IsNotEmpty(contact_phone) && !contact_phone.matches("^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$")){
					C.showToast(mActivity, "联系电话号码格式不正确!");
					return;
				}
				if(!BaseUtils.IsNotEmpty(cat_id_str)){
					C.showToast(mActivity, "行业分类不能为空!");
					return;
				}
				if(!BaseUtils.IsNotEmpty(city_id_str)){
					C.showToast(mActivity, "辐射区域不能为空!");
					return;
				}
				// Price is optional. When given it must pass BaseUtils.isNumber, and a float value
				// below 10 is rejected: "9.5" fails and "10" passes.
				if(BaseUtils.IsNotEmpty(price)){
					if(!BaseUtils.isNumber(price)){
						C.showToast(mActivity, "服务价格须大于10元");
						return;
					}else{
						if(Float.parseFloat(price) < 10){
							C.showToast(mActivity, "服务价格须大于10元");
							return;
						}
					}
					
				}
				
				// verify_code is derived from uid + "#" + username through C.getDesStr, using the
				// current user from applicationRealConvenient.
				String verify_code = C.getDesStr(applicationRealConvenient.getUserInfo().uid+"#"+applicationRealConvenient.getUserInfo().username, "CHANGEME");
				
				String property = "";
				//property商家属性，1企业信息2个人信息
				if(isCompany){
					property = "1";
				}else{
					property = "2";
				}
				
				// This dialog is closed at the start of both onSuccess and onFailure, so every
				// reply path dismisses it.
				C.openProgressDialog(mActivity, null, "正在修改商家资料，请稍等...");
				// city_Id is the field, which still holds its C.DEFAULT_TOWN_ID initializer here;
				// the picked regions travel in city_id_str. lng and lat come from entity, which
				// the map picker updates.
				ConnectManager.getInstance().updateBusinessInfo(verify_code, entity.id+"", property, company_name, cat_id_str, 
						licence, city_Id+"", address, contact_phone, 
						entity.lng+"", entity.lat+"", content,city_id_str , 
						price,
						perfectBusinessAjaxCallBack);
				}else{
					C.showToast(mActivity, resources.getString(R.string.business_prefect_have_not_agree));
				}
				break;
			}
		}
	};
	
	AjaxCallBack<String> perfectBusinessAjaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.e(getClass(),t+"");
			try {
				// Success needs a non-empty body whose status is "1". msg and seller_id are then
				// read from the nested data object rather than from the top level.
				if(BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")){
					String data = JSONParser.getStringFromJsonString("data", t);
					String msg = JSONParser.getStringFromJsonString("msg", data);
					String seller_id = JSONParser.getStringFromJsonString("seller_id", data);
					if(BaseUtils.IsNotEmpty(seller_id)){
						C.showToast(mActivity, ""+msg+"!");
						// The seller_id is stored on the shared entity and that same object is
						// passed on. finish() removes this screen, so back from the upload screen
						// does not return here.
						entity.seller_id = seller_id;
						PrefectInfoUploadImagesActivity.entity = entity;
						goActivity(PrefectInfoUploadImagesActivity.class);
						finish();
					}else{
						C.showToast(mActivity, "完善资料失败!");
					}
				}else{
					// For any non-"1" status, error_desc is shown when present and a generic
					// JsonError toast otherwise.
					String alert = JSONParser.getStringFromJsonString("error_desc", t)+"";
					if(BaseUtils.IsNotEmpty(alert)){
						C.showToast(mActivity, ""+alert+"");
					}else{
						C.showToast(mActivity, "完善资料失败!JsonError");
					}
				}
			} catch (Exception e) {
				// Any parse or lookup exception falls back to a generic toast; the progress dialog
				// was already closed above.
				e.printStackTrace();
				C.showToast(mActivity, "完善资料失败!Exception");
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// Network failure closes the dialog and shows a toast; the form stays as entered so
			// the user can press next again.
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "修改失败!onFailure");
			LG.e(getClass(), t+"-"+errorNo+"-"+strMsg);
		}
	};
	
	/**
	 * Takes a map result as an address and LatLng. An empty address shows a retry message and
	 * leaves entity's coordinates unchanged; otherwise the coordinates are stored as strings.
	 */
	public void selectMapAdress(String staAddr,LatLng latLng){
		if(!BaseUtils.IsNotEmpty(staAddr)){
			perfect_business_detail_address.setText("位置获取失败，请重试");
		}else{
			perfect_business_detail_address.setText(staAddr);
			entity.lat = latLng.latitude+"";
			entity.lng = latLng.longitude+"";
			LG.e(getClass(), "2取到返回选择的地理位置----》"+latLng.latitude+"  "+latLng.longitude);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode--------requestCode", ""+resultCode+"---------"+requestCode);
		// Both codes must be 217. A null data intent or a missing extra surfaces as the
		// NullPointerException caught below.
		if(requestCode == 217 && resultCode == 217){
			try {
				categoryInfo = (CategoryInfo) data.getSerializableExtra("DATA");
				if( categoryInfo != null){
					DynamicEntity dynamicEntity = new DynamicEntity();
					dynamicEntity.id = categoryInfo.id;
					dynamicEntity.name = categoryInfo.name;
					
					
					// Entries with the same id are removed and the new one is appended, so
					// re-picking a category warns but moves it to the end rather than rejecting
					// it.
					ArrayList<DynamicEntity> hasDynamicList = new ArrayList<DynamicEntity>();
					for(int i=0;i<categoryDataList.size();i++){
						if(categoryInfo.id == categoryDataList.get(i).id){
							hasDynamicList.add(categoryDataList.get(i));
						}
					}
					if(hasDynamicList.size()>0){
						C.showToast(mActivity, "你已经选择该行业!");
					}
					categoryDataList.removeAll(hasDynamicList);
					
					categoryDataList.add(dynamicEntity);
					perfect_business_category.setData(categoryDataList);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		if(requestCode == 218 && resultCode == 218){
			try {
				String name = (String) data.getExtras().get("name");
				// The local city_Id here is separate from the field of the same name. A missing
				// "cid" or "pid" extra fails unboxing with a NullPointerException, which the catch
				// below handles.
				int city_Id = (Integer) data.getExtras().get("cid");
				int temp_pid = (Integer) data.getExtras().get("pid");
				if(BaseUtils.IsNotEmpty(name)){
					DynamicEntity dynamicEntity = new DynamicEntity();
					dynamicEntity.id = city_Id;
					dynamicEntity.name = name;
					dynamicEntity.pid = temp_pid;
					
					
					ArrayList<DynamicEntity> hasDynamicList = new ArrayList<DynamicEntity>();
					for(int i=0;i<addressDataList.size();i++){
						if(city_Id == addressDataList.get(i).id){
							hasDynamicList.add(addressDataList.get(i));
						}
					}
					if(hasDynamicList.size()>0){
						C.showToast(mActivity, ""+resources.getString(R.string.alert_select_area_repeat));
					}
					//同一个城市验证
					if(addressDataList.size() >1){
						LG.e(getClass(),"temp_pid"+temp_pid+"----"+ addressDataList.get(0).pid);
						if(temp_pid != addressDataList.get(0).pid){
							C.showToast(mActivity, ""+resources.getString(R.string.alert_select_area_not_in_a_city));
							return;
						}
					}
					
					addressDataList.removeAll(hasDynamicList);
					
					addressDataList.add(dynamicEntity);
					perfect_business_at_address.setData(addressDataList);
				}else{
					// An empty name reuses the repeat-area alert and adds nothing.
					C.showToast(mActivity, ""+resources.getString(R.string.alert_select_area_repeat));
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// DATA is a HashMap of strings. latitude and longitude are copied into entity as strings
		// and sent unchanged on submit.
		if(requestCode == SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_OPEN && resultCode == SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_CLOSE){
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("DATA");
			String staAddr = map.get("address");
			String latitude = map.get("latitude");
			String longitude = map.get("longitude");
			
			if(!BaseUtils.IsNotEmpty(staAddr)){
				perfect_business_detail_address.setText("位置获取失败，请重试");
			}else{
				perfect_business_detail_address.setText(staAddr);
				entity.lat = latitude;
				entity.lng = longitude;
				LG.e(getClass(),"2取到返回选择的地理位置----》"+latitude+"  "+longitude);
			}
		}
		// super runs last for every request code, after this class's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference means code holding instance sees null once the screen is
		// gone.
		instance = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// bool stays false when the WebView is closed, and super is skipped, so the default back
		// handling does not run and the activity stays open.
		boolean bool=false;
		if((keyCode == KeyEvent.KEYCODE_BACK)&&mweb!=null){
			if(mweb.getVisibility()==View.VISIBLE){
			titleView.setText("完善资料");
			mweb.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
			}else{
				bool=super.onKeyDown(keyCode, event);	
			}
		}else{
			bool=super.onKeyDown(keyCode, event);	
		}
		return bool;
	}
}
