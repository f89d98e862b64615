/*
 * Robolectric tests of the message centre. message seeds pushes into the server's pushmsgs array,
 * the centre is opened from the member tab or directly, and tab switches to a tab and waits for
 * its list to fill. The checks cover which type lands in which tab, newest-first order, loading
 * more, the read label, where a tapped row leads, offline load-more, recreation and the push
 * notice screen. The list helpers find, row and rows come from OrdersTest.
 */
package com.welsatix.realconvenient;

import static com.welsatix.realconvenient.OrdersTest.find;
import static com.welsatix.realconvenient.OrdersTest.row;
import static com.welsatix.realconvenient.OrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welsatix.customview.PageIndicatorView;
import com.welsatix.jpush.NoticeActivity;
import com.welsatix.realconvenient.usercenter.MyMessageActivity;
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;
import com.welsatix.realconvenient.usercenter.WebAgreementActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class MessagesTest extends AppTestCase {

	/** Tab i of the message centre (0 order, 1 recharge, 2 withdrawal, 3 activity), shown, once it lists count rows. */
	static ListView tab(MyMessageActivity messages, int i, int count) {
		// The indicator's first child holds one view per tab, so child i is the tab to tap. The
		// frame layout holds the lists in the same order.
		PageIndicatorView tabs = (PageIndicatorView) messages.findViewById(R.id.my_message_list_view_orderPageIndicatorView);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
		ListView list = find(((ViewGroup) messages.findViewById(R.id.my_message_list_view_framelayout)).getChildAt(i), ListView.class);
		// Counts rows of the wrapped adapter, so headers and the load-more footer are left out.
		Backend.until(() -> rows(list).getCount() == count);
		return list;
	}

	private static void tap(ListView list, int row) {
		// performItemClick positions include header views: with one header, row 0 is position 1.
		// The view is built from the full adapter at that same position.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/**
	 * Seeds one push for user uid. type picks the tab (1 order, 2 recharge, 3 withdrawal), up_kid
	 * repeats the id as text, and up_status 1 is the state that shows the row's label.
	 */
	private void message(int id, int uid, int type, int upType, String content) throws Exception {
		server.db.getJSONArray("pushmsgs").put(new JSONObject().put("up_id", id).put("uid", uid).put("type", type).put("up_type", upType)
				.put("up_kid", String.valueOf(id)).put("up_content", content).put("up_status", 1).put("up_ctime", "2026-12-14 08:00"));
	}

	@Test
	public void theMessageCentreFromTheMemberCentreOpensWhatEachMessageSays() throws Exception {
		logIn();
		// Ids 10 and 9: newest first puts 10 in row 0, whose order line shows that id.
		message(10, 1, 1, 1, "您有新的客户订单3");
		message(9, 1, 1, 1, "您有新的客户订单2");
		// Message 9 is set to up_status 0, the read state, so its row shows no label.
		server.find("pushmsgs", "up_id", 9).put("up_status", 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.main_footer_menu_my_info);
		click(main, R.id.fragment_user_message);
		MyMessageActivity messages = next(main, MyMessageActivity.class);

		ListView orders = tab(messages, 0, 2);
		assertEquals("您有新的客户订单3", row(orders, 0, R.id.pushmsg_notice_item_msg));
		assertEquals("订单号：10", row(orders, 0, R.id.pushmsg_notice_item_order_id));
		View unread = rows(orders).getView(0, null, orders);
		assertEquals(View.VISIBLE, unread.findViewById(R.id.pushmsg_notice_item_order_type).getVisibility());
		// the read one carries no label, also in a row scrolled onto it
		assertEquals(View.GONE, rows(orders).getView(1, unread, orders).findViewById(R.id.pushmsg_notice_item_order_type).getVisibility());
		tap(orders, 0);
		assertEquals(UserOrderListActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

		ListView activities = tab(messages, 3, 2);
		// Clears earlier starts so that the next checks see only what the activity rows start.
		shadowOf(app).clearNextStartedActivities();
		assertEquals("信息编号：http://www.app-gateway.example/activity/new_user", row(activities, 0, R.id.pushmsg_notice_item_order_id));
		// Row 1 starts nothing. Row 0 opens the web page, passing its info id as DATAURL.
		tap(activities, 1);
		assertEquals(null, shadowOf(messages).getNextStartedActivity());
		tap(activities, 0);
		Intent page = shadowOf(messages).getNextStartedActivity();
		assertEquals(WebAgreementActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.app-gateway.example/activity/new_user", page.getStringExtra("DATAURL"));
	}

	@Test
	public void eachTabListsOnlyItsKindNewestFirstAndPagesByCursor() throws Exception {
		logIn();
		// Twelve recharges for user 1, one for user 2 and one withdrawal. The first page holds ids
		// 112 down to 103, and load-more adds 102 and 101. User 2's message 200 never shows,
		// despite having the highest id.
		for (int i = 1; i <= 12; i++) {
			message(100 + i, 1, 2, -1, "充值消息" + i);
		}
		message(200, 2, 2, -1, "别人的充值消息");
		message(201, 1, 3, -1, "提现消息");
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView recharges = tab(messages, 1, 10);
		assertEquals("充值消息12", row(recharges, 0, R.id.pushmsg_notice_item_msg));
		assertEquals("充值消息3", row(recharges, 9, R.id.pushmsg_notice_item_msg));
		recharges.findViewById(R.id.loadMoreView).performClick();
		Backend.until(() -> rows(recharges).getCount() == 12);
		assertEquals("充值消息1", row(recharges, 11, R.id.pushmsg_notice_item_msg));

		ListView withdrawals = tab(messages, 2, 1);
		assertEquals("提现消息", row(withdrawals, 0, R.id.pushmsg_notice_item_msg));
	}

	@Test
	public void loadMoreWithoutANetworkGivesTheButtonBackOnEachTab() throws Exception {
		logIn();
		message(11, 1, 1, 1, "订单消息");
		message(12, 1, 2, -1, "充值消息");
		message(13, 1, 3, -1, "提现消息");
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// Each seeded type gives one row in its tab; the activity tab has two rows from the seed
		// data.
		int[] counts = { 1, 1, 1, 2 };
		ListView[] lists = new ListView[4];
		for (int i = 0; i < 4; i++) {
			lists[i] = tab(messages, i, counts[i]);
		}
		// With the network off, each tab's load-more must toast and show its button again rather
		// than stay on the loading footer.
		offline();
		for (int i = 0; i < 4; i++) {
			tab(messages, i, counts[i]);
			lists[i].findViewById(R.id.loadMoreView).performClick();
			assertEquals("网络不可用", Backend.lastToast());
			assertTrue(OrdersTest.loadMoreButtonShows(lists[i]));
		}
	}

	@Test
	public void aRecreatedMessageCentreHoldsItsFourTabsOnce() {
		logIn();
		org.robolectric.android.controller.ActivityController<MyMessageActivity> messages = Robolectric.buildActivity(MyMessageActivity.class).setup();
		// Recreation must not add the tabs a second time: the frame holds four children, not
		// eight. Idling the main looper first runs the work the new screen posted.
		messages.recreate();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(4, ((ViewGroup) messages.get().findViewById(R.id.my_message_list_view_framelayout)).getChildCount());
	}

	@Test
	public void aPushNoticeShowsItsTextAndClosesOnOk() {
		// The alert text arrives in the JPush EXTRA_ALERT extra.
		Intent push = new Intent(app, NoticeActivity.class).putExtra(JPushInterface.EXTRA_ALERT, "您的订单已被商家接受");
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, push).setup().get();
		assertEquals("您的订单已被商家接受", text(notice, R.id.noticeView));
		click(notice, R.id.okView);
		assertTrue(notice.isFinishing());
	}
}
