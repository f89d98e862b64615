/*
 * Gives fragments the activity, resources, application, preferences and a database accessor. All
 * are null until onAttach sets them, so subclasses can use them only from onAttach on.
 */
package com.welsatix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solnotor.data.utils.DataSP;
import com.welsatix.database.ORMOpearationDao;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.realconvenient.ApplicationRealConvenient;

/**
 * Fragment base: the same fields as BaseActivity, set when the fragment is attached.
 */
public class BaseFragment extends Fragment {
	protected FragmentActivity mActivity;
	protected Resources resources;
	protected ApplicationRealConvenient applicationRealConvenient;
	protected DataSP sp;
	protected ORMOpearationDao ormOpearationDao;

	public BaseFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity.
		mActivity = (FragmentActivity) activity;
		resources = mActivity.getResources();
		applicationRealConvenient = (ApplicationRealConvenient) mActivity.getApplication();
		sp = applicationRealConvenient.getSoftwareSP();
		// Each attach takes one use of the shared database helper through a new ORMOpearationDao.
		ormOpearationDao = new ORMOpearationDao(mActivity);
	}

	protected void goActivity(Class<?> clazz) {
		startActivity(new Intent(mActivity, clazz));
	}

	protected void goActivity(Class<?> clazz, BusinessInfomation entity) {
		Intent it = new Intent(mActivity, clazz);
		// The business is passed under "DATA" as a serialized extra.
		it.putExtra("DATA", entity);
		startActivity(it);
	}
}
