/*
 * Lists order push messages in a pull-to-refresh list backed by dataList and OrderPushMsgAdapter.
 * A pull, or the refresh started automatically once the view is built, requests the list from the
 * beginning, and the footer button requests the batch after start_id. Both requests share the
 * pushmsgajax callback, and loadType, set just before each request, tells it whether to replace or
 * append. After every reply, start_id moves to the last item's up_id and the footer goes back to
 * the button.
 */
package com.welsatix.fragment;

import android.content.Intent;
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
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class NewFragmentOrderMessage extends BaseFragment{
	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
	private OrderPushMsgAdapter adapter = null;
	private ArrayList<PushMsgInfo> dataList = null;
	private View footView;
	private View loadView;
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	/**
	 * Read by pushmsgajax when a reply arrives, so it must be set before each request is sent.
	 */
	private int loadType = LOAD_AGAIN;//加载的类型
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Paging cursor sent by loadmore: the up_id of the last loaded message, or "0" when the list
	 * is empty. A pull-to-refresh always sends "0" instead.
	 */
	private String start_id = "0";
	private String page_num = "10";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_new_message_view, null);
		initListView(view);
		return view;
	}

	private void initWidget(){
		dataList = new ArrayList<PushMsgInfo>();
		adapter = new OrderPushMsgAdapter(mActivity,
				dataList,1);
		listview.setAdapter(adapter);

		// footView holds the load-more button and loadView the loading indicator. Neither is
		// attached here, so the button first appears when closeNotHaveData runs after the first
		// reply.
		footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout, null);
		loadView = LayoutInflater.from(mActivity).inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);

		loadMoreView.setOnClickListener(myclick);
		listview.setOnItemClickListener(myitemclick);


		// The refresh listener is registered before initWidget is called, so this programmatic
		// refresh can run onUpdateListener and load the first page without a pull.
		pullToRefreshListView.setRefreshing(true);
	}

	View.OnClickListener myclick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.loadMoreView:
				loadmore();
				break;
			default:
				break;
			}
		}

	};

	AdapterView.OnItemClickListener myitemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The tapped position is ignored, so every row opens the same order list screen.
			startActivity(new Intent(mActivity ,UserOrderListActivity.class));
		}
	};

	private void initListView(View view){
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.notice_message_listview);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		listview.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		listview.setClickable(true);
		listview.setDividerHeight(1);
		pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		initWidget();
	}

	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				// Stamps the header with the current date and time. A failure here is only logged,
				// so the reload below still happens.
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
			if(BaseUtils.isNetworkAvailable(mActivity))
			{
				// Refreshes pass "0" as the start, not start_id, so the list is rebuilt from the
				// first message.
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), page_num, "0","1", pushmsgajax);
			}
			else{
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				// No callback will arrive here, so without this the pull header would stay in its
				// refreshing state.
				closeHeadView();
			}
		}
	};

	AjaxCallBack<String> pushmsgajax = new AjaxCallBack<String>(){
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			String status = JSONParser.getStringFromJsonString("status", t);
			// Only status "1" counts as success. Any other value leads to the error toast below.
			if(status.equals("1")){
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_pushmsg = JSONParser.getStringFromJsonString("user_pushmsg", data);
				ArrayList<PushMsgInfo> messages = JSONParser.JSON2Array(user_pushmsg, PushMsgInfo.class);
				if(loadType == LOAD_AGAIN)
				{
					// A refresh clears the list first, so an empty reply leaves an empty list
					// rather than stale rows.
					dataList.clear();
					if(messages != null&&messages.size() > 0)
					{
						dataList.addAll(messages);
					}
					adapter.notifyDataSetChanged();
				}else{
					if(messages != null&&messages.size() > 0)
					{
						dataList.addAll(messages);
						adapter.notifyDataSetChanged();
					}else{
						// An empty load-more page leaves the list untouched and only tells the
						// user there is nothing more.
						C.showToast(mActivity, resources.getString(R.string.noMoreDataShow));
					}

				}
			}else{
				String error_desc = JSONParser.getStringFromJsonString("error_desc", t);
				if(BaseUtils.IsNotEmpty(error_desc))
				{
					C.showToast(mActivity, error_desc);
				}else{
					C.showToast(mActivity, resources.getString(R.string.updateDataFail));
				}
			}
			// This also runs for failed statuses, keeping start_id in step with what is shown. For
			// example, if the last row's up_id is 57, the next loadmore sends "57".
			if(dataList != null&&dataList.size() > 0)
			{
				start_id = dataList.get(dataList.size() - 1).getUp_id() + "";
			}else
				start_id = "0";
			closeHeadView();
			closeNotHaveData();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A transport failure leaves dataList and start_id unchanged. Only the header and
			// footer are reset.
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			closeHeadView();
			closeNotHaveData();
		}
	};

	/**
	 * 加载更多数据
	 */
	private void loadmore(){
		if(listview != null){
			// Swaps the button footer for the loading footer while the request is in flight.
			listview.removeFooterView(footView);
			listview.addFooterView(loadView);
			loadType = LOAD_MORE;
			if(BaseUtils.isNetworkAvailable(mActivity))
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), page_num, start_id, "1",pushmsgajax);
			else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				// Puts the button footer back so the user can try again.
				closeNotHaveData();
			}
		}
	}
	/**
	 * 关闭更新头
	 */
	private void closeHeadView(){
		// Waits 500 ms before ending the refresh animation and redrawing the list.
		pullToRefreshListView.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(pullToRefreshListView != null)
					pullToRefreshListView.onRefreshComplete();
				if(adapter != null)
					adapter.notifyDataSetChanged();
			}
		}, 500);
	}
	
	private void closeNotHaveData(){
		// Both footers are removed before footView is added back, so exactly one footer remains,
		// whichever one was attached.
		listview.removeFooterView(footView);
		listview.removeFooterView(loadView);
		listview.addFooterView(footView);
	}
}
