/*
 * Builds a Baidu map in code, feeds it a location fix every five seconds plus a compass heading,
 * and shows a popup over tapped markers. onCreate posts a task that, 100 ms later, runs initView
 * and then the subclass hook onHandler, so the map, geocoder and icons exist before subclass setup
 * runs. Each fix goes to MyLocationListenner, which updates the shared fields presentPt and
 * myLoction and the map's own-location layer, then calls the subclass hook onLocation. The
 * lifecycle methods stop and restart the location client and pass pause, resume and destroy on to
 * the map view.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.welsatix.constant.C;
import com.solnotor.android.utils.BaseUtils;

@SuppressLint("HandlerLeak")
public abstract class BaseMapViewActivity extends BaseHaveTopBackActivity {
	
	/* 地图控件 */
	protected MapView mMapView;
	/* 百度地图 */
	protected BaiduMap mBaiduMap;
	/* 当前模式 */
	protected LocationMode mCurrentMode;
	/* 定位 */
	protected LocationClient mLocClient;
	/**
	 * Built when the activity is created and registered with the client in startLocClient, so the
	 * same listener receives every fix.
	 */
	protected MyLocationListenner myListener = new MyLocationListenner();
	/* 是否首次定位 */
	protected boolean isFirstLoc = true;
	/* 是否请求定位 */
	protected boolean isRequest ;
	/* 方向 */
	protected float direction;
	/* 当前经纬度 */
	protected LatLng presentPt;
	/* 选中经纬度 */
	protected LatLng selectPt;
	protected InfoWindow mInfoWindow;
	/**
	 * Address of the latest fix that had one; stays empty until then.
	 */
	protected String myLoction = "";
	/* 搜索 */
	protected GeoCoder mSearch;
	/* 图标 */
	protected BitmapDescriptor bitmapa , bitmapb , myposBitmap;
	
	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// A null fix is ignored, so the map, presentPt and isFirstLoc keep their previous
			// values.
			if (location == null) {
				return;
			}
			
			if (location.getAddrStr() != null) {
				myLoction = location.getAddrStr();
				// substring(2) drops the first two characters, so an address such as 中国北京市海淀区
				// becomes 北京市海淀区.
				if (myLoction.contains("中国")) {
					myLoction = myLoction.substring(2);
				}
			}
			
				// The heading is the last sampled sensor value, not one reported with the fix; the
				// accuracy circle uses the fix radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(direction).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				presentPt = new LatLng(location.getLatitude(), location.getLongitude());
				
				// Runs after presentPt, myLoction and the map layer are updated, so a subclass
				// reading them here sees this fix.
				onLocation(location);
			
			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	/* ---- initData ---- */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A posted task runs after onCreate returns, so a subclass onCreate that calls super first
		// sets its layout before the map is built.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// handleMessage is called directly with an empty Message, so initView finishes
				// before onHandler starts and the map fields are not null there.
				mHandler.handleMessage(new Message());
				
				onHandler();
			}
		}, 100);
	}
	
	/**
	 * A Handler with no looper argument binds to the thread that creates it, here the thread
	 * building the activity, so initView runs on that thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initView();
		}
	};
	
	protected abstract void onHandler();
	protected abstract void onLocation(BDLocation location);
	
	protected void initView() {
		// The map opens centred on the fixed coordinates in C, not on the user, until a subclass
		// moves it.
		LatLng mGeoPoint = new LatLng(C.latitude , C.longitude);
		
		@SuppressWarnings("deprecation")
		MapStatus mMapStatus = new MapStatus.Builder()
			.target(mGeoPoint) //每一个旋转轴心。默认为Screen Center,包括旋转和缩放
			.zoom(18) //zoom – 地图缩放级别:值越大地图越详细\n(有效值：3-21)
			.build();
		
		BaiduMapOptions mBaiduMapOptions = new BaiduMapOptions();
		mBaiduMapOptions
			.compassEnabled(true)
			.mapStatus(mMapStatus)
			.mapType(BaiduMap.MAP_TYPE_NORMAL)
			.scaleControlEnabled(true)
			.zoomControlsEnabled(false)
			.zoomGesturesEnabled(true)
			.compassEnabled(true);
		
		mMapView = new MapView(mActivity, mBaiduMapOptions);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setBuildingsEnabled(true);
		mBaiduMap.setMyLocationEnabled(true);
		
		// Created here and released in onDestroy; no result listener is set in this class.
		mSearch = GeoCoder.newInstance();
		
		bitmapa = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_a);
		bitmapb = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_b);
		myposBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_me);
	}
	
	/**
	 * 定位设置
	 */
	protected void startLocClient() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll coordinates match the Baidu map, so a fix's latitude and longitude can be plotted
		// without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms while the client is started, and each fix goes to
		// onReceiveLocation.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	protected void setLocationMode(LocationMode locationMode , BitmapDescriptor mCurrentMarker) {
		mCurrentMode = locationMode;
		// Uses mBaiduMap, so it must not run before initView has built the map.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	}
	
	/**
	 * 传感器方向监听，每 10 次更新一次方向
	 */
	private SensorEventListener directionListener;

	protected void getDirection() {
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		// The listener is kept in a field so onDestroy can unregister it; without that the sensor
		// would keep calling into a destroyed activity.
		sm.registerListener(directionListener = new SensorEventListener() {
			
			int mIncrement;
			
			@Override
			public void onSensorChanged(SensorEvent event) {
				// 只有方向传感器
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
					
					// values[0]: 方向
					float x = event.values[SensorManager.DATA_X];
					mIncrement++;
					// Keeps one reading in ten: events 1 to 9 are dropped, the tenth sets
					// direction and the count starts again at 0.
					if (mIncrement == 10) {
						direction = x;
						mIncrement = 0;
					}
				}
			}
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		}, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	/**
	 * 手动定位
	 */
	public void requestLocClick() {
		// Does nothing, not even the toast, until startLocClient has created the client.
		if (null != mLocClient) {
			mLocClient.requestLocation();
			isRequest = true;
			
			C.showToast(mActivity, "正在定位……", 0);
		}
	}
	
	/**
	 * mark 点击
	 */
	protected BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			showMarker(marker);
			// Returning false means the click is not consumed, so the map can still apply its own
			// handling after the popup is shown.
			return false;
		}
	};
	
	/**
	 * 地图 点击
	 */
	protected BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latlng) {
			mBaiduMap.hideInfoWindow();
		}
		
		/**
		 * 地图内 Poi 单击事件回调函数
		 * 
		 * @param mapPoi
		 *            点击的 poi 信息
		 */
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
	};
	
	@Override
	protected void onDestroy() {
		if (null != directionListener)
			((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(directionListener);

		// The client is nulled after stopping, so a later onResume won't restart it.
		if (null != mLocClient && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
		
		if (null != mMapView)
			mMapView.onDestroy();
		
		if (null != mSearch)
			mSearch.destroy();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// The client is stopped but kept, so onResume can restart it with its options and listener
		// unchanged.
		if (null != mLocClient && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		
		if (null != mMapView)
			mMapView.onPause();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (null != mLocClient)
			mLocClient.start();
		
		if (null != mMapView)
			mMapView.onResume();
		
		super.onResume();
	}
	
	/* ---- method ---- */
	
	/**
	 * 显示点击效果
	 * @param marker
	 */
	protected void showMarker(Marker marker) {
		showMarker(marker, null, false);
	}
	
	/**
	 * 显示点击效果
	 * @param marker
	 * @param isShowImage
	 */
	protected void showMarker(Marker marker, boolean isShowImage) {
		showMarker(marker, null, isShowImage);
	}

	/**
	 * 显示点击效果
	 * @param marker
	 * @param infoWindowClickListener
	 * @param isShowImage
	 */
	@SuppressLint("InflateParams")
	protected void showMarker(Marker marker, OnInfoWindowClickListener infoWindowClickListener, boolean isShowImage) {
		LatLng ll = marker.getPosition();
		
		View view = LayoutInflater.from(mActivity).inflate(R.layout.mx_map_show_pop_view, null);
		
		TextView name = (TextView) view.findViewById(R.id.mx_map_pop_name);
		TextView address = (TextView) view.findViewById(R.id.mx_map_pop_address);
		ImageView mx_map_pop_img = (ImageView) view.findViewById(R.id.mx_map_pop_img);
		mx_map_pop_img.setVisibility(View.GONE);
		
		if (isShowImage) {
			mx_map_pop_img.setVisibility(View.VISIBLE);
		} else {
			mx_map_pop_img.setVisibility(View.GONE);
		}
		
		String title = marker.getTitle();
		
		if (BaseUtils.IsNotEmpty(title)) {
			// A title like "Shop#12 Main Rd" gives name "Shop" and address "12 Main Rd"; parts
			// after the second '#' are ignored. A title without '#' fills only the name, and an
			// empty title leaves both views as inflated.
			String[] titles = title.split("#");
			
			if (titles != null && titles.length > 1) {
				name.setText(titles[0]);
				address.setText(titles[1]);
			} else {
				name.setText(title);
			}
		}
		
		// The view is turned into a bitmap, so its widgets can't be tapped; clicks reach only the
		// InfoWindow listener, which is null from the two shorter overloads.
		BitmapDescriptor db = BitmapDescriptorFactory.fromView(view);
		
		// The offset of -40 dp is converted to pixels for the screen density.
		mInfoWindow = new InfoWindow(db, ll, BaseUtils.dipToPx(mActivity, -40), infoWindowClickListener);
		
		// Showing the new window replaces any popup already shown, and mInfoWindow keeps a
		// reference to the newest one.
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
}
