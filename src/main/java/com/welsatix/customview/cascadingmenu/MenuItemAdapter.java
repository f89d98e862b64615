/*
 * Binds MenuItem names to rows for one column of the cascading menu. The selection is stored as
 * the selected item's name, not its index, and each bind marks a row selected when its name
 * matches. A MyClick attached to each row's text view first updates the selection, then calls the
 * registered OnItemClickListener.
 */
package com.welsatix.customview.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatix.realconvenient.R;

import java.util.List;

/**
 * 适配器
 */
public class MenuItemAdapter extends BaseAdapter {

	public interface OnItemClickListener {
		public void onItemClick(View view, int pos);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	/**
	 * Holds the row position from bind time. getView attaches a new instance on every bind, so
	 * recycled views report their current position.
	 */
	class MyClick implements View.OnClickListener {
		private int pos = 0;

		public MyClick(int idx) {
			pos = idx;
		}

		@Override
		public void onClick(View v) {
			setSelectedPosition(pos);

			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, pos);
			}
		}

	}

	public class ViewHolder {
		public TextView item_left_text;
		public View item_left_cusor;
	}

	private List<? extends MenuItem> mListData;
	private Context mContext = null;
	private int selectColor;
	private LayoutInflater layoutInflater = null;
	private float textSize;
	/**
	 * Matched by name in getView, so when two items share a name, both rows show as selected.
	 */
	private String selectedText = "";
	private int pressColor = Color.parseColor("#FFFFFF");
	private int normalColor = Color.parseColor("#F5F5F5");

	private ListViewType viewType;

	public MenuItemAdapter(Context c, List<? extends MenuItem> listData,
			int selectColor, ListViewType type) {
		mContext = c;
		layoutInflater = LayoutInflater.from(mContext);
		this.mListData = listData;
		this.selectColor = selectColor;
		this.viewType = type;
	}

	public void setTextSize(float tSize) {
		this.textSize = tSize;
	}

	public void setSelectedPosition(int pos) {
		// A position at or beyond the list size leaves the selection unchanged. A negative
		// position reaches List.get and throws.
		if (mListData != null && pos < mListData.size()) {
			selectedText = mListData.get(pos).getName();
			notifyDataSetChanged();
		}
	}

	/**
	 * Same rule without a redraw; CascadingMenuView calls it before setAdapter.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		if (mListData != null && pos < mListData.size()) {
			selectedText = mListData.get(pos).getName();
		}
	}

	@Override
	public View getView(int pos, View view, ViewGroup p) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.mx_show_drop_list_item_view,
					null);
			holder.item_left_cusor = view.findViewById(R.id.item_left_cusor);
			holder.item_left_text = (TextView) view
					.findViewById(R.id.item_left_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String mString = "";
		if (mListData != null && pos < mListData.size()) {
			mString = mListData.get(pos).getName();
		}

		// A name containing this marker text is shown as only the marker. setTextSize is skipped,
		// so the row keeps whatever size its view last had.
		if (null != mString && mString.contains("不限")) {
			holder.item_left_text.setText("不限");
		} else {
			holder.item_left_text.setText(mString);
			holder.item_left_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					textSize);
		}

		if (selectedText != null && selectedText.equals(mString)) {
			holder.item_left_text.setTextColor(selectColor);

			// LEFT shows the selected row with a pressColor text background and a selectColor
			// cursor, and other rows fully in normalColor. RIGHT keeps a pressColor text
			// background and only switches the cursor: normalColor when selected, pressColor
			// otherwise.
			if (viewType == ListViewType.LEFT) {
				holder.item_left_text.setBackgroundColor(pressColor);
				holder.item_left_cusor.setBackgroundColor(selectColor);
			} else {
				holder.item_left_text.setBackgroundColor(pressColor);
				holder.item_left_cusor.setBackgroundColor(normalColor);
			}
		} else {
			holder.item_left_text.setTextColor(Color.BLACK);

			if (viewType == ListViewType.LEFT) {
				holder.item_left_cusor.setBackgroundColor(normalColor);
				holder.item_left_text.setBackgroundColor(normalColor);
			} else {
				holder.item_left_text.setBackgroundColor(pressColor);
				holder.item_left_cusor.setBackgroundColor(pressColor);
			}
		}
		// A 20 px left padding is set on every bind.
		holder.item_left_text.setPadding(20, 0, 0, 0);
		holder.item_left_text.setOnClickListener(new MyClick(pos));
		return view;
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mListData.get(pos);
	}

	@Override
	public long getItemId(int id) {
		// Every id is 0, so ids cannot tell rows apart.
		return 0;
	}
}
