/*
 * Grid of image thumbnails laid out as one horizontal row, each with an optional delete icon.
 * setAdapter stores the path list and the delete flag, resizes the grid to one 81dp column per
 * path, and either creates the inner adapter or refreshes it. The inner adapter loads each
 * non-empty path through FinalBitmap. When a delete icon is tapped, the adapter only reports that
 * path to DeleteImagePathListener; removing the path and calling setAdapter again is left to the
 * listener.
 */
package com.welsatix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.utils.R;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyCamreaGridView extends GridView {
	private Context context;
	private CamreaImgListAdapter adapter;
	private ArrayList<String> imageList;
	/**
	 * Column width in dp; initView converts it to pixels.
	 */
	private int columnWidth = 80;
	/**
	 * The adapter reads this on every bind, so a new value takes effect on the next refresh.
	 */
	private boolean isDelete = true;

	private DeleteImagePathListener deleteImagePathListener = null;

	/**
	 * 设置deleteImagePath
	 * 
	 * @param deleteImagePathListener
	 */
	public void setDeleteImagePathListener(
			DeleteImagePathListener deleteImagePathListener) {
		this.deleteImagePathListener = deleteImagePathListener;
	}

	public MyCamreaGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, columnWidth);
	}

	/**
	 * Constructor for callers that choose the column width in dp instead of the 80dp default.
	 */
	public MyCamreaGridView(Context context, int columnwidth) {
		super(context);
		initView(context, columnwidth);
	}

	public MyCamreaGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, columnWidth);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context, int columnwidth) {
		columnWidth = columnwidth;
		setColumnWidth(BaseUtils.dipToPx(context, columnwidth));
		this.context = context;
		// A single column until setParams resets the count to the number of images.
		setNumColumns(1);
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		// These spacings are raw pixels, not dp.
		setHorizontalSpacing(5);
		setVerticalSpacing(-1);
		setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
	}

	/**
	 * 设置显示数据
	 */
	public void setAdapter(ArrayList<String> imageList, boolean isDelete) {
		this.imageList = imageList;
		this.isDelete = isDelete;
		setParams();
		// The adapter is built once around the first list passed in; later calls only refresh it,
		// so it keeps reading that first list while width and column count follow the newest one.
		if (adapter == null) {
			adapter = new CamreaImgListAdapter(context, imageList);
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置参数
	 */
	private void setParams() {
		// Requires layout params to be set, as they are once the grid sits in a parent.
		ViewGroup.LayoutParams params = getLayoutParams();
		// Each image gets 81dp and its own column, which keeps every thumbnail on one row; three
		// images give 243dp and three columns.
		params.width = BaseUtils.dipToPx(context, 81)
				* imageList.size();
		setNumColumns(imageList.size());
		this.setLayoutParams(params);
		invalidate();
	}

	class CamreaImgListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> imageList;

		private Context mActivity;

		public CamreaImgListAdapter(Context context,
				ArrayList<String> imageList) {
			super();
			this.imageList = imageList;
			this.inflater = LayoutInflater.from(context);
			this.mActivity = context;
		}

		@Override
		public int getCount() {
			return imageList != null ? imageList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						com.welsatix.realconvenient.R.layout.camrea_list_img_item, null);
				viewHolder.camrea_imgview = (ImageView) convertView
						.findViewById(com.welsatix.realconvenient.R.id.camrea_imgview);
				viewHolder.delete_imgview = (ImageView) convertView
						.findViewById(com.welsatix.realconvenient.R.id.delete_imgview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (BaseUtils.IsNotEmpty(imageList.get(position))) {
				FinalBitmap.create(mActivity).display(
						viewHolder.camrea_imgview,
						"" + imageList.get(position));
			}

			// INVISIBLE keeps the icon's space, and disabling it also stops it from firing clicks.
			if (isDelete) {
				viewHolder.delete_imgview.setVisibility(View.VISIBLE);
				viewHolder.delete_imgview.setEnabled(true);
			} else {
				viewHolder.delete_imgview.setVisibility(View.INVISIBLE);
				viewHolder.delete_imgview.setEnabled(false);
			}

			viewHolder.delete_imgview.setOnClickListener(new DeleteImgClick(
					position));
			return convertView;
		}

		class DeleteImgClick implements View.OnClickListener {
			private int position;

			public DeleteImgClick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case com.welsatix.realconvenient.R.id.delete_imgview:
					if (deleteImagePathListener != null) {
						deleteImagePathListener
								.deletePath(imageList.get(position));
					}
					break;
				}
			}

		}

		class ViewHolder {
			public ImageView camrea_imgview = null;
			public ImageView delete_imgview = null;
		}
	}

	public interface DeleteImagePathListener {
		void deletePath(String path);
	}

}
