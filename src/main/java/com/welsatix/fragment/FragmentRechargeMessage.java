/*
 * Shows a pull-to-refresh list of push messages fetched page by page with
 * ConnectManager.UserPushMsgList. A pull, and also the automatic refresh started in initWidget,
 * asks for the first page and replaces the list. The footer button asks for the page after
 * start_id and appends it. Both requests share the pushmsgajax callback. That callback reads
 * loadType, set just before each request, to choose between replacing and appending, then moves
 * start_id to the last item's up_id. While a load-more request runs, the footer shows the loading
 * view, and after any result it shows the button again.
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

/**
 * 系统消息
 */
public class FragmentRechargeMessage extends BaseFragment
{
	private PullToRefreshListView pullToRefreshListView;// 显示列表（带有刷新动画）
	private ListView listview;// 显示列表
	private View footView, loadView;
	private OrderPushMsgAdapter adapter = null;
	private ArrayList<PushMsgInfo> dataList = null;
	private final int LOAD_AGAIN = 100;// 重新加载
	private final int LOAD_MORE = 101;// 加载更多
	/**
	 * Written just before each request and read in pushmsgajax.onSuccess to decide whether the
	 * response replaces or extends dataList.
	 */
	private int loadType = LOAD_AGAIN;
	private int scrollX = 0;// X轴滚动条的水平坐标
	private int scrollY = 0;// Y轴滚动条的垂直坐标
	/**
	 * Paging cursor sent by loadmore; "0" asks from the start, and after each successful response
	 * it holds the up_id of the last item in dataList.
	 */
	private String start_id = "0";
	/**
	 * Page size, sent as a string like the other request parameters.
	 */
	private String page_num = "10";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_new_message_view, null);
		initListView(view);
		return view;
	}

	private void initWidget()
	{
		dataList = new ArrayList<PushMsgInfo>();
		// The callback fills this same dataList in place and then calls notifyDataSetChanged on
		// the adapter.
		adapter = new OrderPushMsgAdapter(mActivity, dataList, 2);

		listview.setAdapter(adapter);

		footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout, null);
		loadView = LayoutInflater.from(mActivity).inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(myclick);
		listview.setOnItemClickListener(myitemclick);
		// Puts the list into the refreshing state, which triggers the first load through
		// onUpdateListener, registered just before this call.
		pullToRefreshListView.setRefreshing(true);
	}

	private void initListView(View view)
	{
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.notice_message_listview);
		// The pull-to-refresh widget wraps an ordinary ListView, which takes the adapter, the
		// footers and the item clicks.
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		listview.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		listview.setClickable(true);
		listview.setDividerHeight(1);
		pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		// Must come after setOnRefreshListener, because the refresh that initWidget starts needs
		// the listener in place.
		initWidget();
	}

	// 加载更多
	private void loadmore()
	{
		if (listview != null)
		{
			// Replaces the button footer with the loading footer while the request runs.
			listview.removeFooterView(footView);
			listview.addFooterView(loadView);

			loadType = LOAD_MORE;
			if (BaseUtils.isNetworkAvailable(mActivity))
			{
				// Uses the same fourth argument as the refresh request, so appended pages come
				// from the same message list.
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), page_num, start_id, "2", pushmsgajax);
			}
			else
			{
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				// Offline, no request is sent, so the button footer is restored at once.
				closeNotHaveData();
			}
		}
	}

	private void closeNotHaveData()
	{
		// Both footers are removed first, so exactly one button footer ends up shown, whichever
		// footer was present.
		listview.removeFooterView(footView);
		listview.removeFooterView(loadView);
		listview.addFooterView(footView);
	}

	private void closeHeadView()
	{
		// Ends the refresh animation and redraws the list after a 500 ms delay, on the view's
		// message queue.
		pullToRefreshListView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (pullToRefreshListView != null)
				{
					pullToRefreshListView.onRefreshComplete();
				}
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
			}
		}, 500l);
	}
	
	View.OnClickListener myclick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.loadMoreView:
					loadmore();
					break;
			}
		}
	};


	AdapterView.OnItemClickListener myitemclick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
		{
		}
	};

	// 上拉 下拉刷新
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>()
	{

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			try
			{
				// Only the header's last-updated text depends on this block, so a failure here is
				// logged and the refresh still runs.
				String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity))
			{
				// A refresh always asks from "0", whatever start_id holds, so it reloads the first
				// page.
				ConnectManager.getInstance().UserPushMsgList(applicationRealConvenient.getVerify_code(), page_num, "0", "2", pushmsgajax);
			}
			else
			{
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				closeHeadView();
			}
		}
	};

	AjaxCallBack<String> pushmsgajax = new AjaxCallBack<String>()
	{
		@Override
		public void onSuccess(String t)
		{
			super.onSuccess(t);

			String status = JSONParser.getStringFromJsonString("status", t);
			// Any status other than "1" is an error response: dataList is left as it was, and
			// error_desc is shown if present.
			if (status.equals("1"))
			{
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_pushmsg = JSONParser.getStringFromJsonString("user_pushmsg", data);
				ArrayList<PushMsgInfo> messages = JSONParser.JSON2Array(user_pushmsg, PushMsgInfo.class);
				// On refresh the list is cleared even when the page is empty, so an empty result
				// empties the screen. On load more an empty page keeps the list and shows a
				// no-more-data toast.
				if (loadType == LOAD_AGAIN)
				{
					dataList.clear();
					if (messages != null && messages.size() > 0)
					{
						dataList.addAll(messages);
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					if (messages != null && messages.size() > 0)
					{
						dataList.addAll(messages);
						adapter.notifyDataSetChanged();
					}
					else
					{
						// 在加载更多
						C.showToast(mActivity, resources.getString(R.string.noMoreDataShow));
					}
				}
			}
			else
			{
				String error_desc = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(error_desc))
				{
					C.showToast(mActivity, error_desc);

				}
				else
				{
					C.showToast(mActivity, resources.getString(R.string.error_error_desc));
				}
			}

			// Example: if the last item's up_id is 57, start_id becomes "57" and the next load
			// more sends it. This also runs after an error response, taking the cursor from the
			// unchanged list.
			if (dataList != null && dataList.size() > 0)
			{
				start_id = dataList.get(dataList.size() - 1).getUp_id() + "";
			}
			else
			{
				start_id = "0";
			}
			// Success and error responses alike stop the refresh header and restore the button
			// footer.
			closeHeadView();
			closeNotHaveData();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg)
		{
			// A network failure leaves dataList and start_id unchanged and only resets the header
			// and footer.
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			closeHeadView();
			closeNotHaveData();
		}
	};
}
