/*
 * Lists HamalInfo entries, each row showing a name, call count, description, workplace, distance
 * and logo, and lets the user phone one. Tapping a row's phone icon opens a confirmation dialog.
 * Confirming dials the stored number through BaseUtils.callTelephone and reports the call through
 * ConnectManager, using the verify code from applicationRealConvenient. Row views are cached in a
 * ViewHolder stored as the view tag.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatix.entity.HamalInfo;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class FeatrueHamalAdapter extends ABaseAdapter<HamalInfo> {

    public FeatrueHamalAdapter(Activity mActivity, ArrayList<HamalInfo> dataList) {
        super(mActivity, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.featrue_callhamal_item_view, null);
            vh.count = (TextView) convertView.findViewById(R.id.featrue_item_count);
            vh.introduce = (TextView) convertView.findViewById(R.id.featrue_item_introduce);
            vh.distance = (TextView) convertView.findViewById(R.id.featrue_item_distance);
            vh.logo = (ImageView) convertView.findViewById(R.id.featrue_item_logo);
            vh.name = (TextView) convertView.findViewById(R.id.featrue_item_name);
            vh.phone = (ImageView) convertView.findViewById(R.id.featrue_item_phone);
            vh.place = (TextView) convertView.findViewById(R.id.featrue_item_place);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Each label is a fixed Chinese prefix followed by the entity's value, and a null object
        // value shows as "null".
        vh.count.setText("呼叫热度："+dataList.get(position).getCa_hits());
        vh.introduce.setText("简介："+dataList.get(position).getCa_desc());
        vh.distance.setText(dataList.get(position).distance+"");
        vh.name.setText(dataList.get(position).getCa_name()+"");
        vh.place.setText("业务驻点："+dataList.get(position).ca_workplace);
        // A new listener with the current position is set on every bind, so a recycled row never
        // dials an earlier entry.
        vh.phone.setOnClickListener(new MyClick(position));
        // With no logo URL the row shows the default image.
        if (BaseUtils.IsNotEmpty(dataList.get(position).ca_logo)) {
            FinalBitmap.create(mActivity).display(vh.logo,dataList.get(position).ca_logo);
        } else {
            vh.logo.setImageResource(R.drawable.item_default_bg);
        }

        return convertView;
    }

    /**
     * Keeps the bind-time position; both the click handler and the dialog's confirm button read
     * the entry at that index.
     */
    class MyClick implements View.OnClickListener {
        public int mPosition;

        public MyClick(int pos) {
            mPosition = pos;
        }

        @Override
        public void onClick(View v) {
            final String phoneNo = dataList.get(mPosition).getCa_telephone();
            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
            alert.setTitle("提示");
            alert.setMessage("你确定要拨打此号码吗?");
            // Cancel only closes the dialog.
            alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });

            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The number is read again at confirm time. An empty number closes the dialog
                    // without dialing or reporting.
                    if (BaseUtils.IsNotEmpty(dataList.get(mPosition).getCa_telephone())) {
                        BaseUtils.callTelephone(dataList.get(mPosition).getCa_telephone(), mActivity);
                        // The hit is reported after the dial request, with the entry's ca_id and
                        // null as the last argument.
                        ConnectManager.getInstance().featrueHamalHit(applicationRealConvenient.getVerify_code(), dataList
                                .get(mPosition).getCa_id(), null);
                    }
                    dialog.dismiss();
                }

            });
            // A new dialog is built on each click, so every tap asks again.
            alert.create().show();
        }

    }

    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView introduce;
        TextView place;
        TextView distance;
        TextView ctime;
        ImageView phone;
        TextView count;
    }
}
