/*
 * Shows the no-network layout and passes clicks on its button to the listener given through
 * setOnClickListener.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatix.realconvenient.R;

/**
 * 网络不可用页面; its button runs the caller's listener.
 */
public class FragmentNotworkNotAvailable extends Fragment {
	private View.OnClickListener listener;

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_network_not_available_layout, null);
		// The listener is read only here, so it must be set before the view is created; a later
		// call does not reach the button.
		view.findViewById(R.id.goOpenNtwork).setOnClickListener(listener);
		return view;
	}
}
