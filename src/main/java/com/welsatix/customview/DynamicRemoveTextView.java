/*
 * Horizontally scrolling strip that lays out a DynamicRemoveAdapter grid as a single row of
 * fixed-width tiles. setData must run first: it builds the adapter over the caller's list, appends
 * one add tile to that same list and sizes the grid to fit every entry. The adapter removes
 * entries from the shared list when their delete icons are tapped. getIDString reads that list to
 * join the ids of the remaining real entries.
 */
package com.welsatix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class DynamicRemoveTextView extends HorizontalScrollView {
    private Context context = null;
    private ArrayList<DynamicEntity> dataList = null;
    private GridView gridView = null;
    private DynamicRemoveAdapter dynamicRemoveAdapter = null;

    public DynamicRemoveTextView(Context context) {
        super(context);
        init(context);
    }

    public DynamicRemoveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化界面
     * @param context
     */
    private void init(Context context){
        this.context = context;

        LinearLayout linearLayout = new LinearLayout(context);
        gridView = new GridView(context);

        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Adding the grid to a LinearLayout gives it default layout params, which setData later
        // reads and widens.
        linearLayout.addView(gridView);

        this.addView(linearLayout);
    }

    /**
     * 设置显示数据
     * @param dataList
     */
    public void setData(ArrayList<DynamicEntity> dataList){
        // Each call builds the adapter on the given list; the add-more listener carries over.
        DynamicRemoveAdapter.AddMoreListener addMoreListener = dynamicRemoveAdapter == null ? null : dynamicRemoveAdapter.getAddMoreListener();
        dynamicRemoveAdapter = new DynamicRemoveAdapter(context, dataList);
        dynamicRemoveAdapter.setAddMoreListener(addMoreListener);

        gridView.setAdapter(dynamicRemoveAdapter);

        // Drops add tiles already in the list, such as one appended by an earlier call with the
        // same list, before a fresh one is appended below.
        if(dataList!=null && dataList.size() > 0){
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i).id==DynamicRemoveAdapter.ADD_P){
                    dataList.remove(i);
                }
            }
        }

        this.dataList = dataList;
        DynamicEntity dynamicEntity = new DynamicEntity();
        dynamicEntity.id = DynamicRemoveAdapter.ADD_P;
        dynamicEntity.name = "添加";

        // The caller's list is changed in place and gains the add tile as its last entry.
        dataList.add(dynamicEntity);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int width = BaseUtils.dipToPx(context, 121);
        // Each entry gets 121dp and the column count equals the entry count, which forces one row;
        // two entries plus the add tile give 363dp and three columns.
        params.width = dataList.size() * width;
        gridView.setLayoutParams(params);

        gridView.setNumColumns(dataList.size());

        dynamicRemoveAdapter.notifyDataSetChanged();
    }

    /**
     * 设置添加更多的回调接口
     * @param addMoreListener
     */
    public void setAddMoreListener(DynamicRemoveAdapter.AddMoreListener addMoreListener) {
        // Needs setData to have run, since only then does an adapter exist to hold the listener.
        dynamicRemoveAdapter.setAddMoreListener(addMoreListener);
    }
    /**
     * 获取ID列表
     * @param split
     * @return
     */
        public String getIDString(String split){
            // Joins the ids of the non-add entries in list order; ids 3 and 7 followed by the add
            // tile, with ",", give "3,7", and a null or empty list gives "".
            String id_str = "";
            if(dataList!= null && dataList.size() > 0){
                for (int i = 0; i < dataList.size(); i++) {
                    if(i==0){
                        if(dataList.get(i).id == DynamicRemoveAdapter.ADD_P){
                            id_str+="";
                        }else{
                            id_str+=dataList.get(i).id;
                        }
                    }else{
                        if(dataList.get(i).id == DynamicRemoveAdapter.ADD_P){
                            id_str+="";
                        }else{
                            id_str+=split+dataList.get(i).id;
                        }
                    }
                }

                return id_str;
            }

            return id_str;

        }
}
