/*
 * Gets one Baidu location fix and hands it to a callback supplied by the caller. StartLoc and
 * startOnlyLoc both record the callback and start time, set a mode flag, and build a fresh
 * LocationClient through openGps. The shared listener reads that flag to choose a handler. In the
 * full mode the fix is copied into static fields of C, a "city district" string goes to the
 * callback, and the district is matched against Place rows to store the town, city and province.
 * In the plain mode the raw BDLocation goes to the callback. Either handler stops the client after
 * a successful fix.
 */
package com.welsatix.realconvenient;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.j256.ormlite.dao.Dao;
import com.welsatix.constant.C;
import com.welsatix.database.ORMOpearationDao;
import com.welsatix.entity.Place;
import com.solnotor.algorithm.utils.DES;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;
import com.solnotor.data.utils.DataSP;

import java.util.List;

public class LocationService {

	/**
	 * Held by the lazy singleton, so every caller shares the client, callback and mode flag below.
	 */
	private static LocationService locServer = null;
	Context mActivity;
	LocationClient locationClient;
	LocationResultCallBack mLocListener;
	private long startTime = 0l;
	/**
	 * True for StartLoc and false for startOnlyLoc; the most recent start call decides which
	 * handler the listener uses.
	 */
	private boolean isChangeGlobalInfo = true;
	DataSP sp;

	private LocationService() {

	}

	public static LocationService getInstance() {
		if (null == locServer) {
			locServer = new LocationService();
		}
		return locServer;
	}

	public void StartLoc(Context activity, LocationResultCallBack mlistener) {
		this.mActivity = activity;
		this.mLocListener = mlistener;
		if (sp == null)
			sp = new DataSP(mActivity, "realconvenient", new DES("changeme"));
		LG.i(getClass(), "开启定位服务-------->");
		startTime = System.currentTimeMillis();
		isChangeGlobalInfo = true;
		// Opens the place database before the client starts, since the full-mode handler queries
		// it.
		openDataHelper();
		openGps(mActivity);

	}

