/*
 * Fills each VIP plan row from a VipPriceInfo. The checked background, name and price are set on
 * every bind, and the original-price line appears only when the plan has one.
 */
package com.cn.quanerel.userinfo.adp;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.VipPriceInfo;
import com.cn.quanerel.util.SZValidatorUtil;

import java.util.List;

/**
 * VIP price plans to choose one from: name, price and the struck-through original price; the
 * chosen plan (isCheck) has the checked background.
 */
public class VipAdp extends SZBaseAdp<VipPriceInfo> {

    public VipAdp(List<VipPriceInfo> data) {
        super(R.layout.adp_vip, data);
    }

    @Override
    public void convertView(BaseViewHolder viewHolder, VipPriceInfo item) {
        viewHolder.setBackgroundResource(R.id.lltBg, item.isCheck() ? R.mipmap.bg_vip_item_c : R.mipmap.bg_vip_item_n);
        viewHolder.setText(R.id.txtName, item.getFpName());
        viewHolder.setText(R.id.txtPrice, item.getFpPrice());

        // An empty or invalid original price hides txtDesc with GONE, so the row takes no space
        // for it.
        boolean hasOriginalPrice = SZValidatorUtil.isValidString(item.getFpOriginalPrice());
        setVisibleWithGone(viewHolder, R.id.txtDesc, hasOriginalPrice);
        if (hasOriginalPrice) {
            TextView txtDesc = viewHolder.getView(R.id.txtDesc);
            txtDesc.setText("¥" + item.getFpOriginalPrice());
            // The strike-through bit is ORed into the current flags, so the paint's other flags
            // are kept.
            txtDesc.getPaint().setFlags(txtDesc.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
