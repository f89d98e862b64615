/*
 * Shows a grid of feature tiles that open recharge and other service screens. All tiles share
 * myclick: a user who is not logged in gets a toast and the login screen, and otherwise the tapped
 * view's id picks the activity to start. The water, electricity and gas tiles only show a fixed
 * toast. onResume shows the callhamal tile, and attaches the listener to it, only when
 * C.provincePlace has id 45063.
 */
package com.welsatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.realconvenient.FeatrueCallHamalActivity;
import com.welsatix.realconvenient.FeatureFlowRechageActivity;
import com.welsatix.realconvenient.FeatureGuhuaRechargeActivity;
import com.welsatix.realconvenient.FeaturePhoneRechargeActivity;
import com.welsatix.realconvenient.FeatureRefuelRechargeActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.usercenter.UserLoginActivity;

public class FragmentFeatrue extends BaseFragment {
	/**
	 * Plain text views are used as the tap targets for each feature.
	 */
	private TextView top_title, tv_telrecharge, tv_guhurecharge, tv_flowrecharge, tv_refuel,tv_water,tv_electricity,tv_gas,tv_callhamal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Does nothing beyond the base class.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_special_service_view, null);
		initWidget(view);
		return view;
	}

	private void initWidget(View view) {
		initTopLayout(view);
		// This tile gets its click listener in onResume, not here, so it responds only once its
		// region check has passed.
		tv_callhamal = (TextView) view.findViewById(R.id.fragment_featrue_callhamal);
		tv_telrecharge = (TextView) view.findViewById(R.id.fragment_featrue_telrecharge);
		tv_flowrecharge = (TextView) view.findViewById(R.id.fragment_featrue_flowrecharge);
		tv_guhurecharge = (TextView) view.findViewById(R.id.fragment_featrue_guhuboardband_recharge);
		tv_refuel = (TextView) view.findViewById(R.id.fragment_featrue_refuel);
		
		tv_water = (TextView) view.findViewById(R.id.fragment_featrue_water);
		tv_electricity = (TextView) view.findViewById(R.id.fragment_featrue_electrcity);
		tv_gas = (TextView) view.findViewById(R.id.fragment_featrue_gas);
		
		
		tv_refuel.setOnClickListener(myclick);
		tv_telrecharge.setOnClickListener(myclick);
		tv_flowrecharge.setOnClickListener(myclick);
		tv_guhurecharge.setOnClickListener(myclick);
		
		tv_electricity.setOnClickListener(myclick);
		tv_gas.setOnClickListener(myclick);
		tv_water.setOnClickListener(myclick);
		
	}

	/**
	 * Hides the shared header's back and right areas with INVISIBLE, keeping their space, and sets
	 * a fixed title.
	 */
	private void initTopLayout(View view) {
		LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.backLayout);
		LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.rightLayout);
		rightLayout.setVisibility(View.INVISIBLE);
		backLayout.setVisibility(View.INVISIBLE);
		TextView titleView = (TextView) view.findViewById(R.id.titleView);
		titleView.setText("特色服务");
	}

	/**
	 * Assigned as a field initializer, so it already exists when initWidget and onResume attach
	 * it.
	 */
	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (applicationRealConvenient.getUserInfo() == null) {
				C.showToast(mActivity, "请登陆");
				goActivity(UserLoginActivity.class);
			} else {
				switch (v.getId()) {
				case R.id.fragment_featrue_telrecharge:
					// Some tiles start activities with an explicit Intent and others through
					// BaseFragment's goActivity; both open the named class.
					startActivity(new Intent(mActivity, FeaturePhoneRechargeActivity.class));
					break;
				case R.id.fragment_featrue_flowrecharge:
					startActivity(new Intent(mActivity, FeatureFlowRechageActivity.class));
					break;
				case R.id.fragment_featrue_guhuboardband_recharge:
					goActivity(FeatureGuhuaRechargeActivity.class);
					break;
				// These three ids fall through to the same toast, so none of them starts an
				// activity.
				case R.id.fragment_featrue_water:
				case R.id.fragment_featrue_electrcity:
				case R.id.fragment_featrue_gas:
					C.showToast(mActivity,"即将开放，敬请期待...");
					break;
				case R.id.fragment_featrue_refuel:
					goActivity(FeatureRefuelRechargeActivity.class);
					break;
				case R.id.fragment_featrue_callhamal:
					startActivity(new Intent(mActivity, FeatrueCallHamalActivity.class));
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The null check keeps id from being read before a place is known. onResume runs after
		// onCreateView, so tv_callhamal is already bound here. The tile is hidden again whenever
		// the id differs, and a hidden view cannot be tapped.
		if(C.provincePlace != null && C.provincePlace.id == 45063){
			tv_callhamal.setVisibility(View.VISIBLE);
			tv_callhamal.setOnClickListener(myclick);
		}else{
			tv_callhamal.setVisibility(View.INVISIBLE);
		}
	}

}
