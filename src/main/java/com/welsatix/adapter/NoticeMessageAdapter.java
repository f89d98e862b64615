/*
 * Binds a list of NoticeMessage entries to list rows, reusing each inflated row through a
 * ViewHolder stored in the row's tag. getView fills four parts of each row: the order type label,
 * the phone line, the order id and the status icon. Clicking the phone line opens a confirmation
 * dialog, and only the OK button dials the number. The adapter keeps the caller's list by
 * reference, so the owner changes that list and then calls notifyDataSetChanged to redraw.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatix.entity.NoticeMessage;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class NoticeMessageAdapter extends BaseAdapter {

	private Activity mActivity = null;

	/**
	 * Held by reference, not copied, so additions and clears made by the owning fragment become
	 * visible to getCount and getView.
	 */
	private ArrayList<NoticeMessage> dataList = null;

	/**
	 * Cached once in the constructor so getView can look up label strings without asking the
	 * activity each time.
	 */
	private Resources resource = null;

	public NoticeMessageAdapter(Activity context,
			ArrayList<NoticeMessage> dataList) {
		super();
		this.mActivity = context;
		this.dataList = dataList;
		resource = context.getResources();
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null; otherwise the entry at position is returned.
		return dataList != null && dataList.size() > 0 ? (dataList
				.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when the list offers no recycled view. A recycled row already
		// carries its ViewHolder in the tag, so findViewById runs once per row and not on every
		// bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.notice_item_view, null);
			viewHolder.notice_message_logo = (ImageView) convertView
					.findViewById(R.id.notice_item_iv);
			viewHolder.notice_message_phone = (TextView) convertView
					.findViewById(R.id.notice_item_telephone);
			viewHolder.notice_mseeage_order_id = (TextView) convertView
					.findViewById(R.id.notice_item_order_id);
			viewHolder.notice_message_order_type = (TextView) convertView
					.findViewById(R.id.notice_item_order_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeMessage entity = (NoticeMessage) getItem(position);
		// Type 1 and type 2 each append their own label to the notice_order_type string, and type
		// 0 appends a no-type label.
		if (entity.type != 0) {
			viewHolder.notice_message_order_type.setVisibility(View.VISIBLE);
			if (entity.type == 1) {
				viewHolder.notice_message_order_type.setText(resource
						.getString(R.string.notice_order_type) + "用户订单");
			} else if (entity.type == 2) {
				viewHolder.notice_message_order_type.setText(resource
						.getString(R.string.notice_order_type) + "商家订单");
			}
		} else {
			viewHolder.notice_message_order_type.setText(resource
					.getString(R.string.notice_order_type) + "无类型");
		}

		// A telephone of "0" marks an entry with no number, and its phone line is hidden.
		// Otherwise the number follows the label in bold blue through Html.fromHtml, and type 2
		// uses the customer telephone label.
		if (!"0".equals(entity.telephone)) {
			viewHolder.notice_message_phone.setVisibility(View.VISIBLE);
			String str = "";
			if (entity.type == 2) {
				str = resource
						.getString(R.string.notice_customer_telephone)
						+ "<font color='blue'><b>"
						+ entity.telephone;
			} else {
				str = resource.getString(R.string.notice_telephone)
						+ "<font color='blue'><b>" + entity.telephone;
			}
			viewHolder.notice_message_phone.setText(Html.fromHtml(str));
			// The listener keeps the position rather than the entity, so the number is read from
			// dataList again when the dialog is confirmed.
			viewHolder.notice_message_phone
					.setOnClickListener(new ViewOnclickListener(position));
		} else {
			viewHolder.notice_message_phone.setVisibility(View.GONE);
		}
		// The same "0" value marks a missing order id, which hides that line.
		if (!"0".equals(entity.order_id)) {
			viewHolder.notice_mseeage_order_id.setVisibility(View.VISIBLE);
			viewHolder.notice_mseeage_order_id.setText(resource
					.getString(R.string.notice_order_id) + entity.order_id);
		} else {
			viewHolder.notice_mseeage_order_id.setVisibility(View.GONE);
		}
		// Status 1 shows the new_information icon, and every other status shows the plain
		// information icon.
		if (entity.status == 1) {
			viewHolder.notice_message_logo
					.setImageResource(R.drawable.new_information);
		} else {
			viewHolder.notice_message_logo
					.setImageResource(R.drawable.information);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row is rebound without searching its view tree
	 * again.
	 */
	static class ViewHolder {
		public ImageView notice_message_logo = null;
		public TextView notice_message_title = null;
		public TextView notice_mseeage_order_id = null;
		public TextView notice_message_phone = null;
		public TextView notice_message_order_type = null;
	}

	/**
	 * Shows a cancel/confirm dialog for the entry at pos and dials only on confirm.
	 */
	class ViewOnclickListener implements View.OnClickListener {
		int pos;

		public ViewOnclickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			if (dataList.get(pos) != null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
				alert.setTitle("提示");
				alert.setMessage("你确定要拨打此号码吗?");
				alert.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alert.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 打电话
								if (BaseUtils.IsNotEmpty(dataList.get(pos).telephone)) {
									// The number is turned into a String by concatenation before
									// BaseUtils.callTelephone is given it.
									BaseUtils.callTelephone(
											"" + dataList.get(pos).telephone,
											mActivity);
								}
								// The dialog closes on confirm whether or not a number was
								// present.
								dialog.dismiss();
							}
						}).create().show();
			}
		}
	}

}
