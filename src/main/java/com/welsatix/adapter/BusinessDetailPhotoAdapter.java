/*
 * Shows business photos as square thumbnails loaded by URL through FinalBitmap. Each bind resizes
 * the image view from the current screen width, to a third of it minus the margins. getItem
 * returns null for every position, so item lookups through the adapter yield nothing.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsatix.entity.ImageInfo;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BusinessDetailPhotoAdapter extends BaseAdapter{
    Activity mActivity ;
    ArrayList<ImageInfo> dataList;

    public BusinessDetailPhotoAdapter(Activity mActivity,ArrayList<ImageInfo> dataList){
        this.mActivity = mActivity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList!=null?dataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView==null){
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.business_detail_photo_item, null);
            vh = new ViewHolder();
            vh.iv = (ImageView) convertView.findViewById(R.id.business_detail_photo_item_iv);
            convertView.setTag(vh);

        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast requires the image view's parent in business_detail_photo_item to be a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.iv.getLayoutParams();
        // Width is a third of the screen minus three times the sum of the left and right margins.
        // With a 1080-pixel screen and 5-pixel margins that gives 360 - 30 = 330. The height
        // copies the width to keep the view square.
        params.width = dm.widthPixels/3-(params.leftMargin+params.rightMargin)*3;
        params.height = params.width;
        vh.iv.setLayoutParams(params);

        FinalBitmap.create(mActivity).display(vh.iv, dataList.get(position).getUrl());

        return convertView;
    }

    class ViewHolder{
        ImageView iv;

    }

}
