/*
 * Shows a rotating strip of advertisement images. onCreateView hides the pager and page indicator,
 * then asks ConnectManager.getBusinessAD for the ad list. When the reply succeeds or fails,
 * ajaxCallBack calls initADData, which builds one ImageView per entry and attaches the adapter; if
 * no ads arrived it first adds a single placeholder entry. A single-thread scheduler advances
 * currentItem every three seconds and posts a message so the pager moves on the main thread, while
 * the page-change listener writes the user's own swipes into the same currentItem. Tapping a page
 * opens a business detail screen or an external URL, depending on the ad's jump_way.
 */
package com.welsatix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.j256.ormlite.dao.Dao;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.customview.PageControlView;
import com.welsatix.customview.ViewPagerInViewPager;
import com.welsatix.entity.AdImage;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.realconvenient.BusinessDetailActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

public class FragmentADView extends BaseFragment {

	private View main_ad_layout_View;
	/**
	 * Marker stored in img of the placeholder entry that initADData adds when no ads arrived;
	 * initAdViewPagerWidget shows the bundled default_ad drawable for it instead of loading a URL.
	 */
	private final String NO_AD_IMAGE = "NO_AD_IMAGE";
	private ViewPagerInViewPager main_ad_viewPager;
	private PageControlView main_ad_pageControlView;

	private List<ImageView> imageViews;

	/**
	 * Index of the shown page, written by ScrollTask on the scheduler thread and by
	 * MyPageChangeListener on the main thread; ScrollTask wraps it by the page count, so with 3
	 * pages it cycles 0, 1, 2, 0.
	 */
	private int currentItem;
	/**
	 * Assigned only in onCreateView and afterwards cleared and refilled in place, so position i in
	 * imageViews and in this list refer to the same ad when the click handler looks it up.
	 */
	private ArrayList<AdImage> adImages;
	
	private ScheduledExecutorService scheduledExecutorService;/// 定时滚动类

	private FinalBitmap finalBitmap;
	/**
	 * Null unless setGiveUpTouchView is called; handed to the pager at setup and again on each
	 * page selection, so a value set later still reaches the pager after the next page change.
	 */
	private ViewGroup giveUpTouchView =null;
	
	private Dao<AdImage, Integer> adImageDao = null;
	
	public void setGiveUpTouchView(ViewGroup giveUpTouchView) {
		this.giveUpTouchView = giveUpTouchView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		adImageDao = ormOpearationDao.getDao(AdImage.class);
		
		main_ad_layout_View = inflater.inflate(
				R.layout.mx_ad_view, null);
		main_ad_viewPager = (ViewPagerInViewPager) main_ad_layout_View
				.findViewById(R.id.main_ad_viewPager);
		main_ad_pageControlView = (PageControlView) main_ad_layout_View
				.findViewById(R.id.main_ad_pageControlView);
		adImages = new ArrayList<AdImage>(); 
		finalBitmap = FinalBitmap.create(mActivity); 
		// Both stay invisible until the ad reply: initAdViewPagerWidget reveals the pager, and the
		// indicator is revealed only when more than one ad arrives.
		main_ad_viewPager.setVisibility(View.INVISIBLE); 
		main_ad_pageControlView.setVisibility(View.INVISIBLE);
		// The request is asynchronous; the view is returned at once and filled in later by
		// ajaxCallBack.
		getTurnAdImage();
		return main_ad_layout_View;
	}

	private void initAdViewPagerWidget(View view) {   
		//初始化广告
		main_ad_viewPager.setVisibility(View.VISIBLE); 
		// initADData has already padded an empty list with one placeholder, so this return is
		// reached only when adImages is null.
		if (adImages == null || adImages.size() <= 0) {
			return;
		}
		imageViews = new ArrayList<ImageView>(); 
		for (int i = 0; i < adImages.size(); i++) {
			ImageView imageView = new ImageView(mActivity);
			// Entries with an empty img or the NO_AD_IMAGE marker get the bundled default
			// drawable; all others are loaded from their URL by FinalBitmap.
			if (!BaseUtils.IsNotEmpty(adImages.get(i).img)
					|| adImages.get(i).img.equals(NO_AD_IMAGE)) {
				imageView.setImageResource(R.drawable.default_ad);
			} else {
				finalBitmap.display(imageView, adImages.get(i).img);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
		// On first setup currentItem is still 0, so the indicator marks the first of
		// imageViews.size() dots.
		main_ad_pageControlView.refreshViewGroup(imageViews.size(), currentItem,mActivity);
		main_ad_viewPager.setAdapter(new MyAdapter());
		main_ad_viewPager
				.setOnPageChangeListener(new MyPageChangeListener());
		main_ad_viewPager.setGiveUpScrollView(giveUpTouchView, true);
		// 开始轮播
		StartChangeAd();

	}
	
	/**
	 * Starts the three-second auto-advance only when no live scheduler exists: a second call while
	 * one runs does nothing, and after onDestroyView shuts it down a new call creates a fresh one;
	 * the first tick comes 3 seconds after the call.
	 */
	protected void StartChangeAd() {
		if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
		}
	}
	
	@Override
	public void onDestroyView() {
		if(imageViews!=null){
			imageViews.clear();
		}  
		// Shutting down stops further ScrollTask ticks, which scheduleAtFixedRate would otherwise
		// keep running and posting page changes for the destroyed view.
		if(scheduledExecutorService!=null&& !scheduledExecutorService.isShutdown()){
			scheduledExecutorService.shutdown();
		}
		super.onDestroyView();
	}

	public void getTurnAdImage() {
		 
		ConnectManager.getInstance().getBusinessAD(""+sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), ajaxCallBack);
	}

