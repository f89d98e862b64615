/*
 * Shows three linked wheels for province, city and town, and returns the chosen town to the
 * caller. Turning a wheel reloads the wheels below it, so every change cascades down to the town
 * wheel. The three region_category fields track the current item of each wheel. OK returns the
 * joined names and the town's ids with result code 218; the cancel button and the outside area
 * close the screen without a result.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.j256.ormlite.dao.Dao;
import com.welsatix.adapter.SelectRegionAdapter;
import com.welsatix.constant.C;
import com.welsatix.customview.WheelView;
import com.welsatix.entity.Place;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionCategoryActivity extends BaseActivity implements
		View.OnClickListener, WheelView.OnWheelChangedListener {
	private WheelView select_region_category_1 = null;
	private WheelView select_region_category_2 = null;
	private WheelView select_region_category_3 = null;

	private Button select_date_time_ok = null;
	private Button select_date_time_cancle = null;
	private LinearLayout outside_linearlayout = null;

	private SelectRegionAdapter secondCategoryWheelAdapter = null;
	private SelectRegionAdapter threeCategoryWheelAdapter = null;

	/**
	 * Static lists that back the city and town wheels; onChanged indexes into them with the
	 * wheel's new position.
	 */
	private static ArrayList<Place> dataList_city = new ArrayList<Place>();
	private static ArrayList<Place> dataList_town = new ArrayList<Place>();

	private Place region_category_1;
	private Place region_category_2;
	private Place region_category_3;

	private Dao<Place, Integer> placeDao = null;
	private ArrayList<Place> dataList_province = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_region_category_view);
		placeDao = ormOpearationDao.getDao(Place.class);
		findView();
		initiWheelView();
	}

	private void findView() {
		outside_linearlayout = (LinearLayout) findViewById(R.id.outside_linearlayout);
		select_region_category_1 = (WheelView) findViewById(R.id.select_region_category_1);
		select_region_category_2 = (WheelView) findViewById(R.id.select_region_category_2);
		select_region_category_3 = (WheelView) findViewById(R.id.select_region_category_3);

		select_date_time_ok = (Button) findViewById(R.id.select_date_time_ok);
		select_date_time_cancle = (Button) findViewById(R.id.select_date_time_cancle);

		outside_linearlayout.setOnClickListener(this);
		select_date_time_ok.setOnClickListener(this);
		select_date_time_cancle.setOnClickListener(this);

	}

	private void initiWheelView() {
		try {
			// Level 2 rows are provinces; the first becomes the initial selection.
			dataList_province = (ArrayList<Place>) placeDao.queryBuilder()
					.where().eq("level", 2).query();
			if (dataList_province != null && dataList_province.size() > 0) {
				select_region_category_1
						.setAdapter(new SelectRegionAdapter(dataList_province));
				select_region_category_1.setVisibleItems(5);
				select_region_category_1.setCyclic(false);
				select_region_category_1.setTEXT_SIZE(BaseUtils.sp2px(
						mActivity, 15));
				select_region_category_1.setRightTopDescript(null);
				select_region_category_1.addChangingListener(this);
				region_category_1 = dataList_province.get(0);

				// searchCity already installs the city adapter, picks the first city and loads its
				// towns. The lines after it set the same adapter and selection again.
				searchCity(region_category_1);
				select_region_category_2
						.setAdapter(secondCategoryWheelAdapter);
				select_region_category_2.setVisibleItems(5);
				select_region_category_2.setCyclic(false);
				select_region_category_2.setTEXT_SIZE(BaseUtils.sp2px(
						mActivity, 15));
				select_region_category_2.setRightTopDescript(null);
				select_region_category_2.addChangingListener(this);

				// Throws when the first province has no cities; the catch below then logs it, and
				// the city and town wheels keep whatever searchCity left them.
				region_category_2 = dataList_city.get(0);
				searchTown(region_category_2);
				select_region_category_3
						.setAdapter(threeCategoryWheelAdapter);
				select_region_category_3.setVisibleItems(5);
				select_region_category_3.setCyclic(false);
				select_region_category_3.setTEXT_SIZE(BaseUtils.sp2px(
						mActivity, 15));
				select_region_category_3.setRightTopDescript(null);
				select_region_category_3.addChangingListener(this);
			} else {
				LG.e(getClass(), "查询省级数据异常----->");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LG.e(getClass(), "查询省级数据异常----->" + e.toString());
		}
	}

	/**
	 * @param province
	 *            查询地级市数据
	 */

	private void searchCity(Place province) {
		try {
			if (province != null) {
				List<Place> tempCityList = placeDao.queryBuilder().where()
						.eq("pid", province.id).and().eq("level", 3).query();
				dataList_city.clear();
				dataList_city.addAll(tempCityList);
				// Truncates the city names to 5 through fliterLongString before the wheel shows
				// them, which also shortens the names later joined on OK.
				secondCategoryWheelAdapter = new SelectRegionAdapter(
						fliterLongString(dataList_city,
								5));
				select_region_category_2.setAdapter(secondCategoryWheelAdapter);
				select_region_category_2.setCurrentItem(0);
				if (dataList_city.size() > 0) {
					region_category_2 = dataList_city.get(0);
					searchTown(region_category_2);
				} else {
					region_category_2 = null;
					dataList_town.clear();
					searchTown(region_category_2);
				}
			} else {
				LG.e(getClass(), "查询市级数据异常----->");
			}
		} catch (Exception e) {
			LG.e(getClass(), "查询市级数据异常----->" + e.toString());
		}
	}

	/**
	 * @param city
	 *            查询区县数据
	 */

	private void searchTown(Place city) {
		try {
			if (city != null) {
				List<Place> tempTownList = placeDao.queryBuilder().where()
						.eq("pid", city.id).and().eq("level", 4)
						.query();
				dataList_town.clear();
				dataList_town.addAll(tempTownList);
			} else {
				LG.e(getClass(), "查询区县数据异常----->");
			}
			// Runs for a null city too, rebuilding the wheel from whatever dataList_town holds.
			// Any exception here is dropped without a log.
			threeCategoryWheelAdapter = new SelectRegionAdapter(
					fliterLongString(dataList_town, 5));
			select_region_category_3.setAdapter(threeCategoryWheelAdapter);
			select_region_category_3.setCurrentItem(0);
			if (dataList_town.size() > 0) {
				region_category_3 = dataList_town.get(0);
			} else {
				region_category_3 = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param dataList
	 *            过滤太长的文本
	 */
	private ArrayList<Place> fliterLongString(ArrayList<Place> dataList,
			int length) {
		// Changes each Place's name in place and returns the same list; null entries are skipped.
		// A null list is returned as null.
		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				if (dataList.get(i) != null) {
					dataList.get(i).name = BaseUtils.cutStringByLength(
							dataList.get(i).name, length);
				}
			}
			return dataList;
		} else {
			return dataList;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outside_linearlayout:
			finish();
			break;
		case R.id.select_date_time_ok:
			try {
				// OK needs a place on all three levels. Otherwise a toast reports that the area is
				// unavailable or missing, and the screen stays open.
				if (region_category_1 != null && region_category_2 != null
						&& region_category_3 != null) {
					Intent intent = new Intent();
					String name = region_category_1.name + " "
							+ region_category_2.name + " "
							+ region_category_3.name;
					// When the province and city names match, the city is left out; equal names
					// "A", "A" and town "T" give "A T" instead of "A A T".
					if (region_category_1.name.equals(region_category_2.name)) {
						name = region_category_1.name + " "
								+ region_category_3.name;
					}
					intent.putExtra("name", name);
					// pid is the town's parent city id, and cid is the town's own id.
					intent.putExtra("pid", region_category_3.pid );
					intent.putExtra("cid", region_category_3.id );
					setResult(218, intent);
					finish();
				} else {
					C.showToast(mActivity, "该地区未开通或者不存在!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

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
		case R.id.select_region_category_1:
			LG.e(getClass(), "" + oldValue + "---------" + newValue);
			// The new wheel position indexes the list behind that wheel. A province change reloads
			// both lower wheels, and a city change reloads only the town wheel.
			region_category_1 = dataList_province.get(newValue);
			searchCity(region_category_1);
			break;
		case R.id.select_region_category_2:
			LG.e(getClass(), "" + oldValue + "---------" + newValue);
			region_category_2 = dataList_city.get(newValue);
			searchTown(region_category_2);
			break;
		case R.id.select_region_category_3:
			LG.e(getClass(), "" + oldValue + "---------" + newValue);
			region_category_3 = dataList_town.get(newValue);
			break;

		default:
			break;
		}
	}
}
