/*
 * Shows the businesses of one category in a pull-to-refresh list. The list and category must be
 * handed in through setDataList before the view is built. onCreateView replaces the layout's
 * ListView with a PullToRefreshListView and then wires the adapter, footer and listeners. A
 * pull-down asks BusinessCategoryActivity.instance to reload from offset "0", and the footer
 * button asks for more starting at the current list size. Both requests report to the shared
 * ajaxCallBack, which reads loadType to decide whether to replace or append rows and swaps the
 * footer between the button (footView) and the loading view (loadView).
 */
package com.welsatix.fragment;

import android.content.Intent;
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
import com.welsatix.adapter.BusinessCategoryAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.realconvenient.BusinessCategoryActivity;
import com.welsatix.realconvenient.BusinessDetailActivity;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentBusinessCategory extends BaseFragment {

	private ListView dataListView;
	/**
	 * Set through setDataList and handed to the adapter as the same reference; the callback
	 * changes it in place with clear and addAll, so the adapter sees new rows after
	 * notifyDataSetChanged without being rebuilt.
	 */
	private ArrayList<BusinessInfomation> dataList = null;
	private CategoryInfo categoryBusiness = null;
	private BusinessCategoryAdapter dataAdapter = null;
	
	/**
	 * loadType records which kind of request is pending: it is set just before a request is sent
	 * and read by ajaxCallBack when the reply arrives.
	 */
	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	private int loadType = LOAD_AGAIN;

	/**
	 * Captured each time the scroll state changes and reapplied after rows are appended, so a
	 * load-more keeps the current view offset.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private PullToRefreshListView pullToRefreshListView = null;

	/**
	 * footView carries the load-more button; loadView takes its place while a load-more request is
	 * pending.
	 */
	private View footView = null;
	private View loadView = null;
	
	/**
	 * Must be called before onCreateView, because initWidgetData passes this list to the adapter
	 * and the item click handler attaches currentBusiness to the business it opens.
	 */
	public void setDataList(ArrayList<BusinessInfomation> dataList, CategoryInfo currentBusiness) {
		this.dataList = dataList;
		this.categoryBusiness = currentBusiness;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.business_preferential_list_view, null);
		footView = inflater.inflate(R.layout.foot_layout, null);
		loadView = inflater.inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button) footView.findViewById(R.id.loadMoreView);
		if (onClickListener != null) {
			loadMoreView.setOnClickListener(onClickListener);
		}
		// initListView must run first because initWidgetData uses the dataListView and
		// pullToRefreshListView it creates.
		initListView(view);
		initWidgetData();
		return view;
	}

	private void initListView(View view) {
		// Removes the layout's ListView and inserts a PullToRefreshListView at the same child
		// index with the same layout params; the inner refreshable ListView then becomes
		// dataListView.
		ListView lv = (ListView) view.findViewById(R.id.business_preferential_listview);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);
		parent.removeViewAt(lvIndex);
		pullToRefreshListView = new PullToRefreshListView(mActivity);
		parent.addView(pullToRefreshListView, lvIndex, lv.getLayoutParams());
		dataListView = pullToRefreshListView.getRefreshableView();
		dataListView.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));
		dataListView.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		dataListView.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		// A height of 0 hides the divider drawable set just above.
		dataListView.setDividerHeight(0);
		LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(mActivity, R.anim.animation_list_style);
		dataListView.setLayoutAnimation(animationController);
	}

	private void initWidgetData() {
		dataAdapter = new BusinessCategoryAdapter(mActivity, dataList);
		dataListView.setAdapter(dataAdapter);
		if (onUpdateListener != null) {
			pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		}
		// The load-more footer is added only when at least one business is present; an empty or
		// null list shows a no-data toast and no button.
		if (dataList != null && dataList.size() >= 1) {
			dataListView.addFooterView(footView);
		} else {
			C.showToast(getActivity(), Integer.valueOf(R.string.noDataShow), 0);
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
				// Treats list position 1 as the first business. Positions that map outside 0 to
				// size-1 are ignored; for example, with 3 rows, position 4 gives 3 and does
				// nothing.
				int factPosition = position - 1;
				if (-1 < factPosition && factPosition < dataList.size()) {
					Intent intent = new Intent(mActivity, BusinessDetailActivity.class);
					BusinessInfomation business = dataList.get(factPosition);
					// The category is attached before the business is passed as the "DATA" extra
					// to BusinessDetailActivity.
					business.currentCategory = categoryBusiness;
					intent.putExtra("DATA", business);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 数据刷新
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Stamps the pull header with the current date and time, abbreviated.
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Set before the request so the reply replaces the list instead of appending to it.
			loadType = LOAD_AGAIN;
			// With no activity instance no request is sent, and the refresh header stays open
			// because only the callback calls closeHeadView.
			if (BusinessCategoryActivity.instance != null) {
				BusinessCategoryActivity.instance.updateData("0",ajaxCallBack);
			}	
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.loadMoreView:
					if (dataListView != null) {

						// Swapping to the loading view removes the button, so it cannot be pressed
						// again while the request is pending.
						dataListView.removeFooterView(footView);
						dataListView.addFooterView(loadView);
						loadType = LOAD_MORE;
						
						BusinessInfomation infomation = dataList.isEmpty() ? null : dataList.get(dataList.size()-1);
						if (dataList != null) {
							// The offset is the current row count as a string; for example, 20
							// rows request from "20".
							BusinessCategoryActivity.instance.updateData(dataList.size()+"", ajaxCallBack);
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
			// Runs before parsing, so the pull header closes whatever the reply contains.
			closeHeadView();
			try {
				if (BaseUtils.IsNotEmpty(response)) {
					String status = JSONParser.getStringFromJsonString("status", response);
					// Status "1" means success; the rows are read from the "seller_info" field
					// inside "data".
					if (status.equals("1")) {
						String data = JSONParser.getStringFromJsonString("data", response);
						String preferential_list_str = JSONParser.getStringFromJsonString("seller_info", data);
						ArrayList<BusinessInfomation> preferential_list = JSONParser.JSON2Array(preferential_list_str, BusinessInfomation.class);
						LG.i(getClass(), "获取到的商家数量++++>" + preferential_list.size());
						// A refresh replaces the contents and jumps to the top. A load-more
						// restores the button footer, appends any rows and restores the saved
						// scroll offset.
						if (loadType == LOAD_AGAIN) {
							dataList.clear();
							dataList.addAll(preferential_list);
							dataAdapter.notifyDataSetChanged();
							resetPose();
						} else {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							if (preferential_list.size() == 0) {
								C.showToast(getActivity(), Integer.valueOf(R.string.noMoreDataShow), 0);
							} else {
								dataList.addAll(preferential_list);
								dataAdapter.notifyDataSetChanged();
								dataListView.scrollTo(scrollX, scrollY);
							}
						}
					} else {
						// With any status other than "1", the button footer is put back and a
						// no-more-data toast is shown, whatever the load type.
						dataListView.removeFooterView(loadView);
						dataListView.addFooterView(footView);
						C.showToast(getActivity(), Integer.valueOf(R.string.noMoreDataShow), 0);
					}
				} else if (loadType == LOAD_MORE) {
					dataListView.removeFooterView(loadView);
					dataListView.addFooterView(footView);
				}

			} catch (Exception e) {
				// On a parsing error, a refresh just returns to the top, while a load-more
				// restores the button footer and shows the no-more-data toast.
				if (loadType == LOAD_AGAIN) {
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
			// On network failure the header is closed in either case, and only a load-more needs
			// its footer restored.
			if (loadType == LOAD_MORE) {
				dataListView.removeFooterView(loadView);
				dataListView.addFooterView(footView);
			}
		}
	};

	/**
	 * Ends the refresh animation and redraws the rows; both steps are skipped when the view is not
	 * yet built.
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
