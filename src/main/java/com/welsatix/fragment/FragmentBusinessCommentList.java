/*
 * Shows the comments for the seller whose id is in BusinessDetailActivity.sellerId, in a
 * pull-to-refresh list loaded in pages of 10. The fragment owns its list: initWidget creates it
 * empty, and refreshData asks ConnectManager for the first page as soon as the view is built. A
 * pull-down repeats that first-page request. The footer button requests the next 10 after the last
 * comment's id, but only when applicationRealConvenient.getUserInfo() is non-null. Replies from
 * both paths go to one ajaxCallBack, which reads loadType to replace or append rows and to swap
 * the footer between button and loading view.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.BusinessCommentListAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.CommentInfo;
import com.welsatix.realconvenient.BusinessDetailActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentBusinessCommentList extends BaseFragment {

	private ListView dataListView;
	private ArrayList<CommentInfo> dataList = null;
	private BusinessCommentListAdapter dataAdapter = null;
	
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	/**
	 * Set before each load-more request and after each refresh; read by ajaxCallBack to choose
	 * between replacing and appending.
	 */
	private int loadType = LOAD_AGAIN;

	/**
	 * Saved whenever the scroll state changes and reapplied after a page is appended.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private PullToRefreshListView pullToRefreshListView = null;

	private View footView = null;
	private View loadView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.business_comment_list_view, null);
		footView = inflater.inflate(R.layout.foot_layout, null);
		loadView = inflater.inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(onClickListener);
		initListView(view);
		// initWidget must create dataList and the adapter before refreshData, because the reply is
		// written into dataList.
		initWidget(view);
		refreshData();
		return view;
	}

	
	private void initListView(View view) {
		ListView lv = (ListView) view.findViewById(R.id.business_comment_listview);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		pullToRefreshListView = new PullToRefreshListView(mActivity);
		parent.addView(pullToRefreshListView, lvIndex, lv.getLayoutParams());
		dataListView = pullToRefreshListView.getRefreshableView();
		dataListView.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		dataListView.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		dataListView.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		// A 1-pixel divider separates the comments.
		dataListView.setDividerHeight(1);
		LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(mActivity, R.anim.animation_list_style);
		dataListView.setLayoutAnimation(animationController);
	}
	
	private void initWidget(View view) {
		dataList = new ArrayList<>();
		dataAdapter = new BusinessCommentListAdapter(mActivity, dataList);
		dataListView.setAdapter(dataAdapter);
		if (onUpdateListener != null) {
			pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		}
		// dataList was just created empty, so no footer is added here; the first refresh that
		// returns comments adds it in the callback.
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is shifted down by two and logged together with the shifted value.
				int factPosition = position - 2;
				LG.e(getClass(), "-------->click" + position + "----->factPosition" + factPosition);
				if (-1 < factPosition && factPosition < dataList.size()) {
				}
			}
		});	
	}

	
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Any exception from the label or the request is only printed. loadType is reset
				// to LOAD_AGAIN after the request is issued.
				refreshData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadType = LOAD_AGAIN;
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.loadMoreView:
					// Nothing happens when getUserInfo() returns null; the button stays in place.
					if (dataListView != null && applicationRealConvenient.getUserInfo() != null) {

						dataListView.removeFooterView(footView);
						dataListView.addFooterView(loadView);
						loadType = LOAD_MORE;
						// More is requested only when the list holds whole pages of 10 entries. Any
						// other size swaps the footer back and reports no more data.
						if (dataList != null && dataList.size() > 0 && dataList.size() % 10 == 0) {
							CommentInfo entity = dataList.get(dataList.size()-1);
							// Uses the last comment's id as the starting point and "10" as the
							// count, together with the seller id. For example, with 20 comments
							// loaded, the id of the 20th is sent.
							ConnectManager.getInstance().getBusinessCommentList(entity.id+"","10","",BusinessDetailActivity.sellerId+"",ajaxCallBack);
						} else {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							C.showToast(getActivity(), Integer.valueOf(R.string.noMoreDataShow), 0);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	AjaxCallBack<String> ajaxCallBack = new net.tsz.afinal.http.AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			// Closes the pull header before parsing, so it closes whatever the reply holds.
			closeHeadView();
			try {
				if (BaseUtils.IsNotEmpty(response)) {
					String status = JSONParser.getStringFromJsonString("status", response);
					if (status.equals("1")) {
						String data = JSONParser.getStringFromJsonString("data", response);
						// Comments are read from the "seller_comment" field inside "data".
						String seller_comment = JSONParser.getStringFromJsonString("seller_comment", data);
						List<CommentInfo> list = JSONParser.JSON2Array(seller_comment, CommentInfo.class);
						if (loadType == LOAD_AGAIN) {
							dataList.clear();
							dataList.addAll(list);
							dataAdapter.notifyDataSetChanged();
							resetPose();
							// The button footer is added only when comments came back. Any
							// existing footer is removed first, so repeated refreshes keep a
							// single copy.
							if (dataList.size() > 0) {
								if (dataListView.getFooterViewsCount() > 0) {
									dataListView.removeFooterView(footView);
								}
								dataListView.addFooterView(footView);
							}
						} else {
							// For a load-more, the button footer is restored before appending. An
							// empty page shows the no-more-data toast, and otherwise the new rows
							// are appended and the saved offset is restored.
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							if (list.size() == 0) {
								C.showToast(getActivity(), Integer.valueOf(R.string.noMoreDataShow), 0);
							} else {
								dataList.addAll(list);
								dataAdapter.notifyDataSetChanged();
								dataListView.scrollTo(scrollX, scrollY);
							}
						}
					} else { // 返回数据失败
						// For a refresh with a failed status, the header is closed and the list
						// jumps to the top; for a load-more, the footer is restored and the
						// no-more-data toast is shown.
						if (loadType == LOAD_AGAIN) {
							closeHeadView();
							resetPose();
						} else {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							C.showToast(getActivity(), Integer.valueOf(R.string.noMoreDataShow), 0);
						}
					}
				}

			} catch (Exception e) {
				// Parsing errors are handled like a failed status, split by loadType.
				if (loadType == LOAD_AGAIN) {
					closeHeadView();
					resetPose();
				} else {
					dataListView.removeFooterView(loadView);
					dataListView.addFooterView(footView);
					C.showToast(getActivity(), Integer.valueOf(R.string.noMoreDataShow), 0);
				}
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "加载失败");
			closeHeadView();
			// On network failure the header is always closed, and a load-more also gets its button
			// footer back.
			if (loadType == LOAD_MORE) {
				dataListView.removeFooterView(loadView);
				dataListView.addFooterView(footView);
			}
		}
	};

	/**
	 * Requests the first page: start "0" and count "10" for the current seller id, with the reply
	 * going to ajaxCallBack.
	 */
	private void refreshData() {
		ConnectManager.getInstance().getBusinessCommentList("0","10","",BusinessDetailActivity.sellerId+"",ajaxCallBack);
	}
	
	/**
	 * Ends the refresh animation and redraws; each step is skipped if its object is not built yet.
	 */
	private void closeHeadView() {
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (dataAdapter != null) {
			dataAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Selecting row 0 scrolls the list back to the top.
	 */
	public void resetPose() {
		if (dataListView != null) {
			dataListView.setSelection(0);
		}
	}
}
