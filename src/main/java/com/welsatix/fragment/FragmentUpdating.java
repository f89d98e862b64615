/*
 * Shows a waiting page with an optional message, which is applied only in onCreateView, so
 * setTitle must be called before the view is created.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

/**
 * 升级中页面显示页面
 *
 */
public class FragmentUpdating extends BaseFragment
{
	private TextView updating_alert_content;
	private String title = "";
	
	public void setTitle(String title)
	{
		// Appending "" always yields a non-null string; a null argument becomes the text "null".
		this.title = title + "";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_updating_layout, null);
		updating_alert_content = (TextView) view.findViewById(R.id.updating_alert_content);
		// An empty title keeps the text that the layout defines.
		if(BaseUtils.IsNotEmpty(title))
		{
			updating_alert_content.setText(title + "");
		}
		return view;
	}
}
