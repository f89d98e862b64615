/*
 * Renders a list of DynamicEntity items as tiles, each with a text label and a delete icon, and
 * edits that list when tiles are tapped. An entity whose id is ADD_P acts as an add tile: its
 * delete icon is hidden, and tapping it calls the registered AddMoreListener instead of removing
 * anything. Tapping the delete icon of any other tile removes that entity from the list this
 * adapter holds by reference. The adapter then refreshes, so the remaining rows rebind with their
 * new positions.
 */
package com.welsatix.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class DynamicRemoveAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater = null;
    /**
     * Kept by plain assignment, so removals made here show up in the same list object the caller
     * passed in.
     */
    private ArrayList<DynamicEntity> dataList = null;
    private AddMoreListener addMoreListener = null;
    /**
     * Marker id for the add tile; any entity carrying it is treated as that tile rather than as
     * removable data.
     */
    public static final int ADD_P = 99999;

    public DynamicRemoveAdapter(Context context, ArrayList<DynamicEntity> dataList){
        layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * 获取addMoreListener
     * @return
     */
    public AddMoreListener getAddMoreListener() {
        return addMoreListener;
    }

    /**
     * 设置addMoreListener
     * @param addMoreListener
     */
    public void setAddMoreListener(AddMoreListener addMoreListener) {
        this.addMoreListener = addMoreListener;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder{
        public RelativeLayout dynamic_move_layout = null;
        public TextView dynamic_move_text = null;
        public ImageView dynamic_move_delete = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.dynamic_remove_item_view, null);

            viewHolder.dynamic_move_layout = (RelativeLayout) convertView.findViewById(R.id.dynamic_move_layout);
            viewHolder.dynamic_move_text = (TextView) convertView.findViewById(R.id.dynamic_move_text);
            viewHolder.dynamic_move_delete = (ImageView) convertView.findViewById(R.id.dynamic_move_delete);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty name clears the text of the recycled row.
        DynamicEntity townItem = dataList.get(position);
        if(BaseUtils.IsNotEmpty(townItem.name)){
            // Each space becomes a line break, so "New York" shows on two lines inside the tile.
            String name = townItem.name.replace(" ", "\n");
            viewHolder.dynamic_move_text.setText(name);
        }else{
            viewHolder.dynamic_move_text.setText("");
        }

        // Listeners capture the position at bind time; a removal calls notifyDataSetChanged, so
        // every visible row is rebound with a listener holding its new position.
        viewHolder.dynamic_move_delete.setOnClickListener(new ViewOnclickListener(position));
        viewHolder.dynamic_move_layout.setOnClickListener(new ViewOnclickListener(position));

        // INVISIBLE rather than GONE keeps the icon's space in the tile's layout.
        if(townItem.id==ADD_P){
            viewHolder.dynamic_move_delete.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.dynamic_move_delete.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    class ViewOnclickListener implements View.OnClickListener{
        int pos;

        public ViewOnclickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both views; the view id decides whether the delete icon or
            // the tile body was tapped.
            switch (v.getId()) {
            case R.id.dynamic_move_delete:
                if(dataList.get(pos)!=null){
                    if(dataList.get(pos).id==ADD_P){
                        if(addMoreListener != null){
                            addMoreListener.addMoreTextListener();
                        }
                    }else {
                        // Removes by the captured position from the shared list and redraws; no
                        // listener is told about the removal.
                        dataList.remove(pos);
                        notifyDataSetChanged();
                    }
                }
                break;
            case R.id.dynamic_move_layout:
                // A tap on the body of an ordinary tile does nothing; only the add tile reacts.
                if(dataList.get(pos)!=null && dataList.get(pos).id==ADD_P){
                    if(addMoreListener != null){
                        addMoreListener.addMoreTextListener();
                    }
                }
                break;

            default:
                break;
            }
        }

    }

    /**
     * 说明：添加跟多的接口
     */
    public interface AddMoreListener{
        /**
         * Called for taps on the add tile; the adapter adds nothing itself and leaves that to the
         * implementer.
         */
        void addMoreTextListener();
    }
}
