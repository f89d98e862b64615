/*
 * Shows a user's bank cards as rows with a bank-specific logo and rounded background, the account
 * holder name, a masked card number and the card type name. It takes the activity, the resources
 * and the data list from ABaseAdapter. Each row's views are reused through a ViewHolder kept in
 * the view tag.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.entity.BankCardInfo;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

public class BankAdapter extends ABaseAdapter<BankCardInfo>{

	public BankAdapter(Activity mActivity, ArrayList<BankCardInfo> dataList) {
		super(mActivity, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.finance_bankcard_item, null);
			vh = new ViewHolder();
			vh.bank_name = (TextView) convertView.findViewById(R.id.financial_bank_item_name);
			vh.bank_num = (TextView) convertView.findViewById(R.id.financial_bank_item_card_num);
			vh.bankcard_type = (TextView) convertView.findViewById(R.id.financial_bank_item_card_type);
			vh.mainlayout = (LinearLayout) convertView.findViewById(R.id.financial_bank_item_mainlayout);
			vh.logo = (ImageView) convertView.findViewById(R.id.financial_bank_item_logo_iv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// ub_bank_type picks the logo and background drawable. Each value from 1 to 5 has its own
		// pair, and any other value sets neither.
		switch (dataList.get(position).ub_bank_type) {
		case 1:
			vh.logo.setImageResource(R.drawable.logo_bank_zhongguo);
			vh.mainlayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_zg_corner));
			
			break;
		case 2:
			vh.logo.setImageResource(R.drawable.logo_bank_nongye);
			vh.mainlayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_ny_corner));

			break;
		case 3:
			vh.logo.setImageResource(R.drawable.logo_bank_gongshang);
			vh.mainlayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_gs_corner));

			break;
		case 4:
			vh.logo.setImageResource(R.drawable.logo_bank_jianshe);
			vh.mainlayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_js_corner));

			break;
		case 5:
			vh.logo.setImageResource(R.drawable.logo_bank_zhifubao);
			vh.mainlayout.setBackgroundDrawable(resources.getDrawable(R.drawable.bank_zfb_corner));

			break;

		default:
			break;
		}
		vh.bank_name.setText(dataList.get(position).getUb_bank_username() + "");
		
		String cardN = dataList.get(position).getUb_bank_account();
		// A number longer than 8 characters keeps only its first and last four, so "1234567890"
		// becomes "1234 ****** 7890". Numbers of 8 characters or fewer are shown whole.
		if(cardN.length()>8){
			cardN = cardN.substring(0, 4)+" ****** "+ cardN.substring(cardN.length()-4);
		}
		
		
		vh.bank_num.setText(cardN + "");
		// The type label comes from the entity's own name field, separately from the numeric code
		// that chose the drawables above.
		vh.bankcard_type.setText(dataList.get(position).getBank_type_name() + "");
		return convertView;
	}

	class ViewHolder {
		TextView bank_name;
		TextView bank_num;
		TextView bankcard_type;
		LinearLayout mainlayout;
		ImageView logo;
	}

}
