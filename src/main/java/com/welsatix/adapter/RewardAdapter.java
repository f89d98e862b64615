/*
 * Supplies rows for a list of RewardInfo entries, using the activity and list kept by
 * ABaseAdapter.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatix.entity.RewardInfo;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

/**
 *奖励
 *
 */
public class RewardAdapter extends ABaseAdapter<RewardInfo>{


	public RewardAdapter(Activity mActivity,ArrayList<RewardInfo> dataList) {
		super(mActivity, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each row is the same inflated layout with no RewardInfo data bound, and a recycled view
		// comes back unchanged.
		if(convertView==null){
			convertView=LayoutInflater.from(mActivity).inflate(R.layout.finance_reward_item_view, null);
			
		}
		
		return convertView;
	}

}
