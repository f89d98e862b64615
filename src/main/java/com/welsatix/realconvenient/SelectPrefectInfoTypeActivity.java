/*
 * Shows a list of business entries handed in by the caller under the "DATA" extra, under a title
 * taken from the static field title, and lets the user return one of them. The list takes a third
 * of the screen height and is drawn by SelectTypeListAdapter, whose items carry a selected flag.
 * OK returns a selected entry whose status is 1 or 2 and shows a notice for status 0. The add link
 * opens PrefectBusinessInfoActivity, and cancel or a tap outside closes the screen.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsatix.adapter.SelectTypeListAdapter;
import com.welsatix.constant.C;
import com.welsatix.entity.BusinessInfomation;
import com.solnotor.android.utils.BaseUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectPrefectInfoTypeActivity extends BaseActivity
{
	public static final int REQUEST_CODE_0 = 0x557;
	public static final int REQUEST_CODE_1 = 0x558;
	public static final int REQUEST_CODE_RESULT = 0x559;

	/**
	 * Static, so callers set it before starting this activity and it keeps its value for later
	 * launches; when empty, the layout's own title stays.
	 */
	public static String title = "";

	private LinearLayout outside_linearlayout_up = null;

	private LinearLayout outside_linearlayout_down = null;

	private Button select_condition_ok = null;
	private Button select_condition_cancle = null;
	private TextView select_type_title = null;
	private TextView add_new_business_info = null;

	private ListView select_type_listview = null;
	@SuppressWarnings("rawtypes")
	private SelectTypeListAdapter selectTypeListAdapter = null;
	private ArrayList<BusinessInfomation> dataList = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_prefect_info_type_view);

		// Null when the caller passed no "DATA" extra; handled below.
		dataList = (ArrayList<BusinessInfomation>) getIntent().getSerializableExtra("DATA");

		outside_linearlayout_up = (LinearLayout) findViewById(R.id.outside_linearlayout_up);
		outside_linearlayout_down = (LinearLayout) findViewById(R.id.outside_linearlayout_down);
		select_condition_ok = (Button) findViewById(R.id.select_condition_ok);
		select_condition_cancle = (Button) findViewById(R.id.select_condition_cancle);
		select_type_title = (TextView) findViewById(R.id.select_type_title);
		add_new_business_info = (TextView) findViewById(R.id.add_new_business_info);

		if (BaseUtils.IsNotEmpty(title))
		{
			select_type_title.setText("" + title);
		}

		// An empty list keeps the adapter and the OK loop working on non-null data.
		if (dataList == null)
		{
			dataList = new ArrayList<BusinessInfomation>();
		}

		select_type_listview = (ListView) findViewById(R.id.select_type_listview);
		// For example, a screen 1920 px high gives a list 640 px high.
		int height = resources.getDisplayMetrics().heightPixels / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

		select_type_listview.setLayoutParams(lp);

		selectTypeListAdapter = new SelectTypeListAdapter(mActivity, dataList);

		select_type_listview.setAdapter(selectTypeListAdapter);

		add_new_business_info.setOnClickListener(onClickListener);
		outside_linearlayout_up.setOnClickListener(onClickListener);
		outside_linearlayout_down.setOnClickListener(onClickListener);
		select_condition_ok.setOnClickListener(onClickListener);
		select_condition_cancle.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.outside_linearlayout_up:
			case R.id.outside_linearlayout_down:
			case R.id.select_condition_cancle:
				finish();
				break;
			case R.id.add_new_business_info:
				// Only a user with user info is sent on; is_seller 2 opens the form as
				// non-company, any other value as company, set before the launch. Either way this
				// screen closes.
				if (applicationRealConvenient.getUserInfo() != null)
				{
					if (applicationRealConvenient.getUserInfo().is_seller == 2)
					{
						PrefectBusinessInfoActivity.isCompany = false;
					} else
					{
						PrefectBusinessInfoActivity.isCompany = true;
					}

					goActivity(PrefectBusinessInfoActivity.class);
				}
				finish();
				break;
			case R.id.select_condition_ok:

				Intent intent = new Intent();
				// Each selected entry is checked: status 1 or 2 is returned, 0 only gets a
				// not-yet-reviewed notice, and other values or no selection leave the screen open.
				// finish() does not stop the loop and each setResult replaces the one before, so
				// with several returnable selections the last one is returned.
				if (dataList != null && dataList.size() > 0)
				{
					for (int i = 0; i < dataList.size(); i++)
					{
						if (dataList.get(i).selected)
						{
							if (dataList.get(i).status == 1 || dataList.get(i).status == 2)
							{
								intent.putExtra("DATA", (Serializable) dataList.get(i));
								setResult(REQUEST_CODE_RESULT, intent);

								finish();
							} else if (dataList.get(i).status == 0)
							{
								C.showToast(mActivity, dataList.get(i).companyname + "还未审核，请耐心等待...");
							}
						}
					}
				}

				break;
			default:
				break;
			}
		}
	};
}
