package com.welsatix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.welsatix.realconvenient.ApplicationRealConvenient;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList; subclasses only draw the rows.
 */
public abstract class ABaseAdapter<T> extends BaseAdapter {
	protected Activity mActivity;
	protected ArrayList<T> dataList;
	protected LayoutInflater inflater;
	protected Resources resources;
	protected ApplicationRealConvenient applicationRealConvenient;

	public ABaseAdapter(Activity mActivity, ArrayList<T> dataList) {
		this.mActivity = mActivity;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(mActivity);
		this.resources = mActivity.getResources();
		this.applicationRealConvenient = (ApplicationRealConvenient) mActivity.getApplication();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
