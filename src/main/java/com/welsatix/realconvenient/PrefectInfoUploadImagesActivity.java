/*
 * Collects three groups of images for the business record held in the static entity: one head
 * image stored as the logo, a detail album, and certificate photos. Each group has its own path
 * list, its own grid view and a pair of camera and album buttons. Picker results come back through
 * onActivityResult and are routed by request code to the matching refresh method, which adds a
 * compressed copy and rebinds the grid. The upload button either saves the entity and its image
 * paths to the local database, when the cache option is ticked, or sends the new images and a
 * '#'-joined list of removed server image ids through ConnectManager.
 */
package com.welsatix.realconvenient;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.welsatix.common.CacheM;
import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.customview.MyCamreaGridView;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CertificateImageInfo;
import com.welsatix.entity.ImageInfo;
import com.welsatix.entity.UserInfo;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: PrefectInfoUploadImagesActivity.java
 * @Package com.welsatix.realconvenient
 * @Description: 上传头像和证件照
 */

public class PrefectInfoUploadImagesActivity extends DataBaseActivity{
	/**
	 * Static handle to the open activity. It is set in onCreate and reset to null in onDestroy, so
	 * it is null whenever no instance is alive.
	 */
	public static PrefectInfoUploadImagesActivity instance = null;
	/**
	 * Business record being edited, assigned by the caller before launch. initWidget seeds the
	 * three lists from it, and the upload handler writes entity.username without a null check, so
	 * it must be non-null by the time upload is pressed.
	 */
	public static BusinessInfomation entity = null;
	/**
	 * Each camera/album pair of codes names one target list, and onActivityResult uses the code
	 * alone to decide where a returned image goes.
	 */
	public static final int REQUEST_HOME_CAMERA = 171;//拍照
	public static final int REQUEST_HOME_ALBUM = 172;//相册
	public static final int REQUEST_DETAIL_CAMERA = 173;
	public static final int REQUEST_DETAIL_ALBUM = 174;
	public static final int REQUEST_CERTIFICATE_CAMERA = 175;
	public static final int REQUEST_CERTIFICATE_ALBUM = 176;
	private TextView collect_business_info_add_cache = null;
	private TextView collect_business_info_image_take_a_picture_home = null;
	private TextView collect_business_info_image_select_from_photo_home = null;
	private TextView collect_business_info_image_take_a_picture = null;
	private TextView collect_business_info_image_select_from_photo = null;
	private TextView collect_business_info_image_take_a_picture_certificate = null;
	private TextView collect_business_info_image_select_from_photo_certificate = null;
	private TextView upload_images_type_title;
	/**
	 * Set by opentCamera to the file the camera is told to write, because the camera result
	 * carries no path. It is reused to hold the resolved file path of an album pick.
	 */
	public String cameraImagePath = "";
	private LinearLayout detail_photo_list_home = null;
	private LinearLayout detail_photo_list_home_hor;
	private MyCamreaGridView upload_image_girdview_home = null;
	private LinearLayout detail_photo_list = null;
	private LinearLayout detail_photo_list_hor;
	private MyCamreaGridView upload_image_girdview = null;
	private LinearLayout detail_photo_list_certificate = null;
	private LinearLayout detail_photo_list_certificate_hor;
	private MyCamreaGridView upload_image_girdview_certificate = null;
	/**
	 * Holds at most one path, because both head-image buttons refuse once the size reaches 1.
	 */
	private ArrayList<String> uploadImages_home = new ArrayList<String>();
	/**
	 * Entries seeded from the entity are server URLs; entries added later are local compressed
	 * paths, and the upload branch tells the two apart by "http:/".
	 */
	private ArrayList<String> uploadImages_album = new ArrayList<String>();
	/**
	 * Removed-image id string built on the first upload press and reused on later presses; null
	 * until then.
	 */
	private String pic_str = null;
	private ArrayList<String> uploadImages_certificate = new ArrayList<String>();
	private Button upload_images_btn = null;
	/**
	 * Toggled by the cache checkbox; when true, upload stores locally instead of calling the
	 * server.
	 */
	private boolean isAddCache = false;
	private Dao<ImageInfo, Integer> imageInfoDao = null;
	private Dao<CertificateImageInfo, Integer> CertificateImageInfoDao = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already has this
		// layout's views available.
		setContentView(R.layout.upload_images_view);
		super.onCreate(savedInstanceState);
		// These DAOs write the child image rows that reference the cached business row through
		// cid.
		imageInfoDao=ormOpearationDao.getDao(ImageInfo.class);
		CertificateImageInfoDao=ormOpearationDao.getDao(CertificateImageInfo.class);
		// instance is published only after the DAOs are ready.
		instance = this;
		initWidget();
	}

	private void initWidget() {
		initBack();
		titleView.setText("上传图片");
		collect_business_info_add_cache = (TextView) findViewById(R.id.collect_business_info_add_cache);
		collect_business_info_image_take_a_picture_home = (TextView) findViewById(R.id.collect_business_info_image_take_a_picture_home);
		collect_business_info_image_select_from_photo_home = (TextView) findViewById(R.id.collect_business_info_image_select_from_photo_home);
		collect_business_info_image_take_a_picture = (TextView) findViewById(R.id.collect_business_info_image_take_a_picture);
		collect_business_info_image_select_from_photo = (TextView) findViewById(R.id.collect_business_info_image_select_from_photo);
		collect_business_info_image_take_a_picture_certificate = (TextView) findViewById(R.id.collect_business_info_image_take_a_picture_certificate);
		collect_business_info_image_select_from_photo_certificate = (TextView) findViewById(R.id.collect_business_info_image_select_from_photo_certificate);
		detail_photo_list_home = (LinearLayout) findViewById(R.id.detail_photo_list_home);
		detail_photo_list_home_hor = (LinearLayout) findViewById(R.id.detail_photo_list_home_hor);
		// Grids are created in code rather than inflated, and each is inserted into its horizontal
		// container further down.
		upload_image_girdview_home = new MyCamreaGridView(mActivity,80);
		detail_photo_list_certificate = (LinearLayout) findViewById(R.id.detail_photo_list_certificate);
		detail_photo_list_certificate_hor = (LinearLayout) findViewById(R.id.detail_photo_list_certificate_hor);
		upload_image_girdview_certificate = new MyCamreaGridView(mActivity,80);
		detail_photo_list = (LinearLayout) findViewById(R.id.detail_photo_list);
		detail_photo_list_hor = (LinearLayout) findViewById(R.id.detail_photo_list_hor);
		upload_image_girdview = new MyCamreaGridView(mActivity,80);
		upload_images_btn = (Button) findViewById(R.id.upload_images_btn);
		upload_images_type_title = (TextView) findViewById(R.id.upload_images_type_title);
		upload_images_btn.setOnClickListener(onClickListener);
		collect_business_info_add_cache.setOnClickListener(onClickListener);
		collect_business_info_image_take_a_picture_home.setOnClickListener(onClickListener);
		collect_business_info_image_select_from_photo_home.setOnClickListener(onClickListener);
		collect_business_info_image_take_a_picture_certificate.setOnClickListener(onClickListener);
		collect_business_info_image_select_from_photo_certificate.setOnClickListener(onClickListener);
		collect_business_info_image_take_a_picture.setOnClickListener(onClickListener);
		collect_business_info_image_select_from_photo.setOnClickListener(onClickListener);
		upload_image_girdview.setDeleteImagePathListener(deleteImagePathListener);
		upload_image_girdview_home.setDeleteImagePathListener(deleteImagePathListenerHome);
		upload_image_girdview_certificate.setDeleteImagePathListener(deleteImagePathListenerCertificate);
		
		// The limits shown in these labels (1, 5 and 10) are fixed text, separate from the limits
		// the click handler checks.
		String images_six = resources.getString(R.string.collect_business_info_image_select_from_photo) + BaseUtils.getColorHtmlText("(限5张)", "#FD0504");
		String images_one = resources.getString(R.string.collect_business_info_image_select_from_photo) + BaseUtils.getColorHtmlText("(限1张)", "#FD0504");
		String images_ten = resources.getString(R.string.collect_business_info_image_select_from_photo) + BaseUtils.getColorHtmlText("(限10张)", "#FD0504");
		collect_business_info_image_select_from_photo_home.setText(Html.fromHtml(images_one));
		collect_business_info_image_select_from_photo.setText(Html.fromHtml(images_six));
		collect_business_info_image_select_from_photo_certificate.setText(Html.fromHtml(images_ten));
		
		// The title is replaced only for is_seller values 2 and 3; any other value keeps the
		// layout's own text.
		if(applicationRealConvenient.getUserInfo().is_seller==2){
			upload_images_type_title.setText("身份证正反面/资质执照：");
		}else if(applicationRealConvenient.getUserInfo().is_seller==3){
			upload_images_type_title.setText("身份证正反面/工商营业执照：");
		}
		
		// The child-count guard adds each grid only once, so the list is seeded only while its
		// container is still empty.
		if (detail_photo_list_home_hor.getChildCount() <= 0) {
			detail_photo_list_home_hor.addView(upload_image_girdview_home);
			// A non-empty logo becomes the single head entry, and the head buttons then refuse new
			// pictures until it is deleted from the grid.
			if(entity!=null&&BaseUtils.IsNotEmpty(entity.logo)){
				uploadImages_home.add(entity.logo);
				upload_image_girdview_home.setAdapter(uploadImages_home, true);
				detail_photo_list_home.setVisibility(View.VISIBLE);
			}
		}
		if (detail_photo_list_certificate_hor.getChildCount() <= 0) {
			detail_photo_list_certificate_hor.addView(upload_image_girdview_certificate);
			// Certificate URLs are seeded from show_photo; getDeleteShowImageIDString later
			// compares against them to find removals.
			if(entity!=null&&entity.show_photo!=null){
				for (ImageInfo image : entity.show_photo) {
					uploadImages_certificate.add(image.url);
				}
				upload_image_girdview_certificate.setAdapter(uploadImages_certificate, true);
				detail_photo_list_certificate.setVisibility(View.VISIBLE);
			}
		}
		if (detail_photo_list_hor.getChildCount() <= 0) {
			detail_photo_list_hor.addView(upload_image_girdview);
			// Album URLs are seeded from imageInfos, the baseline that getDeleteImageIDString
			// compares against.
			if(entity!=null&&entity.imageInfos!=null){
				for (ImageInfo image : entity.imageInfos) {
					uploadImages_album.add(image.url);
				}
				upload_image_girdview.setAdapter(uploadImages_album, true);
				detail_photo_list.setVisibility(View.VISIBLE);
			}
		}
	
	}
	
	//获取删除的图片ID,以#隔开
	private String getDeleteImageIDString() {
		// Returns "" when the entity has no imageInfos. Otherwise every server image whose url is
		// still in the album list counts as kept, and the ids of the rest are joined with '#'.
		// Example: ids 11, 12 and 13 with urls a, b and c, and an album list of [a, /local/x.jpg],
		// gives "12#13".
		String delete_Id_String = "";
		if (entity!= null&&entity.imageInfos != null && entity.imageInfos.size() > 0) {
			if (uploadImages_album == null && uploadImages_album.size() == 0) {
				for (int i = 0; i < entity.imageInfos.size(); i++) {
					if (i == 0) {
						delete_Id_String =delete_Id_String + entity.imageInfos.get(i).id;
					} else {
						delete_Id_String =delete_Id_String +"#"+ entity.imageInfos.get(i).id;
					}
				}
			} else {
				// Kept images are gathered first and removed after both loops, so
				// entity.imageInfos is not changed while it is being iterated.
				ArrayList<ImageInfo>hasImage = new ArrayList<ImageInfo>();
				for (int i = 0; i < entity.imageInfos.size(); i++) {
					for (int j = 0; j < uploadImages_album.size(); j++) {
						if (BaseUtils.IsNotEmpty(entity.imageInfos.get(i).url)&&entity.imageInfos.get(i).url.equals(uploadImages_album.get(j))) {
							hasImage.add(entity.imageInfos.get(i));
						}
					}
				}
				// Side effect: entity.imageInfos is left holding only the removed images; the
				// upload branch then replaces it with a new list.
				entity.imageInfos.removeAll(hasImage);
				for (int i = 0; i < entity.imageInfos.size(); i++) {
					if (i == 0) {
						delete_Id_String = delete_Id_String +entity.imageInfos.get(i).id;
					} else {
						delete_Id_String =delete_Id_String +"#"+ entity.imageInfos.get(i).id;
					}
				}
			}
		}
		LG.e(getClass(), "delete_Id_String--->"+delete_Id_String);
		return delete_Id_String;
	}
	
	//获取删除的证件图片ID,以#隔开
	private String getDeleteShowImageIDString() {
		// Same matching as getDeleteImageIDString, applied to show_photo and the certificate list.
		// Example: ids 7 and 8, with only 8's url still listed, gives "7".
		String delete_Id_String = "";
		if (entity!= null&&entity.show_photo != null && entity.show_photo.size() > 0) {
			if (uploadImages_certificate == null && uploadImages_certificate.size() == 0) {
				for (int i = 0; i < entity.show_photo.size(); i++) {
					if (i == 0) {
						delete_Id_String =delete_Id_String + entity.show_photo.get(i).id;
					} else {
						delete_Id_String =delete_Id_String +"#"+ entity.show_photo.get(i).id;
					}
				}
			} else {
				ArrayList<ImageInfo>hasImage = new ArrayList<ImageInfo>();
				for (int i = 0; i < entity.show_photo.size(); i++) {
					for (int j = 0; j < uploadImages_certificate.size(); j++) {
						if (BaseUtils.IsNotEmpty(entity.show_photo.get(i).url)&&entity.show_photo.get(i).url.equals(uploadImages_certificate.get(j))) {
							hasImage.add(entity.show_photo.get(i));
						}
					}
				}
				// Side effect: show_photo is left holding only the removed certificate images
				// until the upload branch replaces it.
				entity.show_photo.removeAll(hasImage);
				for (int i = 0; i < entity.show_photo.size(); i++) {
					if (i == 0) {
						delete_Id_String = delete_Id_String +entity.show_photo.get(i).id;
					} else {
						delete_Id_String =delete_Id_String +"#"+ entity.show_photo.get(i).id;
					}
				}
			}
		}
		LG.e(getClass(), "delete_Id_String--->"+delete_Id_String);
		return delete_Id_String;
	}
	
	/**
	 * @param opentType 请求码
	 * @Description 启动相机拍照
	 */
	public void opentCamera(int opentType) {
		//启动相机程序  
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		// The timestamp in the name gives each capture its own file under IMAGE_PATH. EXTRA_OUTPUT
		// makes the camera write the full image there instead of returning it.
		File file =new File(IMAGE_PATH, "mxsj_" + System.currentTimeMillis() + ".jpg");
		Uri mOutPutFileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,mOutPutFileUri);
		// Stored before launch because onActivityResult reads it to learn where the photo was
		// written.
		cameraImagePath = file.getAbsolutePath();
		startActivityForResult(intent, opentType);  
	}
	
	/**
	 * @param requestCode
	 * @Description: 从相册选择图片
	 */
	public void selectImagesFromAlbum(int requestCode) {
		// Asks for any openable image; the returned content Uri is turned into a file path in
		// onActivityResult.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT); 
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * A delete removes the first entry equal to path. An add stores CacheM's compressed copy path
	 * rather than the original, so grid deletions report that compressed path. The grid is rebound
	 * after every change, and the section is hidden once the list is empty.
	 */
	public void refreshUploadImageListHome(String path, boolean isdelete) {
		if (uploadImages_home != null) {
			if (isdelete) {
				uploadImages_home.remove(path);
			} else {
				uploadImages_home.add(CacheM.getCompressImagePath(mActivity, path));
			}
			upload_image_girdview_home.setAdapter(uploadImages_home, true);
			if (uploadImages_home.size() > 0) {
				detail_photo_list_home.setVisibility(View.VISIBLE);
			} else {
				detail_photo_list_home.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Certificate counterpart of refreshUploadImageListHome, with the same compressed-path and
	 * visibility rules.
	 */
	public void refreshCertificateUploadImageList(String path, boolean isdelete) {
		if (uploadImages_certificate != null) {
			if (isdelete) {
				uploadImages_certificate.remove(path);
			} else {
				uploadImages_certificate.add(CacheM.getCompressImagePath(mActivity, path));
			}
			upload_image_girdview_certificate.setAdapter(uploadImages_certificate, true);
			if (uploadImages_certificate.size() > 0) {
				detail_photo_list_certificate.setVisibility(View.VISIBLE);
			} else {
				detail_photo_list_certificate.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Album counterpart of refreshUploadImageListHome, with the same compressed-path and
	 * visibility rules.
	 */
	public void refreshUploadImageList(String path, boolean isdelete) {
		if (uploadImages_album != null) {
			if (isdelete) {
				uploadImages_album.remove(path);
			} else {
				uploadImages_album.add(CacheM.getCompressImagePath(mActivity, path));
			}
			upload_image_girdview.setAdapter(uploadImages_album, true);
			if (uploadImages_album.size() > 0) {
				detail_photo_list.setVisibility(View.VISIBLE);
			} else {
				detail_photo_list.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each button checks its list's limit before launching a picker. Every result adds exactly one
	 * path, so a list can reach its limit but not exceed it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.collect_business_info_image_take_a_picture_home:
				if (uploadImages_home != null && uploadImages_home.size() < 1) {
					opentCamera(REQUEST_HOME_CAMERA);
				} else {
					C.showToast(mActivity,"最多只能上传1张头像!");
				}
				break;
			case R.id.collect_business_info_image_select_from_photo_home:
				if (uploadImages_home != null && uploadImages_home.size() < 1) {
					selectImagesFromAlbum(REQUEST_HOME_ALBUM);
				} else {
					C.showToast(mActivity,"最多只能上传1张头像!");
				}
				break;
			case R.id.collect_business_info_image_take_a_picture:
				// The album is bounded by C.MAX_UPLOAD_IMAGE, and the certificate list below by
				// C.MAX_SHOW_IMAGE.
				if (uploadImages_album != null && uploadImages_album.size() < C.MAX_UPLOAD_IMAGE) {
					opentCamera(REQUEST_DETAIL_CAMERA);
				} else {
					C.showToast(mActivity,"最多只能上传" +C.MAX_UPLOAD_IMAGE+ "张图片!");
				}
				break;
			case R.id.collect_business_info_image_select_from_photo:
				if (uploadImages_album != null && uploadImages_album.size() < C.MAX_UPLOAD_IMAGE) {
					selectImagesFromAlbum(REQUEST_DETAIL_ALBUM);
				} else {
					C.showToast(mActivity,"最多只能上传" +C.MAX_UPLOAD_IMAGE + "张图片!");
				}
				break;
			case R.id.collect_business_info_image_take_a_picture_certificate:
				if (uploadImages_certificate != null && uploadImages_certificate.size() < C.MAX_SHOW_IMAGE) {
					opentCamera(REQUEST_CERTIFICATE_CAMERA);
				} else {
					C.showToast(mActivity,"最多只能上传" +C.MAX_SHOW_IMAGE+ "张图片!");
				}
				break;
			case R.id.collect_business_info_image_select_from_photo_certificate:
				if (uploadImages_certificate != null && uploadImages_certificate.size() < C.MAX_SHOW_IMAGE) {
					selectImagesFromAlbum(REQUEST_CERTIFICATE_ALBUM);
				} else {
					C.showToast(mActivity,"最多只能上传" +C.MAX_SHOW_IMAGE + "张图片!");
				}
				break;
			case R.id.collect_business_info_add_cache:
				// Works as a checkbox: the flag flips and the left drawable switches to match.
				if (isAddCache) {
					isAddCache = false;
					collect_business_info_add_cache.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.uncheck_button), null, null, null);
				} else {
					isAddCache = true;
					collect_business_info_add_cache.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.checked_button), null, null, null);
				}
				break;
			case R.id.upload_images_btn:
				//合并字符串以#隔开
				// Worked out on the first press only: the upload replaces the entity's images with
				// the new ones, which have no ids.
				if (pic_str == null) {
					// Format is album ids, then '#', then certificate ids. Example: "12#13" and ""
					// give "12#13#"; with nothing removed in either group the result is "#".
					pic_str = getDeleteImageIDString()+"#"+getDeleteShowImageIDString();
				}
				
				entity.username=applicationRealConvenient.getUserInfo().username;
				// At least one image in any group is required; otherwise the handler returns with
				// a hint and nothing is sent or stored.
				if (!( uploadImages_album.size() > 0||uploadImages_home.size()==1||uploadImages_certificate.size() > 0)) {
					C.showToast(mActivity, "点击返回可跳过上传图片");
					return;
				}
				if (uploadImages_album == null) {
					uploadImages_album = new ArrayList<String>();
				}
				// The logo becomes the head path, or "" when there is no head image, which clears
				// any previous logo.
				if (uploadImages_home == null||uploadImages_home.size()==0) {
					entity.logo="";
				}else{
					entity.logo=uploadImages_home.get(0);
				}
				// false marks the record as pending; only the success callback sets it to true.
				entity.isUpload=false;
				if (isAddCache) {
					try {
						// Only one pending (isUpload false) record per account may be cached. If
						// one exists, nothing is written, but the activity still finishes.
						List<BusinessInfomation> entitys=businessInfodao.queryBuilder().where().eq("account", entity.username).and().eq("isUpload", false).query();
						if(entitys!=null&&entitys.size()>0){
							C.showToast(mActivity,"该条商家信息已经存在,请勿重复添加!");
						}else{
							businessInfodao.createOrUpdate(entity);
							// The row is read back to obtain its id, which every child image row
							// stores as cid.
							BusinessInfomation forSameIdEntity=businessInfodao.queryForSameId(entity);
							int cid=forSameIdEntity.id;
							// Every album path is cached, including server URLs, unlike the upload
							// branch, which drops them.
							for (String path:uploadImages_album) {
								ImageInfo info=new ImageInfo();
								info.img=path;
								info.cid=cid;
								imageInfoDao.create(info);
							}
							for (String path:uploadImages_certificate) {
								CertificateImageInfo info=new CertificateImageInfo();
								info.img=path;
								info.cid=cid;
								CertificateImageInfoDao.create(info);
							}
							C.showToast(mActivity,"商家信息加入缓存成功!");
						}
						// Reached both after saving and after refusing a duplicate. On
						// SQLException the activity stays open, and the return after the try skips
						// the server upload in every case.
						finish();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					return;
				} else {
					// The upload carries only new local images. Paths containing "http:/" are
					// images already on the server, and removed ones travel separately in pic_str.
					entity.imageInfos=new ArrayList<ImageInfo>();
					for (String path:uploadImages_album) {
						if(!path.contains("http:/")){
							ImageInfo info=new ImageInfo();
							info.img=path;
							entity.imageInfos.add(info);	
						}
					}
					
					// Certificate images follow the same rule into show_photo.
					entity.show_photo = new ArrayList<ImageInfo>();
					for(String path:uploadImages_certificate){
                        if(!path.contains("http:/")){
							ImageInfo info=new ImageInfo();
							info.img=path;
							entity.show_photo.add(info);
                        }
					}
					
				}
				// Both callbacks below call C.closeProgressDialog, which pairs with this call.
				C.openProgressDialog(mActivity,null,"正在上传图片...");
				SingleResultCallBack singleResultCallBack = new SingleResultCallBack(mActivity,"添加商家信息", true,"msg");
				singleResultCallBack.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {
					@Override
					public void excuteSuccess() {
						// On success the user is marked is_full=1 and saved back to the
						// application, and the local entity row is updated with isUpload true. An
						// SQLException is only printed.
						C.closeProgressDialog();
						entity.isUpload=true;
						try {
							UserInfo userInfo = applicationRealConvenient.getUserInfo();
							userInfo.is_full=1;
							applicationRealConvenient.setUserInfo(userInfo);
							businessInfodao.update(entity);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
				singleResultCallBack.setFailedAjax(new SingleResultCallBack.FailedAjax() {
					@Override
					public void excuteFailed() {
						C.closeProgressDialog();
					}
				});
				UserInfo userInfo = applicationRealConvenient.getUserInfo();
				// The input is uid and username joined by '#'; for example, uid 42 and user
				// "shop1" give "42#shop1" before being passed to C.getDesStr.
				String verify_code = C.getDesStr(userInfo.uid+"#"+applicationRealConvenient.getUserInfo().username, "YOUR_DES_KEY");
				// The entity now holds the new logo, the new image lists and the username; pic_str
				// gives the server ids to remove.
				ConnectManager.getInstance().updateBusinessImages(entity, verify_code,pic_str, singleResultCallBack);
				break;
			}
		}
	};

	/**
	 * The grid reports a removed path, and each listener sends it to its own group's refresh
	 * method with isdelete true.
	 */
	MyCamreaGridView.DeleteImagePathListener deleteImagePathListener = new MyCamreaGridView.DeleteImagePathListener() {
		@Override
		public void deletePath(String path) {
			refreshUploadImageList(path, true);
		}
	};
	MyCamreaGridView.DeleteImagePathListener deleteImagePathListenerHome = new MyCamreaGridView.DeleteImagePathListener() {
		@Override
		public void deletePath(String path) {
			refreshUploadImageListHome(path, true);
		}
	};
	MyCamreaGridView.DeleteImagePathListener deleteImagePathListenerCertificate = new MyCamreaGridView.DeleteImagePathListener() {
		@Override
		public void deletePath(String path) {
			refreshCertificateUploadImageList(path, true);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode--------requestCode", resultCode +"---------"+ requestCode);
		//相机拍照
		if (resultCode == Activity.RESULT_OK) {
			try {
				// cameraImagePath is the file chosen in opentCamera, and the request code picks
				// the list. The try catches any failure while compressing or refreshing, so a bad
				// capture is not added.
				if(requestCode == REQUEST_DETAIL_CAMERA){
					refreshUploadImageList(cameraImagePath, false);
				}
				if(requestCode == REQUEST_HOME_CAMERA){
					refreshUploadImageListHome(cameraImagePath, false);
				}
				if(requestCode == REQUEST_CERTIFICATE_CAMERA){
					refreshCertificateUploadImageList(cameraImagePath, false);
				}
				LG.e(getClass(), "拍照图片路径---->" + cameraImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//从相册获取图片
		if ((requestCode == REQUEST_DETAIL_ALBUM || requestCode == REQUEST_HOME_ALBUM || requestCode == REQUEST_CERTIFICATE_ALBUM) && resultCode == Activity.RESULT_OK) {
			// A null data intent raises a NullPointerException here, which the outer catch
			// handles.
			Uri uri = data.getData();  
			try {
				// 查询图片的真实路径  
				String[] proj = { MediaStore.Images.Media.DATA };  
				// The content Uri is resolved to a file path through the DATA column. A null
				// cursor, a missing column or an empty cursor leaves the path null, and the toast
				// below is shown.
				Cursor cursor = managedQuery(uri, proj, null, null, null);  
				int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
				try {
					cameraImagePath = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					LG.e(getClass(), "cameraImagePath===>" + cameraImagePath);
					if(BaseUtils.IsNotEmpty(cameraImagePath)){
						if(requestCode == REQUEST_DETAIL_ALBUM){
							refreshUploadImageList(cameraImagePath, false);
						}
						if(requestCode == REQUEST_HOME_ALBUM){
							refreshUploadImageListHome(cameraImagePath, false);
						}
						if(requestCode == REQUEST_CERTIFICATE_ALBUM){
							refreshCertificateUploadImageList(cameraImagePath, false);
						}
					}else {
						C.showToast(mActivity, "该图片无法正确获取,请到手机相册里面选择图片!");
					}
					LG.e(getClass(), "相册图片路径---->" + cameraImagePath);
				} catch (CursorIndexOutOfBoundsException e) {
					e.printStackTrace();
				}  
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// 获取拍照图片  
		if (requestCode == 1 && data!=null) {
			// For request code 1, the bitmap under the "data" extra is placed into a result intent
			// as "imageBitmap" with result code 20. A missing extras bundle or bitmap ends in the
			// caught NullPointerException.
			try {
				Bitmap bmp = (Bitmap) data.getExtras().get("data");  
				Intent intent = new Intent();
				intent.putExtra("imageBitmap", bmp);
				setResult(20, intent);
				if (!bmp.isRecycled()) {
					bmp.recycle();
					System.gc();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}   
		// super is called last, so the base class also sees every result after this activity has
		// handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference keeps other classes from reaching a destroyed activity
		// through instance.
		instance = null;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			//有硬件键盘
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			//没有硬件键盘
		}
		super.onConfigurationChanged(newConfig);
	}

}
