/*
 * Shows a single full-screen picture whose drawable resource id is passed to the constructor and
 * stored in the arguments, and onCreateView reads that id back from the arguments.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatix.realconvenient.R;

/**
 * 启动页面
 *
 */
public class FragmentStartPage extends BaseFragment
{
	private TextView btnStart;
	private ImageView bgIv;
	private int picId;
	
	public FragmentStartPage()
	{
	}

	public FragmentStartPage(int picId)
	{
		this.picId = picId;
		// Kept in the arguments too, so a page the system restores shows the same picture.
		Bundle args = new Bundle();
		args.putInt("picId", picId);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		picId = getArguments().getInt("picId");
		View v = LayoutInflater.from(mActivity).inflate(R.layout.fragment_start_page_view, null);
		initWidget(v);
		return v;
	}
	
	private void initWidget(View v)
	{
		bgIv = (ImageView) v.findViewById(R.id.fragment_start_page_view_iv);
		// As a background, the drawable is stretched to fill the bounds of the image view.
		bgIv.setBackgroundResource(picId);
	}
	
}
