/*
 * Shows a seller's photos full screen, one per swipe page, starting at the photo that was tapped.
 * onCreate reads the photo list ("DATA") and the start position ("DATAINDEX"). It builds one
 * ImageView per photo up front and hands that fixed list to MyAdapter. A page-change listener
 * keeps the "n/total" counter and the photo name in step with the page shown.
 */
package com.welsatix.realconvenient;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatix.entity.ImageInfo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BusinessPhotoDetailView extends BaseActivity {

	private ViewPager pager ;
	private TextView photo_index = null;
	private TextView photo_name = null;
	private ArrayList<ImageInfo> photo_urls;
	private ArrayList<ImageView> images;
	
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail_photo_detail_view);
		photo_index = (TextView)findViewById(R.id.business_photo_detail_index);
		photo_name = (TextView)findViewById(R.id.business_photo_detail_name);
		photo_urls = (ArrayList<ImageInfo>)getIntent().getSerializableExtra("DATA");
		index = getIntent().getIntExtra("DATAINDEX", 0);
		pager = (ViewPager) findViewById(R.id.business_photo_viewpager);
		images = new ArrayList<ImageView>();
		for (int i = 0; i < photo_urls.size(); i++) {
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// A photo already in the disk cache is set at once; any other photo is loaded into its
			// view asynchronously.
			Bitmap bit = FinalBitmap.create(mActivity).getBitmapFromDiskCache(photo_urls.get(i).getUrl());
			if (bit !=null) {
				iv.setImageBitmap(bit);
			}else{
				FinalBitmap.create(mActivity).display(iv, photo_urls.get(i).getUrl());
			}
			images.add(iv);
		}
		MyAdapter adapter = new MyAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				photo_index.setText((position+1)+"/"+images.size());
				photo_name.setText(photo_urls.get(position).getName());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Labels are set here because the listener only runs on page changes; a start index of 0
		// would otherwise leave them blank. A start index of 2 out of 5 shows "3/5".
		photo_index.setText((index+1)+"/"+photo_urls.size());
		photo_name.setText(photo_urls.get(index).getName());
		pager.setCurrentItem(index);
	}
	
	/**
	 * Serves the prebuilt ImageViews: each page adds its view to the pager when shown and removes
	 * it when destroyed.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(images.get(position));
			return images.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity is enough because instantiateItem returns the page view itself as the key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}
	
}
