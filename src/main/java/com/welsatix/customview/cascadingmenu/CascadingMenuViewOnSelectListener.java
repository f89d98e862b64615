package com.welsatix.customview.cascadingmenu;

import java.util.ArrayList;

/**
 * 选中回调
 */
public interface CascadingMenuViewOnSelectListener {
    /**
     * 回调值
     * @param item 
     */
    public <T extends MenuItem> void getValue(T item);

    /**
     * 关闭弹出层
     */
    public void closePopWindow();

    /**
     * 获取子菜单项集合
     * @param parentItemId
     * @return
     */

    public ArrayList<? extends MenuItem> getChildMenuItem(int parentItemId);

}
