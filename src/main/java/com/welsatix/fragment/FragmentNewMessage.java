/*
 * Shows the logged-in user's push messages in a pull-to-refresh list, fetching them in pages of
 * ten. refreshNoticeMessage requests the first page with offset "0", and the footer button
 * requests the next page using the last entry's id. Both requests share ajaxCallBack, which reads
 * loadType to decide whether the result replaces the list or is appended to it. During paging the
 * footer switches between the button view and a loading view. dataList is shared with the adapter,
 * so every change to it is followed by notifyDataSetChanged.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.NoticeMessageAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.NoticeMessage;
import com.welsatix.realconvenient.NoticeDetailActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

// 消息中心

public class FragmentNewMessage extends BaseFragment {

	/**
	 * The same list instance is handed to the adapter, so it must be changed in place rather than
	 * replaced.
	 */
	private ArrayList<NoticeMessage> dataList = null;

	private ListView dataListView;
	private NoticeMessageAdapter dataAdapter = null;

	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	/**
	 * Set just before each request and read in ajaxCallBack to choose between replacing the list
	 * and appending to it.
	 */
	private int loadType = LOAD_AGAIN;
	/**
	 * Saved whenever the scroll state changes and restored after a loaded page is appended.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private PullToRefreshListView pullToRefreshListView = null;

	private TextView notice_message_title = null;

	/**
	 * footView holds the load-more button and loadView is shown while a page loads. Each swap
	 * removes one before adding the other, so one of them is attached at a time.
	 */
	private View footView = null;
	private View loadView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_message_view, null);

		footView = inflater.inflate(R.layout.foot_layout, null);
		loadView = inflater.inflate(R.layout.foot_load_more_layout, null);
		notice_message_title = (TextView) view
				.findViewById(R.id.notice_message_title);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(onClickListener);
		// initListView must run first because initWidget sets the adapter and listeners on the
		// dataListView it creates.
		initListView(view);
		initWidget(view);
		refreshNoticeMessage();

		return view;
	}

	private void initListView(View view) {
		// 用下拉刷新列表替换布局中的 ListView
		ListView lv = (ListView) view.findViewById(R.id.notice_message_listview);
		ViewGroup parent = (ViewGroup) lv.getParent();
		// The pull-to-refresh view is inserted at the old ListView's index with its layout params,
		// so it takes the same place in the layout.
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		pullToRefreshListView = new PullToRefreshListView(mActivity);
		parent.addView(pullToRefreshListView, lvIndex, lv.getLayoutParams());
		// The inner ListView is what receives the adapter, the footers and the click and scroll
		// listeners.
		dataListView = pullToRefreshListView.getRefreshableView();
		dataListView.setCacheColorHint(mActivity.getResources().getColor(
				com.android.utils.R.color.cacheColor));
		dataListView.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		dataListView.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		dataListView.setClickable(true);
		dataListView.setDividerHeight(1);
	}

	private void initWidget(View view) {
		dataList = new ArrayList<NoticeMessage>();
		dataAdapter = new NoticeMessageAdapter(mActivity, dataList);
		dataListView.setAdapter(dataAdapter);

		if (onUpdateListener != null) {
			pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		}

		// dataList was just created empty, so no footer is added here; ajaxCallBack adds footView
		// once a page with entries arrives.
		if (dataList.size() > 0) {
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int factPosition = position - 2;
				LG.e(getClass(), "-------->click" + position + "----->"
						+ "factPosition" + factPosition);
				// The entry is sent under the key "DATA"; the cast requires NoticeMessage to be
				// Serializable.
				Intent it = new Intent(mActivity, NoticeDetailActivity.class);
				// 列表头部占一个位置
				it.putExtra("DATA", (Serializable) dataList.get((int) (position - 1)));
				startActivity(it);
			}
		});
	}

	/**
	 * Empties the list and shows the empty-state title without sending a request.
	 */
	public void clearNoticeMessage() {
		if (dataList != null) {
			dataList.clear();
			dataAdapter.notifyDataSetChanged();
			LG.e(getClass(), "关闭消息通知-----------");
			notice_message_title.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * When logged in, requests the first ten messages from offset "0". When logged out, it only
	 * ends the refresh and shows the title if the list is empty. Exceptions are printed and not
	 * rethrown.
	 */
	public void refreshNoticeMessage() {
		try {
			if (applicationRealConvenient.getUserInfo() != null) {
				ConnectManager.getInstance().getPushMessageList(
						applicationRealConvenient.getVerify_code(), "0", "10",
						ajaxCallBack);
			} else {
				closeHeadView();
				if (dataList.size() > 0) {
					notice_message_title.setVisibility(View.GONE);
				} else {
					notice_message_title.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 刷新数据
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				// A failure while formatting the time label is caught, so the refresh still goes
				// ahead.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When logged out, the login screen opens, but refreshNoticeMessage still runs and
			// then only closes the header.
			if(applicationRealConvenient.getUserInfo()== null){
			 	C.showToast(mActivity, ""+resources.getString(R.string.login_now));
				goActivity(UserLoginActivity.class);
			}
			// Reset so the reply replaces the list instead of being appended to it.
			loadType = LOAD_AGAIN;
			refreshNoticeMessage();
		}
	};

	/**
	 * The header collapse is posted with a 1000 ms delay, while the adapter is told to redraw at
	 * once.
	 */
	private void closeHeadView() {
		if (pullToRefreshListView != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 1000);
		}
		if (dataAdapter != null) {
			dataAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loadMoreView:
				// footView is added only after dataList has entries, which the call to
				// dataList.get(size - 1) relies on.
				if (dataListView != null && applicationRealConvenient.getUserInfo()!=null) {
					dataListView.removeFooterView(footView);
					dataListView.addFooterView(loadView);
					loadType = LOAD_MORE;
					// The last entry's id is the offset for the next page; for example, a last id
					// of 57 requests "57" with a count of "10".
					NoticeMessage entity = (NoticeMessage)dataList.get(dataList.size()-1);
					ConnectManager.getInstance()
							.getPushMessageList(
									applicationRealConvenient.getVerify_code(),
									""+ entity.id, "10", ajaxCallBack);
				}
				break;

			default:
				break;
			}
		}
	};

	public void resetPose() {
		if (dataListView != null) {
			dataListView.setSelection(0);
		}
	}

	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.i("savion", "消息-----------" + t);
			// The header is closed first on every successful reply, whatever it contains.
			closeHeadView();
			try {
				// An empty reply body changes nothing else.
				if (BaseUtils.IsNotEmpty(t)) {
					String status = JSONParser.getStringFromJsonString(
							"status", t);
					// On status "1", the user_msg field inside data is parsed into NoticeMessage
					// objects.
					if (status.equals("1")) {// 成功
						String data = JSONParser.getStringFromJsonString(
								"data", t);
						String receipt_info = JSONParser
								.getStringFromJsonString("user_msg", data);
						List<NoticeMessage> list = (List<NoticeMessage>) JSONParser.JSON2Array(
								receipt_info , NoticeMessage.class);
						// A refresh replaces the whole list and jumps back to the first row.
						if (loadType == LOAD_AGAIN) {
							dataList.clear();
							dataList.addAll(list);
							dataAdapter.notifyDataSetChanged();
							resetPose();
							// The list starts empty, so the button footer is added once a page has come.
							if (dataList.size() > 0 && dataListView.getFooterViewsCount() == 0) {
								dataListView.addFooterView(footView);
							}
						} else {
							// Loading more swaps the loading footer back to the button. An empty
							// page shows the no-more-data toast; otherwise the page is appended
							// and the saved scroll position is restored.
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							if (list.size() == 0) {
								C.showToast(getActivity(),
										R.string.noMoreDataShow, Toast.LENGTH_SHORT);
							} else {
								dataList.addAll(list);
								dataAdapter.notifyDataSetChanged();
								dataListView.scrollTo(scrollX, scrollY);
							}
						}
						// The empty-state title is visible only while the list has no entries.
						if (dataList.size() > 0) {
							notice_message_title.setVisibility(View.GONE);
						} else {
							notice_message_title.setVisibility(View.VISIBLE);
						}
					} else {// 失败
						// On a failed refresh the reply's error text is shown; on a failed load
						// more the reply is treated as the end of the data.
						if (loadType == LOAD_AGAIN) {
							String msg = JSONParser.getStringFromJsonString(
									"error", t);
							C.showToast(mActivity, msg);
							closeHeadView();
							resetPose();
						} else {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							C.showToast(getActivity(),
									R.string.noMoreDataShow, Toast.LENGTH_SHORT);
						}
					}
				}
			} catch (Exception e) {
				// A parse error gets the same recovery as a failed status, so the footer is never
				// left on the loading view.
				if (loadType == LOAD_AGAIN) {
					closeHeadView();
					resetPose();
				} else {
					dataListView.removeFooterView(loadView);
					dataListView.addFooterView(footView);
					C.showToast(getActivity(), R.string.noMoreDataShow, Toast.LENGTH_SHORT);
				}
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "加载失败");
			closeHeadView();
			// After a network failure, only a load more needs its footer switched back to the
			// button.
			if (loadType == LOAD_MORE) {
				dataListView.removeFooterView(loadView);
				dataListView.addFooterView(footView);
			}
		}
	};
}
