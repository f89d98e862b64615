/*
 * Lets the user pick a place on a Baidu map and returns its address and coordinates to the caller.
 * Location fixes arrive in onLocation, which either geocodes the preset moveToRegion text or
 * centres on the user. Map taps reverse-geocode the tapped point through mSearch. All these paths
 * share one marker, mMarkerB, whose title holds the address with addressPrefix once it is known,
 * and selectPt, the chosen point. The commit button proceeds only when the title carries that
 * prefix, then returns a map under "DATA" with result code REQUEST_SELECT_ADDRESS_CLOSE.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welsatix.constant.C;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.HashMap;

public class SelectAddressFromMapActivity extends BaseMapViewActivity {

	private Button map_comit_btn = null;
	private Button requestLocButton = null;
	private Marker mMarkerB = null;

	public static final int REQUEST_SELECT_ADDRESS_OPEN = 201;
	public static final int REQUEST_SELECT_ADDRESS_CLOSE = 202;
	/**
	 * Static and cleared in onDestroy, so a caller must set it before each launch for the map to
	 * open on that region.
	 */
	public static String moveToRegion = "";// 跳转地址

	private FrameLayout mMapViewLayout = null;
	/**
	 * A title starting with this text marks the address as resolved; placeholder titles such as
	 * the in-progress text lack it.
	 */
	private String addressPrefix = "地址:";

	/**
	 * Starts as an empty instance so onLocation can fill its fields; a reverse-geocode result
	 * later replaces it entirely.
	 */
	private ReverseGeoCodeResult.AddressComponent mAddressComponent = new ReverseGeoCodeResult.AddressComponent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view_layout);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		requestLocButton = (Button) findViewById(R.id.mylocation);
		map_comit_btn = (Button) findViewById(R.id.map_comit_btn);
		requestLocButton.setOnClickListener(onClickListener);
		map_comit_btn.setOnClickListener(onClickListener);
		backLayout.setOnClickListener(onClickListener);

		// Closed by onLocation when centring on the user, or by the geocode result when a region
		// was given.
		C.openProgressDialog(mActivity, null, "正在获取地址,请稍后...");
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backLayout:
				finish();
				break;
			case R.id.mylocation:
				requestLocClick();
				break;
			case R.id.map_comit_btn:
				// No place yet, or its name is still on its way.
				if (mMarkerB == null || !mMarkerB.getTitle().startsWith(addressPrefix)) {
					C.showToast(mActivity, "正在获取地址,请稍后...");
					break;
				}
				String address = mMarkerB.getTitle();
				Intent it = new Intent();
				HashMap<String, String> map = new HashMap<String, String>();
				// replace strips the prefix to leave the bare address; the coordinates come from
				// selectPt, which every path here sets together with the marker position.
				map.put("address", address.replace(addressPrefix, ""));
				map.put("longitude", selectPt.longitude + "");
				map.put("latitude", selectPt.latitude + "");
				map.put("street", mAddressComponent != null ? mAddressComponent.street: "");
				it.putExtra("DATA", map);
				// 202 is passed as the result code, so the caller checks for it rather than
				// RESULT_OK.
				setResult(REQUEST_SELECT_ADDRESS_CLOSE, it);
				finish();
				break;
			default:
				break;
			}
		}
	};

	public void moveToRegionNow() {
		// Example: if moveToRegion is "X市Y路" and getCityFromString returns "X市", the geocode runs
		// with city "X市" and address "Y路".
		if (BaseUtils.IsNotEmpty(moveToRegion)) {
			String city = BaseUtils.getCityFromString(moveToRegion);
			mSearch.geocode(new GeoCodeOption().city("" + city).address(
					moveToRegion.replace(city, "") + ""));
		}

	}

	@Override
	protected void onLocation(BDLocation location) {
		// Only the first fix, or one requested by the my-location button, is acted on; later fixes
		// are ignored.
		if (isRequest || isFirstLoc) {
			// The given region is shown first; the my-location button shows where the user is.
			if (BaseUtils.IsNotEmpty(moveToRegion) && !isRequest) {
				moveToRegionNow();
				return;
			} else {
				C.closeProgressDialog();
			}

			// Street and the other parts come from the fix itself, so the street returned on
			// commit is filled even without a tap.
			selectPt = presentPt;// 重置选中点
			isRequest = false;
			mAddressComponent.street = location.getStreet();
			mAddressComponent.city = location.getCity();
			mAddressComponent.district = location.getDistrict();
			mAddressComponent.province = location.getProvince();
			mAddressComponent.streetNumber = location.getStreetNumber();
			if (mMarkerB == null) {
				OverlayOptions ooB = new MarkerOptions().position(selectPt)
						.icon(bitmapa)
						.zIndex(5)
						.title(addressPrefix + myLoction);
				// Whichever path runs first creates the marker; later paths only move and retitle
				// it.
				mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
			} else {
				mMarkerB.setPosition(selectPt);// 更新mark坐标
				mMarkerB.setTitle(addressPrefix + myLoction);// 更新mark标题
			}
			showMarker(mMarkerB);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(presentPt);// 更新地图中心点
			mBaiduMap.animateMapStatus(u);
		}
	}

	@Override
	protected void onHandler() {
		mMapViewLayout = (FrameLayout) findViewById(R.id.mapview_layout);
		mMapViewLayout.addView(mMapView);// 添加到界面控件上
		// The location client is started only once, and then a fix is requested from it.
		if (mLocClient == null) {
			startLocClient();
		}
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		} else {
			LG.e(this.getClass(), "locClient is null or not started");
		}
		mSearch.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Map taps are accepted only after the map has loaded.
				mBaiduMap.setOnMapClickListener(listener);
			}
		});
	}

	protected OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 详情见SearchResult类
				C.showToast(mActivity, "抱歉，你选择的地区无法定位或网络故障!");
			} else {
				selectPt = result.getLocation();
				if (mMarkerB == null) {
					OverlayOptions ooB = new MarkerOptions()
							.position(selectPt).icon(bitmapa).zIndex(5)
							.title(addressPrefix + moveToRegion);
					mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
				} else {
					mMarkerB.setPosition(selectPt);// 更新mark坐标
					mMarkerB.setTitle(addressPrefix + moveToRegion);// 更新mark标题
				}
				showMarker(mMarkerB);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(selectPt);// 更新地图中心点
				mBaiduMap.animateMapStatus(u);
			}
			// Reached on failure and on success alike, so the dialog opened for a region always
			// closes here.
			C.closeProgressDialog();
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// On failure the title keeps the in-progress text, so commit stays blocked until a
				// later tap succeeds.
				C.showToast(mActivity, "抱歉，未能找到结果", Toast.LENGTH_LONG);
			} else {
				LG.i(this.getClass(), "城市详细信息:" + result.getAddress());
				mAddressComponent = result.getAddressDetail();
				String p = result.getAddress();
				// Drops the first two characters, which are the country name when the address
				// starts with it.
				if (p.contains("中国"))
					p = p.substring(2);
				mMarkerB.setTitle(addressPrefix + p);// 更新位置名称
				showMarker(mMarkerB);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
						.getLocation());// 地图定位在选中的中心点
				mBaiduMap.animateMapStatus(u);
			}
		}
	};

	protected BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {

		/**
		 * 地图单击事件回调函数
		 * 
		 * @param point
		 *            点击的地理坐标
		 */
		@Override
		public void onMapClick(LatLng point) {
			// Taps before the first marker exists are ignored, because reverse-geocode replies
			// retitle that marker.
			if (point != null && mMarkerB != null) {
				selectPt = point;
				LG.e(this.getClass(), "选择的地理位置----》" + point.toString());
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(point));
				// The placeholder has no prefix, so commit is refused until the reply arrives.
				mMarkerB.setTitle("正在获取...");// 更新位置名称
				mMarkerB.setPosition(point);
				showMarker(mMarkerB);
			}
		}

		/**
		 * 地图内 Poi 单击事件回调函数
		 * 
		 * @param poi
		 *            点击的 poi 信息
		 */
		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			// POI taps get no handling of their own here.
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static region so the next launch does not reuse it.
		moveToRegion = null;
	}

}
