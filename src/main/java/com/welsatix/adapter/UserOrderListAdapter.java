/*
 * Renders one row per user order and turns each order's numeric status into the action button's
 * label, enabled state, background and click handler. getView reuses or inflates a row, fills the
 * money, time, category and remark fields, then branches on whether the list belongs to a seller
 * or a customer; for customers, status 8 also depends on orderTypeId. Each click listener stores
 * only its row position and, when clicked, reads the order from dataList again and calls a method
 * on the static UserOrderListActivity.instance. setData swaps the whole list and redraws the rows.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsatix.common.ViewHolder;
import com.welsatix.constant.C;
import com.welsatix.entity.UserOrder;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;
import com.solnotor.android.utils.TimeConversion;

import java.util.ArrayList;

public class UserOrderListAdapter extends ABaseAdapter<UserOrder>{

	/**
	 * isSeller selects the seller branch of getView and onClick. The id becomes orderTypeId, which
	 * only affects customer rows in status 8: 0 and 2 lead to refund or cancel, and 3 leads to a
	 * supplementary payment on click.
	 */
	public UserOrderListAdapter(Activity mActivity,
			ArrayList<UserOrder> dataList,boolean isSeller,int id) {
		super(mActivity, dataList);
		this.isSeller = isSeller;
		orderTypeId = id;
	}
	/**
	 * Field initializers run before the constructor body, so these defaults never override the
	 * constructor's arguments.
	 */
	private boolean isSeller = false;
	private int orderTypeId = 0;
	/**
	 * The list reference is replaced, not copied. Listeners look the order up by position in
	 * whatever dataList holds at click time.
	 */
	public void setData(ArrayList<UserOrder> list){
    	this.dataList = list;
    	notifyDataSetChanged();
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still carries the visibility, text and enabled state from its last bind,
		// which is why every branch below sets them again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_order_list_item_view,
					null);
		}
		TextView user_order_create_id = ViewHolder.get(convertView, R.id.user_order_create_id);
		TextView user_order_create_time = ViewHolder.get(convertView, R.id.user_order_create_time);
		TextView user_order_start_time = ViewHolder.get(convertView, R.id.user_order_start_time);
		TextView user_order_category = ViewHolder.get(convertView, R.id.user_order_category);
		TextView user_order_remark = ViewHolder.get(convertView, R.id.user_order_remark);
		TextView user_order_cancle_reason_content = ViewHolder.get(convertView, R.id.user_order_cancle_reason_content);
		TextView user_order_cancle_time = ViewHolder.get(convertView, R.id.user_order_cancle_time);
		TextView user_order_status = ViewHolder.get(convertView, R.id.user_order_status);
		TextView user_order_cancle = ViewHolder.get(convertView, R.id.user_order_cancle);
		TextView user_supped_money = ViewHolder.get(convertView, R.id.user_order_supp_money);
		TextView user_already_pay_subscribe_money = ViewHolder.get(convertView, R.id.user_order_subscribe_money);
		TextView user_order_pay_subscribe = ViewHolder.get(convertView, R.id.user_order_pay_subscribe);
		// The row is reset to hidden on every bind because a recycled row may have shown this
		// button for a status-12 order.
		user_order_pay_subscribe.setVisibility(View.INVISIBLE);
		UserOrder entity = (UserOrder)getItem(position);
		if (entity!=null) {
			// Amounts show only when positive. Otherwise the view is hidden and its text reset to
			// the bare label, so a recycled row keeps no old amount.
			if(entity.pay_money > 0){
				user_supped_money.setText(resources.getString(R.string.user_order_supped_money) + entity.pay_money);
				user_supped_money.setVisibility(View.VISIBLE);
			}else{
				user_supped_money.setVisibility(View.GONE);
				user_supped_money.setText(resources.getString(R.string.user_order_supped_money));
			}
			if(entity.subscription_money > 0){
				user_already_pay_subscribe_money.setVisibility(View.VISIBLE);
				user_already_pay_subscribe_money.setText(resources.getString(R.string.user_order_already_subscribe_money) + entity.subscription_money);
			}else{
				user_already_pay_subscribe_money.setVisibility(View.GONE);
				user_already_pay_subscribe_money.setText(resources.getString(R.string.user_order_already_subscribe_money));
			}
			
			// Appending "" turns the value into a string, so setText receives text and not a
			// resource id.
			user_order_create_id.setText(entity.id+"");
			user_order_create_time.setText(TimeConversion.timeStampToTime(entity.ctime, "yyyy-MM-dd HH:mm:ss") + "");
			user_order_start_time.setText(entity.start_time +"");
			// Category names are joined with "、"; names A, B and C become "A、B、C". When the list
			// is null or empty, the text is cleared.
			if(entity.order_category_info!=null&&entity.order_category_info.size()>0){
				String catgory_str = entity.order_category_info.get(0).name+"";
				for (int i = 1; i < entity.order_category_info.size(); i++) {
					catgory_str+="、"+entity.order_category_info.get(i).name+"";
				}
				user_order_category.setText(catgory_str +"");
			}else{
				user_order_category.setText("");
			}
			user_order_remark.setText(entity.remark +"");
			user_order_status.setText(resources.getString(R.string.user_order_status)+"");
			// Status is 1-based: status 1 reads index 0 of C.ORDER_STATUS, so status must lie
			// between 1 and the array length. Most branches below overwrite this label.
			user_order_cancle.setText(C.ORDER_STATUS[entity.status-1]+"");
			// Hidden by default; only a customer row in status 6 shows the cancel reason and time.
			user_order_cancle_reason_content.setVisibility(View.GONE);
			user_order_cancle_time.setVisibility(View.GONE);
			//如果是商户的订单，需要根据不同状态显示样式
			if(isSeller){
				if(entity.status == 8){
					// When the finish amount is zero or less, the seller can set a supplementary
					// amount. Otherwise a supplementary payment is already in progress and the
					// button is disabled.
					if((Float)dataList.get(position).getFinish_money()<=0){
						user_order_cancle.setEnabled(true);
						user_order_cancle.setText(resources.getString(R.string.user_order_set_supp_money)+"");
						user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
						user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
					}else{
						user_order_cancle.setText("补款中");
						user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.gray_corner_bg));
						user_order_cancle.setEnabled(false);
					}
				}else{
					//不可点击
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.gray_corner_bg));
					user_order_cancle.setEnabled(false);
				}
			}else{
				//根据订单状态绑定对应按钮点击事件，以及切换对应按钮样式
				//已生成状态顾客可以取消订单
				user_order_cancle.setEnabled(true);
				if(entity.status==1){
					user_order_cancle.setText(resources.getString(R.string.user_order_cancle)+"");
					user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
					//可点击
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
				}else if(entity.status==4||entity.status==2||entity.status==3){
					//可以取消并退还定金
					//可点击
					if(entity.subscription_money > 0){
						user_order_cancle.setText(resources.getString(R.string.user_order_refound_money)+"");
					}else{
						user_order_cancle.setText(resources.getString(R.string.user_order_cancle)+"");
					}
					user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
				}else if(entity.status==5||entity.status==7){
					//已完成，不可点击
					user_order_cancle.setEnabled(false);
					user_order_cancle.setText(resources.getString(R.string.user_order_finish)+"");
					user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.gray_corner_bg));
				}else if(entity.status==6){
					//已取消
					//不可点击
					user_order_cancle.setEnabled(false);
					// Status 6 shows the cancel reason and the cancel time, formatted the same way
					// as the creation time.
					user_order_cancle_reason_content.setVisibility(View.VISIBLE);
					user_order_cancle_time.setVisibility(View.VISIBLE);
					//不可点击
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.gray_corner_bg));
					user_order_cancle_reason_content.setText(resources.getString(R.string.user_order_cancle_reason_content)+entity.cancel_reason);
					user_order_cancle_time.setText(resources.getString(R.string.user_order_cancle_time)+TimeConversion.timeStampToTime(entity.cancel_time, "yyyy-MM-dd HH:mm:ss"));
				}else if(entity.status==8){
					//待补款状态
					user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
					// Lists 0 and 2 offer refund or cancel for status 8. Any other orderTypeId
					// shows the supplementary-payment label, and onClick only acts on it when
					// orderTypeId is 3.
					if(orderTypeId==0){
						//全部订单，如果有定金，显示退款，没有，显示取消订单
						if(entity.subscription_money > 0)
							user_order_cancle.setText(resources.getString(R.string.user_order_refound_money)+"");
						else
							user_order_cancle.setText(resources.getString(R.string.user_order_cancle)+"");
					}else if(orderTypeId==2){
						if(entity.subscription_money > 0)
							user_order_cancle.setText(resources.getString(R.string.user_order_refound_money)+"");
						else
							user_order_cancle.setText(resources.getString(R.string.user_order_cancle)+"");
					}else{
						//待补款订单，显示补款
						user_order_cancle.setText(resources.getString(R.string.user_order_supp_money)+"");
					}
				}else if(entity.status==9){//待评价
					user_order_cancle.setEnabled(true);
					user_order_cancle.setText(resources.getString(R.string.user_order_evaluate)+"");
					user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
					//可点击
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
				}else if(entity.status==12){
					// The pay-deposit button appears only when the customer has paid no deposit
					// and the seller has set one; for example 0 paid and 50 required shows it. The
					// cancel button stays available next to it.
					if (entity.subscription_money <= 0 && entity.seller_subscription_money > 0) {
						user_order_pay_subscribe.setVisibility(View.VISIBLE);
						user_order_pay_subscribe.setOnClickListener(new ViewOnclickListener(position));
						user_order_pay_subscribe.setText(resources.getString(R.string.user_order_pay_subscribe));
						user_order_pay_subscribe.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
					} else {
						user_order_pay_subscribe.setVisibility(View.INVISIBLE);
					}
					user_order_cancle.setText(resources.getString(R.string.user_order_cancle)+"");
					user_order_cancle.setOnClickListener(new ViewOnclickListener(position));
					//可点击
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.orange_corner_bg));
				}else{
					//不可点击
					user_order_cancle.setEnabled(false);
					// Any status not handled above leaves a disabled gray button that keeps the
					// ORDER_STATUS label.
					user_order_cancle.setBackgroundDrawable(resources.getDrawable(R.drawable.gray_corner_bg));
				}
			}
			
		}
		return convertView;
	}

	
	/**
	 * One instance serves a single button in a single row. onClick picks the action from the
	 * clicked view's id, so the same class handles both the cancel button and the pay-deposit
	 * button.
	 */
	class ViewOnclickListener implements View.OnClickListener {
		int pos = 0;
		
		public ViewOnclickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_order_pay_subscribe: {
				// 付定金
				UserOrderListActivity.instance.subscribePay(dataList.get(pos));
			}
				break;
			case R.id.user_order_cancle: {
				// The order at pos may be null, and no action is taken for it.
				if (dataList.get(pos) == null) {
					return;
				}
				
				// The activity performs every action, so the click is ignored while no instance is
				// set.
				if(UserOrderListActivity.instance==null){
					return;
				}
				
				// These branches mirror the labels chosen in getView, so each label leads to the
				// matching action.
				if(isSeller){
					//如果是商户
					if(dataList.get(pos).status == 8){
						// The seller path reaches here only from an enabled status-8 button whose
						// finish amount was zero or less at bind time.
						UserOrderListActivity.instance.payThisOrder(dataList.get(pos),false,true);
					}
				}else{
					//如果是顾客
					if(dataList.get(pos).status==1){
						//已生成状态时，取消
						UserOrderListActivity.instance.cancleThisOrder(dataList.get(pos).id+"");
					}else if(dataList.get(pos).status==2||dataList.get(pos).status==3||dataList.get(pos).status==4){
						//有定金时退款，否则取消
						if(dataList.get(pos).subscription_money>0){
							// The same refund-or-cancel rule as in getView: a positive
							// subscription_money means refund, otherwise cancel by id.
							UserOrderListActivity.instance.refoundThisOrder(dataList.get(pos));
						}else{
							UserOrderListActivity.instance.cancleThisOrder(dataList.get(pos).id+"");
						}
					}else if(dataList.get(pos).status==9){
						//待评价状态，确认交易
						UserOrderListActivity.instance.sureThisOrder(dataList.get(pos));
					}else if(dataList.get(pos).status==8){
						//待补款,全部订单中取消，已订定金，执行退款，
						if(orderTypeId==0){
							if(dataList.get(pos).subscription_money > 0){
								UserOrderListActivity.instance.refoundThisOrder(dataList.get(pos));
							}else{
								UserOrderListActivity.instance.cancleThisOrder(dataList.get(pos).id+"");
							}
						}else if(orderTypeId==2){
							if(dataList.get(pos).subscription_money > 0){
								UserOrderListActivity.instance.refoundThisOrder(dataList.get(pos));
							}else{
								UserOrderListActivity.instance.cancleThisOrder(dataList.get(pos).id+"");
							}
						}else if(orderTypeId==3){
							// The customer-side supplementary payment passes false as the last
							// argument, where the seller path passes true.
							UserOrderListActivity.instance.payThisOrder(dataList.get(pos),false,false);
						}
					}else if(dataList.get(pos).status==12){
						//执行取消订单操作
						UserOrderListActivity.instance.cancleThisOrder(dataList.get(pos).id+"");
					}
				}
			}
				break;
			// Clicks from any other view id are ignored.
			default:
				break;
			}
		}
	}
}
