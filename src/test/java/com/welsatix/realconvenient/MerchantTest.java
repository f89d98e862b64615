package com.welsatix.realconvenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welsatix.customview.MyCamreaGridView;
import com.welsatix.customview.WheelView;
import com.welsatix.realconvenient.usercenter.UpdateBusinessInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class MerchantTest extends AppTestCase {

	/** The device's picture gallery: content://media/…/N is the picture file N. */
	public static class Gallery extends ContentProvider {
		/**
		 * Folder that query resolves picture numbers against. It is static because Robolectric
		 * builds the provider itself, so a test sets it before setupContentProvider and the first
		 * query. If it is left null, new File(null, "1.png") gives the bare relative name 1.png.
		 */
		static File dir;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { new File(dir, uri.getLastPathSegment() + ".png").getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as PNG, matching the format picture writes.
			return "image/png";
		}

		/**
		 * Writes do nothing here: insert gives no URI, and delete and update report zero rows
		 * changed.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void noLocation() {
		// System properties live for the whole JVM, so without this a location set by one test
		// would reach the map screens of the next.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		System.clearProperty("baidu.location.address");
	}

	static void picture(File file, int color) throws Exception {
		// A 40 by 30 ARGB_8888 bitmap filled with the given colour, such as 0xFFE57373 for the
		// camera shot.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates missing folders such as cache/gallery first, since FileOutputStream throws
		// FileNotFoundException when the parent folder is absent.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A vertical drag over the wheel by whole rows, as a finger would turn it. */
	private static void turn(WheelView wheel, int rows) {
		// A row is taken as a fifth of the wheel's height, and the finger starts at the centre. On
		// a 250 px wheel, turn(wheel, 1) drags from y 125 up to y 75, and a negative count drags
		// downward. An unmeasured wheel has height 0, so the drag moves nothing.
		float row = wheel.getHeight() / 5f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		// Down, move and up carry event times 0, 10 and 20 ms, and the up lands where the move
		// ended, so the gesture finishes at the dragged position.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - rows * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y - rows * row, 0));
	}

	/** On the map picker `form` started: once located, taps 29.5601,106.5702 and confirms. */
	static void pickOnTheMap(Activity form) {
		pick(form, SelectAddressFromMapActivity.class, map -> {
			// Waits until the container holds exactly one child before casting it to MapView;
			// before that, getChildAt(0) could be null.
			Backend.until(() -> ((ViewGroup) map.findViewById(R.id.mapview_layout)).getChildCount() == 1);
			MapView mapView = (MapView) ((ViewGroup) map.findViewById(R.id.mapview_layout)).getChildAt(0);
			// The test waits for the map's info window before tapping, taking it as the sign that
			// the location has been shown.
			Backend.until(() -> mapView.getMap().getInfoWindow() != null);
			// A simulated tap; the form later shows these coordinates as 29.56010,106.57020.
			mapView.getMap().performClick(new LatLng(29.5601, 106.5702));
			Backend.until(() -> true);
			// Confirm sets the picker's result, which pick then hands back to form.
			click(map, R.id.map_comit_btn);
		});
	}

	/** Starts what `from` asked for a result, lets `act` work the picker, and hands its result back. */
	static <T extends Activity> T pick(Activity from, Class<T> picker, java.util.function.Consumer<T> act) {
		// Peeking leaves the start queued. Its IntentForResult carries the request code that
		// receiveResult must match against the caller's startActivityForResult.
		ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
		T screen = next(from, picker);
		act.accept(screen);
		// Delivers whatever the picker set with setResult. A picker that set nothing gives
		// RESULT_CANCELED and a null intent, so from sees a cancel.
		shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/**
	 * Logs in, opens the member tab's info entry, chooses row 2 of the type list and routes that
	 * choice back to main by hand, the same steps pick takes. It returns the business form that
	 * main then starts, which the test checks asks for a licence number.
	 */
	private PrefectBusinessInfoActivity registerAsCompany() {
		logIn();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.main_footer_menu_my_info);
		click(main.get(), R.id.prefect_info);
		ShadowActivity.IntentForResult typeRequest = shadowOf(main.get()).peekNextStartedActivityForResult();
		SelectPrefectInfoTypeActivity type = next(main.get(), SelectPrefectInfoTypeActivity.class);
		ListView types = (ListView) type.findViewById(R.id.select_type_listview);
		// The row is built through the adapter and clicked directly, so its own click listener
		// records the choice before confirm.
		types.getAdapter().getView(2, null, types).performClick();
		click(type, R.id.select_condition_ok);
		shadowOf(main.get()).receiveResult(typeRequest.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		return next(main.get(), PrefectBusinessInfoActivity.class);
	}

	@Test
	public void registerABusinessThenUploadItsPhotos() throws Exception {
		PrefectBusinessInfoActivity form = registerAsCompany();
		assertEquals("营业执照号", text(form, R.id.perfect_business_license_title));
		type(form, R.id.perfect_business_name, "张三家政");
		type(form, R.id.perfect_business_license, "91500103MA5U000001");
		type(form, R.id.perfect_business_contact_person, "张三");
		type(form, R.id.perfect_business_contact_telephone, "023-6123");
		// The unticked agreement is refused first, even though category, region, address and price
		// are still empty. Only once it is ticked does the required-fields check answer.
		click(form, R.id.perfect_next);
		assertEquals("请先阅读并同意商家入驻协议", Backend.lastToast());
		click(form, R.id.prefect_business_agree_cb);
		click(form, R.id.perfect_next);
		assertEquals("完善资料必填项不能为空!", Backend.lastToast());

		click(form, R.id.perfect_business_category);
		pick(form, SelectBusinessCategoryActivity.class, picker -> {
			// Turns the second category wheel by one row; the seller row later stores that
			// category's name.
			turn((WheelView) picker.findViewById(R.id.select_business_category_2), 1);
			click(picker, R.id.select_date_time_ok);
		});
		click(form, R.id.perfect_business_at_address);
		pick(form, SelectRegionCategoryActivity.class, picker -> {
			// Turns the first and third region wheels by one row each; the stored city_name
			// reflects both turns.
			turn((WheelView) picker.findViewById(R.id.select_region_category_1), 1);
			turn((WheelView) picker.findViewById(R.id.select_region_category_3), 1);
			click(picker, R.id.select_date_time_ok);
		});
		// Unlike theMapConfirmsOnlyANamedPlace, an address is set too, so the picker has a named
		// place and its confirm is accepted.
		System.setProperty("baidu.location.lat", "29.5566");
		System.setProperty("baidu.location.lng", "106.5775");
		System.setProperty("baidu.location.address", "中国重庆市渝中区民权路");
		click(form, R.id.perfect_business_detail_address_select);
		pickOnTheMap(form);
		// The field shows the tapped coordinates to five decimals: 29.5601 becomes 29.56010.
		assertEquals("29.56010,106.57020", text(form, R.id.perfect_business_detail_address));

		// 023-6123 was never checked, because the earlier submits failed before reaching it. A
		// four-digit number is now refused and an 11-digit mobile number accepted.
		type(form, R.id.perfect_business_contact_telephone, "0123");
		click(form, R.id.perfect_next);
		assertEquals("联系电话号码格式不正确!", Backend.lastToast());
		type(form, R.id.perfect_business_contact_telephone, "13800000001");
		// A price of 5 is refused for not exceeding 10, and 20 passes.
		type(form, R.id.perfect_business_service_price, "5");
		click(form, R.id.perfect_next);
		assertEquals("服务价格须大于10元", Backend.lastToast());
		type(form, R.id.perfect_business_service_price, "20");
		click(form, R.id.perfect_next);
		Backend.until(form::isFinishing);
		// The seeded sellers fill indices 0 to 5 (editABusinessKeepsItsIdAndItsPhotos counts six),
		// so the new seller is appended at index 6 with status 0. Its lat is stored unpadded as
		// 29.5601, and user 0's is_seller becomes 3.
		JSONObject seller = server.db.getJSONArray("sellers").getJSONObject(6);
		assertEquals("张三家政", seller.getString("companyname"));
		assertEquals(0, seller.getInt("status"));
		assertEquals("月嫂保姆", seller.getJSONArray("category_info").getJSONObject(0).getString("name"));
		assertEquals("重庆市 重庆市 江北区", seller.getJSONArray("city_info").getJSONObject(0).getString("city_name"));
		assertEquals("29.5601", seller.getString("lat"));
		assertEquals(3, server.db.getJSONArray("users").getJSONObject(0).getInt("is_seller"));

		// The upload screen is the one the form started as it finished.
		PrefectInfoUploadImagesActivity upload = next(form, PrefectInfoUploadImagesActivity.class);
		assertEquals("身份证正反面/工商营业执照：", text(upload, R.id.upload_images_type_title));
		click(upload, R.id.upload_images_btn);
		assertEquals("点击返回可跳过上传图片", Backend.lastToast());
		// the camera writes the picture where it was asked to
		click(upload, R.id.collect_business_info_image_take_a_picture_home);
		Intent camera = shadowOf(upload).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output extra is a file URI whose path is where the test writes the PNG. The result
		// then comes back RESULT_OK with a null intent, so only that file carries the picture.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xFFE57373);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// two pictures from the gallery, then one removed again
		Gallery.dir = new File(upload.getCacheDir(), "gallery");
		Robolectric.setupContentProvider(Gallery.class, "media");
		// Each round writes N.png before choosing it, then answers the GET_CONTENT request with
		// the URI ending in N.
		for (int i = 1; i <= 2; i++) {
			picture(new File(Gallery.dir, i + ".png"), 0xFF64B5F6);
			click(upload, R.id.collect_business_info_image_select_from_photo);
			Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
			shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
		}
		// The gallery grid counts only the two gallery pictures; the camera picture is not among
		// them.
		MyCamreaGridView album = (MyCamreaGridView) ((ViewGroup) upload.findViewById(R.id.detail_photo_list_hor)).getChildAt(0);
		assertEquals(2, album.getAdapter().getCount());
		// Deleting row 1 leaves one picture. The grid is looked up again from its container, so
		// the count holds even if the screen replaced the grid.
		album.getAdapter().getView(1, null, album).findViewById(R.id.delete_imgview).performClick();
		assertEquals(1, ((MyCamreaGridView) ((ViewGroup) upload.findViewById(R.id.detail_photo_list_hor)).getChildAt(0)).getAdapter().getCount());

		click(upload, R.id.upload_images_btn);
		Backend.until(upload::isFinishing);
		assertEquals("添加商家信息成功!", Backend.lastToast());
		seller = server.db.getJSONArray("sellers").getJSONObject(6);
		// One gallery photo survives the delete, and logo holds a URL under the server's upload
		// path.
		assertEquals(1, seller.getJSONArray("photo_info").length());
		assertTrue(seller.getString("logo").startsWith("http://www.app-gateway.example/files/upload"));
	}

	@Test
	public void theMapConfirmsOnlyANamedPlace() {
		// No location property is set here, because noLocation cleared them, so confirm only
		// reports that the address is still being fetched.
		SelectAddressFromMapActivity unlocated = Robolectric.buildActivity(SelectAddressFromMapActivity.class).setup().get();
		click(unlocated, R.id.map_comit_btn);
		assertEquals("正在获取地址,请稍后...", Backend.lastToast());

		// Coordinates are set but no address. Even after locating and a tap, confirm is refused
		// and the screen stays open.
		System.setProperty("baidu.location.lat", "29.5566");
		System.setProperty("baidu.location.lng", "106.5775");
		SelectAddressFromMapActivity map = Robolectric.buildActivity(SelectAddressFromMapActivity.class).setup().get();
		Backend.until(() -> ((ViewGroup) map.findViewById(R.id.mapview_layout)).getChildCount() == 1);
		MapView mapView = (MapView) ((ViewGroup) map.findViewById(R.id.mapview_layout)).getChildAt(0);
		Backend.until(() -> mapView.getMap().getInfoWindow() != null);
		mapView.getMap().performClick(new LatLng(29.5601, 106.5702));
		// Drops the first screen's toast so that lastToast can only be the one this confirm shows.
		org.robolectric.shadows.ShadowToast.reset();
		click(map, R.id.map_comit_btn);
		assertEquals("正在获取地址,请稍后...", Backend.lastToast());
		assertFalse(map.isFinishing());
	}

	@Test
	public void aCertificateAloneIsUploaded() throws Exception {
		// Logs in as users row 1, parsed from its JSON into UserInfo.
		app.setUserInfo(com.welsatix.common.JSONParser.JSON2Object(server.db.getJSONArray("users").getJSONObject(1).toString(), com.welsatix.entity.UserInfo.class));
		com.welsatix.entity.BusinessInfomation business = new com.welsatix.entity.BusinessInfomation();
		business.id = 5;
		// The static entity must be set before the screen is built. Only id 5 is filled in, the
		// seller the upload is checked against.
		PrefectInfoUploadImagesActivity.entity = business;
		PrefectInfoUploadImagesActivity upload = Robolectric.buildActivity(PrefectInfoUploadImagesActivity.class).setup().get();
		Gallery.dir = new File(upload.getCacheDir(), "gallery");
		Robolectric.setupContentProvider(Gallery.class, "media");
		picture(new File(Gallery.dir, "1.png"), 0xFF81C784);
		// Uses the certificate button alone, answered with gallery picture 1, so no camera or
		// gallery photo is added.
		click(upload, R.id.collect_business_info_image_select_from_photo_certificate);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		click(upload, R.id.upload_images_btn);
		Backend.until(upload::isFinishing);
		assertEquals(1, server.find("sellers", "id", 5).getJSONArray("show_photo").length());
	}

	@Test
	public void editABusinessKeepsItsIdAndItsPhotos() throws Exception {
		// the editor opens empty when no business was handed to it
		UpdateBusinessInfoActivity.entity = null;
		assertEquals("", text(Robolectric.buildActivity(UpdateBusinessInfoActivity.class).setup().get(), R.id.perfect_business_name));

		app.setUserInfo(com.welsatix.common.JSONParser.JSON2Object(server.db.getJSONArray("users").getJSONObject(1).toString(), com.welsatix.entity.UserInfo.class));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.main_footer_menu_my_info);
		click(main.get(), R.id.prefect_info);
		// Waits until the tap has started a screen before peeking at its request.
		Backend.until(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		ShadowActivity.IntentForResult request = shadowOf(main.get()).peekNextStartedActivityForResult();
		SelectPrefectInfoTypeActivity mine = next(main.get(), SelectPrefectInfoTypeActivity.class);
		ListView sellers = (ListView) mine.findViewById(R.id.select_type_listview);
		// User row 1 owns two sellers.
		assertEquals(2, sellers.getAdapter().getCount());
		// the newest first: the one still waiting for review cannot be edited
		click(mine, R.id.select_condition_ok);
		assertEquals("新开保洁（审核中）还未审核，请耐心等待...", Backend.lastToast());
		// Row 1, the older and already reviewed seller, is chosen and confirmed.
		sellers.getAdapter().getView(1, null, sellers).performClick();
		click(mine, R.id.select_condition_ok);
		shadowOf(main.get()).receiveResult(request.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
		UpdateBusinessInfoActivity edit = next(main.get(), UpdateBusinessInfoActivity.class);
		assertEquals("修改资料详情", text(edit, R.id.titleView));
		assertEquals("解放碑家电维修", text(edit, R.id.perfect_business_name));
		type(edit, R.id.perfect_business_name, "解放碑家电维修中心");
		click(edit, R.id.update_business_agree_cb);
		click(edit, R.id.perfect_next);
		Backend.until(edit::isFinishing);
		JSONObject seller = server.db.getJSONArray("sellers").getJSONObject(1);
		// Editing updates index 1 in place: it keeps id 2, six sellers remain, and status becomes
		// 1, not the 0 a new sign-up gets.
		assertEquals(2, seller.getInt("id"));
		assertEquals("解放碑家电维修中心", seller.getString("companyname"));
		assertEquals(1, seller.getInt("status"));
		assertEquals(6, server.db.getJSONArray("sellers").length());
		PrefectInfoUploadImagesActivity upload = next(edit, PrefectInfoUploadImagesActivity.class);
		// The edit's upload screen shows the seller's existing photos in the home list.
		assertEquals(View.VISIBLE, upload.findViewById(R.id.detail_photo_list_home).getVisibility());

		// The type screen is still alive, and its add button opens the blank sign-up form instead.
		click(mine, R.id.add_new_business_info);
		assertEquals(PrefectBusinessInfoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}
}
