/*
 * Drives the account screens end to end under Robolectric against the test backend: SMS and
 * password login, member-centre entries that demand a login, profile completion, feedback, the
 * about screen and app exit. Each test builds activities directly and acts on views by id through
 * the base-class helpers. It waits for backend replies with Backend.until or untilToast, then
 * checks both the app's user state and the rows the backend stored. Results between separately
 * built activities are handed back by hand, and MainActivity is paused and resumed before its
 * labels are read after a login change.
 */
package com.welsatix.realconvenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.welsatix.realconvenient.usercenter.AboutActivity;
import com.welsatix.realconvenient.usercenter.FeedBackActivity;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

public class AccountTest extends AppTestCase {

	/**
	 * Starts MainActivity and taps the footer tab for the member centre; the controller is
	 * returned, not the activity, so callers can pause and resume it and make the screen re-read
	 * the login state.
	 */
	private ActivityController<MainActivity> memberCentre() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.main_footer_menu_my_info);
		return main;
	}


	@Test
	public void logInWithPhoneAndSmsCode() {
		ActivityController<MainActivity> main = memberCentre();
		click(main.get(), R.id.user_name);
		UserLoginActivity login = next(main.get(), UserLoginActivity.class);
		type(login, R.id.user_mobile_hint, "13900000002");
		click(login, R.id.user_get_verification_code);
		untilToast("验证码已发送，请注意查收");
		// The button's label switching to a countdown marks that the send step completed; only
		// then is the code read from server.smsCode for the same number.
		Backend.until(() -> text(login, R.id.user_get_verification_code).startsWith("重新获取("));
		type(login, R.id.user_verification_code_hint, server.smsCode("13900000002"));
		click(login, R.id.login_btn);
		// The login screen finishes itself on success, so its finishing is the signal that the
		// backend accepted the code.
		Backend.until(login::isFinishing);
		assertEquals("13900000002", app.getUserInfo().username);
		// The member centre is read only after a pause and resume, which is when the test expects
		// it to pick up the new user.
		main.pause().resume();
		assertEquals("欢迎您:13900000002", text(main.get(), R.id.user_name));
	}

	@Test
	public void smsLoginChecksPhoneAndCode() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// These input checks run before any request: an empty phone, a ten-digit number and a
		// missing code are each reported at once, so lastToast is read without waiting.
		click(login, R.id.user_get_verification_code);
		assertEquals("请先输入您的手机号!", Backend.lastToast());
		type(login, R.id.user_mobile_hint, "1390000000");
		click(login, R.id.user_get_verification_code);
		assertEquals("请先输入正确的手机号码!", Backend.lastToast());
		click(login, R.id.login_btn);
		assertEquals("请先输入验证码!", Backend.lastToast());
		type(login, R.id.user_mobile_hint, "13900000002");
		// A well-formed number with a code the backend did not issue passes the local checks; the
		// rejection arrives later, hence untilToast, and no user is stored.
		type(login, R.id.user_verification_code_hint, "000000");
		click(login, R.id.login_btn);
		untilToast("验证码错误");
		assertNull(app.getUserInfo());
	}

	@Test
	public void logInWithUserNameAndPassword() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Switches from SMS login to the password form, which must be visible before its fields
		// are used.
		click(login, R.id.login_view_check_psd);
		assertEquals(View.VISIBLE, login.findViewById(R.id.user_login_psd_layout).getVisibility());
		click(login, R.id.login_psd_btn);
		assertEquals("用户名或密码不能为空", Backend.lastToast());
		type(login, R.id.login_psd_user_name, "zhangsan");
		type(login, R.id.user_psd_user_psd, "wrong");
		click(login, R.id.login_psd_btn);
		// The wrong password is refused by the backend, not locally, so the test waits for the
		// toast; the right password then logs in as uid 1 with the balance the backend holds.
		untilToast("用户名或密码错误");
		type(login, R.id.user_psd_user_psd, "123456");
		click(login, R.id.login_psd_btn);
		Backend.until(login::isFinishing);
		assertEquals(1, app.getUserInfo().uid);
		assertEquals("200.00", app.getUserInfo().money);
	}

	@Test
	public void entriesThatNeedAUserAskForLoginThenGoOn() {
		ActivityController<MainActivity> main = memberCentre();
		// With nobody logged in, each entry starts UserLoginActivity instead of its own screen;
		// getNextStartedActivity pops one intent per click, so each check sees only that click's
		// start.
		for (int id : new int[] { R.id.order_manager, R.id.address_manager, R.id.financial_manager, R.id.fragment_user_message, R.id.prefect_info }) {
			click(main.get(), id);
			assertEquals(UserLoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		}
		FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		click(feedBack, R.id.submitView);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(feedBack).getNextStartedActivity().getComponent().getClassName());

		logIn();
		main.pause().resume();
		click(main.get(), R.id.order_manager);
		assertEquals(UserOrderListActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		// The login button acts as logout here: it clears the user, restores the login label and
		// hides itself.
		click(main.get(), R.id.login_button);
		assertNull(app.getUserInfo());
		assertEquals("登录", text(main.get(), R.id.user_name));
		assertEquals(View.INVISIBLE, main.get().findViewById(R.id.login_button).getVisibility());
	}

	@Test
	public void completeThePersonalProfile() throws Exception {
		logIn();
		ActivityController<MainActivity> main = memberCentre();
		click(main.get(), R.id.prefect_info);
		// Peeked before next(), because next() pops the started intent and receiveResult needs the
		// original request intent.
		Intent request = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
		SelectPrefectInfoTypeActivity type = next(main.get(), SelectPrefectInfoTypeActivity.class);
		assertEquals(3, ((android.widget.ListView) type.findViewById(R.id.select_type_listview)).getAdapter().getCount());
		click(type, R.id.select_condition_ok);
		// Separately built activities are not linked, so the picker's result code and intent are
		// delivered to MainActivity by hand, which then starts the profile form.
		shadowOf(main.get()).receiveResult(request, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		PrefectUserInfoActivity profile = next(main.get(), PrefectUserInfoActivity.class);
		assertEquals("zhangsan", text(profile, R.id.prefect_user_info_account));
		click(profile, R.id.prefect_user_info_ok);
		// Real name and ID card are required; an empty submit is refused locally, before any
		// request.
		assertEquals("完善资料必填项不能为空!", Backend.lastToast());
		type(profile, R.id.prefect_user_info_real_name, "张三");
		type(profile, R.id.prefect_user_info_id_card, "500103199001011234");
		click(profile, R.id.prefect_user_info_ok);
		Backend.until(profile::isFinishing);
		// Both the in-memory user and the backend's first users row get the completed and seller
		// flags after the save.
		assertEquals(1, app.getUserInfo().is_full);
		assertEquals(1, app.getUserInfo().is_seller);
		JSONObject stored = server.db.getJSONArray("users").getJSONObject(0);
		assertEquals("张三", stored.getString("realname"));
		assertEquals(1, stored.getInt("is_seller"));
		main.pause().resume();
		assertEquals("完善资料", text(main.get(), R.id.prefect_info_text));
	}

	@Test
	public void sendFeedback() throws Exception {
		logIn();
		FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		click(feedBack, R.id.submitView);
		assertEquals("反馈内容不能为空", Backend.lastToast());
		type(feedBack, R.id.feedbackView, "希望增加夜间服务");
		type(feedBack, R.id.contactView, "13800000001");
		click(feedBack, R.id.submitView);
		Backend.until(feedBack::isFinishing);
		JSONObject kept = server.db.getJSONArray("feedback").getJSONObject(0);
		assertEquals("希望增加夜间服务", kept.getString("content"));
		assertEquals("13800000001", kept.getString("contact"));
	}

	@Test
	public void aboutShowsVersionChecksUpdatesAndOffersAgreementShareAndCall() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The label carries the app's version name, and the backend's starting version record is
		// not newer, so the first check reports being up to date.
		assertEquals("检查更新V1.0", text(about, R.id.about_us_appupdate));
		click(about, R.id.about_us_appupdate);
		untilToast("已是最新版本");

		// Raising the backend's version number makes the next check find an update, which the
		// screen offers by starting MyDialogActivity.
		server.db.getJSONObject("app_version").put("version_num", "2").put("version", "1.1").put("down_url", "http://www.app-gateway.example/files/app.apk");
		click(about, R.id.about_us_appupdate);
		// A one-element array lets the polling lambda keep the intent it popped; polling is needed
		// because the update reply is asynchronous.
		Intent[] offer = new Intent[1];
		Backend.until(() -> (offer[0] = shadowOf(about).getNextStartedActivity()) != null);
		assertEquals(MyDialogActivity.class.getName(), offer[0].getComponent().getClassName());

		click(about, R.id.about_us_agreement);
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_us_webview).getVisibility());
		assertEquals("用户协议", text(about, R.id.titleView));
		// While the agreement web view is shown, the back key hides it and keeps the about screen
		// open.
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, about.findViewById(R.id.about_us_webview).getVisibility());

		click(about, R.id.rightLayout);
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		// The share board lists six targets; the last, at index 5, starts an ACTION_SENDTO intent.
		assertEquals(6, board.getListView().getCount());
		shadowOf(board).clickOnItem(5);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(about).getNextStartedActivity().getAction());

		click(about, R.id.about_us_zs_phone);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition holds at once, so this call matters only for what Backend.until does
		// before its first check.
		Backend.until(() -> true);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01234567890", dial.getData().toString());
	}

	@Test
	public void exitClosesEveryScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MyDialogActivity confirm = next(main, MyDialogActivity.class);
		assertEquals("你确定要把我关掉?", text(confirm, R.id.my_dialog_content));
		SecurityManager before = System.getSecurityManager();
		boolean[] exited = new boolean[1];
		// A real System.exit would end the test JVM, so this manager records the request and
		// throws; checkPermission allows everything else so the previous manager can be put back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			click(confirm, R.id.my_dialog_btn_ok);
		} catch (SecurityException expected) {
			// System.exit was asked for
		} finally {
			// Restored in finally so later tests never run under the intercepting manager.
			System.setSecurityManager(before);
		}
		assertTrue(exited[0]);
		// Besides asking to exit, confirming finishes both the main screen and the dialog.
		assertTrue(main.isFinishing());
		assertTrue(confirm.isFinishing());
	}
}
