/*
 * Shows the load-failure layout and passes taps on its view to the listener given through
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
 * 加载失败页面; a tap on it runs the caller's reload listener.
 */
public class FragmentUpdateFail extends Fragment {
	private View.OnClickListener listener;

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent ignores the layout params of the layout's root.
		View view = inflater.inflate(R.layout.fragment_update_fail_layot, null);
		// The listener is read only here, so it must be set before the view is created.
		view.findViewById(R.id.updateView).setOnClickListener(listener);
		return view;
	}
}
