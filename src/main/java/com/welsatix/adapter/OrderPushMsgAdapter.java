/*
 * Lists push notices, one row per PushMsgInfo, filling each inflated row with an id label, the
 * message text, the time and an optional order-type label. The type passed to the constructor
 * stays fixed for the adapter's life and only picks which id prefix the rows use. Rows are
 * recycled through a ViewHolder stored as the view's tag, so each bind must set every field it
 * changes.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsatix.entity.PushMsgInfo;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

/**
 * 订单推送消息
 */
public class OrderPushMsgAdapter extends BaseAdapter {
	private Activity mActivity = null;
	private ArrayList<PushMsgInfo> dataList = null;
	private Resources resource = null;
	private int mType = 1;// 4 shows the info id label, others the order id label

	public OrderPushMsgAdapter(Activity mActivity,
			ArrayList<PushMsgInfo> dataList, int type) {
		this.mActivity = mActivity;
		this.dataList = dataList;
		this.mType = type;
		// Resources are taken once from the activity for the string lookups done in getView.
		resource = mActivity.getResources();
	}

	@Override
	public int getCount() {

		return (dataList != null) ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null on an empty list; getView casts and dereferences this result, which holds
		// only for positions below getCount.
		return ((dataList != null && dataList.size() > 0) ? dataList
				.get(position) : null);
	}

	@Override
	public long getItemId(int item) {

		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.notice_item_view, null);
			viewHolder.notice_message_logo = (TextView) convertView
					.findViewById(R.id.pushmsg_notice_item_iv);

			viewHolder.notice_message_time = (TextView) convertView
					.findViewById(R.id.pushmsg_notice_item_time);
			viewHolder.notice_message_msg = (TextView) convertView
					.findViewById(R.id.pushmsg_notice_item_msg);
			viewHolder.notice_mseeage_order_id = (TextView) convertView
					.findViewById(R.id.pushmsg_notice_item_order_id);
			viewHolder.notice_message_order_type = (TextView) convertView
					.findViewById(R.id.pushmsg_notice_item_order_type);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PushMsgInfo entity = (PushMsgInfo) getItem(position);
		// Example: with type 4 and up_kid 57, the row shows the notice_info_id string followed
		// directly by 57; any other type uses notice_order_id in the same way.
		if (mType == 4) {

			viewHolder.notice_mseeage_order_id.setText(resource
					.getString(R.string.notice_info_id) + entity.getUp_kid());
		} else {
			viewHolder.notice_mseeage_order_id.setText(resource
					.getString(R.string.notice_order_id)
					+ entity.getUp_kid());
		}

		viewHolder.notice_message_msg.setText(entity.getUp_content());
		viewHolder.notice_message_time.setText(entity.getUp_ctime());
		// The label is shown only for status 1 with up_type 1; every other item hides it.
		if (entity.getUp_status() == 1 || entity.getUp_type() == 2) {
			// An up_type of 2 passes the outer test but still reaches the GONE branch here, so
			// this inner check is what limits the label to up_type 1.
			if (entity.getUp_type() == 1) {
				viewHolder.notice_message_order_type.setVisibility(View.VISIBLE);
				viewHolder.notice_message_order_type.setText(resource
						.getString(R.string.customerorder));

			} else {
				viewHolder.notice_message_order_type.setVisibility(View.GONE);
			}
		} else {
			// Visibility is reset on every path because a recycled row may still show the label
			// from an earlier item.
			viewHolder.notice_message_order_type.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the five row views, looked up once per inflated row.
	 */
	static class ViewHolder {
		public TextView notice_message_logo = null; // 标识

		// 订单号
		public TextView notice_mseeage_order_id = null;

		// 时间
		public TextView notice_message_time = null;
		// 业务,收益
		public TextView notice_message_order_type = null;
		// 消息内容
		public TextView notice_message_msg = null;
	}

}
