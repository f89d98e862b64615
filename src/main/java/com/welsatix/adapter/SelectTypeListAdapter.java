/*
 * Lists BusinessInfomation entries as radio-style rows showing company name and address, with a
 * selected or unselected radio icon on the left. Selection lives in each entity's selected flag
 * inside the shared dataList. A row click rewrites those flags and calls notifyDataSetChanged, and
 * the next getView pass redraws the icons from them.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsatix.common.ViewHolder;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

public class SelectTypeListAdapter extends ABaseAdapter<BusinessInfomation> {

	public SelectTypeListAdapter(Activity mActivity,
			ArrayList<BusinessInfomation> dataList) {
		super(mActivity, dataList);
	}
	

	
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		// The layout is inflated only for a new row; the text views are then fetched through
		// ViewHolder.get on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_prefect_info_type_item_view,
					null);
		}
		TextView select_user_textview1 = ViewHolder.get(convertView, R.id.select_user_textview1);
		TextView select_user_textview2 = ViewHolder.get(convertView, R.id.select_user_textview2);
		
		BusinessInfomation entity = (BusinessInfomation) getItem(position);
		// Prefixing an empty string turns any value into text, so a null companyname or address
		// shows as the word null.
		select_user_textview1.setText(""+entity.companyname);
		select_user_textview2.setText(""+entity.address);
		
		Drawable selected = resources.getDrawable(R.drawable.selected_radio);
		Drawable unSelected = resources.getDrawable(R.drawable.unselected_radio);
		
		// The icon is set in both branches because a recycled row may still show another entry's
		// state.
		if(entity.selected){
			select_user_textview1.setCompoundDrawablesWithIntrinsicBounds(selected, null, null, null);
		}else{
			select_user_textview1.setCompoundDrawablesWithIntrinsicBounds(unSelected, null, null, null);
		}
		
		// A new listener on each bind captures this row's position for the click.
		convertView.setOnClickListener(new ViewOnclickListener(position));
		return convertView;
	}

	
	// single selection: clicking a row deselects all others
	class ViewOnclickListener implements View.OnClickListener{
		
		int pos;
		
		public ViewOnclickListener(int pos){
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Example: with three rows where row 0 is selected, clicking row 2 leaves the flags
			// false, false, true; a null entry at pos makes the click do nothing.
			if(dataList.get(pos)!=null){
				for(int i=0;i<dataList.size();i++){
					dataList.get(i).selected=false;
				}
				dataList.get(pos).selected=true;
				// Makes the list rebind its visible rows so the radio icons follow the new flags.
				notifyDataSetChanged();
			}
		}
	}

}
