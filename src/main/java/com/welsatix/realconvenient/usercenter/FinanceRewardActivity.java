/*
 * Shows a pull-to-refresh list of reward entries fetched page by page through
 * ConnectManager.FinanceRewardList and kept in dataList behind a RewardAdapter. onCreate calls
 * initListView, which sets up the list and then calls initWidget to build the adapter, read the
 * intent extras and start the first refresh. Pulling down sets loadType to LOAD_AGAIN and asks
 * from id "0". Pulling up sets LOAD_MORE and asks from start_id. rewardlistAjax then replaces or
 * extends dataList according to loadType and recomputes start_id. Tapping a row either returns the
 * entry to the caller or opens its detail screen, depending on the boolean "DATA" extra.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.RewardAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.RewardInfo;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class FinanceRewardActivity extends BaseHaveTopBackActivity {

	private PullToRefreshListView pullToRefreshListView;
	private RewardAdapter adapter = null;
	private ArrayList<RewardInfo> dataList = null;
	/**
	 * True when the caller passed the boolean "DATA" extra; a row tap then sends the chosen entry
	 * back with setResult instead of opening a detail screen.
	 */
	private boolean isSelectReward = false;
	private String selectRewardPaymoney = "";

	public static final int OPEN_SELECT_REWARD = 601;
	/**
	 * Result code passed to setResult when a row is picked in select mode.
	 */
	public static final int CLOSE_SELECT_REWARD = 602;
	
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_reward_view);
		// initListView must run after setContentView because it looks the list up in the inflated
		// layout, and it ends by calling initWidget.
		initListView();
	}

	/**
	 * Needs listview already assigned, since it attaches the adapter and item listener to it.
	 * dataList is created here once and is later only cleared or appended to, so the adapter keeps
	 * working on the same list instance.
	 */
	private void initWidget() {
		initBack();
		dataList = new ArrayList<RewardInfo>();
		adapter = new RewardAdapter(mActivity, dataList);
		listview.setAdapter(adapter);
		isSelectReward = getIntent().getBooleanExtra("DATA", false);
		selectRewardPaymoney = getIntent().getStringExtra("DATA_MONEY");
		if(isSelectReward){
			titleView.setText(resources.getString(R.string.reward));
		}else{
			titleView.setText(resources.getString(R.string.reward));
		}
		listview.setOnItemClickListener(myitemclick);
		// Starts the first load by putting the list into its refreshing state.
		pullToRefreshListView.setRefreshing(true);
	}

	private void initListView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.finance_reward_pulltorefreshlistview);
		// BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
		// page; both are handled by onUpdateListener.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The inner ListView is what receives the adapter, the styling and the item-click
		// listener.
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(R.color.cacheColor));
		listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		listview.setSelector(resources.getDrawable(R.color.transparent));
		listview.setClickable(true);
		listview.setDividerHeight(0);
		pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		// Called last so that the list exists before initWidget uses it.
		initWidget();
	}

	private final int LOAD_AGAIN = 100;
	private final int LOAD_MORE = 101;
	/**
	 * Shared by the refresh callbacks and rewardlistAjax: the request started last decides whether
	 * the next response replaces dataList (LOAD_AGAIN) or is appended to it (LOAD_MORE).
	 */
	private int loadType = LOAD_AGAIN;
	private int scrollX = 0;
	private int scrollY = 0;
	/**
	 * Paging cursor sent with each load-more request, reset by rewardlistAjax after every
	 * successful response.
	 */
	private String start_id = "0";
	/**
	 * Page size sent with every request.
	 */
	private String page_num = "10";

	/**
	 * Sends the same request as a pull-up and is reached from the loadMoreView case in myclick; it
	 * does nothing while listview is unset.
	 */
	private void loadmore() {
		if (listview != null) {
			loadType = LOAD_MORE;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				if (isSelectReward) {
					ConnectManager.getInstance().FinanceRewardList(applicationRealConvenient.getVerify_code(), page_num, start_id, "1", rewardlistAjax);
				}else{
					ConnectManager.getInstance().FinanceRewardList(applicationRealConvenient.getVerify_code(), page_num, start_id, "1", rewardlistAjax);
				}
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
			}
		}
	}

	/**
	 * Ends the pull animation and redraws the list half a second later; it runs after every
	 * response and when no network is found, so the header does not stay open.
	 */
	private void closeHeadView() {
		pullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				if(adapter != null)
				adapter.notifyDataSetChanged();
			}
		}, 500);
	}

	private void closeNotHaveData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the list already exists, puts it back into its refreshing state each time the
		// screen returns; initListView is only the fallback when the view was never set up.
		if (pullToRefreshListView != null) {
			pullToRefreshListView.setRefreshing();
		} else {
			initListView();
		}
	}

	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.financial_bank_add_card:// 增加银行卡
				startActivity(new Intent(FinanceRewardActivity.this.mActivity, FinanceMyBankAddActivity.class));
				break;
			case R.id.loadMoreView:
				loadmore();
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Row positions are one higher than dataList indexes, so position 1 maps to entry 0.
	 */
	AdapterView.OnItemClickListener myitemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = new Intent();
			
			if (isSelectReward) {
				// In select mode, position 0 is mapped to the first entry instead of index -1.
				if(position>0){
				it.putExtra("DATA", dataList.get(position-1));
				}else{
					it.putExtra("DATA", dataList.get(0));
				}
				// The picked RewardInfo goes back in the "DATA" extra with result code
				// CLOSE_SELECT_REWARD, and then the screen closes.
				setResult(CLOSE_SELECT_REWARD, it);
				finish();
			} else {
				Intent  ittt = new Intent(mActivity, FinancialOpenRedpackageActivity.class);
				// Opens the detail screen for the tapped entry, passing it in the "DATA" extra.
				ittt.putExtra("DATA", dataList.get(position-1));
				startActivity(ittt);
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				// Shows the time of this refresh as the header's last-updated label; errors here
				// are only printed, so the reload below still runs.
				String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
				refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set before the request so that rewardlistAjax clears dataList when the first page
			// arrives.
			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				if (isSelectReward) {
					// Asks from id "0" rather than start_id, so a pull-down returns to the first
					// page.
					ConnectManager.getInstance().FinanceRewardList(applicationRealConvenient.getVerify_code(), page_num, "0", "1", rewardlistAjax);
				}else{
					ConnectManager.getInstance().FinanceRewardList(applicationRealConvenient.getVerify_code(), page_num, "0", "1", rewardlistAjax);
				}
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				// With no request there is no callback to end the pull, so the header is closed
				// here.
				closeHeadView();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
			refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载更多");
			refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
			// The next response will be appended, and the request continues from start_id.
			loadType = LOAD_MORE;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				if (isSelectReward) {
					ConnectManager.getInstance().FinanceRewardList(applicationRealConvenient.getVerify_code(), page_num, start_id, "1", rewardlistAjax);
				}else{
					ConnectManager.getInstance().FinanceRewardList(applicationRealConvenient.getVerify_code(), page_num, start_id, "1", rewardlistAjax);
				}
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
				closeHeadView();
			}
		}
	};
	/**
	 * Handles both reload and load-more responses; a success needs status "1", with the rows under
	 * data.user_reward.
	 */
	AjaxCallBack<String> rewardlistAjax = new AjaxCallBack<String>() {
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(), "红包列表===>" + t);
			if (JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_reward = JSONParser.getStringFromJsonString("user_reward", data);
				ArrayList<RewardInfo> rewards = JSONParser.JSON2Array(user_reward, RewardInfo.class);

				// On reload the list is cleared even when the page is empty, so an empty response
				// empties the screen.
				if (loadType == LOAD_AGAIN) {
					dataList.clear();
					if (rewards != null && rewards.size() > 0) {
						dataList.addAll(rewards);
					}
					adapter.notifyDataSetChanged();
				} else {
					// On load-more, an empty page leaves the rows unchanged and shows the
					// no-more-data toast instead.
					if (rewards != null && rewards.size() > 0) {
						dataList.addAll(rewards);
						adapter.notifyDataSetChanged();
					} else {
						C.showToast(mActivity, resources.getString(R.string.noMoreDataShow));
					}
				}
			} else {
				// Shows the server's error_desc text, or a generic message when it is empty.
				String desc = JSONParser.getStringFromJsonString("error_desc", t);
				if (BaseUtils.IsNotEmpty(desc)) {
					C.showToast(mActivity, desc);
				} else {
					C.showToast(mActivity, resources.getString(R.string.updateDataFail));
				}
			}
			// Also runs after a non-"1" status, so start_id always follows the current last row.
			// Example: after a first page of ten rows whose last ur_id is 57, start_id becomes
			// "57" and the next pull-up sends "57"; an empty list resets it to "0".
			if (dataList != null && dataList.size() > 0) {
				start_id = dataList.get(dataList.size() - 1).getUr_id() + "";
			} else {
				start_id = "0";
			}
			closeHeadView();
			closeNotHaveData();
			
			
		};

		// On a network failure, dataList and start_id stay as they were; only the toast and the
		// header close run.
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, resources.getString(R.string.error_onfailed));
			closeHeadView();
			closeNotHaveData();
		};
	};

}
