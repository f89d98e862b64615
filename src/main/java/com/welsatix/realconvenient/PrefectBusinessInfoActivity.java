/*
 * Collects the details a seller account must supply (name, licence or ID number, legal contact,
 * phone, industries, service areas, map address and an optional price) and submits them once the
 * terms box is ticked. The industry, area and map pickers are started for a result, and
 * onActivityResult merges what they return into the two DynamicEntity lists and into the
 * coordinates of the shared entity. The submit click validates the input, builds a verify code
 * from the stored user and calls ConnectManager. The callback marks the stored UserInfo as a
 * completed seller, passes entity (now carrying seller_id) to the image-upload screen through a
 * static field, and finishes. The static isCompany flag has to be set before this activity starts,
 * because initWidget reads it only once.
 */
package com.welsatix.realconvenient;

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
import com.welsatix.entity.UserInfo;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class PrefectBusinessInfoActivity extends DataBaseActivity {

    /**
     * 企业帐号的标志
     */
    public static boolean isCompany = false;

    /**
     * Holds the live activity between onCreate and onDestroy so that other code can reach it, and
     * is null when no instance exists.
     */
    public static PrefectBusinessInfoActivity instance = null;

    private WebView mWeb;

    // 服务条款
    private TextView prefect_tk;
    private CheckBox prefect_checkbox;


    /**
     * Builds up across the screen: lat and lng come from the map picker, and seller_id comes from
     * a successful submit, after which the whole object is handed on.
     */
    private BusinessInfomation entity = new BusinessInfomation();
    // 企业帐号–-账户名
    private EditText perfect_business_account = null;
    // 企业帐号–-所属行业
    private DynamicRemoveTextView perfect_business_category = null;
    /**
     * Backs the industry view, and the view is given this same list. Picks are de-duplicated by
     * id, so each id appears at most once.
     */
    private ArrayList<DynamicEntity> categoryDataList = new ArrayList<DynamicEntity>();
    // 企业帐号–-企业名称/个人中文名
    private EditText perfect_business_name = null;
    // 法人代表
    private EditText perfect_business_contact_person = null;
    private DynamicRemoveTextView perfect_business_at_address = null;
    /**
     * Backs the service-area view the same way. Areas are only accepted while their parent id
     * agrees with pid.
     */
    private ArrayList<DynamicEntity> addressDataList = new ArrayList<DynamicEntity>();
    private TextView perfect_business_detail_address = null;
    private TextView perfect_business_detail_address_select = null;
    private LinearLayout company_address_linearlayout = null;
    // 企业帐号--企业执照，个体户--营业执照,
    private TextView perfect_business_license_title = null;
    private EditText perfect_business_license = null;
    private EditText perfect_business_contact_telephone = null;
    private EditText perfect_business_service_price = null;
    private Button perfect_next = null;
    /**
     * Is sent as the city id on submit. No method here reassigns it; the same-named local in
     * onActivityResult is a separate variable.
     */
    private int city_Id = C.DEFAULT_TOWN_ID;
    /**
     * Parent id of the area picks, used to keep every chosen area under one parent.
     */
    private int pid = 0;
    /**
     * Both strings are rebuilt from the views on every submit tap and are not read anywhere else.
     */
    private String cat_id_str = "";
    private String city_id_str = "";
    private CategoryInfo categoryInfo = null;

    /**
     * Mirrors the terms checkbox, and the submit click refuses to proceed while this is false.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.prefect_business_info_view);
        super.onCreate(savedInstanceState);
        instance = this;
        initWidget();
    }

    private ScrollView sv;

    private void initWidget() {

        initBack();

        titleView.setText("完善资料");

        sv = (ScrollView) findViewById(R.id.prefect_business_sv);

        prefect_tk = (TextView) findViewById(R.id.prefect_business_tk);
        prefect_checkbox = (CheckBox) findViewById(R.id.prefect_business_agree_cb);
        mWeb = (WebView) findViewById(R.id.prefect_business_web);

        perfect_business_account = (EditText) findViewById(R.id.perfect_business_account);
        perfect_business_category = (DynamicRemoveTextView) findViewById(R.id.perfect_business_category);
        perfect_business_name = (EditText) findViewById(R.id.perfect_business_name);
        perfect_business_contact_person = (EditText) findViewById(R.id.perfect_business_contact_person);
        perfect_business_at_address = (DynamicRemoveTextView) findViewById(R.id.perfect_business_at_address);
        perfect_business_detail_address = (TextView) findViewById(R.id.perfect_business_detail_address);
        perfect_business_detail_address_select = (TextView) findViewById(R.id.perfect_business_detail_address_select);
        company_address_linearlayout = (LinearLayout) findViewById(R.id.company_address_linearlayout);

        perfect_business_license_title = (TextView) findViewById(R.id.perfect_business_license_title);
        perfect_business_license = (EditText) findViewById(R.id.perfect_business_license);

        perfect_business_contact_telephone = (EditText) findViewById(R.id.perfect_business_contact_telephone);
        perfect_business_service_price = (EditText) findViewById(R.id.perfect_business_service_price);
        perfect_next = (Button) findViewById(R.id.perfect_next);

        // The back layout, the terms link, the submit button and the pickers all share one
        // listener, which branches on the view id.
        backLayout.setOnClickListener(onClickListener);
        // 服务条款
        prefect_tk.setOnClickListener(onClickListener);
        // 勾选服务条款监听
        prefect_checkbox.setOnCheckedChangeListener(onCheckListener);

        // 提交完善资料按钮
        perfect_next.setOnClickListener(onClickListener);
        perfect_business_detail_address.setOnClickListener(onClickListener);

        perfect_business_detail_address_select.setOnClickListener(onClickListener);

        // 所属辐射区域
        perfect_business_at_address.setOnClickListener(onClickListener);

        // 所属行业
        perfect_business_category.setOnClickListener(onClickListener);

        // 账户不可修改
        perfect_business_account.setKeyListener(null);

        // Only filled when a user is stored. The "" + concatenation would display a null username
        // as the text "null".
        if (applicationRealConvenient.getUserInfo() != null) {
            perfect_business_account.setText("" + applicationRealConvenient.getUserInfo().username);
        }

        // The view receives the list object itself, so onActivityResult changes this list and
        // calls setData again to refresh what is shown.
        perfect_business_category.setData(categoryDataList);

        perfect_business_category.setAddMoreListener(new DynamicRemoveAdapter.AddMoreListener() {

            @Override
            public void addMoreTextListener() {
                // The view's "add more" entry re-fires the field's own click, which goes through
                // onClickListener and reopens the industry picker.
                perfect_business_category.performClick();
            }
        });

        perfect_business_at_address.setData(addressDataList);

        perfect_business_at_address.setAddMoreListener(new DynamicRemoveAdapter.AddMoreListener() {

            @Override
            public void addMoreTextListener() {
                perfect_business_at_address.performClick();
            }
        });

        // 基于不同的账号显示，企业帐号和个体户
        if (isCompany) {
            // Company accounts get the business-licence label and hint, while other accounts get
            // the ID-card label and hint in the same field.
            perfect_business_license_title.setText("" + resources.getString(R.string.perfect_business_license));
            perfect_business_license.setHint("" + resources.getString(R.string.perfect_business_license_hint));
            company_address_linearlayout.setVisibility(View.VISIBLE);
        } else {
            perfect_business_license_title.setText("" + resources.getString(R.string.perfect_business_id_card));
            perfect_business_license.setHint("" + resources.getString(R.string.perfect_business_id_card_hint));
            company_address_linearlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param staAddr
     * @param latLng  位置信息
     */

    public void selectMapAdress(String staAddr, LatLng latLng) {

        // Gives the map a direct way to deliver a pick without an activity result. On an empty
        // address, the retry text is shown and the previously stored coordinates stay unchanged.
        // The coordinates are kept as strings made by concatenation, so 39.9 becomes "39.9".
        if (BaseUtils.IsNotEmpty(staAddr)) {
            perfect_business_detail_address.setText(staAddr);
            entity.lat = latLng.latitude + "";
            entity.lng = latLng.longitude + "";
            LG.e(getClass(), "2取到返回选择的地理位置----》" + latLng.latitude + "  " + latLng.longitude);

        } else
            perfect_business_detail_address.setText("位置获取失败，请重试");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is logged first. Each block below then requires the request code and the
        // result code to be the same agreed number.
        Log.e("resultCode--------requestCode", resultCode + "---------" + requestCode);
        // 所属行业
        if (requestCode == 217 && resultCode == 217) {
            // A result without an intent makes data null, and the NullPointerException that
            // follows is caught here and only printed.
            try {
                categoryInfo = (CategoryInfo) data.getSerializableExtra("DATA");
                if (categoryInfo != null) {

                    DynamicEntity dynamicEntity = new DynamicEntity();
                    dynamicEntity.id = categoryInfo.id;
                    dynamicEntity.name = categoryInfo.name;
                    /**
                     * 检查是否重复数据
                     */

                    ArrayList<DynamicEntity> hasDynamicList = new ArrayList<DynamicEntity>();
                    // Matches are collected first and removed afterwards, which avoids index
                    // shifts inside the loop. Removing and re-adding moves a repeated pick to the
                    // end: with ids [5, 8] and a pick of 5, a toast is shown and the list becomes
                    // [8, 5].
                    for (int i = 0; i < categoryDataList.size(); i++) {
                        if (categoryInfo.id == categoryDataList.get(i).id) {
                            hasDynamicList.add(categoryDataList.get(i));
                        }
                    }

                    if (hasDynamicList.size() > 0) {
                        C.showToast(mActivity, "" + resources.getString(R.string.alert_select_industry_repeat));
                    }
                    categoryDataList.removeAll(hasDynamicList);

                    categoryDataList.add(dynamicEntity);

                    // Pushes the changed list back into the view so the displayed chips match it.
                    perfect_business_category.setData(categoryDataList);

                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // 所属辐射区域
        if (requestCode == 218 && resultCode == 218) {

            try {
                // Reads the extras "name", "cid" and "pid". Unboxing a missing number throws a
                // NullPointerException, which the catch below absorbs.
                String name = (String) data.getExtras().get("name");
                int city_Id = (Integer) data.getExtras().get("cid");
                if (BaseUtils.IsNotEmpty(name)) {

                    DynamicEntity dynamicEntity = new DynamicEntity();
                    dynamicEntity.id = city_Id;

                    dynamicEntity.name = name;
                    /**
                     * 检查是否重复数据
                     */

                    ArrayList<DynamicEntity> hasDynamicList = new ArrayList<DynamicEntity>();
                    for (int i = 0; i < addressDataList.size(); i++) {
                        if (city_Id == addressDataList.get(i).id) {
                            hasDynamicList.add(addressDataList.get(i));
                        }
                    }

                    if (hasDynamicList.size() > 0) {
                        C.showToast(mActivity, "" + resources.getString(R.string.alert_select_area_repeat));
                    }

                    // 第一个地址的时候

                    if (addressDataList.size() == 1) {
                        // With exactly one area already in the list, the incoming pid becomes the
                        // new reference. Otherwise it must equal the stored pid, or the pick is
                        // dropped with a toast.
                        pid = (Integer) data.getExtras().get("pid");
                    } else {

                        // 判断城市是否为同一个城市
                        int temp_pid = (Integer) data.getExtras().get("pid");

                        if (temp_pid != pid) {
                            C.showToast(mActivity, "" + resources.getString(R.string.alert_select_area_not_in_a_city));
                            // Returning early leaves the list unchanged and also skips
                            // super.onActivityResult.
                            return;
                        }
                    }
                    // Applies the same replace-and-append step as the industry list, so a repeated
                    // area moves to the end of the list.
                    addressDataList.removeAll(hasDynamicList);
                    addressDataList.add(dynamicEntity);

                    perfect_business_at_address.setData(addressDataList);

                } else {
                    // An empty area name reuses the repeat-area toast, and nothing is added to the
                    // list.
                    C.showToast(mActivity, "" + resources.getString(R.string.alert_select_area_repeat));
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        // 地理位置的使用
        if (requestCode == SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_OPEN && resultCode == SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_CLOSE) {
            // The map picker returns a HashMap with "address", "latitude" and "longitude" entries,
            // and the coordinates are stored exactly as the strings received.
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("DATA");
            String staAddr = map.get("address");
            String latitude = map.get("latitude");
            String longitude = map.get("longitude");
            if (BaseUtils.IsNotEmpty(staAddr)) {
                perfect_business_detail_address.setText(staAddr);
                entity.lat = latitude;
                entity.lng = longitude;
                LG.e(getClass(), "2取到返回选择的地理位置----》" + latitude + "  " + longitude);

            } else {
                perfect_business_detail_address.setText("位置获取失败，请重试");
            }

        }
        // Runs after the handling above so the base class also sees the result, except when the
        // area branch returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it pointing at a destroyed activity.
        instance = null;
    }

    /**
     * 是否同意服务条款，相应逻辑
     */
    CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Submit reads this flag rather than the checkbox itself.
            if (isChecked) {
                isAgree = true;
            } else {
                isAgree = false;
            }

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backLayout:
                    // While the agreement WebView is showing, back closes the overlay and restores
                    // the form instead of finishing. onKeyDown does the same for the hardware key.
                    if (mWeb.getVisibility() == View.VISIBLE) {
                        titleView.setText("完善资料");
                        mWeb.setVisibility(View.GONE);
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                    break;
                case R.id.perfect_business_category:
                    // 所属行业
                    Intent intent = new Intent(mActivity, SelectBusinessCategoryActivity.class);
                    // Request codes 217 and 218 must match the checks in onActivityResult, which
                    // also expect the child activity to return the same number as its result code.
                    startActivityForResult(intent, 217);
                    break;
                case R.id.perfect_business_at_address:
                    // 所属辐射区域
                    Intent regionIntent = new Intent(mActivity, SelectRegionCategoryActivity.class);
                    startActivityForResult(regionIntent, 218);
                    break;
                case R.id.perfect_business_detail_address_select:
                    // Clears the picker's static moveToRegion before it opens, so the picker gets
                    // no region from an earlier use.
                    SelectAddressFromMapActivity.moveToRegion = "";
                    startActivityForResult(new Intent(mActivity, SelectAddressFromMapActivity.class), SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_OPEN);
                    break;
                case R.id.prefect_business_tk:// 商家协议
                    titleView.setText("" + resources.getString(R.string.busines_prefect_agreement));
                    mWeb.setVisibility(View.VISIBLE);
                    // The page reloads on every tap. bringToFront keeps it drawn over the form
                    // while the scroll view is hidden.
                    mWeb.loadUrl("http://www.merchant-portal.example/agreement_settled");
                    mWeb.bringToFront();
                    sv.setVisibility(View.GONE);
                    break;
                case R.id.perfect_next:// 完善资料
                    if (isAgree) {

                        /**
                         *
                         * 企业帐号 11.seller_type=1
                         * 街道小摊贩 21.seller_type=2
                         */
                        cat_id_str = perfect_business_category.getIDString("#");
                        city_id_str = perfect_business_at_address.getIDString("#");
                        // 企业名称
                        String c_name = perfect_business_name.getText().toString();
                        // 运营执照
                        String licence = perfect_business_license.getText().toString();
                        // 详细地址
                        String address = perfect_business_detail_address.getText().toString();
                        // 法人代表
                        String content = perfect_business_contact_person.getText().toString();
                        // 公司电话要求必填写
                        String contact_phone = perfect_business_contact_telephone.getText().toString();

                        // Only the price is trimmed; the other fields are checked and sent exactly
                        // as typed.
                        String service_price = perfect_business_service_price.getText().toString().trim();// 服务金额
                        // The address is required only for company accounts, and the price is
                        // optional. Any empty required field gives the generic toast.
                        if (BaseUtils.IsNotEmpty(c_name) && BaseUtils.IsNotEmpty(licence) && (!isCompany || BaseUtils.IsNotEmpty(address)) && BaseUtils.IsNotEmpty(content)
                                && BaseUtils.IsNotEmpty(contact_phone)) {

                            // 1.判断输入电话号码
                            if (BaseUtils.IsNotEmpty(contact_phone)) {

                                // Accepts either 1 followed by ten digits, or an optional area
                                // code (0 plus 2 to 3 digits, with an optional dash or
                                // parentheses) followed by a 5 to 8 digit number that does not
                                // start with 0, plus an optional dash extension. For example,
                                // "010-87654321" passes and "0123" fails.
                                if (!contact_phone.matches("^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$")) {
                                    C.showToast(mActivity, "联系电话号码格式不正确!");
                                    return;
                                }
                            }

                            // 2.判断输入选择类型
                            if (!BaseUtils.IsNotEmpty(cat_id_str)) {
                                // The industry and area id strings are only checked after the text
                                // fields have passed.
                                C.showToast(mActivity, "行业分类不能为空!");
                                return;
                            }
                            // 3.判断选择辐射小区
                            if (!BaseUtils.IsNotEmpty(city_id_str)) {
                                C.showToast(mActivity, "辐射区域不能为空!");
                                return;
                            }
                            // 4.判断服务金额
                            if (BaseUtils.IsNotEmpty(service_price)) {
                                // The price must parse as a number and must not be below 10: "9.5"
                                // is refused and "10" passes. An empty price skips both checks.
                                if (!BaseUtils.isNumber(service_price)) {
                                    C.showToast(mActivity, "服务价格须大于10元");
                                    return;
                                }
                                if (Float.parseFloat(service_price) < 10) {
                                    C.showToast(mActivity, "服务价格须大于10元");
                                    return;
                                }
                            }

                            // Combines the stored user's uid and username as "uid#username" and
                            // passes that through C.getDesStr. A user is assumed to be stored at
                            // this point.
                            String verify_code = C.getDesStr(applicationRealConvenient.getUserInfo().uid + "#" + applicationRealConvenient.getUserInfo().username, "YOUR_KEY");

                            // "1" marks a company account and "2" any other account, as the
                            // comment above describes.
                            String seller_type = isCompany ? "1" : "2";

                            // The callback closes this dialog in both onSuccess and onFailure.
                            C.openProgressDialog(mActivity, null, "正在完善资料，请稍等...");

                            // The parameter order is fixed by prefectBusinessInfo, and lng comes
                            // before lat. If no map pick was made, the coordinates are sent as the
                            // text "null" because of the concatenation.
                            ConnectManager.getInstance().prefectBusinessInfo(verify_code, seller_type, c_name, cat_id_str, licence,
                                    city_Id + "", address, contact_phone, entity.lng + "", entity.lat + "", content, city_id_str,
                                    service_price, perfectBusinessAjaxCallBack);
                        } else {
                            C.showToast(mActivity, "完善资料必填项不能为空!");
                        }
                    } else {
                        C.showToast(mActivity, "" + resources.getString(R.string.business_prefect_have_not_agree));
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 完善资料AjaxCallBack
     */
    AjaxCallBack<String> perfectBusinessAjaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // The dialog is closed before any parsing, so a parse failure still dismisses it.
            C.closeProgressDialog();
            LG.e(getClass(), t + "");
            try {
                // Success requires status "1" at the top level. msg and seller_id are then read
                // from the nested data string.
                if (BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")) {
                    String data = JSONParser.getStringFromJsonString("data", t);
                    String msg = JSONParser.getStringFromJsonString("msg", data);

                    String seller_id = JSONParser.getStringFromJsonString("seller_id", data);
                    if (BaseUtils.IsNotEmpty(seller_id)) {
                        C.showToast(mActivity, "" + msg + "!");
                        UserInfo userInfo = applicationRealConvenient.getUserInfo();
                        // Sets is_seller to 3 for a company and 2 otherwise, and is_full to 1. The
                        // changed UserInfo is then stored back on the application.
                        userInfo.is_seller = isCompany ? 3 : 2;
                        userInfo.is_full = 1;
                        applicationRealConvenient.setUserInfo(userInfo);
                        entity.seller_id = seller_id;
                        // The entity is handed over through a static field before the upload
                        // screen starts. finish() then removes this screen so back does not return
                        // to it.
                        PrefectInfoUploadImagesActivity.entity = entity;
                        goActivity(PrefectInfoUploadImagesActivity.class);
                        finish();
                    } else {
                        C.showToast(mActivity, "完善资料失败!");
                    }
                } else {
                    // A non-success status shows the server's top-level error_desc, or a generic
                    // message when that is empty.
                    String error_desc = JSONParser.getStringFromJsonString("error_desc", t) + "";
                    if (BaseUtils.IsNotEmpty(error_desc)) {
                        C.showToast(mActivity, "" + error_desc + "");
                    } else
                        C.showToast(mActivity, "完善资料失败!JsonError");
                }

            } catch (Exception e) {
                // Any exception thrown while parsing the response ends up here and shows a generic
                // failure toast.
                e.printStackTrace();
                C.showToast(mActivity, "完善资料失败!Exception");
            }

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // A network failure closes the progress dialog, shows a toast and logs the error
            // number and message.
            C.closeProgressDialog();
            C.showToast(mActivity, "完善资料失败!onFailure");
            LG.e(getClass(), t + "-" + errorNo + "-" + strMsg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the back-button case: while the agreement overlay is visible, the key only hides
        // it and super is not called.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWeb != null && mWeb.getVisibility() == View.VISIBLE) {
            titleView.setText("完善资料");
            mWeb.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
