/*
 * Covers the address screens against the test backend: paged listing and its empty page, adding an
 * address with a region, editing, moving the default, deleting, and picking an address to return
 * to an order. Tests seed or empty the backend's addresses table before opening a screen. They
 * poll until the list inside the manager's layout reaches an expected row count, then check the
 * backend's stored rows by id. List helpers are shared from OrdersTest.
 */
package com.welsatix.realconvenient;

import static com.welsatix.realconvenient.OrdersTest.find;
import static com.welsatix.realconvenient.OrdersTest.row;
import static com.welsatix.realconvenient.OrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.welsatix.entity.ReceiptAdress;
import com.welsatix.realconvenient.usercenter.UserAddAddressActivity;
import com.welsatix.realconvenient.usercenter.UserAddressDetailedActivity;
import com.welsatix.realconvenient.usercenter.UserAddressManegerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AddressesTest extends AppTestCase {

	/**
	 * The list view appears inside the layout only after data arrives, so this polls for the view
	 * to exist and for its rows to reach the count; the one-element array carries the view out of
	 * the lambda.
	 */
	private static ListView addressList(UserAddressManegerActivity addresses, int count) {
		ListView[] list = new ListView[1];
		Backend.until(() -> (list[0] = find(addresses.findViewById(R.id.maneger_address_layout), ListView.class)) != null
				&& rows(list[0]).getCount() == count);
		return list[0];
	}

	/**
	 * Returns the backend row with that id, or null once it is gone, which the delete test relies
	 * on.
	 */
	private static JSONObject address(int id) throws Exception {
		return server.find("addresses", "id", id);
	}

	@Test
	public void listMyAddressesPagedOrTheNotHaveDataPage() throws Exception {
		JSONArray addresses = server.db.getJSONArray("addresses");
		// Eleven non-default copies of the first stored address, ids 10 to 20, plus the original
		// make twelve rows: a first page of ten, then two more. Row 0 is the copy with i = 10 and
		// row 11 the original default, so the list runs highest id first.
		for (int i = 0; i < 11; i++) {
			addresses.put(new JSONObject(addresses.getJSONObject(0).toString()).put("id", 10 + i).put("is_default", 0).put("address", "民权路" + i + "号"));
		}
		logIn();
		UserAddressManegerActivity manager = Robolectric.buildActivity(UserAddressManegerActivity.class).setup().get();
		assertEquals("地址管理", text(manager, R.id.titleView));
		ListView list = addressList(manager, 10);
		assertEquals("重庆市渝中区民权路10号", row(list, 0, R.id.left_city_textview));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		// A first load-more attempt with the backend unreachable must fail and bring the load-more
		// button back; only then does a real click fetch the remaining two rows.
		unreachable(() -> click(manager, R.id.loadMoreView), () -> OrdersTest.loadMoreButtonShows(list));
		click(manager, R.id.loadMoreView);
		Backend.until(() -> rows(list).getCount() == 12);
		assertEquals("[默认] 重庆市渝中区民权路88号", row(list, 11, R.id.left_city_textview));

		// Emptying the table makes a fresh manager show the no-data view, which also appears only
		// after the reply, hence the wait.
		server.db.put("addresses", new JSONArray());
		UserAddressManegerActivity none = Robolectric.buildActivity(UserAddressManegerActivity.class).setup().get();
		Backend.until(() -> none.findViewById(R.id.fragment_not_have_data) != null);
		assertEquals("你还没有常用地址噢,赶紧新增一个吧!", text(none, R.id.fragment_not_have_data));
	}

	@Test
	public void addAnAddressWithItsRegion() throws Exception {
		logIn();
		UserAddressManegerActivity manager = Robolectric.buildActivity(UserAddressManegerActivity.class).setup().get();
		addressList(manager, 1);
		click(manager, R.id.shipping_maneger_address_btn);
		UserAddAddressActivity add = next(manager, UserAddAddressActivity.class);
		// An empty form is refused at once, while a street without a region gets its message
		// later, so that one is awaited.
		click(add, R.id.save_addressinfo_btn);
		assertEquals("所填内容不能为空!", Backend.lastToast());
		type(add, R.id.left_street_editview, "春熙路1号");
		click(add, R.id.save_addressinfo_btn);
		untilToast("请选择所在区域并填写详细地址");

		click(add, R.id.address_layout);
		// Peeked before next(), which pops the started intent; receiveResult needs that intent to
		// route the picker's choice back to the form.
		ShadowActivity.IntentForResult request = shadowOf(add).peekNextStartedActivityForResult();
		SelectRegionCategoryActivity region = next(add, SelectRegionCategoryActivity.class);
		click(region, R.id.select_date_time_ok);
		shadowOf(add).receiveResult(request.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		click(add, R.id.save_addressinfo_btn);
		Backend.until(add::isFinishing);
		assertEquals("地址已添加", Backend.lastToast());
		// The new row is expected under id 3 from the starting data, owned by the logged-in uid 1,
		// with the picked region's full name.
		assertEquals("四川省成都市锦江区", address(3).getString("city_full_name"));
		assertEquals(1, address(3).getInt("uid"));
		Backend.until(() -> rows(addressList(manager, 2)).getCount() == 2);
	}

	private UserAddressDetailedActivity open(int position, int count) {
		UserAddressManegerActivity manager = Robolectric.buildActivity(UserAddressManegerActivity.class).setup().get();
		// List positions are offset by one from data indexes: data index 0 is clicked at list
		// position 1.
		addressList(manager, count).performItemClick(null, position + 1, position + 1);
		return next(manager, UserAddressDetailedActivity.class);
	}

	@Test
	public void editMakeDefaultAndDeleteKeepOneDefault() throws Exception {
		// Adds a non-default address with id 3; the list shows it first, so open(0, 2) edits it
		// and open(1, 2) later opens address 1.
		server.db.getJSONArray("addresses").put(new JSONObject(address(1).toString()).put("id", 3).put("is_default", 0).put("address", "解放碑1号"));
		logIn();
		UserAddressDetailedActivity detail = open(0, 2);
		assertEquals("解放碑1号", text(detail, R.id.left_street_editview));
		type(detail, R.id.left_street_editview, "解放碑2号");
		// Making address 3 default clears the flag on address 1, so only one default remains.
		click(detail, R.id.set_defult_checked);
		click(detail, R.id.save_addressinfo_btn);
		Backend.until(detail::isFinishing);
		assertEquals("解放碑2号", address(3).getString("address"));
		assertEquals(1, address(3).getInt("is_default"));
		assertEquals(0, address(1).getInt("is_default"));

		UserAddressDetailedActivity first = open(1, 2);
		click(first, R.id.delete_addressinfo_btn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Backend.until(() -> true);
		assertEquals(2, server.db.getJSONArray("addresses").length() - 1);
		click(first, R.id.delete_addressinfo_btn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.until(first::isFinishing);
		assertEquals(null, address(1));
	}

	@Test
	public void pickAnAddressForAnOrder() {
		logIn();
		// Static flag switching the manager into picking mode; freshState resets it so it cannot
		// leak into other tests.
		UserAddressManegerActivity.isSelectAddress = true;
		org.robolectric.android.controller.ActivityController<UserAddressManegerActivity> controller = Robolectric.buildActivity(UserAddressManegerActivity.class).setup();
		UserAddressManegerActivity picker = controller.get();
		assertEquals("选择服务地址", text(picker, R.id.titleView));
		addressList(picker, 1).performItemClick(null, 1, 1);
		// Tapping the first data row returns result code 1717 with the chosen ReceiptAdress under
		// the DATA extra.
		assertEquals(1717, shadowOf(picker).getResultCode());
		assertEquals(1, ((ReceiptAdress) shadowOf(picker).getResultIntent().getSerializableExtra("DATA")).id);
		controller.pause().stop().destroy();
	}
}
