/*
 * Shows a swipeable welcome guide of image pages, with a dot indicator kept in sync in both
 * directions. Each drawable in pageData becomes a FragmentStartPage in a FragmentPagerAdapter.
 * Tapping a dot moves the pager, and scrolling the pager moves the dot. The start button appears
 * only while the last page is in view, and it opens MainActivity and closes this screen so Back
 * can't return to the guide.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welsatix.customview.SelectPointView;
import com.welsatix.fragment.FragmentStartPage;

import java.util.ArrayList;

/**
 * 欢迎界面
 */
public class FirstStartActivity extends BaseActivity {
	private ViewPager mViewpager;
	
	private SelectPointView mSelectPointView;
	private FragmentManager fm;
	/** 页面数据源,图片 */
	private Integer[] pageData = {R.drawable.launch_pic1,R.drawable.launch_pic2,R.drawable.launch_pic3};
	
	/** 立即开启 */
	private TextView btnStart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		initView();
	}

	private void initView() {
		btnStart = (TextView) findViewById(R.id.activity_start_btn_start);
		mViewpager = (ViewPager) findViewById(R.id.start_activity_viewpager);
		mSelectPointView = (SelectPointView) findViewById(R.id.start_activity_selectpointview);
		mSelectPointView.setSelectPic(BitmapFactory.decodeResource(getResources(), R.drawable.selected_radio));
		mSelectPointView.setUnSelectPic(BitmapFactory.decodeResource(getResources(), R.drawable.unselected_radio));
		// The dot count comes from pageData, so adding an image to the array adds both a page and
		// a dot.
		mSelectPointView.setCount(pageData.length);
		
		btnStart.setOnClickListener(clickListener);
		
		mViewpager.setOnPageChangeListener(pageChangeListener);
		mSelectPointView.setOnPointSelectListener(pointListener);
		
		initViewPager();
	}
	
	private void initViewPager() {
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < pageData.length; i++) {
			// One fragment per drawable, in array order, so the page index matches the pageData
			// index.
			fragmentList.add(new FragmentStartPage(pageData[i]));
		}
		fm = getSupportFragmentManager();
		mViewpager.setAdapter(new PageAdapter(fm,fragmentList));
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_start_btn_start:
				startActivity(new Intent(mActivity, MainActivity.class));
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/** pageview  页面数据适配 */
	class PageAdapter extends FragmentPagerAdapter{

		ArrayList<Fragment> dataList;
		FragmentManager fm;
		
		public PageAdapter(FragmentManager fm,ArrayList<Fragment> dataList) {
			super(fm);
			this.dataList = dataList;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int arg0) {
			// getCount equals the list size, so the index is always in range and the modulo leaves
			// it unchanged. For example, 2 % 3 = 2.
			return dataList.get(arg0 % dataList.size());
		}

		@Override
		public int getCount() {
			return dataList.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
	}
	
	SelectPointView.OnPointSelectListener pointListener = new SelectPointView.OnPointSelectListener() {
		
		@Override
		public void onPointSelect(int position) {
			// A tapped dot drives the pager. The pager's scroll callback then sends the position
			// back to the indicator.
			mViewpager.setCurrentItem(position);
		}
	};
	
	/** 页面滚动监听 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int i, float v, int i1) {
			// onPageScrolled reports the page at the left edge of the current scroll. With three
			// pages the button shows only when that index is 2, and while swiping back from page 2
			// it hides as soon as the reported index drops to 1.
			if(i % pageData.length == pageData.length-1){
				/** 如果页面滑道最后一个页面，显示立即开启按钮 */
				btnStart.setVisibility(View.VISIBLE);
			}else{
				btnStart.setVisibility(View.GONE);
			}
			
			// The dot follows the same left-edge index, so during a swipe it keeps the earlier
			// page until the scroll passes the next page.
			mSelectPointView.setPosition(i);
		}
		
		@Override
		public void onPageScrollStateChanged(int i) {
			
		}
	};

}
