/*
 * Shows the user's saved receipt addresses in a pull-to-refresh list that is fetched from the
 * server ten at a time. onCreateView inflates the layout, swaps the plain ListView for a
 * PullToRefreshListView, then binds the adapter and listeners. A pull-down and the load-more
 * footer button both call getUserAddressList with the shared ajaxCallBack, and loadType, set just
 * before each request, tells the callback whether to replace or append. Tapping a row either
 * returns that address to the calling screen or opens its detail screen. setDataList must be
 * called before the view is created, because initWidgetData hands that list to the adapter and
 * refreshes change it in place.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.AddressListAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.ReceiptAdress;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.usercenter.UserAddressDetailedActivity;
import com.welsatix.realconvenient.usercenter.UserAddressManegerActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentUserManagerAddress extends BaseFragment {

	// 数据List和对应的Adapter
	private List<ReceiptAdress> dataList;
	private AddressListAdapter dataAdapter;

	// 下拉刷新框架
	private PullToRefreshListView pullToRefreshListView;
	private ListView dataListView;

	/**
	 * Set just before each request and read in ajaxCallBack to choose between replacing the list
	 * and appending to it, and whether the footers must be swapped back.
	 */
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	private int loadType = LOAD_AGAIN;

	/**
	 * Captured whenever the scroll state changes, then restored after a page is appended.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	// 加载更多
	private View footView = null;
	private View loadView = null;

	public void setDataList(List<ReceiptAdress> list) {
		this.dataList = list;
	}

	// 创建视图
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_address_list_fragment, null);

		footView = inflater.inflate(R.layout.foot_layout, null);
		loadView = inflater.inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		if (onClickListener != null) {
			loadMoreView.setOnClickListener(onClickListener);
		}

		// Must run before initWidgetData, which uses the dataListView and pullToRefreshListView
		// set here.
		initListView(view);
		initWidgetData();

		return view;
	}

	private void initWidgetData() {

		dataAdapter = new AddressListAdapter(mActivity, dataList);
		dataListView.setAdapter(dataAdapter);
		if (onUpdateListener != null) {
			pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		}

		// The footer is only added when there is data, because the load-more handler reads the
		// last entry's id as its paging cursor.
		if (null == dataList || dataList.size() < 1) {
			C.showToast(getActivity(), R.string.noDataShow, 0);
		} else {
			dataListView.addFooterView(footView);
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
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long long1) {

				// Positions run one ahead of dataList, so position 1 maps to index 0. With 3
				// addresses, positions 1 to 3 map to indexes 0 to 2, while position 0 and the
				// footer at position 4 fail the check.
				if (-1 < position - 1 && position - 1 < dataList.size()) {
					// A static flag on the manager screen chooses between picking an address,
					// which returns it as the result and closes the screen, and browsing, which
					// opens the detail screen.
					if (UserAddressManegerActivity.isSelectAddress) {
						Intent intent = new Intent();
						intent.putExtra("DATA", (Serializable) dataList.get(position - 1));
						mActivity.setResult(UserAddressManegerActivity.REQUEST_RESULT_CODE, intent);
						mActivity.finish();
					} else {
						Intent intent = new Intent(mActivity,
								UserAddressDetailedActivity.class);
						intent.putExtra("DATA", (Serializable) dataList.get(position - 1));
						startActivity(intent);
					}
				}
			}
		});
	}

	private void initListView(View view) {

		// 定位ListView 一定对应这个控件的ID，否则不会复原
		ListView lv = (ListView) view
				.findViewById(R.id.select_address_listview);
		// The new view takes the old one's index and layout params, so it keeps the same place in
		// the layout.
		ViewGroup parent = (ViewGroup) lv.getParent();
		int index = parent.indexOfChild(lv);
		// 从界面 父 删除 原始的子 然后用新的子，替代原始的子
		ViewGroup.LayoutParams param = lv.getLayoutParams();
		parent.removeViewAt(index);
		pullToRefreshListView = new PullToRefreshListView(mActivity);
		parent.addView(pullToRefreshListView, index, param);

		// The inner ListView is where the adapter, footers and listeners are attached.
		dataListView = pullToRefreshListView.getRefreshableView();
		dataListView.setCacheColorHint(mActivity.getResources().getColor(
				com.android.utils.R.color.cacheColor));
		dataListView.setDivider(resources.getDrawable(R.color.gray_light));
		dataListView.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		dataListView.setDividerHeight(0);
	}

	// OnClick事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.loadMoreView:// 加载更多数据
				if (null != dataListView) {
					dataListView.removeFooterView(footView);
					dataListView.addFooterView(loadView);
					loadType = LOAD_MORE;
					// Paging is by cursor: the id of the last loaded address is sent as the start,
					// with a page size of "10".
					ReceiptAdress entiy = dataList.get(dataList.size() - 1);
					ConnectManager.getInstance().getUserAddressList(
							applicationRealConvenient.getVerify_code(),
							entiy.id + "",
							"10", ajaxCallBack);
				}

				break;
			}// switch_end
		}// onClick_end
	};// OnClickListener_end

	// 更新
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {

			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// 显示最后更新的时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// 刷新数据
			loadType = LOAD_AGAIN;
			// A start of "0" asks for the first page again, and LOAD_AGAIN makes the callback
			// replace the whole list with it.
			ConnectManager.getInstance().getUserAddressList(
					applicationRealConvenient.getVerify_code(), "0",
					"10", ajaxCallBack);
		}
	};

	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// Runs first, so the refresh header stops whether or not the response parses.
			closeHeadView();
			try {
				if (BaseUtils.IsNotEmpty(t)) {
					// 判断返回值
					String status = JSONParser
							.getStringFromJsonString("status", t);
					// On success the addresses are nested as the JSON under "data", then under
					// "user_address".
					if (status.equals("1")) {
						String msg = JSONParser.getStringFromJsonString("data",
								t);
						String dataStr = JSONParser.getStringFromJsonString(
								"user_address", msg);
						List<ReceiptAdress> list = JSONParser
								.JSON2Array(dataStr, ReceiptAdress.class);

						// The list is cleared and refilled in place, so the adapter keeps the same
						// list object, and resetPose then jumps back to the top.
						if (loadType == LOAD_AGAIN) {// 下拉刷新
							dataList.clear();
							dataList.addAll(list);
							dataAdapter.notifyDataSetChanged();
							resetPose();
						} else {// 加载数据
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							// An empty page means there is nothing more to load. The footer is
							// already restored, so the user can try again.
							if (list.size() == 0) {
								C.showToast(getActivity(),
										R.string.noMoreDataShow, 0);
							} else {
								dataList.addAll(list);
								dataAdapter.notifyDataSetChanged();
								// Restores the offsets captured by the scroll listener.
								dataListView.scrollTo(scrollX, scrollY);
							}
						}
					} else {
						String info = JSONParser.getStringFromJsonString(
								"error_desc", t);
						if (BaseUtils.IsNotEmpty(info)) {
							C.showToast(mActivity, info);
						} else {
							C.showToast(mActivity, "加载失败");
						}
						// Only a load-more request swapped the footers, so only that case has to
						// restore them.
						if (loadType == LOAD_MORE) {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
						}
					}
				}
			} catch (Exception e) {
				// Any exception while parsing lands here. For a load-more request it is shown as
				// "no more data".
				if (loadType == LOAD_AGAIN) {// 下拉刷新
					resetPose();
				} else {// 加载数据
					dataListView.removeFooterView(loadView);
					dataListView.addFooterView(footView);
					C.showToast(getActivity(), R.string.noMoreDataShow, 0);
				}
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "加载失败");
			closeHeadView();
			if (loadType == LOAD_MORE) {
				dataListView.removeFooterView(loadView);
				dataListView.addFooterView(footView);
			}
		}
	};

	/**
	 * Called on both success and failure to end the pull-to-refresh animation.
	 */
	private void closeHeadView() {
		if (null != pullToRefreshListView)
			pullToRefreshListView.onRefreshComplete();
		if (dataAdapter != null)
			dataAdapter.notifyDataSetChanged();
	}

	/**
	 * setSelection(0) moves the list to its first row.
	 */
	public void resetPose() {
		if (dataListView != null) {
			dataListView.setSelection(0);
		}
	}
}
