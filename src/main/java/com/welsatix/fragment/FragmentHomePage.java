/*
 * Shows a home screen: a pull-to-refresh list of activity entries below a header and above a
 * footer. The header holds an ad pager, nine category tiles and a reward entry, and the footer
 * holds a load-more button. onCreateView builds the views, puts a PullToRefreshListView in place
 * of the layout's ListView and starts a first refresh. A refresh rebuilds the ad fragment and asks
 * for 10 entries from offset "0" for the stored town id, while load-more passes the id of the last
 * entry instead. Both replies go through ajaxCallBack, which reads the shared loadType field to
 * choose between replacing the list and appending to it.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.ActiivitiesModuleAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.ActivitiesModule;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.realconvenient.BusinessCategoryActivity;
import com.welsatix.realconvenient.BusinessDetailActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectRegionActivity;
import com.welsatix.realconvenient.usercenter.FinanceRewardActivity;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FragmentHomePage extends BaseFragment {

	private FragmentADView fragmentADView;

	/**
	 * The adapter is built over this same list, so the callbacks change it in place and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<ActivitiesModule> dataList = null;
	private ActiivitiesModuleAdapter dataAdapter = null;

	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	/**
	 * ajaxCallBack replaces the list when this is LOAD_AGAIN and appends when it is LOAD_MORE;
	 * only loadMoreCallBack sets LOAD_MORE, and only while it delegates.
	 */
	private int loadType = LOAD_AGAIN;

	/**
	 * Taken from the list whenever its scroll state changes and scrolled back to after a load-more
	 * reply is appended.
	 */
	private int scrollX = 0;
	private int scrollY = 0;

	private PullToRefreshListView pullToRefreshListView = null;
	private ListView dataListView;

	private TextView titleView = null;
	private TextView current_region;

	private View headerView = null;
	private View footView = null;
	private View loadView = null;
	/**
	 * Index i holds tile main_header_category_(i+1); onClick looks the category up by the text
	 * shown on that tile.
	 */
	private TextView[] main_header_category = new TextView[9];

	public FragmentHomePage() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mx_home_page_view, null);
		// The header must exist before initHomeCategory searches it and before initListView adds
		// it to the list.
		headerView = inflater.inflate(R.layout.mx_home_page_header_view, null);
		initHomeCategory();
		current_region = ((TextView) view.findViewById(R.id.current_region));
		titleView = (TextView) view.findViewById(R.id.titleView);

		footView = inflater.inflate(R.layout.foot_layout, null);
		// Shown as the footer in place of footView while a load-more request runs.
		loadView = inflater.inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = ((Button) footView.findViewById(R.id.loadMoreView));
		LinearLayout sendToReward = (LinearLayout) headerView.findViewById(R.id.fragment_home_send_to_reward);

		loadMoreView.setOnClickListener(onClickListener);
		current_region.setOnClickListener(onClickListener);
		sendToReward.setOnClickListener(onClickListener);
		// The order matters: initListView creates dataListView, which initWidgetData needs for the
		// adapter, and refreshData needs pullToRefreshListView and headerView to be set.
		initListView(view);
		initWidgetData();
		refreshData();
		return view;
	}

	private void initHomeCategory() {
		main_header_category[0] = ((TextView) headerView.findViewById(R.id.main_header_category_1));
		main_header_category[1] = ((TextView) headerView.findViewById(R.id.main_header_category_2));
		main_header_category[2] = ((TextView) headerView.findViewById(R.id.main_header_category_3));
		main_header_category[3] = ((TextView) headerView.findViewById(R.id.main_header_category_4));
		main_header_category[4] = ((TextView) headerView.findViewById(R.id.main_header_category_5));
		main_header_category[5] = ((TextView) headerView.findViewById(R.id.main_header_category_6));
		main_header_category[6] = ((TextView) headerView.findViewById(R.id.main_header_category_7));
		main_header_category[7] = ((TextView) headerView.findViewById(R.id.main_header_category_8));
		main_header_category[8] = ((TextView) headerView.findViewById(R.id.main_header_category_9));
		// Every tile shares one listener, which dispatches on the view id.
		for (int i = 0; i < main_header_category.length; i++) {
			main_header_category[i].setOnClickListener(onClickListener);
		}
	}

	/**
	 * Runs on each refresh and replaces the fragment in home_page_ad_layout with a new
	 * FragmentADView; it is called with headerView, so that layout is looked up inside the header.
	 */
	private void initAdViewPagerWidget(View view) {

		FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
		fragmentADView = new FragmentADView();
		fragmentADView.setGiveUpTouchView(dataListView);
		RelativeLayout r = (RelativeLayout) view.findViewById(R.id.home_page_ad_layout);
		// The height follows the screen width, e.g. 1080 px wide gives 1080 / 2.35 = 459.57, cast
		// to 459 px.
		int ad_height = (int) (resources.getDisplayMetrics().widthPixels / 2.35);

		r.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ad_height));

		fragmentTransaction.replace(R.id.home_page_ad_layout, fragmentADView);
		fragmentTransaction.commit();
	}

	/**
	 * Swaps the layout's ListView for a PullToRefreshListView at the same child index with the
	 * same layout params; header, footer and adapter go on the inner list it wraps.
	 */
	private void initListView(View view) {
		ListView lv = (ListView) view.findViewById(R.id.mx_home_page_listview);
		ViewGroup parent = (ViewGroup) lv.getParent();
		int lvIndex = parent.indexOfChild(lv);

		// Removing first and then adding at lvIndex keeps the order of the siblings.
		parent.removeViewAt(lvIndex);
		pullToRefreshListView = new PullToRefreshListView(mActivity);
		parent.addView(pullToRefreshListView, lvIndex, lv.getLayoutParams());
		dataListView = pullToRefreshListView.getRefreshableView();
		dataListView.setCacheColorHint(mActivity.getResources().getColor(com.android.utils.R.color.cacheColor));

		dataListView.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		dataListView.setSelector(resources.getDrawable(com.android.utils.R.color.transparent));
		// With a height of 0 the divider set above is not drawn.
		dataListView.setDividerHeight(0);

		// Header and footer are added here, before initWidgetData calls setAdapter, as older
		// Android versions require.
		dataListView.addHeaderView(headerView);
		dataListView.addFooterView(footView);

	}

	private void initWidgetData() {
		dataList = new ArrayList<ActivitiesModule>();

		// The region title is set only when both the city and the town names are non-empty;
		// otherwise the layout's text stays.
		if (C.cityPlace != null && C.townPlace != null && BaseUtils.IsNotEmpty(C.cityPlace.name) && BaseUtils.IsNotEmpty(C.townPlace.name)) {
			refrehRegionTitle("" + C.townPlace.name);
		}

		dataAdapter = new ActiivitiesModuleAdapter(mActivity, dataList);
		dataListView.setAdapter(dataAdapter);
		// onUpdateListener is set by a field initializer, so it is already non-null here.
		if (onUpdateListener != null)
			pullToRefreshListView.setOnRefreshListener(onUpdateListener);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// skip the pull-to-refresh header and the list header view
				int factPosition = position - 2;
				// For example, the first entry sits at position 2 and maps to index 0; the two
				// header rows give negative values, and the footer gives dataList.size(), and the
				// check below rejects both.
				LG.e(getClass(), "-------->click" + position + "----->factPosition" + factPosition);
				if (-1 < factPosition && factPosition < dataList.size()) {
					// jump_way 1 opens the url through ACTION_VIEW, but only if it contains
					// "http"; jump_way 2 reads the url as a numeric business id; any other value
					// does nothing.
					if (dataList.get(factPosition).jump_way == 1) {
						if (BaseUtils.IsNotEmpty(dataList.get(factPosition).url) && dataList.get(factPosition).url.contains("http")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse("" + dataList.get(factPosition).url);
							intent.setData(content_url);
							mActivity.startActivity(intent);
						}
					} else if (dataList.get(factPosition).jump_way == 2) {
						if (BaseUtils.IsNotEmpty(dataList.get(factPosition).url) && BaseUtils.isNumber(dataList.get(factPosition).url)) {
							BusinessInfomation b = new BusinessInfomation();
							// For example, url "57" opens BusinessDetailActivity for business id
							// 57 with businessFromType 2 and an empty CategoryInfo.
							b.id = Integer.parseInt(dataList.get(factPosition).url);

							b.currentCategory = new CategoryInfo();
							b.businessFromType = 2;
							goActivity(BusinessDetailActivity.class, b);
						}
					}
				}
			}
		});
	}

	/**
	 * The null check lets this run before onCreateView; the "" + title concatenation shows a null
	 * title as the text "null".
	 */
	public void refrehMainTitles(String title) {
		if (titleView != null) {
			titleView.setText("" + title);
		}
	}

	public void refrehRegionTitle(String title) {
		if (current_region != null) {
			current_region.setText("" + title);
		}
	}

	/**
	 * Takes the same path as a pull gesture; if it is called before onCreateView, the refresh
	 * fails inside onRefresh's try, the exception is printed, and no request is sent.
	 */
	public void refreshData() {
		onUpdateListener.onRefresh(pullToRefreshListView);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				// The label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				initAdViewPagerWidget(headerView);
				// Asks for 10 entries from offset "0" for the town id kept in preferences, falling
				// back to C.DEFAULT_TOWN_ID.
				ConnectManager.getInstance().getHomeActivity(ajaxCallBack, "" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), "0", "10");
			} catch (Exception e) {
				e.printStackTrace();

			}
			// This runs whether or not the request above was started, so a later reply to
			// ajaxCallBack is treated as a refresh.
			loadType = LOAD_AGAIN;
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CategoryInfo categoryInfo = null;
			switch (v.getId()) {
			case R.id.loadMoreView:
				// dataListView is null only before onCreateView, and in that case just the toast
				// shows.
				if (dataListView != null) {
					// Shows the loading footer while the request runs. loadMoreCallBack swaps footView
					// back.
					dataListView.removeFooterView(footView);
					dataListView.addFooterView(loadView);
					if (dataList != null && dataList.size() > 0) {

						// The last entry's id is the paging cursor, e.g. a last id of 88 sends
						// "88" as the offset; an empty list sends "0", as a refresh does.
						ActivitiesModule entity = dataList.get(dataList.size() - 1);
						ConnectManager.getInstance().getHomeActivity(loadMoreCallBack, "" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), "" + entity.id, "10");
					}

					else {
						ConnectManager.getInstance().getHomeActivity(loadMoreCallBack, "" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), "0", "10");
					}

				} else {
					C.showToast(getActivity(), R.string.noMoreDataShow, Toast.LENGTH_SHORT);
				}
				break;

			case R.id.main_header_category_1:
				// The category is resolved from the tile's visible text, and whatever
				// getCategoryByName returns is passed on unchanged.
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[0].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_2:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[1].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_3:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[2].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_4:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[3].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_5:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[4].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_6:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[5].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_7:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[6].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_8:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[7].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.main_header_category_9:
				categoryInfo = applicationRealConvenient.getCategoryByName(main_header_category[8].getText().toString());
				goToCategoryBusiness(categoryInfo);
				break;

			case R.id.fragment_home_send_to_reward:
				// Without user info the user is sent to login; otherwise the reward screen opens.
				if (applicationRealConvenient.getUserInfo() == null) {
					C.showToast(mActivity, resources.getString(R.string.login_now));
					goActivity(UserLoginActivity.class);
				} else {
					startActivity(new Intent(mActivity, FinanceRewardActivity.class));
				}
				break;

			case R.id.current_region:
				goActivity(SelectRegionActivity.class);
				break;
			default:
				break;
			}
		}
	};

	private void goToCategoryBusiness(CategoryInfo categoryInfo) {
		Intent intent = new Intent(mActivity, BusinessCategoryActivity.class);
		// BusinessCategoryActivity receives the category under the key "DATA".
		intent.putExtra("DATA", categoryInfo);
		startActivity(intent);
	}

	/**
	 * 回调方法
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// The refresh indicator is closed first, whatever the reply turns out to be.
			closeHeadView();
			LG.e(getClass(), "加载更多－－－－－" + t);
			try {
				// An empty reply leaves the list and the footers as they are.
				if (BaseUtils.IsNotEmpty(t)) {
					// Only status "1" is accepted; the entries are read from adv_list inside the
					// data object.
					if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
						String data = JSONParser.getStringFromJsonString("data", t);
						String preferential_list_str = JSONParser.getStringFromJsonString("adv_list", data);
						ArrayList<ActivitiesModule> preferential_list = JSONParser.JSON2Array(preferential_list_str, ActivitiesModule.class);
						// A refresh replaces the list and jumps to the top; a load-more puts
						// footView back and then appends, or shows a toast when no entries came
						// back.
						if (loadType == LOAD_AGAIN) {
							dataList.clear();
							dataList.addAll(preferential_list);
							dataAdapter.notifyDataSetChanged();
							resetPose();
						} else {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
							if (preferential_list.size() == 0) {
								C.showToast(getActivity(), R.string.noMoreDataShow, Toast.LENGTH_SHORT);
							} else {
								dataList.addAll(preferential_list);
								dataAdapter.notifyDataSetChanged();
								dataListView.scrollTo(scrollX, scrollY);
							}
						}
					} else {
						// Any other status empties the list on a refresh, and in both modes shows
						// the no-more-data toast.
						if (loadType == LOAD_AGAIN) {
							dataList.clear();
							dataAdapter.notifyDataSetChanged();
							resetPose();
						} else {
							dataListView.removeFooterView(loadView);
							dataListView.addFooterView(footView);
						}
						C.showToast(getActivity(), R.string.noMoreDataShow, Toast.LENGTH_SHORT);
					}
				}
			} catch (Exception e) {
				// If parsing throws, a refresh keeps the old entries and only scrolls to the top;
				// a load-more restores the footer and shows the toast.
				if (loadType == LOAD_AGAIN) {
					resetPose();
				} else {
					dataListView.removeFooterView(loadView);
					dataListView.addFooterView(footView);
					C.showToast(getActivity(), R.string.noMoreDataShow, Toast.LENGTH_SHORT);
				}
				e.printStackTrace();
			}

		};

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			closeHeadView();
			LG.e(getClass(), "" + t);
			// On failure only a load-more has a footer to swap back; a refresh keeps its entries.
			if (loadType == LOAD_MORE) {
				dataListView.removeFooterView(loadView);
				dataListView.addFooterView(footView);
			}
		}
	};

	/**
	 * Load-more requests answer here: their reply is appended even when a refresh started meanwhile,
	 * whose own reply still replaces the list.
	 */
	AjaxCallBack<String> loadMoreCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			// loadType is set back to LOAD_AGAIN right after the delegated call, so no other code
			// has to reset it before the next refresh reply.
			loadType = LOAD_MORE;
			ajaxCallBack.onSuccess(t);
			loadType = LOAD_AGAIN;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			loadType = LOAD_MORE;
			ajaxCallBack.onFailure(t, errorNo, strMsg);
			loadType = LOAD_AGAIN;
		}
	};

	/**
	 * The null checks let this run before the views exist.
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
	 * 滚动条复位,刷新后复位
	 * 
	 * @return void
	 */
	public void resetPose() {
		if (dataListView != null) {
			dataListView.setSelection(0);
		}
	}

}
