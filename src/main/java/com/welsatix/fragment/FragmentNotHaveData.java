/*
 * Shows a placeholder view whose message is the title passed to setTitle before the view is
 * created; with no title, the layout's own text stays.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

public class FragmentNotHaveData extends Fragment {

	private TextView fragment_not_have_data = null;
	private String title = "";

	public void setTitle(String title) {
		// Prefixing "" turns a null argument into the text "null", which counts as non-empty and
		// is shown.
		this.title = "" + title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_not_have_data_layout, null);
		fragment_not_have_data = (TextView) view.findViewById(R.id.fragment_not_have_data);

		// The title is read only here, so a title set after the view is created appears only once
		// the view is built again.
		if (BaseUtils.IsNotEmpty(title)) {
			fragment_not_have_data.setText("" + title);
		}

		return view;
	}
}
