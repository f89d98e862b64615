/*
 * Shows two tabs, landline and broadband, as two fragments sharing one container, switched by a
 * PageIndicatorView. Both fragments are added once and then hidden or shown rather than replaced,
 * so each keeps its views and entered data when the user switches tabs. `index` remembers the
 * selected tab so that tapping the current tab again does nothing.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welsatix.customview.PageIndicatorEntity;
import com.welsatix.customview.PageIndicatorView;
import com.welsatix.fragment.FragmentBoardband;
import com.welsatix.fragment.FragmentGuha;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

/**
 * 固话宽带充值
 */
public class FeatureGuhuaRechargeActivity extends BaseHaveTopBackActivity{
	
    PageIndicatorView pageindicator;
    ArrayList<PageIndicatorEntity> dataList;
    
    FragmentGuha guhufragment;
    FragmentBoardband boardbandfragment;
    FragmentManager fm;
    FragmentTransaction ft;
    int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The two tabs are added anew below, so fragments saved by an earlier instance are not restored.
		super.onCreate(null);
		setContentView(R.layout.feature_guhuaboardband_recharge_activity);
		initWidget();
	}
	private void initWidget() {
		initBack();
		titleView.setText(resources.getString(R.string.feature_recharge_broadband));
		pageindicator = (PageIndicatorView)findViewById(R.id.feature_guhua_recharge_orderPageIndicatorView);
		initWidgetData();
	}
	
	private void initWidgetData() {
		guhufragment= new FragmentGuha();
		boardbandfragment = new FragmentBoardband();
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Both fragments are added in one transaction, and then the landline one is shown first.
		ft.add(R.id.feature_guhua_recharge_framelayout, guhufragment);
		ft.add(R.id.feature_guhua_recharge_framelayout, boardbandfragment);
		ft.commitAllowingStateLoss();
		changeFragment(guhufragment);
		
		dataList = new ArrayList<PageIndicatorEntity>();
		dataList.add(new PageIndicatorEntity("固话"));
		dataList.add(new PageIndicatorEntity("宽带"));
		pageindicator.setDataList(dataList);
		pageindicator.setPageIndicatorListener(new PageIndicatorView.PageIndicatorListener() {
			
			@Override
			public void clickPageIndicatorPostion(int position) {
				
				if(index != position){
					LG.e(getClass(),""+dataList.get(position).title);
					// Positions 0 and 1 follow the order of the entries in dataList.
					switch (position) {
					case 0:
						changeFragment(guhufragment);
						break;
					case 1:
						changeFragment(boardbandfragment);
						break;
					
					}
				}
				// Updated even when the tab has not changed, so it always matches the most recent
				// tap.
				index = position;
			}
		});
	}
	
	private void changeFragment(Fragment f){
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Hiding both before showing the target leaves exactly one fragment visible.
		ft.hide(guhufragment);
		ft.hide(boardbandfragment);
		ft.show(f);
		ft.commitAllowingStateLoss();
	}
	
	

}