	public void startOnlyLoc(Context activity, LocationResultCallBack mlistener) {
		this.mActivity = activity;
		this.mLocListener = mlistener;
		LG.i(getClass(), "开启定位-------->");
		startTime = System.currentTimeMillis();
		isChangeGlobalInfo = false;
		openGps(mActivity);
	}

	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (isChangeGlobalInfo) {
				getGps(location);
			} else {
				getLocGps(location);
			}
		}

		// A result whose type is no fix carries no valid coordinates.
		private boolean failed(BDLocation loc) {
			return null == loc || (loc.getLocType() != BDLocation.TypeGpsLocation && loc.getLocType() != BDLocation.TypeNetWorkLocation
					&& loc.getLocType() != BDLocation.TypeOffLineLocation);
		}

		// Stops the client after the first fix. The ten-minute check below can then only reach
		// an already stopped client.
		private void getLocGps(BDLocation loc) {
			if (failed(loc)) {
				if (mLocListener != null)
					mLocListener.onFailed();
			} else {
				if (mLocListener != null)
					mLocListener.onSucceed(loc);
				closeGps();
				if ((System.currentTimeMillis() - startTime) / 1000 >= 60 * 10) {
					startTime = 0l;
					closeGps();
					LG.i(getClass(), "超过十分钟关闭GPS----->");
				}
			}
		}

		private void getGps(BDLocation location) {
			if (failed(location)) {
				if (mLocListener != null)
					mLocListener.onFailed();
			} else {
				// Each C field is overwritten only when the fix supplies a value, so earlier
				// values survive a partial result.
				if (BaseUtils.IsNotEmpty(location.getLatitude()))
					C.latitude = location.getLatitude();
				if (BaseUtils.IsNotEmpty(location.getLongitude()))
					C.longitude = location.getLongitude();
				if (BaseUtils.IsNotEmpty(location.getAddrStr())) {
					C.position = location.getAddrStr();
					// When the address mentions the country name, its first two characters are cut
					// off.
					if (C.position.contains("中国"))
						C.position = C.position.substring(2);
				}
				if (BaseUtils.IsNotEmpty(location.getDistrict()))
					C.districtName = location.getDistrict();
				if (BaseUtils.IsNotEmpty(location.getCity()))
					C.city = location.getCity();
				LG.i(getClass(), "经度--->" + C.longitude + location.getCity());
				LG.i(getClass(), "纬度--->" + C.latitude + location.getDistrict());
				LG.i(getClass(), "地址--->" + C.position);
				LG.i(getClass(), "地区--->" + C.districtName);
				String result = C.city + " " + C.districtName;
				if (mLocListener != null)
					mLocListener.onSucceed(result);
				// Only one fix is asked for, so the client stops after it. The place lookup runs
				// only when the coordinates are non-zero and a district is known.
				if (C.latitude != 0 && C.longitude != 0 && C.districtName != null) {
					findData(C.districtName);
				}
				closeGps();
				if ((System.currentTimeMillis() - startTime) / 1000 >= 60 * 10) {
					startTime = 0l;
					closeGps();
					LG.i(getClass(), "超过十分钟关闭GPS----->");
				}
			}
		}

	};

	/**
	 * 设置定位信息
	 */
	private void setLocationOption() {
		// Relies on openGps having just assigned locationClient.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型为bd09ll
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setScanSpan(0);// 直接获取一次数据
		option.setIsNeedLocationDescribe(true);// 返回的定位结果包含位置信息
		option.setIgnoreKillProcess(true);
		locationClient.setLocOption(option);
	}

	/**
	 * 关闭GPS
	 */
	private void closeGps() {
		LG.i(getClass(), "------->关闭GPS");
		// Setting the client to null makes later calls do nothing, as in the second stop after a
		// fix.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * 开启GPS
	 * 
	 * @param context
	 */
	private void openGps(Context context) {
		// A new client is built and started on every start call; one still waiting is stopped first.
		closeGps();
		locationClient = new LocationClient(context);
		// The listener and options are set before start so the first result uses them.
		locationClient.registerLocationListener(bdLocationListener);
		setLocationOption();
		locationClient.start();
		LG.i(getClass(), "------->打开GPS");
	}

	/**
	 * The String overload receives the "city district" text from the full mode and the BDLocation
	 * overload the raw fix from startOnlyLoc; onFailed comes from either mode when no fix is
	 * obtained.
	 */
	public interface LocationResultCallBack {
		void onSucceed(String locationAddress);

		void onSucceed(BDLocation locationAddress);

		void onFailed();
	}

	private ORMOpearationDao databaseHelper = null;
	private Dao<Place, Integer> placeDao = null;

	/**
	 * 获取具体的位置信息
	 * 
	 */
	private void findData(String districtName) {
		try {
			// Drops the district's last character before a LIKE match: a four-character name
			// "abcd" searches "%abc%". An empty name throws, and the exception is caught and
			// logged below.
			String tempName = C.districtName.substring(0, districtName.length() - 1);
			// If openDataHelper failed, databaseHelper is null here, and the exception is caught
			// and logged below.
			placeDao = databaseHelper.getDao(Place.class);
			List<Place> list = placeDao.queryBuilder().where().like("name", "%" + tempName + "%").and().eq("level", 4).query();
			if (list.size() > 0) {
				// When C.isUseDefault is set nothing is stored; otherwise the first level-4 match
				// is saved, and its pid chain gives the city and then the province.
				if (!C.isUseDefault) {
					sp.setValue(C.CURRENT_TOWNPLACE_ID, list.get(0).id);
					C.townPlace = list.get(0);
					C.cityPlace = placeDao.queryForId(C.townPlace.pid);
					C.provincePlace = placeDao.queryForId(C.cityPlace.pid);
				}
			}
		} catch (Exception e) {
			LG.e(getClass(), getClass().getSimpleName() + "获取GPS信息数据异常------------->" + e.toString());
		}
	}

	/**
	 * 初始化数据库数据
	 */
	private void openDataHelper() {
		// Built once; after a failure it stays null, and the next StartLoc tries again.
		if (databaseHelper == null) {
			try {
				databaseHelper = new ORMOpearationDao(mActivity);
			} catch (Exception e) {
				LG.e(getClass(), getClass().getSimpleName() + "初始化城市数据异常---->" + e.toString());
			}
		}

	}

}
