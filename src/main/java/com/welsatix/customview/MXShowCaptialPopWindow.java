/*
 * Full-screen popup that lists places for selection, with a list panel on top and a shaded view
 * filling the space below it. Tapping a row marks that place selected, refreshes the list, reports
 * its position through OnSelectCaptial.getSelected and dismisses the popup. Tapping the shade also
 * dismisses it. Every call to dismiss ends by calling OnSelectCaptial.close, so a selection
 * produces getSelected followed by close.
 */
package com.welsatix.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welsatix.adapter.MXProvinceAdapter;
import com.welsatix.entity.Place;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class MXShowCaptialPopWindow extends PopupWindow {
	private Context context = null;
	private ListView listView = null;
	private ArrayList<Place> dataList = null;
	private MXProvinceAdapter capitalAdapter = null;
	private View contentView;
	private View shadowView;
	private LinearLayout mainView;
	private OnSelectCaptial onSelectCaptial = null;
	public static int screenWidth;
	public static int screenHeight;

	public MXShowCaptialPopWindow(Activity context,
			ArrayList<Place> capitalList) {
		this.context = context;

		dataList = capitalList;

		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mx_area_select_show_province_view, null);
		
		mainView = new LinearLayout(context);
		mainView.setOrientation(LinearLayout.VERTICAL);
		mainView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		shadowView = new View(context);

		listView = (ListView) contentView
				.findViewById(R.id.mx_area_select_show_province_listview);
		capitalAdapter = new MXProvinceAdapter(context, dataList);
		listView.setAdapter(capitalAdapter);

		// initPopuWindow uses contentView, shadowView and mainView, so it has to run after all
		// three are created above.
		initPopuWindow();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag is set and the list refreshed before the callback, so a listener
				// reading the list already sees the new flag.
				dataList.get(position).isSelected = true;
				capitalAdapter.notifyDataSetChanged();
				if (onSelectCaptial != null) {
					onSelectCaptial.getSelected(position);

				}
				dismiss();
			}

		});
	}

	public void setOnSelectCaptial(OnSelectCaptial onSelectCaptial) {
		this.onSelectCaptial = onSelectCaptial;
	}

	private void initPopuWindow() {
		// List height is the screen height minus 105dp minus the status bar height; the shade,
		// filling the vertical layout after it, takes whatever remains at the bottom.
		int pH = (context.getResources().getDisplayMetrics().heightPixels)
				- BaseUtils.dipToPx(context, 105) -BaseUtils.getStatusBarHeight(context);

		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, pH));
		shadowView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		shadowView.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.shadow));
		mainView.addView(contentView);
		mainView.addView(shadowView);

		setContentView(mainView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(88000000);
		setBackgroundDrawable(dw);

		shadowView.setOnClickListener(onClickListener);

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Receives the chosen row position, then a close notice each time the popup is dismissed.
	 */
	public interface OnSelectCaptial {
		void getSelected(int position);

		void close();
	}

	@Override
	public void dismiss() {
		// close is sent only after the popup has been dismissed, on every path that calls dismiss.
		super.dismiss();

		if (onSelectCaptial != null) {
			onSelectCaptial.close();
		}
	}

}
