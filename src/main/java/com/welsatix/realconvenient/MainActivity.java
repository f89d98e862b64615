/*
 * Hosts the app's four main pages in a NoScrollViewPager, with a footer of four tabs kept in step
 * with the current page. onCreate sets up the shared FinalBitmap loader, builds the pages and
 * footer, publishes itself through the static instance field and starts a version check.
 * Confirming that check starts a server chain that offers at most one dialog: a new reward, or
 * else a new coupon. Other classes reach in through refrehRegionTitle and makeAAppointmentService,
 * and the back key is turned into an exit prompt.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welsatix.adapter.FragmentAdapter;
import com.welsatix.common.CacheM;
import com.welsatix.common.CheckVersionManager;
import com.welsatix.common.JSONParser;
import com.welsatix.common.MyFinalDownloader;
import com.welsatix.customview.NoScrollViewPager;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.CouponInfo;
import com.welsatix.entity.MyDialogCallBack;
import com.welsatix.entity.MyDialogEntity;
import com.welsatix.entity.RewardInfo;
import com.welsatix.fragment.FragmentFastOrder;
import com.welsatix.fragment.FragmentFeatrue;
import com.welsatix.fragment.FragmentHomePage;
import com.welsatix.fragment.FragmentVipCenter;
import com.welsatix.realconvenient.usercenter.FinanceCouponActivity;
import com.welsatix.realconvenient.usercenter.FinanceRewardActivity;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.disply.utils.DisplayManager;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends BaseActivity {
	private TextView main_footer_menu_homepage, main_footer_menu_my_info, main_footer_menu_fast_order,
			main_footer_menu_featrue;
	public NoScrollViewPager main_center_view;
	private FragmentAdapter fragmentAdapter;
	private MyOnPageChangeListener myOnPageChangeListener;
	private ArrayList<Fragment> fragmentPages;
	private FragmentFastOrder fastOrder;
	private FragmentVipCenter myinfo;
	private FragmentHomePage homePage;
	private FragmentFeatrue featruePage;
	/**
	 * Set up once in onCreate and public, so pages can share one image loader with its disk cache
	 * and placeholder images.
	 */
	public FinalBitmap finalBitmap = null;
	/**
	 * Set in onCreate after the widgets exist, letting other classes call this activity's public
	 * methods.
	 */
	public static MainActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		// Runs before initWidget, so the loader is ready before the pages are created.
		initFinalBitmapConfigation();
		initWidget();
		instance = this;
		applicationRealConvenient.initBaiduTongJi();
		DisplayManager.getInstance().open(getApplication());
		// Only the ok path goes on to the reward check; cancelling skips both the reward prompt
		// and the coupon prompt.
		CheckVersionManager.checkVersion(mActivity, false, new MyDialogCallBack() {

			@Override
			public void okcallback(String input) {
				checkReward();
			}

			@Override
			public void cancelcallback() {

			}
		});
	}

	private void checkReward() {
		// Sends the stored verify code; everything after this runs in the reply callback.
		ConnectManager.getInstance().FinanceRewardCheck(applicationRealConvenient.getVerify_code(),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						// Any status other than "1", or an empty reward list, falls through to the
						// coupon check, so the user sees at most one of the two dialogs.
						String result = JSONParser.getStringFromJsonString("status", t);
						if (result.equals("1")) {
							String data = JSONParser.getStringFromJsonString("data", t);
							String user_reward = JSONParser.getStringFromJsonString("user_reward", data);
							ArrayList<RewardInfo> rewardList = JSONParser.JSON2Array(
									user_reward, RewardInfo.class);
							// The dialog needs both a non-empty user_reward string and at least
							// one parsed RewardInfo.
							if (BaseUtils.IsNotEmpty(user_reward) && rewardList.size() > 0) {
								MyDialogEntity entity = new MyDialogEntity();
								entity.setContent("您有新的可用红包，是否现在前往查看？");
								entity.setShowEditText(false);
								entity.setShowContent(true);
								entity.setTitle(resources.getString(R.string.warm_tip));
								Intent it = new Intent(mActivity, MyDialogActivity.class);
								it.putExtra("DATA", entity);
								// MyDialogActivity takes its callback through a static setter, so
								// the callback is set before the dialog is started.
								MyDialogActivity.setCallBack(new MyDialogCallBack() {

									@Override
									public void okcallback(String input) {
										// Confirming opens the reward list; cancelling does
										// nothing.
										startActivity(new Intent(mActivity, FinanceRewardActivity.class));
									}

									@Override
									public void cancelcallback() {

									}
								});
								MainActivity.this.startActivity(it);
							} else {
								checkCoupon();
							}
						} else {
							checkCoupon();
						}
					}

				});
	}

	private void checkCoupon() {
		ConnectManager.getInstance().getUserCouponListCheck(applicationRealConvenient.getVerify_code(),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Unlike checkReward, there is no further step when the status is not "1"
						// or the list is empty.
						String result = JSONParser.getStringFromJsonString("status", t);
						if (result.equals("1")) {
							String data = JSONParser.getStringFromJsonString("data", t);
							String user_coupon = JSONParser.getStringFromJsonString("user_coupon", data);
							ArrayList<CouponInfo> couponList = JSONParser.JSON2Array(
									user_coupon, CouponInfo.class);
							if (BaseUtils.IsNotEmpty(user_coupon) && couponList.size() > 0) {
								MyDialogEntity entity = new MyDialogEntity();
								entity.setContent("您有新的可用现金卷，是否现在前往查看？");
								entity.setShowEditText(false);
								entity.setShowContent(true);
								entity.setTitle(resources.getString(R.string.warm_tip));
								Intent it = new Intent(mActivity, MyDialogActivity.class);
								it.putExtra("DATA", entity);
								MyDialogActivity.setCallBack(new MyDialogCallBack() {

									@Override
									public void okcallback(String input) {
										startActivity(new Intent(mActivity, FinanceCouponActivity.class));
									}

									@Override
									public void cancelcallback() {

									}
								});
								MainActivity.this.startActivity(it);
							}
						}
					}

				});
	}

	private void initFinalBitmapConfigation() {
		finalBitmap = FinalBitmap.create(mActivity);
		finalBitmap.configDiskCachePath(CacheM.getImageCachePath(mActivity));
		// Failed loads and pending loads both show item_default_bg.
		finalBitmap.configLoadfailImage(R.drawable.item_default_bg);
		finalBitmap.configLoadingImage(R.drawable.item_default_bg);
		finalBitmap.configDownlader(new MyFinalDownloader());
		finalBitmap.configRecycleImmediately(false);
	}

	/**
	 * 初始化窗体
	 */
	private void initWidget() {
		main_footer_menu_homepage = (TextView) findViewById(R.id.main_footer_menu_homepage);
		main_footer_menu_fast_order = (TextView) findViewById(R.id.main_footer_menu_fast_order);
		main_footer_menu_my_info = (TextView) findViewById(R.id.main_footer_menu_my_info);
		main_footer_menu_featrue = (TextView) findViewById(R.id.main_footer_menu_featrue);
		main_center_view = (NoScrollViewPager) findViewById(R.id.main_center_view);
		MyOnclick myOnclick = new MyOnclick();
		main_footer_menu_homepage.setOnClickListener(myOnclick);
		main_footer_menu_fast_order.setOnClickListener(myOnclick);
		main_footer_menu_my_info.setOnClickListener(myOnclick);
		main_footer_menu_featrue.setOnClickListener(myOnclick);
		homePage = new FragmentHomePage();
		myinfo = new FragmentVipCenter();
		fastOrder = new FragmentFastOrder();
		featruePage = new FragmentFeatrue();
		// The list order fixes the page indices: 0 home, 1 featrue, 2 fast order, 3 my info.
		// MyOnclick and switchHomeSelect use the same numbering.
		fragmentPages = new ArrayList<Fragment>();
		fragmentPages.add(homePage);
		fragmentPages.add(featruePage);
		fragmentPages.add(fastOrder);
		fragmentPages.add(myinfo);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentPages, null);
		myOnPageChangeListener = new MyOnPageChangeListener();
		main_center_view.setAdapter(fragmentAdapter);
		main_center_view.setOnPageChangeListener(myOnPageChangeListener);
		// With four pages, a limit of 4 keeps all of them in memory, so switching tabs does not
		// recreate them.
		main_center_view.setOffscreenPageLimit(4);
		main_center_view.setCurrentItem(0);
		// Called directly so the first tab is highlighted without depending on a page-change
		// event.
		switchHomeSelect(0);
	}

	/**
	 * 刷新定位的title
	 * 
	 * @param title
	 */
	public void refrehRegionTitle(String title) {
		if (homePage != null) {
			// The title is shortened with a limit of 4 and a "..." suffix before it reaches the
			// home page.
			homePage.refrehRegionTitle(BaseUtils.cutStringByLengthWithSuffix(title, 4, "..."));
			// The no-argument Handler binds to the calling thread's Looper, so this method must
			// run on a thread that has one, such as the main thread; the data refresh follows the
			// title update by 200 ms.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (homePage != null)
						homePage.refreshData();
				}
			}, 200);
		}
	}

	/**
	 * 页面切换监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Fires for swipes and for the footer's setCurrentItem calls, keeping the footer
			// highlight in step with the page.
			switchHomeSelect(arg0);
		}
	}

	/**
	 * 点击事件
	 */
	class MyOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each footer id maps to the page index set by the list order in initWidget.
			switch (v.getId()) {
			case R.id.main_footer_menu_homepage:
				main_center_view.setCurrentItem(0);
				break;
			case R.id.main_footer_menu_featrue:
				main_center_view.setCurrentItem(1);
				break;
			case R.id.main_footer_menu_fast_order:
				main_center_view.setCurrentItem(2);
				break;
			case R.id.main_footer_menu_my_info:
				main_center_view.setCurrentItem(3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 发起预约服务
	 * 
	 * @param categoryInfo
	 */
	public void makeAAppointmentService(CategoryInfo categoryInfo, String businessName) {
		// fastOrder is null only before initWidget has run, so calls made earlier do nothing.
		if (fastOrder != null) {
			if (applicationRealConvenient.getUserInfo() != null) {
				// FastOrderActivity reads its input from static fields, so they are set before it
				// is launched; without a logged-in user the login screen opens instead.
				FastOrderActivity.categoryInfo = categoryInfo;
				FastOrderActivity.businessName = businessName;
				goActivity(FastOrderActivity.class);
			} else {
				goActivity(UserLoginActivity.class);
			}
		}
	}

	/**
	 * 切换底部菜单选中状态
	 * 
	 * @param which
	 */
	public void switchHomeSelect(int which) {
		// Closes the soft keyboard, resets every tab to the normal color and icon, then highlights
		// only the selected tab; an index outside 0 to 3 leaves all four unselected.
		BaseUtils.closeSoftKeyBoard(mActivity);
		main_footer_menu_homepage.setTextColor(resources.getColor(R.color.main_footer_title_color));
		main_footer_menu_fast_order.setTextColor(resources.getColor(R.color.main_footer_title_color));
		main_footer_menu_my_info.setTextColor(resources.getColor(R.color.main_footer_title_color));
		main_footer_menu_featrue.setTextColor(resources.getColor(R.color.main_footer_title_color));
		main_footer_menu_homepage.setCompoundDrawablesWithIntrinsicBounds(null,
				resources.getDrawable(R.drawable.home), null, null);
		main_footer_menu_featrue.setCompoundDrawablesWithIntrinsicBounds(null,
				resources.getDrawable(R.drawable.coffee), null, null);
		main_footer_menu_fast_order.setCompoundDrawablesWithIntrinsicBounds(null,
				resources.getDrawable(R.drawable.note), null, null);
		main_footer_menu_my_info.setCompoundDrawablesWithIntrinsicBounds(null,
				resources.getDrawable(R.drawable.user), null, null);
		switch (which) {
		case 0:
			main_footer_menu_homepage.setTextColor(getResources().getColor(R.color.main_footer_title_color_select));
			main_footer_menu_homepage.setCompoundDrawablesWithIntrinsicBounds(null,
					resources.getDrawable(R.drawable.homep), null, null);
			break;
		case 1:
			main_footer_menu_featrue.setTextColor(getResources().getColor(R.color.main_footer_title_color_select));
			main_footer_menu_featrue.setCompoundDrawablesWithIntrinsicBounds(null,
					resources.getDrawable(R.drawable.coffeep), null, null);
			break;
		case 2:
			main_footer_menu_fast_order.setTextColor(getResources().getColor(R.color.main_footer_title_color_select));
			main_footer_menu_fast_order.setCompoundDrawablesWithIntrinsicBounds(null,
					resources.getDrawable(R.drawable.notep), null, null);
			break;
		case 3:
			main_footer_menu_my_info.setTextColor(getResources().getColor(R.color.main_footer_title_color_select));
			main_footer_menu_my_info.setCompoundDrawablesWithIntrinsicBounds(null,
					resources.getDrawable(R.drawable.userp), null, null);
			break;
		}
	}

	/**
	 * 返回键弹出退出提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs and
		// openExit decides what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openExit(mActivity);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetTypeReceiver.closeNetTypeReceiver(getApplicationContext());
	}
}
