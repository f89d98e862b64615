/*
 * Checks the user's finance screens against the test backend's JSON data: the balance overview, a
 * top-up whose payment never completes, bank cards, withdrawal, paged coupons, red packets and the
 * start-up coupon prompt. Tests log in, drive the activities, then assert both the on-screen text
 * and the server rows read through server.db and server.find. The list helper waits for a list's
 * exact row count. withdrawWithTheCard walks the card-picking flow that the withdrawal tests
 * share.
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
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welsatix.entity.MyDialogEntity;
import com.welsatix.entity.UserInfo;
import com.welsatix.realconvenient.usercenter.FinanceCouponActivity;
import com.welsatix.realconvenient.usercenter.FinanceMyBankAddActivity;
import com.welsatix.realconvenient.usercenter.FinanceRewardActivity;
import com.welsatix.realconvenient.usercenter.FinancialManagementActivity;
import com.welsatix.realconvenient.usercenter.FinancialMyBankcardActivity;
import com.welsatix.realconvenient.usercenter.FinancialOpenRedpackageActivity;
import com.welsatix.realconvenient.usercenter.FinancialWithdrawActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class FinanceTest extends AppTestCase {

	/**
	 * Reads the live server row, so assertions see the balance changes that requests make.
	 */
	private JSONObject zhangsan() throws Exception {
		return server.db.getJSONArray("users").getJSONObject(0);
	}

	/**
	 * Polls until the list holds exactly count data rows, then runs 600 ms more of looper time
	 * before returning it.
	 */
	private static ListView list(Activity activity, int id, int count) {
		ListView[] list = new ListView[1];
		Backend.until(() -> (list[0] = find(activity.findViewById(id), ListView.class)) != null && rows(list[0]) != null
				&& rows(list[0]).getCount() == count);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		return list[0];
	}

	@Test
	public void overviewThenATopUpThatAlipayLeavesUnpaid() throws Exception {
		logIn();
		FinancialManagementActivity finance = Robolectric.buildActivity(FinancialManagementActivity.class).setup().get();
		Backend.until(() -> "200.00".equals(text(finance, R.id.user_recharge_balance)) && "1个".equals(text(finance, R.id.financial_backcard_num_count))
				&& "2个".equals(text(finance, R.id.financial_coupon_num_count)));
		assertEquals("10", text(finance, R.id.user_recharge_integral));
		assertEquals("0.00", text(finance, R.id.financial_freeze_money));
		assertEquals(View.VISIBLE, finance.findViewById(R.id.withdraw_button).getVisibility());

		click(finance, R.id.recharge_button);
		MyDialogActivity amount = next(finance, MyDialogActivity.class);
		assertEquals("余额充值", text(amount, R.id.my_dialog_title));
		// An empty amount is refused with a toast before any request is sent.
		click(amount, R.id.my_dialog_btn_ok);
		assertEquals("输入不能为空", Backend.lastToast());
		type(amount, R.id.my_dialog_edit, "50");
		click(amount, R.id.my_dialog_btn_ok);
		untilToast("支付宝：支付未完成");
		// The stored total may print as 50.0, so the trailing .0 is stripped before comparing.
		assertEquals("50", server.find("recharges", "order_id", "R1").get("total").toString().replace(".0", ""));
		assertEquals("您的余额充值订单R1已创建，金额50.0元", server.find("pushmsgs", "type", 2).getString("up_content"));
		// The order and its push message exist, but the balance stays 200.00 because the payment
		// never completed.
		assertEquals("200.00", zhangsan().getString("money"));
		assertEquals("200.00", text(finance, R.id.user_recharge_balance));
	}

	@Test
	public void personalInfoHidesTheWithdrawEntry() throws Exception {
		logIn();
		// is_seller is set both in the server row and in the app's cached user, so the screen sees
		// it from either source.
		zhangsan().put("is_seller", 1);
		app.getUserInfo().is_seller = 1;
		FinancialManagementActivity finance = Robolectric.buildActivity(FinancialManagementActivity.class).setup().get();
		assertEquals(View.GONE, finance.findViewById(R.id.withdraw_button).getVisibility());
	}

	@Test
	public void bankCardsListAddAndDelete() throws Exception {
		logIn();
		FinancialMyBankcardActivity cards = Robolectric.buildActivity(FinancialMyBankcardActivity.class).setup().get();
		ListView list = list(cards, R.id.finance_mybank_pulltorefreshlistview, 1);
		assertEquals("6222 ****** 3445", row(list, 0, R.id.financial_bank_item_card_num));
		assertEquals("中国工商银行", row(list, 0, R.id.financial_bank_item_card_type));

		click(cards, R.id.financial_bank_add_card);
		FinanceMyBankAddActivity add = next(cards, FinanceMyBankAddActivity.class);
		// The checks run in order: bank, then card number, then holder name. Each missing field
		// gets its own toast.
		click(add, R.id.finance_bank_add_btnok);
		assertEquals("请选择银行", Backend.lastToast());
		click(add, R.id.finance_bank_add_layout);
		ListView banks = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_buttom_list_lv);
		assertEquals(5, banks.getAdapter().getCount());
		banks.performItemClick(null, 4, 4);
		assertEquals("支付宝", text(add, R.id.finance_bank_add_tv));
		click(add, R.id.finance_bank_add_btnok);
		assertEquals("请输入卡号", Backend.lastToast());
		type(add, R.id.finance_bank_add_card_et, "13800000001");
		click(add, R.id.finance_bank_add_btnok);
		assertEquals("请输入持卡人姓名", Backend.lastToast());
		type(add, R.id.finance_bank_add_name_et, "张三");
		click(add, R.id.finance_bank_add_btnok);
		Backend.until(add::isFinishing);
		JSONObject card = server.find("banks", "ub_id", 2);
		// The picked row is position 4, and the stored bank type is 5.
		assertEquals(5, card.getInt("ub_bank_type"));
		assertEquals("支付宝", card.getString("ub_bank_type_name"));

		FinancialMyBankcardActivity again = Robolectric.buildActivity(FinancialMyBankcardActivity.class).setup().get();
		ListView two = list(again, R.id.finance_mybank_pulltorefreshlistview, 2);
		// The long-click listener is called directly. Position 1 is the 支付宝 card, as the confirm
		// text shows.
		two.getOnItemLongClickListener().onItemLongClick(two, null, 1, 1);
		MyDialogActivity confirm = next(again, MyDialogActivity.class);
		assertEquals("是否删除：支付宝", text(confirm, R.id.my_dialog_content));
		click(confirm, R.id.my_dialog_btn_ok);
		Backend.until(() -> server.find("banks", "ub_id", 2) == null);
	}

	private FinancialWithdrawActivity withdrawWithTheCard() {
		FinancialWithdrawActivity withdraw = Robolectric.buildActivity(FinancialWithdrawActivity.class).setup().get();
		// The amount field starts at the whole balance.
		assertEquals("200.00", text(withdraw, R.id.finance_withdraw_et_money));
		click(withdraw, R.id.finance_withdraw_btnok);
		assertEquals("请选择提现账户", Backend.lastToast());
		click(withdraw, R.id.finance_withdraw_select_account);
		// peek leaves the request queued, so next can still open the picker. The picker's result
		// is then handed back by hand with receiveResult.
		ShadowActivity.IntentForResult request = shadowOf(withdraw).peekNextStartedActivityForResult();
		FinancialMyBankcardActivity cards = next(withdraw, FinancialMyBankcardActivity.class);
		assertEquals("选择银行卡", text(cards, R.id.titleView));
		list(cards, R.id.finance_mybank_pulltorefreshlistview, 1).performItemClick(null, 1, 1);
		shadowOf(withdraw).receiveResult(request.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		assertEquals("中国工商银行", text(withdraw, R.id.finance_withdraw_select_account));
		return withdraw;
	}

	@Test
	public void withdrawToACardWithinTheBalance() throws Exception {
		logIn();
		FinancialWithdrawActivity tooMuch = withdrawWithTheCard();
		// 200.01 is above the 200.00 balance, so it is refused and the balance is unchanged.
		type(tooMuch, R.id.finance_withdraw_et_money, "200.01");
		click(tooMuch, R.id.finance_withdraw_btnok);
		untilToast("提现金额须大于0且不超过余额");
		assertEquals("200.00", zhangsan().getString("money"));

		type(tooMuch, R.id.finance_withdraw_et_money, "150");
		click(tooMuch, R.id.finance_withdraw_btnok);
		Backend.until(tooMuch::isFinishing);
		assertEquals("提现申请已提交", Backend.lastToast());
		// 200.00 − 150 = 50.00 stays in the balance, and the 150.00 appears under uw_money.
		assertEquals("50.00", zhangsan().getString("money"));
		assertEquals("150.00", zhangsan().getString("uw_money"));
		assertEquals(0, server.find("withdrawals", "uw_id", 1).getInt("uw_status"));
		assertEquals("您已申请提现150.0元，请等待审核", server.find("pushmsgs", "type", 3).getString("up_content"));
	}

	@Test
	public void aCardPickThatBringsNoCardAsksForTheAccountAgain() throws Exception {
		logIn();
		FinancialWithdrawActivity withdraw = withdrawWithTheCard();
		click(withdraw, R.id.finance_withdraw_select_account);
		// A result with no card clears the chosen account, so submitting asks for one again.
		shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivityForResult().intent, 402, new Intent());
		click(withdraw, R.id.finance_withdraw_btnok);
		assertEquals("请选择提现账户", Backend.lastToast());
	}

	@Test
	public void couponsArePaged() throws Exception {
		org.json.JSONArray coupons = server.db.getJSONArray("coupons");
		// Adds 10 coupons with ids 10 to 19, for 12 in all: a first page of 10, then 2 more.
		for (int i = 0; i < 10; i++) {
			coupons.put(new JSONObject(coupons.getJSONObject(0).toString()).put("id", 10 + i).put("money", 5));
		}
		logIn();
		FinanceCouponActivity mine = Robolectric.buildActivity(FinanceCouponActivity.class).setup().get();
		assertEquals("现金券", text(mine, R.id.titleView));
		ListView list = list(mine, R.id.finance_mycoupon_pulltorefreshlistview, 10);
		assertEquals(View.GONE, mine.findViewById(R.id.finance_mycoupon_selectcoupon_layout).getVisibility());
		click(mine, R.id.loadMoreView);
		Backend.until(() -> rows(list).getCount() == 12);
		// While offline, load-more only shows the "network unavailable" toast and leaves the
		// button in place.
		offline();
		click(mine, R.id.loadMoreView);
		assertEquals("网络不可用", Backend.lastToast());
		assertTrue(OrdersTest.loadMoreButtonShows(list));
	}

	@Test
	public void openARedPacketOnceAndShareIt() throws Exception {
		logIn();
		FinanceRewardActivity rewards = Robolectric.buildActivity(FinanceRewardActivity.class).setup().get();
		ListView list = list(rewards, R.id.finance_reward_pulltorefreshlistview, 2);
		// newest first: the packet already opened, then the new one
		list.performItemClick(null, 1, 1);
		FinancialOpenRedpackageActivity opened = next(rewards, FinancialOpenRedpackageActivity.class);
		click(opened, R.id.financial_redpackage_btn_open);
		untilToast("红包已经打开过了");
		assertTrue(opened.isFinishing());

		list.performItemClick(null, 2, 2);
		FinancialOpenRedpackageActivity packet = next(rewards, FinancialOpenRedpackageActivity.class);
		click(packet, R.id.financial_redpackage_btn_open);
		// Opening the new packet adds 5 to the balance: 200.00 + 5 = 205.00.
		Backend.until(() -> text(packet, R.id.financial_opened_redpackage_tip).equals("获得5元"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, packet.findViewById(R.id.financial_opened_redpackage_inner_layout).getVisibility());
		assertEquals("205.00", zhangsan().getString("money"));
		click(packet, R.id.financial_open_redpackage_shared);
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 5 of the share board sends by ACTION_SENDTO.
		shadowOf(board).clickOnItem(5);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(packet).getNextStartedActivity().getAction());
	}

	@Test
	public void startUpAsksAboutUncheckedCouponsWhenNoRedPacketIsNew() throws Exception {
		// With the only red packet marked checked, the start-up prompt asks about coupons instead.
		server.find("rewards", "ur_id", 1).put("checked", true);
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent[] dialog = new Intent[1];
		// An array so the polling lambda can keep the started intent, which holds the dialog's
		// text.
		Backend.until(() -> (dialog[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("您有新的可用现金卷，是否现在前往查看？", ((MyDialogEntity) dialog[0].getSerializableExtra("DATA")).getContent());
		MyDialogActivity ask = Robolectric.buildActivity(MyDialogActivity.class, dialog[0]).setup().get();
		click(ask, R.id.my_dialog_btn_ok);
		assertEquals(FinanceCouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Confirming opens the coupon list and marks the coupon checked on the server.
		assertTrue(server.find("coupons", "id", 1).getBoolean("checked"));
	}
}