	/**
	 * Uses the looper of the thread that builds the fragment, so the pager is moved there rather
	 * than on the scheduler thread, where views must not be touched; only messages with arg1 == 3
	 * have an effect.
	 */
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 3:
				main_ad_viewPager.setCurrentItem(currentItem);
				break;

			default:
				break;
			}
		}
	};

	// 自动滚动
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (main_ad_viewPager) {
				// Wraps to the first page after the last: with 4 pages, index 3 becomes (3 + 1) %
				// 4 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				Message message = new Message();
				message.arg1 = 3;
				mainHandler.sendMessage(message);
			}
		}
	}

	// 当ViewPager中页面的状态发生改变时调用
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Syncing with a manual swipe makes the next automatic tick continue from the page the
			// user chose.
			currentItem = position; 
			main_ad_viewPager.setGiveUpScrollView(giveUpTouchView, true);
			main_ad_pageControlView.refreshViewGroup(imageViews.size(), currentItem,mActivity);

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(imageViews.get(position));
			imageViews.get(position).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// jump_way 2 opens the business detail screen with url read as a numeric
					// business id; jump_way 1 opens url in an external viewer when it contains
					// "http"; any other value, or a url that fails its check, makes the tap do
					// nothing.
					if (adImages.get(position).jump_way == 2
							&& BaseUtils.IsNotEmpty(adImages.get(position).url)
							&& BaseUtils.isNumber(adImages.get(position).url)) {
						BusinessInfomation b = new BusinessInfomation();
						b.id = Integer.parseInt(adImages.get(position).url);
						b.currentCategory = new CategoryInfo();
						b.businessFromType = 2;
						goActivity(BusinessDetailActivity.class, b);
						
					}
					if (adImages.get(position).jump_way == 1
							&& BaseUtils.IsNotEmpty(adImages.get(position).url)
							&& adImages.get(position).url.contains("http")) {
						Intent intent = new Intent();
						// This is the standard Intent.ACTION_VIEW, so the system chooses an app,
						// such as a browser, for the URI.
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri
								.parse("" + adImages.get(position).url);
						intent.setData(content_url);
						mActivity.startActivity(intent);
					}
				}
			});
			// The view itself is the page key, which isViewFromObject compares by identity and
			// destroyItem removes from the container.
			return imageViews.get(position);

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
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

	/**
	 * Parses the same reply format as ajaxCallBack but, when at least one ad is present, deletes
	 * every stored AdImage row and stores the new list before replacing adImages; it does not
	 * build the pager.
	 */
	AjaxCallBack<String> ajaxCallBackSplash = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t); 
			try {
				if (BaseUtils.IsNotEmpty(t)
						&& JSONParser.getStringFromJsonString("status", t).equals(
								"1")) {
					String data = JSONParser.getStringFromJsonString("data",
							t);
					String adv_list = JSONParser.getStringFromJsonString(
							"adv_list", data);
					ArrayList<AdImage> ads = JSONParser
							.JSON2Array(adv_list, AdImage.class);
					if (ads != null && ads.size() > 0) {
						adImageDao.delete(adImageDao.queryForAll());
						adImages.clear(); 
						adImages.addAll(ads);
						for (AdImage ad : adImages) {
							adImageDao.create(ad);
						}
					}
				} else {
					LG.e(getClass(),
							"" + JSONParser.getStringFromJsonString(
									"error_desc", t));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}

	};

	/**
	 * Handles the reply to getTurnAdImage: status "1" with a non-empty adv_list replaces adImages,
	 * any other outcome or a parse exception leaves it as it was, and initADData runs afterwards
	 * in each case.
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t); 
			try {
				if (BaseUtils.IsNotEmpty(t)
						&& JSONParser.getStringFromJsonString("status", t).equals(
								"1")) {
					String data = JSONParser.getStringFromJsonString("data",
							t);
					String adv_list = JSONParser.getStringFromJsonString(
							"adv_list", data);
					ArrayList<AdImage> ads = JSONParser
							.JSON2Array(adv_list, AdImage.class);
					if (ads != null && ads.size() > 0) {
						adImages.clear();
						adImages.addAll(ads);
						// The page indicator is shown only for more than one ad; 0 is the value of
						// View.VISIBLE.
						if(ads.size()>1){
							main_ad_pageControlView.setVisibility(0);
						}
					}
				} else {
					LG.e(getClass(),
							"" + JSONParser.getStringFromJsonString(
									"error_desc", t));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			initADData();

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			initADData();
		}

	};
	
	private void initADData(){
		// A reply that comes after the view is gone starts no carousel.
		if (getView() == null) {
			return;
		}
		// An empty list gets a single NO_AD_IMAGE entry, so the carousel shows one default image
		// instead of nothing.
		if (adImages != null && adImages.size() < 1) {
			adImages.clear();
			AdImage ad = new AdImage();
			ad.img = NO_AD_IMAGE;
			adImages.add(ad);
		}
		initAdViewPagerWidget(main_ad_layout_View);
	}
}
