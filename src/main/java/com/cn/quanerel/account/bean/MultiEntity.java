package com.cn.quanerel.account.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a multi-type list: the data shown and the view type that picks its layout. PieChartAdp
 * uses type 1 for the chart (a ClassificationChartItem) and type 2 for a category row (a
 * ClassificationStatisticInfo).
 */
public class MultiEntity implements MultiItemEntity {

    private Object data;
    private int itemType;

    /**
     * itemType must be a type the adapter has a layout for: 1 or 2 in PieChartAdp.
     */
    public MultiEntity(Object data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
