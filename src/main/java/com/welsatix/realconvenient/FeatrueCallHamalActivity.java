/*
 * Shows a paged list of HamalInfo entries for the position in C.longitude and C.latitude, ten per
 * request, with pull-to-refresh and a footer button for more. A pull always asks for page 1 with
 * loadType set to LOAD_AGAIN, and the footer button asks for the current `page` with LOAD_MORE.
 * Both requests share the one `ajax` callback, which reads loadType to decide whether to replace
 * or append the rows and how to move `page`. Every response, good or bad, closes the refresh
 * header after a short delay and puts the load-more button back as the footer. The list is
 * refreshed again each time the screen resumes.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.FeatrueHamalAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.HamalInfo;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 奇乐----喊棒棒儿
 */
public class FeatrueCallHamalActivity extends BaseHaveTopBackActivity{
	
	private FeatrueHamalAdapter adapter = null;
	private ArrayList<HamalInfo> dataList = null;
	
	private View footView, loadView;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listview;
		
	private final int LOAD_AGAIN=100;
	private final int LOAD_MORE=101;
	/**
	 * Set just before each request and read by the shared callback, so the most recently started
	 * request decides how a response is applied.
	 */
	private int loadType=LOAD_AGAIN;
	
	/**
	 * Next page to request with load more. A refresh that returns rows sets it to 2, and each load
	 * more that returns rows adds one, so 10 rows then 10 more leave it at 3. An empty load more
	 * leaves it unchanged.
	 */
	private int page=1;
	
	private int scrollX=0;
	private int scrollY=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featrue_callhamal_view);
		
		// footView holds the load-more button and loadView the loading indicator. The two are
		// swapped in and out as the list's footer.
		footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout, null);
		loadView = LayoutInflater.from(mActivity).inflate(R.layout.foot_load_more_layout, null);
		Button loadMoreView = (Button)footView.findViewById(R.id.loadMoreView);
		loadMoreView.setOnClickListener(myclick);

		initListView();		
	}
	private void initListView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.featrue_callhamal_pulltorefreshlistview);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(mActivity.getResources().getColor(R.color.cacheColor));
		listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));
		listview.setSelector(resources.getDrawable(R.color.transparent));
		listview.setClickable(true);
		listview.setDividerHeight(1);
		pullToRefreshListView.setOnRefreshListener(onUpdateListener);
		initWidget();
	}
	
	private void initWidget() {
		initBack();
		titleView.setText("喊棒棒儿");
		
		rightLayout.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		rightText.setText("当棒棒儿");
		
		rightLayout.setOnClickListener(myclick);
		
		dataList = new ArrayList<HamalInfo>();
		adapter = new FeatrueHamalAdapter(mActivity, dataList);
		
		listview.setAdapter(adapter);
		
		// Puts the list into its refreshing state, which is what starts the first request through
		// onUpdateListener.
		pullToRefreshListView.setRefreshing(true);
	}
	
	private void loadmore(){
		if(listview != null){
			// Shows the loading footer in place of the button while the request runs.
			listview.removeFooterView(footView);
			listview.addFooterView(loadView);
			loadType = LOAD_MORE;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				// Sends the stored page number, which the callback advances only when rows come
				// back.
				ConnectManager.getInstance().featrueHamalList(applicationRealConvenient.getVerify_code(), "10", page+"", C.longitude+"", C.latitude+"", ajax);
			} else {
				C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
			}
		}

	}
	private void closeNotHaveData() {
		// Both footers are removed first so that exactly one copy of the button footer is left,
		// whichever footer was showing before.
		listview.removeFooterView(footView);
		listview.removeFooterView(loadView);
		listview.addFooterView(footView);
	}
	private void closeHeadView() {
		// The 500 ms delay lets the adapter refresh and the header close after the current request
		// handling has finished. The null checks cover a list or adapter that is not set up yet.
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onRefreshComplete();
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}, 500);
	}
	public void resetPose(){
		if(listview != null){
			listview.setSelection(0);
		}
	}
	View.OnClickListener myclick=new View.OnClickListener() {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loadMoreView:
				loadmore();
				break;
			case R.id.rightLayout:
				startActivity(new Intent(mActivity, HamalDetailActivity.class));
				break;
			default:
				break;
			}
		}
	};
	PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				String str = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			loadType = LOAD_AGAIN;
			if (BaseUtils.isNetworkAvailable(mActivity)) {
				// A refresh always asks for page 1, whatever `page` currently holds.
				ConnectManager.getInstance().featrueHamalList(applicationRealConvenient.getVerify_code(), "10", "1", C.longitude+"", C.latitude+"", ajax);
			} else {
				C.showToast(mActivity,resources.getString(R.string.hint_networkuseless));
				// With no request sent, no callback will come, so the spinner has to be stopped
				// here.
				closeHeadView();
			}
		}
	};

	AjaxCallBack<String> ajax=new AjaxCallBack<String>() {
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.i(getClass(),"棒棒列表 ===>"+t);
			// Only status "1" counts as success. The rows are read from the "carrier_info" member
			// inside "data".
			if(JSONParser.getStringFromJsonString("status", t).equals("1")){
				String data=JSONParser.getStringFromJsonString("data", t);
				String carrier_info=JSONParser.getStringFromJsonString("carrier_info", data);
				ArrayList<HamalInfo> hamals= JSONParser.JSON2Array(carrier_info, HamalInfo.class);
				if(loadType==LOAD_AGAIN){//初次加载
					// A refresh empties the list even when the response has no rows, and `page`
					// stays 1 in that case.
					dataList.clear();
					page=1;
					adapter.notifyDataSetChanged();
					if(hamals!=null && hamals.size()>0){
						dataList.addAll(hamals);
						page=2;
						adapter.notifyDataSetChanged();
					}
				}else {//加载更多
					if(hamals!=null && hamals.size()>0){
						dataList.addAll(hamals);
						page++;
						adapter.notifyDataSetChanged();
					}else {
						C.showToast(mActivity, "无更多棒棒儿");
					}
					
				}
				
			}else {
				String desc=JSONParser.getStringFromJsonString("error_desc",t);
				if(BaseUtils.IsNotEmpty(desc)){
					C.showToast(mActivity, desc);
				}else {
					C.showToast(mActivity, "加载失败error_desc");
				}
			}
			// Both paths end by stopping the header and putting the load-more button back.
			closeHeadView();
			closeNotHaveData();
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "加载失败onFailure");
			closeHeadView();
			closeNotHaveData();
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		if(pullToRefreshListView!=null){
			// Reloads the first page every time the screen comes back. The else branch builds the
			// list if it was never set up.
			pullToRefreshListView.setRefreshing();
		}else {
			initListView();
		}
	}
	
}
