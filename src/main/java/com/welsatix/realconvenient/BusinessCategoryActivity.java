/*
 * Shows a list of businesses for one category. The user filters it by category through a cascading
 * menu and orders it by one of four sort keys chosen from a popup. Each change goes through
 * updateData, which first asks LocationService for a position and then calls ConnectManager with
 * the town id, category id, sort key and the coordinates. ajaxCallBack parses the reply and shows
 * a FragmentBusinessCategory, an empty view or a failure view. The category id and this instance
 * are static, so the public updateData overload can page with the current cId and cCat.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.customview.cascadingmenu.CascadingMenuPopWindow;
import com.welsatix.customview.cascadingmenu.CascadingMenuViewOnSelectListener;
import com.welsatix.customview.cascadingmenu.MenuItem;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.fragment.FragmentBusinessCategory;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class BusinessCategoryActivity extends BaseHaveTopBackActivity {
	/**
	 * Sort-option views, rebuilt each time the sort popup opens; each index matches the same index
	 * in map.
	 */
	private TextView[] business_cat_arg;
	/**
	 * The three header buttons: index 0 picks the category, 1 is hidden and 2 picks the sort
	 * order; NMCascadingMenuViewOnSelectListener indexes this array with menuItem.info_type.
	 */
	private TextView[] business_direct_arg = new TextView[3];
	private PopupWindow pup;
	/**
	 * Maps a sort-option index to the sort key sent to the server; index 0 is the default that
	 * initMap sets and that the location-failure branches check for.
	 */
	private HashMap<Integer, String> map;
	private String cName = null;
	private String cCat = null;
	/**
	 * Number of sort options built in the popup; it must match the entries in map and the cases of
	 * the switch that labels them.
	 */
	private int cCount = 4;
	/**
	 * Static, so its value outlives an instance; initWidget overwrites it on every onCreate.
	 */
	public static String cId = null;
	public static BusinessCategoryActivity instance = null;
	private ArrayList<MenuItem> parentMenuItems = null;
	private Drawable openDialogTextDrawable = null;
	private Drawable closeDialogTextDrawable = null;
	private CascadingMenuPopWindow cp = null;
	public static CategoryInfo categoryInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_category_list_view);
		// Null when the intent has no DATA extra, in which case initWidget falls back to a default
		// category.
		categoryInfo = (CategoryInfo) getIntent().getSerializableExtra("DATA");
		openDialogTextDrawable = resources.getDrawable(R.drawable.mx_arrow_up);
		closeDialogTextDrawable = resources.getDrawable(R.drawable.mx_arrow_down);
		// initMap must run before updateData, because it sets cCat to the default sort key.
		initMap();
		initBack();
		initWidget();
		instance = this;
		// Loads the first page with the category chosen in initWidget and the default sort key.
		updateData(cId, cCat);
	}

	@SuppressLint("UseSparseArrays")
	private void initMap() {
		map = new HashMap<Integer, String>();
		map.put(0, "recently");
		map.put(1, "amount");
		map.put(2, "approve");
		map.put(3, "evaluate");
		cCat = map.get(0);
	}

	private void initWidget() {
		titleView.setText("" + resources.getString(R.string.business_list));
		business_direct_arg[0] = (TextView) findViewById(R.id.business_category_service);
		business_direct_arg[1] = (TextView) findViewById(R.id.business_category_type);
		business_direct_arg[2] = (TextView) findViewById(R.id.business_category_distance);
		for (int i = 0; i < business_direct_arg.length; i++) {
			business_direct_arg[i].setOnClickListener(onClickListener);
			if (i == 1) {
				// The middle button is hidden but stays in the array with its listener, so the
				// loops over all three buttons still reach it.
				business_direct_arg[i].setVisibility(View.INVISIBLE);
			}
		}
		parentMenuItems = new ArrayList<MenuItem>();
		ArrayList<CategoryInfo> level_1_list = applicationRealConvenient.getChildArrayList(1);
		if (level_1_list != null && level_1_list.size() > 0) {
			// Only level-1 entries become top-level menu items, each with info_type 0, so choosing
			// one can change the category.
			for (CategoryInfo entity : level_1_list) {
				if (entity.level == 1)
					parentMenuItems.add(new MenuItem(entity.id, entity.name, 0));
			}
		}
		business_direct_arg[2].setText(resources.getString(R.string.business_cat_recently));
		if (categoryInfo != null && BaseUtils.IsNotEmpty(categoryInfo.name)) {
			cId = "" + categoryInfo.id;
			cName = categoryInfo.name;
			// The header text is the name looked up by getCidByPId for this id, then ">", then
			// this category's name.
			String first_name = "" + applicationRealConvenient.getCidByPId(categoryInfo.id).name + ">" + categoryInfo.name;
			business_direct_arg[0].setText(first_name);
		} else {
			// Default category and label when no named category was passed in.
			cId = "2";
			cName = "日常保洁";
			business_direct_arg[0].setText(cName);
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.business_category_service:
				if (cp != null && cp.isShowing()) {
					cp.dismiss();
				}
				// Preselects the top-level entry whose id equals the current category's parent id;
				// with no match the first entry is used, and with several matches the last one
				// wins.
				int currentIndex = 0;
				for (int i = 0; i < parentMenuItems.size(); i++) {
					if (parentMenuItems.get(i).id == applicationRealConvenient.getPidById(Integer.parseInt(cId))) {
						currentIndex = i;
					}
				}
				// A new menu is built on every click rather than reused.
				cp = new CascadingMenuPopWindow(mActivity, parentMenuItems, currentIndex);
				cp.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
				cp.showAsDropDown(business_direct_arg[0], 0, BaseUtils.dipToPx(mActivity, 2));
				business_direct_arg[0].setCompoundDrawablesWithIntrinsicBounds(null, null, openDialogTextDrawable, null);
				business_direct_arg[0].setTextColor(resources.getColor(R.color.drop_selected_color));
				break;
			case R.id.business_category_distance:
				// A second click on the sort button closes the open popup instead of building
				// another.
				if (pup != null && pup.isShowing())
					pup.dismiss();
				else {
					final View paixu = LayoutInflater.from(mActivity).inflate(R.layout.business_paixu_view, null);
					LinearLayout linear = (LinearLayout) paixu.findViewById(R.id.business_paixu_linear);
					business_cat_arg = new TextView[cCount];
					for (int i = 0; i < cCount; i++) {
						TextView tv = new TextView(mActivity);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(10, 10, 10, 10);
						tv.setClickable(true);
						tv.setTextSize(17);
						tv.setBackgroundColor(resources.getColor(R.color.white));
						tv.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
						switch (i) {
						case 0:
							tv.setText(resources.getString(R.string.business_cat_recently));
							break;
						case 1:
							tv.setText(resources.getString(R.string.business_cat_amount));
							break;
						case 2:
							tv.setText(resources.getString(R.string.business_cat_approve));
							break;
						case 3:
							tv.setText(resources.getString(R.string.business_cat_evaluate));
							break;
						}
						business_cat_arg[i] = tv;
						tv.setOnClickListener(MyCatClick);
						linear.addView(tv);
					}
					// A shaded view after the options fills the rest of the popup; tapping it
					// dismisses the popup.
					View shadowView = new View(mActivity);
					shadowView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.shadow));
					linear.addView(shadowView);
					shadowView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pup.dismiss();
						}
					});
					// Full-screen, focusable popup that also closes on outside touches;
					// MyDismissListener resets the header arrows when it closes.
					pup = new PopupWindow(paixu, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
					ColorDrawable dw = new ColorDrawable(88000000);
					pup.setBackgroundDrawable(dw);
					pup.setFocusable(true);
					pup.setTouchable(true);
					pup.setOnDismissListener(new MyDismissListener());
					pup.setOutsideTouchable(true);
					pup.showAsDropDown(business_direct_arg[2]);
					business_direct_arg[2].setCompoundDrawablesWithIntrinsicBounds(null, null, openDialogTextDrawable, null);
					business_direct_arg[2].setTextColor(resources.getColor(R.color.drop_selected_color));
				}
				break;
			// Retry path: showUpdateFail is given this listener, so a retry reloads with the
			// current category and sort key.
			case R.id.updateView:
				updateData(cId, cCat);
				break;
			}
		}
	};

	View.OnClickListener MyCatClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finds the tapped option by identity and maps its index to a sort key through map;
			// choosing the current key again only rewrites the label and leaves the popup open.
			for (int i = 0; i < cCount; i++) {
				if (v == business_cat_arg[i]) {
					business_direct_arg[2].setText("" + business_cat_arg[i].getText());
					if (!map.get(i).equals(cCat)) {
						cCat = map.get(i);
						if (pup != null && pup.isShowing())
							pup.dismiss();
						updateData(cId, cCat);
					}
					break;
				}
			}
		}
	};

	private void updateData(String cid, String ccat) {
		// Stores the id so ajaxCallBack and the paging overload use the same category.
		cId = cid;
		showUpdateing(R.id.mx_business_direct_fragment);
		LocationService.getInstance().startOnlyLoc(getApplicationContext(), new LocationService.LocationResultCallBack() {
			@Override
			public void onSucceed(BDLocation loc) {
				// First page: start "0" and "10" results, with the located latitude and longitude.
				ConnectManager.getInstance().getCategoryBusinessList("" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), cId, ccat, "0", "10", new LatLng(loc.getLatitude(), loc.getLongitude()), ajaxCallBack);
			}

			@Override
			public void onFailed() {
				// Sorting by distance needs a location; other sort orders fall back to (0, 0)
				if (cCat.equals(map.get(0)))
					showNotHaveData(R.id.mx_business_direct_fragment, "定位失败");
				else
					ConnectManager.getInstance().getCategoryBusinessList("" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), cId, ccat, "0", "10", new LatLng(0, 0), ajaxCallBack);
			}

			// The string form of the location result is not used here.
			@Override
			public void onSucceed(String location) {
			}
		});
	}

	/**
	 * Public paging overload: it uses the current cId and cCat with a start id and callback from
	 * the caller, and it does not show the loading view first.
	 */
	public void updateData(String start_id, AjaxCallBack<String> ajaxCallBack) {
		LocationService.getInstance().startOnlyLoc(getApplicationContext(), new LocationService.LocationResultCallBack() {
			@Override
			public void onSucceed(BDLocation loc) {
				ConnectManager.getInstance().getCategoryBusinessList("" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), cId, cCat, start_id, "10", new LatLng(loc.getLatitude(), loc.getLongitude()), ajaxCallBack);
			}

			@Override
			public void onFailed() {
				// With the default sort key no request is made and the no-data view replaces the
				// list, so the given callback is not called.
				if (cCat.equals(map.get(0)))
					showNotHaveData(R.id.mx_business_direct_fragment, "定位失败");
				else
					ConnectManager.getInstance().getCategoryBusinessList("" + sp.getIValue(C.CURRENT_TOWNPLACE_ID, C.DEFAULT_TOWN_ID), cId, cCat, start_id, "10", new LatLng(0, 0), ajaxCallBack);
			}

			@Override
			public void onSucceed(String location) {
			}
		});
	}

	private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			LG.e(getClass(), t + "");
			// Accepts only a non-empty reply whose status field is "1"; the list is then read from
			// the seller_info field inside data.
			if (BaseUtils.IsNotEmpty(t) && JSONParser.getStringFromJsonString("status", t).equals("1")) {
				String shop_info_list = "";
				ArrayList<BusinessInfomation> shop_info_lists = null;
				String data = JSONParser.getStringFromJsonString("data", t);
				shop_info_list = JSONParser.getStringFromJsonString("seller_info", data);
				shop_info_lists = JSONParser.JSON2Array(shop_info_list, BusinessInfomation.class);
				if (shop_info_lists != null && shop_info_lists.size() > 0) {
					FragmentBusinessCategory fragmentTopList = new FragmentBusinessCategory();
					// Builds the category handed to the fragment from the current cName and cId,
					// with its parent id looked up from the application's category data.
					CategoryInfo ci = new CategoryInfo();
					ci.name = cName;
					ci.id = Integer.parseInt(cId);
					ci.pid = applicationRealConvenient.getPidById(Integer.parseInt(cId));
					fragmentTopList.setDataList(shop_info_lists, ci);
					showSuccessData(R.id.mx_business_direct_fragment, fragmentTopList);
				} else
					showNotHaveData(R.id.mx_business_direct_fragment, "没有该分类商家数据!");
			} else
				showNotHaveData(R.id.mx_business_direct_fragment, "没有该分类商家数据!");
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Passes onClickListener so the failure view's retry goes through the updateView case.
			showUpdateFail(R.id.mx_business_direct_fragment, onClickListener);
		}
	};

	class MyDismissListener implements PopupWindow.OnDismissListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onDismiss() {
			// Resets all three header buttons, the hidden one included, to the closed arrow and
			// black text.
			for (int i = 0; i < business_direct_arg.length; i++) {
				business_direct_arg[i].setCompoundDrawablesWithIntrinsicBounds(null, null, closeDialogTextDrawable, null);
				business_direct_arg[i].setTextColor(resources.getColor(R.color.black));
			}
		}
	}

	class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
		@Override
		public void getValue(MenuItem menuItem) {
			if (menuItem != null) {
				// Only info_type 0 items change the category, and only when the id differs; for
				// every non-null item the code below still updates cName and the label.
				if (menuItem.info_type == 0 && !cId.equals("" + menuItem.id)) {
					cId = "" + menuItem.id;
					updateData(cId, cCat);
					CategoryInfo selected = new CategoryInfo();
					selected.name = menuItem.name;
					selected.cid = menuItem.id;
					// The static categoryInfo records the new selection.
					BusinessCategoryActivity.categoryInfo = selected;
				}
				cName = menuItem.name;
				String first_name = "" + applicationRealConvenient.getCidByPId(menuItem.id).name + ">" + menuItem.name;
				// info_type picks which header button gets the new label.
				business_direct_arg[menuItem.info_type].setText(first_name);
				LG.i(getClass(), "---------------》" + menuItem.name + menuItem.id);
			}
		}

		@Override
		public ArrayList<? extends MenuItem> getChildMenuItem(int position) {
			// Returns null when the application's dataList is empty or has no entry at this
			// position; otherwise it returns the children of the top-level item at that position.
			if (ApplicationRealConvenient.dataList.size() > 0 && ApplicationRealConvenient.dataList.size() > position)
				return applicationRealConvenient.getChildMenuItemListById(parentMenuItems.get(position).id);
			else
				return null;
		}

		@Override
		public void closePopWindow() {
			// Same reset as MyDismissListener, run when the cascading menu closes.
			for (int i = 0; i < business_direct_arg.length; i++) {
				business_direct_arg[i].setCompoundDrawablesWithIntrinsicBounds(null, null, closeDialogTextDrawable, null);
				business_direct_arg[i].setTextColor(resources.getColor(R.color.black));
			}
		}
	}
}
