/*
 * Chart marker for MPAndroidChart that shows a highlighted point's date and its income or expense
 * amount in a bubble above the point. refreshContent reads the entry's attached data, fills the
 * title and text, picks a red or green background, then lets MarkerView lay itself out; getOffset
 * uses the resulting size to place the bubble.
 */
package com.cn.quanerel.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.TurnOverChartItem;
import com.cn.quanerel.account.util.Util;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Only a context constructor exists, so the marker is created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class StatisticMarkerView extends MarkerView {
    private final TextView txtContent;
    private final TextView txtTitle;
    private final LinearLayout lltBg;
    private final ImageView imgTriangle;


    public StatisticMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);

        txtContent = findViewById(R.id.txtContent);
        txtTitle = findViewById(R.id.txtTitle);
        lltBg = findViewById(R.id.lltBg);
        imgTriangle = findViewById(R.id.imgTriangle);
    }

    // 可指定偏移量
    @Override
    public MPPointF getOffset() {
        // Centres the bubble horizontally on the point with its bottom edge at the point; a 200 by
        // 80 px marker gets offset (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    // 每次 markerview 重新绘制的时候会被调用
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e.getData();

        String content;

        // With no data the title is hidden, but the background colours stay as the last
        // TurnOverChartItem set them.
        if (data == null) {

            txtTitle.setVisibility(GONE);
            content = "无数据";

        } else if (data instanceof TurnOverChartItem) {

            txtTitle.setVisibility(VISIBLE);

            TurnOverChartItem turnOverChartItem = (TurnOverChartItem) data;
            txtTitle.setText(turnOverChartItem.getDate());

            if (turnOverChartItem.isIncome()) {
                lltBg.setBackgroundResource(R.drawable.bg_mark_red);
                imgTriangle.setBackgroundResource(R.drawable.bg_reverse_triangle_red);

                // A missing statistics object and a zero amount both show a plain 0 without
                // calling Util.toMoneyString.
                if (turnOverChartItem.getStatisticDataInfo() == null
                        || turnOverChartItem.getStatisticDataInfo().getIncome() == 0) {
                    content = "收入：0";
                } else {
                    content = "收入：" + Util.toMoneyString(turnOverChartItem.getStatisticDataInfo().getIncome());
                }
            } else {
                lltBg.setBackgroundResource(R.drawable.bg_mark_green);
                imgTriangle.setBackgroundResource(R.drawable.bg_reverse_triangle_green);

                if (turnOverChartItem.getStatisticDataInfo() == null
                        || turnOverChartItem.getStatisticDataInfo().getExpend() == 0) {
                    content = "支出：0";
                } else {
                    content = "支出：" + Util.toMoneyString(turnOverChartItem.getStatisticDataInfo().getExpend());
                }
            }

        } else {
            // Any other data type shows empty text and leaves title visibility and colours
            // unchanged.
            content = "";
        }

        txtContent.setText(content);

        // Called last because MarkerView measures and lays out the view here, so the new text sets
        // the size getOffset reads.
        super.refreshContent(e, highlight);
    }

}
