/*
 * Lists push messages in a pull-to-refresh list, with a load-more button in the footer. A refresh,
 * whether pulled by the user or started by initWidget, requests ten messages from start "0". The
 * footer button requests ten more after start_id. Both requests reply through pushmsgajax, which
 * uses loadType to choose between replacing and appending, recomputes start_id from the last item,
 * then collapses the header and restores the footer button. While a load-more request is pending,
 * the footer is swapped from footView to loadView.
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
import com.welsatix.realconvenient.usercenter.WebAgreementActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentActivityMessage extends BaseFragment{
	
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private OrderPushMsgAdapter adapter = null;

	private ArrayList<PushMsgInfo> dataList = null;
	private View footView;
	private View loadView;
	/**
	 * loadType is set just before each request so that pushmsgajax knows whether the reply
	 * replaces dataList or is appended to it.
	 */
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	private int loadType = LOAD_AGAIN;
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Paging cursor: the up_id of the last loaded message, or "0" when the list is empty; loadmore
	 * passes it to UserPushMsgList. For example, if the last item has up_id 57, the next request
	 * sends "57".
	 */
	private String start_id = "0";
	private String page_num = "10";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.fragment_new_message_view, null);
		initListView(view);
		return view;
	}
	private void initWidget(){
		dataList = new ArrayList<PushMsgInfo>();
		adapter = new OrderPushMsgAdapter(mActivity, dataList, 4);
		listview.setAdapter(adapter);
		footView = LayoutInflater.from(mActivity).inflate(
				R.layout.foot_layout, null);
		loadView = LayoutInflater.from(mActivity).inflate(
				R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(myclick);
		listview.setOnItemClickListener(myitemclick);
		// Puts the list into its refreshing state on creation, which in this pull-to-refresh
		// library also invokes onUpdateListener, so the first page loads without a pull.
		pullToRefreshListView.setRefreshing(true);
	}
	private void initListView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.notice_message_listview);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		listview.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		listview.setClickable(true);
		listview.setDividerHeight(1);
		pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		// Runs last because initWidget needs listview and the refresh listener in place before it
		// attaches the adapter and starts the first refresh.
		initWidget();
	}
	
	View.OnClickListener myclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loadMoreView:
				loadmore();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Swaps the button footer for the loading footer while the request is pending; with no
	 * network, closeNotHaveData puts the button back at once.
	 */
	private void loadmore() {
		if (listview != null) {
			listview.removeFooterView(footView);
			listview.addFooterView(loadView);
			loadType = LOAD_MORE;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), "10", start_id,
						"4", pushmsgajax);
			} else {
				C.showToast(mActivity, resources
						.getString(R.string.hint_networkuseless));
				closeNotHaveData();
			}
		}
	}
	
	AdapterView.OnItemClickListener myitemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// up_type 1 carries the page to open in up_kid
			PushMsgInfo msg = (PushMsgInfo) parent.getItemAtPosition(position);
			if (msg != null && msg.getUp_type() == 1) {
				startActivity(new android.content.Intent(mActivity, WebAgreementActivity.class)
						.putExtra("DATA", msg.getUp_content()).putExtra("DATAURL", msg.getUp_kid()));
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Label formatting is wrapped so that a failure there cannot stop the reload below.
			try {
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity)) { 
				// A refresh always starts from "0", and LOAD_AGAIN makes pushmsgajax replace the
				// list instead of appending to it.
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), "10", "0",
						"4", pushmsgajax);
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless)); 
				closeHeadView();
			}
		}
	};

	private void closeHeadView() {
		// The header is collapsed and the adapter notified after 500 ms.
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

	/**
	 * 恢复底部的加载更多按钮
	 */
	private void closeNotHaveData() {
		// Both footers are removed before the button is added again, so it is never attached
		// twice; removing a footer that is not attached has no effect.
		listview.removeFooterView(footView);
		listview.removeFooterView(loadView);
		listview.addFooterView(footView);
	}
	
	AjaxCallBack<String> pushmsgajax = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t); 
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_pushmsg = JSONParser.getStringFromJsonString(
						"user_pushmsg", data);
				ArrayList<PushMsgInfo> messages = JSONParser
						.JSON2Array(user_pushmsg, PushMsgInfo.class);
				// On LOAD_AGAIN the list is cleared even when the reply holds no messages, so an
				// empty reply empties the screen; on LOAD_MORE an empty reply keeps the list and
				// shows a no-more-data toast.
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
						C.showToast(mActivity, resources.getString(R.string.noMoreDataShow));
					}
				}
			} else {
				// Shows the server's error_desc when present, otherwise a generic error string.
				String desc = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}
			// Recomputed after every successful call, including error statuses, from whatever
			// dataList now holds.
			if (dataList != null && dataList.size() > 0) {
				start_id = dataList.get(dataList.size() - 1).getUp_id() + "";
			} else {
				start_id = "0";
			}
			// The header collapse and the footer reset run for every reply, so neither the pull
			// header nor the load-more footer stays in its loading state.
			closeHeadView();
			closeNotHaveData();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			closeHeadView();
			closeNotHaveData();
		}
	};

}
