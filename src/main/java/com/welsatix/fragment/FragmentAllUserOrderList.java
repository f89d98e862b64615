/*
 * Shows a pull-to-refresh list of the user's orders, fetched from the server in pages of 10 and
 * filtered by the order type and seller flag given to the constructor. onCreateView swaps the
 * layout's ListView for a PullToRefreshListView, builds the adapter and starts a refresh. A pull
 * reloads from start "0", while the load-more button asks for the page after the last loaded
 * order's id. Both requests share ajaxCallBack, which reads loadType to replace or append to
 * dataList and swaps the footer back from the loading view to the load-more button. An
 * ORDER_CHANGE_ACTION broadcast, registered in onCreateView and unregistered in onDestroyView,
 * triggers a new refresh.
 */
package com.welsatix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.UserOrderListAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.UserOrder;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentAllUserOrderList extends BaseFragment{

	public FragmentAllUserOrderList instance = null;

	private final int LOAD_AGAIN = 100;// 初始化加载的数据
	private final int LOAD_MORE = 101; // 加载更多数据
	/**
	 * Set just before each request and read by ajaxCallBack to choose between replacing the list
	 * and appending to it, so it holds the mode of the latest request.
	 */
	private int loadType = LOAD_AGAIN;

	/**
	 * Saved on every scroll-state change and restored after a page is appended.
	 */
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * The footer alternates between footView, holding the load-more button, and loadView, shown
	 * while a page is loading.
	 */
	private View footView = null;// 加载更多的底部视图
	private View loadView = null;

	private ListView dataListView;
	private PullToRefreshListView pullToRefreshListView;
	private ArrayList<UserOrder> dataList;
	private UserOrderListAdapter dataAdapter;
	private TextView showNonDataTv;

	View view = null;

	public String isSeller = "";
	public String mOrderType;
	private int orderTypeId = 0;

	public FragmentAllUserOrderList() {
		this(0, false);
	}

	/**
	 * Type 0 is sent as an empty mOrderType string, any other type as its digits (3 becomes "3");
	 * isSeller true becomes "1" and false becomes "". Both strings go into every getUserOrderList
	 * call.
	 */
	public FragmentAllUserOrderList(int orderType,boolean isSeller) {
		this.orderTypeId = orderType;
		if(orderType==0){
			mOrderType="";
		}else{
			mOrderType=""+orderType;
		}
		if(isSeller){
			this.isSeller="1";
		}else{
			this.isSeller="";
		}
	}

	/**
	 * A list set here is replaced by the new empty list that initWidgetData creates in
	 * onCreateView.
	 */
	public void setDataList(ArrayList<UserOrder> datas){
		this.dataList = datas;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		view = LayoutInflater.from(mActivity).inflate(R.layout.user_order_list_fragment_view, null);
		footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout,null);
		loadView = LayoutInflater.from(mActivity).inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button)footView.findViewById(R.id.loadMoreView);
		showNonDataTv = (TextView)view.findViewById(R.id.user_order_list_nondata);
		if(onClickListener!=null){
			loadMoreView.setOnClickListener(onClickListener);
		}
		// initListView must run first because initWidgetData uses dataListView and
		// pullToRefreshListView; initWidgetData ends by starting the first refresh.
		initListView(view);
		initWidgetData();
		registerBroad();
		return view;
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 单击加载更多处理===================
			case R.id.loadMoreView:
				if (dataListView != null) {
					// Shows the loading footer before the request; ajaxCallBack swaps the button
					// footer back in on every outcome.
					dataListView.removeFooterView(footView);
					dataListView.addFooterView(loadView);
					loadType = LOAD_MORE;

					if(dataList!=null&&dataList.size()>0){
						// The last loaded order's id is the paging cursor with a page size of
						// "10": if the last id is 57, the request is ("57", "10").
						UserOrder entity  = dataList.get(dataList.size()-1);
						ConnectManager.getInstance().getUserOrderList(applicationRealConvenient.getVerify_code(), entity.id+"", "10", mOrderType, isSeller, ajaxCallBack);
					}else{
						// With nothing loaded there is no cursor, so the button footer is restored
						// and no request is sent.
						dataListView.removeFooterView(loadView);
						dataListView.addFooterView(footView);
						C.showToast(getActivity(), R.string.noMoreDataShow, 0);
					}
				}
				break;
			}
		}
	};

	/**
	 * 刷新头接口
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(mActivity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// 刷新获取数据
			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				// Start "0" asks for the first page, and the reply replaces the whole list.
				ConnectManager.getInstance().getUserOrderList(applicationRealConvenient.getVerify_code(), "0", "10", mOrderType, isSeller, ajaxCallBack);
			} else {
				showNotHaveData("网络不可用");
				// Without a request no callback will close the refresh header, so it is closed
				// here.
				closeHeadView();
			}
		}
	};

	private void initWidgetData() {
		dataList= new ArrayList<UserOrder>();
		// The adapter gets the seller flag as a boolean, true when isSeller is non-empty, plus the
		// numeric order type.
		dataAdapter = new UserOrderListAdapter(mActivity, dataList,BaseUtils.IsNotEmpty(isSeller),orderTypeId);
		dataListView.setAdapter(dataAdapter);

		if (onUpdateListener != null) {//下拉刷新
			pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		}

		dataListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrollX = dataListView.getScrollX();
				scrollY = dataListView.getScrollY();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				int footerPosition = position - 1;
				if (-1 < footerPosition
						&& footerPosition < dataList.size()) {
				}
			}
		});
		// Shows the refresh header and fires onUpdateListener, which sends the first request.
		pullToRefreshListView.setRefreshing(true);
	}

	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// Closes the header for both load modes before the body is parsed.
			closeHeadView();
			LG.e(getClass(), ""+t);
			try {
				if (BaseUtils.IsNotEmpty(t)) {
					// A successful body has status "1" and the orders as an array at
					// data.user_order.
					String status = JSONParser.getStringFromJsonString("status",t);
					if (status.equals("1")) {
						String data = JSONParser.getStringFromJsonString("data", t);
						String user_order = JSONParser.getStringFromJsonString("user_order", data);
						List<UserOrder> list = JSONParser.JSON2Array(user_order, UserOrder.class);
						// A refresh replaces the whole list, and an empty result shows the
						// no-orders message instead of the list footer.
						if(loadType==LOAD_AGAIN){
							if(list.size()==0){
								showNotHaveData("当前分类无订单");
							}else{
								closeNotHaveData();
							}
							dataList.clear();
							dataList.addAll(list);
							dataAdapter.notifyDataSetChanged();
						}else{
							// A load-more result is appended; an empty page only shows a toast,
							// and the list keeps its rows.
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							if(list.size()==0){
								C.showToast(mActivity, R.string.noMoreDataShow, 0);
							}else{
								dataList.addAll(list);
								dataAdapter.notifyDataSetChanged();
								// Restores the offsets saved by the scroll listener after the
								// adapter refresh.
								dataListView.scrollTo(scrollX, scrollY);
							}
						}
					} else {
						// On a non-"1" status the server's error text is shown if present,
						// otherwise a generic failure message.
						if (loadType == LOAD_MORE) {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
						}
						String error = JSONParser.getStringFromJsonString("error", t);
						if (BaseUtils.IsNotEmpty(error)) {
							showNotHaveData(error);
						} else {
							showNotHaveData("订单获取失败");
						}
					}
				}
			}catch (Exception e) {
				// Any parse exception sends a refresh back to the top row, while a load-more gets
				// its button footer back and a no-more-data toast.
				if(loadType==LOAD_AGAIN){
					resetPose();
				}else{
					dataListView.removeFooterView(loadView);
					dataListView.addFooterView(footView);
					C.showToast(mActivity, R.string.noMoreDataShow, 0);
				}
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			LG.e(getClass(), ""+t);
			// Shows the failure message and closes the header in both modes; only load-more has a
			// loading footer to swap back.
			showNotHaveData("订单获取失败");
			closeHeadView();
			if (loadType == LOAD_MORE) {
				dataListView.removeFooterView(loadView);
				dataListView.addFooterView(footView);
			}
		}
	};

	/**
	 * Puts the PullToRefreshListView at the same child index with the same layout params, so it
	 * takes the plain ListView's place in the layout; dataListView is its inner list.
	 */
	private void initListView(View view) {

		ListView lv = (ListView) view.findViewById(R.id.user_order_listview);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		pullToRefreshListView = new PullToRefreshListView(mActivity);
		parent.addView(pullToRefreshListView, lvIndex, lv.getLayoutParams());
		dataListView = pullToRefreshListView.getRefreshableView();
		dataListView.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		dataListView.setDivider(resources.getDrawable(R.color.gray_light));
		dataListView.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		dataListView.setDividerHeight(0);
	}

	/**
	 * Drops the load-more footer so no button shows under the message; loadView is left as it is.
	 */
	private void showNotHaveData(String message) {
		showNonDataTv.setVisibility(View.VISIBLE);
		showNonDataTv.bringToFront();
		showNonDataTv.setText(message);
		dataListView.removeFooterView(footView);
	}

	/**
	 * Removes both footers before adding footView, so exactly one load-more footer ends up
	 * attached.
	 */
	private void closeNotHaveData(){
		dataListView.removeFooterView(footView);
		dataListView.removeFooterView(loadView);
		showNonDataTv.setVisibility(View.GONE);
		dataListView.addFooterView(footView);
	}

	private void closeHeadView() {
		// Runs onRefreshComplete and an adapter refresh 500 ms after the call rather than at once.
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				if (dataAdapter != null) {
					dataAdapter.notifyDataSetChanged();
				}
			}
		}, 500); // 延迟500毫秒
	}

	public void resetPose(){
		if (dataListView != null) {
			dataListView.setSelection(0);
		}
	}

	private class DataBackMessage extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ORDER_CHANGE_ACTION is acted on, and setRefreshing() reloads the list from the
			// first page.
			if (intent.getAction().equals(ORDER_CHANGE_ACTION)) {
				if (pullToRefreshListView != null) {
					pullToRefreshListView.setRefreshing();
				}
			}
		}

	}

	public static final String ORDER_CHANGE_ACTION = "order_change_action";
	private DataBackMessage dbm = null;

	private void registerBroad() {
		IntentFilter intentFilter = new IntentFilter(ORDER_CHANGE_ACTION);
		dbm = new DataBackMessage();
		// The receiver is registered on the host activity, so onDestroyView must unregister it;
		// each onCreateView registers a new one.
		mActivity.registerReceiver(dbm, intentFilter);
	}

	@Override
	public void onDestroyView() {
		unRegisterBroad();
		super.onDestroyView();
	}

	private void unRegisterBroad() {
		if (dbm != null) {
			mActivity.unregisterReceiver(dbm);
		}
	}

}
