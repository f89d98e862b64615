/*
 * Shows a pull-to-refresh list of push messages requested with type "3", loaded page by page from
 * the server. A pull refresh requests from start id "0" and replaces the list, while the footer
 * button requests from start_id and appends. Both requests are answered by pushmsgajax, which
 * reads the shared loadType field to decide between replacing and appending. It then recomputes
 * start_id from the last item and restores the header and footer. The first refresh starts from
 * initWidget when the view is created.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.OrderPushMsgAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.PushMsgInfo;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentWithdrawMessage extends BaseFragment {

	private PullToRefreshListView pullToRefreshListView;

	private ListView listview;
	private View footView;
	private View loadView;
	/**
	 * loadType chooses how pushmsgajax merges a reply: LOAD_AGAIN replaces dataList and LOAD_MORE
	 * appends. It rests at LOAD_AGAIN outside the load-more callbacks.
	 */
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	private int loadType = LOAD_AGAIN;
	private OrderPushMsgAdapter adapter = null;
	private ArrayList<PushMsgInfo> dataList = null;
	private int scrollX = 0;
	private int scrollY = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_new_message_view, null);
		initListView(view);
		return view;
	}
	
	private void initWidget() {
		dataList = new ArrayList<PushMsgInfo>();
		// The callbacks change dataList in place and then call notifyDataSetChanged on this
		// adapter.
		adapter = new OrderPushMsgAdapter(mActivity, dataList, 3);
		listview.setAdapter(adapter);

		// footView holds the load-more button, and loadView takes its place while a page loads.
		// Neither is attached here; closeNotHaveData adds footView after the first reply.
		footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout, null);
		loadView = LayoutInflater.from(mActivity).inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(myclick);
		listview.setOnItemClickListener(myitemclick);
		// Puts the list into the refreshing state, which runs onUpdateListener for the first load.
		pullToRefreshListView.setRefreshing(true);
	}

	View.OnClickListener myclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loadMoreView:
				loadmore();
				break;
			}
		}
	};
	
	/** 初始化列表并设置下拉刷新事件 */
	private void initListView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.notice_message_listview);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		listview.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		listview.setClickable(true);
		listview.setDividerHeight(1);
		pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		// initWidget runs after the refresh listener is set, because it starts a refresh that
		// needs that listener.
		initWidget();
	}
	
	/** item的点击事件 */
	AdapterView.OnItemClickListener myitemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
		}
	};
	
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				// Always sends start id "0", whatever start_id holds, so a refresh reloads from
				// the beginning.
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), "" + page_num, "" + 0, "3", pushmsgajax);
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				// The header is closed even without network, so the refresh spinner does not stay
				// on screen.
				closeHeadView();
			}
		}
	};
	
	/**
	 * start_id holds the up_id of the last loaded message and is sent with the next load-more
	 * request, or "0" when the list is empty. page_num is the page size sent with every request.
	 */
	private String start_id = "0";
	private String page_num = "10";

	private void loadmore() {
		if (listview != null) {
			// Swaps the button footer for the loading footer. closeNotHaveData swaps it back after
			// either reply, or at once without network.
			listview.removeFooterView(footView);
			listview.addFooterView(loadView);
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), "" + page_num, "" + start_id, "3", loadMoreCallBack);
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				closeNotHaveData();
			}
		}
	}
	
	AjaxCallBack<String> pushmsgajax = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			ArrayList<PushMsgInfo> messages = null;
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_pushmsg = JSONParser.getStringFromJsonString("user_pushmsg", data);
				messages = JSONParser.JSON2Array(user_pushmsg, PushMsgInfo.class);
				// Replace mode clears the list even when the reply holds no messages, so an empty
				// first page leaves the list empty.
				if (loadType == LOAD_AGAIN) {
					dataList.clear();
					if (messages != null && messages.size() > 0) {
						dataList.addAll(messages);
					}
					adapter.notifyDataSetChanged();
				} else {
					if (messages != null && messages.size() > 0) {
						dataList.addAll(messages);
						adapter.notifyDataSetChanged();
					} else {
						// In append mode an empty page only shows a toast and leaves the list
						// unchanged.
						C.showToast(mActivity, resources.getString(R.string.noMoreDataShow));
					}
				}
			} else {
				String desc = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
			// Recomputed after every success, including error statuses. If the last message has
			// up_id 57, start_id becomes "57" and the next loadmore sends "57".
			if (dataList != null && dataList.size() > 0) {
				start_id = "" + dataList.get(dataList.size() - 1).getUp_id();
			} else {
				start_id = "0";
			}
			// Header and footer are restored on every outcome, including error statuses.
			closeHeadView();
			closeNotHaveData();
		};

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			closeHeadView();
			closeNotHaveData();
		};
	};

	/**
	 * Load-more requests answer here: their reply is appended even when a refresh started meanwhile,
	 * whose own reply still replaces the list.
	 */
	AjaxCallBack<String> loadMoreCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			loadType = LOAD_MORE;
			pushmsgajax.onSuccess(t);
			loadType = LOAD_AGAIN;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			loadType = LOAD_MORE;
			pushmsgajax.onFailure(t, errorNo, strMsg);
			loadType = LOAD_AGAIN;
		}
	};
	
	private void closeHeadView() {
		// Ends the refresh animation after 500 ms; the null checks run when the delayed task
		// executes.
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pullToRefreshListView != null)
					pullToRefreshListView.onRefreshComplete();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}, 500L);
	}
	
	private void closeNotHaveData() {
		// Both footers are removed before footView is added, so the list never shows two footers
		// even when footView is already attached.
		listview.removeFooterView(footView);
		listview.removeFooterView(loadView);
		listview.addFooterView(footView);
	}
}
