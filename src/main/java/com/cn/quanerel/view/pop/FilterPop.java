package com.cn.quanerel.view.pop;

import android.app.Activity;

import com.cn.quanerel.view.pop.common.CtrlItem;

import java.util.List;

/**
 * Base of the pops that offer a list of CtrlItem to pick one from: picking closes the pop and
 * then reports the item's position and the item.
 */
public abstract class FilterPop extends BasePop {

    protected List<CtrlItem> ctrlItems;
    protected OnItemClickListener onItemClickListener;

    public FilterPop(Activity activity, int layoutResId, boolean isFromBottom, List<CtrlItem> ctrlItems,
                     OnItemClickListener onItemClickListener) {
        super(activity, layoutResId, isFromBottom);
        this.ctrlItems = ctrlItems;
        this.onItemClickListener = onItemClickListener;
    }

    protected void checkItem(int position) {
        // The pop is closed before the listener runs, so the listener may open another pop.
        dismissPop();
        if (onItemClickListener != null) {
            // position must be a valid index into ctrlItems.
            onItemClickListener.onItemChecked(position, ctrlItems.get(position));
        }
    }

    public interface OnItemClickListener {
        void onItemChecked(int position, CtrlItem ctrlItem);
    }
}
