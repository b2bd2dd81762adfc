/*
 * Fills lltCtrl at construction: the title first if given, then one row per item, with a divider
 * added before any row that follows another child, so a divider also sits between the title and
 * the first item. A row click passes its position to checkItem, which closes the pop and reports
 * that item. isCancelable only switches outside touches; BasePop's touch interceptor keeps the pop
 * open when they are off.
 */
package com.cn.quanerel.view.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.quanerel.R;
import com.cn.quanerel.view.pop.common.CtrlItem;

import java.util.List;

/**
 * Bottom action sheet: an optional title, one row per CtrlItem (a checked item shows a mark) and
 * a cancel row. When not cancelable, a touch outside does not close it; the cancel row and the
 * back key still do.
 */
public class BottomCtrlPop extends FilterPop {

    /**
     * With a title and closable by a touch outside.
     */
    public BottomCtrlPop(Activity activity, List<CtrlItem> ctrlItems, OnItemClickListener onItemClickListener,
                         String title) {
        this(activity, ctrlItems, onItemClickListener, true, title);
    }

    /**
     * Without a title.
     */
    public BottomCtrlPop(Activity activity, List<CtrlItem> ctrlItems, OnItemClickListener onItemClickListener,
                         boolean isCancelable) {
        this(activity, ctrlItems, onItemClickListener, isCancelable, null);
    }

    public BottomCtrlPop(Activity activity, List<CtrlItem> ctrlItems, OnItemClickListener onItemClickListener,
                         boolean isCancelable, String title) {
        // The from-bottom flag gives a full-width sheet that slides in from below.
        super(activity, R.layout.pop_bottom_ctrl, true, ctrlItems, onItemClickListener);
        setOutsideTouchable(isCancelable);

        LinearLayout lltCtrl = findViewById(R.id.lltCtrl);
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = (TextView) inflater.inflate(R.layout.item_txt_bottom_pop, lltCtrl, false);
            txtTitle.setText(title);
            lltCtrl.addView(txtTitle);
        }

        for (int i = 0; i < ctrlItems.size(); i++) {
            // A divider goes only between children; without a title the first row has none above
            // it.
            if (lltCtrl.getChildCount() > 0) {
                lltCtrl.addView(inflater.inflate(R.layout.bottom_pop_cut_line, lltCtrl, false));
            }
            CtrlItem ctrlItem = ctrlItems.get(i);
            View row = inflater.inflate(R.layout.adp_pop_ctrl, lltCtrl, false);
            TextView txtCtrl = row.findViewById(R.id.txtCtrl);
            txtCtrl.setText(ctrlItem.getName());
            // The selected state lets state-based styling in the row layout mark the checked item
            // alongside the mark icon.
            txtCtrl.setSelected(ctrlItem.isCheck());
            row.findViewById(R.id.imgChecked).setVisibility(ctrlItem.isCheck() ? View.VISIBLE : View.GONE);
            // Final copy for the listener; it is the index into ctrlItems, so checkItem looks up
            // the same item that built this row.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkItem(position);
                }
            });
            lltCtrl.addView(row);
        }

        findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
    }
}
