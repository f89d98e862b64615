/*
 * Lists the businesses of a category. Each row has a logo, name, address, phone, a read-only star
 * rating, a formatted distance, a starting price and a remark. getView inflates a row once and
 * caches its views in a ViewHolder kept as the view tag. On every bind it fills each view from the
 * entity and resets fields that have no value, so recycled rows carry nothing over. A per-row
 * listener on the call view asks MainActivity to book a service with the current category and the
 * business name, though that view is set to GONE on each bind.
 */
package com.welsatix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatix.entity.BusinessInfomation;
import com.welsatix.realconvenient.BusinessCategoryActivity;
import com.welsatix.realconvenient.MainActivity;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BusinessCategoryAdapter extends ABaseAdapter<BusinessInfomation> {

    public BusinessCategoryAdapter(Activity mActivity, ArrayList<BusinessInfomation> dataList) {
        super(mActivity, dataList);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.business_preferential_list_item_view, null);
            viewHolder.business_logo               = (ImageView) convertView.findViewById(R.id.business_logo);
            viewHolder.business_is_join_ad         = (ImageView) convertView.findViewById(R.id.business_is_join_ad);
            viewHolder.business_logo_consume_icon         = (ImageView) convertView.findViewById(R.id.business_logo_consume_icon_sw);
            viewHolder.business_address_dantince = (TextView) convertView.findViewById(R.id.business_address_dantince);
            viewHolder.business_name               = (TextView) convertView.findViewById(R.id.business_name);
            viewHolder.business_address            = (TextView) convertView.findViewById(R.id.business_address);
            viewHolder.business_telephone          = (TextView) convertView.findViewById(R.id.business_telephone);
            viewHolder.business_service            = (RatingBar)convertView.findViewById(R.id.business_service);
            viewHolder.business_remark_line        = (TextView)convertView.findViewById(R.id.business_remark_line);
            viewHolder.business_remark             = (TextView) convertView.findViewById(R.id.business_remark);
            viewHolder.business_price              = (TextView) convertView.findViewById(R.id.business_price);
            viewHolder.business_telephone_call     = (TextView) convertView.findViewById(R.id.business_telephone_call);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BusinessInfomation entity = (BusinessInfomation) getItem(position);
        // A status of 1 shows the icon. Any other value makes it INVISIBLE, which, unlike GONE,
        // keeps its space in the layout.
        if(entity.seller_photo_status==1){
            viewHolder.business_logo_consume_icon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.business_logo_consume_icon.setVisibility(View.INVISIBLE);
        }
        viewHolder.business_service.setRating(entity.marks);
        viewHolder.business_name.setText(""+entity.companyname);
        viewHolder.business_address.setText(""+entity.address);
        viewHolder.business_telephone.setText(""+entity.telephone);
        viewHolder.business_address_dantince.setText(""+entity.distance);
        // A numeric distance is taken as metres. "1500" becomes BaseUtils.formatDouble(1.5)
        // followed by "km", while "350" parses to 350.0 and shows as "350.0m". Any non-numeric
        // value is shown unchanged.
        if(BaseUtils.isNumber(entity.distance)){
            double d = Double.parseDouble(entity.distance);
            if(d>=1000){
                viewHolder.business_address_dantince.setText(BaseUtils.formatDouble(d/1000)+"km");
            }else{
                viewHolder.business_address_dantince.setText(d+"m");
            }
        }else{
            viewHolder.business_address_dantince.setText(entity.distance+"");
        }
        // A price of zero or less clears the text, so a recycled row does not show an earlier
        // business's price.
        if(entity.subscribe_price>0){
            viewHolder.business_price.setText(entity.subscribe_price+"元起");
        }else{
            viewHolder.business_price.setText("");
        }
        viewHolder.business_remark.setText(""+entity.content);

        // The call view is hidden on every bind, yet it still gets a listener for the current
        // position, which replaces the one from the row's previous use.
        viewHolder.business_telephone_call.setVisibility(View.GONE);
        viewHolder.business_telephone_call.setOnClickListener(new ViewOnclickListener(position));

        // Without a logo URL the default drawable is set, because a recycled ImageView would
        // otherwise keep the previous logo.
        if(BaseUtils.IsNotEmpty(entity.logo)){
            FinalBitmap.create(mActivity).display(viewHolder.business_logo,entity.logo);
        }else{
            viewHolder.business_logo.setImageResource(R.drawable.item_default_bg);
        }
        // Consuming every touch keeps the rating bar display-only, so the user cannot change the
        // stars.
        viewHolder.business_service.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds the position from bind time and reads the entry at that index when clicked.
     */
    class  ViewOnclickListener implements View.OnClickListener {
        int pos = 0;
        public ViewOnclickListener(int pos){
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens for a null entry or while MainActivity.instance is unset. The
            // category comes from the static BusinessCategoryActivity.categoryInfo, not from the
            // entity.
            if(dataList.get(pos)!=null){
                if(MainActivity.instance!=null){
                    MainActivity.instance.makeAAppointmentService(BusinessCategoryActivity.categoryInfo,dataList.get(pos).companyname);
                }
            }
        }
    }

    static class ViewHolder {
        public ImageView business_logo = null;
        public TextView business_address_dantince = null;
        public ImageView business_is_join_ad      = null;
        public ImageView business_logo_consume_icon = null;
        public TextView business_name             = null;
        public TextView business_address          = null;
        public TextView business_telephone        = null;
        public TextView business_remark_line      = null;
        public TextView business_remark           = null;
        public RatingBar business_service         = null;
        public TextView business_telephone_call   = null;
        public TextView business_price            = null;


    }
}
