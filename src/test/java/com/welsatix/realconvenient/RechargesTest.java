/*
 * Tests the phone credit, mobile data, landline and broadband, fuel card and utility bill screens
 * against the test server. The paid flows share one path. A screen validates its inputs, creates
 * an order on the server and starts the cashier; payFromBalance then checks the cashier and pays
 * from the balance. The server afterwards records a request in its juhe_orders array, whose fields
 * each test checks. The first user's balance starts at 200.00, as the unpaid case shows, so each
 * test checks the amount left after its payments.
 */
package com.welsatix.realconvenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.customview.PageIndicatorView;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RechargesTest extends AppTestCase {

	/**
	 * Amount buttons are the grid's children in display order, so the index picks an amount: on
	 * the phone screen index 4 is priced 49.75 for a face value of 50.
	 */
	private static void tapAmount(View root, int index) {
		((ViewGroup) root.findViewById(R.id.featrue_base_recharge_gridlayout)).getChildAt(index).performClick();
	}

	/**
	 * Reads the pay button's label, which carries the price, for example 立即支付:￥49.75. Tests poll
	 * it because the price shows up only some time after a tap.
	 */
	private static String pay(View root) {
		return ((TextView) root.findViewById(R.id.featrue_base_recharge_rechargenow)).getText().toString();
	}

	private String money() throws Exception {
		return server.db.getJSONArray("users").getJSONObject(0).getString("money");
	}

	/**
	 * Returns an empty array while the server has no juhe_orders yet, so a test can assert a
	 * length of 0 without failing on a missing key.
	 */
	private JSONArray juheOrders() throws Exception {
		return server.db.optJSONArray("juhe_orders") == null ? new JSONArray() : server.db.getJSONArray("juhe_orders");
	}

	/** Opens the cashier the screen started, checks what it charges, and pays it from the balance. */
	private MyOrderPaymentActivity payFromBalance(Activity from, String type, String amount) {
		MyOrderPaymentActivity cashier = next(from, MyOrderPaymentActivity.class);
		assertEquals(type, text(cashier, R.id.order_appointment_type));
		assertEquals(amount, text(cashier, R.id.order_appointment_at_last_money_total));
		// Waits for the balance option's 余额支付： label before choosing it, so the choice is made on
		// a loaded cashier.
		Backend.until(() -> text(cashier, R.id.shopping_select_payment_my).startsWith("余额支付："));
		click(cashier, R.id.shopping_select_payment_my);
		click(cashier, R.id.order_sure_to_pay);
		// A finished cashier and the 充值成功 toast together mark a completed payment.
		Backend.until(cashier::isFinishing);
		assertEquals("充值成功", Backend.lastToast());
		return cashier;
	}

	@Test
	public void phoneCreditIsPricedOrderedPaidFromTheBalanceAndSentToJuhe() throws Exception {
		logIn();
		FeaturePhoneRechargeActivity phone = Robolectric.buildActivity(FeaturePhoneRechargeActivity.class).setup().get();
		View root = phone.findViewById(android.R.id.content);
		type(phone, R.id.featrue_base_recharge_et, "13800138000");
		tapAmount(root, 4);
		// Price 49.75 buys a face value of 50, which shows below as the juhe request's cardnum.
		Backend.until(() -> "立即支付:￥49.75".equals(pay(root)));
		click(phone, R.id.featrue_base_recharge_rechargenow);
		untilToast("订单已创建");
		JSONObject order = server.db.getJSONArray("special_orders").getJSONObject(0);
		assertEquals(1, order.getInt("service_type"));
		assertEquals("您的话费充值订单" + order.getString("so_order_sn") + "已创建，金额49.75元", server.find("pushmsgs", "type", 2).getString("up_content"));

		// the price shown is the amount the backend deducts
		payFromBalance(phone, "话费充值", "49.75");
		// 200.00 − 49.75 = 150.25.
		assertEquals("150.25", money());
		JSONObject sent = juheOrders().getJSONObject(0);
		assertEquals("/ofpay/mobile/onlineorder", sent.getString("api"));
		assertEquals("13800138000", sent.getString("phoneno"));
		assertEquals("50", sent.getString("cardnum"));
		// The order number created before payment is the orderid sent on, which ties the two
		// records together.
		assertEquals(order.getString("so_order_sn"), sent.getString("orderid"));
	}

	@Test
	public void aWrongOrMissingNumberIsRefusedAndAnUnpaidOrderSendsNoRecharge() throws Exception {
		logIn();
		FeaturePhoneRechargeActivity phone = Robolectric.buildActivity(FeaturePhoneRechargeActivity.class).setup().get();
		View root = phone.findViewById(android.R.id.content);
		// With the number field empty, a tap on an amount refuses at once. For a malformed number
		// the toast arrives later, hence the wait.
		tapAmount(root, 0);
		assertEquals("请输入手机号", Backend.lastToast());
		type(phone, R.id.featrue_base_recharge_et, "12345");
		tapAmount(root, 0);
		untilToast("手机号码格式错误");
		// After a refused number the pay button stays disabled.
		assertFalse(phone.findViewById(R.id.featrue_base_recharge_rechargenow).isEnabled());

		type(phone, R.id.featrue_base_recharge_et, "13800138000");
		tapAmount(root, 1);
		Backend.until(() -> "立即支付:￥9.95".equals(pay(root)));
		click(phone, R.id.featrue_base_recharge_rechargenow);
		untilToast("订单已创建");
		MyOrderPaymentActivity cashier = next(phone, MyOrderPaymentActivity.class);
		Backend.until(() -> text(cashier, R.id.shopping_select_payment_my).startsWith("余额支付："));
		// Choosing the other payment option and not completing it leaves no juhe request and
		// leaves the balance at 200.00.
		click(cashier, R.id.shopping_select_payment_zfb);
		click(cashier, R.id.order_sure_to_pay);
		untilToast("支付宝：支付未完成");
		assertEquals(0, juheOrders().length());
		assertEquals("200.00", money());
	}

	@Test
	public void mobileDataPackagesOfTheNumbersOperator() throws Exception {
		logIn();
		FeatureFlowRechageActivity flow = Robolectric.buildActivity(FeatureFlowRechageActivity.class).setup().get();
		View root = flow.findViewById(android.R.id.content);
		type(flow, R.id.featrue_base_recharge_et, "13012345678");
		click(flow, R.id.featrue_base_search);
		ViewGroup operators = (ViewGroup) flow.findViewById(R.id.featrue_base_firstlevel_layout);
		// Looking up 13012345678 returns one operator group; tapping that group fills the grid
		// with its four packages.
		Backend.until(() -> operators.getChildCount() == 1);
		assertEquals("联通全国流量", ((TextView) operators.getChildAt(0)).getText().toString());
		operators.getChildAt(0).performClick();
		ViewGroup grid = (ViewGroup) flow.findViewById(R.id.featrue_base_recharge_gridlayout);
		assertEquals(4, grid.getChildCount());
		assertEquals("300M", ((TextView) grid.getChildAt(1)).getText().toString());
		tapAmount(root, 1);
		// Index 1 is the 300M package at 29.4, which the cashier later shows as 29.40.
		assertEquals("立即支付:￥29.4", pay(root));
		// the package goes to the number it was looked up for, even when the field changed since
		type(flow, R.id.featrue_base_recharge_et, "13100000000");
		click(flow, R.id.featrue_base_recharge_rechargenow);
		untilToast("订单已创建");

		payFromBalance(flow, "流量充值", "29.40");
		// 200.00 − 29.40 = 170.60.
		assertEquals("170.60", money());
		JSONObject sent = juheOrders().getJSONObject(0);
		assertEquals("/flow/recharge", sent.getString("api"));
		// pid 2 belongs to the package at grid index 1. phone is the looked-up number, not the
		// 13100000000 typed afterwards.
		assertEquals("2", sent.getString("pid"));
		assertEquals("13012345678", sent.getString("phone"));
	}

	@Test
	public void landlineThenBroadbandOnTheirTabs() throws Exception {
		logIn();
		FeatureGuhuaRechargeActivity guhua = Robolectric.buildActivity(FeatureGuhuaRechargeActivity.class).setup().get();
		// The landline fragment is shown and the broadband one is hidden on opening. Fields are
		// reached through each fragment's own view because both use the same view ids.
		View landline = guhua.guhufragment.getView();
		assertTrue(guhua.boardbandfragment.isHidden());
		((EditText) landline.findViewById(R.id.featrue_base_recharge_et)).setText("02312345678");
		tapAmount(landline, 3);
		Backend.until(() -> "立即支付:￥49.50".equals(pay(landline)));
		landline.findViewById(R.id.featrue_base_recharge_rechargenow).performClick();
		untilToast("订单已创建");
		payFromBalance(guhua, "固话/宽带充值", "49.50");
		JSONObject sent = juheOrders().getJSONObject(0);
		assertEquals("/ofpay/broadband/onlineorder", sent.getString("api"));
		// chargetype and teltype are 1 for the landline order and 2 for broadband, as the second
		// order below shows.
		assertEquals("1", sent.getString("chargetype"));
		assertEquals("1", sent.getString("teltype"));
		assertEquals("50", sent.getString("pervalue"));

		PageIndicatorView tabs = (PageIndicatorView) guhua.findViewById(R.id.feature_guhua_recharge_orderPageIndicatorView);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(guhua.guhufragment.isHidden());
		View broadband = guhua.boardbandfragment.getView();
		broadband.findViewById(R.id.featrue_base_liantong).performClick();
		// With featrue_base_liantong picked on broadband the grid has two amounts, and index 1
		// costs 99.00.
		assertEquals(2, ((ViewGroup) broadband.findViewById(R.id.featrue_base_recharge_gridlayout)).getChildCount());
		((EditText) broadband.findViewById(R.id.featrue_base_recharge_et)).setText("02387654321");
		tapAmount(broadband, 1);
		Backend.until(() -> "立即支付:￥99.00".equals(pay(broadband)));
		broadband.findViewById(R.id.featrue_base_recharge_rechargenow).performClick();
		untilToast("订单已创建");
		payFromBalance(guhua, "固话/宽带充值", "99.00");
		// 200.00 − 49.50 − 99.00 = 51.50.
		assertEquals("51.50", money());
		sent = juheOrders().getJSONObject(1);
		assertEquals("2", sent.getString("chargetype"));
		assertEquals("2", sent.getString("teltype"));
		assertEquals("02387654321", sent.getString("phoneno"));
	}

	@Test
	public void anotherOperatorDropsTheQuoteAndARecreatedScreenHoldsTwoTabs() throws Exception {
		logIn();
		org.robolectric.android.controller.ActivityController<FeatureGuhuaRechargeActivity> guhua = Robolectric
				.buildActivity(FeatureGuhuaRechargeActivity.class).setup();
		// Both fragments exist from setup, so the same steps run on each, the hidden broadband one
		// included.
		for (View tab : new View[] { guhua.get().guhufragment.getView(), guhua.get().boardbandfragment.getView() }) {
			((EditText) tab.findViewById(R.id.featrue_base_recharge_et)).setText("02312345678");
			tapAmount(tab, 1);
			// Waits only for some price to follow the label prefix; the value itself does not
			// matter here.
			Backend.until(() -> pay(tab).length() > "立即支付:￥".length());
			// Switching operator after a quote drops the chosen amount: the pay button becomes
			// disabled, and a click on it asks for an amount.
			tab.findViewById(R.id.featrue_base_liantong).performClick();
			assertFalse(tab.findViewById(R.id.featrue_base_recharge_rechargenow).isEnabled());
			tab.findViewById(R.id.featrue_base_recharge_rechargenow).performClick();
			assertEquals("请选择金额", Backend.lastToast());
			// Resets the toasts so the next fragment's lastToast check cannot pass on this
			// fragment's toast.
			org.robolectric.shadows.ShadowToast.reset();
		}
		// After recreate the container must hold exactly two children, so the restored fragments
		// are not joined by a second pair.
		guhua.recreate();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewGroup) guhua.get().findViewById(R.id.feature_guhua_recharge_framelayout)).getChildCount());
	}

	@Test
	public void fuelCardOfCnpc() throws Exception {
		logIn();
		FeatureRefuelRechargeActivity fuel = Robolectric.buildActivity(FeatureRefuelRechargeActivity.class).setup().get();
		// An empty form is refused with a toast before any order is made.
		click(fuel, R.id.featrue_refuel_recharge_rechargenow);
		assertEquals("必填项不能为空", Backend.lastToast());
		click(fuel, R.id.featrue_refuel_recharge_radio_zsy);
		type(fuel, R.id.featrue_refuel_recharge_card, "9030000012345678");
		type(fuel, R.id.featrue_refuel_recharge_phone, "13800138000");
		type(fuel, R.id.featrue_refuel_recharge_name, "张三");
		type(fuel, R.id.featrue_refuel_recharge_money, "100");
		click(fuel, R.id.featrue_refuel_recharge_rechargenow);
		// Success shows no toast here, so the test waits for the cashier to be started.
		Backend.until(() -> shadowOf(fuel).peekNextStartedActivity() != null);
		MyOrderPaymentActivity cashier = payFromBalance(fuel, "加油卡充值", "100.00");
		// The cashier offers no coupon for a fuel card, and the full amount is taken: 200.00 −
		// 100.00 = 100.00.
		assertEquals("不可使用", text(cashier, R.id.order_appointment_coupon));
		assertEquals("100.00", money());
		JSONObject sent = juheOrders().getJSONObject(0);
		assertEquals("/ofpay/sinopec/onlineorder", sent.getString("api"));
		assertEquals("10008", sent.getString("proid"));
		assertEquals("2", sent.getString("chargeType"));
		// game_userid carries the number typed into the card field.
		assertEquals("9030000012345678", sent.getString("game_userid"));
	}

	@Test
	public void theFeaturesTabOpensEachScreenOnceLoggedIn() {
		// Not logged in yet: the first entry shows 请登陆 and starts the login screen instead of the
		// feature.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_footer_menu_featrue);
		click(main, R.id.fragment_featrue_telrecharge);
		assertEquals("请登陆", Backend.lastToast());
		next(main, UserLoginActivity.class);

		logIn();
		// Entry ids and screen classes are paired by index; each click must start the class at the
		// same position.
		int[] entries = { R.id.fragment_featrue_telrecharge, R.id.fragment_featrue_flowrecharge, R.id.fragment_featrue_guhuboardband_recharge,
				R.id.fragment_featrue_refuel };
		Class<?>[] screens = { FeaturePhoneRechargeActivity.class, FeatureFlowRechageActivity.class, FeatureGuhuaRechargeActivity.class,
				FeatureRefuelRechargeActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The water entry only shows a toast and starts nothing.
		click(main, R.id.fragment_featrue_water);
		assertEquals("即将开放，敬请期待...", Backend.lastToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theUtilityBillScreenCascadesItsApixLookUps() {
		// Opened directly, with no logIn.
		FeatrueUtilityRechargeActivity bills = Robolectric.buildActivity(FeatrueUtilityRechargeActivity.class).setup().get();
		int[] fields = { R.id.featrue_utility_recharge_province, R.id.featrue_utility_recharge_city, R.id.featrue_utility_recharge_type,
				R.id.featrue_utility_recharge_company, R.id.featrue_utility_recharge_way, R.id.featrue_utility_recharge_product };
		// Each field opens a bottom popup list once its options arrive, and item 0 is picked for
		// each field from province to product. The order matters because each later list is looked
		// up from the earlier choices.
		for (int field : fields) {
			click(bills, field);
			Backend.until(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
			android.widget.ListView items = (android.widget.ListView) shadowOf(app).getLatestPopupWindow().getContentView()
					.findViewById(R.id.dialog_buttom_list_lv);
			items.performItemClick(null, 0, 0);
		}
		assertEquals("重庆市", text(bills, R.id.featrue_utility_recharge_province));
		assertEquals("水费", text(bills, R.id.featrue_utility_recharge_type));
		assertEquals("重庆市自来水公司", text(bills, R.id.featrue_utility_recharge_company));
		assertEquals("缴费金额任意充", text(bills, R.id.featrue_utility_recharge_product));
		click(bills, R.id.featrue_utility_recharge_rechargenow);
		// Without an account number the screen refuses at once; with one, it waits for the answer
		// that no bill is owed on that number.
		assertEquals("请输入缴费户号", Backend.lastToast());
		type(bills, R.id.featrue_utility_recharge_family_name, "1009999999");
		click(bills, R.id.featrue_utility_recharge_rechargenow);
		untilToast("未查到该户号的欠费信息");

		// a province picked again asks for its city first: the old city is not sent on
		click(bills, R.id.featrue_utility_recharge_province);
		Backend.until(() -> shadowOf(app).getLatestPopupWindow().isShowing());
		((android.widget.ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_buttom_list_lv)).performItemClick(null, 0, 0);
		click(bills, R.id.featrue_utility_recharge_type);
		untilToast(app.getString(R.string.no_data));
	}
}
