/*
 * Lets the user pick a county-level place, either by walking a province, city and town tree, by
 * fuzzy text search, or from a GPS-derived district name. Each path ends the same way: it sets the
 * shared C.townPlace, C.cityPlace and often C.provincePlace, pushes the town name to MainActivity
 * and finishes this screen. The expandable list, its adapter and its data list are static, so the
 * static nested click listeners handed out to the adapter can reach them without an activity
 * reference. initData must run before any lookup, because every query uses placeDao and the
 * province list it loads.
 */
package com.welsatix.realconvenient;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.j256.ormlite.dao.Dao;
import com.welsatix.adapter.MXAreaSelectExpandListAdapter;
import com.welsatix.adapter.SearchTownAdapter;
import com.welsatix.constant.C;
import com.welsatix.customview.MXShowCaptialPopWindow;
import com.welsatix.entity.Place;
import com.solnotor.android.utils.AppManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionActivity extends BaseHaveTopBackActivity {
	/**
	 * Static so ParentClickListner can collapse and expand groups; it holds whichever list the
	 * latest onCreate inflated.
	 */
	private static ExpandableListView mx_area_select_city_expand_list = null ;
	private static MXAreaSelectExpandListAdapter mxAreaSelectExpandListAdapter = null ;
	/**
	 * Cities of the current province, each carrying its towns in places; the adapter and both
	 * nested listeners read this same list, so it is refilled in place, never replaced.
	 */
	private static  ArrayList<Place> dataList =  new  ArrayList<Place>();
    private static TextView mx_home_page_title = null ;
    private int selectedProvince = 0 ;//默认选中第一个
    private ArrayList<Place> provinceList = null ;//所有的省
    private Dao<Place, Integer> placeDao = null ;
    /**
     * Backs searchTownAdapter; cleared and refilled in place so the adapter keeps seeing the same
     * list.
     */
    private ArrayList<Place> searchTownList = new ArrayList<Place>();//检索结果
    
    private EditText cityEditView = null ;
    private SearchTownAdapter searchTownAdapter = null ;
    private ListView cityListView = null ;
    private LinearLayout cityListLayout = null ;
    private LinearLayout backLayout = null ;
    private TextView mx_area_select_province = null ;//选择省份
    private Drawable openDialogTextDrawable = null ; 
    private Drawable closeDialogTextDrawable = null ; 
    private TextView mx_area_select_gps = null ;//全局定位
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first so placeDao and provinceList exist before the listeners and default selection
		// below use them.
		initData();
		//初始化资源
		openDialogTextDrawable = resources.getDrawable(R.drawable.arrow_up_yellow); 
		closeDialogTextDrawable = resources.getDrawable(R.drawable.arrow_down_yellow); 
		
		View view = LayoutInflater.from(mActivity).inflate(R.layout.mx_area_select_view, null);
		setContentView(view);
		mx_home_page_title = (TextView)view.findViewById(R.id.mx_home_page_title);
		mx_area_select_province = (TextView)view.findViewById(R.id.mx_area_select_province);
		mx_area_select_gps = (TextView)view.findViewById(R.id.mx_area_select_gps);
		cityListLayout = (LinearLayout)view.findViewById(R.id.cityListLayout);
		backLayout = (LinearLayout)view.findViewById(R.id.backLayout);
		cityListView = (ListView)view.findViewById(R.id.cityListView);
		searchTownAdapter = new SearchTownAdapter(mActivity,searchTownList);
		cityListView.setAdapter(searchTownAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Hides the results overlay before the lookups, so it closes even if one of them
				// throws.
				cityListLayout.setVisibility(View.GONE);
				try {
					//更新 town 级别
					C.townPlace = searchTownList.get(position);
					//更新 cityPlace 级别
					C.cityPlace = placeDao.queryForId(C.townPlace.pid);
					//更新 provinceId 级别
					C.provincePlace = placeDao.queryForId(C.cityPlace.pid);
					// Persists the chosen town id under C.CURRENT_TOWNPLACE_ID.
					sp.setValue(C.CURRENT_TOWNPLACE_ID, C.townPlace.id);
					// Clearing the text also fires textWatcher, whose empty-string branch empties
					// and hides the result list.
					cityEditView.setText("");//清空
					String title = ""+C.townPlace.name;
					refreshHomePage(title);
					LG.i(getClass(), C.provincePlace.name+" "+C.cityPlace.name+" "+C.townPlace.name);
					
				} catch (Exception e) {
					LG.e(getClass(), getClass().getSimpleName()+"查询省市县数据异常---->"+e.toString());
				}
			}
		});
		
		cityEditView = (EditText)view.findViewById(R.id.cityEditView);
		//city edite 区域 背景
		cityListLayout.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {
            	// Only a press that lands while the overlay is showing is consumed; every other
            	// touch passes through.
            	if (event.getAction() == MotionEvent.ACTION_DOWN && cityListLayout.getVisibility() == View.VISIBLE) {
            		cityListLayout.setVisibility(View.GONE);
					cityEditView.setText("");
            		//拦截
            		return true ;
				}
            	return false;
            }  
		});
		cityEditView.addTextChangedListener(textWatcher);
		backLayout.setOnClickListener(onClickListener);
		mx_area_select_province.setOnClickListener(onClickListener);
		
		mx_area_select_city_expand_list = (ExpandableListView)view.findViewById(R.id.mx_area_select_city_expand_list);
		mxAreaSelectExpandListAdapter = new MXAreaSelectExpandListAdapter(mActivity,dataList);
		mx_area_select_city_expand_list.setAdapter(mxAreaSelectExpandListAdapter);

		mx_area_select_gps.setText("GPS定位中请稍后...");
		mx_area_select_gps.setOnClickListener(onClickListener);
		// Posting delays the location request until after onCreate has returned; results come back
		// through MyLocationCB.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				LocationService.getInstance().StartLoc(getApplicationContext(), new MyLocationCB());
			}
		});
		
		//默认选中
		if (provinceList != null && provinceList.size() > 0) {
			selectedProvince = provinceList.size()-2 ;
			initprovince(C.provincePlace);
			searchCityTown(C.provincePlace.id);
		}
	}

    /**
     * Returns true when it closed a visible search overlay and false when there was nothing to
     * close.
     */
    public boolean isShowCityLayout(){
    	if (cityListLayout != null && cityListLayout.getVisibility() == View.VISIBLE) {
    		cityListLayout.setVisibility(View.GONE);
			cityEditView.setText("");
    		return true ;
    	}else{
    		return false ;
    	}
    }
    
	private void initData() {
		//初始化数据库数据
		try {
			placeDao = ormOpearationDao.getDao(Place.class);
			// Level 2 rows are provinces; levels 3 and 4, used below, are cities and towns. On
			// failure provinceList stays null, and the default selection in onCreate is skipped.
			provinceList = (ArrayList<Place>) placeDao.queryBuilder().where().eq("level", 2).query();
		} catch (Exception e) {
			LG.e(getClass(), "初始化数据异常------------->"+e.toString());
		}
	}
   
	private void searchTown(String str){
		// Non-empty text runs the search and shows the overlay scrolled to the top; null or empty
		// text clears the results and hides it.
		if (str != null && !str.equals("")) {
			try {
				// Matches the text as a substring of name or pinYin, restricted to level 4 rows.
				// The clauses are combined in the order written.
				List<Place> tempSearchList = placeDao.queryBuilder().where().like("name", "%"+str+"%").or().like("pinYin", "%"+str+"%").and().eq("level", 4).query();
				searchTownList.clear();
				searchTownList.addAll(tempSearchList);
			} catch (Exception e) {
				LG.e(getClass(), "模糊查询数据异常----------->"+e.toString());
			}
			// Runs even when the query failed, in which case the previous results are shown again.
			searchTownAdapter.notifyDataSetChanged();
			cityListView.setSelection(0);
			cityListLayout.setVisibility(View.VISIBLE);
		}else{
			searchTownList.clear();
			searchTownAdapter.notifyDataSetChanged();
			cityListLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Marks only the province at position as selected. An out-of-range position is caught and
	 * logged after the flags have already been cleared.
	 */
	private void initprovince(int position){
		//更新省份
		try {
			for (int i = 0; i <provinceList.size(); i++) {
				provinceList.get(i).isSelected = false ;
			}
			provinceList.get(position).isSelected = true ;
			mx_area_select_province.setText(""+provinceList.get(position).name);;
		} catch (Exception e) {
			LG.e(getClass(), "查询城市数据异常----->"+e.toString());
		}
	}
	/**
	 * Sets the flag on the given object itself, so it shows in provinceList only when that object
	 * is one of its elements.
	 */
	private void initprovince(Place province){
		for (int i = 0; i <provinceList.size(); i++) {
			provinceList.get(i).isSelected = false ;
		}
		province.isSelected = true ;
		mx_area_select_province.setText(""+province.name);;
	}
	
	
	/**
	 * Runs one query for the cities and then one more per city for its towns, so a province with
	 * 10 cities costs 11 queries. dataList changes only after all of them succeed.
	 */
	private void searchCityTown(int cityId){
		try {
			List<Place> tempCityList = placeDao.queryBuilder().where().eq("pid", cityId).and().eq("level", 3).query();
			for (int i = 0; i < tempCityList.size(); i++) {
				List<Place> tempTownList = placeDao.queryBuilder().where().eq("pid", tempCityList.get(i).id).and().eq("level", 4).query(); 
				tempCityList.get(i).places = (ArrayList<Place>) tempTownList ;
			}
			dataList.clear();
			dataList.addAll(tempCityList);
			mxAreaSelectExpandListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			LG.e(getClass(), "查询区县数据异常----->"+e.toString());
		}
	}
	
	
	private void findData(){
		//根据GPS定位数据 从数据库中查询出区县的地址id
		try{
			// Drops the last character of the district name before the substring search; a
			// five-character name is searched by its first four. An empty name throws here and is
			// logged.
			String tempName = C.districtName.substring(0, C.districtName.length()-1);
			List<Place> list = placeDao.queryBuilder().where().like("name","%"+tempName+"%").and().eq("level", 4).query();
			// The first match wins. With no match, or when C.isUseDefault is set, the current
			// C.townPlace is kept and its name is still sent to the home page.
			if (list.size() > 0 && !C.isUseDefault) {
				//更新 town 级别
				C.townPlace = list.get(0);
				//更新 cityPlace 级别
				C.cityPlace = placeDao.queryForId(C.townPlace.pid);
				//更新 provinceId 级别
				C.provincePlace = placeDao.queryForId(C.cityPlace.pid);
			}
			String title = ""+C.townPlace.name;
			refreshHomePage(title);
		}catch (Exception e) {
			LG.e(getClass(), getClass().getSimpleName()+"获取GPS信息数据异常------------->"+e.toString());
		}
	}
	/**
	 * @param title 刷新HomePage界面
	 */
	private static void refreshHomePage(String title){
		//当前类的标题,界面跳转相关处理
		if (MainActivity.instance != null) {
			MainActivity.instance.refrehRegionTitle(title);
			AppManager.getAppManager().finishActivity(SelectRegionActivity.class);
		}
	}
	
	class MyLocationCB implements LocationService.LocationResultCallBack{
		@Override
		public void onSucceed(String location) {
			// A location string containing "null" is treated as a failed lookup.
			if (location.contains("null")) {
				mx_area_select_gps.setText("GPS定位失败,请检查网络!");
			}else{
				mx_area_select_gps.setText(location);
			}
		}
		@Override
		public void onSucceed(BDLocation loc) {}
		@Override
		public void onFailed() {
			mx_area_select_gps.setText("GPS定位失败,请检查网络!");
		}
	}
	

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Searches on every keystroke, using the whole current text.
			searchTown(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backLayout:
				finish();
				break;
			case R.id.mx_area_select_gps:
				findData();
				break;
			case R.id.mx_area_select_province:
				// The arrow points up while the popup is open; close() in on switches it back to
				// down.
				mx_area_select_province.setCompoundDrawablesWithIntrinsicBounds(null, null,openDialogTextDrawable, null);
				MXShowCaptialPopWindow p = new MXShowCaptialPopWindow(mActivity,provinceList);
				p.showAsDropDown(mx_area_select_province, 0, BaseUtils.dipToPx(mActivity, 1));
				p.setOnSelectCaptial(on);
				break;
			default:
				break;
			}
		}
	};
	
	
	MXShowCaptialPopWindow.OnSelectCaptial on = new MXShowCaptialPopWindow.OnSelectCaptial() {
		@Override
		public void getSelected(int position) {
			// The province row is flagged, made current in C.provincePlace, and its cities and
			// towns are reloaded into the tree.
			selectedProvince = position ;
			initprovince(selectedProvince);
			C.provincePlace = provinceList.get(selectedProvince);
			searchCityTown(provinceList.get(selectedProvince).id);
		}
		@Override
		public void close() {
			mx_area_select_province.setCompoundDrawablesWithIntrinsicBounds(null, null,closeDialogTextDrawable, null);
		}
	};
	
	/**
	 *根据mActivity-父节点 选择的位置设置父节点信息 
	 */
	public static class ParentClickListner implements View.OnClickListener{
		private int groupPosition = 0 ;
		private ArrayList<Place> dataList = null ;
		public ParentClickListner(int groupPosition, ArrayList<Place> dataList) {
			this.groupPosition = groupPosition;
			this.dataList = dataList ;
		}
		@Override
		public void onClick(View v) {
			//修改数据状态
			for (int i = 0; i < dataList.size(); i++) {
				dataList.get(i).isSelected = false ;
			}
			dataList.get(groupPosition).isSelected = true ;
			LG.e(getClass(), "GroupClickListner----------->");
			// Collapsing every other group first keeps at most one group open; clicking the open
			// group closes it.
			for (int i = 0; i < dataList.size(); i++) {
				if (i != groupPosition) {
					mx_area_select_city_expand_list.collapseGroup(i);
				}
			}
			if (mx_area_select_city_expand_list.isGroupExpanded(groupPosition)) {
				mx_area_select_city_expand_list.collapseGroup(groupPosition);
			}else{
				mx_area_select_city_expand_list.expandGroup(groupPosition);
			}
			mxAreaSelectExpandListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Built per group; the clicked row's position indexes that group's places list.
	 */
	public static class TownOnItemClickListener implements android.widget.AdapterView.OnItemClickListener{
		private int groupPosition = 0 ;
		public TownOnItemClickListener(int groupPosition) {
			this.groupPosition = groupPosition;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (dataList != null && dataList.size() > 0) {
				//更新town 级别
				if (dataList.get(groupPosition).places != null && dataList.get(groupPosition).places.size() > 0) {
					// The group's city becomes C.cityPlace directly, with no query.
					// C.provincePlace is left as it was set when the province was chosen.
					C.townPlace = dataList.get(groupPosition).places.get(position);
					//更新cityPlace 级别
					C.cityPlace = dataList.get(groupPosition);
					sp.setValue(C.CURRENT_TOWNPLACE_ID, C.townPlace.id);
					
					String title = ""+C.townPlace.name;
					refreshHomePage(title);
				}
			}
			
		}
	}
	
	
	
	
	
	
	
}
