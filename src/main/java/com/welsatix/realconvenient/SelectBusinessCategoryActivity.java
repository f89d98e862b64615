/*
 * Shows a picker with two scroll wheels for choosing a business category. The first wheel lists
 * the children of category 1, taken from the application object. The second wheel lists the
 * children of whichever entry the first wheel shows, and onChanged rebuilds it through
 * refreshNowSecondCategory each time the first wheel moves. Pressing OK returns the chosen
 * second-level CategoryInfo. Cancel and a tap on the outside layout close the screen without a
 * result. Calling the static setIsSingleCategory before launch hides the first wheel and lists
 * only the children of the given parent id.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welsatix.adapter.SelectCategoryAdapter;
import com.welsatix.customview.WheelView;
import com.welsatix.entity.CategoryInfo;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class SelectBusinessCategoryActivity extends BaseActivity implements View.OnClickListener,WheelView.OnWheelChangedListener {
	
	/**
	 * Both lists are static, so they outlive the activity. dataList_first is refilled in place on
	 * each two-wheel launch, while dataList_second is replaced by whatever list the application
	 * object returns.
	 */
	private static ArrayList<CategoryInfo> dataList_first = new ArrayList<CategoryInfo>();
	private static ArrayList<CategoryInfo> dataList_second = new ArrayList<CategoryInfo>();
	
	private WheelView select_business_category_1 = null;
	private WheelView select_business_category_2 = null;
	
	private Button select_date_time_ok = null;
	private Button select_date_time_cancle = null;
	private LinearLayout outside_linearlayout = null;
	
	private CategoryInfo selectCategoryInfo_first  = null;
	private CategoryInfo selectCategoryInfo_second = null;
	
	
	private SelectCategoryAdapter firstCategoryAdapter  = null;
	private SelectCategoryAdapter secondCategoryAdapter = null;
	
	
	/**
	 * These are read only in initiWheelView during onCreate, so setIsSingleCategory must be called
	 * before the activity starts; onClick clears isSingleCategory but leaves pid as it was.
	 */
	private static boolean isSingleCategory = false;
	private static int pid = 0;
	
	
	public static void setIsSingleCategory(boolean isSingle,int id)
	{
		isSingleCategory = isSingle;
		pid = id;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_business_category_view);
		
		findView();
		initiWheelView();
	}
	
	
	private void findView()
	{
		outside_linearlayout         = (LinearLayout) findViewById(R.id.outside_linearlayout);
		
		select_business_category_1   = (WheelView) findViewById(R.id.select_business_category_1);
		select_business_category_2   = (WheelView) findViewById(R.id.select_business_category_2);
		
		select_date_time_ok     = (Button) findViewById(R.id.select_date_time_ok);
		select_date_time_cancle = (Button) findViewById(R.id.select_date_time_cancle);
		
		
		outside_linearlayout.setOnClickListener(this);
		select_date_time_ok.setOnClickListener(this);
		select_date_time_cancle.setOnClickListener(this);
	}
	
	private void initiWheelView()
	{
		
		
		// In single mode dataList_first is not refilled, so the hidden first wheel gets whatever
		// the static list last held.
		if(isSingleCategory)
		{
			select_business_category_1.setVisibility(View.GONE);
			refreshNowSecondCategory(pid);
		}else{
			// the list is static, so drop what an earlier screen left in it
			dataList_first.clear();
			dataList_first.addAll(applicationRealConvenient.getChildArrayList(1));
			// The second list starts as the children of the first entry, which matches the first
			// wheel's initial position 0; an empty first list makes get(0) throw.
			dataList_second = applicationRealConvenient.getChildArrayListById(dataList_first.get(0).id);
		}

		
		select_business_category_1.setVisibleItems(5);
		firstCategoryAdapter = new SelectCategoryAdapter(dataList_first);
		select_business_category_1.setAdapter(firstCategoryAdapter);
		// Only the first wheel wraps around from its last item to its first; the second wheel
		// stops at its ends.
		select_business_category_1.setCyclic(true);
		select_business_category_1.setTEXT_SIZE(BaseUtils.sp2px(mActivity, 15));
		select_business_category_1.setRightTopDescript(null);
		select_business_category_1.addChangingListener(this);
		
		
		
		
		// Preselecting the first entry means OK returns a category even if the user never moves
		// the second wheel.
		selectCategoryInfo_second = dataList_second.get(0);
		
		secondCategoryAdapter = new SelectCategoryAdapter(dataList_second);
		select_business_category_2.setAdapter(secondCategoryAdapter);
		select_business_category_2.setVisibleItems(5);
		select_business_category_2.setCyclic(false);
		select_business_category_2.setTEXT_SIZE(BaseUtils.sp2px(mActivity, 15));
		select_business_category_2.setRightTopDescript(null);
		select_business_category_2.addChangingListener(this);
	
	}
	
	private String[] fliterLongString(String[] args,int length)
	{
		if(args != null)
		{
			for(int i = 0;i < args.length;i++)
			{
				if(args[i]!=null && !args[i].equals("") && args[i].length() > length)
				{
					args[i] = args[i].substring(0, length);
				}
			}
			return args;
		}else{
			return args;
		}
	}
	
	
	/**
	 * Swaps in a new adapter holding the children of id and resets both the wheel and
	 * selectCategoryInfo_second to index 0, so the value returned matches the item shown; an empty
	 * child list makes get(0) throw.
	 */
	private void refreshNowSecondCategory(int id)
	{
		dataList_second = applicationRealConvenient.getChildArrayListById(id);
		
		selectCategoryInfo_second = dataList_second.get(0);
		
		secondCategoryAdapter = new SelectCategoryAdapter(dataList_second);
		
		select_business_category_2.setAdapter(secondCategoryAdapter);
		
		select_business_category_2.setCurrentItem(0);
	}
	
	


	@Override
	public void onClick(View v) {
		// This runs for every click, so the next launch falls back to two wheels unless
		// setIsSingleCategory is called again.
		isSingleCategory = false;
		switch (v.getId()) {
		case R.id.outside_linearlayout:		
			finish();
			break;
		case R.id.select_date_time_ok:
			Intent intent = new Intent();
			// Only the OK path sets a result: the second-level CategoryInfo under key DATA, with
			// result code 217.
			intent.putExtra("DATA", selectCategoryInfo_second);
			setResult(217, intent);
			finish();
			break;
		case R.id.select_date_time_cancle:		
			finish();
			break;
		default:
			break;
		}
	}



	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.select_business_category_1:		
			// newValue is an index into dataList_first; for example, moving to index 2 loads the
			// children of that entry's id into the second wheel.
			selectCategoryInfo_first = dataList_first.get(newValue);	
			refreshNowSecondCategory(selectCategoryInfo_first.id);
			break;
		case R.id.select_business_category_2:		 
			selectCategoryInfo_second = dataList_second.get(newValue);	
			break;
		default:
			break;
		}
	}

	
}
