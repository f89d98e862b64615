/*
 * Shows one seller's details, photos and comments, and lets a logged-in user book that seller's
 * service or share the page. initWidgetView binds the views and reads the seller passed as the
 * "DATA" extra. If businessFromType is 1, it calls refreshBusinessInfo at once. If it is 2, it
 * first asks for the seller's level-one category through businessCategoryajax and then calls
 * refreshBusinessInfo. refreshBusinessInfo starts two requests at once: businessDetailAjaxCallBack
 * fills businessDetailEntity and the views, and ajaxCallBack fills the comment list. The click
 * handlers read the shared state those callbacks leave behind: businessDetailEntity, comment_num
 * and isSubsribeEnable.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welsatix.adapter.BusinessCommentListAdapter;
import com.welsatix.adapter.BusinessDetailPhotoAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.customview.HorizontalListView;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CommentInfo;
import com.welsatix.entity.ImageInfo;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.service.ConnectManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

public class BusinessDetailActivity extends BaseHaveTopBackActivity {
	
	/**
	 * Static, so every instance shares it; refreshBusinessInfo sets it to the id of the seller
	 * most recently requested.
	 */
	public static String sellerId = "";
	public BusinessInfomation entity =null;
	/**
	 * Starts as an empty object and is replaced by the parsed server record, so sharing or calling
	 * before the detail request returns uses empty fields.
	 */
	public BusinessInfomation businessDetailEntity = new BusinessInfomation();
	
	public ImageView business_yansheng = null;
	public ImageView business_logo = null;
	public TextView business_name = null;
	public TextView business_address = null;
	public TextView business_telephone = null;
	public TextView business_remark_line = null;
	public TextView business_remark = null;
	public TextView business_service_adress = null;
	public TextView business_comment_count = null;
	public TextView business_comment_not_show = null;
	public TextView business_make_a_appointment = null;
	public TextView business_distance = null;
	public ListView business_comment_listview = null;
	public TextView business_detail_go_photopage = null;
	public RatingBar business_service = null;
	public ImageView business_telephone_call = null;
	//图片预览
	private HorizontalListView business_detail_photo_listview ;
	public LinearLayout business_photo_layout = null;
	
	/**
	 * Gates the booking button; only a detail response that parses into a non-null seller sets it
	 * true, and every failure path sets it false.
	 */
	public boolean isSubsribeEnable = false;
	
	/**
	 * Shared with dataAdapter, so ajaxCallBack can append to it and then notify the adapter to
	 * redraw.
	 */
	public ArrayList<CommentInfo> dataList = new ArrayList<CommentInfo>();
	public BusinessCommentListAdapter dataAdapter = null;
	
	/**
	 * Stays 0 until the detail response arrives, so tapping the comment count before then opens
	 * nothing.
	 */
	private int comment_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail_view);
		initWidgetView();
	}
	/**
	 * 初始化空间
	 * */
	private void initWidgetView(){
		// 绑定头部返回按钮，和监听
		initBack();
		titleView.setText("商家详情");
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(onClickListener);
		business_logo = (ImageView)findViewById(R.id.business_logo);
		// The logo is a square a quarter of the screen wide, so a 1080-pixel-wide screen gives a
		// 270x270 logo.
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		int ivWitdh = screenWidth/4 ;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ivWitdh,ivWitdh);
		business_logo.setLayoutParams(lp);
		business_yansheng = (ImageView)findViewById(R.id.business_yansheng);
		business_name = (TextView)findViewById(R.id.business_name);
		business_address = (TextView)findViewById(R.id.business_address);
		business_telephone = (TextView)findViewById(R.id.business_telephone);
		business_service = (RatingBar)findViewById(R.id.business_service);
		business_remark_line = (TextView)findViewById(R.id.business_remark_line);
		business_remark = (TextView)findViewById(R.id.business_remark);
		business_service_adress = (TextView)findViewById(R.id.business_service_adress);
		business_comment_count = (TextView)findViewById(R.id.business_comment_count);
		business_make_a_appointment = (TextView)findViewById(R.id.business_make_a_appointment);
		business_distance = (TextView)findViewById(R.id.business_distance);
		business_comment_listview = (ListView)findViewById(R.id.business_comment_listview);
		business_telephone_call = (ImageView)findViewById(R.id.business_telephone_call);
		business_comment_not_show = (TextView)findViewById(R.id.business_comment_not_show);
		business_detail_go_photopage = (TextView)findViewById(R.id.business_detail_go_photopage);
		business_photo_layout = (LinearLayout)findViewById(R.id.business_detail_photolayout);
		business_detail_photo_listview = (HorizontalListView)findViewById(R.id.business_detail_photo_listview);
		
		dataAdapter = new BusinessCommentListAdapter(mActivity, dataList);
		business_comment_listview.setAdapter(dataAdapter);

		// With no "DATA" extra the page cannot load anything, so it shows an error toast and
		// closes.
		entity = (BusinessInfomation) getIntent().getSerializableExtra("DATA");
		if(entity !=null){
			// Type 1 already carries a usable currentCategory, while type 2 must first have its
			// category pid resolved by businessCategoryajax before the detail request can send it.
			if(entity.businessFromType == 1){
				if(BaseUtils.isNetworkAvailable(mActivity)){
					C.openProgressDialog(mActivity, null, "正在加载...");
					refreshBusinessInfo(entity,BusinessCategoryActivity.cId);
				}else{
					C.showToast(mActivity, "网络已中断");
					finish();
				}
			}else if(entity.businessFromType == 2){
				// 先查询一级分类，再加载商家详情
				if(BaseUtils.isNetworkAvailable(mActivity)){
					String seller_verify_code = C.getDesStr(entity.id+"","DES_KEY_PLACEHOLDER");
					C.openProgressDialog(mActivity, null, "正在加载...");
					ConnectManager.getInstance().getBusinessCategory(seller_verify_code, businessCategoryajax);
				}else{
					C.showToast(mActivity, "网络已中断");
					finish();
				}
			}

		}else{
			C.showToast(mActivity, "获取数据出错!");
			finish();
		}
		
	}
	
	/**
	 * 初始话分享
	 */
	private void initShare() {
		// Builds the share text and image from businessDetailEntity and uses displaylist and
		// umshare, which this class uses without declaring them.
		new ShareAction(this)
	    .setDisplayList(displaylist)
	    .withText( businessDetailEntity.getCompanyname() + " - 真方便服务管家" )
	    .withTitle( "真方便" )
	    .withTargetUrl("http://m.shop.example/")
	    .withMedia(new UMImage(mActivity, businessDetailEntity.getLogo()))
	    .setShareboardclickCallback(null)
	    .setCallback(umshare)
	    .open();
	}
	
	/***
	 * 加载商家图片详情
	 * @param photos
	 */
	private void initBusinessPhotos(final ArrayList<ImageInfo> photos) {
		// Each tapped thumbnail opens the full-screen viewer with the whole list plus the tapped
		// position, so the viewer can page through every photo.
		business_detail_photo_listview.setAdapter(new BusinessDetailPhotoAdapter(mActivity, photos));
		business_detail_photo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent it = new Intent(mActivity,BusinessPhotoDetailView.class);
				it.putExtra("DATA",photos);
				it.putExtra("DATAINDEX", position);
				startActivity(it);
			}
		});
	}
	
	/***
	 * 监听
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.business_telephone_call:			//联系商家
				callphone();
				break;
			case R.id.business_detail_go_photopage:		//到商家相册
				Intent it = new Intent(mActivity,BusinessPhotoPageActivity.class);
				it.putExtra("DATA", businessDetailEntity.getPhoto_info());
				startActivity(it);
				break;
			case R.id.business_comment_count:			//查看所有评论
				if(dataList != null ){
					if(businessDetailEntity != null ){
						// Opens the full comment list only when the seller reports at least one
						// comment.
						if(comment_num>0){
							goActivity(BusinessCommentListActivity.class);
						}
					}
				}
				break;
			case R.id.business_make_a_appointment:
				//检测是否登录
				if (applicationRealConvenient.getUserInfo()==null) {
					C.showToast(mActivity, resources.getString(R.string.login_now)+"");
					goActivity(UserLoginActivity.class);
				}else {
					
					
					if (isSubsribeEnable) {
						//可以预约下单
						LG.i(getClass(), "预约下单.............................");
						if (businessDetailEntity!=null) {
							// Blocks a user from booking their own service by comparing the
							// seller's uid with the logged-in uid.
							if (businessDetailEntity.uid == applicationRealConvenient.getUserInfo().uid) {
								C.showToast(mActivity, "用户与商家冲突，不能使用该商家服务!");
							}else {
								//提交下单页面
								Intent intent = new Intent(mActivity, FastOrderActivity.class);
								intent.putExtra("DATA", businessDetailEntity);
								startActivity(intent);
							}
						}
					}else {
						//提示获取数据失败
						C.showToast(mActivity, resources.getString(R.string.business_detail_data_failed));
					}
				}
				break;
			case R.id.rightLayout:
				initShare();
				break;
			default:
				break;
			}
		}
	};
	
	private AjaxCallBack<String> businessDetailAjaxCallBack = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.e(getClass(), "" + t);
			C.closeProgressDialog();
			// Success needs a non-empty body whose "status" is "1"; the seller record is then read
			// from data.seller_info.
			if(BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")){
				String data = JSONParser.getStringFromJsonString("data", t);
				String seller_info = JSONParser.getStringFromJsonString("seller_info", data);
				businessDetailEntity = JSONParser.JSON2Object(seller_info, BusinessInfomation.class);
				if(businessDetailEntity != null){
					// The parsed record has no category, so it copies the one resolved before the
					// request so that the booking screen receives it.
					businessDetailEntity.currentCategory = entity.currentCategory;
					refreshBusinessDetail(businessDetailEntity);
					isSubsribeEnable = true;
				}else {
					isSubsribeEnable = false;
				}
			}else{
				// Shows the server's error_desc when it sent one, and otherwise a generic failure
				// message.
				String msg = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(msg)) {
					C.showToast(mActivity,msg);
				}else {
					C.showToast(mActivity, "获取商家信息失败");
				}
				isSubsribeEnable = false;
			}
		};
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			isSubsribeEnable = false;
			C.showToast(mActivity, "获取商家信息失败");
			C.closeProgressDialog();
		};
	};
	
	private AjaxCallBack<String> ajaxCallBack= new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.e(getClass(), t + "");
			// Found comments are appended and the empty-state label is hidden; an empty array, a
			// status other than "1" or a network failure shows that label instead.
			if(BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")){
				String data = JSONParser.getStringFromJsonString("data", t);
				String seller_comment = JSONParser.getStringFromJsonString("seller_comment", data);
				ArrayList<CommentInfo> comment_lists = JSONParser.JSON2Array(seller_comment, CommentInfo.class);
				if(comment_lists !=null && comment_lists.size()>0){
					dataList.addAll(comment_lists);
					dataAdapter.notifyDataSetChanged();
					business_comment_not_show.setVisibility(View.GONE);
				}else {
					business_comment_not_show.setVisibility(View.VISIBLE);
				}
			}else{
				business_comment_not_show.setVisibility(View.VISIBLE);
			}
		};
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			business_comment_not_show.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * The current_id argument is never read; the category sent is entity.currentCategory.pid, so
	 * that pid must already be set when this runs.
	 */
	private void refreshBusinessInfo(BusinessInfomation entity,String current_id){
		String seller_verify_code = C.getDesStr(entity.id+"","DES_KEY_PLACEHOLDER");
		sellerId = entity.id+"";
		ConnectManager.getInstance().getBusinessDetailInfo(seller_verify_code,entity.currentCategory.pid+"", businessDetailAjaxCallBack);
		// Sent at the same time as the detail request, so the two callbacks may finish in either
		// order.
		ConnectManager.getInstance().getBusinessCommentList("0", "2", "", entity.id+"", ajaxCallBack);
	}
	
	
	private void refreshBusinessDetail(BusinessInfomation entity) {
		initBusinessPhotos(entity.getPhoto_info());
		String serviceAdress = "";
		// The first city keeps its full name and each later one adds only its last space-separated
		// word: the names "X Y" and "X Z" give "X Y Z".
		if(entity.city_info !=null && entity.city_info.size()>0){
			serviceAdress = entity.city_info.get(0).city_name;
			for (int i = 1; i < entity.city_info.size(); i++) {
				String[] strs = entity.city_info.get(i).city_name.split(" ");
				serviceAdress += " "+strs[strs.length-1];
			}
		}
		
		
		
		if (entity.seller_photo_status  == 1) {
			business_yansheng.setVisibility(View.VISIBLE);
		}else {
			business_yansheng.setVisibility(View.GONE);
		}
		
		comment_num = entity.comment_num;
		business_comment_count.setText("网友评论("+comment_num+")");
		business_service_adress.setText(""+serviceAdress);
		business_service.setRating(entity.marks);
		business_name.setText(""+entity.companyname);
		business_address.setText(""+entity.address);
		business_telephone.setText(""+entity.telephone);
		// The number is filled in but hidden; it is used only by callphone.
		business_telephone.setVisibility(View.GONE);
		business_remark.setText(""+entity.content);
		business_make_a_appointment.setText(""+(resources.getString(R.string.business_service_call))+"("+entity.subscribe_price+")");
		business_telephone_call.setOnClickListener(onClickListener);
		business_make_a_appointment.setOnClickListener(onClickListener);
		business_comment_count.setOnClickListener(onClickListener);

		// The photo strip is a third of the screen wide in height (1080 px gives 360 px); with no
		// photos it is shrunk to 0x0 and the album link gets no click listener.
		if (entity.getPhoto_info()!=null && entity.getPhoto_info().size()>0) {
			DisplayMetrics dm = new DisplayMetrics();  
			getWindowManager().getDefaultDisplay().getMetrics(dm); 
			LinearLayout.LayoutParams parasm = (LinearLayout.LayoutParams)business_detail_photo_listview.getLayoutParams();
			parasm.height = dm.widthPixels/3;
			business_detail_photo_listview.setLayoutParams(parasm);
			business_detail_go_photopage.setText(resources.getString(R.string.business_photo)+"(共"+entity.getPhoto_info().size()+"张)");
			business_detail_go_photopage.setOnClickListener(onClickListener);
		}else{
			business_detail_go_photopage.setText(resources.getString(R.string.business_photo)+"(共0张)");
			business_detail_photo_listview.setLayoutParams(new LinearLayout.LayoutParams(0,0));
		}
		
		if(BaseUtils.IsNotEmpty(entity.logo)){
			FinalBitmap.create(mActivity).display(business_logo, entity.logo);
		}
		LatLng business = new LatLng(Double.parseDouble(entity.lat), Double.parseDouble(entity.lng));
		LatLng now = new LatLng(C.latitude, C.longitude);
		// A distance is shown only when both points have a positive coordinate; if the seller or
		// the device has both latitude and longitude at 0 or below, the page shows "无距离".
		if(((business.latitude <=0 && business.longitude <=0) || 
				(C.latitude <=0 && C.longitude <=0))  ){
			business_distance.setText("无距离");
		}else{
			int distance = (int) Math.round(DistanceUtil.getDistance(business, now));
			// Distances over 1000 m are shown in km using the pattern "0.0": 1534 m becomes 1.534
			// before formatting, while exactly 1000 m still shows as "1000m".
			if(distance > 1000 ){
				double distancek = distance/1000.0;
				business_distance.setText(BaseUtils.getTrim(distancek, "0.0")+"km");
			}else{
				business_distance.setText(distance+"m");
			}
		}
		// 评分仅用于展示，屏蔽触摸
		business_service.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the rating bar only shows the score and
				// the user cannot change it.
				return true;
			}
		});

	}
	
	
	private void callphone(){
		AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
		alert.setTitle("提示");
		alert.setMessage("你确定要拨打此号码吗?");
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The number is dialed only after the user confirms, and nothing is dialed if the
				// seller has no telephone.
				if(BaseUtils.IsNotEmpty(businessDetailEntity.telephone)){
					BaseUtils.callTelephone(businessDetailEntity.telephone, mActivity);
				}
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	AjaxCallBack<String> businessCategoryajax = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			if(JSONParser.getStringFromJsonString("status", t).equals("1")){
				String data = JSONParser.getStringFromJsonString("data", t);
				String cat = JSONParser.getStringFromJsonString("level_one_cid", data);
				if (BaseUtils.IsNotEmpty(cat)) {
					// The level-one id is looked up to get the full category; a category whose pid
					// is 0 uses its own id as the pid, so refreshBusinessInfo always sends a pid.
					entity.currentCategory.pid =  Integer.parseInt(cat);
					entity.currentCategory = applicationRealConvenient.getCidByPId(Integer.parseInt(cat));
					if(entity.currentCategory.pid == 0){
						entity.currentCategory.pid = entity.currentCategory.id;
					}
					refreshBusinessInfo(entity,cat);
				}else {
					C.showToast(mActivity, "一级分类id为空");
				}
			}else {
				String msg = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(msg)) {
					C.showToast(mActivity, msg);
				}else {
					C.showToast(mActivity, "获取数据失败");
				}
				// A status other than "1" or a network failure closes the page, because the detail
				// request cannot be built without the category.
				C.closeProgressDialog();
				finish();
			}
		};
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "数据获取失败");
			finish();
		};
	};

}
