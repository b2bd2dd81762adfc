/*
 * Shows cover colour swatches with a selected or unselected mark; the colour string goes through
 * Color.parseColor and must be a format it accepts, otherwise binding throws.
 */
package com.cn.quanerel.account.adp;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.bean.CoverInfo;
import com.cn.quanerel.adp.SZBaseAdp;

import java.util.List;

public class CoverAdp extends SZBaseAdp<CoverInfo> {


    public CoverAdp(@Nullable List<CoverInfo> data) {
        super(R.layout.adp_cover, data);
    }

    @Override
    public void convertView(BaseViewHolder helper, CoverInfo item) {
        helper.setBackgroundColor(R.id.imgCover, Color.parseColor(item.getResShowColor()));
        if (item.isCheck()) {
            helper.setImageResource(R.id.imgCheck, R.mipmap.book_cover_select);
        } else {
            helper.setImageResource(R.id.imgCheck, R.mipmap.book_cover_unselect);
        }
    }
}
