/*
 * Lets the signed-in user register as a hamal or edit an existing hamal profile through one form.
 * onCreate builds the form and requests the current profile with the application's verify code;
 * hamaldetailajax hands the first returned record to initHamalData, which fills the form and
 * switches to modify mode, or leaves register mode when no record comes back. Photo choice and map
 * address picking return through onActivityResult, which sets currentImagePath and currentLL.
 * startToRigiste validates the form against those fields and sends a register or modify request
 * whose reply goes to ajax.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.welsatix.common.ButtomSelectCallback;
import com.welsatix.common.CacheM;
import com.welsatix.common.CommonUtils;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.HamalInfo;
import com.welsatix.realconvenient.usercenter.WebAgreementActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;
import net.tsz.afinal.http.AjaxCallBack;

@SuppressWarnings("deprecation")
public class HamalDetailActivity extends BaseMapViewActivity {
	private TextView tv_select_address;
	private TextView tv_agreement;
	private LinearLayout linear_pick_photo;
	private EditText et_address;
	private EditText et_name;
	private EditText et_identity;
	private EditText et_home_address;
	private EditText et_introduce;
	private EditText et_contact;
	private ScrollView scrollview;
	private ImageView logo;
	private CheckBox agreemet_cb;
	private Button btn_ok;
	/**
	 * Set just before the camera starts, because the camera writes to this file and its result is
	 * matched back only by request code 171.
	 */
	private String cameraImagePath = "";
	private String albumImagePath = "";
	/**
	 * The photo actually uploaded; it stays empty until a camera or album pick succeeds, and empty
	 * means no new photo is sent.
	 */
	private String currentImagePath = "";
	/**
	 * Coordinates of the chosen work place; null until prefilled from the profile or picked on the
	 * map, and validation refuses to submit while it is null.
	 */
	private LatLng currentLL = null;
	/**
	 * True means register; only initHamalData with a non-null record sets it to false, which sends
	 * the submit to the modify request.
	 */
	private boolean registeOrModify = true;
	private HamalInfo currentHamal = null;

	/**
	 * Location callbacks from the base activity are ignored here.
	 */
	@Override
	protected void onLocation(BDLocation location) {

	}

	@Override
	protected void onHandler() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initWidget looks up its views.
		this.setContentView(R.layout.featrue_registe_a_hamal_view);
		initWidget();
		/** ----------请求棒棒儿详细信息 ------------ **/
		if (BaseUtils.isNetworkAvailable(mActivity)) {
			// Both callbacks of hamaldetailajax close this dialog.
			C.openProgressDialog(mActivity, null, "正在加载...");
			ConnectManager.getInstance().featrueHamalDetail(
					this.applicationRealConvenient.getVerify_code(),
					hamaldetailajax);
		} else {
			C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
			finish();
		}
	}

	private void initWidget() {
		// 顶部
		this.initBack();
		titleView.setText("当棒棒儿");
		// 控件
		tv_select_address = (TextView) this
				.findViewById(R.id.featrue_rigiste_hamal_detail_address_select);
		tv_agreement = (TextView) this
				.findViewById(R.id.featrue_registe_hamal_agreement);
		linear_pick_photo = (LinearLayout) this
				.findViewById(R.id.featrue_registe_a_hamal_logo_layout);
		btn_ok = (Button) this.findViewById(R.id.featrue_registe_hamal_btn_ok);
		et_address = (EditText) this
				.findViewById(R.id.featrue_registe_hamal_address);
		et_name = (EditText) this
				.findViewById(R.id.featrue_registe_hamal_name);
		et_identity = (EditText) this
				.findViewById(R.id.featrue_registe_hamal_identity);
		et_home_address = (EditText) this
				.findViewById(R.id.featrue_registe_hamal_home_address);
		et_introduce = (EditText) this
				.findViewById(R.id.featrue_registe_hamal_introduction);
		et_contact = (EditText) this
				.findViewById(R.id.featrue_registe_hamal_contact);
		scrollview = (ScrollView) this
				.findViewById(R.id.featrue_callhamal_scroll);
		logo = (ImageView) this.findViewById(R.id.featrue_registe_a_hamal_logo);
		agreemet_cb=(CheckBox) this.findViewById(R.id.featrue_registe_hamal_agreement_cb);
		// 一些布局
		et_address.setEnabled(false);
		// 监听
		btn_ok.setOnClickListener(myclick);
		linear_pick_photo.setOnClickListener(myclick);
		tv_select_address.setOnClickListener(myclick);
		tv_agreement.setOnClickListener(myclick);
		/******* 设置头像的尺寸 **********/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The logo is a square a quarter of the screen width, e.g. a 1080-pixel-wide screen gives
		// 270 by 270.
		final int logoWidth = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logo.getLayoutParams();
		params.width = logoWidth / 4;
		params.height = logoWidth / 4;
		logo.setLayoutParams(params);
	}

	/**
	 * With null the form stays blank in register mode; with a record every field is copied in, the
	 * lat and lng strings are parsed into currentLL, and the logo is loaded from the record's URL.
	 */
	private void initHamalData(HamalInfo hamal) {
		currentHamal = hamal;
		if (currentHamal != null) {
			registeOrModify = false;// 已有棒棒儿信息,这里是修改界面
			titleView.setText("我要当棒棒儿");
			btn_ok.setText("确认");
			et_address.setText(currentHamal.getCa_workplace());
			et_contact.setText(currentHamal.getCa_telephone());
			et_home_address.setText(currentHamal.getCa_address());
			et_identity.setText(currentHamal.getCa_idcard());
			et_introduce.setText(currentHamal.getCa_desc());
			et_name.setText(currentHamal.getCa_name());
			// Prefilling the coordinates lets an edit pass validation without picking the address
			// again.
			currentLL = new LatLng(Double.parseDouble(currentHamal.getCa_lat()),
					Double.parseDouble(currentHamal.getCa_lng()));
			// Shows a rounded default image when loading fails and rounds the downloaded bitmap
			// otherwise; onDestroy puts back a plain displayer.
			FinalBitmap.create(mActivity).configDisplayer(new Displayer() {

				// 加载前显示
				@SuppressLint("NewApi")
				@Override
				public void loadStartDisplay(View imageView, Bitmap bitmap) {

				}

				// 加载失败
				@TargetApi(16)
				@Override
				public void loadFailDisplay(View imageView, Bitmap bitmap) {
					Bitmap b = BitmapFactory.decodeResource(resources,
							R.drawable.item_default_bg);
					((ImageView) imageView).setImageBitmap(CommonUtils.toRoundBitmap(b));

				}

				// 执行显示
				@SuppressLint("NewApi")
				@Override
				public void loadCompletedisplay(View imageView, Bitmap bitmap,
						BitmapDisplayConfig config) {
					((ImageView) imageView).setImageBitmap(CommonUtils.toRoundBitmap(bitmap));

				}
			});
			FinalBitmap.create(mActivity).display(logo, currentHamal.getCa_logo());
		}

	}

	/**
	 * Checks run in a fixed order and only the first failing one shows its message; nothing is
	 * sent until all pass, including the agreement box.
	 */
	private void startToRigiste() {
		// 检查属性们
		String name = et_name.getText().toString().trim();
		String contact = et_contact.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String home_address = et_home_address.getText().toString().trim();
		String identity = et_identity.getText().toString().trim();
		String introduce = et_introduce.getText().toString().trim();
		// A photo is required only when registering; an edit with no new photo sends a null file
		// and keeps the existing logo.
		if (!BaseUtils.IsNotEmpty(currentImagePath)
				&& currentHamal == null) {// 注册的时候记得加上
			C.showToast(mActivity, "请选择头像");
		} else if (!BaseUtils.IsNotEmpty(name)) {
			C.showToast(mActivity, "请输入姓名");
		} else if (!BaseUtils.IsNotEmpty(contact)) {
			C.showToast(mActivity, "请输入联系电话");
		} else if (!BaseUtils.IsNotEmpty(address) || currentLL == null) {
			C.showToast(mActivity, "请选择常驻地址");
		} else if (!BaseUtils.IsNotEmpty(identity)) {
			C.showToast(mActivity, "请输入身份证号");
		} else if (!BaseUtils.IsNotEmpty(home_address)) {
			C.showToast(mActivity, "请输入家庭住址");
		} else if (!BaseUtils.IsNotEmpty(introduce)) {
			C.showToast(mActivity, "请输入个人简介");
		}else if (!agreemet_cb.isChecked()) {
			C.showToast(mActivity, "请先阅读条款");
		} else {
			// Stays null when no new photo was chosen.
			File f = null;
			if (BaseUtils.IsNotEmpty(currentImagePath)) {
				f = new File(currentImagePath);
			}
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				String verify_code = this.applicationRealConvenient
						.getVerify_code();
				// Both requests report back through the same ajax callback.
				if (registeOrModify) {// 注册
					C.openProgressDialog(mActivity, null, "正在注册...");
					ConnectManager.getInstance().featrueRigisteHamal(verify_code,
							name, contact, address, identity, home_address,
							introduce, currentLL, f, ajax);
				} else {// 修改
					C.openProgressDialog(mActivity, null, "正在修改...");
					ConnectManager.getInstance().featrueHamalModify(verify_code,
							currentHamal.ca_id, name, contact, address,
							identity, home_address, introduce, currentLL,
							f == null ? null : f, ajax);
				}
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
			}
		}
	}

	/**
	 * Routes every clicked view by id; the logo area opens a bottom chooser whose position 0
	 * starts the camera and position 1 the album.
	 */
	OnClickListener myclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.featrue_callhamal_selectlogo_takeapicture:
				// Request codes 171 and 172 must match the branches in onActivityResult.
				opentCamera(171);
				break;
			case R.id.featrue_callhamal_selectlogo_fromalbum:
				selectImagesFromAlbum(172);
				break;
			case R.id.featrue_registe_a_hamal_logo_layout:
				ArrayList<String> picType = new ArrayList<String>();
				picType.add("拍一张");
				picType.add("相册");
				C.openButtomSelectView(mActivity, picType, new ButtomSelectCallback() {
					@Override
					public void onSelectBack(int position) {
						switch (position) {
						case 0:
							opentCamera(171);
							break;
						case 1:
							selectImagesFromAlbum(172);
							break;
						default:
							break;
						}
					}
				}, titleView);
				break;
			case R.id.featrue_rigiste_hamal_detail_address_select:// 选择定位
				SelectAddressFromMapActivity.moveToRegion = "";
				Intent it = new Intent(mActivity, SelectAddressFromMapActivity.class);
				// The picker's result is handled in onActivityResult when it returns
				// REQUEST_SELECT_ADDRESS_CLOSE.
				startActivityForResult(it, SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_OPEN);
				break;
			case R.id.featrue_registe_hamal_agreement:
				Intent webit = new Intent(mActivity, WebAgreementActivity.class);
				webit.putExtra("DATA", "我要当棒棒儿协议");
				webit.putExtra("DATAURL",
						"http://www.agreements.example/agreement_settled/carrier_agreement");
				startActivity(webit);
				break;
			case R.id.featrue_registe_hamal_btn_ok:// 开始注册
				startToRigiste();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On status "1" shows the msg inside data and closes the screen; otherwise shows error_desc or
	 * a generic text and keeps the form open for correction.
	 */
	AjaxCallBack<String> ajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "注册棒棒信息===>" + t);
			C.closeProgressDialog();
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String msg = JSONParser.getStringFromJsonString("msg", data);
				C.showToast(mActivity, msg);
				finish();
			} else {
				String desc = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Unlike a failed detail request, a failed submit leaves the screen open.
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
		}

	};

	/** ========= 拍照与相册 ================ **/
	/**
	 * 打开相机拍照
	 */
	public void opentCamera(int requestCode) {
		// 跳转到系统照相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamp gives each capture its own file name in IMAGE_PATH.
		File file = new File(IMAGE_PATH, "zfb_" + System.currentTimeMillis()
				+ ".jpg");
		// output为MediaStore的标准字段
		Uri mOutPutFileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		// Remembered here because onActivityResult needs this path to read the photo back.
		cameraImagePath = file.getAbsolutePath();
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选取图片
	 */
	public void selectImagesFromAlbum(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// The picked file's path is read later from the returned URI in onActivityResult.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 处理拍照、相册与选择地址的返回结果
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Camera and album results are used only on RESULT_OK; the address check sits outside that
		// block because the picker answers with its own result code.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 171) {// 拍照
				try {
					if (requestCode == 171) {
						if (BaseUtils.IsNotEmpty(cameraImagePath)) {
							// A compressed copy is decoded only for the preview, while
							// currentImagePath keeps the original file for upload.
							Bitmap b = BitmapFactory.decodeFile(CacheM.getCompressImagePath(mActivity,
									cameraImagePath));
							logo.setImageBitmap(CommonUtils.toRoundBitmap(b));
							currentImagePath = cameraImagePath;
						} else {
							C.showToast(mActivity, "图片路径不存在");
						}
					}
					LG.e(getClass(), "拍照图片路径---->" + cameraImagePath);
				} catch (Exception e) {
					// A decode failure is only printed, leaving currentImagePath as it was.
					e.printStackTrace();
				}
			} else if (requestCode == 172) {// 相册
				// The picked image's file path is read from the Media.DATA column of the first
				// row; a picker that gives no such column or row gives no path.
				Uri uri = data.getData();
				String[] proj = { Media.DATA };
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(Media.DATA);
				albumImagePath = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
				LG.e(getClass(), "相册图片路径---->" + albumImagePath);
				if (BaseUtils.IsNotEmpty(albumImagePath)) {
					Bitmap b = BitmapFactory.decodeFile(CacheM.getCompressImagePath(mActivity,
							albumImagePath));
					logo.setImageBitmap(CommonUtils.toRoundBitmap(b));
					currentImagePath = albumImagePath;
				} else {
					C.showToast(mActivity, "图片路径不存在");
				}
			}
		}
		// The picker returns a HashMap under DATA with address, latitude, longitude and street
		// keys.
		if (requestCode == SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_OPEN && resultCode == SelectAddressFromMapActivity.REQUEST_SELECT_ADDRESS_CLOSE) {// 获取到了地址
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) data
					.getSerializableExtra("DATA");
			String staAddr = map.get("address");
			String latitude = map.get("latitude");
			String longitude = map.get("longitude");
			String street = map.get("street");//只显示街道
			// An empty address leaves a notice in the field and clears currentLL, so submitting is
			// refused until another pick succeeds.
			if (!BaseUtils.IsNotEmpty(staAddr)) {
				et_address.setText("位置获取失败，请重试");
				currentLL = null;
			} else {
				// Only the street is shown, while the coordinates come from the latitude and
				// longitude strings.
				et_address.setText(street);
				currentLL = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
				LG.e(getClass(), "2取到返回选择的地理位置----》" + latitude + "  "
						+ longitude);
			}
		}
	}

	/** ================请求详细信息============ **/
	AjaxCallBack<String> hamaldetailajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "棒棒详细情况信息===>" + t);
			C.closeProgressDialog();
			// The profile sits in data.carrier_info as an array; only its first element is used,
			// and a null or empty list keeps register mode.
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String carrier_info = JSONParser.getStringFromJsonString(
						"carrier_info", data);
				ArrayList<HamalInfo> hamal = JSONParser
						.JSON2Array(carrier_info, HamalInfo.class);
				if (hamal != null && hamal.size() > 0) {
					initHamalData(hamal.get(0));
				} else {
					initHamalData(null);
				}
			} else {
				String desc = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
				// An error reply closes the screen, since the form's mode can't be known.
				finish();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			C.closeProgressDialog();
			// A failed request also closes the screen, for the same reason.
			finish();
		}
	};

	/**
	 * 恢复默认的图片显示方式
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaces the rounding displayer set in initHamalData so it is no longer configured once
		// this screen is gone.
		FinalBitmap.create(mActivity).configDisplayer(
				new SimpleDisplayer());
	}

}
