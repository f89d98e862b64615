/*
 * Lists coupons with their amount and validity period. In selection mode each row adds a checkbox,
 * and at most one coupon can be chosen. The isSelect flag on each CouponInfo holds the selection.
 * Clicks update those flags, report the pick to the optional CouponSelectCallBack set through
 * setSelectCallback, and redraw the list.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welsatix.callbackinterface.CouponSelectCallBack;
import com.welsatix.entity.CouponInfo;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

public class CouponAdapter extends ABaseAdapter<CouponInfo>{

	private boolean isSelectCoupon = false;
	private CouponSelectCallBack callback;
	public CouponAdapter(Activity mActivity, ArrayList<CouponInfo> dataList,boolean isSelectCoupon) {
		super(mActivity, dataList);
		this.isSelectCoupon = isSelectCoupon;
	}

	public void setSelectCallback(CouponSelectCallBack callback){
		this.callback = callback;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.finance_coupon_item_view, null);
			vh = new ViewHolder();
			vh.money = (TextView) convertView.findViewById(R.id.financial_redpackge_money);
			vh.date = (TextView) convertView.findViewById(R.id.financial_redpackge_date);
			vh.selectCoupon = (CheckBox) convertView.findViewById(R.id.financial_redpackge_selectcoupon);
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The HTML break puts the dates on a line below the label.
		String dateText = "有效期：<br>"+dataList.get(position).start_time+" ~ "+dataList.get(position).end_time;
		vh.date.setText(Html.fromHtml(dateText));
		
		/*设置优惠券上数字的字体*/
		Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(),"fonts/impact.ttf");
		vh.money.setTypeface(typeface);
		// The int cast drops the fraction, so 12.9 shows as "12元".
		vh.money.setText((int) dataList.get(position).money +"元");
		
		if(isSelectCoupon){
			vh.selectCoupon.setVisibility(View.VISIBLE);
			vh.selectCoupon.setOnClickListener(new ViewClickListener(position, vh.selectCoupon));
		}else{
			vh.selectCoupon.setVisibility(View.GONE);
		}
		
		// The checked state is restored from isSelect on every bind, because a recycled row keeps
		// its old checkbox state.
		if(dataList.get(position).isSelect){
			vh.selectCoupon.setChecked(true);
		}else{
			vh.selectCoupon.setChecked(false);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView money;
		CheckBox selectCoupon;
	}
	
	class ViewClickListener implements View.OnClickListener{
		int pos;
		CheckBox check;
		public ViewClickListener(int pos,CheckBox cb) {
			this.pos = pos;
			this.check = cb;
		}

		@Override
		public void onClick(View v) {
			if(dataList.get(pos)!=null){
				// All flags are cleared first, so at most one coupon stays selected.
				for (int i = 0; i < dataList.size(); i++) {
					dataList.get(i).isSelect = false;
				}
				// A CheckBox toggles before its click listener runs, so isChecked is already the
				// new state. Checked selects this coupon and reports it; unchecked reports null.
				if (check.isChecked()) {
					dataList.get(pos).isSelect = true;
					if (callback != null) {
						callback.callback(dataList.get(pos));
					}
				} else {
					if (callback != null) {
						callback.callback(null);
					}
				}
				// Rebinding redraws the other rows' checkboxes from the cleared flags.
				notifyDataSetChanged();
			}
			
		}
		
	}
	
	

}
