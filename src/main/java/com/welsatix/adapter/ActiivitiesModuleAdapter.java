/*
 * Binds a list of ActivitiesModule entries to rows that show a logo, a title and a summary.
 * getCount and getItem read the list passed to the constructor. getView inflates a row once,
 * caches its three views in a ViewHolder stored as the view tag, and fills them from getItem on
 * every bind. Logos load through FinalBitmap when the entity has an image URL, and otherwise come
 * from a bundled default drawable.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatix.entity.ActivitiesModule;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ActiivitiesModuleAdapter extends BaseAdapter {
    private  Activity mActivity = null;
    private  ArrayList<ActivitiesModule> dataList = null;
    public ActiivitiesModuleAdapter(Activity mActivity,ArrayList<ActivitiesModule> dataList){
        this.mActivity = mActivity;
        this.dataList = dataList;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return dataList!=null?dataList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return dataList!=null && dataList.size()>0?dataList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activities_module_list_item_view, null);
            viewHolder.activities_module_logo               = (ImageView) convertView.findViewById(R.id.activities_module_logo);
            viewHolder.activities_module_title              = (TextView) convertView.findViewById(R.id.activities_module_title);
            viewHolder.activities_module_content            = (TextView) convertView.findViewById(R.id.activities_module_content);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set as its tag on first inflation, so
            // findViewById runs only once per row view.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ActivitiesModule entity = (ActivitiesModule)getItem(position);
            // Prefixing an empty string turns a null title or summary into the text "null" instead
            // of throwing.
            viewHolder.activities_module_title.setText(""+entity.title);
            viewHolder.activities_module_content.setText(""+entity.summary);

            if(BaseUtils.IsNotEmpty(entity.img)){
                FinalBitmap.create(mActivity).display(viewHolder.activities_module_logo,entity.img);
            }else{
                viewHolder.activities_module_logo.setImageResource(R.drawable.item_default_bg);
            }
        return convertView;
    }
    class  ViewOnclickListener implements View.OnClickListener{
        /**
         * Stores the position when the listener is built; onClick reads the entry at that index
         * from dataList.
         */
        int pos = 0;
        public ViewOnclickListener(int pos){
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            ActivitiesModule entity = dataList.get(pos);
        }

    }
    static class ViewHolder {
        public ImageView activities_module_logo = null;
        public TextView activities_module_title   = null;
        public TextView activities_module_content = null;
    }

}
