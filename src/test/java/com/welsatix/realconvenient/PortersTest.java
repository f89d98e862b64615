/*
 * Drives the porters list, calling a porter and the porter registration form end to end against
 * the test server's JSON database, checking both what the screens show and what they write back.
 * Every list test goes through porters, which fixes the device location through system properties,
 * restarts, opens the list from the main screen's features tab and waits for an expected row
 * count. noLocation clears those properties after each test. Rows are read through the OrdersTest
 * helpers. carrier reads a carriers entry by its array index, which is not its place in the sorted
 * list.
 */
package com.welsatix.realconvenient;

import static com.welsatix.realconvenient.OrdersTest.find;
import static com.welsatix.realconvenient.OrdersTest.row;
import static com.welsatix.realconvenient.OrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welsatix.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class PortersTest extends AppTestCase {

	/** The porters' list after a start located at 解放碑. */
	private FeatrueCallHamalActivity porters(int count) throws Exception {
		// The location is set before restart and before the screens are opened, so the list is
		// fetched for this point.
		System.setProperty("baidu.location.lat", "29.557");
		System.setProperty("baidu.location.lng", "106.577");
		restart();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_footer_menu_featrue);
		click(main, R.id.fragment_featrue_callhamal);
		FeatrueCallHamalActivity list = next(main, FeatrueCallHamalActivity.class);
		// Waiting on the row count, not just on the screen opening, means the first page's
		// response is bound before the caller reads rows.
		Backend.until(() -> rows(list(list)).getCount() == count);
		return list;
	}

	private static ListView list(Activity screen) {
		return find(screen.findViewById(R.id.featrue_callhamal_pulltorefreshlistview), ListView.class);
	}

	/**
	 * The index is a position in the server's carriers array, not in the list: index 1 is the
	 * porter that these tests show in row 0.
	 */
	private JSONObject carrier(int index) {
		return server.db.optJSONArray("carriers").optJSONObject(index);
	}

	/**
	 * Runs after every test so the fixed location does not carry into later tests, which read the
	 * same JVM system properties.
	 */
	@After
	public void noLocation() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	@Test
	public void portersNearestFirstThenTheNextPages() throws Exception {
		logIn();
		// Adds nine copies of the first seeded carrier with new ids and names, an empty logo, and
		// latitudes 29.60 to 29.68 (29.60 + i/100), all farther away than the seeded three. That
		// makes twelve carriers, so the first page holds ten and the next page holds two.
		for (int i = 0; i < 9; i++) {
			server.db.getJSONArray("carriers").put(new JSONObject(carrier(0).toString()).put("ca_id", String.valueOf(10 + i)).put("ca_name", "远处" + i)
					.put("ca_lat", String.valueOf(29.60 + i / 100.0)).put("ca_logo", ""));
		}
		FeatrueCallHamalActivity screen = porters(10);
		ListView list = list(screen);
		assertEquals("王师傅", row(list, 0, R.id.featrue_item_name));
		// The nearest porter is 179m away and the second is 1.4km away, so distances under and
		// over a kilometre show in two formats.
		assertEquals("179m", row(list, 0, R.id.featrue_item_distance));
		assertEquals("业务驻点：解放碑", row(list, 0, R.id.featrue_item_place));
		assertEquals("简介：解放碑一带，随叫随到", row(list, 0, R.id.featrue_item_introduce));
		assertEquals("呼叫热度：12", row(list, 0, R.id.featrue_item_count));
		// a row scrolled onto a porter without a logo shows the default picture
		View recycled = rows(list).getView(0, null, list);
		rows(list).getView(3, recycled, list);
		assertEquals(R.drawable.item_default_bg, shadowOf(((ImageView) recycled.findViewById(R.id.featrue_item_logo)).getDrawable()).getCreatedFromResId());
		assertEquals("李师傅", row(list, 1, R.id.featrue_item_name));
		assertEquals("1.4km", row(list, 1, R.id.featrue_item_distance));
		assertEquals("陈师傅", row(list, 2, R.id.featrue_item_name));
		// Row 3 is the nearest added carrier, 远处0 at latitude 29.60, so all three seeded carriers
		// sort ahead of every added one.
		assertEquals("远处0", row(list, 3, R.id.featrue_item_name));

		click(screen, R.id.loadMoreView);
		// The second page brings the last two added carriers; 远处8, at 29.68, is the farthest and
		// so lands last, at index 11.
		Backend.until(() -> rows(list).getCount() == 12);
		assertEquals("远处8", row(list, 11, R.id.featrue_item_name));
		// A third load finds nothing more: the toast appears and the count stays at twelve.
		click(screen, R.id.loadMoreView);
		untilToast("无更多棒棒儿");
		assertEquals(12, rows(list).getCount());
	}

	@Test
	public void callingAPorterCountsTheHitAndDials() throws Exception {
		logIn();
		FeatrueCallHamalActivity screen = porters(3);
		ListView list = list(screen);
		rows(list).getView(0, null, list).findViewById(R.id.featrue_item_phone).performClick();
		// Cleared after the tap on the phone button and before the confirm, so the next started
		// activity read below can only be the one that the confirm button starts.
		shadowOf(app).clearNextStartedActivities();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper before the started activity is inspected.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000011", dial.getData().toString());
		// carrier(1) is the porter in row 0, whose call heat showed 12, so one confirmed call must
		// raise ca_hits to 13 on the server.
		Backend.until(() -> carrier(1).optInt("ca_hits") == 13);
	}

	@Test
	public void registerAsAPorterWithPhotoPlaceAndAgreement() throws Exception {
		logIn();
		FeatrueCallHamalActivity screen = porters(3);
		click(screen, R.id.rightLayout);
		HamalDetailActivity form = next(screen, HamalDetailActivity.class);
		// The form shows a dialog while it loads; waiting for it to close keeps the later clicks
		// from landing during loading.
		Backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A user with no porter record sees 注册; the last test shows 确认 for a user whose record
		// loads into the form.
		assertEquals("注册", text(form, R.id.featrue_registe_hamal_btn_ok));
		click(form, R.id.featrue_registe_hamal_btn_ok);
		assertEquals("请选择头像", Backend.lastToast());

		// a picture from an app that gives no file path is refused
		click(form, R.id.featrue_registe_a_hamal_logo_layout);
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_buttom_list_lv)).performItemClick(null, 1, 1);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://photos.example/1")));
		assertEquals("图片路径不存在", Backend.lastToast());

		click(form, R.id.featrue_registe_a_hamal_logo_layout);
		ListView choices = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_buttom_list_lv);
		// Item 0 starts the camera with an output file URI in EXTRA_OUTPUT; the test writes a
		// picture to that file, then returns RESULT_OK with no data.
		choices.performItemClick(null, 0, 0);
		// Peek leaves the intent queued, so getNextStartedActivityForResult below can still return
		// it.
		Intent camera = shadowOf(form).peekNextStartedActivityForResult().intent;
		MerchantTest.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xFF64B5F6);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

		type(form, R.id.featrue_registe_hamal_name, "张三");
		type(form, R.id.featrue_registe_hamal_contact, "13800000001");
		// The form checks its fields in a fixed order: logo, then address, then agreement. Each
		// click is made with only the earlier fields filled, so each message is reached in turn.
		click(form, R.id.featrue_registe_hamal_btn_ok);
		assertEquals("请选择常驻地址", Backend.lastToast());
		// The location is moved before the map picker opens, and the MerchantTest helper completes
		// the pick.
		System.setProperty("baidu.location.lat", "29.5566");
		System.setProperty("baidu.location.lng", "106.5775");
		click(form, R.id.featrue_rigiste_hamal_detail_address_select);
		MerchantTest.pickOnTheMap(form);
		type(form, R.id.featrue_registe_hamal_identity, "500103199001010011");
		type(form, R.id.featrue_registe_hamal_home_address, "重庆市江北区");
		type(form, R.id.featrue_registe_hamal_introduction, "江北一带搬运");
		click(form, R.id.featrue_registe_hamal_btn_ok);
		assertEquals("请先阅读条款", Backend.lastToast());
		click(form, R.id.featrue_registe_hamal_agreement_cb);
		click(form, R.id.featrue_registe_hamal_btn_ok);
		Backend.until(form::isFinishing);
		assertEquals("注册成功", Backend.lastToast());

		JSONObject mine = server.find("carriers", "uid", 1);
		assertEquals("张三", mine.getString("ca_name"));
		// The saved place comes from the map pick, not from the typed home address; ca_lat repeats
		// the latitude from the first half of ca_workplace.
		assertEquals("29.56010,106.57020", mine.getString("ca_workplace"));
		assertEquals("29.5601", mine.getString("ca_lat"));
		assertEquals("江北一带搬运", mine.getString("ca_desc"));
		// The camera picture was uploaded, so the logo is a URL under the upload path, not a local
		// file.
		assertTrue(mine.getString("ca_logo").startsWith("http://www.app-gateway.example/files/upload"));
	}

	@Test
	public void theRegistrationOpensFilledAndKeepsTheChanges() throws Exception {
		// Logs in as the second seeded user by setting the user info directly, without the login
		// screen, then opens the form on its own.
		app.setUserInfo(com.welsatix.common.JSONParser.JSON2Object(server.db.getJSONArray("users").getJSONObject(1).toString(), UserInfo.class));
		HamalDetailActivity form = Robolectric.buildActivity(HamalDetailActivity.class).setup().get();
		// The button turns to 确认 once the existing record has loaded, which shows that the fields
		// are filled.
		Backend.until(() -> "确认".equals(text(form, R.id.featrue_registe_hamal_btn_ok)));
		assertEquals("我要当棒棒儿", text(form, R.id.titleView));
		assertEquals("王师傅", text(form, R.id.featrue_registe_hamal_name));
		assertEquals("解放碑", text(form, R.id.featrue_registe_hamal_address));
		// Read before saving, to check that an edit without a new photo keeps the stored logo.
		String logo = carrier(1).getString("ca_logo");
		type(form, R.id.featrue_registe_hamal_introduction, "解放碑、较场口一带");
		// The agreement must be ticked again for an edit.
		click(form, R.id.featrue_registe_hamal_agreement_cb);
		click(form, R.id.featrue_registe_hamal_btn_ok);
		Backend.until(form::isFinishing);
		assertEquals("修改成功", Backend.lastToast());
		assertEquals("解放碑、较场口一带", carrier(1).getString("ca_desc"));
		assertEquals("王师傅", carrier(1).getString("ca_name"));
		assertEquals(logo, carrier(1).getString("ca_logo"));
	}
}
