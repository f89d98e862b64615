/*
 * Robolectric tests of ordering: a quick order from the main screen and booking a business with a
 * deposit, paid from the balance or refused. Further tests cover the my-orders list with the
 * action each status allows, cancelling, refunds, reviews, the seller setting a total the customer
 * pays with a coupon, recreation, the ten-category cap and paging. logInAs puts a seeded user into
 * the app, fillOrderForm works the time, category and address pickers through pick, and order
 * reads the server row the tests assert against. find, rows, row and loadMoreButtonShows unwrap
 * the screens' header-wrapped lists and are shared with MessagesTest. Seeded customer 0 has orders
 * 1 to 4, so a new order gets id 5.
 */
package com.welsatix.realconvenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatix.customview.PageIndicatorView;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.PayEntity;
import com.welsatix.entity.UserInfo;
import com.welsatix.realconvenient.usercenter.CancleOrderReasonActivity;
import com.welsatix.realconvenient.usercenter.FinanceCouponActivity;
import com.welsatix.realconvenient.usercenter.UserAddressManegerActivity;
import com.welsatix.realconvenient.usercenter.MyMessageActivity;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;
import com.welsatix.realconvenient.usercenter.UserOrderSetPayMoneyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class OrdersTest extends AppTestCase {

	private UserInfo logInAs(int row) throws Exception {
		// The user row is round-tripped through JSON. The returned object is the one the app now
		// holds, so setting is_full on it changes the live session.
		UserInfo user = com.welsatix.common.JSONParser.JSON2Object(server.db.getJSONArray("users").getJSONObject(row).toString(), UserInfo.class);
		app.setUserInfo(user);
		return user;
	}

	private JSONObject order(int id) throws Exception {
		// Looks the row up by id in the server's orders, so each call sees what the app's requests
		// have changed since.
		return server.find("orders", "id", id);
	}

	/** Starts what `from` asked for a result, lets `act` work it, and hands its result back to `to`. */
	private static <T extends Activity> void pick(Activity from, Class<T> picker, java.util.function.Consumer<T> act) {
		// The same routing as MerchantTest.pick, except that the result goes back to from and the
		// picker is not returned.
		ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
		T screen = next(from, picker);
		act.accept(screen);
		shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** The three pickers of an order form: the first start time offered, a category, the first address. */
	private void fillOrderForm(Activity form, Activity host, boolean pickCategory) {
		// Clicks go to form and picker results go to host; both callers pass the same activity for
		// each.
		click(form, R.id.service_time_start);
		// Confirms the time picker at the first time it offers.
		pick(host, SelectFDateTimeActivity.class, p -> click(p, R.id.select_date_time_ok));
		// Skipped when the business handed in already carries a category.
		if (pickCategory) {
			click(form, R.id.service_type);
			pick(host, SelectBusinessCategoryActivity.class, p -> click(p, R.id.select_date_time_ok));
		}
		click(form, R.id.service_adress);
		pick(host, UserAddressManegerActivity.class, addresses -> {
			ListView[] list = new ListView[1];
			// Searches for the list again on each poll, since it may not exist yet; the
			// one-element array lets the lambda keep it.
			Backend.until(() -> (list[0] = find(addresses.findViewById(R.id.maneger_address_layout), ListView.class)) != null
					&& rows(list[0]).getCount() == 1);
			assertEquals("[默认] 重庆市渝中区民权路88号", row(list[0], 0, R.id.left_city_textview));
			// Position 1 and id 1 address the only data row, which follows one header view.
			list[0].performItemClick(null, 1, 1);
		});
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return (V) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static ListAdapter rows(ListView list) {
		// Only for lists whose adapter ListView wrapped to add headers or footers, since the cast
		// fails otherwise. It returns null while the list or adapter is missing, so polling
		// conditions can check it.
		return list == null || list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Whether the list ends with its load-more button, and not with the loading footer. */
	static boolean loadMoreButtonShows(ListView list) {
		// Looks for the load-more button id in the last view of the full adapter, the footer; the
		// loading footer lacks that id.
		ListAdapter all = list.getAdapter();
		return all.getView(all.getCount() - 1, null, list).findViewById(R.id.loadMoreView) != null;
	}

	static String row(ListView list, int position, int id) {
		// position counts data rows only, and a fresh row view is built on every call.
		return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void quickOrderFromTheThirdTab() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Third tab: without a login, the order button opens the login screen.
		click(main.get(), R.id.main_footer_menu_fast_order);
		click(main.get(), R.id.fast_order);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		logInAs(0);
		click(main.get(), R.id.fast_order);
		assertEquals("请先完善资料", Backend.lastToast());
		// A user with is_full 0 is refused first. Setting it on the live user lets the empty form
		// reach its own check.
		app.getUserInfo().is_full = 1;
		click(main.get(), R.id.fast_order);
		assertEquals("不允许快速下单内容为空!", Backend.lastToast());

		// Waits for the category list the pickers show to load.
		Backend.until(() -> ApplicationRealConvenient.dataList.size() > 0);
		fillOrderForm(main.get(), main.get(), true);
		type(main.get(), R.id.service_remark, "明早上门");
		click(main.get(), R.id.fast_order);
		// Success clears the remark field, which serves as the sign that the request came back.
		Backend.until(() -> text(main.get(), R.id.service_remark).isEmpty());
		assertEquals("下单成功!", Backend.lastToast());
		// Order 5 has status 1, the default category, address 1 and the remark.
		JSONObject order = order(5);
		assertEquals(1, order.getInt("status"));
		assertEquals("家政保洁", order.getJSONArray("order_category_info").getJSONObject(0).getString("name"));
		assertEquals(1, order.getInt("address_id"));
		assertEquals("明早上门", order.getString("remark"));
		// the message centre opens on the order's message
		ListView messages = MessagesTest.tab(next(main.get(), MyMessageActivity.class), 0, 1);
		assertEquals("您的订单5已提交", row(messages, 0, R.id.pushmsg_notice_item_msg));
	}

	/**
	 * Customer 0 books business 1 with a deposit of 50. The form shows 50.0, takes its category
	 * from the business, and on submit creates order 5 in status 12, where it waits for the
	 * deposit.
	 */
	private MyOrderPaymentActivity bookTheCleaner() throws Exception {
		UserInfo user = logInAs(0);
		user.is_full = 1;
		Backend.until(() -> ApplicationRealConvenient.dataList.size() > 0);
		BusinessInfomation business = new BusinessInfomation();
		business.id = 1;
		business.companyname = "渝中洁家保洁";
		business.subscribe_price = 50;
		business.currentCategory = app.getCategoryByName("家政保洁");
		FastOrderActivity form = Robolectric.buildActivity(FastOrderActivity.class, new Intent().putExtra("DATA", business)).setup().get();
		assertEquals("50.0", text(form, R.id.service_reservation_money));
		fillOrderForm(form, form, false);
		click(form, R.id.fast_order);
		Backend.until(form::isFinishing);
		JSONObject order = order(5);
		assertEquals(12, order.getInt("status"));
		assertEquals(50, order.getInt("seller_subscription_money"));
		MyOrderPaymentActivity cashier = next(form, MyOrderPaymentActivity.class);
		// The cashier receives order id 5 as text in the PayEntity.
		assertEquals("5", ((PayEntity) cashier.getIntent().getSerializableExtra("DATA")).payOrderId);
		// the cashier has the balance it asked for (it keeps the user it fetched)
		Backend.until(() -> app.getUserInfo() != user && text(cashier, R.id.shopping_select_payment_my).startsWith("余额支付："));
		return cashier;
	}

	@Test
	public void bookABusinessAndPayTheDepositFromTheBalance() throws Exception {
		MyOrderPaymentActivity cashier = bookTheCleaner();
		// Deposit 50.00 with no coupon allowed. Paying from the balance takes it from 200.00 to
		// 150.00, moves the order to status 1 and records subscription_money 50.
		assertEquals("预约支付", text(cashier, R.id.order_appointment_type));
		assertEquals("50.00", text(cashier, R.id.order_appointment_at_last_money_total));
		assertEquals("不可使用", text(cashier, R.id.order_appointment_coupon));
		click(cashier, R.id.shopping_select_payment_my);
		click(cashier, R.id.order_sure_to_pay);
		Backend.until(cashier::isFinishing);
		assertEquals("支付成功", Backend.lastToast());
		assertEquals("150.00", app.getUserInfo().money);
		assertEquals(1, order(5).getInt("status"));
		assertEquals(50, order(5).getInt("subscription_money"));

		// the paid booking can still be cancelled, and its deposit goes back to the balance
		CancleOrderReasonActivity reason = cancelTheNewest(myOrders(), 5);
		type(reason, R.id.cancle_order_reason_edittext, "不需要了");
		click(reason, R.id.select_date_time_ok);
		Backend.until(reason::isFinishing);
		// Cancelled is status 6, and the 50 deposit returns, taking the server balance from 150.00
		// back to 200.00.
		assertEquals(6, order(5).getInt("status"));
		assertEquals("200.00", server.db.getJSONArray("users").getJSONObject(0).getString("money"));
	}

	@Test
	public void alipayIsAnsweredUnpaidAndAShortBalanceIsRefused() throws Exception {
		MyOrderPaymentActivity cashier = bookTheCleaner();
		// Here the zfb option comes back unfinished, and the order stays in status 12.
		click(cashier, R.id.shopping_select_payment_zfb);
		click(cashier, R.id.order_sure_to_pay);
		untilToast("支付宝：支付未完成");
		assertEquals(12, order(5).getInt("status"));

		// the balance was spent elsewhere after the cashier opened
		server.db.getJSONArray("users").getJSONObject(0).put("money", "20.00");
		click(cashier, R.id.shopping_select_payment_my);
		click(cashier, R.id.order_sure_to_pay);
		// The server's balance of 20.00 is below the 50 deposit, so the balance the cashier shows
		// does not let the payment through.
		untilToast("余额不足");
		assertEquals(12, order(5).getInt("status"));
	}

	private UserOrderListActivity myOrders() {
		return Robolectric.buildActivity(UserOrderListActivity.class).setup().get();
	}

	private static ListView orderList(Activity activity, int count) {
		ListView[] list = new ListView[1];
		// Finds the list again on each poll, since loading and tab switches can replace it, and
		// waits for exactly count data rows.
		Backend.until(() -> {
			list[0] = find(activity.findViewById(R.id.user_order_framelayout), ListView.class);
			return rows(list[0]) != null && rows(list[0]).getCount() == count;
		});
		// the list settles (its refresh header closes after 500 ms) while the user reads it
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		return list[0];
	}

	/** Taps 取消订单 on the newest of the `count` orders listed and opens the reason screen. */
	private static CancleOrderReasonActivity cancelTheNewest(UserOrderListActivity orders, int count) {
		// Row 0 of the wrapped adapter is the newest order, and its action button must read as
		// cancel.
		ListView all = orderList(orders, count);
		assertEquals("取消订单", row(all, 0, R.id.user_order_cancle));
		rows(all).getView(0, null, all).findViewById(R.id.user_order_cancle).performClick();
		return next(orders, CancleOrderReasonActivity.class);
	}

	private static void tab(Activity activity, int position) {
		// The tab strip is the first PageIndicatorView under the order frame, and its first child
		// holds the tabs by position.
		PageIndicatorView tabs = find(activity.findViewById(R.id.user_order_framelayout), PageIndicatorView.class);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
	}

	@Test
	public void myOrdersShowTheActionsTheirStatusAllows() throws Exception {
		logInAs(0);
		// Order 1 loses its categories so that row 3 tests the empty case.
		order(1).put("order_category_info", new org.json.JSONArray());
		UserOrderListActivity orders = myOrders();
		ListView all = orderList(orders, 4);
		String[] actions = new String[4];
		for (int i = 0; i < 4; i++) {
			actions[i] = row(all, i, R.id.user_order_cancle);
		}
		// newest first: 4 未审核, 3 已审核 with a deposit, 2 补款 with a deposit, 1 已完款
		assertEquals("[取消订单, 申请退款, 申请退款, 确认评价]", java.util.Arrays.toString(actions));
		// Row 2 is order 2, whose two categories are joined with 、.
		assertEquals("家电维修、水电安装", row(all, 1 + 1, R.id.user_order_category));
		// a row scrolled onto an order without categories shows none
		View recycled = rows(all).getView(2, null, all);
		// The view built for order 2 is passed as convertView for order 1, whose category must
		// come out empty instead of keeping order 2's text.
		assertEquals("", ((TextView) rows(all).getView(3, recycled, all).findViewById(R.id.user_order_category)).getText().toString());
		tab(orders, 1);
		// Tab 1 has no orders: waits until the frame holds a layout and its no-data text is
		// visible with the empty-category message.
		Backend.until(() -> {
			TextView none = find(orders.findViewById(R.id.user_order_framelayout), TextView.class) == null ? null
					: (TextView) orders.findViewById(R.id.user_order_list_nondata);
			return none != null && "当前分类无订单".equals(none.getText().toString()) && none.getVisibility() == View.VISIBLE;
		});
		tab(orders, 3);
		// Tab 3 lists only order 2, which offers the top-up payment.
		ListView supplement = orderList(orders, 1);
		assertEquals("补款", row(supplement, 0, R.id.user_order_cancle));

		// User row 1 is a seller: the received-orders switch is visible, and its one order offers
		// setting the total.
		logInAs(1);
		UserOrderListActivity seller = myOrders();
		assertEquals(View.VISIBLE, seller.findViewById(R.id.user_order_business).getVisibility());
		click(seller, R.id.user_order_business);
		ListView received = orderList(seller, 1);
		assertEquals("设置总价", row(received, 0, R.id.user_order_cancle));
	}

	@Test
	public void cancelAnOrderWithAReason() throws Exception {
		logInAs(0);
		UserOrderListActivity orders = myOrders();
		CancleOrderReasonActivity reason = cancelTheNewest(orders, 4);
		// An empty reason is refused.
		click(reason, R.id.select_date_time_ok);
		assertEquals("取消订单的原因不能为空!", Backend.lastToast());
		type(reason, R.id.cancle_order_reason_edittext, "时间有变");
		click(reason, R.id.select_date_time_ok);
		Backend.until(reason::isFinishing);
		// Cancelled is status 6, and a push with up_kid "4" tells the customer.
		assertEquals(6, order(4).getInt("status"));
		assertEquals("您的订单4已取消", server.find("pushmsgs", "up_kid", "4").getString("up_content"));
		// Polls because the list refreshes after the change; the newest row then reads cancelled
		// and shows the reason.
		Backend.until(() -> "已取消".equals(row(orderList(orders, 4), 0, R.id.user_order_cancle)));
		assertEquals("取消原因：时间有变", row(orderList(orders, 4), 0, R.id.user_order_cancle_reason_content));
	}

	@Test
	public void askForARefund() throws Exception {
		logInAs(0);
		UserOrderListActivity orders = myOrders();
		ListView all = orderList(orders, 4);
		// Row 1 is order 3, which holds a deposit and offers a refund.
		rows(all).getView(1, null, all).findViewById(R.id.user_order_cancle).performClick();
		RefoundOrderResonActivity refund = next(orders, RefoundOrderResonActivity.class);
		click(refund, R.id.refound_order_ok);
		// Both reason and contact are required; once they are filled, the order moves to status
		// 10.
		assertEquals("退款原因与联系方式不能为空,请重新输入", Backend.lastToast());
		type(refund, R.id.refound_order_reason_connect, "13800000001");
		type(refund, R.id.refound_order_reason_edittext, "不需要了");
		click(refund, R.id.refound_order_ok);
		Backend.until(refund::isFinishing);
		assertEquals("退款申请已提交", Backend.lastToast());
		assertEquals(10, order(3).getInt("status"));
	}

	@Test
	public void confirmAndReviewAFinishedOrder() throws Exception {
		logInAs(0);
		UserOrderListActivity orders = myOrders();
		ListView all = orderList(orders, 4);
		// Row 3 is order 1, which is finished and offers confirm and review.
		rows(all).getView(3, null, all).findViewById(R.id.user_order_cancle).performClick();
		SendCommentActivity review = next(orders, SendCommentActivity.class);
		CheckBox category = find(review.findViewById(R.id.user_order_service_list), CheckBox.class);
		assertEquals("家政保洁", category.getText().toString());
		// Empty text is refused. A 3-star rating plus text moves the order to status 7, adds a
		// comment and updates seller 1's marks.
		click(review, R.id.send_comment);
		assertEquals("点评内容不能为空!", Backend.lastToast());
		((RatingBar) review.findViewById(R.id.business_fw)).setRating(3);
		type(review, R.id.send_comment_hint, "还可以");
		click(review, R.id.send_comment);
		Backend.until(review::isFinishing);
		assertEquals(7, order(1).getInt("status"));
		assertEquals(4, server.db.getJSONArray("comments").length());
		assertEquals(4.3, server.find("sellers", "id", 1).getDouble("marks"), 0.001);
	}

	@Test
	public void theSellerSetsTheTotalThenTheCustomerPaysTheDifferenceWithACoupon() throws Exception {
		logInAs(1);
		UserOrderListActivity seller = myOrders();
		click(seller, R.id.user_order_business);
		ListView received = orderList(seller, 1);
		rows(received).getView(0, null, received).findViewById(R.id.user_order_cancle).performClick();
		UserOrderSetPayMoneyActivity total = next(seller, UserOrderSetPayMoneyActivity.class);
		// On the seller's side of order 2, a total of 20 is refused, and a lone dot shows 0.00 and
		// is refused too. A total of 130 leaves 100.0 to pay, so 30 is already covered, and
		// finish_money becomes 130.
		type(total, R.id.financial_order_pay_money_totle, "20");
		click(total, R.id.financial_order_pay_money_ok);
		assertEquals("请输入总价", Backend.lastToast());
		type(total, R.id.financial_order_pay_money_totle, ".");
		assertEquals("0.00", text(total, R.id.financial_order_pay_money_need_to_pay));
		click(total, R.id.financial_order_pay_money_ok);
		assertEquals("请输入总价", Backend.lastToast());
		type(total, R.id.financial_order_pay_money_totle, "130");
		assertEquals("100.0", text(total, R.id.financial_order_pay_money_need_to_pay));
		click(total, R.id.financial_order_pay_money_ok);
		Backend.until(total::isFinishing);
		assertEquals(130, order(2).getInt("finish_money"));

		UserInfo customer = logInAs(0);
		UserOrderListActivity orders = myOrders();
		orderList(orders, 4);
		tab(orders, 3);
		ListView supplement = orderList(orders, 1);
		rows(supplement).getView(0, null, supplement).findViewById(R.id.user_order_cancle).performClick();
		// The customer's top-up screen shows the same 100.0, and an unparsable dot starts nothing.
		UserOrderSetPayMoneyActivity difference = next(orders, UserOrderSetPayMoneyActivity.class);
		assertEquals("100.0", text(difference, R.id.financial_order_pay_money_need_to_pay));
		type(difference, R.id.financial_order_pay_money_need_to_pay, ".");
		click(difference, R.id.financial_order_pay_money_ok);
		assertEquals(null, shadowOf(difference).peekNextStartedActivity());
		type(difference, R.id.financial_order_pay_money_need_to_pay, "100.0");
		click(difference, R.id.financial_order_pay_money_ok);
		MyOrderPaymentActivity cashier = next(difference, MyOrderPaymentActivity.class);
		assertEquals("解放碑家电维修", text(cashier, R.id.order_business_name));
		// One coupon is usable; choosing the 10 one brings 100.00 down to 90.00.
		Backend.until(() -> "1张可用".equals(text(cashier, R.id.order_appointment_coupon)));
		click(cashier, R.id.order_appointment_coupon);
		ShadowActivity.IntentForResult request = shadowOf(cashier).peekNextStartedActivityForResult();
		FinanceCouponActivity coupons = next(cashier, FinanceCouponActivity.class);
		ListView list = (ListView) find(coupons.findViewById(R.id.finance_mycoupon_pulltorefreshlistview), ListView.class);
		Backend.until(() -> rows(list) != null && rows(list).getCount() == 1);
		assertEquals("10元", row(list, 0, R.id.financial_redpackge_money));
		rows(list).getView(0, null, list).findViewById(R.id.financial_redpackge_selectcoupon).performClick();
		assertEquals("已选择：10.0元现金券", text(coupons, R.id.finance_mycoupon_selectcoupon_tv));
		click(coupons, R.id.finance_mycoupon_selectcoupon_btn);
		// The coupon list was started for a result, so its choice is routed back to the cashier by
		// hand.
		shadowOf(cashier).receiveResult(request.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("90.00", text(cashier, R.id.order_appointment_at_last_money_total));
		// As in bookTheCleaner, waits for the cashier's fetched user before paying.
		Backend.until(() -> app.getUserInfo() != customer && text(cashier, R.id.shopping_select_payment_my).startsWith("余额支付："));
		click(cashier, R.id.shopping_select_payment_my);
		click(cashier, R.id.order_sure_to_pay);
		Backend.until(cashier::isFinishing);
		// 200.00 minus 90 leaves 110.00. Order 2 reaches status 9 with pay_money 90, and coupon 1
		// is marked used.
		assertEquals("110.00", app.getUserInfo().money);
		assertEquals(9, order(2).getInt("status"));
		assertEquals(90, order(2).getInt("pay_money"));
		assertTrue(server.find("coupons", "id", 1).getBoolean("used"));
	}

	@Test
	public void theOrderListComesBackAfterRecreationAndListensOnce() throws Exception {
		logInAs(0);
		ActivityController<UserOrderListActivity> orders = Robolectric.buildActivity(UserOrderListActivity.class).setup();
		// The list must reload after recreate, and the old screen's receiver for the order-change
		// action must be gone, leaving exactly one registered.
		orderList(orders.get(), 4);
		orders.recreate();
		orderList(orders.get(), 4);
		int listening = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			listening += receiver.getIntentFilter().hasAction(com.welsatix.fragment.FragmentAllUserOrderList.ORDER_CHANGE_ACTION) ? 1 : 0;
		}
		assertEquals(1, listening);
	}

	@Test
	public void aQuickOrderTakesTenCategoriesAtMost() throws Exception {
		logInAs(0).is_full = 1;
		Backend.until(() -> ApplicationRealConvenient.dataList.size() > 0);
		BusinessInfomation business = new BusinessInfomation();
		business.currentCategory = app.getCategoryByName("家政保洁");
		FastOrderActivity form = Robolectric.buildActivity(FastOrderActivity.class, new Intent().putExtra("DATA", business)).setup().get();
		// Eleven categories, 101 to 111, are delivered as results with code 217; the eleventh is
		// refused with the ten-category toast.
		for (int i = 1; i <= 11; i++) {
			CategoryInfo category = new CategoryInfo();
			category.id = 100 + i;
			category.name = "类别" + i;
			click(form, R.id.service_type);
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 217, new Intent().putExtra("DATA", category));
		}
		assertEquals("您最多可选10个服务分类!", Backend.lastToast());
	}

	@Test
	public void loadMoreOrdersGoesOnBelowTheLastId() throws Exception {
		org.json.JSONArray orders = server.db.getJSONArray("orders");
		// Ten copies of seeded row 3, with ids 10 to 19, make 14 orders. The first page holds ten
		// of them, newest (19) first.
		for (int i = 0; i < 10; i++) {
			orders.put(new JSONObject(orders.getJSONObject(3).toString()).put("id", 10 + i));
		}
		logInAs(0);
		UserOrderListActivity list = myOrders();
		ListView all = orderList(list, 10);
		assertEquals("19", row(all, 0, R.id.user_order_create_id));
		ListView shown = all;
		// While the server cannot be reached, load-more shows the failure text, and the list keeps
		// its load-more button.
		unreachable(() -> click(list, R.id.loadMoreView), () -> "订单获取失败".equals(text(list, R.id.user_order_list_nondata)));
		assertTrue(loadMoreButtonShows(shown));
		click(list, R.id.loadMoreView);
		// Load-more asks for orders below the last id, 10, so rows 10 to 13 are orders 4 down to
		// 1.
		all = orderList(list, 14);
		assertEquals("10", row(all, 9, R.id.user_order_create_id));
		assertEquals("4", row(all, 10, R.id.user_order_create_id));
		assertEquals("1", row(all, 13, R.id.user_order_create_id));
	}
}
