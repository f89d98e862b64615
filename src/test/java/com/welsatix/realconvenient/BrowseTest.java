/*
 * Drives the browsing screens end to end against the test backend: picking and searching a town,
 * the home page, category lists with sorting and paging, and a business's detail, photos and
 * comments. Each test builds activities with Robolectric, taps views, and calls Backend.until to
 * run the main looper until the asynchronous responses reach the views. The location comes from
 * the baidu.location system properties, which locateAt sets and noLocation clears after every
 * test. The static helpers reach the data rows of header-wrapped lists and find lists nested
 * inside fragments.
 */
package com.welsatix.realconvenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class BrowseTest extends AppTestCase {

	/** The location stand-in reports this fix (民权路, 渝中区). */
	private static void locateAt(String district) {
		// System properties are JVM-wide, so all six keys are set together and later cleared
		// together. Only the district and the address vary between calls.
		System.setProperty("baidu.location.lat", "29.5566");
		System.setProperty("baidu.location.lng", "106.5775");
		System.setProperty("baidu.location.province", "重庆市");
		System.setProperty("baidu.location.city", "重庆市");
		System.setProperty("baidu.location.district", district);
		System.setProperty("baidu.location.address", "中国重庆市" + district + "民权路");
	}

	/**
	 * Runs after every test so one test's location never leaks into the next. Tests also call it
	 * directly to take the location away partway through.
	 */
	@After
	public void noLocation() {
		for (String key : new String[] { "lat", "lng", "province", "city", "district", "address" }) {
			System.clearProperty("baidu.location." + key);
		}
	}


	/** The list's own rows, without the headers and footers around them. */
	private static Adapter rows(ListView list) {
		// Returns null when the list or its adapter is not there yet, so polling conditions can
		// test for null. The cast requires the list to carry headers or footers, which makes the
		// adapter a HeaderViewListAdapter.
		return list == null || list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String row(ListView list, int position, int textId) {
		// Builds a fresh row view (null convertView) from the wrapped adapter. Position 0 is
		// therefore the first data row, not a header.
		return ((TextView) rows(list).getView(position, null, list).findViewById(textId)).getText().toString();
	}

	@Test
	public void chooseTheTownFromProvinceAndCityGridAndKeepIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh start shows 渝中区 before any town has been chosen.
		assertEquals("渝中区", text(main, R.id.current_region));
		click(main, R.id.main_footer_menu_featrue);
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_featrue_callhamal).getVisibility());
		click(main, R.id.current_region);
		SelectRegionActivity region = next(main, SelectRegionActivity.class);
		assertEquals("重庆市", text(region, R.id.mx_area_select_province));

		click(region, R.id.mx_area_select_province);
		// The province list opens in a popup, and getLatestPopupWindow returns the most recently
		// shown one.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView provinces = (ListView) popup.getContentView().findViewById(R.id.mx_area_select_show_province_listview);
		// The row is looked up by name instead of a fixed index, so the test does not depend on
		// the order of the provinces.
		int sichuan = position(provinces.getAdapter(), "四川省");
		provinces.performItemClick(null, sichuan, sichuan);
		assertEquals("四川省", text(region, R.id.mx_area_select_province));

		ExpandableListView cities = (ExpandableListView) region.findViewById(R.id.mx_area_select_city_expand_list);
		ExpandableListAdapter grid = cities.getExpandableListAdapter();
		// Group 0 is the first city of the chosen province. Tapping its header view expands that
		// group.
		View chengdu = grid.getGroupView(0, false, null, cities);
		assertEquals("成都市", ((TextView) chengdu.findViewById(R.id.mx_area_select_capital_name)).getText().toString());
		chengdu.performClick();
		assertTrue(cities.isGroupExpanded(0));
		// Child 0 of the expanded group holds the grid of that city's towns.
		GridView towns = (GridView) grid.getChildView(0, 0, true, null, cities).findViewById(R.id.mx_area_select_capital_gridview);
		int jinjiang = position(towns.getAdapter(), "锦江区");
		towns.performItemClick(null, jinjiang, jinjiang);
		// The main screen's header changes only after the looper runs, so the test waits for it.
		// The picker must be finishing by then.
		Backend.until(() -> "锦江区".equals(text(main, R.id.current_region)));
		assertTrue(region.isFinishing());
		main.findViewById(R.id.main_footer_menu_homepage).performClick();

		// the next start restores the town, its city and its province from the preferences
		restart();
		assertEquals("锦江区", C.townPlace.name);
		assertEquals("成都市", C.cityPlace.name);
		assertEquals(2, C.provincePlace.id);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("锦江区", text(again, R.id.current_region));
		// The same feature panel that was visible for 渝中区 is invisible for 锦江区, so its visibility
		// follows the chosen town.
		click(again, R.id.main_footer_menu_featrue);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.fragment_featrue_callhamal).getVisibility());
	}

	/**
	 * Linear search by Place.name. It throws when the name is absent, so missing data fails with
	 * the name instead of clicking a bad position. Every item must be a Place, or the cast fails.
	 */
	private static int position(Adapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((com.welsatix.entity.Place) adapter.getItem(i)).name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void searchTownsByNameOrPinyinAndLocateByGps() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SelectRegionActivity region = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
		// No location properties are set here, so the GPS line reports failure.
		Backend.until(() -> text(region, R.id.mx_area_select_gps).startsWith("GPS定位失败"));

		// The same box filters by pinyin and by Chinese name: "jiang" leaves 2 towns and "南岸"
		// leaves 1.
		type(region, R.id.cityEditView, "jiang");
		ListView found = (ListView) region.findViewById(R.id.cityListView);
		assertEquals(2, found.getAdapter().getCount());
		type(region, R.id.cityEditView, "南岸");
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		Backend.until(() -> "南岸区".equals(text(main, R.id.current_region)));
		ListView activities = pullList(main.findViewById(R.id.home_page_ad_layout));
		// After switching to 南岸区, both the ad pager and the activity list hold one entry each. For
		// the default town each holds two.
		Backend.until(() -> {
			android.support.v4.view.PagerAdapter ads = ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_ad_viewPager)).getAdapter();
			return ads != null && ads.getCount() == 1 && rows(activities).getCount() == 1;
		});
		restart();
		assertEquals("南岸区", C.townPlace.name);

		locateAt("江北区");
		SelectRegionActivity located = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
		Backend.until(() -> "重庆市 江北区".equals(text(located, R.id.mx_area_select_gps)));
		// Once the GPS line shows the located town, the preference already holds its id, before
		// the GPS line is tapped.
		assertEquals(350, app.getSoftwareSP().getIValue(C.CURRENT_TOWNPLACE_ID, 0));
		click(located, R.id.mx_area_select_gps);
		Backend.until(() -> "江北区".equals(text(main, R.id.current_region)));
	}

	@Test
	public void homePageShowsTheTownsAdsActivitiesAndCategoryShortcuts() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.support.v4.view.ViewPager ads = (android.support.v4.view.ViewPager) main.findViewById(R.id.main_ad_viewPager);
		// The default town has 2 ads, so the page indicator is shown.
		Backend.until(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_ad_pageControlView).getVisibility());
		ads.getChildAt(1).performClick();
		// getNextStartedActivity removes the intent it returns, so each tap's intent is read
		// before the next tap.
		Intent business = shadowOf(main).getNextStartedActivity();
		assertEquals(BusinessDetailActivity.class.getName(), business.getComponent().getClassName());
		assertEquals(1, ((BusinessInfomation) business.getSerializableExtra("DATA")).id);
		ads.getChildAt(0).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		ListView activities = pullList(main.findViewById(R.id.home_page_ad_layout));
		Backend.until(() -> rows(activities).getCount() == 2);
		// All rows are already loaded, so asking for more only brings the "no more data" toast.
		// The unreachable call that follows must leave the load-more button showing.
		click(main, R.id.loadMoreView);
		untilToast("没有更多数据了");
		unreachable(() -> click(main, R.id.loadMoreView), () -> OrdersTest.loadMoreButtonShows(activities));

		// The category shortcuts work only once the category list has loaded. Shortcut 1 opens
		// category 11.
		Backend.until(() -> ApplicationRealConvenient.dataList.size() > 0);
		click(main, R.id.main_header_category_1);
		Intent category = shadowOf(main).getNextStartedActivity();
		assertEquals(BusinessCategoryActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(11, ((CategoryInfo) category.getSerializableExtra("DATA")).id);
	}

	/** The list that the header view sits in. */
	private static ListView pullList(View inHeader) {
		// Walks up the parents. The header must sit inside a ListView; otherwise the walk runs off
		// the view tree and fails on a cast or null.
		View v = inHeader;
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return (ListView) v;
	}

	private BusinessCategoryActivity browse(int categoryId) {
		// The loop keeps the last category with the id. If no category matches, the activity
		// starts with a null DATA extra.
		Backend.until(() -> ApplicationRealConvenient.dataList.size() > 0);
		CategoryInfo category = null;
		for (CategoryInfo c : ApplicationRealConvenient.dataList) {
			if (c.id == categoryId) {
				category = c;
			}
		}
		return Robolectric.buildActivity(BusinessCategoryActivity.class, new Intent().putExtra("DATA", category)).setup().get();
	}

	private static ListView businesses(BusinessCategoryActivity activity, int count) {
		// A one-element array lets the lambda hand the list back. The list is found again on every
		// poll because the fragment's views can be replaced while loading.
		ListView[] list = new ListView[1];
		Backend.until(() -> {
			View anchor = activity.findViewById(R.id.mx_business_direct_fragment);
			list[0] = findList(anchor);
			return rows(list[0]) != null && rows(list[0]).getCount() == count;
		});
		return list[0];
	}

	/**
	 * Depth-first search that returns the first ListView in child order, or null if there is none.
	 * A null view also yields null, because instanceof is false.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void browseACategoryNearestFirstThenResortAndSwitchCategory() {
		locateAt("渝中区");
		BusinessCategoryActivity activity = browse(11);
		assertEquals("家政服务>家政保洁", text(activity, R.id.business_category_service));
		ListView list = businesses(activity, 2);
		// Nearest first: the row 66.0m away comes before the one 6.3km away.
		assertEquals("渝中洁家保洁", row(list, 0, R.id.business_name));
		assertEquals("66.0m", row(list, 0, R.id.business_address_dantince));
		assertEquals("快洁家政", row(list, 1, R.id.business_name));
		assertEquals("6.3km", row(list, 1, R.id.business_address_dantince));
		assertEquals("50.0元起", row(list, 0, R.id.business_price));

		click(activity, R.id.business_category_distance);
		LinearLayout sorts = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.business_paixu_linear);
		// Child 3 of the sort popup is the "highest rated" choice, as the label check below
		// confirms. After it, 快洁家政 moves to the top.
		sorts.getChildAt(3).performClick();
		assertEquals("评价最高", text(activity, R.id.business_category_distance));
		businesses(activity, 2);
		Backend.until(() -> "快洁家政".equals(row(findList(activity.findViewById(R.id.mx_business_direct_fragment)), 0, R.id.business_name)));

		click(activity, R.id.business_category_service);
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		ListView parents = (ListView) menu.findViewById(R.id.drop_listview1);
		// Tapping parent row 1 fills the child list. Child 0 of that list is 家电维修.
		parents.getAdapter().getView(1, null, parents).findViewById(R.id.item_left_text).performClick();
		ListView children = (ListView) menu.findViewById(R.id.drop_listview2);
		assertEquals("家电维修", ((TextView) children.getAdapter().getView(0, null, children).findViewById(R.id.item_left_text)).getText().toString());
		children.getAdapter().getView(0, null, children).findViewById(R.id.item_left_text).performClick();
		assertEquals("维修服务>家电维修", text(activity, R.id.business_category_service));
		// the chosen child reads orange on its white row
		assertEquals(0xFFFE8802, ((TextView) children.getAdapter().getView(0, null, children).findViewById(R.id.item_left_text)).getCurrentTextColor());
		// The list is found anew on each poll. The new category holds one business.
		Backend.until(() -> {
			ListView l = findList(activity.findViewById(R.id.mx_business_direct_fragment));
			return rows(l) != null && rows(l).getCount() == 1 && "解放碑家电维修".equals(row(l, 0, R.id.business_name));
		});
	}

	@Test
	public void anEmptyCategoryAFailedRequestAndNoLocationEachShowTheirPage() throws Exception {
		locateAt("渝中区");
		BusinessCategoryActivity empty = browse(22);
		Backend.until(() -> empty.findViewById(R.id.fragment_not_have_data) != null);
		// Category 22 has no sellers, so the fragment shows the empty-category page.
		assertEquals("没有该分类商家数据!", text(empty, R.id.fragment_not_have_data));

		BusinessCategoryActivity[] failed = new BusinessCategoryActivity[1];
		// An array so that the lambda can store the activity built inside unreachable. Tapping
		// updateView afterwards retries the request, and the 2 businesses then load.
		unreachable(() -> failed[0] = browse(11), () -> failed[0].findViewById(R.id.updateView) != null);
		click(failed[0], R.id.updateView);
		businesses(failed[0], 2);

		// Clearing the location partway through makes the next list page show the location failure
		// instead of data.
		noLocation();
		BusinessCategoryActivity unlocated = browse(11);
		Backend.until(() -> unlocated.findViewById(R.id.fragment_not_have_data) != null);
		assertEquals("定位失败", text(unlocated, R.id.fragment_not_have_data));
	}

	@Test
	public void loadMoreBusinessesGoesOnFromTheOffset() throws Exception {
		org.json.JSONArray sellers = server.db.getJSONArray("sellers");
		// Adds 10 copies of seller 0 with ids 100 to 109 and distinct names. Category 11 then
		// lists 2 + 10 = 12: a first page of 10 and a second page of 2.
		for (int i = 0; i < 10; i++) {
			sellers.put(new org.json.JSONObject(sellers.getJSONObject(0).toString()).put("id", 100 + i).put("companyname", "保洁" + i));
		}
		locateAt("渝中区");
		BusinessCategoryActivity activity = browse(11);
		ListView list = businesses(activity, 10);
		unreachable(() -> click(activity, R.id.loadMoreView), () -> OrdersTest.loadMoreButtonShows(list));
		click(activity, R.id.loadMoreView);
		Backend.until(() -> rows(list).getCount() == 12);
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			names.add(row(list, i, R.id.business_name));
		}
		// All 12 names are distinct, so the second page starts after the first instead of
		// repeating rows.
		assertEquals(12, new java.util.HashSet<>(names).size());
	}

	/** The detail of the nearest cleaner after a start located at 民权路. */
	private BusinessDetailActivity detailOfTheNearestCleaner() throws Exception {
		locateAt("渝中区");
		// The restart makes the app start with the location set just before it.
		restart();
		BusinessCategoryActivity activity = browse(11);
		ListView list = businesses(activity, 2);
		// Item positions count the list header, so position 1 is data row 0: 渝中洁家保洁, the nearest.
		list.performItemClick(null, 1, 1);
		BusinessDetailActivity detail = next(activity, BusinessDetailActivity.class);
		Backend.until(() -> text(detail, R.id.business_name).equals("渝中洁家保洁") && ((ListView) detail.findViewById(R.id.business_comment_listview)).getAdapter().getCount() == 2);
		return detail;
	}

	@Test
	public void viewABusinessCallShareAndBook() throws Exception {
		BusinessDetailActivity detail = detailOfTheNearestCleaner();
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.business_service)).getRating(), 0.01);
		assertEquals("网友评论(3)", text(detail, R.id.business_comment_count));
		assertEquals("商家相册(共2张)", text(detail, R.id.business_detail_go_photopage));
		assertEquals("预约(50.0)", text(detail, R.id.business_make_a_appointment));
		// The detail page rounds the distance to 66m, while the list shows 66.0m.
		assertEquals("66m", text(detail, R.id.business_distance));

		click(detail, R.id.business_telephone_call);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A condition that already holds still runs one 20 ms looper slice, which lets the dial
		// intent start after the confirm.
		Backend.until(() -> true);
		assertEquals("tel:023-60000001", shadowOf(detail).getNextStartedActivity().getData().toString());

		click(detail, R.id.rightLayout);
		// Item 0 of the share board leads to the "share failed" toast.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("分享失败", Backend.lastToast());

		click(detail, R.id.business_make_a_appointment);
		// Booking while logged out opens the login screen. After logIn, the same tap opens the
		// booking form with this business.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		logIn();
		click(detail, R.id.business_make_a_appointment);
		Intent booking = shadowOf(detail).getNextStartedActivity();
		assertEquals(FastOrderActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("渝中洁家保洁", ((BusinessInfomation) booking.getSerializableExtra("DATA")).companyname);
	}

	@Test
	public void photosThenTheFullScreenPagerAtTheTappedOne() throws Exception {
		BusinessDetailActivity detail = detailOfTheNearestCleaner();
		click(detail, R.id.business_detail_go_photopage);
		BusinessPhotoPageActivity photos = next(detail, BusinessPhotoPageActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.business_detail_photo_page_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping photo 1 opens the pager at index 1, shown as "2/2".
		grid.performItemClick(null, 1, 1);
		BusinessPhotoDetailView pager = next(photos, BusinessPhotoDetailView.class);
		assertEquals("2/2", text(pager, R.id.business_photo_detail_index));
		assertEquals("店面照片2", text(pager, R.id.business_photo_detail_name));
		assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.business_photo_viewpager)).getCurrentItem());
	}

	@Test
	public void allCommentsOfABusiness() throws Exception {
		org.json.JSONArray all = server.db.getJSONArray("comments");
		// Adds 27 copies of comment 2, with ids 100 to 126 and contents 评论0 to 评论26, for 30
		// comments in all. They load in pages of 10, 20 and 30 rows.
		for (int i = 0; i < 27; i++) {
			all.put(new org.json.JSONObject(all.getJSONObject(2).toString()).put("id", 100 + i).put("content", "评论" + i));
		}
		BusinessDetailActivity detail = detailOfTheNearestCleaner();
		logIn();
		click(detail, R.id.business_comment_count);
		BusinessCommentListActivity comments = next(detail, BusinessCommentListActivity.class);
		Backend.until(() -> {
			ListView l = findList(comments.findViewById(R.id.business_comment_list_fragment));
			return rows(l) != null && rows(l).getCount() == 10;
		});
		ListView l = findList(comments.findViewById(R.id.business_comment_list_fragment));
		assertEquals("评论26", row(l, 0, R.id.business_comment_user_content));
		// paged on past the second page
		for (int count : new int[] { 20, 30 }) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
			click(comments, R.id.loadMoreView);
			Backend.until(() -> rows(l).getCount() == count);
		}
		// Rows 0 to 26 are the copies, newest first, and rows 27 to 29 are the original comments.
		// Row 27 is therefore an original.
		assertEquals("第二次预约了，满意。", row(l, 27, R.id.business_comment_user_content));
	}
}
