/*
 * Shows the user's cash coupons in a pull-to-refresh list and works in one of two modes, chosen by
 * the boolean "DATA" extra. In browse mode it pages through all coupons with a load-more footer.
 * In select mode it lists the coupons usable for a given amount and order, and returns the one
 * picked. onCreate runs initListView, which runs initWidget, and that starts the first load
 * through the refresh listener. Pull-to-refresh and load-more both send their requests to
 * couponlistAjax, which fills dataList, the list the adapter also shows, and uses loadType to
 * decide whether to replace or append.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.CouponAdapter;
import com.welsatix.callbackinterface.CouponSelectCallBack;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.CouponInfo;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

//现金券列表
public class FinanceCouponActivity extends BaseHaveTopBackActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private CouponAdapter adapter = null;
	/**
	 * The adapter holds this same instance, so the list is always cleared and refilled in place
	 * and never reassigned.
	 */
	private ArrayList<CouponInfo> dataList = null;// 装载数据的LIST
	private View loadView;
	private View footView;
	private boolean isSelectCoupon = false;
	private Button selectCouponBtn;
	/**
	 * The amount and order id are filled from intent extras and sent only with the
	 * available-coupon request in select mode.
	 */
	private String selectCouponPaymoney = "";
	private String selectCouponOrderId = "";
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	/**
	 * Set just before each request, so couponlistAjax knows whether the response replaces the list
	 * or is appended to it.
	 */
	private int loadType = LOAD_AGAIN;// 100刷新，101加载更多
	private LinearLayout selectCouponLayout;
	private int scrollX = 0;
	private int scrollY = 0;
	private TextView selectCouponTv;
	/**
	 * Paging cursor sent by load-more in browse mode: the id of the last coupon in dataList, or
	 * "0" when the list is empty; if the last loaded coupon has id 57 the next page is requested
	 * from "57".
	 */
	private String start_id = "0";
	private String page_num = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_coupon_view);
		// initListView must run before initWidget, because initWidget sets the adapter on listview
		// and calls setRefreshing on pullToRefreshListView.
		initListView();
	}

	private void initWidget() {
		initBack();

		// footView carries the load-more button and loadView is the loading footer shown while a
		// page loads; loadmore and closeNotHaveData swap between them.
		footView = LayoutInflater.from(mActivity).inflate(
				R.layout.foot_layout, null);
		loadView = LayoutInflater.from(mActivity).inflate(
				R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(myclick);

		selectCouponBtn = (Button) findViewById(R.id.finance_mycoupon_selectcoupon_btn);
		selectCouponTv = (TextView) findViewById(R.id.finance_mycoupon_selectcoupon_tv);
		selectCouponLayout = (LinearLayout) findViewById(R.id.finance_mycoupon_selectcoupon_layout);
		selectCouponBtn.setOnClickListener(myclick);
		isSelectCoupon = getIntent().getBooleanExtra("DATA", false);
		selectCouponPaymoney = getIntent().getStringExtra("DATA_MONEY");
		selectCouponOrderId = getIntent().getStringExtra("DATA_ORDERID");
		dataList = new ArrayList<CouponInfo>();
		// The adapter is told the mode, and gets the select callback below only in select mode.
		adapter = new CouponAdapter(mActivity, dataList, isSelectCoupon);
		listview.setAdapter(adapter);
		// Select mode hides both footers, so there is no paging, and shows the confirm bar with
		// the selection text.
		if (isSelectCoupon) {
			titleView.setText(resources.getString(R.string.select_cashcoupon));
			adapter.setSelectCallback(callback);
			loadView.setVisibility(android.view.View.GONE);
			footView.setVisibility(android.view.View.GONE);
			selectCouponLayout.setVisibility(android.view.View.VISIBLE);
		} else {
			loadView.setVisibility(android.view.View.VISIBLE);
			footView.setVisibility(android.view.View.VISIBLE);
			selectCouponLayout.setVisibility(android.view.View.GONE);
			titleView.setText(resources.getString(R.string.cashcoupon));
		}

		// Puts the list into the refreshing state so the refresh listener makes the first request.
		pullToRefreshListView.setRefreshing(true);
	}

	/*******************************************************************
	 * 列表
	 ******************************************************************/
	CouponSelectCallBack callback = new CouponSelectCallBack() {

		@Override
		public void callback(CouponInfo c) {
			// The adapter passes null when no coupon is chosen; the text then says no cash coupon
			// will be used.
			selectCoupon = c;
			if (c != null) {
				selectCouponTv.setText("已选择：" + c.getMoney() + "元现金券");
			} else {
				selectCouponTv.setText("不使用现金券");
			}
		}
	};
	public static final int OPEN_SELECT_COUPON = 501;
	public static final int CLOSE_SELECT_COUPON = 502;
	private CouponInfo selectCoupon;
	View.OnClickListener myclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Returns whatever is selected, null included, under the "DATA" extra with result code
			// CLOSE_SELECT_COUPON, then closes.
			case R.id.finance_mycoupon_selectcoupon_btn:// 返回所选现金券
				Intent it = new Intent();
				it.putExtra("DATA", selectCoupon);
				setResult(CLOSE_SELECT_COUPON, it);
				finish();
				break;
			case R.id.loadMoreView:
				loadmore();
				break;
			case R.id.financial_bank_add_card:// 添加银行卡
				Intent it_1 = new Intent(mActivity,
						FinanceMyBankAddActivity.class);
				startActivity(it_1);
				break;

			default:
				break;
			}

		}
	};

	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			try {
				// Any error while building the last-updated label is only printed, so the refresh
				// itself still goes ahead.
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);// 显示最后刷新时间
			} catch (Exception e) {
				e.printStackTrace();
			}

			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				if (isSelectCoupon) {
					ConnectManager.getInstance().getUserAvailableCoupon(
							applicationRealConvenient.getVerify_code(),
							selectCouponPaymoney, selectCouponOrderId,
							couponlistAjax);
				} else {
					// A browse-mode refresh always asks for the first page, passing "0" instead of
					// start_id.
					ConnectManager.getInstance().getUserCouponList(
							C.getVerifycode(applicationRealConvenient),
							page_num, "0", couponlistAjax);
				}
			} else {
				C.showToast(mActivity, resources
						.getString(R.string.hint_networkuseless));
				// Without a network no request is made, so the header is closed here instead of in
				// the callback.
				closeHeadView();
			}
		}
	};

	private void initListView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.finance_mycoupon_pulltorefreshlistview);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(
				R.color.cacheColor));
		listview.setSelector(resources.getDrawable(R.color.transparent));
		listview.setClickable(true);

		pullToRefreshListView.setOnRefreshListener(onUpdateListener);

		initWidget();
	}

	/**
	 * Shows the loading footer in place of the button, marks the load as an append and requests
	 * the page after start_id.
	 */
	private void loadmore() {
		if (listview != null) {
			listview.removeFooterView(footView);
			listview.addFooterView(loadView);
			loadType = LOAD_MORE;

			if (BaseUtils.isNetworkAvailable(mActivity)) {
				if (isSelectCoupon) {
					ConnectManager.getInstance().getUserAvailableCoupon(
							applicationRealConvenient.getVerify_code(),
							selectCouponPaymoney, selectCouponOrderId,
							couponlistAjax);
				} else {
					ConnectManager.getInstance().getUserCouponList(
							C.getVerifycode(applicationRealConvenient),
							page_num, start_id, couponlistAjax);
				}
			} else {
				C.showToast(mActivity, resources
						.getString(R.string.hint_networkuseless));
				// With no network the button footer is restored at once.
				closeNotHaveData();
			}
		}
	}

	/**
	 * Shared by every list request; a "status" of "1" means success and the coupons are read from
	 * data.user_coupon.
	 */
	AjaxCallBack<String> couponlistAjax = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "现金卷列表===>" + t);
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_coupon = JSONParser.getStringFromJsonString(
						"user_coupon", data);
				ArrayList<CouponInfo> coupons = JSONParser
						.JSON2Array(user_coupon, CouponInfo.class);

				// A refresh clears the list even when the result is empty, while an empty
				// load-more leaves the list as is and only shows a toast.
				if (loadType == LOAD_AGAIN) {
					dataList.clear();
					if (coupons != null && coupons.size() > 0) {
						dataList.addAll(coupons);
					}
					adapter.notifyDataSetChanged();
				} else {
					if (coupons != null && coupons.size() > 0) {
						dataList.addAll(coupons);
						adapter.notifyDataSetChanged();
					} else {
						C.showToast(mActivity,
								resources.getString(R.string.noMoreDataShow));
					}
				}
			} else {
				String desc = JSONParser.getStringFromJsonString("error_desc",
						t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity,
							resources.getString(R.string.updateDataFail));
				}
			}

			// Runs after every response, error status included, so start_id always matches the
			// current last item.
			if (dataList != null && dataList.size() > 0) {
				start_id = dataList.get(dataList.size() - 1).getId() + "";
			} else {
				start_id = "0";
			}
			closeHeadView();
			closeNotHaveData();
		};

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			closeHeadView();
			closeNotHaveData();
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
		};
	};

	private void closeHeadView() {
		// After a 500 ms delay, ends the refresh animation and redraws the list.
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

			}
		}, 500);
	}

	private void closeNotHaveData() {
		// Both footers are removed before footView is added back, so the list ends up with
		// footView once; in select mode it stays GONE and so stays hidden.
		listview.removeFooterView(footView);
		listview.removeFooterView(loadView);
		listview.addFooterView(footView);
	}
}
