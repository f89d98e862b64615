/*
 * Robolectric tests that walk the app as a user would: from the first-start guide to the four main
 * tabs, across a rebuild of the guide, through a login kept over a restart and then cleared, and
 * into screens that are started here from a built intent. Each test builds activities with
 * Robolectric and taps views by id. It reads the next started activity or the returned result from
 * the activity's shadow instead of following real navigation. Waits for animation or later work go
 * through Backend.until, with a condition the test supplies.
 */
package com.welsatix.realconvenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welsatix.customview.NoScrollViewPager;
import com.welsatix.customview.PopWindowFromAlbumOrTakeAPic;
import com.welsatix.customview.WheelView;
import com.welsatix.entity.NoticeMessage;
import com.welsatix.realconvenient.usercenter.FinanceRewardActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

	@Test
	public void launcherLeadsThroughTheGuideToTheFourTabs() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welsatix.realconvenient");
		FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class, launch).setup().get();
		TextView start = (TextView) guide.findViewById(R.id.activity_start_btn_start);
		// The start button stays hidden until the guide reaches its last page, and the wait below
		// ends only when it shows.
		assertEquals(View.GONE, start.getVisibility());
		// a tap on the third dot turns to the last page
		View dots = guide.findViewById(R.id.start_activity_selectpointview);
		// Only an up event is sent, with no down before it, so the dot view must act on the up
		// alone. An x of 5/6 of the width is the middle of the last third: with a width of 300 it
		// is 250, which lies between 200 and 300.
		dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dots.getWidth() * 5 / 6f, dots.getHeight() / 2f, 0));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.start_activity_viewpager);
		// Nothing draws the pager here, so each check moves the main looper on by 100 ms and calls
		// computeScroll by hand, letting the page change run forward between checks.
		Backend.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			pager.computeScroll();
			return start.getVisibility() == View.VISIBLE;
		});
		assertEquals("立即开启", start.getText().toString());
		start.performClick();

		// Reading the next started activity also takes it off the shadow's queue, so it can be
		// read only once.
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		NoScrollViewPager tabsPager = (NoScrollViewPager) main.findViewById(R.id.main_center_view);
		assertEquals(4, tabsPager.getAdapter().getCount());
		int[] tabs = { R.id.main_footer_menu_homepage, R.id.main_footer_menu_featrue, R.id.main_footer_menu_fast_order, R.id.main_footer_menu_my_info };
		// Tabs are tapped from last to first, so every tap moves the pager away from the page the
		// previous tap chose, and the final tap brings it back to page 0.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, tabsPager.getCurrentItem());
		}
		// Once the loop has visited every page, a view from each of the feature, fast order and my
		// info pages must be present in the window.
		assertNotNull(main.findViewById(R.id.fragment_featrue_telrecharge));
		assertNotNull(main.findViewById(R.id.fast_order));
		assertNotNull(main.findViewById(R.id.about_us));
	}

	@Test
	public void aRecreatedGuideStillShowsItsPictures() {
		org.robolectric.android.controller.ActivityController<FirstStartActivity> guide = Robolectric.buildActivity(FirstStartActivity.class).setup();
		// recreate() destroys the guide and builds it again from its saved state, as a
		// configuration change would.
		guide.recreate();
		// The first guide page must still have its picture as a background after the rebuild.
		assertNotNull(guide.get().findViewById(R.id.fragment_start_page_view_iv).getBackground());
	}

	@Test
	public void theUserIsBackAtTheNextStartAndToldOfANewRedPacketUntilLogout() throws Exception {
		// The login must survive restart(), so the MainActivity built next already has the user.
		logIn();
		restart();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The prompt may open after setup returns, so the test waits for any started activity;
		// peeking leaves it in the queue for next() to read.
		Backend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		MyDialogActivity prompt = next(main, MyDialogActivity.class);
		assertEquals("您有新的可用红包，是否现在前往查看？", text(prompt, R.id.my_dialog_content));
		click(prompt, R.id.my_dialog_btn_ok);
		// Confirming the prompt makes the main screen, not the dialog, start the reward screen.
		assertEquals(FinanceRewardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.main_footer_menu_my_info);
		assertEquals("欢迎您:zhangsan", text(main, R.id.user_name));

		// On the my info page the same button logs the user out once someone is logged in, and the
		// cleared login must still hold after another restart.
		click(main, R.id.login_button);
		restart();
		assertNull(app.getUserInfo());
	}

	@Test
	public void declaredScreensThatNothingOpensYetOpenByIntent() {
		NoticeMessage message = new NoticeMessage();
		// Type 2 is expected to read as a merchant order on the detail screen.
		message.type = 2;
		message.order_id = "17";
		message.telephone = "13800000001";
		NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtra("DATA", message)).setup().get();
		assertEquals("订单类型：商家订单", text(notice, R.id.notice_detail_order_type));
		assertEquals("客户电话：", text(notice, R.id.notice_detail_telephone));
		click(notice, R.id.notice_detail_ok);
		// isFinishing is true once finish() has been called, so the OK button must close the
		// notice.
		assertTrue(notice.isFinishing());

		// Index 0 on the month and hour wheels gives month 01 and hour 00 in both result strings.
		// Year, day and minute stay as the picker starts them, and only their digit counts are
		// checked.
		SelectDateTimeActivity time = Robolectric.buildActivity(SelectDateTimeActivity.class).setup().get();
		((WheelView) time.findViewById(R.id.select_date_time_month)).setCurrentItem(0);
		((WheelView) time.findViewById(R.id.select_date_time_hour)).setCurrentItem(0);
		click(time, R.id.select_date_time_ok);
		assertEquals(369, shadowOf(time).getResultCode());
		assertTrue(shadowOf(time).getResultIntent().getStringExtra("date_time").matches("\\d{4}-01-\\d{2} 00:\\d{2}"));
		// the number has every part in two digits, so that January 11th and November 1st differ
		assertTrue(shadowOf(time).getResultIntent().getStringExtra("date_time_number").matches("\\d{4}01\\d{2}00\\d{2}"));

		// A one-element array lets the lambda store the tapped view, because a captured local must
		// be effectively final.
		View[] tapped = new View[1];
		PopWindowFromAlbumOrTakeAPic pop = new PopWindowFromAlbumOrTakeAPic(time, v -> tapped[0] = v);
		pop.showAtLocation(time.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
		pop.getContentView().findViewById(R.id.featrue_callhamal_selectlogo_fromalbum).performClick();
		// The listener receives the tapped view itself, so a caller can tell the album choice by
		// its id.
		assertEquals(R.id.featrue_callhamal_selectlogo_fromalbum, tapped[0].getId());
	}
}
